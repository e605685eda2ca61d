/*
 * Declares the upgrade entry point: given a download url and version details, the implementation
 * reports a String through the callback parameter named path.
 */
package com.dalvanix.redpack.timelimit.service;

import android.content.Context;

import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.vo.VersionVo;

/**
 * 升级服务专用的Service
 */
public interface UpgradeService {
    void beginUpgrade(Context mContext, String url, VersionVo.VersionBean versionBean, Callback1<String> path);
}
