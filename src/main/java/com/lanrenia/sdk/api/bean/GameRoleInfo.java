/*
 * Describes a player's role on a server; it is filled through setters and passed to SDKYX.pay and
 * reportRoleData. currentFlag tells which role event is reported, using CREATE, UPGRADE or
 * ENTER_GAME. Four cumulative fields start as empty strings, while the other strings start null
 * and the two levels and the flag start at 0, a value that matches none of the event constants.
 * toString lists every field for logging.
 */
package com.lanrenia.sdk.api.bean;

import java.io.Serializable;

/**
 * 角色信息
 */
public class GameRoleInfo implements Serializable {
    //角色数据类型
    public static final int CREATE = 1;            //创建角色
    /**
     * With CREATE these run from 1 to 3, so an unset currentFlag of 0 differs from every event.
     */
    public static final int UPGRADE = 2;        //角色升级
    public static final int ENTER_GAME = 3;        //进入游戏

    /**
     * 角色数据类型
     */
    private int currentFlag;
    /**
     * 游戏区服唯一id
     */
    private String serverID;
    /**
     * 服务器名称
     */
    private String serverName;
    /**
     * 区服开服时间
     */
    private String serverStartTime;
    /**
     * 角色名
     */
    private String gameRoleName;
    /**
     * 角色id
     */
    private String gameRoleID;
    /**
     * 角色创建时间
     */
    private String createRoleTime;
    /**
     * 角色战斗力
     */
    private String gameRolePower;

    /**
     * 角色累计登录天数
     */
    private String roleCumulativeLoginDays = "";
    /**
     * 角色最后登录时间
     */
    private String roleLastLoginTime = "";
    /**
     * 累计充值到当前金额
     */
    private String roleAccumulatesRecharge = "";
    /**
     * 累计充值天数
     */
    private String roleRechargeDay = "";

    /**
     * 角色等级
     */
    private int gameRoleLevel;
    /**
     * vip等级
     */
    private int vipLevel;
    /**
     * 当前余额
     */
    private String gameBalance;
    /**
     * 工会名
     */
    private String partyName;

    /**
     * String getters return null for any field never set, except the four cumulative fields, which
     * return an empty string.
     */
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

    public String getGameRoleName() {
        return gameRoleName;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public String getGameRoleID() {
        return gameRoleID;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    /**
     * The level is an int, so an unset level reads as 0 rather than null; the same holds for
     * vipLevel.
     */
    public int getGameRoleLevel() {
        return gameRoleLevel;
    }

    public void setGameRoleLevel(int gameRoleLevel) {
        this.gameRoleLevel = gameRoleLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getGameBalance() {
        return gameBalance;
    }

    public void setGameBalance(String gameBalance) {
        this.gameBalance = gameBalance;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public int getCurrentFlag() {
        return currentFlag;
    }

    /**
     * Stored as given with no check against CREATE, UPGRADE or ENTER_GAME; any int is accepted.
     */
    public void setCurrentFlag(int currentFlag) {
        this.currentFlag = currentFlag;
    }

    public String getServerStartTime() {
        return serverStartTime;
    }

    public void setServerStartTime(String serverStartTime) {
        this.serverStartTime = serverStartTime;
    }

    public String getCreateRoleTime() {
        return createRoleTime;
    }

    public void setCreateRoleTime(String createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public String getGameRolePower() {
        return gameRolePower;
    }

    public void setGameRolePower(String gameRolePower) {
        this.gameRolePower = gameRolePower;
    }

    /**
     * Defaults to an empty string rather than null, so it is null only if null is set explicitly.
     */
    public String getRoleCumulativeLoginDays() {
        return roleCumulativeLoginDays;
    }

    public void setRoleCumulativeLoginDays(String roleCumulativeLoginDays) {
        this.roleCumulativeLoginDays = roleCumulativeLoginDays;
    }

    public String getRoleLastLoginTime() {
        return roleLastLoginTime;
    }

    public void setRoleLastLoginTime(String roleLastLoginTime) {
        this.roleLastLoginTime = roleLastLoginTime;
    }

    public String getRoleAccumulatesRecharge() {
        return roleAccumulatesRecharge;
    }

    public void setRoleAccumulatesRecharge(String roleAccumulatesRecharge) {
        this.roleAccumulatesRecharge = roleAccumulatesRecharge;
    }

    public String getRoleRechargeDay() {
        return roleRechargeDay;
    }

    public void setRoleRechargeDay(String roleRechargeDay) {
        this.roleRechargeDay = roleRechargeDay;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so an empty cumulative field prints as '' and an
        // unset string field as 'null', which keeps the two apart in logs.
        return "GameRoleInfo{" +
                "currentFlag=" + currentFlag +
                ", serverID='" + serverID + '\'' +
                ", serverName='" + serverName + '\'' +
                ", serverStartTime='" + serverStartTime + '\'' +
                ", gameRoleName='" + gameRoleName + '\'' +
                ", gameRoleID='" + gameRoleID + '\'' +
                ", createRoleTime='" + createRoleTime + '\'' +
                ", gameRolePower='" + gameRolePower + '\'' +
                ", roleCumulativeLoginDays='" + roleCumulativeLoginDays + '\'' +
                ", roleLastLoginTime='" + roleLastLoginTime + '\'' +
                ", roleAccumulatesRecharge='" + roleAccumulatesRecharge + '\'' +
                ", roleRechargeDay='" + roleRechargeDay + '\'' +
                ", gameRoleLevel=" + gameRoleLevel +
                ", vipLevel=" + vipLevel +
                ", gameBalance='" + gameBalance + '\'' +
                ", partyName='" + partyName + '\'' +
                '}';
    }
}
