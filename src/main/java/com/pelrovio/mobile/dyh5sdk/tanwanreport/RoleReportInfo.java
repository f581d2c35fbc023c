/*
 * Holds one role's details together with a user-action id and time as a mutable bean with plain
 * getter and setter pairs and no validation. Unset strings default to "0", level and sex default
 * to 1, and the other numbers default to 0, so a half-filled object still produces values for
 * every field. Passed through TwReportService.addParams, each of its thirteen fields becomes a
 * query key under its own name, since none carries a FieldName annotation.
 */
package com.pelrovio.mobile.dyh5sdk.tanwanreport;

public class RoleReportInfo {
    /**
     * Held as text, unlike role_id, which is an int.
     */
    private String server_id = "0";//区服id
    private String server_name = "0";//区服名称
    private String role_name = "0";//游戏角色名称
    private int role_id = 0;//角色唯一id
    private int role_level = 1;//角色等级
    private long role_create_time = 0;//角色创建时间
    private int fight = 0;//角色战斗力

    private String role_career = "0";//角色职业

    private int role_sex = 1;//角色性别

    private int vip_level = 0;//VIP等级

    private int remain_currency = 0;//用户剩余货币

    //上报用户行为
    private int action_id = 0;//行为ID

    private long action_time = 0;//行为时间


    public int getAction_id() {
        return action_id;
    }

    public void setAction_id(int action_id) {
        this.action_id = action_id;
    }

    public long getAction_time() {
        return action_time;
    }

    public void setAction_time(long action_time) {
        this.action_time = action_time;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public int getRole_id() {
        return role_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public int getRole_level() {
        return role_level;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public long getRole_create_time() {
        return role_create_time;
    }

    public void setRole_create_time(long role_create_time) {
        this.role_create_time = role_create_time;
    }

    public int getFight() {
        return fight;
    }

    public void setFight(int fight) {
        this.fight = fight;
    }

    public String getRole_career() {
        return role_career;
    }

    public void setRole_career(String role_career) {
        this.role_career = role_career;
    }

    public int getRole_sex() {
        return role_sex;
    }

    public void setRole_sex(int role_sex) {
        this.role_sex = role_sex;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public int getRemain_currency() {
        return remain_currency;
    }

    public void setRemain_currency(int remain_currency) {
        this.remain_currency = remain_currency;
    }

    /**
     * Labelled "RoleInfo", and it leaves out action_id and action_time, so logged output does not
     * show the action being reported.
     */
    @Override
    public String toString() {
        return "RoleInfo{" +
                "server_id='" + server_id + '\'' +
                ", server_name='" + server_name + '\'' +
                ", role_name='" + role_name + '\'' +
                ", role_id=" + role_id +
                ", role_level=" + role_level +
                ", role_create_time=" + role_create_time +
                ", fight=" + fight +
                ", role_career='" + role_career + '\'' +
                ", role_sex=" + role_sex +
                ", vip_level=" + vip_level +
                ", remain_currency=" + remain_currency +
                '}';
    }
}
