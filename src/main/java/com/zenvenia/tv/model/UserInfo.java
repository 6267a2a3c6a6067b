/*
 * Holds a user's account details as strings: user code, months, package name, start and expiry
 * dates, user id, status and adult setting. Nothing is parsed or checked, so dates and counts stay
 * in whatever text form they were set with, and each is null until set.
 */
package com.zenvenia.tv.model;

public class UserInfo {
	private String userCode;
	private String months;
	private String packageName;
	private String startDate;
	private String expireDate;
	private String userId;
	private String status;
	private String adultSetting;

	public String getAdultSetting() {
		return adultSetting;
	}

	public void setAdultSetting(String adultSetting) {
		this.adultSetting = adultSetting;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String usercode) {
		this.userCode = usercode;
	}

	public String getMonths() {
		return months;
	}

	public void setMonths(String months) {
		this.months = months;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startdate) {
		this.startDate = startdate;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expiredate) {
		this.expireDate = expiredate;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userid) {
		this.userId = userid;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packagename) {
		this.packageName = packagename;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// Lists each field on its own line except adultSetting, with null shown as "null";
		// packageName is printed under the label "package".
		return "userCode = "+userCode+"\n months = "+months+"\n startDate = "+startDate+"\n expireDate = "+expireDate+"\n userId = "+userId+
				"\n package = "+packageName+"\n status = "+status;
	}

}
