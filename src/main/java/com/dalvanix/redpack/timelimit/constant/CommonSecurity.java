/*
 * Gathers the app's shared settings as static fields of one class: server result codes kept as
 * strings, app ids and per-screen ad placement ids, a storage path, user-facing texts, protocol
 * links, short string keys and integer request codes. Most fields are final compile-time
 * constants. successHttp, offLineHttp, place, appPath and errMsg are plain static fields, so any
 * class can reassign them and every later reader sees the change. The only expression that runs is
 * the one building appPath, evaluated once when the class is first loaded.
 */
package com.dalvanix.redpack.timelimit.constant;

import android.os.Environment;

import java.io.File;

/**
 * Holds only static members, so callers use it without an instance. Its static final String and
 * int fields are compile-time constants that get copied into each class that reads them, so
 * changing one means rebuilding those classes too. appPath, by contrast, is computed at run time.
 * For example, with external storage at /sdcard it becomes /sdcard/DownLoad/xshb/, and the
 * trailing separator lets callers append a file name directly.
 */
public class CommonSecurity {
    /**
     * 代表成功
     */
    public static String successHttp = "0";

    /**
     * 用户离线
     */
    public static String offLineHttp = "-40013";

    /**
     * 微信开放平台的appid
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * 穿山甲广告APPID
     */
    public static final String TTAD_APPID = "YOUR_TT_APP_ID";

    /**
     * 广点通广告APPID
     */
    public static final String GDTAD_APPID = "YOUR_GDT_APP_ID";

    /**
     * 红包信息流广点通的ID
     */
    public static final String GDTAD_REDPACK_INFORMATION = "YOUR_GDT_NATIVE_POS_ID";

    /**
     * 领取红包广点通的ID
     */
    public static final String GDTAD_REDBAG_REWARD = "YOUR_GDT_REWARD_POS_ID";

    /**
     * 翻倍奖励广点通的ID
     */
    public static final String GDTAD_RESULT_REWARD = "YOUR_GDT_REWARD_POS_ID";

    /**
     * 结果信息流广点通的ID
     */
    public static final String GDTAD_RESULT_INFORMATION = "YOUR_GDT_NATIVE_POS_ID";

    /**
     * 加速广点通的ID
     */
    public static final String GDTAD_SPEED_REWARD = "YOUR_GDT_REWARD_POS_ID";

    /**
     * 加速信息流广点通的ID
     */
    public static final String GDTAD_SPEED_INFORMATION = "YOUR_GDT_NATIVE_POS_ID";

    /**
     * 解锁广点通的ID
     */
    public static final String GDTAD_UNLOCK_REWARD = "YOUR_GDT_REWARD_POS_ID";

    /**
     * 签到广点通的ID
     */
    public static final String GDTAD_SIGN_REWARD = "YOUR_GDT_REWARD_POS_ID";

    /**
     * 签到信息流广点通的ID
     */
    public static final String GDTAD_SIGN_INFORMATION = "YOUR_GDT_NATIVE_POS_ID";

    /**
     * 大转盘广点通的ID
     */
    public static final String GDTAD_TURNTABLE_REWARD = "YOUR_GDT_REWARD_POS_ID";

    /**
     * 大转盘信息流广点通的ID
     */
    public static final String GDTAD_TURNTABLE_INFORMATION = "YOUR_GDT_NATIVE_POS_ID";

    /**
     * 领取金额广点通的ID
     */
    public static final String GDTAD_BALANCE_INFORMATION = "YOUR_GDT_NATIVE_POS_ID";

    /**
     * 开屏广点通的ID
     */
    public static final String GDTAD_SPLASH = "YOUR_GDT_SPLASH_POS_ID";

    /**
     * 红包信息流穿山甲的ID
     */
    public static final String TT_REDPACK_INFORMATION = "YOUR_TT_NATIVE_CODE_ID";

    /**
     * 领取红包穿山甲的ID
     */
    public static final String TT_REDPACK_REWARD = "YOUR_TT_REWARD_CODE_ID";

    /**
     * 翻倍奖励穿山甲的ID
     */
    public static final String TT_RESULT_REWARD = "YOUR_TT_REWARD_CODE_ID";

    /**
     * 结果信息流穿山甲的ID
     */
    public static final String TT_RESULT_INFORMATION = "YOUR_TT_NATIVE_CODE_ID";

    /**
     * 加速穿山甲的ID
     */
    public static final String TT_SPEED_REWARD = "YOUR_TT_REWARD_CODE_ID";

    /**
     * 加速红包信息流穿山甲的ID
     */
    public static final String TT_SPEED_INFORMATION = "YOUR_TT_NATIVE_CODE_ID";

    /**
     * 解锁穿山甲的ID
     */
    public static final String TT_UNLOCK_REWARD = "YOUR_TT_REWARD_CODE_ID";

    /**
     * 签到穿山甲的ID
     */
    public static final String TT_SIGN_REWARD = "YOUR_TT_REWARD_CODE_ID";

    /**
     * 签到信息流穿山甲的ID
     */
    public static final String TT_SIGN_INFORMATION = "YOUR_TT_NATIVE_CODE_ID";

    /**
     * 大转盘穿山甲的ID
     */
    public static final String TT_TURNTABLE_REWARD = "YOUR_TT_REWARD_CODE_ID";

    /**
     * 大转盘信息流穿山甲的ID
     */
    public static final String TT_TURNTABLE_INFORMATION = "YOUR_TT_NATIVE_CODE_ID";

    /**
     * 领取金额穿山甲的ID
     */
    public static final String TT_BALANCE_INFORMATION = "YOUR_TT_NATIVE_CODE_ID";

    /**
     * 开屏穿山甲的ID
     */
    public static final String TT_SPLASH = "YOUR_TT_SPLASH_CODE_ID";

    /**
     * Non-final and starting at 3. Any class can overwrite it, and because it is not a constant,
     * every read sees the current shared value rather than a copy fixed at build time.
     */
    public static int place = 3;

    /**
     * 应用名称
     */
    public static final String appName = "红包天天抢";

    /**
     * 包名
     */
    public static final String packageName = "com.dalvanix.redpack.timelimit";

    /**
     * 应用存储目录
     */
    public static String appPath = Environment.getExternalStorageDirectory() + File.separator + "DownLoad" + File.separator + "xshb" + File.separator;

    /**
     * 获取红包的错误
     */
    public static String errMsg = "抢红包人数过多，请稍后再试";

    /**
     * 可提现的比例
     */
    public static final int convertible_proportion = 10_000;

    /**
     * 用户协议
     */
    public static final String AGREEMENT_URL = "http://share.vendor.example/app-protocol/protocol.html";

    /**
     * 反馈地址
     */
    public static final String FEEDBACK_URL = "http://feedback.vendor.example/form";

    /**
     * 隐私
     */
    public static final String DECLARATION_URL = "http://share.vendor.example/app-protocol/private.html";

    /**
     * 隐私
     */
    public static final String DECLARATION = "declaration";

    /**
     * 同意
     */
    public static final String AGREE = "agree";

    /**
     * 关闭
     */
    public static final String CLOSE = "close";

    /**
     * 离线广告类
     */
    public static final String OFFLINE = "offline";

    /**
     * 成功广告加载
     */
    public static final String SUCCESS = "success";

    /**
     * 退出广告
     */
    public static final String EXIT = "exit";

    /**
     * 读取广点通红包
     */
    public static final int LOAD_GDT_REDBAG_INFORMATION = 1015;

    /**
     * 读取加速红包信息流
     */
    public static final int LOAD_SPEEDREDBAG_INFORMATION = 1016;

    /**
     * 读取红包结果信息流
     */
    public static final int LOAD_REDBAGRESULT_INFORMATION = 1017;

    /**
     * 读取签到信息流
     */
    public static final int LOAD_SIGN_INFORMATION = 1018;

    /**
     * 读取余额信息流
     */
    public static final int LOAD_BALANCE_INFORMATION = 1019;

    /**
     * 读取红包视频
     */
    public static final int LOAD_REDPACK_VIDEO = 1020;

    /**
     * 读取红包结果
     */
    public static final int LOAD_REDPACK_RESULT_VIDEO = 1021;

    /**
     * 读取签到视频
     */
    public static final int LOAD_SIGN_VIDEO = 1022;

    /**
     * 读取大转盘视频
     */
    public static final int LOAD_ROTARL_TABLE_VIDEO = 1023;

    /**
     * 读取大转盘结果视频
     */
    public static final int LOAD_ROTARL_TABLE_RESULT_VIDEO = 1024;

    /**
     * 读取大转盘信息流
     */
    public static final int LOAD_ROTARL_TABLE_INFORMATION = 1008;

}
