/*
 * Drives the game list screen. It fetches the list for a callback, downloads an app package with
 * progress reports and opens the system installer, launches an installed app by package name, and
 * posts statistics events. When the list request returns the offline code, a change-account dialog
 * is shown once. A "success" result from that dialog starts a login whose success replaces stored
 * preferences with the new token and restarts the home screen. init must run first, since every
 * request uses the stored repository or activity.
 */
package com.dalvanix.redpack.timelimit.modules.game.viewmodel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

import com.dalvanix.redpack.timelimit.CashLoanApp;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.constant.CommonSecurity;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.modules.game.repository.GameListRepository;
import com.dalvanix.redpack.timelimit.modules.hall.activity.HomePageActivity;
import com.dalvanix.redpack.timelimit.service.DialogService;
import com.dalvanix.redpack.timelimit.service.HomeService;
import com.dalvanix.redpack.timelimit.services.module.ModuleServices;
import com.dalvanix.redpack.timelimit.utils.CheckUtils;
import com.dalvanix.redpack.timelimit.utils.GetPhoneMsg;
import com.dalvanix.redpack.timelimit.utils.SPUtil;
import com.dalvanix.redpack.timelimit.utils.StringUtil;
import com.dalvanix.redpack.timelimit.utils.WidgetUtil;
import com.dalvanix.redpack.timelimit.vo.GameListVo;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameListViewModel extends ViewModel {
    private GameListRepository mRepository;
    private FragmentActivity activity;
    /**
     * Counts consecutive "-10003" login responses. It is reset to 0 only by a successful login.
     */
    private int requestNum = 0;//登录请求接口的次数
    /**
     * Holds the running download so that destoryDownloadTask can pause it.
     */
    private BaseDownloadTask baseDownloadTask;
    /**
     * The download directory is shared with the completed callback, which rebuilds the package
     * path from it.
     */
    private String downloadPath;
    private DialogService dialogService;
    /**
     * Once set, this stays true for the life of the view model, so the offline dialog appears at
     * most once.
     */
    private boolean showOffLine = false;

    public void init(GameListRepository repository, FragmentActivity activity) {
        mRepository = repository;
        this.activity = activity;
    }

    //获取游戏列表
    public void appWallConfigRequest(final Callback1<List<GameListVo>> callback){
        // The callback receives the list only for the success code with non-null data. It receives
        // null for other codes, a missing body or code, or a network failure. For the offline code
        // it is not called at all, and the dialog is shown instead.
        mRepository.appWallConfigRequest().enqueue(new Callback<BaseResponseBean<List<GameListVo>>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<List<GameListVo>>> call, Response<BaseResponseBean<List<GameListVo>>> response) {
                try {
                    if (response.body() != null && response.body().getCode() != null) {
                        if (response.body().getCode().equals(CommonSecurity.successHttp) &&
                            response.body().getData() != null) {
                            if (callback != null) {
                                callback.execute(response.body().getData());
                            }
                        } else if (response.body().getCode().equals(CommonSecurity.offLineHttp)) {
                            showOffLineDialog();
                        } else if (callback != null){
                            callback.execute(null);
                        }
                    } else {
                        if (callback != null) {
                            callback.execute(null);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean<List<GameListVo>>> call, Throwable t) {
                if (callback != null) {
                    callback.execute(null);
                }
            }
        });
    }

    //下载app
    public void doDownload(String url, String appName, Callback1<Integer> callback1) {
        // Only the last path segment of appName is kept. For example, "games/Demo" becomes "Demo"
        // and the file is "Demo.apk". A null, empty or segment-less name falls back to a fixed
        // default.
        if (!StringUtil.isNullOrEmpty(appName)) {
            appName = new File(appName).getName();
        }
        if (StringUtil.isNullOrEmpty(appName)) {
            appName = "\u7ea2\u5305\u5929\u5929\u62a2";
        }
        final String apkName = appName + ".apk";
        // The file path is built by plain concatenation with apkName, so CommonSecurity.appPath
        // must end with a separator, just as the fallback does.
        downloadPath = CommonSecurity.appPath;
        try {
            File fileCache = new File(downloadPath);
            // An existing plain file at this path, or a directory that cannot be written, is
            // deleted. The external "DownLoad" folder is used only if this check throws.
            if (fileCache.exists()) {
                if (!fileCache.isDirectory()) {
                    fileCache.delete();
                } else if (!fileCache.canWrite()) {
                    fileCache.delete();
                }
            }
        } catch (Exception e) {
            downloadPath = Environment.getExternalStorageDirectory()
                    + "/DownLoad/";
        }

        // The two numeric settings limit how often progress and speed updates are reported during
        // the download.
        baseDownloadTask = FileDownloader.getImpl().create(url)
                .setPath(downloadPath + apkName)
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
                        if (callback1 != null) {
                            // A total of -1 means the size is unknown, and -1 is passed on as is
                            // so the caller can tell this apart from a percentage.
                            if (totalBytes == -1) {
                                callback1.execute(-1);
                            } else {
                                // Widening to long before multiplying avoids int overflow. For
                                // 30,000,000 of 60,000,000 bytes, 100 × 30,000,000 =
                                // 3,000,000,000, which exceeds the int range, and dividing gives
                                // 50.
                                int percent = (int) (100 * Long.valueOf(soFarBytes) / Long.valueOf(totalBytes));
                                callback1.execute(percent);
                            }
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        if (callback1 != null) {
                            // 100 is reported before the installer opens. installApp then joins
                            // the directory and file name again.
                            callback1.execute(100);
                        }
                        installApp(new File(downloadPath), apkName);
                        super.completed(task);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // On error the progress callback gets no final value, only this fixed
                        // toast.
                        WidgetUtil.toastShort(activity, "\u4e0b\u8f7d\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u5c1d\u8bd5");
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

    //安装app
    private void installApp(File downloadapkpath, String apkname) {
        // Only the directory is checked here; the package file itself is not.
        if (!downloadapkpath.exists()) return;
        Uri uri = null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 7.0及以上需通过FileProvider提供安装包
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String apkPath = downloadapkpath.getPath() + "/" + apkname;
            File file = new File(apkPath);
            try {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            } catch(Exception e) {

            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        } else {
            // Before Android 7.0, a plain file URI to the package is enough.
            uri = Uri.parse("file://" + downloadapkpath.toString() + "/" + apkname);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (uri != null) {
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            activity.startActivity(intent);
        }
    }

    /**
     * This pauses the download and drops the reference. A later doDownload creates a new task.
     */
    public void destoryDownloadTask() {
        if (baseDownloadTask != null) {
            baseDownloadTask.pause();
            baseDownloadTask = null;
        }
    }

    //数据统计
    public void dataStaticstics(String eventId, int appId) {
        // The event is sent fire-and-forget: both the response and any failure are ignored.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SPUtil.getString("uid"));
        params.put("eventId", eventId);
        params.put("appId", appId);
        params.put("version", CheckUtils.getVersion(activity));
        params.put("channel", CommonSecurity.place);

        mRepository.dataStaticstics(params).enqueue(new Callback<BaseResponseBean>() {
            @Override
            public void onResponse(Call<BaseResponseBean> call, Response<BaseResponseBean> response) {

            }

            @Override
            public void onFailure(Call<BaseResponseBean> call, Throwable t) {

            }
        });
    }

    //通过包名启动第三方应用app
    public void doStartApplicationWithPackageName(Context context, String packagename) {
        // The first launcher activity declared by the package is started. If the package is
        // missing or has none, the list is empty and nothing happens.
        PackageManager packageManager = context.getPackageManager();
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packagename);
        List<ResolveInfo> resolveinfoList = packageManager
                .queryIntentActivities(resolveIntent, 0);

        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            String className = resolveinfo.activityInfo.name;
            // LAUNCHER Activity
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK lets startActivity work even when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName(packagename, className);
            intent.setComponent(cn);
            context.startActivity(intent);
        }
    }

    //登录
    public void getLoginRequest(){
        // Logs in with a null token, identifying the device by values read from SPUtil and the
        // system model.
        Map<String, Object> params = new HashMap<>();
        params.put("place", CommonSecurity.place);
        params.put("deviceId", SPUtil.getString("deviceToken"));
        params.put("deviceType", "android");
        params.put("deviceRealId", SPUtil.getString("cpuId"));
        params.put("deviceModel", GetPhoneMsg.getSystemModel());
        mRepository.getLoginRequest(null, params).enqueue(new Callback<BaseResponseBean<String>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<String>> call, Response<BaseResponseBean<String>> response) {
                try {
                    if (response.body().getCode().equals(CommonSecurity.successHttp)
                            && !StringUtil.isNullOrEmpty(response.body().getData())) {
                        // All preferences are cleared before the new token is saved. Reversing the
                        // order would erase the token.
                        requestNum = 0;
                        SPUtil.clearSp();
                        SPUtil.saveString("token", response.body().getData());
                        CashLoanApp.getInstance().setWetherLogin(false);
                        // The existing home activity is unregistered from EventBus and finished,
                        // and then a fresh home page is opened through HomeService.
                        if (HomePageActivity.getHomeActivity() != null) {
                            EventBus.getDefault().unregister(HomePageActivity.getHomeActivity());
                            HomePageActivity.getHomeActivity().finish();
                        }
                        HomeService homeService = ModuleServices.moduleService("Home",
                                HomeService.class);
                        homeService.toHomePageActivity(activity);
                    } else if (response.body().getCode().equals("-10003")) {
                        requestNum ++;
                        if (requestNum < 2) {
                            SPUtil.saveString("token", "");
                            getLoginRequest();
                        } else {
                            WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
                        }

                    } else {
                        // Any other code shows the server's message if there is one, or otherwise
                        // the generic error.
                        if (!StringUtil.isNullOrEmpty(response.body().getMsg())) {
                            WidgetUtil.toastShort(activity, response.body().getMsg());
                        } else {
                            WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
                        }
                    }
                } catch (Exception e) {
                    // This also catches a null body, which makes the getCode call throw.
                    WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean<String>> call, Throwable t) {
                WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
            }
        });
    }
    public void showOffLineDialog() {
        // Dialog mode 1 is used. Only the exact result "success" starts a new login; any other
        // result leaves things unchanged.
        if (!showOffLine) {
            showOffLine = true;
            if (dialogService == null) {
                dialogService = ModuleServices.moduleService("Dialog", DialogService.class);
            }
            dialogService.showChangeAccountDialog(activity, 1, new Callback1<String>() {
                @Override
                public void execute(String s) {
                    if (!StringUtil.isNullOrEmpty(s) && s.equals("success")) {
                        getLoginRequest();
                    }
                }
            });
        }
    }
}
