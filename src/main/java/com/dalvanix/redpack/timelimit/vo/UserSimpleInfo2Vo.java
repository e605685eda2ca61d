package com.dalvanix.redpack.timelimit.vo;

import java.io.Serializable;

public class UserSimpleInfo2Vo implements Serializable {
}
