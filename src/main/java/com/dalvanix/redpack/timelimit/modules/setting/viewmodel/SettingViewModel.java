/*
 * Holds the screen's repository and activity, builds the version-check call, and sends a request.
 * On success it stores the returned string as the token, marks the app as logged out, closes the
 * current home activity and opens a fresh home page. init must run first, because both request
 * methods read the fields it sets. Every outcome other than success ends in a short toast on the
 * stored activity.
 */
package com.dalvanix.redpack.timelimit.modules.setting.viewmodel;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

import com.dalvanix.redpack.timelimit.CashLoanApp;
import com.dalvanix.redpack.timelimit.common.CommenChannel;
import com.dalvanix.redpack.timelimit.constant.CommonSecurity;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.modules.hall.activity.HomePageActivity;
import com.dalvanix.redpack.timelimit.modules.setting.repository.SettingRepository;
import com.dalvanix.redpack.timelimit.service.HomeService;
import com.dalvanix.redpack.timelimit.services.module.ModuleServices;
import com.dalvanix.redpack.timelimit.utils.CheckUtils;
import com.dalvanix.redpack.timelimit.utils.GetPhoneMsg;
import com.dalvanix.redpack.timelimit.utils.SPUtil;
import com.dalvanix.redpack.timelimit.utils.StringUtil;
import com.dalvanix.redpack.timelimit.utils.WidgetUtil;
import com.dalvanix.redpack.timelimit.vo.VersionVo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingViewModel extends ViewModel {
    private SettingRepository mRepository;
    private FragmentActivity activity;

    /**
     * The activity kept here is used for channel and version lookup, for toasts and for
     * navigation, including inside the asynchronous callback.
     */
    public  void init(SettingRepository repository,FragmentActivity activity){
        mRepository =repository;
        this.activity=activity;
    }

        /**
         * Channel and version both come from the stored activity. The returned call is not sent
         * here.
         */
        public Call<BaseResponseBean<VersionVo>> getVersionMessageRequest() {
        return mRepository.getVersionMessageRequest(CommenChannel.getChannel(activity), CheckUtils.getVersion(activity));
    }

    public void getLoginRequest(){
        // deviceId and deviceRealId are read from the preference keys "deviceToken" and "cpuId",
        // so they carry whatever was saved earlier under those keys.
        Map<String,Object>map=new HashMap<>();
        map.put("place", CommonSecurity.place);
        map.put("deviceId", SPUtil.getString("deviceToken"));
        map.put("deviceType","android");
        map.put("deviceRealId", SPUtil.getString("cpuId"));
        map.put("deviceModel", GetPhoneMsg.getSystemModel());
        // The first argument is passed as null. The response is handled asynchronously in the
        // Retrofit callback below.
        mRepository.getLoginRequest(null,map).enqueue(new Callback<BaseResponseBean<String>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<String>> call, Response<BaseResponseBean<String>> response) {
                // An HTTP error has no body: it is told as a failure.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                // Success needs both the success code and non-empty data. A success code with
                // empty data falls to the last branch, which shows the server message or the
                // generic error.
                if (response.body().getCode().equals(CommonSecurity.successHttp)
                        && !StringUtil.isNullOrEmpty(response.body().getData())) {
                       SPUtil.saveString("token", response.body().getData());
                        WidgetUtil.toastShort(activity, "退出登录成功");
                        CashLoanApp.getInstance().setWetherLogin(false);
                        // Unregistering from EventBus before finishing stops the old home activity
                        // from receiving events while it is torn down. The null check covers the
                        // case where no home activity is tracked.
                        if (HomePageActivity.getHomeActivity() != null) {
                            EventBus.getDefault().unregister(HomePageActivity.getHomeActivity());
                            HomePageActivity.getHomeActivity().finish();
                        }

                        ((HomeService) ModuleServices.moduleService("Home", HomeService.class)).
                                toHomePageActivity(activity);
                }else  if (response.body().getCode().equals("-10003")){
                    // The code -10003 gets the generic error text rather than the server's own
                    // message.
                    WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
                } else {
                    if (!StringUtil.isNullOrEmpty(response.body().getMsg())) {
                        WidgetUtil.toastShort(activity, response.body().getMsg());
                    } else {
                        WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean<String>> call, Throwable throwable) {
                // Reached for network errors and, through the check above, for responses with no
                // body. The throwable may then be null, and it is not read.
                WidgetUtil.toastShort(activity,CommonSecurity.errMsg);
            }
        });
    }

}
