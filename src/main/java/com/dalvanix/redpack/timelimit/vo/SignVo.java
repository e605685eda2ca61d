package com.dalvanix.redpack.timelimit.vo;

import java.io.Serializable;
import java.util.List;

/**
 * The 7-day sign-in cycle. todaySignType: 0 not signed, 1 signed and can double, 3 done.
 * todaySn is today's index in the cycle (0 to 6).
 */
public class SignVo implements Serializable {

    private int signCount;                                  // 累计签到天数
    private int todaySignType;                              // 今日签到状态
    /**
     * Index into both lists below: todaySn 2 is the third day.
     */
    private int todaySn;                                    // 今天是第几天
    /**
     * Has the same order as signInfoList, so the same index gives a day's coins and its status.
     */
    private List<SignConfigVoListBean> signConfigVoList;    // 每天的金币
    private List<SignInfoListBean> signInfoList;            // 每天的状态

    public int getSignCount() {
        return signCount;
    }

    public int getTodaySignType() {
        return todaySignType;
    }

    public int getTodaySn() {
        return todaySn;
    }

    public List<SignConfigVoListBean> getSignConfigVoList() {
        return signConfigVoList;
    }

    public List<SignInfoListBean> getSignInfoList() {
        return signInfoList;
    }

    public static class SignConfigVoListBean implements Serializable {
        /**
         * A long, so large coin totals don't overflow.
         */
        private long coin;  // 金币

        public long getCoin() {
            return coin;
        }
    }

    /**
     * status: 0 not signed, 1 signed, 2 missed (can be made up), 3 signed and doubled.
     */
    public static class SignInfoListBean implements Serializable {
        private int status; // 签到状态

        public int getStatus() {
            return status;
        }
    }
}
