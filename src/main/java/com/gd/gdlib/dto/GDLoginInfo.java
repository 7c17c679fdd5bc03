package com.gd.gdlib.dto;

/**
 * Login result passed to the game's login listener: the user and, when known, the server.
 */
public class GDLoginInfo {

    private User user;
    private Server server;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Server getServer() {
        return server;
    }

    public void setServer(Server server) {
        this.server = server;
    }
}
