package com.dalvanix.redpack.timelimit.vo;

import java.io.Serializable;

/**
 * What an opened red packet paid: coins and tickets, as numbers in text.
 */
public class RedenvelopeMsgVo implements Serializable {

    /**
     * Both amounts are text, so parse them before doing sums; either may be null.
     */
    private String money;         // 金币
    private String ticket;        // 兑换券

    public String getMoney() {
        return money;
    }

    public String getTicket() {
        return ticket;
    }
}
