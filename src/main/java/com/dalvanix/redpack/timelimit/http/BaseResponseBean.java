package com.dalvanix.redpack.timelimit.http;

import java.io.Serializable;

/**
 * The server's reply envelope {code, msg, data}; code "0" is success.
 */
public class BaseResponseBean<T> implements Serializable {

    /**
     * Gson fills these fields, so any field absent from the reply stays null.
     */
    private String code;    // 结果码
    private String msg;     // 提示信息
    private T data;         // 数据

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
