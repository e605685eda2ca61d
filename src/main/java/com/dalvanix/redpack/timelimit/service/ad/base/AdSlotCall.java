package com.dalvanix.redpack.timelimit.service.ad.base;

/**
 * 广告插槽call
 */
public interface AdSlotCall {
    /**
     * 广告平台
     *
     * @return 平台名称
     */
    String platform();
}
