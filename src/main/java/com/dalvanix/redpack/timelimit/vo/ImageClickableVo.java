/*
 * Serializable holder of a single flag saying whether an image may be clicked. The field is
 * public, so it can be read or written directly as well as through the accessors.
 */
package com.dalvanix.redpack.timelimit.vo;

import java.io.Serializable;

public class ImageClickableVo implements Serializable {

    public ImageClickableVo(boolean ifClickable) {
        this.ifClickable = ifClickable;
    }

    public boolean ifClickable;

    public boolean isIfClickable() {
        return ifClickable;
    }

    public void setIfClickable(boolean ifClickable) {
        this.ifClickable = ifClickable;
    }
}
