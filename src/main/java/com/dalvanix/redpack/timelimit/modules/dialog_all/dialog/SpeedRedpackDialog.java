/*
 * Shows a countdown dialog for a time-limited red packet, with an ad slot and a button that asks
 * the host to speed the packet up by watching a video. onCreate binds the views, starts the
 * countdown from the packet's remaining time through setTime, and fills the ad slot through
 * loadInformation. loadInformation prefers a view cached by CachedModelService and otherwise
 * requests a fresh one through loadInformationNow. The single countDownTimer field is shared by
 * setTime, the video button and dismiss, and each of them cancels it before replacing or dropping
 * it. The host hears about events through ClickListenerInterface: doTimeFinish when the countdown
 * ends, doSpeed on the video tap and doReload after every dismiss.
 */
package com.dalvanix.redpack.timelimit.modules.dialog_all.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obranor.base.ErrorCode;
import com.dalvanix.redpack.timelimit.CashLoanApp;
import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.base.Callback0;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.modules.gdt_ad.adapter.GdtAdInformationCall;
import com.dalvanix.redpack.timelimit.modules.toutiao_ad.call.TtAdInformationCall;
import com.dalvanix.redpack.timelimit.service.AdService;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationInteractionListener;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationSlot;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationSource;
import com.dalvanix.redpack.timelimit.services.model.CachedModelService;
import com.dalvanix.redpack.timelimit.services.module.ModuleServices;
import com.dalvanix.redpack.timelimit.utils.AdSlotUtils;
import com.dalvanix.redpack.timelimit.utils.StringUtil;
import com.dalvanix.redpack.timelimit.vo.AdConfigVo;
import com.dalvanix.redpack.timelimit.vo.GdtAdVo;
import com.dalvanix.redpack.timelimit.vo.RedpackMessageVo;
import com.dalvanix.redpack.timelimit.vo.ToutiaoAdVo;
import com.dalvanix.redpack.timelimit.widget.OnSafeClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SpeedRedpackDialog extends BaseAlertDialog {
    private TextView tv_speed_hour;  //小时
    private TextView tv_speed_minute;    //分钟
    private TextView tv_speed_seconds;   //秒
    /**
     * At most one timer is kept here; null means no countdown is running.
     */
    private CountDownTimer countDownTimer;
    private FrameLayout fl_speed_video;  //看视频兑换
    private Activity activity;
    private RelativeLayout rl_ad_dialog_speedRedpack;
    private FrameLayout fl_ad_dialog_speedRedpack;
    /**
     * May be null when passed in; loadInformationNow then replaces it with a new config whose
     * first platform is "toutiao", so later platform checks in the ad callback find a value.
     */
    private AdConfigVo adConfigVo;
    private RedpackMessageVo redpackMessageVo;

    private AdService adService;
    private AdInformationSlot adInformationSlot;

    /**
     * Callbacks to the host; the dialog only drives its views and leaves the red packet logic to
     * the implementer.
     */
    public interface ClickListenerInterface {
        void doTimeFinish();

        void doReload();

        void doSpeed(Callback0 call);
    }

    private ClickListenerInterface clickListenerInterface;

    public SpeedRedpackDialog(Activity activity, RedpackMessageVo redpackMessageVo, AdConfigVo adConfigVo) {
        super(activity, R.style.common_dialog);
        this.activity = activity;
        this.redpackMessageVo = redpackMessageVo;
        this.adConfigVo = adConfigVo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Context mContext, Bundle savedInstanceState, LayoutInflater mLayoutInflater) {
        View view = mLayoutInflater.inflate(R.layout.dialog_speed_redpack, null);
        setContentView(view);
        tv_speed_hour = view.findViewById(R.id.tv_speed_hour);
        tv_speed_minute = view.findViewById(R.id.tv_speed_minute);
        tv_speed_seconds = view.findViewById(R.id.tv_speed_seconds);
        fl_speed_video = view.findViewById(R.id.fl_speed_video);
        rl_ad_dialog_speedRedpack = view.findViewById(R.id.rl_ad_dialog_speedRedpack);
        fl_ad_dialog_speedRedpack = view.findViewById(R.id.fl_ad_dialog_speedRedpack);


        // The remaining amount is passed as milliseconds and no callback is given, so a remaining
        // value of zero or less only shows 00:00:00 and leaves the dialog open.
        setTime(redpackMessageVo.getOpenTime(), redpackMessageVo.getRemain(), null);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The dialog takes 80% of the screen width, so a 1080 px wide screen gives 864 px.
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8); // 宽度
        dialogWindow.setAttributes(lp);
        view.findViewById(R.id.xshb_ll_close_dialog_result).setOnClickListener(new OnSafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                dismiss();
            }
        });
        loadInformation();
        fl_speed_video.setOnClickListener(new OnSafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // Stopping the countdown first keeps onFinish from calling doTimeFinish and
                // dismissing the dialog while the speed-up flow runs; the host can start a new
                // countdown with setTime.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // Disabling the button blocks repeat taps; nothing in this class enables it again.
                fl_speed_video.setEnabled(false);
                // The listener must be set before this tap, since it is called without a null
                // check; the callback handed over does nothing.
                clickListenerInterface.doSpeed(new Callback0() {
                    @Override
                    public void execute() {
                    }
                });

            }
        });
    }

    /**
     * Uses a prefetched ad view when the configured first platform is "toutiao" or "gdt" and
     * CachedModelService holds a view for it. A missing config, an empty platform, another
     * platform value or an empty cache all fall through to a live request.
     */
    private void loadInformation() {
        if (this.adConfigVo == null || StringUtil.isNullOrEmpty(this.adConfigVo.getAdPlatformFrist())) {
            loadInformationNow();
        } else if (this.adConfigVo.getAdPlatformFrist().equals("toutiao")) {
            ToutiaoAdVo toutiaoAdVo = CachedModelService.find(ToutiaoAdVo.class);
            if (toutiaoAdVo != null && toutiaoAdVo.getSpeedRedPackInformationView() != null) {
                try {
                    fl_ad_dialog_speedRedpack.setVisibility(View.VISIBLE);
                    // Clearing first keeps the container at one ad view; the try/catch stops a
                    // failing addView, such as a view that still has a parent, from crashing the
                    // dialog.
                    fl_ad_dialog_speedRedpack.removeAllViews();
                    fl_ad_dialog_speedRedpack.addView(toutiaoAdVo.getSpeedRedPackInformationView());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                loadInformationNow();
            }
        } else if (this.adConfigVo.getAdPlatformFrist().equals("gdt")) {
            GdtAdVo gdtAdVo = CachedModelService.find(GdtAdVo.class);
            if (gdtAdVo != null && gdtAdVo.getSpeedRedbagInformationView() != null) {
                try {
                    fl_ad_dialog_speedRedpack.setVisibility(View.VISIBLE);
                    fl_ad_dialog_speedRedpack.removeAllViews();
                    fl_ad_dialog_speedRedpack.addView(gdtAdVo.getSpeedRedbagInformationView());
                    // Only the cached "gdt" view is rendered after being attached; the cached
                    // "toutiao" view is added as it is.
                    gdtAdVo.getSpeedRedbagInformationView().render();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                loadInformationNow();
            }
        } else {
            loadInformationNow();
        }
    }

    /**
     * Picks the ad service and code id from adConfigVo, builds a slot sized to the app's dialog
     * express width, and requests ads; only the first returned source is shown.
     */
    private void loadInformationNow() {
        // Default code id, kept when the "toutiao" config has no speed code id of its own.
        String codeId = "TT_INFORMATION_CODE_ID";
        if (this.adConfigVo == null || StringUtil.isNullOrEmpty(this.adConfigVo.getAdPlatformFrist())) {
            // Replacing the missing config matters because the onAdLoad callback reads
            // getAdPlatformFrist again and branches on it.
            this.adConfigVo = new AdConfigVo();
            this.adConfigVo.setAdPlatformFrist("toutiao");
            adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
        } else {
            if (this.adConfigVo.getAdPlatformFrist().equals("toutiao")) {
                adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                if (!StringUtil.isNullOrEmpty(this.adConfigVo.getInformationTtCodeIdSpeed())) {
                    codeId = this.adConfigVo.getInformationTtCodeIdSpeed();
                }
            } else {
                // Any first platform other than "toutiao" lands here, not only "gdt", and uses the
                // "Ad" module service with the configured GDT speed code id or its default.
                adService = ModuleServices.moduleService("Ad", AdService.class);
                if (StringUtil.isNullOrEmpty(this.adConfigVo.getInformationGDTCodeIdSpeed())) {
                    codeId = "GDT_INFORMATION_CODE_ID_SPEED";
                } else {
                    codeId = this.adConfigVo.getInformationGDTCodeIdSpeed();
                }
            }
        }


        adInformationSlot = AdSlotUtils.getAdInformationSlot(CashLoanApp.getInstance().getDialogExpressWidth(),
                codeId);
        adService.loadInformationAd(activity, adInformationSlot)
                .onAdLoad(new Callback1<List<AdInformationSource>>() {
                    @Override
                    public void execute(List<AdInformationSource> AdInformationSourceList) {
                        // A null or empty list leaves the ad container unchanged.
                        if (AdInformationSourceList != null && AdInformationSourceList.size() > 0) {
                            // The cast of the first source must match the service chosen above,
                            // which is why the same platform check decides both.
                            if (SpeedRedpackDialog.this.adConfigVo.getAdPlatformFrist().equals("toutiao")) {
                                TtAdInformationCall.TTAdInformationSource adInformationSource = (TtAdInformationCall.TTAdInformationSource)
                                        AdInformationSourceList.get(0);
                                //AdInformationSource具体的设置
                                adInformationSource
                                        .setInteractionListener(new AdInformationInteractionListener() {
                                            @Override
                                            public void onRenderSuccess(String tag, View view, float v, float v1) {
                                                try {
                                                    fl_ad_dialog_speedRedpack.setVisibility(View.VISIBLE);
                                                    fl_ad_dialog_speedRedpack.removeAllViews();
                                                    fl_ad_dialog_speedRedpack.addView(view);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onRenderFail(String tag, View view, String s, int i) {

                                            }
                                        });
                                // The view reaches the container only in onRenderSuccess of the
                                // listener set above; a render failure leaves the container as it
                                // was.
                                adInformationSource.getInformation().render();
                            } else {
                                GdtAdInformationCall.GdtAdInformationSource adInformationSource = (GdtAdInformationCall.GdtAdInformationSource)
                                        AdInformationSourceList.get(0);
                                try {
                                    fl_ad_dialog_speedRedpack.setVisibility(View.VISIBLE);
                                    fl_ad_dialog_speedRedpack.removeAllViews();
                                    fl_ad_dialog_speedRedpack.addView(adInformationSource.getInformationView());
                                    // This source's view is attached first and then rendered, the
                                    // reverse of the other branch.
                                    adInformationSource.getInformationView().render();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        }
                    }
                }).onAdError(new Callback1<ErrorCode>() {
            // Load errors are ignored, so the container keeps its current state.
            @Override
            public void execute(ErrorCode errorCode) {

            }
        });
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }


    /**
     * Starts the countdown from counts milliseconds; begin must be a non-empty "yyyy-MM-dd
     * HH:mm:ss" text that parses, or nothing changes.
     */
    public void setTime(String begin, long counts, Callback0 call) {
        // An empty begin returns before any timer is touched, so an earlier countdown keeps
        // running.
        if (StringUtil.isNullOrEmpty(begin)) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date beginTime = new Date();
        try {
            // A parse failure jumps to the catch below before the old timer is cancelled, leaving
            // the labels and any running countdown as they were.
            beginTime = sdf.parse(begin);
            //开启定时器
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // When call is set, zero or less means the time is already over: the callback runs and
            // the dialog closes, which also fires doReload.
            if (counts <= 0) {
                tv_speed_hour.setText("00");
                tv_speed_minute.setText("00");
                tv_speed_seconds.setText("00");
                if (call != null) {
                    call.execute();
                    dismiss();
                }
                return;
            }
            // Ticks every second, and the labels show the time remaining rather than a clock time.
            countDownTimer = new CountDownTimer(counts, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // 参数是剩余的毫秒数
                    long seconds = millisUntilFinished / 1000;
                    // Example: 3725000 ms left gives 3725 s, so 1 hour, (3725 % 3600) / 60 = 2
                    // minutes and 3725 % 60 = 5 seconds, shown as 01, 02 and 05.
                    int hours = (int) (seconds / 3600);
                    int minutes = (int) ((seconds % 3600) / 60);
                    seconds %= 60;
                    // Values below ten get a leading zero so every label has at least two digits;
                    // hours above 99 show all their digits.
                    if (hours > 9) tv_speed_hour.setText(String.valueOf(hours));
                    else
                        tv_speed_hour.setText("0" + hours);
                    if (minutes > 9)
                        tv_speed_minute.setText(String.valueOf(minutes));
                    else
                        tv_speed_minute.setText("0" + minutes);
                    if (seconds > 9) tv_speed_seconds.setText(String.valueOf(seconds));
                    else
                        tv_speed_seconds.setText("0" + seconds);
                }

                @Override
                public void onFinish() {
                    // 倒计时结束后的操作
                    if (clickListenerInterface != null) {
                        // With no listener set, the countdown ends without closing the dialog;
                        // otherwise doTimeFinish runs first and dismiss then calls doReload.
                        clickListenerInterface.doTimeFinish();
                        dismiss();
                    }
                }
            }.start();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every close passes through here, whether it comes from the close button, the timer, setTime
     * or the host, so doReload fires on each of them.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Removing the ad views detaches them from this container, so a cached ad view can be
        // added to a later dialog.
        fl_ad_dialog_speedRedpack.removeAllViews();
        // Cancelling stops onFinish from calling doTimeFinish after the dialog is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (clickListenerInterface != null) {
            clickListenerInterface.doReload();
        }
    }
}
