package com.dalvanix.redpack.timelimit.vo;

import java.io.Serializable;

public class HomeBannerVo implements Serializable {
}
