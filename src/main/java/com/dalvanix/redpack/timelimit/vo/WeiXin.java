package com.dalvanix.redpack.timelimit.vo;

import java.io.Serializable;

/**
 * WeChat's answer, handed on through EventBus: msg names the event ("登录回调" for login), code
 * is the auth code.
 */
public class WeiXin implements Serializable {

    /**
     * WXEntryActivity posts 登录回调 for a granted login and 登录失败 for anything else.
     */
    private String msg;     // 事件
    /**
     * Null for every event except a granted login.
     */
    private String code;    // 授权码

    public WeiXin(String msg, String code) {
        this.msg = msg;
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }
}
