package com.dalvanix.redpack.timelimit.service.ad.banner;

/**
 * 广告横幅渲染器
 */
public interface AdBannerRender {

    /**
     * 渲染广告
     */
    void render();
}
