package com.gd.gdlib.dto;

import com.gd.platform.dto.GDServerInfo;

/**
 * The server handed to the game. It is a GDServerInfo whose name accessors are also spelled
 * getServername/setServername; both spellings read and write the same name.
 */
public class Server extends GDServerInfo {

    public String getServername() {
        return getServerName();
    }

    public void setServername(String servername) {
        setServerName(servername);
    }
}
