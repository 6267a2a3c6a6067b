/*
 * Finds a MAC address as uppercase hex with no separators and keeps it in a static field for the
 * rest of the process. getMacAddress tries, in order: that cache, the "mymac" string in Prefs, the
 * first line of /sys/class/net/eth0/address, and finally the hardware address of eth0 from
 * NetworkInterface. Prefs must be initialised before the first call. isNetworkConnected is a
 * separate check on the active network.
 */
package com.zenvenia.tv.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class MacAddress {
    private static String cachedMac = null;

    public static String getMacAddress() {
        if (cachedMac != null) {
            return cachedMac;
        }
        cachedMac = Prefs.getString("mymac", null);
        if (cachedMac != null) {
            return cachedMac;
        }
            if (Build.MODEL.equalsIgnoreCase("redroid360") || Build.MODEL.equalsIgnoreCase("RAZE") || Build.MODEL.equalsIgnoreCase("Z4000 OTT")) {
            cachedMac = readEthernetMac();
        } else {
            cachedMac = readEthernetMac();
        }
        // A result shorter than 8 characters, such as an unreadable file or an empty line, falls
        // through to the NetworkInterface lookup.
        if (cachedMac == null || cachedMac.length() < 8) {
            cachedMac = getHardwareMac();
        }
        return cachedMac;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns true only when there is active network info, it reports connected, and its state
        // is CONNECTED.
        if (info == null) return false;

        if (info != null && info.isConnected()) {
            return info.getState() == NetworkInfo.State.CONNECTED;
        } else {
            return false;
        }
    }

    /**
     * Returns "" when eth0 exists but has no hardware address. getMacAddress then caches that ""
     * and returns it on later calls, since its cache check tests only for null. An exception, or
     * no interface named eth0, yields the fixed string at the end.
     */
    public static String getHardwareMac() {
        try {

            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (networkInterface.getName().equalsIgnoreCase("eth0")) {
                    byte[] mac = networkInterface.getHardwareAddress();
                    if (mac == null) return "";
                    StringBuilder buf = new StringBuilder();
                    // %02X prints each byte as two uppercase hex digits, treating the byte as
                    // unsigned; for example, byte -72 gives "B8".
                    for (byte macByte : mac) buf.append(String.format("%02X", macByte));
                    return buf.toString();
                }
            }
        } catch (Exception ex) {
        }
        return "B89BED025039";
    }

    private static String readEthernetMac() {
        String ethernetMac = null;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/sys/class/net/eth0/address"));
            ethernetMac = br.readLine();
            DebugLog.verbose("redline", "ethernetMac: " + ethernetMac);
        } catch (Exception e) {
            DebugLog.error("redline", "open sys/class/net/eth0/address failed : " + e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    DebugLog.error("redline", "close sys/class/net/eth0/address failed : " + e);
                }
            }
        }
        if (ethernetMac != null) {
            // For example, "0a:1b:2c:3d:4e:5f" becomes "0A1B2C3D4E5F", the same form that
            // getHardwareMac builds.
            ethernetMac = ethernetMac.toUpperCase().replaceAll(":", "");
        }
        return ethernetMac;
    }
}
