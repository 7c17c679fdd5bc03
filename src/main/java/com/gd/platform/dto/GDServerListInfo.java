/*
 * Wraps a code, a message and a nested data holder that carries two GDServerInfo lists: serverList
 * and nearestServerList. The fields are package-private, so classes in this package can read them
 * directly as well as through the accessors.
 */
package com.gd.platform.dto;

import java.util.ArrayList;

public class GDServerListInfo {

    String code;
    String message;
    /**
     * The field and its type share the name data; the type resolves to the inner class
     * GDServerListInfo.data, as the accessors spell out.
     */
    data data;

    public String getCode() {
        return code;
    }

    public GDServerListInfo.data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(GDServerListInfo.data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "GDServerList{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing GDServerListInfo and
     * needs one in order to be created. Both lists are stored by reference and may be null.
     */
    public class data {
        ArrayList<GDServerInfo> serverList;
        ArrayList<GDServerInfo> nearestServerList;

        public ArrayList<GDServerInfo> getNearestServerList() {
            return nearestServerList;
        }

        public ArrayList<GDServerInfo> getServerList() {
            return serverList;
        }

        public void setNearestServerList(ArrayList<GDServerInfo> nearestServerList) {
            this.nearestServerList = nearestServerList;
        }

        public void setServerList(ArrayList<GDServerInfo> serverList) {
            this.serverList = serverList;
        }

        @Override
        public String toString() {
            return "data{" +
                    "serverList=" + serverList +
                    ", nearestServerList=" + nearestServerList +
                    '}';
        }
    }
}
