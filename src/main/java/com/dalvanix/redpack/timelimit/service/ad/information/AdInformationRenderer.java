package com.dalvanix.redpack.timelimit.service.ad.information;

/**
 * 信息流广告渲染器
 */
public interface AdInformationRenderer {

    /**
     * 渲染广告
     */
    void render();
}
