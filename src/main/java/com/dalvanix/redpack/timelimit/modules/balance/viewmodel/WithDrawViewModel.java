/*
 * Runs the withdrawal screen's requests. getWithdrawRequest and bindWechatRequest enqueue their
 * Calls and report through Callback1 strings such as success, fail, close or illegal, while the
 * list, user data and simple info methods hand back an unexecuted Call for the caller to enqueue.
 * init must come first. An offline reply goes through showOffLineDialog, which clears stored
 * preferences and asks the user to log in again; confirming runs a device login that saves a token
 * and restarts the home screen. showOffLine and requestNum are never reset, so that dialog shows
 * once and -10003 is retried once per instance.
 */
package com.dalvanix.redpack.timelimit.modules.balance.viewmodel;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

import com.dalvanix.redpack.timelimit.CashLoanApp;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.constant.CommonSecurity;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.modules.balance.repository.WithDrawRepository;
import com.dalvanix.redpack.timelimit.modules.hall.activity.HomePageActivity;
import com.dalvanix.redpack.timelimit.service.DialogService;
import com.dalvanix.redpack.timelimit.service.HomeService;
import com.dalvanix.redpack.timelimit.services.module.ModuleServices;
import com.dalvanix.redpack.timelimit.utils.GetPhoneMsg;
import com.dalvanix.redpack.timelimit.utils.SPUtil;
import com.dalvanix.redpack.timelimit.utils.StringUtil;
import com.dalvanix.redpack.timelimit.utils.WidgetUtil;
import com.dalvanix.redpack.timelimit.vo.UserDataVo;
import com.dalvanix.redpack.timelimit.vo.UserSimpleInfo2Vo;
import com.dalvanix.redpack.timelimit.vo.WithdrawalTypeVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithDrawViewModel extends ViewModel {
    private WithDrawRepository mRepository;
    private FragmentActivity activity;
    private int requestNum = 0;
    /**
     * Set on the first showOffLineDialog call and never cleared, so every later call does nothing.
     */
    private boolean showOffLine = false;
    /**
     * Resolved lazily by whichever flow first needs a dialog, then shared by the withdraw, bind
     * and offline flows.
     */
    private DialogService dialogService;

    /**
     * Must run before any method here; the activity anchors the dialogs, toasts and navigation.
     */
    public void init(WithDrawRepository mRepository, FragmentActivity activity) {
        this.mRepository = mRepository;
        this.activity = activity;
    }

    /**
     * 提现请求
     */
    public void getWithdrawRequest(String num,int type,Callback1<String> responseBack) {
        // Outcomes for responseBack: a success code shows the withdrawal success dialog with num
        // and type, and any dialog result other than cancle reports nothing. An offline code
        // reports nothing and shows the relogin dialog. Any other code reports the server message,
        // or fail when that message is empty. A null body or code, an exception or a network
        // failure reports fail.
        mRepository.getWithdrawRequest(num).enqueue(new Callback<BaseResponseBean>() {
            @Override
            public void onResponse(Call<BaseResponseBean> call, Response<BaseResponseBean> response) {
                try {
                    if (response != null && response.body() != null && response.body().getCode() != null) {
                        if (response.body().getCode().equals(CommonSecurity.successHttp)) {
                            // 显示提现成功窗口
                            if (dialogService == null) {
                                dialogService = ModuleServices.moduleService("Dialog", DialogService.class);
                            }
                            // If the Dialog module can't be resolved, no dialog shows and
                            // responseBack is never called.
                            if (dialogService != null) {
                                dialogService.showWithdrawalSuccessDialog(activity, num, type, new Callback1<String>() {
                                    @Override
                                    public void execute(String str) {
                                        // 窗口返回 cancle 时回调 success
                                        if (!StringUtil.isNullOrEmpty(str) && str.equals("cancle")){
                                            if (responseBack != null){
                                                responseBack.execute("success");
                                            }
                                        }
                                    }
                                });
                            }
                        }else if (response.body().getCode().equals(CommonSecurity.offLineHttp)){
                            showOffLineDialog();
                        }else {
                            if (responseBack != null){
                                // Example: an unexpected code with msg "limit reached" calls
                                // responseBack("limit reached"); the same code with an empty msg
                                // calls responseBack("fail").
                                responseBack.execute(!StringUtil.isNullOrEmpty(response.body().getMsg()) ? response.body().getMsg(): "fail");
                            }
                        }
                    }else {
                        if (responseBack != null){
                            responseBack.execute("fail");
                        }
                    }
                } catch (Exception e) {
                    if (responseBack != null){
                        responseBack.execute("fail");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean> call, Throwable t) {
                if (responseBack != null){
                    responseBack.execute("fail");
                }
            }
        });
    }

    /**
     * 获取提现列表
     */
    public Call<BaseResponseBean<List<WithdrawalTypeVo>>> getWithdrawListRequest() {
        // Returns the Call without enqueueing it; the caller runs it and handles every reply.
        return mRepository.getWithdrawListRequest();
    }

    /**
     * 提现绑定微信
     */
    public void bindWechatRequest(String code, Callback1<String> callback1) {
        // Outcomes: a success code with data shows the change-account dialog, whose success stores
        // the returned token and reports success and whose close reports close; any other dialog
        // result reports nothing. A success code without data reports success and keeps the
        // current token. Other replies report illegal for -10013 with a non-empty message, and
        // fail otherwise.
        mRepository.bindWechatRequest(code).enqueue(new Callback<BaseResponseBean<String>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<String>> call, Response<BaseResponseBean<String>> response) {
                if (response != null && response.body() != null) {
                    if (response.body().getCode() != null && response.body().getCode().equals(CommonSecurity.successHttp)) {
                        // 返回了新token 就展示切换账号对话框
                        if (response.body().getData() != null) {
                            if (dialogService == null){
                                dialogService = ModuleServices.moduleService("Dialog", DialogService.class);
                            }
                            dialogService.showChangeAccountDialog(activity, 0, new Callback1<String>() {
                                @Override
                                public void execute(String str) {
                                    if (!StringUtil.isNullOrEmpty(str) && str.equals("success")) {
                                        // The new token is read from the captured response and
                                        // saved only after the user confirms, so closing the
                                        // dialog keeps the old token.
                                        SPUtil.saveString("token", response.body().getData());
                                        if (callback1 != null) {
                                            callback1.execute("success");
                                        }
                                    } else if (!StringUtil.isNullOrEmpty(str) && str.equals("close")) {
                                        if (callback1 != null) {
                                            callback1.execute("close");
                                        }
                                    }
                                }
                            });
                        }else {
                            if (callback1 != null){
                                callback1.execute("success");
                            }
                        }
                    } else {
                        // This branch calls callback1 without a null check, so a non-null callback
                        // is required whenever the reply is not a success. -10013 counts only when
                        // msg is non-empty: -10013 with an empty msg reports fail.
                        if (!StringUtil.isNullOrEmpty(response.body().getCode()) && !StringUtil.isNullOrEmpty(response.body().getMsg())){
                            // 用户状态异常
                            if (response.body().getCode().equals("-10013")){
                                callback1.execute("illegal");
                            }else {
                                callback1.execute("fail");
                            }
                        }else {
                            callback1.execute("fail");
                        }
                    }
                }else {
                    if (callback1 != null){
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

    /**
     * 获取用户数据
     */
    public Call<BaseResponseBean<UserDataVo>> getUserDataRequest() {
        // Returns the unexecuted Call; the token was read from SPUtil when the Call was built, not
        // when it runs.
        return mRepository.getUserDataRequest();
    }

    /**
     * 登陆请求
     */
    public void getLoginRequest() {
        // Device-only login built the same way as in BalanceDetailViewModel, but public;
        // showOffLineDialog calls it after confirmation. Neither response nor body is checked for
        // null here, so a missing body throws and ends in the catch's generic toast.
        Map<String, Object> maps = new HashMap<>();
        maps.put("place", CommonSecurity.place);
        maps.put("deviceId", SPUtil.getString("deviceToken"));
        maps.put("deviceType", "android");
        maps.put("deviceRealId", SPUtil.getString("cpuId"));
        String model = GetPhoneMsg.getSystemModel();
        maps.put("deviceModel", model);
        mRepository.getLoginRequest(null, maps).enqueue(new Callback<BaseResponseBean<String>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<String>> call, Response<BaseResponseBean<String>> response) {
                try {
                    if (response.body().getCode().equals(CommonSecurity.successHttp) && !StringUtil.isNullOrEmpty(response.body().getData())) {
                        String token = response.body().getData();
                        SPUtil.saveString("token", token);
                        // 如果网络登陆成功 取消登录状态
                        CashLoanApp.getInstance().setWetherLogin(false);
                        // The existing home activity is unregistered from EventBus before it is
                        // finished, then a new home screen is started from this activity.
                        if (HomePageActivity.getHomeActivity() != null) {
                            EventBus.getDefault().unregister(HomePageActivity.getHomeActivity());
                            HomePageActivity.getHomeActivity().finish();
                        }
                        HomeService hs = ModuleServices.moduleService("Home", HomeService.class);
                        hs.toHomePageActivity(activity);
                    } else if (response.body().getCode().equals("-10003")) {
                        // Retry trace: the first -10003 sets requestNum to 1, stores an empty
                        // token and calls this method again; a second -10003 sets it to 2 and
                        // shows the error toast. The counter is not reset on success.
                        requestNum++;
                        if (requestNum < 2) {
                            SPUtil.saveString("token", "");
                            getLoginRequest();
                        } else {
                            WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
                        }
                    } else if (!StringUtil.isNullOrEmpty(response.body().getMsg())) {
                        WidgetUtil.toastShort(activity, response.body().getMsg());
                    } else {
                        WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
                    }
                } catch (Exception e) {
                    WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean<String>> call, Throwable t) {
                WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
            }
        });
    }

    /**
     * 显示重新登陆弹窗
     */
    public void showOffLineDialog() {
        if (!showOffLine) {
            showOffLine = true;
            SPUtil.clearSp();
            if (dialogService == null) {
                dialogService = ModuleServices.moduleService("Dialog", DialogService.class);
            }
            dialogService.showChangeAccountDialog(activity, 1, new Callback1<String>() {
                @Override
                public void execute(String t) {
                    if (!StringUtil.isNullOrEmpty(t) && t.equals("success")) {
                        getLoginRequest();
                    }
                }
            });
        }
    }

    /**
     * 获取用户简要信息
     */
    public Call<BaseResponseBean<UserSimpleInfo2Vo>> getUserSimpleInfoRequest(String uid) {
        // Returns the unexecuted Call for the given uid; the repository attaches no stored token
        // to it.
        return mRepository.getUserSimpleInfoRequest(uid);
    }
}
