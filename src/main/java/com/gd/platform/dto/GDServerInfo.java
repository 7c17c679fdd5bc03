/*
 * Describes one game server entry: game and server codes, address and port as strings, an int
 * status, a display name, repair notice text, hot and new flags, and a status mark. There are two
 * constructors. The nine-argument one sets every field except statusMark, which stays null until
 * setStatusMark is called. The accessors store and return values without checks.
 */
package com.gd.platform.dto;

public class GDServerInfo {

    private String gamecode;
    private String servercode;
    /**
     * Kept as text, so this class checks no numeric port range.
     */
    private String port;
    private String address;
    private int status;
    private String serverName;
    private String repairNoticeContext;
    private boolean isHot;
    private boolean isNew;
    private String statusMark;

    public GDServerInfo(String gamecode, String servercode, String port, String address, int status, String serverName, String repairNoticeContext, boolean isHot, boolean isNew) {
        this.gamecode = gamecode;
        this.servercode = servercode;
        this.port = port;
        this.address = address;
        this.status = status;
        this.serverName = serverName;
        this.repairNoticeContext = repairNoticeContext;
        this.isHot = isHot;
        this.isNew = isNew;
    }

    /**
     * Sets both flags to false explicitly, which matches Java's default; the strings stay null and
     * status stays 0.
     */
    public GDServerInfo() {
        isHot = false;
        isNew = false;
    }

    public String getAddress() {
        return address;
    }

    public String getGamecode() {
        return gamecode;
    }

    public String getPort() {
        return port;
    }

    public String getRepairNoticeContext() {
        return repairNoticeContext;
    }

    public String getServerName() {
        return serverName;
    }

    public String getServercode() {
        return servercode;
    }

    public int getStatus() {
        return status;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setGamecode(String gamecode) {
        this.gamecode = gamecode;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setRepairNoticeContext(String repairNoticeContext) {
        this.repairNoticeContext = repairNoticeContext;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServercode(String servercode) {
        this.servercode = servercode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The boolean accessors use the isX/setX pattern, so isHot pairs with setHot and isNew with
     * setNew.
     */
    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public String getStatusMark() {
        return statusMark;
    }

    public void setStatusMark(String statusMark) {
        this.statusMark = statusMark;
    }

    /**
     * Prints only gamecode through repairNoticeContext; isHot, isNew and statusMark do not appear
     * in the text.
     */
    @Override
    public String toString() {
        return "GDServerInfo{" +
                "gamecode='" + gamecode + '\'' +
                ", servercode='" + servercode + '\'' +
                ", port='" + port + '\'' +
                ", address='" + address + '\'' +
                ", status=" + status +
                ", serverName='" + serverName + '\'' +
                ", repairNoticeContext='" + repairNoticeContext + '\'' +
                '}';
    }
}
