/*
 * Holds the request settings for an information-stream ad: the code id, platform and deep-link
 * flag from the base class, plus an ad count and one accepted width/height pair. Slots are made
 * through build(). The Builder's chained setters collect the values, and its build() copies them
 * into a new slot that offers only getters.
 */
package com.dalvanix.redpack.timelimit.service.ad.information;

import com.dalvanix.redpack.timelimit.service.ad.base.BaseAdSlot;
import com.dalvanix.redpack.timelimit.utils.StringUtil;

/**
 * 广告坑位类。
 */
public class AdInformationSlot extends BaseAdSlot {

    private int adCount;                //请求广告数量

    private int acceptWidth;

    private int acceptHeight;

    private AdInformationSlot() {
    }

    /**
     * Copies every Builder field. An adPlatform that was never set becomes null here rather than
     * the base class's empty string, and isValidSlot rejects it.
     */
    private AdInformationSlot(Builder builder) {
        this.codeId = builder.codeId;
        this.adCount = builder.adCount;
        this.supportDeepLink = builder.supportDeepLink;
        this.acceptWidth = builder.acceptWidth;
        this.acceptHeight = builder.acceptHeight;
        this.adPlatform = builder.adPlatform;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getAcceptWidth() {
        return acceptWidth;
    }

    public int getAcceptHeight() {
        return acceptHeight;
    }

    /**
     * Valid only when StringUtil.isNullOrEmpty rejects neither codeId nor adPlatform. adCount and
     * the sizes are not checked.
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
                + adPlatform + "', adCount=" + adCount + ", acceptWidth=" + acceptWidth + ", acceptHeight="
                + acceptHeight + "}";
    }

    public static class Builder {
        String codeId;
        boolean supportDeepLink;
        int adCount;
        String adPlatform;
        /**
         * The 600 by 300 defaults apply whenever setAcceptWidth or setAcceptHeight is not called.
         * adCount defaults to 0.
         */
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


        public Builder setAcceptWidth(int acceptWidth) {
            this.acceptWidth = acceptWidth;
            return this;
        }

        public Builder setAcceptHeight(int acceptHeight) {
            this.acceptHeight = acceptHeight;
            return this;
        }

        public AdInformationSlot build() {
            return new AdInformationSlot(this);
        }
    }


}
