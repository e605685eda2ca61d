/*
 * Exposes a set of modal popups through the DialogService interface, which is registered while the
 * module is loaded. Each show method builds its dialog, ties it to the activity's lifecycle, shows
 * it only if the activity is not finishing, and wires button listeners that dismiss it and may
 * report a string, integer or boolean result through a Callback1. The declaration, ceiling and
 * score dialogs are kept in fields so that a repeat request while one is active is ignored; the
 * others are created fresh on every call. Some buttons hand off to the ExchangeService looked up
 * by the name "Exchange" to show a page, then react to its result. The rating flow runs from
 * showScoreDialog either to an app store or to showScoreReasonDialog, with appNotMarket as the
 * shared fallback.
 */
package com.dalvanix.redpack.timelimit.modules.dialog_all.module;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.dalvanix.redpack.timelimit.CashLoanApp;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.base.UtilService;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.CeilingDialog;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.ChangeAccountDialog;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.DeclarationDialog;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.OpenGifDialog;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.OpenNoticeDialog;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.ScoreDialog;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.SignSuccessDialog;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.WithdrawalSuccessDialog;
import com.dalvanix.redpack.timelimit.modules.hall.viewmodel.HomePageViewModel;
import com.dalvanix.redpack.timelimit.service.DialogService;
import com.dalvanix.redpack.timelimit.service.ExchangeService;
import com.dalvanix.redpack.timelimit.services.module.BaseModule;
import com.dalvanix.redpack.timelimit.services.module.ModuleServices;
import com.dalvanix.redpack.timelimit.utils.CheckUtils;
import com.dalvanix.redpack.timelimit.utils.LifecycleUtils;
import com.dalvanix.redpack.timelimit.utils.StringUtil;
import com.dalvanix.redpack.timelimit.utils.Utils;
import com.dalvanix.redpack.timelimit.utils.WidgetUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DialogModule extends BaseModule implements DialogService {


    public DialogModule() {
    }
    @Override
    protected void load(Context context) {
        // Registers this same instance as the service, so callers reach this object and its dialog
        // fields; unload removes it under the same key.
        registerService(DialogService.class, this);
    }

    @Override
    protected void unload(Context context) {
        unregisterService(DialogService.class);
    }


    /**
     *   通知栏弹窗
     *
     * @param activity
     */
    public void showOpenNoticeDialog(FragmentActivity activity) {
        OpenNoticeDialog openNoticeDialog = new OpenNoticeDialog(activity);
        // Lifecycle hookup comes before the finishing check in every show method here, so the
        // dialog is registered even when it is never shown.
        LifecycleUtils.addDialogLifecycle(activity, openNoticeDialog);
        if (!activity.isFinishing()) {
            openNoticeDialog.show();
            // Back press and outside taps are both disabled, so the two buttons are the only way
            // out.
            openNoticeDialog.setCancelable(false);
            openNoticeDialog.setCanceledOnTouchOutside(false);
            openNoticeDialog.setClicklistener(new OpenNoticeDialog.ClickListenerInterface() {
                @Override
                public void doOpen() {
                    openNoticeDialog.dismiss();
                    // Dismisses first, then sends the user to the app's permission settings;
                    // nothing is reported to any caller.
                    Utils.openPermissionSetting(activity);
                }

                @Override
                public void doCancle() {
                    openNoticeDialog.dismiss();
                }
            });

        }
    }


    public void showOpenGifDialog(FragmentActivity activity) {
        OpenGifDialog dialog = new OpenGifDialog(activity);
        LifecycleUtils.addDialogLifecycle(activity, dialog);
        if (!activity.isFinishing()) {
            dialog.show();
            // Unlike the other dialogs, back press closes this one, while outside taps still do
            // not; no listener is set, so nothing is reported back.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     *   提现成功
     * @param activity
     * @param money
     * @param cancleBack
     */
    public void showWithdrawalSuccessDialog(FragmentActivity activity, String money,int showFriend, Callback1<String> cancleBack) {
        // money is passed to the dialog as text and showFriend as an int; the only button
        // dismisses and then reports "cancle" when cancleBack is given.
        WithdrawalSuccessDialog withdrawalSuccessDialog = new WithdrawalSuccessDialog(activity, money,showFriend);
        LifecycleUtils.addDialogLifecycle(activity, withdrawalSuccessDialog);
        if (!activity.isFinishing()) {
            withdrawalSuccessDialog.show();
            withdrawalSuccessDialog.setCancelable(false);
            withdrawalSuccessDialog.setCanceledOnTouchOutside(false);
            withdrawalSuccessDialog.setClicklistener(new WithdrawalSuccessDialog.ClickListenerInterface() {
                @Override
                public void doCancle() {
                    withdrawalSuccessDialog.dismiss();
                    if (cancleBack != null) {
                        cancleBack.execute("cancle");
                    }
                }
            });
        }
    }

    /**
     *   签到成功弹窗
     *
     * @param activity
     */
    public void showSignSuccessDialog(FragmentActivity activity, int singdays, long amount,  Callback1<Integer> callback) {
        SignSuccessDialog signSuccessDialog = new SignSuccessDialog(activity, singdays,amount);
        LifecycleUtils.addDialogLifecycle(activity, signSuccessDialog);
        if (!activity.isFinishing()) {
            signSuccessDialog.show();
            signSuccessDialog.setCancelable(false);
            signSuccessDialog.setCanceledOnTouchOutside(false);
            signSuccessDialog.setClicklistener(new SignSuccessDialog.ClickListenerInterface() {
                @Override
                public void doGet() {
                    // Get only closes the dialog and does not notify the callback; the isShowing
                    // check makes a repeat tap, or a tap after the timer has closed it, harmless.
                    if (signSuccessDialog != null && signSuccessDialog.isShowing()) {
                        signSuccessDialog.dismiss();
                    }

                }

                @Override
                public void doClose() {
                    if (signSuccessDialog != null && signSuccessDialog.isShowing()) {
                        signSuccessDialog.dismiss();
                    }
                    // Close reports 0, the only value this method ever sends through the callback.
                    if (callback != null) {
                        callback.execute(0);
                    }
                }
            });


            // For singdays equal to 1 the dialog closes itself one second after showing. For
            // example, a first-day sign-in shows the dialog, then at 1000 ms the Timer's own
            // thread dismisses it and cancels the timer so that thread ends. This path runs
            // neither listener, so the callback is not called; any other day count waits for a
            // button.
            if (singdays == 1) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (signSuccessDialog != null) {
                            signSuccessDialog.dismiss();
                        }
                        timer.cancel();
                    }
                }, 1000L);
            }

        }
    }

    /**
     *   切换账号弹窗
     *
     * @param activity
     */
    public void showChangeAccountDialog(FragmentActivity activity, int status, Callback1<String> callback) {
        // status is handed to the dialog unchanged; both buttons report before dismissing, "close"
        // or "success".
        ChangeAccountDialog changeAccountDialog = new ChangeAccountDialog(activity, status);
        LifecycleUtils.addDialogLifecycle(activity, changeAccountDialog);
        if (!activity.isFinishing()) {
            changeAccountDialog.show();
            changeAccountDialog.setCancelable(false);
            changeAccountDialog.setCanceledOnTouchOutside(false);
            changeAccountDialog.setClicklistener(new ChangeAccountDialog.ClickListenerInterface() {
                @Override
                public void doClose() {
                    if (callback != null) {
                        callback.execute("close");
                    }
                    changeAccountDialog.dismiss();
                }

                @Override
                public void doSure() {


                    if (callback != null) {
                        callback.execute("success");
                    }
                    changeAccountDialog.dismiss();

                }
            });

        }
    }



    /**
     * Holds the most recently created declaration so showDeclaration can tell whether one is
     * already on screen.
     */
    private DeclarationDialog declarationDialog ;

    public void showDeclaration(FragmentActivity activity,  Callback1<String> callback1) {

        // Only one declaration shows at a time; once it is gone (agreed, or its screen closed), a
        // later call shows it again.
        if (declarationDialog != null && declarationDialog.isShowing()) {
            return;
        }
        declarationDialog = new DeclarationDialog(activity);
        LifecycleUtils.addDialogLifecycle(activity, declarationDialog);
        if (!activity.isFinishing() ) {
            declarationDialog.show();
            declarationDialog.setCancelable(false);
            declarationDialog.setCanceledOnTouchOutside(false);
            declarationDialog.setClicklistener(new DeclarationDialog.ClickListenerInterface() {
                @Override
                public void doExit() {
                    // Exit only reports "exit"; the dialog stays up and the caller decides what
                    // follows.
                    if (callback1 != null) {
                        callback1.execute("exit");
                    }
                }

                @Override
                public void doAgree() {
                    if (callback1 != null) {
                        callback1.execute("agree");
                    }
                    declarationDialog.dismiss();
                }

                @Override
                public void doDeclaration() {

                    // Opens the privacy page through the ExchangeService, with url, comeType and
                    // showBottom carried in the bundle. A "success" result from that page counts
                    // as agreeing: the callback gets "agree" and the declaration closes. A null,
                    // empty or any other result leaves the dialog as it was.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "http://share.example/protocol/private.html");
                    bundle.putString("comeType", "隐私协议");
                    bundle.putBoolean("showBottom", true);

                    ExchangeService service = ModuleServices.moduleService("Exchange", ExchangeService.class);
                    service.toExchange(activity, bundle, new Callback1<String>() {
                        @Override
                        public void execute(String o) {
                            if (!StringUtil.isNullOrEmpty(o)) {
                                if (o.equals("success")) {
                                    if (callback1 != null) {
                                        callback1.execute("agree");
                                    }
                                    declarationDialog.dismiss();
                                }

                            }
                        }
                    });
                }

                @Override
                public void doAggrement() {
                    // Same hand-off as doDeclaration but for the user agreement page; only the url
                    // and comeType differ.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "http://share.example/protocol/protocol.html");
                    bundle.putString("comeType", "用户协议");
                    bundle.putBoolean("showBottom", true);

                    ExchangeService service = ModuleServices.moduleService("Exchange", ExchangeService.class);
                    service.toExchange(activity, bundle, new Callback1<String>() {
                        @Override
                        public void execute(String o) {
                            if (!StringUtil.isNullOrEmpty(o)) {
                                if (o.equals("success")) {
                                    if (callback1 != null) {
                                        callback1.execute("agree");
                                    }
                                    declarationDialog.dismiss();
                                }

                            }
                        }
                    });
                }
            });
        }
    }





    /**
     * Guards showCeiling the same way declarationDialog guards showDeclaration: a call while one
     * is showing returns without touching it.
     */
    private CeilingDialog ceilingDialog;
    public void showCeiling(FragmentActivity activity, boolean hasRotate, boolean isCanShare, Callback1<String> openBack) {
        if (ceilingDialog != null && ceilingDialog.isShowing()) {
            return;
        }
        // hasRotate and isCanShare go straight to the dialog constructor; what they change is
        // decided inside CeilingDialog.
        ceilingDialog = new CeilingDialog(activity, hasRotate,isCanShare);
        LifecycleUtils.addDialogLifecycle(activity, ceilingDialog);
        if (!activity.isFinishing()) {
            ceilingDialog.show();
            ceilingDialog.setCancelable(false);
            ceilingDialog.setCanceledOnTouchOutside(false);
            ceilingDialog.setClicklistener(new CeilingDialog.ClickListenerInterface() {
                @Override
                public void doOpen() {
                    // Each of the three buttons dismisses first and then reports its own word:
                    // "open", "share" or "rotarl".
                    ceilingDialog.dismiss();
                    if (openBack != null) {
                        openBack.execute("open");
                    }
                }

                @Override
                public void doShare() {
                    ceilingDialog.dismiss();
                    if (openBack != null) {
                        openBack.execute("share");
                    }
                }

                @Override
                public void doRotarlTable() {
                    ceilingDialog.dismiss();
                    if (openBack != null) {
                        openBack.execute("rotarl");
                    }
                }
            });
        }
    }


    /**
     * This guard checks for null rather than isShowing, so a dialog counts as active until the
     * field is set back to null. That happens after a store launch or on cancel. When the prompt
     * ends through appNotMarket, or when it was created while the activity was finishing, the
     * field stays set and later showScoreDialog calls return at once.
     */
    ScoreDialog scoreDialog;

    public void showScoreDialog(FragmentActivity activity, HomePageViewModel viewModel, List<String> platformList,  Callback1<Boolean> callback) {
        if (scoreDialog != null) {
            return;
        }
        scoreDialog = new ScoreDialog(activity, 0);
        LifecycleUtils.addDialogLifecycle(activity, scoreDialog);
        if (!activity.isFinishing() ) {
            scoreDialog.show();
            scoreDialog.setCancelable(false);
            scoreDialog.setCanceledOnTouchOutside(false);
            scoreDialog.setClicklistener(new ScoreDialog.ClickListenerInterface() {
                @Override
                public void doLike() {

                    if (viewModel != null) {
                        // Logs "score_like" through the view model, when one is given, before any
                        // store lookup.
                        viewModel.dataStaticstics("score_like");
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
                    // Falls back unless platformList names the current device brand. For example,
                    // platformList ["oppo"] on a "xiaomi" device goes to appNotMarket, which
                    // reports false and thanks the user; a null or empty list does the same.
                    if (platformList == null || !(platformList.size() > 0 && platformList.contains(UtilService.getDeviceBrand()))) {
                        appNotMarket(activity, callback);
                        return;
                    }

                    // For the five listed brands the market intent is limited to that brand's own
                    // store package. Any other brand that passed the list check keeps an intent
                    // that any handler of market links may take.
                    if (UtilService.getDeviceBrand().equals("vivo")) {
                        intent.setPackage("com.bbk.appstore");
                    } else if (UtilService.getDeviceBrand().equals("xiaomi")) {
                        intent.setPackage("com.xiaomi.market");
                    } else if (UtilService.getDeviceBrand().equals("oppo")) {
                        intent.setPackage("com.oppo.market");
                    } else if (UtilService.getDeviceBrand().equals("huawei")) {
                        intent.setPackage("com.huawei.appmarket");
                    } else if (UtilService.getDeviceBrand().equals("meizu")) {
                        intent.setPackage("com.meizu.mstore");
                    }
                    // resolveActivity confirms that some activity can receive the intent before it
                    // is started. On success, true is reported before the launch, and the field is
                    // cleared so a later prompt can show.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) { // 可以接收
                        if (callback != null) {
                            callback.execute(true);
                        }
                        activity.startActivity(intent);
                        scoreDialog.dismiss();
                        scoreDialog = null;
                    } else { // 没有应用市场，我们通过腾讯应用宝来下载
                        // The second route needs both the check in CheckUtils to pass and "yyb" in
                        // platformList. A launch failure is caught and becomes the same false
                        // result as having no store.
                        if (CheckUtils.isYybInstalled(activity) && platformList.contains("yyb")) {
                            Intent intent1 = new Intent();
                            intent1.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse("market://details?id=" + activity.getPackageName());
                            intent1.setPackage("com.tencent.android.qqdownloader");
                            try {
                                intent1.setData(content_url);
                                activity.startActivity(intent1);
                                if (callback != null) {
                                    callback.execute(true);
                                }
                                scoreDialog.dismiss();
                                scoreDialog = null;
                            } catch (Exception e) {
                                appNotMarket(activity, callback);
                                e.printStackTrace();
                            }

                        } else {
                            appNotMarket(activity, callback);
                        }
                    }
                }

                @Override
                public void doCancle() {
                    // Decline logs "score_not_like", reports false, clears the field and then
                    // opens the follow-up reason dialog.
                    if (viewModel != null) {
                        viewModel.dataStaticstics("score_not_like");
                    }
                    if (callback != null) {
                        callback.execute(false);
                    }
                    scoreDialog.dismiss();
                    scoreDialog = null;
                    showScoreReasonDialog(activity, viewModel) ;
                }
            });
        }
    }

    public void showScoreReasonDialog(FragmentActivity activity, HomePageViewModel viewModel) {
        // Built with 1 instead of the 0 used above and kept in a local that hides the field, so
        // this dialog never blocks showScoreDialog and is never closed by appNotMarket.
        ScoreDialog scoreDialog = new ScoreDialog(activity, 1);
        LifecycleUtils.addDialogLifecycle(activity, scoreDialog);
        if (!activity.isFinishing() ) {
            scoreDialog.show();
            scoreDialog.setCancelable(false);
            scoreDialog.setCanceledOnTouchOutside(false);
            scoreDialog.setClicklistener(new ScoreDialog.ClickListenerInterface() {
                @Override
                public void doLike() {

                    if (viewModel != null) {
                        viewModel.dataStaticstics("score_feedback");
                    }

                    // Feedback opens the app's feedback URL through the four-argument toExchange,
                    // passing 0 and taking a Boolean result. While the activity is alive, true
                    // shows a thank-you toast and either result closes the dialog; once the
                    // activity is finishing, the result is ignored.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", CashLoanApp.getInstance().getFeedBackUrl());
                    bundle.putString("comeType", "反馈");
                    ExchangeService service = ModuleServices.moduleService("Exchange", ExchangeService.class);
                    service.toExchange(activity, bundle, 0, new Callback1<Boolean>() {
                        @Override
                        public void execute(Boolean o) {
                            if (!activity.isFinishing()) {
                                if (o) {
                                    WidgetUtil.toastShort(activity, "感谢您的建议");
                                }
                                scoreDialog.dismiss();
                            }
                        }
                    });
                }

                @Override
                public void doCancle() {
                    if (viewModel != null) {
                        // Decline logs "score_not_feedback" and closes; this dialog has no
                        // callback to report to.
                        viewModel.dataStaticstics("score_not_feedback");
                    }
                    scoreDialog.dismiss();
                }
            });
        }
    }


    /**
     * Shared fallback for the rating flow: reports false to the caller, shows a thank-you toast
     * only while the activity is alive, and dismisses the field's dialog if it is still showing,
     * leaving the field itself set.
     */
    private void appNotMarket(FragmentActivity activity, Callback1<Boolean> callback) {
        if (callback != null) {
            callback.execute(false);
        }
        if ( !activity.isFinishing()) {
            WidgetUtil.toastShort(activity, "感谢您的评价");
        }
        if (scoreDialog != null && scoreDialog.isShowing()) {
            scoreDialog.dismiss();
        }
    }
}
