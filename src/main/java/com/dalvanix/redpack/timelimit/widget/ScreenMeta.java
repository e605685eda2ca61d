/*
 * Holds screen, window, status bar and safe-area measurements as plain mutable fields behind
 * getters and setters. Nothing is computed or validated here. Every field stays 0 until its setter
 * is called, and keeping the values consistent with one another is left to whoever fills them in.
 */
package com.dalvanix.redpack.timelimit.widget;

/**
 * Final, so it cannot be subclassed; instances start empty and are populated through the setters.
 */
public final class ScreenMeta {
    /**
     * 手机屏幕分辨率px比例(dpi)
     */
    private float pixelRatio;
    /**
     * 屏幕宽高px
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * 渲染区宽高px
     */
    private int windowWidth;
    /**
     * Window size is stored separately from screen size; no rule here ties the two together.
     */
    private int windowHeight;
    /**
     * 手机状态栏高度
     */
    private int statusBarHeight;
    /**
     * 手机安全区宽高
     */
    private int safeAreaWidth;
    private int safeAreaHeight;
    /**
     * 安全区外边距
     */
    private int safeAreaLeft;
    /**
     * The four margins are independent of each other; safeAreaWidth and safeAreaHeight are not
     * derived from the screen size minus them.
     */
    private int safeAreaRight;
    private int safeAreaTop;
    private int safeAreaBottom;

    /**
     * Getters return the stored values exactly as set, with no unit conversion; only pixelRatio is
     * a float.
     */
    public float getPixelRatio() {
        return pixelRatio;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public int getSafeAreaWidth() {
        return safeAreaWidth;
    }

    public int getSafeAreaHeight() {
        return safeAreaHeight;
    }

    public int getSafeAreaLeft() {
        return safeAreaLeft;
    }

    public int getSafeAreaRight() {
        return safeAreaRight;
    }

    public int getSafeAreaTop() {
        return safeAreaTop;
    }

    public int getSafeAreaBottom() {
        return safeAreaBottom;
    }

    /**
     * Setters accept any value, including zero or negative, and overwrite the previous one.
     */
    public void setPixelRatio(float pixelRatio) {
        this.pixelRatio = pixelRatio;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setWindowWidth(int windowWidth) {
        this.windowWidth = windowWidth;
    }

    public void setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public void setSafeAreaWidth(int safeAreaWidth) {
        this.safeAreaWidth = safeAreaWidth;
    }

    public void setSafeAreaHeight(int safeAreaHeight) {
        this.safeAreaHeight = safeAreaHeight;
    }

    public void setSafeAreaLeft(int safeAreaLeft) {
        this.safeAreaLeft = safeAreaLeft;
    }

    public void setSafeAreaRight(int safeAreaRight) {
        this.safeAreaRight = safeAreaRight;
    }

    public void setSafeAreaTop(int safeAreaTop) {
        this.safeAreaTop = safeAreaTop;
    }

    public void setSafeAreaBottom(int safeAreaBottom) {
        this.safeAreaBottom = safeAreaBottom;
    }
}
