package com.dalvanix.redpack.timelimit.http;

import java.io.Serializable;

/**
 * The Danka game API's reply envelope: code 0 is success.
 */
public class BaseDanKaBean<T> implements Serializable {

    /**
     * This is an int, unlike BaseResponseBean's String code. Success is 0.
     */
    private int code;   // 结果码
    private String msg; // 提示信息
    private T data;     // 数据

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
