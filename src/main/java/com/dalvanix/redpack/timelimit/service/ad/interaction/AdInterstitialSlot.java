/*
 * Holds the request settings for an interstitial ad: ad count, orientation, template render size
 * and accepted creative size, on top of the code id, platform and deep-link flag kept by
 * BaseAdSlot. Instances come only from Builder.build(), because the constructor is private. build
 * copies every builder field onto a new slot and then checks isValidSlot, so any slot a caller
 * receives has passed that check. Callers read the sizes and count through getters, and the slot
 * has no setters.
 */
package com.dalvanix.redpack.timelimit.service.ad.interaction;

import com.dalvanix.redpack.timelimit.service.ad.base.BaseAdSlot;
import com.dalvanix.redpack.timelimit.utils.StringUtil;

/**
 * 插屏广告
 */
public class AdInterstitialSlot extends BaseAdSlot {

    //请求广告的数量
    private int adCount = 1;
    //广告渲染的屏幕默认方向
    private int orientation = 1;
    //广告位模板渲染尺寸,单位dp。
    private int expressWidth = 1080;
    private int expressHeight = 720;
    //创意广告期望尺寸 期望尺寸不一定会命中（单位dp）
    private int acceptWidth = 1080;
    private int acceptHeight = 720;

    private AdInterstitialSlot(){}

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
     * Only codeId and adPlatform are checked. Count and sizes are not checked, so a zero or
     * negative width still passes.
     */
    @Override
    public boolean isValidSlot() {
        return !StringUtil.isNullOrEmpty(codeId) && !StringUtil.isNullOrEmpty(adPlatform);
    }

    @Override
    public String toString() {
        return "AdInterstitialSlot{" +
                "adPlatform='" + adPlatform + '\'' +
                ", adCount=" + adCount +
                ", orientation=" + orientation +
                ", expressWidth=" + expressWidth +
                ", expressHeight=" + expressHeight +
                ", acceptWidth=" + acceptWidth +
                ", acceptHeight=" + acceptHeight +
                ", adPlatform='" + adPlatform + '\'' +
                ", codeId='" + codeId + '\'' +
                ", supportDeepLink=" + supportDeepLink +
                '}';
    }


    /**
     * The platform starts non-empty, the count at 1 and both sizes at 1080 by 720 dp, so setCodeId
     * is the only call a valid build needs.
     */
    public static class Builder {

        String adPlatform = "ttad";
        String codeId;
        boolean supportDeepLink;

        int adCount = 1;
        int orientation;
        int expressWidth = 1080;
        int expressHeight = 720;
        int acceptWidth = 1080;
        int acceptHeight = 720;

        public Builder() {

        }

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setAdPlatform(String adPlatform) {
            this.adPlatform = adPlatform;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            this.supportDeepLink = supportDeepLink;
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

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * Trace: new Builder().build() leaves codeId null, isValidSlot returns false, and an
         * IllegalStateException is thrown whose message ends with the slot's toString.
         * setAdPlatform("") fails the same way even with a code id set.
         */
        public AdInterstitialSlot build() {
            AdInterstitialSlot slot = new AdInterstitialSlot();
            slot.adPlatform = adPlatform;
            slot.codeId = codeId;
            slot.supportDeepLink = supportDeepLink;
            slot.adCount = adCount;
            slot.orientation = orientation;
            slot.expressWidth = expressWidth;
            slot.expressHeight = expressHeight;
            slot.acceptWidth = acceptWidth;
            slot.acceptHeight = acceptHeight;
            // The check runs only after every field is copied, because isValidSlot reads the
            // slot's own fields, not the builder's.
            if (slot.isValidSlot()){
                return slot;
            }else {
                throw new IllegalStateException("AdInterstitialSlot is not valid!\n" + slot.toString());
            }
        }
    }
}
