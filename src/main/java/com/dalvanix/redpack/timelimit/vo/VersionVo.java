package com.dalvanix.redpack.timelimit.vo;

import java.io.Serializable;

/**
 * The version check's reply: whether this build must be updated, and the newest version.
 */
public class VersionVo implements Serializable {

    private boolean needUpdate;     // 是否需要更新
    private VersionBean version;    // 最新版本

    /**
     * Named get, not is, so callers use getNeedUpdate.
     */
    public boolean getNeedUpdate() {
        return needUpdate;
    }

    public VersionBean getVersion() {
        return version;
    }

    public static class VersionBean implements Serializable {
        private String versionId;   // 版本号
        private String content;     // 更新说明
        /**
         * Handed to AppUpdateUtil for download when update is tapped.
         */
        private String url;         // 下载地址
        /**
         * Any other value lets the user close the popup, which VersionUpgradeUtils allows.
         */
        private int state;          // 1 强制更新

        public String getVersionId() {
            return versionId;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public int getState() {
            return state;
        }
    }
}
