/*
 * Holds the account and channel fields sent with most reports. TwReportUtil keeps one instance,
 * changes it in place and passes it to addParams, so a uid, name or time set by one report is
 * carried into later ones.
 */
package com.pelrovio.mobile.dyh5sdk.tanwanreport;

public class UserBaseReportInfo {
    /**
     * uid 0, user name "0" and reg_time 0 are what is sent until a login or registration report
     * sets them.
     */
    private int uid = 0;
    private String user_name = "0";
    private int game_id;
    private long login_time;
    private int agent_id;
    private int site_id;
    private long reg_time = 0;
    /**
     * Defaults to 1, which is also what every caller shown here passes.
     */
    private int channel_id = 1;

    public UserBaseReportInfo (){}

    /**
     * Used when user info must exist before startToInit has filled it, so the game id has to be
     * set separately.
     */
    public UserBaseReportInfo (int agent_id, int site_id, int channel_id){
        this.agent_id = agent_id;
        this.site_id = site_id;
        this.channel_id = channel_id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public long getLogin_time() {
        return login_time;
    }

    public void setLogin_time(long login_time) {
        this.login_time = login_time;
    }


    public int getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(int agent_id) {
        this.agent_id = agent_id;
    }

    public int getSite_id() {
        return site_id;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }

    public long getReg_time() {
        return reg_time;
    }

    public void setReg_time(long reg_time) {
        this.reg_time = reg_time;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    /**
     * Logged by startToInit after the base fields are filled.
     */
    @Override
    public String toString() {
        return "UserBaseInfo{" +
                "uid=" + uid +
                ", user_name='" + user_name + '\'' +
                ", game_id=" + game_id +
                ", login_time=" + login_time +
                ", agent_id=" + agent_id +
                ", site_id=" + site_id +
                ", reg_time=" + reg_time +
                ", channel_id=" + channel_id +
                '}';
    }
}
