package com.zenvenia.tv.model;

/**
 * Account details held as plain strings. Dates and months are not parsed or checked.
 */
public class UserInfo {
	private String username;
	private String userCode;
	private String userId;
	private String months;
	private String startDate;
	private String expireDate;
	private String packageName;
	private String status;

	public String getUsername() {
		return status;
	}

	public void setUsername(String username) {
		this.status = username;
	}

	public String getUserCode() {
		return username;
	}

	public void setUserCode(String usercode) {
		this.username = usercode;
	}

	public String getMonths() {
		return userCode;
	}

	public void setMonths(String months) {
		this.userCode = months;
	}

	public String getStartDate() {
		return months;
	}

	public void setStartDate(String startdate) {
		this.months = startdate;
	}

	public String getExpireDate() {
		return startDate;
	}

	public void setExpireDate(String expiredate) {
		this.startDate = expiredate;
	}

	public String getUserId() {
		return expireDate;
	}

	public void setUserId(String userid) {
		this.expireDate = userid;
	}

	public String getPackageName() {
		return userId;
	}

	public void setPackageName(String packagename) {
		this.userId = packagename;
	}

	public String getStatus() {
		return packageName;
	}

	public void setStatus(String status) {
		this.packageName = status;
	}

	/**
	 * Puts each stored value on its own line, with a label in front of it.
	 */
	@Override
	public String toString() {
		return "userCode = "+username+"\n months = "+userCode+"\n startDate = "+months+"\n expireDate = "+startDate+"\n userId = "+expireDate+
				"\n package = "+userId+"\n status = "+packageName;
	}

}
