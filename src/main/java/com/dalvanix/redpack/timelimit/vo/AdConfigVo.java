/*
 * Mutable holder of ad-placement settings for two ad platforms. It stores which platform to try
 * first, reward-video code ids for several app scenes, bottom information-feed code ids,
 * unlock-screen reward-video ids, splash switches and each platform's app id. Every value is a
 * String that is set and read through plain accessors with no checks. Unset fields stay null, so
 * callers must handle a missing id.
 */
package com.dalvanix.redpack.timelimit.vo;

public class AdConfigVo {
    /**
     * Kept as raw text; this class never compares it to any platform value.
     */
    private String adPlatformFrist;//首要推荐值
    /**
     * GDT reward-video ids, one per scene: red packet, sign-in, turntable, result and speed-up,
     * five in all.
     */
    private String rvGDTCodeIdRedpack;//激励视频红包--广点通
    private String rvGDTCodeIdSign;//激励视频签到--广点通
    private String rvGDTCodeIdTurnTable;//激励视频大转盘--广点通
    private String rvGDTCodeIdResult;//激励视频结果--广点通
    private String rvGDTCodeIdSpeed;//激励视频加速--广点通

    /**
     * Toutiao counterparts of the five GDT reward-video ids above; the speed-up field is spelled
     * rvTtCodeIdSpeed, with different casing from its siblings.
     */
    private String rvTTCodeIdRedpack;//激励视频红包
    private String rvTTCodeIdSign;//激励视频签到
    private String rvTTCodeIdTurnTable;//激励视频大转盘
    private String rvTTCodeIdResult;//激励视频结果
    private String rvTtCodeIdSpeed;//激励视频加速

    /**
     * GDT banner ids for six scenes, the five reward scenes plus balance.
     */
    private String informationGDTCodeIdRedpack;//广点通激励视频红包底部banner
    private String informationGDTCodeIdResult;//广点通激励视频结果底部banner
    private String informationGDTCodeIdSign;//广点通激励视频签到底部banner
    private String informationGDTCodeIdBalance;//广点通激励视频余额底部banner
    private String informationGDTCodeIdTurnTable;//广点通激励视频大转盘底部banner
    private String informationGDTCodeIdSpeed;//广点通激励视频加速底部banner

    /**
     * The unlock-screen ids form their own pair, one per platform, separate from the scene groups.
     */
    private String rvGDTCodeIdUnlock;//广点通激励视频屏保代码
    private String rvTtCodeIdUnlock;//头条激励视屏屏保代码

    /**
     * Toutiao banner ids for the same six scenes as the GDT banner group.
     */
    private String informationTTCodeIdRedpack;//头条红包激励视频底部banner
    private String informationTTCodeIdResult;//头条激励视频结果底部banner
    private String informationTTCodeIdSign;//头条激励视频签到底部banner
    private String informationTTCodeIdBalance;//头条激励视频余额底部banner
    private String informationTTCodeIdTurnTable;//头条大转盘底部banner
    private String informationTTCodeIdSpeed;//头条激励视频加速底部banner

    /**
     * The splash switches are Strings, not booleans, so callers must compare text to decide
     * whether a splash screen is enabled.
     */
    private String splashGDT;//广点通启动页开关
    private String splashTT;//穿山甲启动页开关
    /**
     * Per-platform app ids, as opposed to the per-placement code ids above.
     */
    private String appIdGDT;//广点通ID
    private String appIdTT;//穿山甲ID


    public String getAdPlatformFrist() {
        return adPlatformFrist;
    }

    public void setAdPlatformFrist(String adPlatformFrist) {
        this.adPlatformFrist = adPlatformFrist;
    }

    public String getRvGDTCodeIdRedpack() {
        return rvGDTCodeIdRedpack;
    }

    public void setRvGDTCodeIdRedpack(String rvGDTCodeIdRedpack) {
        this.rvGDTCodeIdRedpack = rvGDTCodeIdRedpack;
    }

    public String getRvGDTCodeIdSign() {
        return rvGDTCodeIdSign;
    }

    public void setRvGDTCodeIdSign(String rvGDTCodeIdSign) {
        this.rvGDTCodeIdSign = rvGDTCodeIdSign;
    }

    public String getRvGDTCodeIdTurnTable() {
        return rvGDTCodeIdTurnTable;
    }

    public void setRvGDTCodeIdTurnTable(String rvGDTCodeIdTurnTable) {
        this.rvGDTCodeIdTurnTable = rvGDTCodeIdTurnTable;
    }

    public String getRvGDTCodeIdResult() {
        return rvGDTCodeIdResult;
    }

    public void setRvGDTCodeIdResult(String rvGDTCodeIdResult) {
        this.rvGDTCodeIdResult = rvGDTCodeIdResult;
    }

    public String getRvGDTCodeIdSpeed() {
        return rvGDTCodeIdSpeed;
    }

    public void setRvGDTCodeIdSpeed(String rvGDTCodeIdSpeed) {
        this.rvGDTCodeIdSpeed = rvGDTCodeIdSpeed;
    }

    /**
     * Accessors for the rvTT fields are named with Tt, for example getRvTtCodeIdRedpack, so a
     * search by field name will not find them.
     */
    public String getRvTtCodeIdRedpack() {
        return rvTTCodeIdRedpack;
    }

    public void setRvTtCodeIdRedpack(String rvTtCodeIdRedpack) {
        this.rvTTCodeIdRedpack = rvTtCodeIdRedpack;
    }

    public String getRvTtCodeIdSign() {
        return rvTTCodeIdSign;
    }

    public void setRvTtCodeIdSign(String rvTtCodeIdSign) {
        this.rvTTCodeIdSign = rvTtCodeIdSign;
    }

    public String getRvTtCodeIdTurnTable() {
        return rvTTCodeIdTurnTable;
    }

    public void setRvTtCodeIdTurnTable(String rvTtCodeIdTurnTable) {
        this.rvTTCodeIdTurnTable = rvTtCodeIdTurnTable;
    }

    public String getRvTtCodeIdResult() {
        return rvTTCodeIdResult;
    }

    public void setRvTtCodeIdResult(String rvTtCodeIdResult) {
        this.rvTTCodeIdResult = rvTtCodeIdResult;
    }

    /**
     * Unlike the other four, this pair maps to a field whose name also uses Tt.
     */
    public String getRvTtCodeIdSpeed() {
        return rvTtCodeIdSpeed;
    }

    public void setRvTtCodeIdSpeed(String rvTtCodeIdSpeed) {
        this.rvTtCodeIdSpeed = rvTtCodeIdSpeed;
    }

    public String getInformationGDTCodeIdRedpack() {
        return informationGDTCodeIdRedpack;
    }

    public void setInformationGDTCodeIdRedpack(String informationGDTCodeIdRedpack) {
        this.informationGDTCodeIdRedpack = informationGDTCodeIdRedpack;
    }

    public String getInformationGDTCodeIdResult() {
        return informationGDTCodeIdResult;
    }

    public void setInformationGDTCodeIdResult(String informationGDTCodeIdResult) {
        this.informationGDTCodeIdResult = informationGDTCodeIdResult;
    }

    public String getInformationGDTCodeIdSign() {
        return informationGDTCodeIdSign;
    }

    public void setInformationGDTCodeIdSign(String informationGDTCodeIdSign) {
        this.informationGDTCodeIdSign = informationGDTCodeIdSign;
    }

    public String getInformationGDTCodeIdBalance() {
        return informationGDTCodeIdBalance;
    }

    public void setInformationGDTCodeIdBalance(String informationGDTCodeIdBalance) {
        this.informationGDTCodeIdBalance = informationGDTCodeIdBalance;
    }

    public String getInformationGDTCodeIdTurnTable() {
        return informationGDTCodeIdTurnTable;
    }

    public void setInformationGDTCodeIdTurnTable(String informationGDTCodeIdTurnTable) {
        this.informationGDTCodeIdTurnTable = informationGDTCodeIdTurnTable;
    }

    public String getInformationGDTCodeIdSpeed() {
        return informationGDTCodeIdSpeed;
    }

    public void setInformationGDTCodeIdSpeed(String informationGDTCodeIdSpeed) {
        this.informationGDTCodeIdSpeed = informationGDTCodeIdSpeed;
    }

    /**
     * The informationTT fields likewise use Tt accessor names, such as
     * getInformationTtCodeIdRedpack.
     */
    public String getInformationTtCodeIdRedpack() {
        return informationTTCodeIdRedpack;
    }

    public void setInformationTtCodeIdRedpack(String informationTtCodeIdRedpack) {
        this.informationTTCodeIdRedpack = informationTtCodeIdRedpack;
    }

    public String getInformationTtCodeIdResult() {
        return informationTTCodeIdResult;
    }

    public void setInformationTtCodeIdResult(String informationTtCodeIdResult) {
        this.informationTTCodeIdResult = informationTtCodeIdResult;
    }

    public String getInformationTtCodeIdSign() {
        return informationTTCodeIdSign;
    }

    public void setInformationTtCodeIdSign(String informationTtCodeIdSign) {
        this.informationTTCodeIdSign = informationTtCodeIdSign;
    }

    public String getInformationTtCodeIdBalance() {
        return informationTTCodeIdBalance;
    }

    public void setInformationTtCodeIdBalance(String informationTtCodeIdBalance) {
        this.informationTTCodeIdBalance = informationTtCodeIdBalance;
    }

    public String getInformationTtCodeIdTurnTable() {
        return informationTTCodeIdTurnTable;
    }

    public void setInformationTtCodeIdTurnTable(String informationTtCodeIdTurnTable) {
        this.informationTTCodeIdTurnTable = informationTtCodeIdTurnTable;
    }

    public String getInformationTtCodeIdSpeed() {
        return informationTTCodeIdSpeed;
    }

    public void setInformationTtCodeIdSpeed(String informationTtCodeIdSpeed) {
        this.informationTTCodeIdSpeed = informationTtCodeIdSpeed;
    }

    public String getRvGDTCodeIdUnlock() {
        return rvGDTCodeIdUnlock;
    }

    public void setRvGDTCodeIdUnlock(String rvGDTCodeIdUnlock) {
        this.rvGDTCodeIdUnlock = rvGDTCodeIdUnlock;
    }

    /**
     * The unlock pair is declared separately from the other reward-video groups, but its accessors
     * follow the same Tt naming.
     */
    public String getRvTtCodeIdUnlock() {
        return rvTtCodeIdUnlock;
    }

    public void setRvTtCodeIdUnlock(String rvTtCodeIdUnlock) {
        this.rvTtCodeIdUnlock = rvTtCodeIdUnlock;
    }

    /**
     * Returns the stored text unchanged; null when never set.
     */
    public String getSplashGDT() {
        return splashGDT;
    }

    public void setSplashGDT(String splashGDT) {
        this.splashGDT = splashGDT;
    }

    public String getSplashTT() {
        return splashTT;
    }

    public void setSplashTT(String splashTT) {
        this.splashTT = splashTT;
    }

    public String getAppIdGDT() {
        return appIdGDT;
    }

    public void setAppIdGDT(String appIdGDT) {
        this.appIdGDT = appIdGDT;
    }

    public String getAppIdTT() {
        return appIdTT;
    }

    public void setAppIdTT(String appIdTT) {
        this.appIdTT = appIdTT;
    }
}
