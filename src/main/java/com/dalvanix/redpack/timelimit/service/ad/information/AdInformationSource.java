package com.dalvanix.redpack.timelimit.service.ad.information;

import android.app.Activity;

import com.dalvanix.redpack.timelimit.base.Callback1;

/**
 * 信息流广告数据源
 */
public interface AdInformationSource {

    /**
     * 设置互动
     *
     * @param interactionListener 互动监听器
     * @return this
     */
    AdInformationSource setInteractionListener(AdInformationInteractionListener interactionListener);

    /**
     * 绑定Dislike动作
     *
     * @param activity activity
     * @param call     点击完后优化选项回调
     * @return this
     */
    AdInformationSource bindDislike(Activity activity, Callback1<String> call);


}
