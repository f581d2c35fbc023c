/*
 * Mutable record of role data that a game submits, with no validation or logic.
 */
package com.pelrovio.mobile.dyh5sdk.game.sdk;

/**
 * 游戏提交的角色数据
 */
public class TfzUserExtraData {
    /** 1 选服 2 创建角色 3 进入游戏 4 等级提升 5 退出游戏 */
    private int dataType;
    /**
     * serverID, serverName, roleID, roleName, roleLevel and moneyNum start null, whereas gender
     * and profession default to an empty string.
     */
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * Kept as a String, unlike the int roleLevel in TfzPayParams.
     */
    private String roleLevel;
    /** 剩余货币 */
    private String moneyNum;
    /** "男" 或 "女" */
    private String gender = "";
    /** 战斗力 */
    private long power;
    /**
     * An int here, while TfzPayParams holds vip as a String.
     */
    private int vip;
    /** 角色创建时间（秒） */
    private long roleCreateTime;
    /** 职业 */
    private String profession = "";

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        // Any int is stored; values outside 1 to 5 are not rejected here.
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        // Accepts any string, including null, which would replace the empty-string default.
        this.gender = gender;
    }

    public long getPower() {
        return power;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        // Seconds, per the field comment; a millisecond value would be 1000 times too large.
        this.roleCreateTime = roleCreateTime;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }
}
