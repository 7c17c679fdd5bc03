/*
 * Pairs a user id with a copy of one server's details, built from either a GDServerInfo or the
 * library's Server type. Both copying constructors move the same seven fields through the
 * inherited setters, so the new object keeps no reference to the source object it was built from.
 */
package com.gd.platform.dto;

import com.gd.gdlib.dto.Server;

public class GDUserServer extends GDServerInfo {
    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
	public String toString() {
		return "GDUserServer{" +
                "userid='" + userid + '\'' +
                ", GDServerInfo=" + super.toString() +
				'}';
	}

    public GDUserServer(String userid, GDServerInfo gdServerInfo) {
        this.userid = userid;
        this.setGamecode(gdServerInfo.getGamecode());
        this.setServercode(gdServerInfo.getServercode());
        this.setPort(gdServerInfo.getPort());
        this.setAddress(gdServerInfo.getAddress());
        this.setStatus(gdServerInfo.getStatus());
        this.setServerName(gdServerInfo.getServerName());
        this.setRepairNoticeContext(gdServerInfo.getRepairNoticeContext());
    }

    /**
     * Copies the same seven fields as the GDServerInfo constructor. Only the name getter differs:
     * on Server it is spelled getServername.
     */
    public GDUserServer(String userid, Server server) {
        this.userid = userid;
        this.setGamecode(server.getGamecode());
        this.setServercode(server.getServercode());
        this.setPort(server.getPort());
        this.setAddress(server.getAddress());
        this.setStatus(server.getStatus());
        this.setServerName(server.getServername());
        this.setRepairNoticeContext(server.getRepairNoticeContext());
    }

    /**
     * Leaves every field unset, so callers fill it through the setters.
     */
    public GDUserServer() {
	}
}
