package com.dalvanix.redpack.timelimit.vo;

import java.io.Serializable;

public class RedenvelopeMsgVo implements Serializable {
}
