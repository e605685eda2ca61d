package com.dalvanix.redpack.timelimit.vo;

import java.io.Serializable;

public class WithdrawalTypeVo implements Serializable {
}
