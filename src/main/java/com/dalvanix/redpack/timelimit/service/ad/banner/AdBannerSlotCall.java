package com.dalvanix.redpack.timelimit.service.ad.banner;

import com.obranor.base.ErrorCode;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.service.ad.base.AdSlotCall;

import java.util.List;

/**
 * 广告Banner Slot
 */
public interface AdBannerSlotCall extends AdSlotCall {

    /**
     * 广告加载
     *
     * @param call 回调
     */
    AdBannerSlotCall onAdLoad(Callback1<List<AdBannerSource>> call);

    /**
     * 广告请求失败
     *
     * @param call 回调
     * @return this
     */
    AdBannerSlotCall onAdError(Callback1<ErrorCode> call);
}
