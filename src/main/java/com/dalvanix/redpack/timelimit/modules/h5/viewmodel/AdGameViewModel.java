/*
 * Connects the ad game screens to AdGameRepository. Some methods return raw Calls for the caller
 * to run; others enqueue the request and reduce the result to a string for a Callback1. Reward
 * calls report "success" or CommonSecurity.errMsg, the red-pack call reports the server's data
 * string, sharing reports "success" or "fail" and may toast, and the exposure report only toasts.
 * init must supply a repository before any request method, since each one dereferences
 * mRepository.
 */
package com.dalvanix.redpack.timelimit.modules.h5.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.constant.CommonSecurity;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.modules.h5.repository.AdGameRepository;
import com.dalvanix.redpack.timelimit.modules.share.ShareUtils;
import com.dalvanix.redpack.timelimit.utils.SPUtil;
import com.dalvanix.redpack.timelimit.utils.StringUtil;
import com.dalvanix.redpack.timelimit.utils.WidgetUtil;
import com.dalvanix.redpack.timelimit.vo.ShareVo;
import com.dalvanix.redpack.timelimit.vo.UserDataVo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdGameViewModel extends ViewModel {
    /**
     * Set only by init; null until it is called.
     */
    private AdGameRepository mRepository;

    public void init(AdGameRepository mRepository) {
        this.mRepository = mRepository;
    }

    /**
     * 获取广告分享信息
     *
     * @return
     */
    public Call<BaseResponseBean<String>> playAdRequest() {
        // The token is read from SPUtil on each call, so the latest stored value is used.
        return mRepository.playAdRequest(SPUtil.getString("token"));
    }

    /**
     * 上报老虎机信息
     *
     * @param listener
     */
    public void getRotralTableRewardRequest(String recordId, Callback1<String> listener) {
        Map<String, Object> map = new HashMap<>();
        // The recordId parameter is sent under the key "orderId".
        map.put("orderId", recordId);
        mRepository.getRotralTableRewardRequest(SPUtil.getString("token"), map).enqueue(new Callback<BaseResponseBean>() {
            @Override
            public void onResponse(Call<BaseResponseBean> call, Response<BaseResponseBean> response) {
                try {
                    // Success means a non-null body whose code equals CommonSecurity.successHttp.
                    // If the body's code is null, equals throws, the catch only logs it, and the
                    // listener gets no callback.
                    if(response!=null&&response.body()!=null&&response.body().getCode().equals(CommonSecurity.successHttp)){
                        if(listener!=null){
                            listener.execute("success");
                        }
                    }else{
                        if(listener!=null){
                            listener.execute(CommonSecurity.errMsg);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean> call, Throwable t) {
                if(listener!=null){
                    // Transport failures report the same errMsg as a non-success code, so the
                    // listener cannot tell the two apart.
                    listener.execute(CommonSecurity.errMsg);
                }
            }
        });
    }

    /**
     * @param orderId   完成体验赚金币获取金币接口
     * @param listener
     */
    public void getGoldPrize(String orderId, Callback1<String> listener) {
        Map<String, Object> map = new HashMap<>();
        // The order id goes under the key "orderId", the same key the slot-machine report uses.
        map.put("orderId", orderId);
        mRepository.getGoldPrize(SPUtil.getString("token"), map).enqueue(new Callback<BaseResponseBean>() {
            @Override
            public void onResponse(Call<BaseResponseBean> call, Response<BaseResponseBean> response) {
                try {
                    if(response!=null&&response.body()!=null&&response.body().getCode().equals(CommonSecurity.successHttp)){
                        if (listener != null) {
                            listener.execute("success");
                        }
                    }else{
                        if(listener!=null){
                            listener.execute(CommonSecurity.errMsg);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean> call, Throwable t) {
                if(listener!=null){
                    listener.execute(CommonSecurity.errMsg);
                }
            }
        });
    }

    /**
     * @param rvAdOrder 幸运红包获取金币接口
     * @param listener
     */
    public void getDoublePrizeRequest(String rvAdOrder, Callback1<String> listener) {
        Map<String, Object> map = new HashMap<>();
        // The ad order id is sent under the key "rvAdOrder".
        map.put("rvAdOrder", rvAdOrder);
        mRepository.getDoublePrizeRequest(SPUtil.getString("token"), map).enqueue(new Callback<BaseResponseBean>() {
            @Override
            public void onResponse(Call<BaseResponseBean> call, Response<BaseResponseBean> response) {
                try {
                    // Retrofit always passes a non-null Response to onResponse, so only the body
                    // is checked here.
                    if(response.body()!=null&&response.body().getCode().equals(CommonSecurity.successHttp)){
                        if (listener != null) {
                            listener.execute("success");
                        }
                    }else{
                        if(listener!=null){
                            listener.execute(CommonSecurity.errMsg);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean> call, Throwable t) {
                if(listener!=null){
                    listener.execute(CommonSecurity.errMsg);
                }
            }
        });
    }

    /**
     * 获取广告服务端id接口
     *
     * @param adType 激励广告的type
     * @return
     */
    public Call<BaseResponseBean<String>> getRvAdOrderRequest(int adType) {
        // The int is boxed to Integer for the repository, which adds the stored token itself.
        return mRepository.getRvAdOrderRequest(adType);
    }

    /**
     * 打老鼠领红包获取金币接口
     *
     * @param responseBack
     * @param pickNum      陪TA玩领取时长
     */
    public void incrRedPackRequest(Callback1<String> responseBack ,int pickNum) {
        // pickNum is sent as its decimal string; for example, 30 becomes "30".
        mRepository.incrRedPackRequest(String.valueOf(pickNum)).enqueue(new Callback<BaseResponseBean<String>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<String>> call, Response<BaseResponseBean<String>> response) {
                try {
                    if(response!=null&&response.body()!=null&&response.body().getCode().equals(CommonSecurity.successHttp)){
                        if(responseBack!=null){
                            // On success the callback receives the server's data string, which may
                            // be null, rather than "success". On failure it receives errMsg, so
                            // callers compare against errMsg to tell the cases apart.
                            responseBack.execute(response.body().getData());
                        }
                    }else{
                        if(responseBack!=null){
                            responseBack.execute(CommonSecurity.errMsg);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean<String>> call, Throwable t) {
                if(responseBack!=null){
                    responseBack.execute(CommonSecurity.errMsg);
                }
            }
        });
    }

    /**
     * 打老鼠领红包获取金币双倍接口
     *
     * @param rvAdOrder        广告id
     * @param recordId         上次请求后得到的recordId
     * @param responseCallBack
     */
    public void incrDoubleRedPackRequest(String rvAdOrder, String recordId, Callback1<String> responseCallBack) {
        Map<String, Object> map = new HashMap<>();
        // The parameter order is rvAdOrder first, then recordId; the earlier record goes under
        // "oriRecordId" and the ad order under "rvAdOrder".
        map.put("oriRecordId", recordId);
        map.put("rvAdOrder", rvAdOrder);
        mRepository.incrDoubleRedPackRequest(SPUtil.getString("token"), map).enqueue(new Callback<BaseResponseBean>() {
            @Override
            public void onResponse(Call<BaseResponseBean> call, Response<BaseResponseBean> response) {
                try {
                    if(response.body()!=null&&response.body().getCode().equals(CommonSecurity.successHttp)){
                        if(responseCallBack!=null){
                            responseCallBack.execute("success");
                        }
                    }else{
                        if(responseCallBack!=null){
                            responseCallBack.execute(CommonSecurity.errMsg);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean> call, Throwable t) {
                if(responseCallBack!=null){
                    responseCallBack.execute(CommonSecurity.errMsg);
                }
            }
        });
    }
    /**
     * 获取用户资料信息
     *
     * @return
     */
    public Call<BaseResponseBean<UserDataVo>> getUserDataRequest() {
        // Returns the Call unexecuted; the repository attaches the stored token.
        return mRepository.getUserDataRequest();
    }

    /**
     * 获取分享信息
     *
     * @param context
     */
    public void getShareRequest(final Context context, int type, Callback1<String> responseBack) {
        mRepository.getShareRequest().enqueue(new Callback<BaseResponseBean<ShareVo>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<ShareVo>> call, Response<BaseResponseBean<ShareVo>> response) {
                try {
                    // A body with a null code produces neither a callback nor a toast.
                    if(response.body()!=null&&response.body().getCode()!=null){
                        if(response.body().getCode().equals(CommonSecurity.successHttp)&&response.body().getData()!=null){
                            if (responseBack != null) {
                                // The callback fires before ShareUtils starts sharing, so
                                // "success" means the share data arrived, not that the share
                                // completed.
                                responseBack.execute("success");
                            }
                            new ShareUtils(response.body().getData(), context, type).beginShare();
                        }else{
                            if (responseBack != null) {
                                responseBack.execute("fail");
                            }
                            // A non-success code or missing ShareVo data gives "fail" plus a short
                            // toast of errMsg.
                            WidgetUtil.toastShort(context, CommonSecurity.errMsg);
                        }
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean<ShareVo>> call, Throwable t) {
                if(responseBack!=null){
                    responseBack.execute("fail");
                }
                WidgetUtil.toastShort(context, CommonSecurity.errMsg);
            }
        });
    }

    /**
     * 广告位曝光上报，成功时提示返回的信息
     *
     * @param context
     * @param adId
     */
    public void getAdTipsShowRequest(Context context, String adId) {
        // A null or empty adId skips the request entirely; there is no callback in any case.
        if (!StringUtil.isNullOrEmpty(adId)) {
            mRepository.getAdTipsShowRequest(adId).enqueue(new Callback<BaseResponseBean<String>>() {
                @Override
                public void onResponse(Call<BaseResponseBean<String>> call, Response<BaseResponseBean<String>> response) {
                    try {
                        if(response!=null&&response.body()!=null&&response.body().getCode()!=null){
                            // A toast appears only when the code matches and the server returned a
                            // non-empty message, which is shown as-is.
                            if(response.body().getCode().equals(CommonSecurity.successHttp)&&!StringUtil.isNullOrEmpty(response.body().getData())){
                                WidgetUtil.toastShort(context,response.body().getData());
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // Failures are ignored, so exposure reporting shows nothing on error.
                @Override
                public void onFailure(Call<BaseResponseBean<String>> call, Throwable t) {

                }
            });
        }
    }
}
