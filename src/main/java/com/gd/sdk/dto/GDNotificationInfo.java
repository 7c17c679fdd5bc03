/*
 * Mutable holder for one local notification: an id, a title, content, a trigger time and a repeat
 * flag with its GDRepeatType. Values come in through the full constructor and can be changed later
 * through the setters.
 */
package com.gd.sdk.dto;

import com.gd.sdk.GDRepeatType;

public class GDNotificationInfo {

    private int notifyId;
    private String title;
    private String content;
    private long triggerTimeMillis;
    private boolean isRepeating;
    private GDRepeatType repeatType;

    /**
     * Stores the arguments as given. Nothing checks that repeatType is set when isRepeating is
     * true, or that it is null when isRepeating is false.
     */
    public GDNotificationInfo(int notifyId, String title, String content, long triggerTimeMillis, boolean isRepeating, GDRepeatType repeatType) {
        this.notifyId = notifyId;
        this.title = title;
        this.content = content;
        this.triggerTimeMillis = triggerTimeMillis;
        this.isRepeating = isRepeating;
        this.repeatType = repeatType;
    }

    /**
     * Because the no-argument constructor is private, code outside the class must go through the
     * six-argument constructor.
     */
    private GDNotificationInfo() {}

    public String getContent() {
        return content;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public GDRepeatType getRepeatType() {
        return repeatType;
    }

    public String getTitle() {
        return title;
    }

    public long getTriggerTimeMillis() {
        return triggerTimeMillis;
    }

    public boolean isRepeating() {
        return isRepeating;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public void setRepeatType(GDRepeatType repeatType) {
        this.repeatType = repeatType;
    }

    /**
     * Writes the isRepeating field, which is read back through isRepeating().
     */
    public void setRepeating(boolean repeating) {
        isRepeating = repeating;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTriggerTimeMillis(long triggerTimeMillis) {
        this.triggerTimeMillis = triggerTimeMillis;
    }

    @Override
    public String toString() {
        // Output starts with a bare brace and no class name and lists all six fields, with
        // repeatType shown through its own toString.
        return "{" +
                "notifyId=" + notifyId +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", triggerTimeMillis=" + triggerTimeMillis +
                ", isRepeating=" + isRepeating +
                ", repeatType=" + repeatType +
                '}';
    }
}
