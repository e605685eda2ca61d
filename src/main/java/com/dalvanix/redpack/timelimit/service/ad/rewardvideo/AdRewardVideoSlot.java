/*
 * Carries the request settings for a reward video ad: how many ads, the reward name and amount,
 * screen orientation, user id and a pass-through extra string, together with the code id, platform
 * and deep-link flag from BaseAdSlot. A caller gets a Builder from the static build(), chains its
 * setters, then calls Builder.build(). That method copies each field and throws unless isValidSlot
 * passes. Unlike the other slots, this one has setters for name, orientation, userId and
 * mediaExtra that change it after it is built. None of them touches the fields isValidSlot reads,
 * so a built slot stays valid.
 */
package com.dalvanix.redpack.timelimit.service.ad.rewardvideo;

import com.dalvanix.redpack.timelimit.service.ad.base.BaseAdSlot;
import com.dalvanix.redpack.timelimit.utils.StringUtil;

//激励视频广告
//此类用于设置广告相关信息，确保 SDK 接口调用成功和广告有效展示。
public final class AdRewardVideoSlot extends BaseAdSlot {
    //广告请求数量
    private int adCount = 0;
    //广告名称
    private String name;
    //激励励金额数量 ,客户端激励身份校验时必传
    private int amount;

    //广告播放时屏幕方向； 竖屏：1，横屏：2，默认为1.
    private int orientation = 1;

    //用户id，media激励方式(服务端激励)时必传
    private String userId;

    //透传参数
    private String mediaExtra;

    private AdRewardVideoSlot(){}

    /**
     * Despite the name, this returns an empty Builder, not a slot. The slot comes from that
     * Builder's own build().
     */
    public static Builder build(){
        return new Builder();
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public void setMediaExtra(String mediaExtra) {
        this.mediaExtra = mediaExtra;
    }

    public int getAdCount() {
        return adCount;
    }
    public String getName() {
        return name;
    }
    public int getAmount() {
        return amount;
    }
    public int getOrientation() {
        return orientation;
    }
    public String getUserId() {
        return userId;
    }
    public String getMediaExtra() {
        return mediaExtra;
    }

    /**
     * Only codeId and adPlatform count. A slot whose amount, userId or adCount is zero or null
     * still passes.
     */
    @Override
    public boolean isValidSlot() {
        return !StringUtil.isNullOrEmpty(codeId) && !StringUtil.isNullOrEmpty(adPlatform);
    }

    @Override
    public String toString() {
        return "AdRewardVideoSlot{" +
                "adCount=" + adCount +
                ", name='" + name + '\'' +
                ", amount=" + amount +
                ", orientation=" + orientation +
                ", userId='" + userId + '\'' +
                ", mediaExtra='" + mediaExtra + '\'' +
                ", adPlatform='" + adPlatform + '\'' +
                ", codeId='" + codeId + '\'' +
                ", supportDeepLink=" + supportDeepLink +
                '}';
    }


    /**
     * Builder: build the AdRewardVideoSlot
     */
    public static class Builder   {

        /**
         * The platform starts non-empty, so a build succeeds once setCodeId is given a non-empty
         * value.
         */
        String adPlatform = "ttad";
        String codeId;
        boolean supportDeepLink;

        /**
         * adCount starts at 0 here and orientation at the slot's own default of 1; build() copies
         * both.
         */
        int adCount;
        String name;
        int amount;
        int orientation = 1;
        String userId;
        String mediaExtra;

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
        /**
         * setRewardName and setRewardAmount fill the slot's name and amount fields, which are read
         * back with getName and getAmount.
         */
        public Builder setRewardName(String name) {
            this.name = name;
            return this;
        }
        public Builder setRewardAmount(int amount) {
            this.amount = amount;
            return this;
        }
        public Builder setUserID(String userId) {
            this.userId = userId;
            return this;
        }
        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }
        public Builder setMediaExtra(String mediaExtra) {
            this.mediaExtra = mediaExtra;
            return this;
        }

        /**
         * Trace: build().setCodeId("c").setRewardAmount(10).build() copies amount 10 and
         * orientation 1 into a slot that passes the codeId check. Leaving out setCodeId makes
         * isValidSlot false, and the IllegalStateException message carries the slot's toString.
         */
        public AdRewardVideoSlot build() {
            AdRewardVideoSlot slot = new AdRewardVideoSlot();
            slot.adPlatform = adPlatform;
            slot.codeId = codeId;
            slot.supportDeepLink = supportDeepLink;
            slot.adCount = adCount;
            slot.name = name;
            slot.amount = amount;
            slot.orientation = orientation;
            slot.userId = userId;
            slot.mediaExtra = mediaExtra;
            if (slot.isValidSlot()){
                return slot;
            }else {
                throw new IllegalStateException("AdRewardVideoSlot is not valid!\n" + slot.toString());
            }
        }



    }
}
