/*
 * Plain mutable holder for the version and switch settings that cover the package update, the SDK
 * update, Facebook display, the appointed language and the notice. It has only the implicit
 * constructor and pairs each field with a getter and a setter, and toString prints every field.
 * Switches and update modes are kept as ints, and the class gives no meaning to their values.
 */
package com.gd.sdk.dto;

/**
 * GD SDK 版本信息
 */
public class GDVersionInfo {
    /** 包更新方式 */
    private int packageUpdate;
    /** 是否显示包更新界面 */
    private int showPackageUpdateView;
    /** 更新内容 */
    private String updateContent;
    /** 包更新地址 */
    private String packageUrl;
    /** 包最新版本 */
    private int newestPackageVersion;
    /** FB开关 */
    private int isShowFb;
    /** sdk最新版本 */
    private int sdkNewestVersion;
    /** sdk更新地址 */
    private String sdkUpdateUrl;
    /** sdk更新方式 */
    private int sdkUpdate;
    /** sdk key */
    private String sdkFileKey;
    /** sdk版本文件名 */
    private String filename;
    /** sdk版本文件大小 */
    private long fileSize;
    /** 是否指定语言 */
    private int isAppointLanguage;
    /** 指定语言的语言标识 */
    private String language;
    /** 公告开关 */
    private int showNotice;
    /** 公告地址 */
    private String noticeUrl;
    /** 模糊匹配标识 */
    private int mhbr;

    /**
     * The getters return fields exactly as stored. Before a setter runs, String fields are null
     * and numeric ones are 0. fileSize is a long, unlike the int fields, so sizes past the int
     * range fit.
     */
    public long getFileSize() {
        return fileSize;
    }

    public String getFilename() {
        return filename;
    }

    /**
     * Returned as an int, not a boolean. The class does not tie it to language, which may be null
     * whatever this returns.
     */
    public int getIsAppointLanguage() {
        return isAppointLanguage;
    }

    public int getIsShowFb() {
        return isShowFb;
    }

    public String getLanguage() {
        return language;
    }

    public int getMhbr() {
        return mhbr;
    }

    public int getNewestPackageVersion() {
        return newestPackageVersion;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public int getPackageUpdate() {
        return packageUpdate;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public String getSdkFileKey() {
        return sdkFileKey;
    }

    public int getSdkNewestVersion() {
        return sdkNewestVersion;
    }

    public int getSdkUpdate() {
        return sdkUpdate;
    }

    public String getSdkUpdateUrl() {
        return sdkUpdateUrl;
    }

    /**
     * The notice switch and noticeUrl are separate fields, so a nonzero switch does not ensure
     * that a URL is set.
     */
    public int getShowNotice() {
        return showNotice;
    }

    public int getShowPackageUpdateView() {
        return showPackageUpdateView;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    /**
     * The setters store values unchecked. Nothing ties related fields together, such as an update
     * URL to its update mode or a file name to its size.
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setIsAppointLanguage(int isAppointLanguage) {
        this.isAppointLanguage = isAppointLanguage;
    }

    public void setIsShowFb(int isShowFb) {
        this.isShowFb = isShowFb;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMhbr(int mhbr) {
        this.mhbr = mhbr;
    }

    public void setNewestPackageVersion(int newestPackageVersion) {
        this.newestPackageVersion = newestPackageVersion;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public void setPackageUpdate(int packageUpdate) {
        this.packageUpdate = packageUpdate;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public void setSdkFileKey(String sdkFileKey) {
        this.sdkFileKey = sdkFileKey;
    }

    public void setSdkNewestVersion(int sdkNewestVersion) {
        this.sdkNewestVersion = sdkNewestVersion;
    }

    public void setSdkUpdate(int sdkUpdate) {
        this.sdkUpdate = sdkUpdate;
    }

    public void setSdkUpdateUrl(String sdkUpdateUrl) {
        this.sdkUpdateUrl = sdkUpdateUrl;
    }

    public void setShowNotice(int showNotice) {
        this.showNotice = showNotice;
    }

    public void setShowPackageUpdateView(int showPackageUpdateView) {
        this.showPackageUpdateView = showPackageUpdateView;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    @Override
    public String toString() {
        // Lists all seventeen fields in declaration order, including the URLs and sdkFileKey in
        // full.
        return "GDVersionInfo{" +
                "packageUpdate=" + packageUpdate +
                ", showPackageUpdateView=" + showPackageUpdateView +
                ", updateContent='" + updateContent + '\'' +
                ", packageUrl='" + packageUrl + '\'' +
                ", newestPackageVersion=" + newestPackageVersion +
                ", isShowFb=" + isShowFb +
                ", sdkNewestVersion=" + sdkNewestVersion +
                ", sdkUpdateUrl='" + sdkUpdateUrl + '\'' +
                ", sdkUpdate=" + sdkUpdate +
                ", sdkFileKey='" + sdkFileKey + '\'' +
                ", filename='" + filename + '\'' +
                ", fileSize=" + fileSize +
                ", isAppointLanguage=" + isAppointLanguage +
                ", language='" + language + '\'' +
                ", showNotice=" + showNotice +
                ", noticeUrl='" + noticeUrl + '\'' +
                ", mhbr=" + mhbr +
                '}';
    }
}
