package com.dalvanix.redpack.timelimit.vo;

import java.io.Serializable;

/**
 * One withdrawal amount on offer: content in yuan, type 1 arrives at once; chooseType 0 is the selected one.
 */
public class WithdrawalTypeVo implements Serializable {

    /**
     * Text, not a number, so parse it before comparing amounts.
     */
    private String content;       // 金额(元)
    private int type;             // 到账方式
    private int status;              // 1 可用
    /**
     * An unset item reads 0 and so counts as selected. Set another value to clear the selection.
     */
    private int chooseType;       // 0 选中

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getChooseType() {
        return chooseType;
    }

    public void setChooseType(int chooseType) {
        this.chooseType = chooseType;
    }
}
