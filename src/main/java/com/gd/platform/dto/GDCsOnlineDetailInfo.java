/*
 * Holds one message in a customer-service conversation: text content, sender source, creation time
 * and up to three image addresses. Images can come in as the separate file1 to file3 fields or as
 * a ready list. getImgUrls merges the first form into the second on first use and then keeps the
 * result.
 */
package com.gd.platform.dto;

import java.util.ArrayList;
import java.util.List;

public class GDCsOnlineDetailInfo {
    /** 创建时间 **/
    private String createTime;

    /** 内容，文本 */
    private String content;

    /** 来源 */
    private String from;

    /** 图片地址 */
    private String file1;
    private String file2;
    private String file3;

    /**
     * Built lazily by getImgUrls unless a constructor or setImgUrls supplies it first.
     */
    private List<String>imgUrls;

    public GDCsOnlineDetailInfo() {
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFile1() {
        return file1;
    }


    public String getFile2() {
        return file2;
    }

    public String getFile3() {
        return file3;
    }

    public String getFrom() {
        return from;
    }



    /**
     * Returns the stored list if one exists. Otherwise it builds the list from file1, file2 and
     * file3 in that order, skips nulls, and keeps it. Example: file1 "a", file2 null and file3 "c"
     * give ["a", "c"]. Once built, the list stays as it is even if setFile1 to setFile3 are called
     * later.
     */
    public List<String> getImgUrls() {
        if(null!=imgUrls)
            return imgUrls;
        imgUrls = new ArrayList<>();
        if(null!=file1)
            imgUrls.add( file1 );
        if(null!=file2)
            imgUrls.add( file2 );
        if(null!=file3)
            imgUrls.add( file3 );
        return imgUrls;
    }

    public void setContent( String content ) {
        this.content = content;
    }

    public void setCreateTime( String createTime ) {
        this.createTime = createTime;
    }

    public void setFile1( String file1 ) {
        this.file1 = file1;
    }

    public void setFile2( String file2 ) {
        this.file2 = file2;
    }

    public void setFile3( String file3 ) {
        this.file3 = file3;
    }

    public void setFrom( String from ) {
        this.from = from;
    }

    public void setImgUrls( ArrayList imgUrls ) {
        this.imgUrls = imgUrls;
    }

    public GDCsOnlineDetailInfo( String content, String from ) {
        this.content = content;
        this.from = from;
    }

    /**
     * Image-only message: imgUrls is set directly, so getImgUrls returns this list and ignores the
     * file fields.
     */
    public GDCsOnlineDetailInfo(String from, List<String> imgUrls) {
        this.imgUrls = imgUrls;
        this.from = from;
    }


    public GDCsOnlineDetailInfo( String content, String file1, String file2, String file3 ) {
        this.content = content;
        this.file1 = file1;
        this.file2 = file2;
        this.file3 = file3;
    }

    @Override
    public String toString() {
        return "GDCsOnlineDetailInfo{" +
                "content='" + content + '\'' +
                ", from='" + from + '\'' +
                ", createTime='" + createTime + '\'' +
                ", file1='" + file1 + '\'' +
                ", file2='" + file2 + '\'' +
                ", file3='" + file3 + '\'' +
                '}';
    }
}
