package com.dalvanix.redpack.timelimit.modules.upgrade.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.UpLoadDialog;
import com.dalvanix.redpack.timelimit.utils.AppUpdateUtil;
import com.dalvanix.redpack.timelimit.vo.VersionVo;

/**
 * 版本更新：the update popup, and on "update" the download and install. A user who closes the
 * popup goes on without updating, and the callback gets back the tag of the caller.
 */
public class VersionUpgradeUtils {
    private final Callback1<String> mCallback;

    public VersionUpgradeUtils(Context context, Callback1<String> callback) {
        mCallback = callback;
    }

    /**
     * Nothing is shown when versionBean is null, and the callback is not called either.
     */
    public void openUpdatePop(final VersionVo.VersionBean versionBean, final Context context, final String tag) {
        if (versionBean == null) {
            return;
        }
        // State 1 is a forced update, so the popup carries no usable close route.
        final UpLoadDialog dialog = new UpLoadDialog(context, versionBean.getVersionId(), versionBean.getContent(), versionBean.getState());
        // 强制更新时不能关闭
        dialog.setCancelable(versionBean.getState() != 1);
        // Touching outside never closes the popup, forced or not.
        dialog.setCanceledOnTouchOutside(false);
        // Back on a popup that may be closed does what its close button does.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (mCallback != null) {
                    mCallback.execute(tag);
                }
            }
        });
        dialog.setClicklistener(new UpLoadDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // A forced update keeps the popup up while the download runs, so the user cannot
                // go on with the old build.
                if (versionBean.getState() != 1) {
                    dialog.dismiss();
                }
                // context must be an Activity, or this cast fails when update is tapped.
                new AppUpdateUtil((Activity) context, context.getString(R.string.app_name),
                        BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher),
                        versionBean.getUrl()).downLoadFile();
            }

            @Override
            public void doCancle() {
                // Uses cancel, not dismiss, so the cancel listener runs and hands the tag back.
                // setCancelable governs only back, so this also works on a forced popup.
                dialog.cancel();
            }
        });
        dialog.show();
    }
}
