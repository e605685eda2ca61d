package com.dalvanix.redpack.timelimit.vo;

import java.io.Serializable;

/**
 * The signed-in user in brief: coins, sign-in, WeChat binding and the declaration.
 */
public class UserSimpleInfo2Vo implements Serializable {

    private String uid;           // 用户编号
    private long coin;            // 金币
    private boolean todayHasSign; // 今日签到状态
    private String openId;        // 微信openid
    private String avatarUrl;     // 微信头像
    /**
     * Booleans missing from the reply read false: not signed today, not agreed.
     */
    private boolean agreedProtocol; // 是否同意免责声明

    public String getUid() {
        return uid;
    }

    public long getCoin() {
        return coin;
    }

    public boolean isTodayHasSign() {
        return todayHasSign;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isAgreedProtocol() {
        return agreedProtocol;
    }
}
