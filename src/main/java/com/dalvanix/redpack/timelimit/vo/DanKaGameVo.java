/*
 * Serializable holder for a list of games, each a name and a game URL, readable only through
 * getters; the list has no initializer, so getList can return null.
 */
package com.dalvanix.redpack.timelimit.vo;

import java.io.Serializable;
import java.util.List;

/**
 * The Danka egg games on offer.
 */
public class DanKaGameVo implements Serializable {

    private List<GameBean> list;    // 游戏列表

    public List<GameBean> getList() {
        return list;
    }

    public static class GameBean implements Serializable {
        private String name;        // 名称
        private String url;         // 游戏地址

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
