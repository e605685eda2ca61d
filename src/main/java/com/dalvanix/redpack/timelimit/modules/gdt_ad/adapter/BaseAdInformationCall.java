/*
 * Holds an information ad request's load and error callbacks behind chainable setters that return
 * this; GdtAdInformationCall fires them. Setting a callback again replaces the earlier one.
 */
package com.dalvanix.redpack.timelimit.modules.gdt_ad.adapter;

import com.obranor.base.ErrorCode;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationSlotCall;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationSource;

import java.util.List;

public class BaseAdInformationCall implements AdInformationSlotCall {

    protected Callback1<ErrorCode> onAdErrorCallback;
    protected Callback1<List<AdInformationSource>> onAdLoadCallback;

    @Override
    public String platform() {
        return "ttad";
    }

    @Override
    public AdInformationSlotCall onAdError(Callback1<ErrorCode> callback1) {
        this.onAdErrorCallback = callback1;
        return this;
    }

    @Override
    public AdInformationSlotCall onAdLoad(Callback1<List<AdInformationSource>> callback1) {
        this.onAdLoadCallback = callback1;
        return this;
    }
}
