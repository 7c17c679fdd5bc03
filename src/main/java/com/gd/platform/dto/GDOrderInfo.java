/*
 * Holds one order record from an order query: order id, price, server code, creation time,
 * currency, status, product id and role id. Only status is numeric; price and the rest are
 * Strings, so the caller must parse price before doing any arithmetic or comparison on it. Values
 * are filled through setters after the no-argument constructor, and toString prints all eight.
 */
package com.gd.platform.dto;

/**
 * 查询订单信息dto
 */
public class GDOrderInfo {
    /** 订单id **/
    private String gdOrderid;
    /** 价格 **/
    private String price;
    /** 服务器编号 **/
    private String servercode;
    /** 创建时间 **/
    private String createTime;
    /** 货币类型 **/
    private String currency;
    /** 订单状态 **/
    private int status;
    /** 商品id **/
    private String productID;
    /**游戏角色id**/
    private String roleid;

    /**
     * Leaves every String null and status at 0 until the setters run, so an unset status cannot be
     * told apart from 0.
     */
    public GDOrderInfo() {
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCurrency() {
        return currency;
    }

    public String getGdOrderid() {
        return gdOrderid;
    }

    public String getPrice() {
        return price;
    }

    public String getProductID() {
        return productID;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getServercode() {
        return servercode;
    }

    public int getStatus() {
        return status;
    }

    public void setCreateTime( String createTime ) {
        this.createTime = createTime;
    }

    public void setCurrency( String currency ) {
        this.currency = currency;
    }

    public void setGdOrderid( String gdOrderid ) {
        this.gdOrderid = gdOrderid;
    }

    /**
     * Price is stored as text, with the currency in a separate field, so the amount only has
     * meaning together with getCurrency.
     */
    public void setPrice( String price ) {
        this.price = price;
    }

    public void setProductID( String productID ) {
        this.productID = productID;
    }

    public void setRoleid( String roleid ) {
        this.roleid = roleid;
    }

    public void setServercode( String servercode ) {
        this.servercode = servercode;
    }

    public void setStatus( int status ) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "GDOrderInfo{" +
                "gdOrderid='" + gdOrderid + '\'' +
                ", price='" + price + '\'' +
                ", servercode='" + servercode + '\'' +
                ", createTime='" + createTime + '\'' +
                ", currency='" + currency + '\'' +
                ", status=" + status +
                ", productID='" + productID + '\'' +
                ", roleid='" + roleid + '\'' +
                '}';
    }
}
