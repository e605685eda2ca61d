/*
 * Plain mutable snapshot of a user's balances and flags: coin and ticket amounts as text, red
 * packet count, money, whether a turntable is available, and a share flag. It holds no logic;
 * values are set and read through the accessors, and unset fields keep their Java defaults.
 */
package com.dalvanix.redpack.timelimit.vo;

public class UserDataVo {

    /**
     * Coin and ticket amounts are Strings rather than numbers, so arithmetic on them needs parsing
     * by the caller.
     */
    private String coin;
    private String ticket;
    private int redbagCount;
    /**
     * Money is a double; rounding and formatting for display are left to callers.
     */
    private double money;
    /**
     * Both flags default to false until set.
     */
    private boolean hasTurnTable;
    private boolean share;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public int getRedbagCount() {
        return redbagCount;
    }

    public void setRedbagCount(int redbagCount) {
        this.redbagCount = redbagCount;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public boolean isHasTurnTable() {
        return hasTurnTable;
    }

    public void setHasTurnTable(boolean hasTurnTable) {
        this.hasTurnTable = hasTurnTable;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }
}
