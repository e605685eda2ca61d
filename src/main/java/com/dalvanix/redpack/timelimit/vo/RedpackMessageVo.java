package com.dalvanix.redpack.timelimit.vo;

import java.io.Serializable;

/**
 * One red packet position on the home page: status 0 locked, 1 ready to open, 2 counting down to openTime.
 */
public class RedpackMessageVo implements Serializable {

    private int position;         // 位置
    private int status;           // 状态
    /**
     * Text, not a time value, so parse it with that pattern before comparing.
     */
    private String openTime;      // 开启时间 yyyy-MM-dd HH:mm:ss
    /**
     * Milliseconds: 90000 is a minute and a half. Meaningful when status is 2.
     */
    private long remain;          // 剩余毫秒

    public int getPosition() {
        return position;
    }

    public int getStatus() {
        return status;
    }

    public String getOpenTime() {
        return openTime;
    }

    public long getRemain() {
        return remain;
    }
}
