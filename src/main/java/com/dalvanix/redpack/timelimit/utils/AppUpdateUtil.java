/*
 * Downloads an APK from a URL on a background thread, shows progress in an ongoing notification,
 * and then hands the file to the system installer. The constructor creates the progress dialog,
 * looks up the notification manager and registers the instance as the dialog's dismiss listener.
 * The Handler field is created during construction with the no-argument constructor, so it binds
 * to the constructing thread's Looper and that thread needs one. downLoadFile starts the worker,
 * which writes the file to app-private storage and sends a percentage to the handler about every
 * half second. The handler then rebuilds the notification; on success the notification is
 * cancelled and installApp launches the installer, and on failure a toast is shown on the UI
 * thread.
 */
package com.dalvanix.redpack.timelimit.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.dalvanix.redpack.timelimit.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 下载并安装更新
 */
public class AppUpdateUtil implements DialogInterface.OnDismissListener {


    /**
     * Set by dismissal of the progress dialog and on each chunk read; when true after the
     * download, the progress notification is cancelled.
     */
    private boolean flag = false;//是否结束逻辑
    private ProgressDialog progressDialog;
    private Activity activity;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private Notification notification;
    private String apkName;
    private Bitmap bitmap;
    private String downUrl;

    public AppUpdateUtil(Activity activity, String apkName, Bitmap bitmap, String downUrl) {
        progressDialog = new ProgressDialog(activity);
        this.activity = activity;
        this.apkName = apkName;
        this.bitmap = bitmap;
        this.downUrl = downUrl;

        initNotification();
        setListener();
    }

    private void setListener() {
        progressDialog.setOnDismissListener(this);
    }

    private void initNotification() {
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Posts the progress notification with maximum total and current value increase. The layout
     * resource id doubles as the notification id, so each call replaces the previous one and the
     * later cancel removes it. On Android O and later the channel, whose id is the package name,
     * is created on every call before notifying.
     */
    private void createNotification(long total, long increase) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setChannelId(activity.getPackageName());
        RemoteViews view = new RemoteViews(activity.getPackageName(), R.layout.item_down_notification);
        view.setImageViewBitmap(R.id.iv_down_notification, bitmap);
        // Both values are narrowed to int; the handler always passes 100 as total, so the bar
        // reads as a percentage.
        view.setProgressBar(R.id.progress, (int) total, (int) increase, false);
        builder.setOngoing(true);
        //适配Android O及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    activity.getPackageName(),
                    "正在下载" + apkName,
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            notificationManager.createNotificationChannel(channel);
        }
        Notification notification = builder.build();
        // The custom RemoteViews layout is attached directly as the content view after building.
        notification.contentView = view;
        notificationManager.notify(R.layout.item_down_notification, notification);
    }

    /**
     * Static and shared across instances: true from downLoadFile until the download succeeds or
     * fails.
     */
    public static boolean isUpdate = false;

    public void downLoadFile() {//下载文件
        isUpdate = true;
        // Falls back to the app name so the file name and channel title are never built from a
        // null or empty name.
        apkName = !StringUtil.isNullOrEmpty(apkName) ? apkName : activity.getString(R.string.app_name);
        new Thread(mdownApkRunnable).start();
    }

    /**
     * msg.what carries a percentage from 0 to 100; 0 is ignored, so no notification appears before
     * the first full percent.
     */
    private Handler handler = new Handler() {//更新下载进度显示框
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("下载进度", "下载进度:" + msg.what);
            if (msg.what != 0) {
                createNotification(100, msg.what);
            }
        }
    };
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {

            //时间戳避免名称重复
            String apkFile = System.currentTimeMillis() + apkName + ".apk";
            // 应用私有目录下的文件夹，别的应用无法替换其中的安装包
            File file = new File(activity.getFilesDir(), "update");
            // The update directory under getFilesDir is created on first use; the file inside is
            // named from the current millisecond timestamp followed by the apk name, for example
            // 123 and App give 123App.apk.
            if (!file.exists()) {
                file.mkdirs();
            }
            File fileName = new File(file, apkFile);
            try {
                URL url = new URL(downUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // getContentLength returns -1 when the server sends no length; the percentage math
                // below guards against that.
                int length = conn.getContentLength();   //获取文件大小
                // The dialog maximum is in whole megabytes: a 5,242,880-byte file gives 5, and
                // anything under 1 MB gives 0.
                progressDialog.setMax(length / 1024 / 1024);
                int code = conn.getResponseCode();   //这个就是HTTP中的状态码
                // Any status other than 200 is turned into an IOException below and reported as a
                // download failure.
                if (code == 200) {   //请求成功的代码是200
                    InputStream is = conn.getInputStream();   //这个InputStream就是获取到的输入流

                    FileOutputStream fileOutputStream = new FileOutputStream(fileName);
                    int count = 0; //已下载的总大小
                    byte[] mbuffer = new byte[1024];    //按照1K一组来下载
                    int numread = 0;    //每次下的数据流大小, 若为-1则数据流结束
                    long now = System.currentTimeMillis();
                    while ((numread = is.read(mbuffer)) != -1) {
                        count += numread;
                        flag = true;
                        if (!flag) {
                            progressDialog.setProgress(count / 1024 / 1024);
                        } else {
                            // Progress is throttled to at most one message per 500 ms, measured
                            // from the last send, so the notification is not rebuilt for every 1
                            // KB chunk.
                            if (System.currentTimeMillis() - now > 500) {//500毫秒更新一次
                                Message message = new Message();
                                // Computing in double avoids int overflow and integer division:
                                // 512,000 of 1,024,000 bytes gives 0.5 * 100 = 50. An unknown
                                // length sends 0, which the handler ignores.
                                int progress = length > 0 ? (int) ((double) count / (double) length * 100) : 0;
                                message.what = progress;//传递下载的进度
                                handler.sendMessage(message);
                                now = System.currentTimeMillis();
                            }
                        }
                        // Writes numread bytes rather than the whole buffer, because the last read
                        // is usually shorter than 1 KB.
                        fileOutputStream.write(mbuffer, 0, numread);
                    }
                    LogUtil.e("下载完成");
                    fileOutputStream.close();   //关闭输出流
                    is.close();    //关闭输入流
                    conn.disconnect();  //关闭http连接

                    // Cleared before installing, so the download counts as finished even if no
                    // installer starts.
                    isUpdate = false;
                    if (flag) {//如果已经关闭对话框,且下载完成
                        notificationManager.cancel(R.layout.item_down_notification);
                    }
                    //下载完毕后调用安装函数
                    installApp(file, apkFile);
                } else {
                    throw new IOException("下载失败:" + code);
                }
                progressDialog.dismiss();
                // 判断连接超时
            } catch (SocketTimeoutException e) {
                // This catch must stay above the IOException one, because SocketTimeoutException
                // is a subclass of it. Dismissing the dialog and showing the toast are posted to
                // the main thread with runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        isUpdate = false;
                        Toast.makeText(activity, "连接超时", Toast.LENGTH_SHORT).show();
                    }
                });
                e.printStackTrace();
            } catch (IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        isUpdate = false;
                        Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
                e.printStackTrace();
            }
        }
    };


    private void installApp(File file, String fileName) {
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri contentUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String path = file.getPath() + "/" + fileName;
            File apkFile = new File(path);
            String authority = activity.getPackageName() + ".fileprovider";
            try {
                // If the provider cannot map this path, the exception is dropped, contentUri stays
                // null and no install activity starts.
                contentUri = FileProvider.getUriForFile(activity, authority, apkFile);
            } catch (Exception e) {
            }
            //启动安装的时候调用
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            contentUri = Uri.parse("file://" + file.toString() + "/" + fileName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (null != contentUri) {
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            activity.startActivity(intent);
        }


    }


    public void openFile(File file, Context context) {
        Log.e("OpenFile", file.getName());
        Intent intent = new Intent();
        //设置intent的Action属性
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");/* 设置intent的data和Type属性 */
        context.startActivity(intent); /* 跳转 */
    }

    /**
     * Dismissal sets flag, so the notification is cancelled once the download finishes.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        flag = true;
    }
}
