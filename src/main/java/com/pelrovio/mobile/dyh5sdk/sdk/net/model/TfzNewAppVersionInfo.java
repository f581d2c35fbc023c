/*
 * Describes an available app update: its type, version, download link, name, size, a key and a
 * site id, each with a getter and setter. The class only stores values; the update-type constants
 * give callers the codes to compare against.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.model;

public class TfzNewAppVersionInfo {
	/**
	 * These codes are ints while updateType is a String, so a caller must parse updateType, for
	 * example "2" to 2, before matching it against FORCE_UPDATE.
	 */
	public static final int VERSION_SAME=0;
	public static final int UN_FORCE_UPDATE=1;
	public static final int FORCE_UPDATE=2;
	public static final int NEW_PACKAGE_FORCE_UPDATE=3;
	/**
	 * softSize is kept as text, so no unit or number format is enforced here.
	 */
	private String updateType;
	private String newVersion;
	private String newVersionUrl;
	private String appName;
	private String softSize;
	private String key;
	/**
	 * siteid stays -1 until setSiteid is called with another value.
	 */
	private int siteid = -1;

	@Override
	public String toString() {
		return "TfzNewAppVersionInfo{" +
				"updateType='" + updateType + '\'' +
				", newVersion='" + newVersion + '\'' +
				", newVersionUrl='" + newVersionUrl + '\'' +
				", appName='" + appName + '\'' +
				", softSize='" + softSize + '\'' +
				", key='" + key + '\'' +
				", siteid=" + siteid +
				'}';
	}

	public String getUpdateType() {

		return updateType;
	}
	public void setUpdateType(String updateType) {
		this.updateType = updateType;
	}
	public String getNewVersion() {
		return newVersion;
	}
	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}


	public String getNewVersionUrl() {
		return newVersionUrl;
	}

	public void setNewVersionUrl(String newVersionUrl) {
		this.newVersionUrl = newVersionUrl;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getSoftSize() {
		return softSize;
	}

	public void setSoftSize(String softSize) {
		this.softSize = softSize;
	}


	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getSiteid() {
		return siteid;
	}

	public void setSiteid(int siteid) {
		this.siteid = siteid;
	}
}
