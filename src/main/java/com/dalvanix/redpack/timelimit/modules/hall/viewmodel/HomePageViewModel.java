/*
 * Drives the home hall screen: it sends home-page requests through HomePageRepository and hands
 * the results to a HomepageNetResponseAdapter, to caller callbacks, or to dialogs and toasts. Some
 * methods only return an unsent Retrofit Call for the caller to enqueue. Others enqueue the
 * request themselves and parse the BaseResponseBean by comparing its code with
 * CommonSecurity.successHttp and offLineHttp. The unlock and speed flows chain several steps: an
 * ad order request, then a rewarded video from the chosen ad module, then a server request
 * carrying the order id once the reward is verified. Login, offline handling and user info write
 * the token, uid and open id to SPUtil and set flags on CashLoanApp.
 */
package com.dalvanix.redpack.timelimit.modules.hall.viewmodel;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

import com.obranor.base.ErrorCode;
import com.dalvanix.redpack.timelimit.CashLoanApp;
import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.base.Callback0;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.constant.CommonSecurity;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.SpeedRedpackDialog;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.UnlockRedpackDialog;
import com.dalvanix.redpack.timelimit.modules.hall.activity.HomePageActivity;
import com.dalvanix.redpack.timelimit.modules.hall.adapter.HomepageNetResponseAdapter;
import com.dalvanix.redpack.timelimit.modules.hall.repository.HomePageRepository;
import com.dalvanix.redpack.timelimit.service.AdService;
import com.dalvanix.redpack.timelimit.service.DialogService;
import com.dalvanix.redpack.timelimit.service.ExchangeService;
import com.dalvanix.redpack.timelimit.service.HomeService;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoInteractionListener;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoSlot;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoSource;
import com.dalvanix.redpack.timelimit.services.module.ModuleServices;
import com.dalvanix.redpack.timelimit.utils.AdSlotUtils;
import com.dalvanix.redpack.timelimit.utils.CheckUtils;
import com.dalvanix.redpack.timelimit.utils.GetPhoneMsg;
import com.dalvanix.redpack.timelimit.utils.SPUtil;
import com.dalvanix.redpack.timelimit.utils.StringUtil;
import com.dalvanix.redpack.timelimit.utils.WidgetUtil;
import com.dalvanix.redpack.timelimit.vo.AdConfigVo;
import com.dalvanix.redpack.timelimit.vo.HomeBannerVo;
import com.dalvanix.redpack.timelimit.vo.HomeButtonVo;
import com.dalvanix.redpack.timelimit.vo.RedenvelopeMsgVo;
import com.dalvanix.redpack.timelimit.vo.RedpackMessageVo;
import com.dalvanix.redpack.timelimit.vo.SpeedVo;
import com.dalvanix.redpack.timelimit.vo.TipsVo;
import com.dalvanix.redpack.timelimit.vo.UserDataVo;
import com.dalvanix.redpack.timelimit.vo.UserSimpleInfo2Vo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps no observable state; results are pushed to callbacks instead. init must run before any
 * other method, because every request goes through mRepository and several paths use the stored
 * activity.
 */
public class HomePageViewModel extends ViewModel {
    private HomePageRepository mRepository;
    /**
     * Used for dialogs, toasts, the version lookup and ad rendering wherever a method has no
     * activity parameter of its own. Methods that take an Activity parameter hide this field
     * inside their own bodies.
     */
    private FragmentActivity activity;
    private HomepageNetResponseAdapter mAdapter;
    /**
     * Counts login replies with code -10003 over this ViewModel's whole life. Nothing in the shown
     * code resets it, so only one automatic retry ever happens.
     */
    private int requestNum = 0;
    /**
     * Fetched from ModuleServices the first time it is needed and cached here, shared by the
     * declaration dialog and the offline dialog.
     */
    private DialogService dialogService;
    /**
     * A latch that lets showOffLineDialog act only once; nothing in the shown code sets it back to
     * false.
     */
    private boolean showOffLine = false;
    //ttVideoAd
    boolean canReward = false;
    /**
     * Holds the most recently shown speed dialog, so speedRequest can push the new open time into
     * it after a successful speed-up.
     */
    private SpeedRedpackDialog speedRedpackDialog;

    /**
     * Only stores the references; it starts no request. The adapter may be null, since every
     * adapter call is null-checked.
     */
    public void init(HomePageRepository mRepository, FragmentActivity activity, HomepageNetResponseAdapter mAdapter) {
        this.mRepository = mRepository;
        this.activity = activity;
        this.mAdapter = mAdapter;
    }

    //获取跑马灯文字
    public void getTipsRequest() {
        // The request is asynchronous and reports through the adapter. A non-empty list means
        // success and an empty list means failure. A null body or null data calls neither method.
        mRepository.getTipsRequest().enqueue(new Callback<BaseResponseBean<List<TipsVo>>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<List<TipsVo>>> call, Response<BaseResponseBean<List<TipsVo>>> response) {
                try {
                    if (response.body() != null && response.body().getData() != null) {
                        if (response.body().getData().size() > 0 && mAdapter != null) {
                            mAdapter.onGetTipsSuccess(response.body().getData());
                        } else if (mAdapter != null) {
                            mAdapter.onGetTipsFail();
                        }
                    }
                } catch (Exception e) {
                    // An exception thrown inside onGetTipsSuccess also lands here, so
                    // onGetTipsFail can follow a partly handled success.
                    if (mAdapter != null) {
                        mAdapter.onGetTipsFail();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean<List<TipsVo>>> call, Throwable t) {
                // A network or parse failure reported by Retrofit is treated the same way as an
                // empty list.
                if (mAdapter != null) {
                    mAdapter.onGetTipsFail();
                }
            }
        });
    }

    /**
     * successBack runs only on a success code with non-empty string data. Every other outcome,
     * including a network failure, is silent, so the caller cannot tell a failure from no answer.
     */
    public void getVideoPlayRequest(Callback1<String> successBack) {
        mRepository.getVideoPlayRequest().enqueue(new Callback<BaseResponseBean<String>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<String>> call, Response<BaseResponseBean<String>> response) {
                try {
                    // The code is a string and is compared with equals, so a null code is checked
                    // first to avoid a NullPointerException.
                    if (response.body() != null && response.body().getCode() != null && response.body().getCode().equals(CommonSecurity.successHttp)) {
                        if (!StringUtil.isNullOrEmpty(response.body().getData()) && successBack != null) {
                            successBack.execute(response.body().getData());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean<String>> call, Throwable t) {

            }
        });
    }

    //获取中部banner图
    public void getMiddleBannerRequest() {
        // Each outcome ends in a success or a fail report to the adapter. If
        // onRedpackBannerSuccess throws, the catch also reports a fail after it.
        mRepository.getMiddleBannerRequest().enqueue(new Callback<BaseResponseBean<HomeBannerVo>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<HomeBannerVo>> call, Response<BaseResponseBean<HomeBannerVo>> response) {
                try {
                    if (response.body() != null) {
                        // Success needs all three conditions: a non-null code, a code equal to
                        // successHttp, and non-null data. A success code with null data counts as
                        // a fail.
                        if (response.body().getCode() != null && response.body().getCode().equals(CommonSecurity.successHttp) && response.body().getData() != null) {
                            if (mAdapter != null) {
                                mAdapter.onRedpackBannerSuccess(response.body().getData());
                            }
                        } else {
                            if (mAdapter != null) {
                                mAdapter.onRedpackBannerFail();
                            }
                        }
                    } else {
                        if (mAdapter != null) {
                            mAdapter.onRedpackBannerFail();
                        }
                    }
                } catch (Exception e) {
                    if (mAdapter != null) {
                        mAdapter.onRedpackBannerFail();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean<HomeBannerVo>> call, Throwable t) {
                if (mAdapter != null) {
                    mAdapter.onRedpackBannerFail();
                }
            }
        });
    }

    //兑吧登录,成功后打开兑换页
    public void getDuibaLoginRequest(Activity activity, String exchangeTpl, Callback0 callback0) {
        // The activity parameter hides the field here, so navigation and toasts use the caller's
        // activity. showOffLineDialog still uses the field.
        mRepository.getDuibaLoginRequest(exchangeTpl).enqueue(new Callback<BaseResponseBean<String>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<String>> call, Response<BaseResponseBean<String>> response) {
                try {
                    // callback0 runs first on every response, before the result is even inspected,
                    // and again at the top of onFailure. The caller is told the request ended no
                    // matter how it turned out.
                    if (callback0 != null) {
                        callback0.execute();
                    }

                    if (response.body() != null && response.body().getCode() != null) {
                        if (response.body().getCode().equals(CommonSecurity.successHttp) && !StringUtil.isNullOrEmpty(response.body().getData())) {
                            String url = response.body().getData();
                            // The returned string is used as a URL and passed in a Bundle to the
                            // module registered under "Exchange".
                            Bundle data = new Bundle();
                            data.putString("url", url);
                            data.putString("comeType", "余额详情");
                            ((ExchangeService) ModuleServices.moduleService("Exchange", ExchangeService.class)).toExchange(activity, data);
                        } else if (response.body().getCode().equals(CommonSecurity.offLineHttp)) {
                            // The offline code opens the account-change dialog instead of a toast.
                            // showOffLineDialog ignores repeat calls after the first.
                            showOffLineDialog();
                        } else {
                            WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
                        }
                    } else {
                        WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
                    }
                } catch (Exception e) {
                    WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean<String>> call, Throwable t) {
                if (callback0 != null) {
                    callback0.execute();
                }

                WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
            }
        });
    }

    /**
     * Returns an unsent Call; the caller must enqueue or execute it.
     */
    public Call<BaseResponseBean<RedenvelopeMsgVo>> getRedenvelopeMsgRequest(String uid) {
        return mRepository.getRedenvelopeMsgRequest(uid);
    }

    //获取用户当前信息
    public Call<BaseResponseBean<UserSimpleInfo2Vo>> getUserSimpleInfoRequest(FragmentActivity activity, String uid) {
        // Enqueues its own request and handles the result here: it reports to the adapter, saves
        // the uid and open id, updates the sign and login flags, and may show the declaration
        // dialog.
        mRepository.getUserSimpleInfoRequest(uid).enqueue(new Callback<BaseResponseBean<UserSimpleInfo2Vo>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<UserSimpleInfo2Vo>> call, Response<BaseResponseBean<UserSimpleInfo2Vo>> response) {
                try {
                    // A null body or null code does nothing. A code that is neither success nor
                    // offline also reaches no adapter method at all.
                    if (response.body() != null && response.body().getCode() != null) {
                        if (response.body().getCode().equals(CommonSecurity.successHttp) && response.body().getData() != null) {
                            UserSimpleInfo2Vo simpleInfoVo = response.body().getData();
                            if (mAdapter != null) {
                                mAdapter.onUserSimpleInfoSuccess(simpleInfoVo);
                            }

                            // A blank uid leaves any uid already stored in place rather than
                            // overwriting it.
                            if (!StringUtil.isNullOrEmpty(simpleInfoVo.getUid())) {
                                SPUtil.saveString("uid", simpleInfoVo.getUid());
                            }

                            CashLoanApp.getInstance().setTodayHasSign(simpleInfoVo.isTodayHasSign());
                            // With an open id present, it is stored and the login flag is set
                            // true. With none, an empty string is stored but the login flag is
                            // left as it was.
                            if (!StringUtil.isNullOrEmpty(simpleInfoVo.getOpenId())) {
                                SPUtil.saveString("weChat_openid", simpleInfoVo.getOpenId());
                                CashLoanApp.getInstance().setWetherLogin(true);
                            } else {
                                SPUtil.saveString("weChat_openid", "");
                            }

                            //未同意免责声明
                            if (!simpleInfoVo.isAgreedProtocol()) {
                                if (dialogService == null) {
                                    dialogService = ModuleServices.moduleService("Dialog", DialogService.class);
                                }

                                if (dialogService != null) {
                                    // The declaration dialog is skipped when the activity is
                                    // already finishing, so it is never attached to a window that
                                    // is going away.
                                    if (!activity.isFinishing()) {//当前不是一个无效的activity,未finish
                                        dialogService.showDeclaration(activity, new Callback1<String>() {
                                            @Override
                                            public void execute(String words) {
                                                if (!StringUtil.isNullOrEmpty(words)) {
                                                    // Only the exact words "agree" and "exit" act; any
                                                    // other text from the dialog does nothing.
                                                    if (words.equals("agree")) {
                                                        // The agreement request is sent and its response
                                                        // ignored, so a failed send gives the user no sign
                                                        // and the dialog may return on the next info load.
                                                        agreedProtocolRequest().enqueue(new Callback<BaseResponseBean>() {
                                                            @Override
                                                            public void onResponse(Call<BaseResponseBean> call, Response<BaseResponseBean> response) {

                                                            }

                                                            @Override
                                                            public void onFailure(Call<BaseResponseBean> call, Throwable t) {

                                                            }
                                                        });
                                                    } else if (words.equals("exit")) {
                                                        //退出
                                                        activity.finishAffinity();
                                                        // finishAffinity closes this task's activities
                                                        // first, then System.exit(0) ends the whole process.
                                                        System.exit(0);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        } else if (response.body().getCode().equals(CommonSecurity.offLineHttp)) {
                            showOffLineDialog();
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the success path, including one thrown by an adapter or
                    // dialog call, is reported as a fail, even after parts of the success path
                    // have already run.
                    if (mAdapter != null) {
                        mAdapter.onUserSimpleInfoFail();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean<UserSimpleInfo2Vo>> call, Throwable t) {
                if (mAdapter != null) {
                    mAdapter.onUserSimpleInfoFail();
                }
            }
        });

        return mRepository.getUserSimpleInfoRequest(uid);
    }

    //获取用户相关信息
    public Call<BaseResponseBean<UserDataVo>> getUserDataRequest() {
        return mRepository.getUserDataRequest();
    }

    //获取首页配置信息
    public Call<BaseResponseBean<HomeButtonVo>> homeButtonConfigRequest() {
        // The token is read from SPUtil on each call, so a token saved by a later login or bind is
        // picked up.
        String token = SPUtil.getString("token");
        return mRepository.homeButtonConfigRequest(token);
    }

    //绑定微信
    public void bindWechatRequest(String openid, Callback1<String> callback1) {
        // callback1 receives "success", "close" or "fail". "close" comes only from the
        // account-change dialog.
        mRepository.bindWechatRequest(openid).enqueue(new Callback<BaseResponseBean<String>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<String>> call, Response<BaseResponseBean<String>> response) {
                try {
                    if (response.body() != null && response.body().getCode() != null) {
                        if (response.body().getCode().equals(CommonSecurity.successHttp)) {
                            if (response.body().getData() != null) {
                                // A local lookup that does not use or fill the cached
                                // dialogService field.
                                DialogService dialogService = ModuleServices.moduleService("Dialog", DialogService.class);
                                // Dialog type 0 here, while showOffLineDialog uses type 1. The
                                // returned token is saved only when the user answers "success";
                                // "close" leaves the stored token unchanged.
                                dialogService.showChangeAccountDialog(activity, 0, new Callback1<String>() {
                                    @Override
                                    public void execute(String input) {
                                        if (!StringUtil.isNullOrEmpty(input) && input.equals("success")) {
                                            SPUtil.saveString("token", response.body().getData());
                                            if (callback1 != null) {
                                                callback1.execute("success");
                                            }
                                        } else if (!StringUtil.isNullOrEmpty(input) && input.equals("close")) {
                                            if (callback1 != null) {
                                                callback1.execute("close");
                                            }
                                        }
                                    }
                                });
                            } else {
                                // Success with null data reports "success" without showing a
                                // dialog and without saving a token.
                                if (callback1 != null) {
                                    callback1.execute("success");
                                }
                            }
                        } else {
                            if (callback1 != null) {
                                callback1.execute("fail");
                            }
                        }
                    } else {
                        if (callback1 != null) {
                            callback1.execute("fail");
                        }
                    }
                } catch (Exception e) {
                    if (callback1 != null) {
                        callback1.execute("fail");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean<String>> call, Throwable t) {
                if (callback1 != null) {
                    callback1.execute("fail");
                }
            }
        });
    }

    //埋点上报
    public void dataStaticstics(String eventId) {
        // Fire-and-forget event report; the response and any failure are ignored. The uid is read
        // at call time, and the version lookup uses the field activity, so init must have run.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtil.getString("uid"));

        map.put("eventId", eventId);
        map.put("version", CheckUtils.getVersion(activity));
        map.put("channel", CommonSecurity.place);
        mRepository.dataStaticstics(map).enqueue(new Callback<BaseResponseBean>() {
            @Override
            public void onResponse(Call<BaseResponseBean> call, Response<BaseResponseBean> response) {
            }

            @Override
            public void onFailure(Call<BaseResponseBean> call, Throwable t) {
            }
        });
    }

    public void getLoginRequest() {
        // Logs in with device identifiers from SPUtil and the place constant, passing null as the
        // first argument to the repository. On success it stores the token and restarts the home
        // page.
        Map<String, Object> map = new HashMap<>();
        map.put("place", CommonSecurity.place);
        map.put("deviceId", SPUtil.getString("deviceToken"));
        map.put("deviceType", "android");
        map.put("deviceRealId", SPUtil.getString("cpuId"));
        map.put("deviceModel", GetPhoneMsg.getSystemModel());
        mRepository.getLoginRequest(null, map).enqueue(new Callback<BaseResponseBean<String>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<String>> call, Response<BaseResponseBean<String>> response) {
                try {
                    if (response.body() != null && response.body().getCode() != null) {
                        if (response.body().getCode().equals(CommonSecurity.successHttp) && !StringUtil.isNullOrEmpty(response.body().getData())) {
                            // The token is saved before the old home page is closed and the new
                            // one opened, so the new screen's requests carry it.
                            SPUtil.saveString("token", response.body().getData());
                            CashLoanApp.getInstance().setWetherLogin(false);

                            //完成登录后关闭之前存在的首页，重新打开
                            if (HomePageActivity.getHomeActivity() != null) {
                                // The old home activity is unregistered from EventBus before
                                // finishing, so it receives no events while it is torn down.
                                EventBus.getDefault().unregister(HomePageActivity.getHomeActivity());
                                HomePageActivity.getHomeActivity().finish();
                            }

                            ((HomeService) ModuleServices.moduleService("Home", HomeService.class)).toHomePageActivity(activity);
                        } else if (response.body().getCode().equals("-10003")) {
                            // Example: the first -10003 raises requestNum from 0 to 1, and 1 < 2,
                            // so the token is cleared to empty and the login is retried. A second
                            // -10003 raises it to 2 and shows the generic error toast instead.
                            requestNum = requestNum + 1;

                            if (requestNum < 2) {
                                SPUtil.saveString("token", "");
                                getLoginRequest();
                            } else {
                                WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
                            }
                        } else {
                            // The server's own message is preferred, and the generic error text is
                            // used only when that message is empty.
                            if (!StringUtil.isNullOrEmpty(response.body().getMsg())) {
                                WidgetUtil.toastShort(activity, response.body().getMsg());
                            } else {
                                WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Exceptions are only printed, so the user sees no toast in that case.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean<String>> call, Throwable t) {
                // A transport failure always shows the generic error toast, with no retry.
                WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
            }
        });
    }

    /**
     * show offline (account change) dialog once, then log in again on success
     */
    public void showOffLineDialog() {
        // The first call sets the latch, so later offline codes from any request in this ViewModel
        // are ignored.
        if (!showOffLine) {
            showOffLine = true;
            // Stored preferences are cleared through SPUtil.clearSp before the dialog appears, so
            // they are gone whatever the user then chooses.
            SPUtil.clearSp();

            if (dialogService == null) {
                dialogService = ModuleServices.moduleService("Dialog", DialogService.class);
            }
            // Only the answer "success" triggers a new login. Any other answer leaves the user
            // logged out with the latch still set.
            dialogService.showChangeAccountDialog(activity, 1, new Callback1<String>() {
                @Override
                public void execute(String input) {
                    if (!StringUtil.isNullOrEmpty(input) && input.equals("success")) {
                        getLoginRequest();
                    }
                }
            });
        }
    }

    /**
     * Returns an unsent Call; the declaration callback above enqueues it and ignores the result.
     */
    public Call<BaseResponseBean> agreedProtocolRequest() {
        return mRepository.agreedProtocolRequest();
    }

    /**
     * Returns an unsent Call; the ad config it yields is what the unlock and speed dialogs take as
     * adConfigVo.
     */
    public Call<BaseResponseBean<AdConfigVo>> adConfigRequest() {
        return mRepository.adConfigRequest();
    }

    //获取红包列表(红包大厅)
    public void getRedPakListRequest() {
        // Unlike the banner, the code is only required to be non-null, not equal to successHttp.
        // The presence of data alone decides between success and fail.
        mRepository.getRedPakListRequest().enqueue(new Callback<BaseResponseBean<List<RedpackMessageVo>>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<List<RedpackMessageVo>>> call, Response<BaseResponseBean<List<RedpackMessageVo>>> response) {
                try {
                    if (response.body() != null && response.body().getCode() != null) {
                        if (response.body().getData() != null) {
                            if (mAdapter != null) {
                                mAdapter.onRedpackListMessageSuccess(response.body().getData());
                            }
                        } else {
                            if (mAdapter != null) {
                                mAdapter.onRedpackListMessageFail();
                            }
                        }
                    } else {
                        if (mAdapter != null) {
                            mAdapter.onRedpackListMessageFail();
                        }
                    }
                } catch (Exception e) {
                    if (mAdapter != null) {
                        mAdapter.onRedpackListMessageFail();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean<List<RedpackMessageVo>>> call, Throwable t) {
                if (mAdapter != null) {
                    mAdapter.onRedpackListMessageFail();
                }
            }
        });
    }

    //显示解锁红包dialog
    public void showUnlockRedpackDialog(Activity context, int position, AdConfigVo adConfigVo, Callback0 callback0) {
        // The dialog closes through this code only after the unlock succeeds. The chain runs from
        // an ad order, to a rewarded video, to a verified reward, to unlockRequest, and finally to
        // dismiss.
        UnlockRedpackDialog unlockRedpackDialog = new UnlockRedpackDialog(context);
        unlockRedpackDialog.show();
        // Back presses and outside taps cannot close it, so the unlock path or the dialog's own
        // views must end it.
        unlockRedpackDialog.setCancelable(false);
        unlockRedpackDialog.setCanceledOnTouchOutside(false);
        unlockRedpackDialog.setClicklistener(new UnlockRedpackDialog.ClickListenerInterface() {
            @Override
            public void doLock() {
                // Argument 3 asks for the unlock order, while the speed flow asks with 4. The
                // returned order id is later sent with the unlock request.
                mRepository.getRvAdOrderRequest(3).enqueue(new Callback<BaseResponseBean<String>>() {
                    @Override
                    public void onResponse(Call<BaseResponseBean<String>> call, Response<BaseResponseBean<String>> response) {
                        try {
                            if (response.body() != null) {
                                if (response.body().getCode() != null && response.body().getCode().equals(CommonSecurity.successHttp) && response.body().getData() != null) {
                                    String mOutTradeNo = response.body().getData();

                                    //根据配置选择ad平台
                                    AdService adService;
                                    // Default ad code id, used when the config names the first
                                    // platform or has no platform at all and gives no code id.
                                    String codeId = "YOUR_TT_REWARD_CODE_ID";

                                    // Example: a null config or a blank platform uses the
                                    // "ToutiaoAd" module with the default id. A platform equal to
                                    // the compared string uses "ToutiaoAd" with the config's
                                    // unlock id if that id is set. Any other platform uses the
                                    // "Ad" module with its own id or a second default.
                                    if (adConfigVo != null && !StringUtil.isNullOrEmpty(adConfigVo.getAdPlatformFrist())) {
                                        if (adConfigVo.getAdPlatformFrist().equals("toutiao")) {
                                            adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                                            if (!StringUtil.isNullOrEmpty(adConfigVo.getRvTtCodeIdUnlock())) {
                                                codeId = adConfigVo.getRvTtCodeIdUnlock();
                                            }
                                        } else {
                                            adService = ModuleServices.moduleService("Ad", AdService.class);
                                            if (!StringUtil.isNullOrEmpty(adConfigVo.getRvGDTCodeIdUnlock())) {
                                                codeId = adConfigVo.getRvGDTCodeIdUnlock();
                                            } else {
                                                codeId = "YOUR_GDT_REWARD_CODE_ID";
                                            }
                                        }
                                    } else {
                                        adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                                    }

                                    // The chosen code id is wrapped in a slot built by AdSlotUtils
                                    // and loaded through the chosen AdService.
                                    AdRewardVideoSlot rewardVideoSlot = AdSlotUtils.getAdRewardVideoSlot(codeId);
                                    adService.loadRewardVideoAd(context, rewardVideoSlot)
                                            .onAdError(new Callback1<ErrorCode>() {
                                                @Override
                                                public void execute(ErrorCode input) {

                                                }
                                            })
                                            .onAdLoad(new Callback1<AdRewardVideoSource>() {
                                                @Override
                                                public void execute(AdRewardVideoSource adRewardVideoSource) {

                                                    // The listener is set before render, so the reward
                                                    // and close callbacks are in place when the video
                                                    // plays.
                                                    adRewardVideoSource.setAdRewardVideoInteractionListener(new AdRewardVideoInteractionListener() {
                                                        @Override
                                                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                                                            // canReward is one field shared by the unlock and
                                                            // speed flows. It holds what this viewing's reward
                                                            // callback says, and the close that uses it sets it
                                                            // back to false.
                                                            canReward = rewardVerify;
                                                        }

                                                        @Override
                                                        public void onAdClose() {
                                                            // The unlock goes ahead only if a reward was
                                                            // verified before the close. Resetting the flag
                                                            // first stops a later close from reusing this
                                                            // reward.
                                                            if (canReward) {
                                                                canReward = false;
                                                                unlockRequest(position, mOutTradeNo, new Callback0() {
                                                                    @Override
                                                                    public void execute() {
                                                                        // The dialog is dismissed, and the caller told, only
                                                                        // after the server confirms the unlock. A failed
                                                                        // unlock leaves the dialog open.
                                                                        unlockRedpackDialog.dismiss();

                                                                        if (callback0 != null) {
                                                                            callback0.execute();
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    }).render(activity);
                                                }
                                            });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponseBean<String>> call, Throwable t) {

                    }
                });
            }
        });
    }

    //解锁红包请求
    private void unlockRequest(int position, String mOutTradeNo, Callback0 callback0) {
        // callback0 runs only on a success code. Any other code, an exception or a network failure
        // gives no signal.
        mRepository.unlockRequest(position, mOutTradeNo).enqueue(new Callback<BaseResponseBean>() {
            @Override
            public void onResponse(Call<BaseResponseBean> call, Response<BaseResponseBean> response) {
                try {
                    if (response.body() != null && response.body().getCode() != null &&
                            response.body().getCode().equals(CommonSecurity.successHttp)) {
                        if (callback0 != null) {
                            callback0.execute();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean> call, Throwable t) {

            }
        });
    }

    //显示加速红包Dialog
    public void showSpeedDialog(Activity activity, RedpackMessageVo data, AdConfigVo adConfigVo, Callback1<Integer> callback) {
        // Stored in the field so speedRequest can update its timer later.
        speedRedpackDialog = new SpeedRedpackDialog(activity, data, adConfigVo);
        speedRedpackDialog.show();
        speedRedpackDialog.setCancelable(false);
        speedRedpackDialog.setCanceledOnTouchOutside(false);
        speedRedpackDialog.setClicklistener(new SpeedRedpackDialog.ClickListenerInterface() {
            @Override
            public void doSpeed(Callback0 callback0) {
                // Argument 4 asks for the speed-up order; the order id is sent on to speedRequest.
                mRepository.getRvAdOrderRequest(4).enqueue(new Callback<BaseResponseBean<String>>() {
                    @Override
                    public void onResponse(Call<BaseResponseBean<String>> call, Response<BaseResponseBean<String>> response) {
                        try {
                            if (response.body() != null) {
                                if (response.body().getCode() != null && response.body().getCode().equals(CommonSecurity.successHttp) && response.body().getData() != null) {
                                    String mOutTradeNo = response.body().getData();

                                    //根据配置选择ad平台
                                    AdService adService;
                                    // Platform and code id are chosen as in the unlock flow, using
                                    // the speed-up code ids from the config instead.
                                    String codeId = "YOUR_TT_REWARD_CODE_ID";

                                    if (adConfigVo != null && !StringUtil.isNullOrEmpty(adConfigVo.getAdPlatformFrist())) {
                                        if (adConfigVo.getAdPlatformFrist().equals("toutiao")) {
                                            adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                                            if (!StringUtil.isNullOrEmpty(adConfigVo.getRvTtCodeIdSpeed())) {
                                                codeId = adConfigVo.getRvTtCodeIdSpeed();
                                            }
                                        } else {
                                            adService = ModuleServices.moduleService("Ad", AdService.class);
                                            if (!StringUtil.isNullOrEmpty(adConfigVo.getRvGDTCodeIdSpeed())) {
                                                codeId = adConfigVo.getRvGDTCodeIdSpeed();
                                            } else {
                                                codeId = "YOUR_GDT_REWARD_CODE_ID";
                                            }
                                        }
                                    } else {
                                        adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                                    }

                                    AdRewardVideoSlot rewardVideoSlot = AdSlotUtils.getAdRewardVideoSlot(codeId);
                                    adService.loadRewardVideoAd(activity, rewardVideoSlot)
                                            .onAdError(new Callback1<ErrorCode>() {
                                                @Override
                                                public void execute(ErrorCode input) {
                                                    // On an ad load error, callback0 is run so the
                                                    // speed dialog can recover. Errors before loading,
                                                    // such as a failed order request, still give it no
                                                    // signal.
                                                    if (callback0 != null) {
                                                        callback0.execute();
                                                    }
                                                }
                                            })
                                            .onAdLoad(new Callback1<AdRewardVideoSource>() {
                                                @Override
                                                public void execute(AdRewardVideoSource adRewardVideoSource) {
                                                    // The reward flag set here is the same field the
                                                    // unlock flow uses, and onAdClose clears it.
                                                    adRewardVideoSource.setAdRewardVideoInteractionListener(new AdRewardVideoInteractionListener() {
                                                        @Override
                                                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                                                            canReward = rewardVerify;
                                                        }

                                                        @Override
                                                        public void onAdShow() {
                                                            //广告展示时请求并显示提示
                                                            mRepository.getAdTipsShowRequest("speed_up_toast").enqueue(new Callback<BaseResponseBean<String>>() {
                                                                @Override
                                                                public void onResponse(Call<BaseResponseBean<String>> call2, Response<BaseResponseBean<String>> response1) {
                                                                    try {
                                                                        if (response1 != null && response1.body() != null && response1.body().getCode() != null &&
                                                                                response1.body().getCode().equals(CommonSecurity.successHttp) &&
                                                                                !StringUtil.isNullOrEmpty(response1.body().getData())) {
                                                                            WidgetUtil.toastShort(activity, response1.body().getData());
                                                                        }
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }

                                                                @Override
                                                                public void onFailure(Call<BaseResponseBean<String>> call, Throwable t) {

                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onAdClose() {
                                                            // The speed-up request is sent only after a verified
                                                            // reward; the flag is reset first, as in the unlock
                                                            // flow.
                                                            if (canReward) {
                                                                canReward = false;
                                                                speedRequest(activity, data.getPosition(), mOutTradeNo, new Callback0() {
                                                                    @Override
                                                                    public void execute() {
                                                                        if (callback != null) {
                                                                            // The caller receives 0 after a successful speed-up
                                                                            // and when the timer finishes, and 1 when the dialog
                                                                            // asks for a reload.
                                                                            callback.execute(0);
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    }).render(activity);
                                                }
                                            });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponseBean<String>> call, Throwable t) {

                    }
                });
            }

            @Override
            public void doReload() {
                // Reload sends 1 so the caller can tell it apart from the 0 sent on finish or
                // speed-up.
                if (callback != null) {
                    callback.execute(1);
                }
            }

            @Override
            public void doTimeFinish() {
                if (callback != null) {
                    callback.execute(0);
                }
            }
        });
    }

    //加速红包请求
    private void speedRequest(Activity activity, int position, String mOutTradeNo, Callback0 callback0) {
        // On success it updates the dialog's timer and shows one toast chosen from the result. A
        // network failure shows the speed-failed toast, while a non-success code or an exception
        // shows nothing.
        mRepository.getSpeedRedpackRequest(position, mOutTradeNo).enqueue(new Callback<BaseResponseBean<SpeedVo>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<SpeedVo>> call, Response<BaseResponseBean<SpeedVo>> response) {
                try {
                    if (response.body() != null && response.body().getCode() != null
                            && response.body().getCode().equals(CommonSecurity.successHttp) && response.body().getData() != null) {
                        SpeedVo data = response.body().getData();
                        SpeedVo.RedpackBean redpack = data.getRedpack();

                        // The dialog's timer is updated, with callback0 passed along to it, only
                        // when a dialog exists and the open time is non-empty.
                        if (speedRedpackDialog != null && !StringUtil.isNullOrEmpty(redpack.getOpenTime())) {
                            speedRedpackDialog.setTime(redpack.getOpenTime(), redpack.getRemain(), callback0);

                            // Status 1 means the red packet can now be claimed, so that toast
                            // replaces any duration message.
                            if (redpack.getStatus() == 1) {//可以领取
                                showSpeedSuccessToast(activity, "红包可领取!");
                            } else {
                                // A speed time of -1 means the remaining time was halved. Any
                                // other value is taken as milliseconds gained and formatted.
                                if (data.getSpeedTime() == -1) {
                                    showSpeedSuccessToast(activity, "剩余时间减半");
                                } else {
                                    setShowToastMessage(data.getSpeedTime());
                                }
                            }
                        } else {
                            // Without a dialog or an open time, only the duration toast is shown
                            // and callback0 never runs.
                            setShowToastMessage(data.getSpeedTime());
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean<SpeedVo>> call, Throwable t) {
                showSpeedSuccessToast(activity, "加速失败!");
            }
        });
    }

    /**
     * Splits a millisecond duration into whole hours and leftover minutes. Example: 5400000 ms
     * gives hour = 1 and minute = (5400000 - 3600000) / 60000 = 30, so both parts are appended.
     */
    private void setShowToastMessage(long speedTime) {
        int hour = (int) (speedTime / (1000 * 60 * 60));
        // Leftover seconds are dropped. Example: 45000 ms gives 0 hours and 0 minutes, so the
        // toast holds only the prefix and "!".
        int minute = (int) ((speedTime - (1000 * 60 * 60) * hour) / (1000 * 60));
        StringBuffer sb = new StringBuffer();
        sb.append("成功加速");
        if (hour > 0) {
            sb.append(hour + "小时");
        }
        if (minute > 0) {
            sb.append("" + minute + "分钟");
        }
        sb.append("!");
        // The toast uses the field activity, not an activity passed into speedRequest.
        showSpeedSuccessToast(activity, sb.toString());
    }

    private void showSpeedSuccessToast(Activity activity, String msg) {
        // A custom toast built from the dialog_speed_success layout, shown centred for the long
        // duration.
        Toast toast = new Toast(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with a null root because the view is handed to the toast rather than added to a
        // parent.
        View layout = inflater.inflate(R.layout.dialog_speed_success, null);
        TextView textView = layout.findViewById(R.id.text_item_speedsuccess);
        textView.setText(msg);

        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);

        toast.show();
    }

    /**
     * Returns an unsent Call for the platform config list; the caller enqueues it and handles the
     * result.
     */
    public Call<BaseResponseBean<List<String>>> platformConfigRequest() {
        return mRepository.platformConfigRequest();
    }
}
