package com.dalvanix.redpack.timelimit.vo;

import java.io.Serializable;

/**
 * The home page's middle banner switch.
 */
public class HomeBannerVo implements Serializable {

    /**
     * An int, so a reply without a status leaves 0.
     */
    private int status;           // 状态

    public void setStatus(int status) {
        this.status = status;
    }
}
