/*
 * Holds the code id, deep-link flag and platform shared by the ad slot types, each of which
 * defines its own isValidSlot check.
 */
package com.dalvanix.redpack.timelimit.service.ad.base;

/**
 * 广告基础类，Banner,Splash,Reward等
 */
public abstract class BaseAdSlot {

    protected String codeId;

    protected boolean supportDeepLink;

    protected String adPlatform = "";

    public String getAdPlatform() {
        return adPlatform;
    }

    public String getCodeId() {
        return codeId;
    }

    public boolean isSupportDeepLink() {
        return supportDeepLink;
    }

    public abstract boolean isValidSlot();
}
