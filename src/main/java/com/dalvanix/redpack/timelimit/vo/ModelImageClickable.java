/*
 * Same shape as ImageClickableVo: a serializable wrapper around one public clickable flag, set in
 * the constructor and changeable later.
 */
package com.dalvanix.redpack.timelimit.vo;

import java.io.Serializable;

public class ModelImageClickable implements Serializable {

    public ModelImageClickable(boolean ifClickable) {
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
