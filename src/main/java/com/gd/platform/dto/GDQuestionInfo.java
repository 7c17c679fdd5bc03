/*
 * Holds one support question and its summary data as a mutable bean: title, content, owning game
 * and user, status, type, source, reply count and question id. There are two constructors. The
 * empty one is meant to be followed by setters, while the five-argument one sets only part of the
 * state. The getters and setters only store and return fields. Times are kept as strings, so this
 * class does no date parsing or ordering.
 */
package com.gd.platform.dto;

public class GDQuestionInfo {

    /**
      问题内容
     */

    private String content;
    /**
     问题创建时间
     */

    private String createTime;
    /**
     最后一次回复时间
     */

    private String lastAnswerTime;
    /**
     问题标题
     */

   private String title;
    /**
     问题所属游戏
     */
   private String gamecode;

    /**
     问题状态
     */

    private int status ;
    /**
     问题的回复总条目
     */
    private int answerNum;
    /**
     问题所属用户
     */

    private long userid;
    /**
     问题类型
     */

    private int type;
    /**
     问题来源
     */

    private String comefrom;
    /**
     问题ID
     */
    private long gqid;

    /**
     * Leaves every field at its Java default: strings are null, and status, type, answerNum,
     * userid and gqid are 0. Callers must fill whatever they need through the setters.
     */
    public GDQuestionInfo(){

    }

    public int getAnswerNum() {
        return answerNum;
    }

    public String getComefrom() {
        return comefrom;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGamecode() {
        return gamecode;
    }

    public long getGqid() {
        return gqid;
    }

    public String getLastAnswerTime() {
        return lastAnswerTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getUserid() {
        return userid;
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGamecode(String gamecode) {
        this.gamecode = gamecode;
    }

    public void setGqid(long gqid) {
        this.gqid = gqid;
    }

    public void setLastAnswerTime(String lastAnswerTime) {
        this.lastAnswerTime = lastAnswerTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        // Renders all eleven fields in declaration order, with string fields quoted; null strings
        // appear as the text null.
        return "GDQuestionInfo{" +
                "content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                ", lastAnswerTime='" + lastAnswerTime + '\'' +
                ", title='" + title + '\'' +
                ", gamecode='" + gamecode + '\'' +
                ", status=" + status +
                ", answerNum=" + answerNum +
                ", userid=" + userid +
                ", type=" + type +
                ", comefrom='" + comefrom + '\'' +
                ", gqid=" + gqid +
                '}';
    }

    /**
     * Sets only createTime, title, status, answerNum and gqid. content, lastAnswerTime, gamecode
     * and comefrom stay null, and userid and type stay 0. For example, new GDQuestionInfo(t,
     * "Login", 1, 3, 42L) gives getAnswerNum() 3, getGqid() 42 and getContent() null.
     */
    public GDQuestionInfo(String createTime, String title, int status, int answerNum, long gqid) {
        this.createTime = createTime;
        this.title = title;
        this.status = status;
        this.answerNum = answerNum;
        this.gqid = gqid;
    }
}
