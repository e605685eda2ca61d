/*
 * Connects the sign-in screen to SignRepository and turns server replies into simple results or
 * toasts. Some methods just hand back the repository's Call for the caller to enqueue. The
 * double-reward and make-up sign-in requests enqueue themselves and report "success", "offline" or
 * the shared error text through a Callback1. The login path saves a new token and restarts the
 * home page, retrying once on code -10003, and the offline dialog clears stored preferences before
 * offering that login. init must run first, since every request uses the repository and activity
 * it stores.
 */
package com.dalvanix.redpack.timelimit.modules.sign.viewmodel;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

import com.dalvanix.redpack.timelimit.CashLoanApp;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.constant.CommonSecurity;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.modules.hall.activity.HomePageActivity;
import com.dalvanix.redpack.timelimit.modules.sign.repository.SignRepository;
import com.dalvanix.redpack.timelimit.service.DialogService;
import com.dalvanix.redpack.timelimit.service.HomeService;
import com.dalvanix.redpack.timelimit.services.module.ModuleServices;
import com.dalvanix.redpack.timelimit.utils.CheckUtils;
import com.dalvanix.redpack.timelimit.utils.GetPhoneMsg;
import com.dalvanix.redpack.timelimit.utils.SPUtil;
import com.dalvanix.redpack.timelimit.utils.StringUtil;
import com.dalvanix.redpack.timelimit.utils.WidgetUtil;
import com.dalvanix.redpack.timelimit.vo.SignVo;
import com.dalvanix.redpack.timelimit.vo.UserDataVo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignViewModel extends ViewModel {

    private SignRepository mRepository;
    /**
     * Set only by init; used as the context for toasts, the version lookup, the dialog and page
     * navigation.
     */
    private FragmentActivity activity;
    private DialogService dialogService;
    /**
     * Counts -10003 replies to getLoginRequest for the life of this view model; nothing resets it,
     * so once it reaches 2 every later -10003 only shows a toast.
     */
    private int requestNum = 0;
    /**
     * Once set it stays true, so showOffLineDialog acts at most once per view model instance.
     */
    private boolean showOffLine = false;//是否已展示离线弹窗

    /**
     * Must be called before any other method; until then mRepository is null and every request
     * method throws a NullPointerException.
     */
    public void init(SignRepository mRepository, FragmentActivity activity) {
        this.mRepository = mRepository;
        this.activity = activity;
    }

    public Call<BaseResponseBean<SignVo>> getSignInfoRequest() {
        return mRepository.getSignInfoRequest();
    }

    public Call<BaseResponseBean> beginSignRequest() {
        return mRepository.beginSignRequest();
    }

    public Call<BaseResponseBean<String>> getRvAdOrderRequest() {
        return mRepository.getRvAdOrderRequest();
    }

    public void signRvAdDoubleRequest(String rvAdOrder, final Callback1<String> callback) {

        // The repository leaves rvAdOrder out of the body when it is empty; this method only maps
        // the reply code to a result string.
        mRepository.signRvAdDoubleRequest(rvAdOrder).enqueue(new Callback<BaseResponseBean>() {
            @Override
            public void onResponse(Call<BaseResponseBean> call, Response<BaseResponseBean> response) {
                try {
                    // A reply with no body or no code matches none of the branches, so the
                    // callback is not called at all in that case.
                    if (response.body() != null && response.body().getCode() != null) {
                        // The code is compared with equals against the CommonSecurity constants,
                        // success first, then offline; any other code gives the shared error text.
                        if (response.body().getCode().equals(CommonSecurity.successHttp)) {
                            if (callback != null) {
                                callback.execute("success");
                            }
                        } else if (response.body().getCode().equals(CommonSecurity.offLineHttp)) {
                            if (callback != null) {
                                callback.execute("offline");
                            }
                        } else {
                            if (callback != null) {
                                callback.execute(CommonSecurity.errMsg);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown inside the try, including one thrown by the callback
                    // itself, is turned into the shared error text.
                    if (callback != null) {
                        callback.execute(CommonSecurity.errMsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean> call, Throwable t) {
                // Network and conversion failures give the same error text as an unknown code, so
                // the callback cannot tell them apart.
                if (callback != null) {
                    callback.execute(CommonSecurity.errMsg);
                }
            }
        });
    }

    public void lackSignInRequest(String rvAdOrder, final Callback1<String> callback) {

        // Same reply mapping as signRvAdDoubleRequest, applied to the make-up sign-in endpoint.
        mRepository.lackSignInRequest(rvAdOrder).enqueue(new Callback<BaseResponseBean>() {
            @Override
            public void onResponse(Call<BaseResponseBean> call, Response<BaseResponseBean> response) {
                try {
                    if (response.body() != null && response.body().getCode() != null) {
                        if (response.body().getCode().equals(CommonSecurity.successHttp)) {
                            if (callback != null) {
                                callback.execute("success");
                            }
                        } else if (response.body().getCode().equals(CommonSecurity.offLineHttp)) {
                            if (callback != null) {
                                callback.execute("offline");
                            }
                        } else {
                            if (callback != null) {
                                callback.execute(CommonSecurity.errMsg);
                            }
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.execute(CommonSecurity.errMsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean> call, Throwable t) {
                if (callback != null) {
                    callback.execute(CommonSecurity.errMsg);
                }
            }
        });
    }

    public Call<BaseResponseBean<UserDataVo>> getUserDataRequest() {
        return mRepository.getUserDataRequest();
    }

    /**
     * Fire-and-forget event report: both callbacks are empty, so success and failure are ignored
     * alike.
     */
    public void dataStaticstics(String eventId) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtil.getString("uid"));
        map.put("eventId", eventId);
        // The version is read through the activity stored by init, so this also needs init to have
        // run.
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

        // Collects stored device identifiers and the model name for the login body; the repository
        // is given a null token for this call.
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
                        // Success needs both the success code and non-empty data, because the data
                        // itself is saved as the new token.
                        if (response.body().getCode().equals(CommonSecurity.successHttp) && !StringUtil.isNullOrEmpty(response.body().getData())) {
                            SPUtil.saveString("token", response.body().getData());

                            //初始化
                            CashLoanApp.getInstance().setWetherLogin(false);
                            // The old home activity is unregistered from EventBus and finished, so
                            // it stops receiving events before a new home page is started through
                            // HomeService.
                            if (HomePageActivity.getHomeActivity() != null) {
                                EventBus.getDefault().unregister(HomePageActivity.getHomeActivity());
                                HomePageActivity.getHomeActivity().finish();
                            }

                            ((HomeService) ModuleServices.moduleService("Home", HomeService.class)).toHomePageActivity(activity);
                        } else if (response.body().getCode().equals("-10003")) {//token失效
                            // First -10003: requestNum becomes 1, which is below 2, so the stored
                            // token is cleared and login is sent again; a second -10003 makes it 2
                            // and only a toast is shown.
                            requestNum = requestNum + 1;

                            //若请求次数小于两次，则继续请求
                            if (requestNum < 2) {
                                // Clears the stored token before retrying, so later requests built
                                // from SPUtil do not reuse the rejected value.
                                SPUtil.saveString("token", "");
                                getLoginRequest();
                            } else {
                                WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
                            }

                        } else {
                            // Prefers the server's message when it is present, otherwise the
                            // shared error text.
                            if (!StringUtil.isNullOrEmpty(response.body().getMsg())) {
                                WidgetUtil.toastShort(activity, response.body().getMsg());
                            } else {
                                WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
                            }
                        }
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
     * Clears every stored preference, including the token, before the dialog shows; only a dialog
     * result of "success" starts a fresh login.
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
                public void execute(String s) {
                    // The empty check runs first, so a null result never reaches equals.
                    if (!StringUtil.isNullOrEmpty(s) && s.equals("success")) {
                        getLoginRequest();
                    }
                }
            });
        }
    }

    /**
     * Nothing is sent when adPlace is empty; on success the returned data is itself the text shown
     * in the toast, and failures stay silent.
     */
    public void getAdTipsShowRequest(String adPlace) {
        if (!StringUtil.isNullOrEmpty(adPlace)) {
            mRepository.getAdTipsShowRequest(adPlace).enqueue(new Callback<BaseResponseBean<String>>() {
                @Override
                public void onResponse(Call<BaseResponseBean<String>> call, Response<BaseResponseBean<String>> response) {
                    try {
                        if (response != null && response.body() != null && response.body().getCode() != null) {
                            if (response.body().getCode().equals(CommonSecurity.successHttp) && !StringUtil.isNullOrEmpty(response.body().getData())) {
                                WidgetUtil.toastShort(activity, response.body().getData());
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
    }

}
