package com.dalvanix.redpack.timelimit.service.ad.information;

import com.obranor.base.ErrorCode;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.service.ad.base.AdSlotCall;

import java.util.List;

/**
 * 信息流广告 Slot
 */
public interface AdInformationSlotCall extends AdSlotCall {

    /**
     * 广告加载
     *
     * @param call 回调
     */
    AdInformationSlotCall onAdLoad(Callback1<List<AdInformationSource>> call);

    /**
     * 广告请求失败
     *
     * @param call 回调
     * @return this
     */
    AdInformationSlotCall onAdError(Callback1<ErrorCode> call);
}
