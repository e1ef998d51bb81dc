// Stand-in for the SDK maker's analytics module: the role data bean sent with role and payment reports.
package com.lanrenia.sdk.analy.api.data;

/**
 * A plain holder of fourteen String fields with setters and no getters; toString prints every
 * field, a field never set as "null", and that text is what AnalyAgent's role and payment log
 * lines show.
 */
public class RoleInfoBean {
    private String uid, username, sid, sName, sStartTime, roleId, roleName, roleLevel, rolePower;
    private String createRoleTime, roleAccumulatesRecharge, roleRechargeDay, roleCumulativeLoginDays, roleLastLoginTime;

    public void setUid(String uid) { this.uid = uid; }

    public void setUsername(String username) { this.username = username; }

    public void setSid(String sid) { this.sid = sid; }

    public void setsName(String sName) { this.sName = sName; }

    public void setsStartTime(String sStartTime) { this.sStartTime = sStartTime; }

    public void setRoleId(String roleId) { this.roleId = roleId; }

    public void setRoleName(String roleName) { this.roleName = roleName; }

    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

    public void setRolePower(String rolePower) { this.rolePower = rolePower; }

    public void setCreateRoleTime(String createRoleTime) { this.createRoleTime = createRoleTime; }

    public void setRoleAccumulatesRecharge(String v) { this.roleAccumulatesRecharge = v; }

    public void setRoleRechargeDay(String v) { this.roleRechargeDay = v; }

    public void setRoleCumulativeLoginDays(String v) { this.roleCumulativeLoginDays = v; }

    public void setRoleLastLoginTime(String v) { this.roleLastLoginTime = v; }

    @Override
    public String toString() {
        return "RoleInfoBean{uid=" + uid + ", username=" + username + ", sid=" + sid + ", sName=" + sName
                + ", sStartTime=" + sStartTime + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel="
                + roleLevel + ", rolePower=" + rolePower + ", createRoleTime=" + createRoleTime
                + ", roleAccumulatesRecharge=" + roleAccumulatesRecharge + ", roleRechargeDay=" + roleRechargeDay
                + ", roleCumulativeLoginDays=" + roleCumulativeLoginDays + ", roleLastLoginTime="
                + roleLastLoginTime + "}";
    }
}
