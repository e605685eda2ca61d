/*
 * Supports the egg game screen with three jobs: launching another installed app by package name,
 * downloading an APK with FileDownloader and opening the system installer on it, and posting
 * statistics events. init must supply the activity and repository first; the activity serves
 * package queries, intent starts, private storage and the FileProvider authority. Download state
 * lives in shared fields: downPath is the current target directory and requestDownNum counts
 * attempts, so a failed first download is retried once in external storage.
 */
package com.dalvanix.redpack.timelimit.modules.h5.viewmodel;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModel;

import com.dalvanix.redpack.timelimit.constant.CommonSecurity;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.modules.h5.activity.EggGameActivity;
import com.dalvanix.redpack.timelimit.modules.h5.repository.EggGameRepository;
import com.dalvanix.redpack.timelimit.utils.CheckUtils;
import com.dalvanix.redpack.timelimit.utils.SPUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EggGameViewModel extends ViewModel {

    /**
     * Set by init and used for every package lookup, intent start and file-path query below.
     */
    private EggGameActivity activity;
    private EggGameRepository mRepository;
    /**
     * The most recent download task; each downLoadApp call replaces it.
     */
    BaseDownloadTask baseDownloadTask;
    /**
     * Directory that downName is appended to, so it should end in a separator. Both the download
     * target and the later install lookup read it.
     */
    private String downPath = "";
    /**
     * Attempt counter: 1 after the first call, 2 after the retry made on error; reset to 0 on
     * completion or on the final error.
     */
    private int requestDownNum = 0;

    public void init(EggGameActivity activity, EggGameRepository repository) {
        this.activity = activity;
        this.mRepository = repository;
    }

    /**
     * 通过包名启动应用
     *
     * @param packageName
     */
    public void doStartApplicationWithPackageName(String packageName) {


        // 通过包名获取此APP详细信息，包括Activities、services、versioncode、name等等
        PackageInfo packageinfo = null;
        try {
            // Flag 0 requests only basic package info. A missing package throws
            // NameNotFoundException, leaving packageinfo null, so the method returns without
            // starting anything.
            packageinfo = activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return;
        }

        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Restricting the launcher query to the target package means only that app's entry
        // activities are resolved.
        resolveIntent.setPackage(packageinfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = activity.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        Iterator<ResolveInfo> resolveinfoIterator = resolveinfoList.iterator();
        // Only the first launcher activity found is used; an app without one is not launched and
        // nothing is reported.
        ResolveInfo resolveinfo = resolveinfoIterator.hasNext() ? resolveinfoIterator.next() : null;
        if (resolveinfo != null) {
            // packagename = 参数packname
            String resolvedPackageName = resolveinfo.activityInfo.packageName;
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String className = resolveinfo.activityInfo.name;
            // LAUNCHER Intent
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // 设置ComponentName参数1:packagename参数2:MainActivity路径
            ComponentName cn = new ComponentName(resolvedPackageName, className);
            // The explicit component sends the start straight to that activity without another
            // resolution step.
            intent.setComponent(cn);
            activity.startActivity(intent);

        }
    }

    /**
     * 下载应用
     *
     * @param downName
     * @param basePath
     * @param url
     */
    public void downLoadApp(String downName, String basePath, String url) {
        // Rejects names that could leave downPath; in that case nothing is downloaded and the
        // counter is untouched.
        if (!isPlainFileName(downName)) {
            return;
        }
        downPath = basePath;
        // Incremented before the task starts, so the error handler sees 1 on the first attempt and
        // 2 on the retry.
        requestDownNum++;
        File dir = null;
        try {
            dir = new File(downPath);

            // An existing path that is a plain file, or a directory that cannot be written, is
            // deleted before downloading.
            if (dir.exists()) {
                if (!dir.isDirectory()) {
                    dir.delete();
                } else if (!dir.canWrite()) {
                    dir.delete();
                }
            }

        } catch (Exception e) {
            // Only an exception thrown by the File checks switches to the external DownLoad
            // folder; a delete that returns false does not.
            downPath = Environment.getExternalStorageDirectory() + "/DownLoad/";
        }


        // The target is downPath + downName, for example "/sdcard/DownLoad/" + "game.apk".
        // Progress callbacks are limited to about 100 per download, and speed is recalculated at
        // most every 100 ms.
        baseDownloadTask = FileDownloader.getImpl().create(url)
                .setPath(downPath + downName)
                .setCallbackProgressTimes(100)
                .setMinIntervalUpdateSpeed(100)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.pending(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        // Reset so a later download starts counting again from 1.
                        requestDownNum = 0;
                        // Reads the downPath field, so the install looks in whichever directory
                        // the latest downLoadApp call chose, including the retry's external
                        // folder.
                        installAPK(new File(downPath), downName);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // 第一次下载失败时改用外部存储目录重试一次
                        if (requestDownNum == 1) {
                            // The retry goes through downLoadApp, which raises the counter to 2.
                            // If that attempt also fails, the else branch resets it and no further
                            // retry happens.
                            downLoadApp(downName, Environment.getExternalStorageDirectory() + "/DownLoad/", url);
                        } else {
                            requestDownNum = 0;
                        }
                        super.error(task, e);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                    }
                });
        baseDownloadTask.start();
    }

    protected void installAPK(File file, String downName) {
        // Exits quietly if the directory is missing or the name is unsafe. file is the download
        // directory, and the APK itself is file + "/" + downName.
        if (!file.exists() || !isPlainFileName(downName)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //版本在7.0以上是不能直接通过uri访问的
            File filesDir = new File(activity.getFilesDir().getPath() + "/downloads");
            if (!filesDir.exists()) filesDir.mkdirs();
            String copiedPath = filesDir.getPath() + "/" + downName;
            copyFile(file.getPath() + "/" + downName, copiedPath);
            File copiedFile = new File(copiedPath);
            try {
                // The authority must match the FileProvider declared in the manifest as
                // packageName + ".fileprovider". If getUriForFile throws, data stays null and no
                // installer opens.
                data = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", copiedFile);
            } catch (Exception e) {
            }
            // The read-permission grant lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            data = Uri.parse("file://" + file.toString() + "/" + downName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The installer starts only when a URI was produced.
        if (data != null) {
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            activity.startActivity(intent);
        }

    }

    /**
     * Accepts a bare file name only: "game.apk" passes, while "../x.apk", "a/b.apk", "a\b.apk",
     * "." and ".." fail. The getName() equality also rejects any other path component.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty()
                && !".".equals(name) && !"..".equals(name)
                && new File(name).getName().equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0;
    }

    public void copyFile(String oldPath, String newPath) {


        try {
            File file = new File(oldPath);
            // A missing source returns without creating the destination file.
            if (!file.exists()) return;
            int bytesum = 0;
            int byteread = 0;
            InputStream inStream = new FileInputStream(oldPath);
            FileOutputStream outStream = new FileOutputStream(newPath);
            byte[] buffer = new byte[1444];

            // Writes only the byteread bytes each read returned, so the last partial chunk is
            // copied without padding.
            while ((byteread = inStream.read(buffer)) != -1) {
                bytesum += byteread;
                System.out.println(bytesum);
                outStream.write(buffer, 0, byteread);
            }

            // Both streams are closed only after the loop finishes normally.
            inStream.close();
            outStream.close();
        } catch (Exception e) {
            //捕获其他异常
            e.printStackTrace();
        }
    }


    /**
     * 数据统计接口
     *
     * @param num 事件id
     */
    public void dataStaticstics(String num) {
        // The payload holds the stored uid, the event id, the app version from CheckUtils and the
        // channel constant CommonSecurity.place.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtil.getString("uid"));
        map.put("eventId", num);
        map.put("version", CheckUtils.getVersion(activity));
        map.put("channel", CommonSecurity.place);
        // Both callbacks are empty, so the result of the statistics call is never checked or
        // reported.
        mRepository.dataStaticstics(map).enqueue(new Callback<BaseResponseBean>() {
            @Override
            public void onResponse(Call<BaseResponseBean> call, Response<BaseResponseBean> response) {

            }

            @Override
            public void onFailure(Call<BaseResponseBean> call, Throwable t) {

            }
        });
    }
}
