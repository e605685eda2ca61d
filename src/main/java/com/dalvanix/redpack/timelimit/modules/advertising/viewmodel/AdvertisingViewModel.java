/*
 * Starts APK downloads and sends usage events for the advertising screen. doDownLoadApk first
 * fetches the app icon on a background thread. With an icon it hands the download to
 * AppUpdateUtil; without one it falls back to doDownload, which queues the file with the system
 * DownloadManager. dataStaticstics posts one event through the shared Retrofit API and neither
 * waits for nor uses the reply.
 */
package com.dalvanix.redpack.timelimit.modules.advertising.viewmodel;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.ArrayMap;
import android.widget.Toast;

import androidx.lifecycle.ViewModel;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.constant.CommonSecurity;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.http.CommonApi;
import com.dalvanix.redpack.timelimit.http.RetrofitHttp;
import com.dalvanix.redpack.timelimit.utils.AppUpdateUtil;
import com.dalvanix.redpack.timelimit.utils.CheckUtils;
import com.dalvanix.redpack.timelimit.utils.SPUtil;
import com.dalvanix.redpack.timelimit.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdvertisingViewModel extends ViewModel {
    /**
     * Queues the file with the system DownloadManager, which lists it in the Downloads UI and
     * posts a notification; a null or empty downurl does nothing and shows no message.
     */
    public void doDownload(final Activity activity, String downurl, String appname, String appIconUrl) {
        if (!StringUtil.isNullOrEmpty(downurl)) {
            // The public downloads folder, with the file in its xshb/ folder: newer systems take
            // only a standard folder here.
            String mDestFileDir = Environment.DIRECTORY_DOWNLOADS;
            DownloadManager downloadManage = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downurl));
            // When appname is empty, the title falls back to the app's own name.
            request.setTitle(StringUtil.isNullOrEmpty(appname)?activity.getString(R.string.app_name):appname);
            request.setDescription("正在下载...");
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);
            // With an appname the file is saved as xshb/ plus appname exactly as given; without
            // one the name is the app name, the current time in milliseconds and ".apk", so
            // repeated downloads get separate files.
            request.setDestinationInExternalPublicDir(mDestFileDir, "xshb" + File.separator + (StringUtil.isNullOrEmpty(appname)? activity.getString(R.string.app_name)+System.currentTimeMillis()+".apk":appname));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downloadManage.enqueue(request);
            Toast.makeText(activity, "正在下载...", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * params[0] is appIconUrl. The background step yields null for a malformed URL, an I/O error,
     * any status other than 200, or a body BitmapFactory cannot decode, and each of these sends
     * the download down the plain DownloadManager path.
     */
    public void doDownLoadApk(final Activity activity,String downurl, String appname, String appIconUrl){
        AsyncTask<String,Void,Bitmap> asyncTask = new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                try {
                    URL downUrl = new URL(params[0]);
                    Bitmap bitmap = null;
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection)
                                downUrl.openConnection();
                        // Connecting may take 6000 ms before it fails as an IOException; caches
                        // are off so the icon is fetched fresh.
                        connection.setConnectTimeout(6000);
                        connection.setUseCaches(false);
                        connection.connect();
                        int responseCode = connection.getResponseCode();
                        if (responseCode == 200) {
                            bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                        }
                    }catch (IOException e){
                        e.printStackTrace();
                        return null;
                    } finally {
                        if (connection != null) {
                            // Runs in finally, so the connection is closed after a decoded body
                            // and after a caught IOException alike.
                            connection.disconnect();
                        }
                    }
                    return  bitmap;
                } catch (MalformedURLException e){
                    e.printStackTrace();
                    return  null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (bitmap!=null){
                    showNotification(activity,downurl,appname,bitmap);
                }else {
                    doDownload(activity,downurl,appname,appIconUrl);
                }
            }
        };
        asyncTask.execute(appIconUrl);
    }

    private void showNotification(Activity activity,String url,String name,Bitmap bitmap){
        AppUpdateUtil appUpdateUtil = new AppUpdateUtil(activity,name,bitmap,url);
        appUpdateUtil.downLoadFile();
    }
    /**
     * Sends a fire-and-forget analytics event: the stored uid, the title as event id, the app
     * version and the channel. Both callbacks are empty, so the caller is never blocked and a
     * failed send goes unnoticed.
     */
    public void dataStaticstics(Activity context,String title) {
        CommonApi commonApi = RetrofitHttp.getInstance().getApiService();
        Map<String, Object> map = new ArrayMap<>();
        map.put("uid", SPUtil.getString("uid"));
        map.put("eventId", title);
        map.put("version", CheckUtils.getVersion(context));
        map.put("channel", CommonSecurity.place);
        Call<BaseResponseBean> dateStatisticsCall = commonApi.dataStaticstics(map);
        dateStatisticsCall.enqueue(new Callback<BaseResponseBean>() {
            @Override
            public void onResponse(Call<BaseResponseBean> call, Response<BaseResponseBean> response) {

            }

            @Override
            public void onFailure(Call<BaseResponseBean> call, Throwable t) {

            }
        });
    }
}
