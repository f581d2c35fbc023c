/*
 * Carries the outcome of a login as ten mutable fields with matching getters and setters, and no
 * logic beyond them. toString prints every field, the session id included, on one line for debug
 * output.
 */
package com.pelrovio.mobile.dyh5sdk.sdk.net.model;

public class LoginReturn {
	/**
	 * ret starts at 0, and error, spare_time and is_new take the Java defaults (0, 0, false), so
	 * an instance left unset cannot be told apart from one explicitly set to those values.
	 */
	private int ret = 0;
	private String sessionid;
	private String uname;
	private String uid;
	/**
	 * fcm is a single String here, unlike the three separate flags kept in FcmResult.
	 */
	private String fcm;
	private String bindPhone;
	private int error;
	private String phone;
	private boolean is_new;

	private int spare_time;

    @Override
    public String toString() {
        return "LoginReturn{" +
                "ret=" + ret +
                ", sessionid='" + sessionid + '\'' +
                ", uname='" + uname + '\'' +
                ", uid='" + uid + '\'' +
                ", fcm='" + fcm + '\'' +
                ", bindPhone='" + bindPhone + '\'' +
                ", error=" + error +
                ", phone='" + phone + '\'' +
                ", is_new=" + is_new +
                ", spare_time=" + spare_time +
                '}';
    }

    public int getSpare_time() {
        return spare_time;
    }

    public void setSpare_time(int spare_time) {
        this.spare_time = spare_time;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFcm() {
        return fcm;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    /**
     * The getter is named isIs_new because the field itself carries the is_ prefix and a boolean
     * getter adds another is.
     */
    public boolean isIs_new() {
        return is_new;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public int getRet() {
		return ret;
	}
	public void setRet(int ret) {
		this.ret = ret;
	}
	public String getSessionid() {
		return sessionid;
	}
	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getBindPhone() {
		return bindPhone;
	}

	public void setBindPhone(String bindPhone) {
		this.bindPhone = bindPhone;
	}

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}
}
