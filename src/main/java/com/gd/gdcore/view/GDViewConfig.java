/*
 * A mutable bean with no checks of its own: each setter stores its value as given, and readers
 * such as GDFixHelper decide what a zero or negative value means.
 */
package com.gd.gdcore.view;

/**
 * Screen-fit configuration: the design canvas (set by GDBaseActivity) and the measured screen (set
 * by GDFixView.init). Stored as JSON, so every field has a getter and a setter.
 */
public class GDViewConfig {
    /**
     * Measured screen width in px; GDFixHelper treats 0 or less as no config and uses a width rate
     * of 1.
     */
    private int width;
    private int height;
    /**
     * Design canvas width in design px; when the divisor GDFixHelper picks is 0 or less, it
     * returns a rate of 1, so it never divides by zero.
     */
    private float designWidth;
    private float designHeight;
    private float designInnerWidth;
    private float designInnerHeight;
    private float textRate;
    /**
     * Chooses which design side each screen side is divided by: true pairs width with designWidth
     * and height with designHeight, false pairs width with designHeight and height with
     * designWidth. For example, with true, designWidth 1080 and width 540, the width rate is 0.5.
     */
    private boolean screenOrientation;
    private boolean standardPx;
    private int bottomStatusHeight;
    private boolean pad;

    /**
     * Leaves every number 0 and every flag false, which GDFixHelper reads as no scaling; a JSON
     * reader can build the object this way and then fill it through the setters.
     */
    public GDViewConfig() {
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getDesignWidth() {
        return designWidth;
    }

    public void setDesignWidth(float designWidth) {
        this.designWidth = designWidth;
    }

    public float getDesignHeight() {
        return designHeight;
    }

    public void setDesignHeight(float designHeight) {
        this.designHeight = designHeight;
    }

    public float getDesignInnerWidth() {
        return designInnerWidth;
    }

    public void setDesignInnerWidth(float designInnerWidth) {
        this.designInnerWidth = designInnerWidth;
    }

    public float getDesignInnerHeight() {
        return designInnerHeight;
    }

    public void setDesignInnerHeight(float designInnerHeight) {
        this.designInnerHeight = designInnerHeight;
    }

    public float getTextRate() {
        return textRate;
    }

    public void setTextRate(float textRate) {
        this.textRate = textRate;
    }

    /**
     * True for portrait or square screens.
     */
    public boolean isScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(boolean screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public boolean isStandardPx() {
        return standardPx;
    }

    public void setStandardPx(boolean standardPx) {
        this.standardPx = standardPx;
    }

    public int getBottomStatusHeight() {
        return bottomStatusHeight;
    }

    public void setBottomStatusHeight(int bottomStatusHeight) {
        this.bottomStatusHeight = bottomStatusHeight;
    }

    public boolean isPad() {
        return pad;
    }

    public void setPad(boolean pad) {
        this.pad = pad;
    }

    @Override
    public String toString() {
        // Lists all eleven fields, so a logged config shows every stored value.
        return "GDViewConfig{width=" + width + ", height=" + height + ", designWidth=" + designWidth
                + ", designHeight=" + designHeight + ", designInnerWidth=" + designInnerWidth
                + ", designInnerHeight=" + designInnerHeight + ", textRate=" + textRate
                + ", screenOrientation=" + screenOrientation + ", standardPx=" + standardPx
                + ", bottomStatusHeight=" + bottomStatusHeight + ", pad=" + pad + "}";
    }
}
