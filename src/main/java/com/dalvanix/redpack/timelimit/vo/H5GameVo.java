/*
 * Describes one HTML5 game activity: its screen orientation, URL, floating-ball flag, game id,
 * timed-task settings, whether it has been played, and its title. Only gameId and url can be
 * changed through methods; every other field keeps its Java default (0, false or null) unless it
 * is filled by means other than this class's methods.
 */
package com.dalvanix.redpack.timelimit.vo;

/**
 * @Description: HTML5游戏活动
 */
public final class H5GameVo {

    /**
     * Stored as a plain int; this class gives its values no meaning.
     */
    private int orientation;
    private String url;
    private boolean showBall;

    private String gameId;
    /**
     * The task and cycle settings are plain ints that default to 0 when absent, so a caller cannot
     * tell a zero from a missing value.
     */
    private int taskType;
    private int circleTime;
    private int circleMax;
    private int circleUCoin;

    private boolean hasPlayed;

    private String gameTitle;


    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * The boolean getters use a get prefix rather than is.
     */
    public boolean getShowBall() {
        return showBall;
    }

    public String getGameId() {
        return gameId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getCircleTime() {
        return circleTime;
    }

    public int getCircleMax() {
        return circleMax;
    }

    public int getCircleUCoin() {
        return circleUCoin;
    }

    public int getTaskType() {
        return taskType;
    }

    public boolean getHasPlayed() {
        return hasPlayed;
    }

    public String getGameTitle() {
        return gameTitle;
    }
}
