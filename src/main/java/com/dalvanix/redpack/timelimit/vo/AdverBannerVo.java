package com.dalvanix.redpack.timelimit.vo;

import java.io.Serializable;

/**
 * The splash reply: status 0 own image ad, 1 GDT, 3 Pangle, 2 none (straight to home).
 */
public class AdverBannerVo implements Serializable {

    /**
     * An int, so a reply without a status leaves 0, the own image ad.
     */
    private int status;             // 开屏类型
    /**
     * Meaningful only when status is 0.
     */
    private BannerBean banner;      // 自有广告

    public int getStatus() {
        return status;
    }

    public BannerBean getBanner() {
        return banner;
    }

    public static class BannerBean implements Serializable {
        private String imgUrl;      // 图片地址
        private String url;         // 下载地址
        private String icon;        // 应用图标
        private String title;       // 应用名称

        public String getImgUrl() {
            return imgUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }
}
