/*
 * Records a message id and its read state, both as ints, with plain accessors; toString labels its
 * output GDSystemMessage.
 */
package com.gd.platform.dto;

public class GDSystemMessageRecord {
    private int id;
    private int isRead;

    public int getId() {
        return id;
    }

    public int getIsRead() {
        return isRead;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    @Override
    public String toString() {
        return "GDSystemMessage{" +
                "id=" + id +
                ", isRead=" + isRead +
                '}';
    }
}
