/*
 * Runs the balance detail screen's requests: each public method enqueues a repository Call and
 * handles the reply in Retrofit's callbacks, either showing toasts or invoking the caller's
 * callback. init must come first, because the repository and activity fields start null and every
 * callback uses them. When getDuibaLoginRequest or getUserDataRequest gets the offline code,
 * stored preferences are cleared and a change-account dialog appears; confirming it runs a device
 * login that saves a new token and restarts the home screen. showOffLine and requestNum are never
 * reset, so that dialog shows at most once and the login retries at most once per instance.
 */
package com.dalvanix.redpack.timelimit.modules.balance.viewmodel;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

import com.dalvanix.redpack.timelimit.CashLoanApp;
import com.dalvanix.redpack.timelimit.base.Callback0;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.constant.CommonSecurity;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.modules.balance.repository.BalanceDetailRepository;
import com.dalvanix.redpack.timelimit.modules.hall.activity.HomePageActivity;
import com.dalvanix.redpack.timelimit.service.DialogService;
import com.dalvanix.redpack.timelimit.service.ExchangeService;
import com.dalvanix.redpack.timelimit.service.HomeService;
import com.dalvanix.redpack.timelimit.services.module.ModuleServices;
import com.dalvanix.redpack.timelimit.utils.CheckUtils;
import com.dalvanix.redpack.timelimit.utils.GetPhoneMsg;
import com.dalvanix.redpack.timelimit.utils.SPUtil;
import com.dalvanix.redpack.timelimit.utils.StringUtil;
import com.dalvanix.redpack.timelimit.utils.WidgetUtil;
import com.dalvanix.redpack.timelimit.vo.UserDataVo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BalanceDetailViewModel extends ViewModel {
    private BalanceDetailRepository mRepository;
    private FragmentActivity activity;
    /**
     * Counts -10003 replies to getLoginRequest for this instance. Trace: the first reply raises it
     * to 1, which is below 2, so one retry runs; the second raises it to 2 and shows the error
     * toast instead.
     */
    private int requestNum = 0;
    /**
     * Set by the first offline reply and never cleared, so a later offline reply from either
     * request method clears nothing and shows no dialog.
     */
    private boolean showOffLine = false;
    /**
     * Resolved from ModuleServices on the first offline reply and reused after that.
     */
    private DialogService dialogService;

    /**
     * Must be called before any request; the activity is kept for the toasts, dialogs and
     * navigation started from network callbacks.
     */
    public void init(BalanceDetailRepository mRepository,FragmentActivity activity){
        this.mRepository = mRepository;
        this.activity = activity;
    }

    /**
     * 兑吧免登陆接口
     */
    public void getDuibaLoginRequest(String id,Callback0 callBack){
        // callBack runs before the reply is examined, in both onResponse and onFailure, so it
        // fires once whatever the outcome.
        mRepository.getDuibaLoginRequest(id).enqueue(new Callback<BaseResponseBean<String>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<String>> call, Response<BaseResponseBean<String>> response) {
                try {
                    if (callBack != null){
                        callBack.execute();
                    }
                    // Success needs the success code and a non-empty data string, which is passed
                    // on as url in a Bundle whose comeType names this screen as the origin. A null
                    // code makes equals throw here, and a null body makes the next condition
                    // throw; both end in the catch's generic toast.
                    if (response != null && response.body() != null && response.body().getCode().equals(CommonSecurity.successHttp) && !StringUtil.isNullOrEmpty(response.body().getData())){
                        String url = response.body().getData();
                        Bundle bundle = new Bundle();
                        bundle.putString("url",url);
                        bundle.putString("comeType","余额详情");
                        // The Exchange module is looked up by name on every success, not cached
                        // like dialogService.
                        ExchangeService exchange = ModuleServices.moduleService("Exchange", ExchangeService.class);
                        exchange.toExchange(activity,bundle);
                    }else if (response.body().getCode() != null && response.body().getCode().equals(CommonSecurity.offLineHttp)){
                        if (!showOffLine){
                            showOffLine = true;
                            // clearSp runs before the dialog, so whatever it removes is already
                            // gone when a confirmed dialog leads getLoginRequest to read
                            // deviceToken and cpuId.
                            SPUtil.clearSp();
                            if (dialogService == null) {
                                dialogService = ModuleServices.moduleService("Dialog", DialogService.class);
                            }
                            // Only a result of exactly "success" starts the device login; null,
                            // empty or any other string leaves things as clearSp left them.
                            dialogService.showChangeAccountDialog(activity, 1, new Callback1<String>() {
                                @Override
                                public void execute(String t) {
                                    if (!StringUtil.isNullOrEmpty(t) && t.equals("success")){
                                        getLoginRequest();
                                    }
                                }
                            });
                        }
                    }else {
                        // Any other code, including a success code with empty data, shows the
                        // generic error toast.
                        WidgetUtil.toastShort(activity,CommonSecurity.errMsg);
                    }
                }catch (Exception e){
                    WidgetUtil.toastShort(activity,CommonSecurity.errMsg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean<String>> call, Throwable t) {
                if (callBack != null){
                    callBack.execute();
                }
                WidgetUtil.toastShort(activity,CommonSecurity.errMsg);
            }
        });
    }

    /**
     * 获取用户数据
     */
    public void getUserDataRequest(Callback1<UserDataVo> callBack){
        // callBack receives data only for a success code with non-null data. Other codes, a null
        // body, exceptions and network failures call nothing, so a caller waiting on this callback
        // gets no signal in those cases.
        mRepository.getUserDataRequest().enqueue(new Callback<BaseResponseBean<UserDataVo>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<UserDataVo>> call, Response<BaseResponseBean<UserDataVo>> response) {
                try {
                    if (response != null && response.body() != null) {
                        if (response.body().getCode() != null && response.body().getCode().equals(CommonSecurity.successHttp)) {
                            if (response.body().getData() != null) {
                                if (callBack != null) {
                                    callBack.execute(response.body().getData());
                                }
                            }
                        } else if (response.body().getCode() != null && response.body().getCode().equals(CommonSecurity.offLineHttp)) {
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
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean<UserDataVo>> call, Throwable t) {
            }
        });
    }

    /**
     * 数据统计
     */
    public void dataStaticstics(String event){
        // Reports an event without waiting for the outcome, since both callbacks are empty.
        // Example: event "open" sends the stored uid, eventId "open", the app version read through
        // the activity, and the place constant as channel.
        Map<String,Object> maps = new HashMap<>();
        maps.put("uid",SPUtil.getString("uid"));
        maps.put("eventId",event);
        maps.put("version",CheckUtils.getVersion(activity));
        maps.put("channel",CommonSecurity.place);
        mRepository.dataStaticstics(maps).enqueue(new Callback<BaseResponseBean>() {
            @Override
            public void onResponse(Call<BaseResponseBean> call, Response<BaseResponseBean> response) {
            }

            @Override
            public void onFailure(Call<BaseResponseBean> call, Throwable t) {
            }
        });
    }

    /**
     * 登陆请求
     */
    private void getLoginRequest(){
        // Logs in by device only: phone is null, and the map holds the place constant, the stored
        // deviceToken and cpuId, the platform string android and the system model. It is private,
        // so it runs only after the offline dialog is confirmed or as its own retry.
        Map<String,Object> maps = new HashMap<>();
        maps.put("place",CommonSecurity.place);
        maps.put("deviceId",SPUtil.getString("deviceToken"));
        maps.put("deviceType","android");
        maps.put("deviceRealId",SPUtil.getString("cpuId"));
        String model = GetPhoneMsg.getSystemModel();
        maps.put("deviceModel",model);
        mRepository.getLoginRequest(null,maps).enqueue(new Callback<BaseResponseBean<String>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<String>> call, Response<BaseResponseBean<String>> response) {
                try {
                    // The new token is saved first. Any existing home activity is then
                    // unregistered from EventBus before it is finished, so the old instance stops
                    // getting events, and a fresh home screen is started from this activity.
                    if (response != null && response.body() != null && response.body().getCode().equals(CommonSecurity.successHttp) && !StringUtil.isNullOrEmpty(response.body().getData())){
                        String token = response.body().getData();
                        SPUtil.saveString("token",token);
                        // 如果网络登陆成功 取消登录状态
                        CashLoanApp.getInstance().setWetherLogin(false);
                        if (HomePageActivity.getHomeActivity() != null){
                            EventBus.getDefault().unregister(HomePageActivity.getHomeActivity());
                            HomePageActivity.getHomeActivity().finish();
                        }
                        HomeService hs = ModuleServices.moduleService("Home", HomeService.class);
                        hs.toHomePageActivity(activity);
                    }else if (response.body().getCode().equals("-10003")){
                        requestNum++;
                        if (requestNum < 2) {
                            SPUtil.saveString("token", "");
                            getLoginRequest();
                        }else {
                            WidgetUtil.toastShort(activity,CommonSecurity.errMsg);
                        }
                    } else if (!StringUtil.isNullOrEmpty(response.body().getMsg())){
                        WidgetUtil.toastShort(activity,response.body().getMsg());
                    }else {
                        WidgetUtil.toastShort(activity,CommonSecurity.errMsg);
                    }
                }catch (Exception e) {
                    WidgetUtil.toastShort(activity,CommonSecurity.errMsg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean<String>> call, Throwable t) {
                WidgetUtil.toastShort(activity,CommonSecurity.errMsg);
            }
        });
    }
}
