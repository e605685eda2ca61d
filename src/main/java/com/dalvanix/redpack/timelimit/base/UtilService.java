/*
 * Static Android helpers that read one Context stored by register, so register must run before any
 * helper that touches it. They read the app version and device manufacturer, check for and launch
 * installed packages, build an install Intent for a package file and use the system clipboard. The
 * launch and install helpers only build Intents and return null when nothing fits; the caller must
 * start them.
 */
package com.dalvanix.redpack.timelimit.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.dalvanix.redpack.timelimit.utils.StringUtil;

import java.io.File;
import java.util.List;

public final class UtilService {
    /**
     * Lowercased once at class load, so the brand checks are case-insensitive substring tests on
     * the manufacturer.
     */
    private static final String MARK = Build.MANUFACTURER.toLowerCase();

    /**
     * Held statically for as long as the class lives; each register call replaces it.
     */
    private static Context smRootContext;

    public static void register(Context context) {
        UtilService.smRootContext = context;
    }

    public static void unregister(Context context) {

    }

    /**
     * Any failure, including no registered context or a missing version name, is printed and
     * becomes an empty string.
     */
    public static String getVersion() {
        try {
            return smRootContext.getPackageManager().
                    getPackageInfo(smRootContext.getPackageName(), 0).
                    versionName.trim();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "";
    }

    public static String getDeviceBrand() {
        // Checked in a fixed order where the first substring match wins, e.g. manufacturer
        // "Xiaomi" gives "xiaomi"; unmatched makers give "others".
        if (MARK.contains("huawei")) {
            return "huawei";
        } else if (MARK.contains("xiaomi")) {
            return "xiaomi";
        } else if (MARK.contains("oppo")) {
            return "oppo";
        } else if (MARK.contains("vivo")) {
            return "vivo";
        } else if (MARK.contains("meizu")) {
            return "meizu";
        }
        return "others";
    }

    /**
     * Compares package names exactly, as Android names them.
     */
    public static boolean isAppInstalled(String packageName) {
        if (StringUtil.isNullOrEmpty(packageName)) {
            return false;
        }

        PackageManager pm = smRootContext.getApplicationContext().getPackageManager();
        if (pm == null) {
            return false;
        }
        // Scans every installed package linearly; on newer Android, package-visibility rules can
        // hide packages, which then read as not installed.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);

        for (PackageInfo info : packageInfos) {
            if (packageName.equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }

    public static Intent startApplication(String packageName) {
        // Returns null when the package is unknown or has no launcher activity; otherwise it
        // returns an Intent aimed at the package's launcher component.
        PackageInfo packageinfo = null;
        try {
            packageinfo = smRootContext.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return null;
        }

        // Limiting the query to this package and the launcher category finds its entry activity;
        // when there are several matches, the first is used.
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);

        List<ResolveInfo> resolveInfoList = smRootContext.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        // Packages without a launcher activity yield an empty list
        ResolveInfo resolveinfo = resolveInfoList.isEmpty() ? null : resolveInfoList.iterator().next();
        Intent startIntent = null;
        if (resolveinfo != null) {
            String resolvedPackageName = resolveinfo.activityInfo.packageName;
            String className = resolveinfo.activityInfo.name;
            startIntent = new Intent(Intent.ACTION_MAIN);
            startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(resolvedPackageName, className);
            startIntent.setComponent(cn);
        }
        return startIntent;
    }

    public static Intent installApplication(File savePath) {
        if (savePath == null || !savePath.exists()) {
            return null;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N on, file URIs can't be shared with other apps, so the file is wrapped
            // in a content URI through FileProvider; the authority must match a provider declared
            // in the manifest.
            Uri contentUri = FileProvider.getUriForFile(smRootContext, "com.obranor.framework.fileProvider", savePath);

            // The read grant lets the installer open the content URI; NEW_TASK allows starting the
            // Intent from a non-Activity context.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            Uri uri = Uri.parse("file://" + savePath.toString());

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }

        return intent;
    }

    public static boolean canInstallPackage() {
        // From Android O on, this is true only if the user has allowed this app to install
        // packages; older versions always return true.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ?
                smRootContext.getPackageManager().canRequestPackageInstalls() :
                true;
    }

    /**
     * Returns the copied content unchanged, not the label, so callers can use it inline.
     */
    public static String copyStringToClipboard(String label, String content) {
        ClipboardManager cm = (ClipboardManager) smRootContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText(label, content);  // 将需要复制的文本内容传递到ClipData中
        cm.setPrimaryClip(myClip); // 然后，在这个方法内调用系统剪切板service组件
        return content;
    }

    /**
     * Reads only the first item of the primary clip; null when the clipboard is empty.
     */
    public static ClipData.Item getClipboard() {
        ClipboardManager cm = (ClipboardManager) smRootContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cd = cm.getPrimaryClip();
        return cd == null ? null : cd.getItemAt(0);
    }
}
