/*
 * On a download-complete broadcast, looks up the finished download by id and resolves its local
 * file path. If the download succeeded and the file exists, it opens the file through ACTION_VIEW
 * with the package-archive MIME type. From Android N on, the file is shared through a FileProvider
 * whose authority is the package name plus ".fileprovider"; earlier versions pass a plain file
 * Uri. Any failure before the launch ends the method quietly, and once the cursor is non-null it
 * is closed on every exit.
 */
package com.dalvanix.redpack.timelimit.widget;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

public class DownLoadCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("下载完成监听","下载完成监听");
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            // A missing extra yields -1, which is still used as the query filter.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager.Query query = new DownloadManager.Query();
            DownloadManager downloadManager= (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            query.setFilterById(id);
            Cursor c = downloadManager.query(query);
            if (c != null) {
                try {
                    String filePath;
                    boolean exists;
                    try {
                        if (!c.moveToFirst()) {
                            return;
                        }
                        String fileUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        filePath = null;
                        int version = Build.VERSION.SDK_INT;
                        // Above API 23 the path comes from the local URI column. If that column is
                        // null, filePath stays null, new File(null) throws, and the catch below
                        // returns.
                        if (version > 23) {
                            if (fileUri != null) {
                                filePath = Uri.parse(fileUri).getPath();
                            }
                        } else {
                            filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                        }
                        // Any status other than successful returns without opening the file.
                        int status = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                        if (status != DownloadManager.STATUS_SUCCESSFUL) {
                            return;
                        }
                        // 获取文件描述对象
                        exists = new File(filePath).exists();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    if (exists) {
                        try {
                            Intent mIntent = new Intent(Intent.ACTION_VIEW);
                            //调用系统的安装方法
                            // android 7.0系统开始 使用本地真实Uri路径不安全,使用FileProvider封装共享Uri
                            //参数1:上下文, 参数2:Provider主机地址 和配置文件中保持一致,参数3:共享的文件
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // getUriForFile throws if the path lies outside the provider's
                                // configured paths; the surrounding catch swallows that.
                                Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filePath));
                                mIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                                //对目标应用临时授权该Uri所代表的文件
                                mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                            } else {
                                // NEW_TASK is required because a receiver's context is not an
                                // Activity.
                                mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                                mIntent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
                            }
                            context.startActivity(mIntent);
                        } catch (Exception e) {
                            // 安装失败时忽略
                        }
                    }
                } finally {
                    // Also runs for the early returns inside the inner try.
                    c.close();
                }
            }
        }
    }
}
