package com.dalvanix.redpack.timelimit.vo;

import java.io.Serializable;
import java.util.List;

/**
 * The home page's configuration: which buttons show, the app mode, the turntable game and the
 * rating prompt's switch.
 */
public class HomeButtonVo implements Serializable {

    /**
     * Only 1 goes straight to the home page.
     */
    private int appMode;                // 1 直接进入首页
    /**
     * Null when the reply lists no buttons.
     */
    private List<String> buttonConfig;  // 显示的按钮
    private String feedBackUrl;         // 反馈地址
    private int turnTableType;          // 大转盘类型
    private String url;                 // 大转盘地址
    private String appName;             // 大转盘名称
    private String appIcon;             // 大转盘图标
    /**
     * Only 1 shows the rating prompt; an unset value reads 0, which hides it.
     */
    private int markSwitch;             // 1 显示评分

    public int getAppMode() {
        return appMode;
    }

    public List<String> getButtonConfig() {
        return buttonConfig;
    }

    public String getFeedBackUrl() {
        return feedBackUrl;
    }

    public int getTurnTableType() {
        return turnTableType;
    }

    public String getUrl() {
        return url;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public int getMarkSwitch() {
        return markSwitch;
    }
}
