/*
 * Read-only serializable record for one tip or notice: id, title, content, link, creation and
 * modification times, and a small icon. There are no setters and no constructor arguments, so
 * values other than the defaults come only from means outside this class's methods. Content and
 * link are typed Object, so callers must check the runtime type before use.
 */
package com.dalvanix.redpack.timelimit.vo;

import java.io.Serializable;

public class TipsVo implements Serializable {

    private int id;                 // 编号
    private String title;           // 标题
    private Object content;         // 内容
    private Object url;             // 链接地址
    /**
     * Times are kept as text and never parsed here, so any ordering or formatting is up to the
     * caller.
     */
    private String createTime;    // 创建时间
    private String modifyTime;    // 修改时间
    private String headImg;         // 提醒小图标

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Object getContent() {
        return content;
    }

    public Object getUrl() {
        return url;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getHeadImg() {
        return headImg;
    }
}
