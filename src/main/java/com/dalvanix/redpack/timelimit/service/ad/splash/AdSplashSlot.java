/*
 * Holds the request settings for a splash ad: a load timeout in milliseconds and the accepted
 * width and height in dp, plus the code id, platform and deep-link flag from BaseAdSlot. Only
 * Builder.build() creates one. It copies the builder's fields and throws IllegalStateException
 * unless codeId and adPlatform are both non-empty.
 */
package com.dalvanix.redpack.timelimit.service.ad.splash;

import com.dalvanix.redpack.timelimit.service.ad.base.BaseAdSlot;
import com.dalvanix.redpack.timelimit.utils.StringUtil;

/**
 * 开屏广告
 */
public class AdSplashSlot extends BaseAdSlot {


    // 开屏的超时时间
    private int timeOut;  //单位毫秒
    //请求的广告宽高，单位dp。
    private int acceptWidth;
    private int acceptHeight;

    private AdSplashSlot(){}

    public int getAcceptWidth() {
        return acceptWidth;
    }
    public int getAcceptHeight() {
        return acceptHeight;
    }
    public int getTimeOut() {
        return timeOut;
    }


    @Override
    public boolean isValidSlot() {
        return !StringUtil.isNullOrEmpty(codeId) && !StringUtil.isNullOrEmpty(adPlatform);
    }

    @Override
    public String toString() {
        return "AdSplashSlot{" +
                "timeOut=" + timeOut +
                ", acceptWidth=" + acceptWidth +
                ", acceptHeight=" + acceptHeight +
                ", adPlatform='" + adPlatform + '\'' +
                ", codeId='" + codeId + '\'' +
                ", supportDeepLink=" + supportDeepLink +
                '}';
    }

    public static class Builder  {
        String adPlatform = "ttad";
        String codeId;
        boolean supportDeepLink;

        /**
         * The Builder offers no setter for timeOut, so a slot built through its setters gets this
         * 3000 ms value.
         */
        int timeOut = 3000;
        /**
         * Width and height default to 0 and build does not check them, so an unset size reaches
         * the slot as 0.
         */
        int acceptWidth;
        int acceptHeight;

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
        public Builder setAcceptWidth(int acceptWidth) {
            this.acceptWidth = acceptWidth;
            return this;
        }
        public Builder setAcceptHeight(int acceptHeight) {
            this.acceptHeight = acceptHeight;
            return this;
        }
        public AdSplashSlot build() {
            AdSplashSlot slot = new AdSplashSlot();
            slot.timeOut = timeOut;
            slot.codeId = codeId;
            slot.adPlatform = adPlatform;
            slot.supportDeepLink = supportDeepLink;
            slot.acceptWidth = acceptWidth;
            slot.acceptHeight = acceptHeight;
            // Example: setCodeId("s") alone gives a valid slot with timeOut 3000, both sizes 0 and
            // the default platform. Without a code id, the thrown message lists every field
            // through toString.
            if (slot.isValidSlot()){
                return slot;
            }else {
                throw new IllegalStateException("AdSplashSlot is not valid!\n" + slot.toString());
            }
        }


    }
}
