/*
 * Serializable record of one listed app: numeric id, name, description, package name and download
 * URL, readable only through getters. Unset strings read null and an unset id reads 0.
 */
package com.dalvanix.redpack.timelimit.vo;

import java.io.Serializable;

/**
 * One app on the app wall.
 */
public class GameListVo implements Serializable {

    private int id;                 // 编号
    private String name;            // 名称
    private String content;         // 介绍
    private String packageName;     // 包名
    private String url;             // 下载地址

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }
}
