package com.dalvanix.redpack.timelimit.service.ad.information;

import android.view.View;

/**
 * 信息流广告互动
 */
public abstract class AdInformationInteractionListener {

    /**
     * 广告显示
     */
    public void onAdShow(String platform, View view, int type) {

    }

    /**
     * 广告点击
     */
    public void onAdClicked(String platform, View view, int type) {

    }

    /**
     * 渲染成功
     *
     * @param view   需要展示的view
     * @param width  view的宽度
     * @param height view的高度
     */
    public void onRenderSuccess(String platform, View view, float width, float height) {

    }

    /**
     * 渲染失败
     *
     * @param view      需要展示的view
     * @param msg       错误信息
     * @param errorCode 错误码
     */
    public void onRenderFail(String platform, View view, String msg, int errorCode) {

    }

}
