package com.dalvanix.redpack.timelimit.service.ad.base;

/**
 * Every callback is an empty default, so a subclass overrides only the events it needs. Unlike the
 * download callbacks, onInstalled and onIdle receive no url or byte counts.
 */
public abstract class AdDownloadListener {

    /**
     * 下载中，会调用多次
     *
     * @param totalBytes 下载总长度
     * @param curBytes   当前已下载长度
     * @param fileName   下载的文件名
     * @param appName    app的名字
     */
    public void onDownloadActive(String url, long totalBytes, long curBytes, String fileName, String appName) {

    }

    /**
     * 下载失败
     *
     * @param totalBytes 下载总长度
     * @param curBytes   下载失败时之前已下载长度
     * @param fileName   下载的文件名
     * @param appName    app的名字
     */
    public void onDownloadFailed(String url, long totalBytes, long curBytes, String fileName, String appName) {

    }

    /**
     * 下载停止
     *
     * @param totalBytes 下载总长度
     * @param curBytes   下载停止时已经下载的长度
     * @param fileName   下载的文件名
     * @param appName    app的名字
     */
    public void onDownloadPaused(String url, long totalBytes, long curBytes, String fileName, String appName) {

    }

    /**
     * 下载完成
     *
     * @param totalBytes 下载总长度
     * @param fileName   下载的文件名
     * @param appName    app的名字
     */
    public void onDownloadFinished(String url, long totalBytes, String fileName, String appName) {

    }

    /**
     * 安装完成
     *
     * @param fileName    下载的文件名
     * @param appName     app的名字
     * @param packageName 包名
     */
    public void onInstalled(String fileName, String appName, String packageName) {

    }

    public void onIdle(String appName) {

    }
}
