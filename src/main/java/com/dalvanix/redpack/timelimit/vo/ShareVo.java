package com.dalvanix.redpack.timelimit.vo;

import java.io.Serializable;

/**
 * What to share: type 0 text, 1 web page, 2 poster.
 */
public class ShareVo implements Serializable {

    /**
     * An int, so a reply without a type reads 0, which is plain text.
     */
    private int type;             // 分享方式
    private String title;         // 标题
    private String content;       // 内容
    private String url;           // 链接

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
