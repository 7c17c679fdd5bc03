/*
 * Holds the fields of one payment item record (amount, currency, productId, pay type, game codes,
 * show flags, edit info and times) as a plain mutable bean. Each private field has a matching
 * getter and setter that store and return it with no checks or conversion, so a new instance
 * starts with null strings and zero numbers until setters run. Amounts and identifiers are kept as
 * strings, times as long or int values, and extraJson as unparsed text. toString is the only
 * method that reads several fields together, rendering all of them into one line of text.
 */
package com.gd.platform.dto;

public class GDPayLocalInfo {

    /**
     * Kept as text rather than a number, so no rounding or parsing happens here; callers must
     * convert it before doing arithmetic. toString prints it without quotes, unlike the other
     * string fields.
     */
    private String amount;
    private String channel;
    /**
     * crtime, effectStarttime and lastEditTime are long while endTime is an int, so a value moved
     * from one of the long fields into endTime must fit in 32 bits; the class applies no unit or
     * range of its own.
     */
    private long crtime;
    private String currency;
    private long effectStarttime;
    private int endTime;
    /**
     * Raw JSON text stored exactly as given; nothing in this class parses or checks it, so a
     * malformed string is kept unchanged and null is accepted.
     */
    private String extraJson;
    private int gameCurrency;
    private String gameItemId;
    private int gamePack;
    private String gamecode;
    private int givePoints;
    private int id;
    /**
     * isShowOnline and isShowReview are plain ints, not booleans, so the setters accept any int
     * value; which values count as on or off is not decided in this class.
     */
    private int isShowOnline;
    private int isShowReview;
    private String itemKey;
    /**
     * An int code with no range check; the setter stores whatever value it receives.
     */
    private int itemPayType;
    private long lastEditTime;
    private String lastEditUser;
    /**
     * Stored as given; nothing in this class decrements or bounds it, so zero and negative values
     * are accepted.
     */
    private int leftTimes;
    private int point;
    private String productId;
    private int sequences;
    private int status;
    private String title;

    public String getAmount() {
        return amount;
    }

    public String getChannel() {
        return channel;
    }

    public long getCrtime() {
        return crtime;
    }

    public String getCurrency() {
        return currency;
    }

    public long getEffectStarttime() {
        return effectStarttime;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public int getGameCurrency() {
        return gameCurrency;
    }

    public String getGameItemId() {
        return gameItemId;
    }

    public int getGamePack() {
        return gamePack;
    }

    public String getGamecode() {
        return gamecode;
    }

    public int getGivePoints() {
        return givePoints;
    }

    public int getId() {
        return id;
    }

    public int getIsShowOnline() {
        return isShowOnline;
    }

    public int getIsShowReview() {
        return isShowReview;
    }

    public String getItemKey() {
        return itemKey;
    }

    public int getItemPayType() {
        return itemPayType;
    }

    public long getLastEditTime() {
        return lastEditTime;
    }

    public String getLastEditUser() {
        return lastEditUser;
    }

    public int getLeftTimes() {
        return leftTimes;
    }

    public int getPoint() {
        return point;
    }

    public String getProductId() {
        return productId;
    }

    public int getSequences() {
        return sequences;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCrtime(long crtime) {
        this.crtime = crtime;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setEffectStarttime(long effectStarttime) {
        this.effectStarttime = effectStarttime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public void setGameCurrency(int gameCurrency) {
        this.gameCurrency = gameCurrency;
    }

    public void setGameItemId(String gameItemId) {
        this.gameItemId = gameItemId;
    }

    public void setGamePack(int gamePack) {
        this.gamePack = gamePack;
    }

    public void setGamecode(String gamecode) {
        this.gamecode = gamecode;
    }

    public void setGivePoints(int givePoints) {
        this.givePoints = givePoints;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsShowOnline(int isShowOnline) {
        this.isShowOnline = isShowOnline;
    }

    public void setIsShowReview(int isShowReview) {
        this.isShowReview = isShowReview;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public void setItemPayType(int itemPayType) {
        this.itemPayType = itemPayType;
    }

    public void setLastEditTime(long lastEditTime) {
        this.lastEditTime = lastEditTime;
    }

    public void setLastEditUser(String lastEditUser) {
        this.lastEditUser = lastEditUser;
    }

    public void setLeftTimes(int leftTimes) {
        this.leftTimes = leftTimes;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSequences(int sequences) {
        this.sequences = sequences;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Builds one line listing every field in declaration order. String fields other than
        // amount are wrapped in single quotes. A null string prints as null rather than failing,
        // because string concatenation renders null references that way.
        return "GDPayLocalInfo{" +
                "amount=" + amount +
                ", channel='" + channel + '\'' +
                ", crtime=" + crtime +
                ", currency='" + currency + '\'' +
                ", effectStarttime=" + effectStarttime +
                ", endTime=" + endTime +
                ", extraJson='" + extraJson + '\'' +
                ", gameCurrency=" + gameCurrency +
                ", gameItemId='" + gameItemId + '\'' +
                ", gamePack=" + gamePack +
                ", gamecode='" + gamecode + '\'' +
                ", givePoints=" + givePoints +
                ", id=" + id +
                ", isShowOnline=" + isShowOnline +
                ", isShowReview=" + isShowReview +
                ", itemKey='" + itemKey + '\'' +
                ", itemPayType=" + itemPayType +
                ", lastEditTime=" + lastEditTime +
                ", lastEditUser='" + lastEditUser + '\'' +
                ", leftTimes=" + leftTimes +
                ", point=" + point +
                ", productId='" + productId + '\'' +
                ", sequences=" + sequences +
                ", status=" + status +
                ", title='" + title + '\'' +
                '}';
    }
}
