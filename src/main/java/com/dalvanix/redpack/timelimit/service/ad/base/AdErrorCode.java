/*
 * Fixed ErrorCode constants for ad requests: 400 for an invalid slot, 500 for a malformed ad
 * config and 501 for no ad.
 */
package com.dalvanix.redpack.timelimit.service.ad.base;

import com.obranor.base.ErrorCode;

/**
 * 广告错误码
 */
public interface AdErrorCode {

    ErrorCode SLOT_NOT_VALID = new ErrorCode(400, "slot is not valid!");

    ErrorCode ADCONFIG_FORMAT_WRONG = new ErrorCode(500, "ad config format is wrong!");

    ErrorCode AD_EMPTY = new ErrorCode(501, "ad is empty!");
}
