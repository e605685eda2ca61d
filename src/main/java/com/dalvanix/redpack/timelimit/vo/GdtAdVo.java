/*
 * Holds GDT native express ad views, one per slot in the app's screens, so a view loaded in one
 * place can be handed to the screen that shows it. There is one ad-page view for the red packet
 * reward flow and several bottom information-feed views for the speed-up, result, sign-in, balance
 * and turntable screens. Each setter only replaces the reference, so releasing a replaced view is
 * up to the caller. Fields start as null, and getters return null until the matching setter runs.
 */
package com.dalvanix.redpack.timelimit.vo;

import com.qq.e.ads.nativ.NativeExpressADView;

public class GdtAdVo {
    /**
     * The only slot here for the reward ad page itself; the others are all information-feed slots.
     */
    private NativeExpressADView redbagAdView;//红包激励视频广告页view
    private NativeExpressADView speedRedbagInformationView;//加速红包页底部信息流view
    private NativeExpressADView redpackResultInformationView;//红包激励视频完成后信息流

    /**
     * Slots for the feed shown after the sign-in reward video and the one under the balance
     * screen.
     */
    private NativeExpressADView signInformationView;//签到激励视频完成后信息流
    private NativeExpressADView balanceInformationView;//余额底部信息流view

    /**
     * Feed view for the turntable screen; the name is kept as spelled because the accessors use
     * it.
     */
    private NativeExpressADView rotarlTableInformationView;//大转盘信息流view

    public NativeExpressADView getRedbagAdView() {
        return redbagAdView;
    }

    public void setRedbagAdView(NativeExpressADView redbagAdView) {
        this.redbagAdView = redbagAdView;
    }

    public NativeExpressADView getSpeedRedbagInformationView() {
        return speedRedbagInformationView;
    }

    public void setSpeedRedbagInformationView(NativeExpressADView speedRedbagInformationView) {
        this.speedRedbagInformationView = speedRedbagInformationView;
    }

    public NativeExpressADView getRedpackResultInformationView() {
        return redpackResultInformationView;
    }

    public void setRedpackResultInformationView(NativeExpressADView redpackResultInformationView) {
        this.redpackResultInformationView = redpackResultInformationView;
    }

    public NativeExpressADView getSignInformationView() {
        return signInformationView;
    }

    public void setSignInformationView(NativeExpressADView signInformationView) {
        this.signInformationView = signInformationView;
    }

    public NativeExpressADView getBalanceInformationView() {
        return balanceInformationView;
    }

    public void setBalanceInformationView(NativeExpressADView balanceInformationView) {
        this.balanceInformationView = balanceInformationView;
    }

    public NativeExpressADView getRotarlTableInformationView() {
        return rotarlTableInformationView;
    }

    public void setRotarlTableInformationView(NativeExpressADView rotarlTableInformationView) {
        this.rotarlTableInformationView = rotarlTableInformationView;
    }
}
