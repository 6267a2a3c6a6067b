package com.zenvenia.tv.data;

/**
 * A portal host handed out by the csvc library: protocol 2 is http, 3 is https.
 */
public class Hosts {

	private String host;
	private int port;
	private int protocol;

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public int getProtocol() {
		return protocol;
	}
}
