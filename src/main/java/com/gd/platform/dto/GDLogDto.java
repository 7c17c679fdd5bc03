/*
 * Groups the identifiers attached to a statistics record: server code, role id, role level, user
 * id, session id and role name. All six are Strings, role level included. Each is set on its own
 * through a setter with no checks, so any field left unset stays null.
 */
package com.gd.platform.dto;

/**
 * 数据统计相关实体类
 */
public class GDLogDto {

    private String servercode;
    private String roleid;
    /**
     * Kept as a String rather than a number, so callers pass the level as text.
     */
    private String roleLevel;
    private String userid;
    private String sessid;
    private String rolename;

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public String getServercode() {
        return servercode;
    }

    public String getSessid() {
        return sessid;
    }

    public String getUserid() {
        return userid;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setServercode(String servercode) {
        this.servercode = servercode;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
