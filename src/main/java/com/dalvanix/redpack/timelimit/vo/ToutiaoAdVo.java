/*
 * Holds ad objects for Toutiao placements so they can be prepared in one place and shown in
 * another. It keeps five reward-video sources, for the red packet, its result, sign-in, the
 * turntable and the turntable result, and six information-feed views for the red packet, speed-up
 * red packet, red packet result, sign-in, balance and turntable screens. It has only plain fields
 * with getters and setters, and no loading, expiry or clearing logic. Unfilled slots stay null, so
 * every caller must null-check before playing a video or attaching a view.
 */
package com.dalvanix.redpack.timelimit.vo;

import android.view.View;

import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoSource;

public class ToutiaoAdVo {

    /**
     * The red packet and its result screen have separate reward-video slots, so filling one does
     * not fill the other.
     */
    private AdRewardVideoSource redPackVideo;
    private AdRewardVideoSource redPackResultVideo;
    private AdRewardVideoSource signVideo;
    /**
     * The turntable also has a separate result slot; the sign-in scene has only one video slot.
     */
    private AdRewardVideoSource rotarlTableVideo;
    private AdRewardVideoSource rotarlTableResultVideo;



    /**
     * Feed slots are typed as plain android.view.View, so any view the ad library returns can be
     * stored without casting.
     */
    private View redPackInformationView;
    private View speedRedPackInformationView;
    private View redPackResultInformationView;
    private View signInformationView;
    private View balanceInformationView;
    /**
     * The turntable feed view is separate from the two turntable video sources above.
     */
    private View rotarlTableInformationView;


    public AdRewardVideoSource getRedPackVideo() {
        return redPackVideo;
    }

    public void setRedPackVideo(AdRewardVideoSource redPackVideo) {
        this.redPackVideo = redPackVideo;
    }

    public AdRewardVideoSource getRedPackResultVideo() {
        return redPackResultVideo;
    }

    public void setRedPackResultVideo(AdRewardVideoSource redPackResultVideo) {
        this.redPackResultVideo = redPackResultVideo;
    }

    public AdRewardVideoSource getSignVideo() {
        return signVideo;
    }

    public void setSignVideo(AdRewardVideoSource signVideo) {
        this.signVideo = signVideo;
    }

    public AdRewardVideoSource getRotarlTableVideo() {
        return rotarlTableVideo;
    }

    public void setRotarlTableVideo(AdRewardVideoSource rotarlTableVideo) {
        this.rotarlTableVideo = rotarlTableVideo;
    }

    public AdRewardVideoSource getRotarlTableResultVideo() {
        return rotarlTableResultVideo;
    }

    public void setRotarlTableResultVideo(AdRewardVideoSource rotarlTableResultVideo) {
        this.rotarlTableResultVideo = rotarlTableResultVideo;
    }

    public View getRedPackInformationView() {
        return redPackInformationView;
    }

    public void setRedPackInformationView(View redPackInformationView) {
        this.redPackInformationView = redPackInformationView;
    }

    public View getSpeedRedPackInformationView() {
        return speedRedPackInformationView;
    }

    public void setSpeedRedPackInformationView(View speedRedPackInformationView) {
        this.speedRedPackInformationView = speedRedPackInformationView;
    }

    public View getRedPackResultInformationView() {
        return redPackResultInformationView;
    }

    public void setRedPackResultInformationView(View redPackResultInformationView) {
        this.redPackResultInformationView = redPackResultInformationView;
    }

    public View getSignInformationView() {
        return signInformationView;
    }

    public void setSignInformationView(View signInformationView) {
        this.signInformationView = signInformationView;
    }

    public View getBalanceInformationView() {
        return balanceInformationView;
    }

    public void setBalanceInformationView(View balanceInformationView) {
        this.balanceInformationView = balanceInformationView;
    }

    public View getRotarlTableInformationView() {
        return rotarlTableInformationView;
    }

    public void setRotarlTableInformationView(View rotarlTableInformationView) {
        this.rotarlTableInformationView = rotarlTableInformationView;
    }
}
