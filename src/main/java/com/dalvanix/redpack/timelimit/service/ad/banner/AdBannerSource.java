package com.dalvanix.redpack.timelimit.service.ad.banner;

import android.app.Activity;

import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.service.ad.base.AdDownloadListener;

/**
 * 通用广告横幅数据源
 */
public interface AdBannerSource {

    /**
     * 设置下载状态监听器
     *
     * @param listener 监听器
     * @return this
     */
    AdBannerSource setAdDownloadListener(AdDownloadListener listener);

    /**
     * 设置互动
     *
     * @param interactionListener 互动监听器
     * @return 渲染器
     */
    AdBannerRender setInteractionListener(AdBannerInteractionListener interactionListener);

    /**
     * 绑定Dislike动作
     *
     * @param activity activity
     * @param call     点击完后优化选项回调
     * @return this
     */
    AdBannerSource bindDislike(Activity activity, Callback1<String> call);

    /**
     * 设置轮播间隔时间
     *
     * @param intervalTime 时间
     * @return this
     */
    AdBannerSource setSlideIntervalTime(int intervalTime);


}
