package com.dalvanix.redpack.timelimit.vo;

import java.io.Serializable;

/**
 * A speed-up's result: the time taken off (-1 halved) and the red packet after it.
 */
public class SpeedVo implements Serializable {

    /**
     * -1 means the wait was halved. Any other value is the milliseconds taken off.
     */
    private long speedTime;       // 加速毫秒
    private RedpackBean redpack;  // 加速后的红包

    public long getSpeedTime() {
        return speedTime;
    }

    public RedpackBean getRedpack() {
        return redpack;
    }

    /**
     * Has the same fields as RedpackMessageVo.
     */
    public static class RedpackBean extends RedpackMessageVo {
    }
}
