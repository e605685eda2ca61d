package com.dalvanix.redpack.timelimit.vo;

import java.io.Serializable;

public class SignVo implements Serializable {
}
