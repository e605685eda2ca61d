package com.dalvanix.redpack.timelimit.service.ad.base;

/**
 * 广告平台常量
 */
public interface AdConsts {

    /**
     * 穿山甲
     */
    String AD_PLATFORM_TT = "ttad";

    /**
     * 腾讯
     */
    String AD_PLATFORM_GDT = "gdtad";
}
