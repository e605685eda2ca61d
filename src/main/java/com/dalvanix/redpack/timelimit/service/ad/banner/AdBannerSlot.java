/*
 * Holds the request settings for a banner ad: the code id, platform and deep-link flag from the
 * base class, plus an ad count and two width/height pairs. Slots come from build(), which returns
 * a Builder. Its setters chain, and its build() copies every field into a new slot that offers
 * only getters. Gson parsing through the private no-arg constructor is the other way a slot is
 * made.
 */
package com.dalvanix.redpack.timelimit.service.ad.banner;

import com.dalvanix.redpack.timelimit.service.ad.base.BaseAdSlot;
import com.dalvanix.redpack.timelimit.utils.StringUtil;

/**
 * 广告坑位类。
 */
public class AdBannerSlot extends BaseAdSlot {

    /**
     * Copied unchanged from the Builder. It is 0 when setAdCount is never called.
     */
    private int adCount;                //请求广告数量

    private int expressWidth;

    private int expressHeight;          //期望模板广告view的高

    private int acceptWidth;

    private int acceptHeight;

    private AdBannerSlot() {
    }

    /**
     * Copies every Builder field, adPlatform included. A Builder that never had setAdPlatform
     * called therefore leaves adPlatform null, not the base class's empty string, and isValidSlot
     * then returns false.
     */
    private AdBannerSlot(Builder builder) {
        this.codeId = builder.codeId;
        this.adCount = builder.adCount;
        this.supportDeepLink = builder.supportDeepLink;
        this.expressWidth = builder.expressWidth;
        this.expressHeight = builder.expressHeight;
        this.acceptWidth = builder.acceptWidth;
        this.acceptHeight = builder.acceptHeight;
        this.adPlatform = builder.adPlatform;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getExpressWidth() {
        return expressWidth;
    }

    public int getExpressHeight() {
        return expressHeight;
    }

    public int getAcceptWidth() {
        return acceptWidth;
    }

    public int getAcceptHeight() {
        return acceptHeight;
    }

    /**
     * True only when StringUtil.isNullOrEmpty rejects neither codeId nor adPlatform. The ad count
     * and the sizes are not checked.
     */
    public boolean isValidSlot() {
        return !StringUtil.isNullOrEmpty(codeId) && !StringUtil.isNullOrEmpty(adPlatform);
    }

    public static Builder build() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "AdBannerSlot{codeId='" + codeId + "', supportDeepLink=" + supportDeepLink + ", adPlatform='"
                + adPlatform + "', adCount=" + adCount + ", expressWidth=" + expressWidth + ", expressHeight="
                + expressHeight + ", acceptWidth=" + acceptWidth + ", acceptHeight=" + acceptHeight + "}";
    }

    public static class Builder {
        String codeId;
        boolean supportDeepLink;
        int adCount;
        String adPlatform;
        /**
         * Both size pairs default to 600 by 300 when their setters are not called. A slot parsed
         * by Gson bypasses the Builder, so any size missing from the JSON stays 0.
         */
        int expressWidth = 600;
        int expressHeight = 300;
        int acceptWidth = 600;
        int acceptHeight = 300;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            this.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setAdPlatform(String adPlatform) {
            this.adPlatform = adPlatform;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setExpressWidth(int expressWidth) {
            this.expressWidth = expressWidth;
            return this;
        }

        public Builder setExpressHeight(int expressHeight) {
            this.expressHeight = expressHeight;
            return this;
        }

        public Builder setAcceptWidth(int acceptWidth) {
            this.acceptWidth = acceptWidth;
            return this;
        }

        public Builder setAcceptHeight(int acceptHeight) {
            this.acceptHeight = acceptHeight;
            return this;
        }

        public AdBannerSlot build() {
            return new AdBannerSlot(this);
        }
    }


}
