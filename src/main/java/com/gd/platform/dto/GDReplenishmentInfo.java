/*
 * Holds one replenishment record as a mutable bean: a total amount as a double, a creation time as
 * a long, a currency code, and dk, ct and flag kept exactly as given. The accessors store and
 * return fields with no checks, and toString renders all six into one line.
 */
package com.gd.platform.dto;

import androidx.annotation.NonNull;

public class GDReplenishmentInfo {
    private String dk;
    /**
     * A double, so fractional totals can carry binary rounding; callers that need exact money
     * values must convert it themselves.
     */
    private double amountTotal;
    private long createTime;
    private int ct;
    private String currency;
    private int flag;

    public double getAmountTotal() {
        return amountTotal;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCt() {
        return ct;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDk() {
        return dk;
    }

    public int getFlag() {
        return flag;
    }

    public void setAmountTotal(double amountTotal) {
        this.amountTotal = amountTotal;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCt(int ct) {
        this.ct = ct;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDk(String dk) {
        this.dk = dk;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @NonNull
    @Override
    public String toString() {
        return "GDReplenishmentInfo{" +
                "dk='" + dk + '\'' +
                "，amountTotal='" + amountTotal + '\'' +
                ", createTime='" + createTime + '\'' +
                ", ct='" + ct + '\'' +
                ", currency='" + currency + '\'' +
                ", flag='" + flag + '\'' +
                '}';
    }
}
