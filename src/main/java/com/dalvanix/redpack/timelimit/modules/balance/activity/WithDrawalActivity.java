/*
 * Shows the user's coin balance and a grid of withdrawal amounts, and sends a withdrawal or starts
 * a WeChat login from one button. initView registers for EventBus, builds the ViewModel and calls
 * getUserMessage; a successful balance load then calls getWithdrawList, which fills the grid and
 * preselects its first option. With no stored openid, the button starts WeChat auth; the resulting
 * WeiXin event carries a code to wxLogin, which binds the account and, on success, reloads the
 * balance and saves the openid. With an openid present, the button checks the chosen amount
 * against the balance and calls beginWithDraw.
 */
package com.dalvanix.redpack.timelimit.modules.balance.activity;

import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvanix.redpack.timelimit.BasesActivity;
import com.dalvanix.redpack.timelimit.CashLoanApp;
import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.constant.CommonSecurity;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.modules.balance.repository.WithDrawRepository;
import com.dalvanix.redpack.timelimit.modules.balance.viewmodel.WithDrawViewModel;
import com.dalvanix.redpack.timelimit.quickadapter.QuickAdapter;
import com.dalvanix.redpack.timelimit.quickadapter.RViewHolder;
import com.dalvanix.redpack.timelimit.service.IllegalUserService;
import com.dalvanix.redpack.timelimit.services.module.ModuleServices;
import com.dalvanix.redpack.timelimit.utils.CheckUtils;
import com.dalvanix.redpack.timelimit.utils.ProgressDialog;
import com.dalvanix.redpack.timelimit.utils.SPUtil;
import com.dalvanix.redpack.timelimit.utils.StringUtil;
import com.dalvanix.redpack.timelimit.utils.WidgetUtil;
import com.dalvanix.redpack.timelimit.vo.UserDataVo;
import com.dalvanix.redpack.timelimit.vo.UserSimpleInfo2Vo;
import com.dalvanix.redpack.timelimit.vo.WeiXin;
import com.dalvanix.redpack.timelimit.vo.WithdrawalTypeVo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks for the back view and the withdraw button; each grid item gets its own
 * listener inside the adapter.
 */
public class WithDrawalActivity extends BasesActivity implements View.OnClickListener {


    private TextView text_withdrawal_back;

    /**
     * 提现界面↓
     */
    private FrameLayout rl_withdrawal_withdrawal;
    /**
     * Grid of withdrawal amount options, bound to withdrawalTypeQuickAdapter.
     */
    private RecyclerView xshb_rv_withdrawal;
    /**
     * Shows the coin balance converted to whole yuan, or a below-one-yuan note.
     */
    private TextView text_withdrawal_money;
    private TextView text_withdrawal_attention1;
    private TextView text_withdrawal_attention3;
    private TextView text_withdrawal_attention4;


    /**
     * Button label that switches between the login prompt and the withdraw-to-WeChat text,
     * depending on whether an openid is stored.
     */
    private TextView xshb_text_withdraw_withdraw;
    /**
     * Raw coin count from the user-data response.
     */
    private TextView xshb_text_ucoin_withDrawal;


    /**
     * Holds only options with status 1; replaced on each list load and set to null in onDestroy.
     */
    private List<WithdrawalTypeVo> withdrawalTypeList = new ArrayList<>();
    private QuickAdapter<WithdrawalTypeVo> withdrawalTypeQuickAdapter;


    /**
     * Taken from the selected option: type 1 gives 1, any other type gives 0.
     */
    private int arriveType = 0;  //0,即时到账  1，非即时到账
    /**
     * Whole yuan parsed from the selected option's content; stays 0 until getWithdrawList has
     * chosen its first option.
     */
    private int chooseMoney;//提现金额
    /**
     * Money value from the last successful user-data response, checked against chooseMoney before
     * a withdrawal.
     */
    private double leftMoney = 0;//余额
    /**
     * Shared by the login and withdrawal flows: created on each click, then dismissed by whichever
     * callback finishes, or by onPause.
     */
    private ProgressDialog progressDialog;

    private WithDrawViewModel mViewModel;

    /**
     * Static handle, recreated and registered again on every WXLogin call.
     */
    private static IWXAPI WXapi;

    /**
     * True while a bind request is in flight, so a repeated login event cannot send a second bind;
     * cleared when that request's callback runs.
     */
    private boolean requestLogin = false;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_with_drawal);
    }

    @Override
    public void initView() {
        text_withdrawal_back = findViewById(R.id.text_withdrawal_back);
        rl_withdrawal_withdrawal = findViewById(R.id.rl_withdrawal_withdrawal);
        xshb_rv_withdrawal = findViewById(R.id.xshb_rv_withdrawal);
        text_withdrawal_money = findViewById(R.id.xshb_text_uprice_withDrawal);
        text_withdrawal_attention1 = findViewById(R.id.text_withdrawal_attention1);
        text_withdrawal_attention3 = findViewById(R.id.text_withdrawal_attention3);
        text_withdrawal_attention4 = findViewById(R.id.text_withdrawal_attention4);
        xshb_text_withdraw_withdraw = findViewById(R.id.xshb_text_withdraw_withdraw);
        xshb_text_ucoin_withDrawal = findViewById(R.id.xshb_text_ucoin_withDrawal);

        // Must happen before WXLogin so the WeiXin login event reaches onEventMainThread; paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        // Notice lines use Html font tags to mix grey text with red highlights.
        text_withdrawal_attention1.setText(Html.fromHtml("<font color='#959595'>1. 提现金额将在</font><font color='#FF0000'>24小时后</font><font color='#959595'>审批到账，</font><font color='#FF0000'>新人专属</font><font color='#959595'>的1元提现后立即到账</font>"));
        text_withdrawal_attention3.setText(Html.fromHtml("<font color='#959595'>3. 每日最多可提现</font><font color='#FF0000'>2</font><font color='#959595'>次</font>"));
        text_withdrawal_attention4.setText(Html.fromHtml("<font color='#959595'>4. 每日提现额度上限为</font><font color='#FF0000'>100元</font>"));

        // ViewModel scoped to this activity; init must run before any request method is called on
        // it.
        mViewModel = ViewModelProviders.of(WithDrawalActivity.this).get(WithDrawViewModel.class);
        WithDrawRepository repository = new WithDrawRepository(WithDrawalActivity.this);
        mViewModel.init(repository, WithDrawalActivity.this);

        // Loads the balance first; the list of amounts is fetched only after that succeeds.
        getUserMessage();
    }

    @Override
    public void initListener() {
        text_withdrawal_back.setOnClickListener(this);
        rl_withdrawal_withdrawal.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // A missing or empty stored openid means no WeChat account is bound, so the button offers
        // login; getUserSimpleInfo changes the label after a login.
        if (StringUtil.isNullOrEmpty(SPUtil.getString("weChat_openid"))) {
            xshb_text_withdraw_withdraw.setText("登录后可提现");
        } else {
            xshb_text_withdraw_withdraw.setText("提现至微信");
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_withdrawal_back:
                finish();
                break;
            case R.id.rl_withdrawal_withdrawal:
                // Debounces repeated taps so one press starts at most one login or withdrawal.
                if (WidgetUtil.notFastClick()) {

                    // Without an openid, WeChat auth starts if the WeChat app is installed,
                    // otherwise a toast asks the user to install it; with an openid, the
                    // withdrawal path runs.
                    if (StringUtil.isNullOrEmpty(SPUtil.getString("weChat_openid"))) {
                        //先登录页
                        if (CheckUtils.isWeixinAvilible(WithDrawalActivity.this)) {
                            progressDialog = new ProgressDialog(WithDrawalActivity.this);
                            progressDialog.show();
                            //是否点击提现的登录
                            CashLoanApp.getInstance().setLoginType(1);
                            WXLogin();
                        } else {
                            WidgetUtil.toastShort(this, "您还没有安装微信，请先安装微信客户端");
                        }

                    } else {
                        // Example: chooseMoney 5 becomes 5.0; with leftMoney 3.2 the toast shows,
                        // and with leftMoney 5.0 the request goes ahead, since equality is
                        // allowed.
                        if (Double.parseDouble(String.valueOf(chooseMoney)) <= leftMoney) {
                            progressDialog = new ProgressDialog(WithDrawalActivity.this);
                            progressDialog.show();
                            beginWithDraw();


                        } else {
                            showToast("余额小于提现金额，多抢几个红包吧！");
                        }
                    }

                }
                break;
            default:
                break;
        }
    }


    /**
     * Sends a SendAuth request through the WeChat SDK; the result does not return here but arrives
     * later as a WeiXin event on EventBus.
     */
    private void WXLogin() {

        WXapi = WXAPIFactory.createWXAPI(this, CommonSecurity.WX_APP_ID, true);

        WXapi.registerApp(CommonSecurity.WX_APP_ID);

        SendAuth.Req req = new SendAuth.Req();

        // Requests the user-info scope so the returned code can be used to bind the account.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        WXapi.sendReq(req);


    }


    /**
     * Acts only on the login-callback message when the login was started from this screen (type
     * 1), passing its auth code to wxLogin.
     */
    @Subscribe
    public void onEventMainThread(WeiXin weixin) {

        if (weixin.getMsg().equals("登录回调")) {

            if (CashLoanApp.getInstance().getLoginType() == 1) {//是否点击提现的登录
                if (weixin != null) {
                    wxLogin(weixin.getCode());
                }
            }

        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Dismissed when the activity leaves the foreground so the dialog does not stay attached
        // to a window that is going away.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so no further WeiXin events are delivered to this
        // activity.
        EventBus.getDefault().unregister(this);
        if (withdrawalTypeList != null) {
            withdrawalTypeList.clear();
            withdrawalTypeList = null;
        }
    }


    /**
     * 微信接口登录
     */
    private void wxLogin(String code) {
        if (mViewModel != null && !requestLogin) {
            if (!StringUtil.isNullOrEmpty(code)) {

                requestLogin = true;

                // Outcomes: "success" marks the user logged in and reloads the balance and simple
                // info; "illegal" opens the illegal-user screen through the module service;
                // "close" stays silent; any other non-empty message asks the user to authorize
                // again; an empty message shows nothing.
                mViewModel.bindWechatRequest(code, new Callback1<String>() {
                    @Override
                    public void execute(String msg) {

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Cleared before the outcome is checked, so a later login event can bind
                        // again whatever this result was.
                        requestLogin = false;

                        if (!StringUtil.isNullOrEmpty(msg)) {
                            if (msg.equals("success")) {
                                CashLoanApp.getInstance().setWetherLogin(true);
                                getUserMessage();
                                getUserSimpleInfo();
                                WidgetUtil.toastShort(WithDrawalActivity.this, "登录成功");
                            } else if (msg.equals("illegal")) {
                                IllegalUserService illegalUserService = ModuleServices.moduleService("IllegalUser", IllegalUserService.class);
                                illegalUserService.openIllegalUser(WithDrawalActivity.this);
                            } else if (!msg.equals("close")) {
                                WidgetUtil.toastShort(WithDrawalActivity.this, "授权失败，请重新授权登录");
                            }
                        }

                    }
                });

            }
        }
    }


    /**
     * 开始提现
     */
    private void beginWithDraw() {
        if (mViewModel != null) {
            // Sends the amount as a string together with arriveType; "fail" shows the generic
            // error text, and any other non-success message is shown as it is.
            mViewModel.getWithdrawRequest(String.valueOf(chooseMoney), arriveType, new Callback1<String>() {
                @Override
                public void execute(String msg) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (!StringUtil.isNullOrEmpty(msg)) {
                        if (msg.equals("success")) {
                            // Reloading the balance also rebuilds the list, which resets the
                            // selection to the first option.
                            getUserMessage();
                        } else if (msg.equals("fail")) {
                            WidgetUtil.toastShort(WithDrawalActivity.this, CommonSecurity.errMsg);
                        } else {
                            WidgetUtil.toastShort(WithDrawalActivity.this, msg);
                        }
                    }
                }
            });
        }
    }


    /**
     * 开启请求UserData接口，获取用户信息
     */
    private void getUserMessage() {

        if (mViewModel != null) {
            // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main
            // thread, so views can be updated directly.
            mViewModel.getUserDataRequest().enqueue(new Callback<BaseResponseBean<UserDataVo>>() {
                @Override
                public void onResponse(Call<BaseResponseBean<UserDataVo>> call, Response<BaseResponseBean<UserDataVo>> response) {
                    try {
                        if (response != null) {
                            if (response.body() != null && response.body().getCode() != null) {
                                // Only the success code updates the screen; the offline code opens
                                // the ViewModel's offline dialog, and any other code is ignored.
                                if (response.body().getCode().equals(CommonSecurity.successHttp)) {
                                    if (response.body().getData() != null) {
                                        UserDataVo userDataVo = response.body().getData();
                                        // Stored before the coin is parsed, so if parseLong
                                        // throws, the balance is already updated but the list is
                                        // not loaded and the error toast shows.
                                        leftMoney = userDataVo.getMoney();
                                        if (!StringUtil.isNullOrEmpty(userDataVo.getCoin())) {
                                            xshb_text_ucoin_withDrawal.setText(userDataVo.getCoin());
                                            text_withdrawal_money.setVisibility(View.VISIBLE);
                                            long coin = Long.parseLong(userDataVo.getCoin());
                                            // 10000 coins make one yuan, using integer division:
                                            // 9999 shows the below-one-yuan text, and 25000 gives
                                            // 25000 / 10000 = 2, shown as about 2 yuan.
                                            if (coin < 10000) {
                                                text_withdrawal_money.setText("不足1元");
                                            } else {
                                                long coinMoney = coin / 10000;
                                                text_withdrawal_money.setText("约" + coinMoney + "元");
                                            }
                                        }

                                        //成功，获取数据列表
                                        getWithdrawList();
                                    }
                                } else if (response.body().getCode().equals(CommonSecurity.offLineHttp)) {
                                    mViewModel.showOffLineDialog();
                                }
                            }
                        }

                    } catch (Exception e) {
                        showToast(CommonSecurity.errMsg);
                    }

                }

                @Override
                public void onFailure(Call<BaseResponseBean<UserDataVo>> call, Throwable t) {
                    showToast(CommonSecurity.errMsg);
                }
            });
        }
    }


    /**
     * 获取微信简洁用户信息
     */
    private void getUserSimpleInfo() {
        if (mViewModel != null) {
            // Uses the token saved in SharedPreferences to identify the user.
            mViewModel.getUserSimpleInfoRequest(SPUtil.getString("token")).enqueue(new Callback<BaseResponseBean<UserSimpleInfo2Vo>>() {
                @Override
                public void onResponse(Call<BaseResponseBean<UserSimpleInfo2Vo>> call, Response<BaseResponseBean<UserSimpleInfo2Vo>> response) {
                    if (response != null) {
                        if (response.body() != null && response.body().getCode() != null && response.body().getCode().equals(CommonSecurity.successHttp)) {
                            if (response.body().getData() != null) {
                                UserSimpleInfo2Vo vo = response.body().getData();
                                if (!StringUtil.isNullOrEmpty(vo.getOpenId())) {
                                    // Once saved, later button taps take the withdrawal branch,
                                    // and initData shows the withdraw label on the next launch.
                                    SPUtil.saveString("weChat_openid", vo.getOpenId());

                                    xshb_text_withdraw_withdraw.setText("提现至微信");

                                }
                            }

                        }
                    }
                }

                // Failures are ignored; the button keeps its login label.
                @Override
                public void onFailure(Call<BaseResponseBean<UserSimpleInfo2Vo>> call, Throwable t) {

                }
            });
        }
    }

    /**
     * 获取提现列表
     */
    private void getWithdrawList() {
        if (mViewModel != null) {
            mViewModel.getWithdrawListRequest().enqueue(new Callback<BaseResponseBean<List<WithdrawalTypeVo>>>() {
                @Override
                public void onResponse(Call<BaseResponseBean<List<WithdrawalTypeVo>>> call, Response<BaseResponseBean<List<WithdrawalTypeVo>>> response) {
                    try {
                        if (response != null) {
                            //成功
                            if (response.body().getCode().equals(CommonSecurity.successHttp)) {
                                //关闭progressDialog
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                // A new list is built on every load; the item click handler reads
                                // this field, so it always works on the list currently shown.
                                withdrawalTypeList = new ArrayList<>();
                                for (WithdrawalTypeVo vo : response.body().getData()) {
                                    // Only options with status 1 are offered.
                                    if (vo.getStatus() == 1) {
                                        withdrawalTypeList.add(vo);
                                    }
                                }
                                // chooseType 0 means selected and 1 means not. Example: with
                                // contents 1, 5 and 10, the first is selected, chooseMoney becomes
                                // 1 and the other two get 1.
                                for (int i = 0; i < withdrawalTypeList.size(); i++) {
                                    WithdrawalTypeVo vo = withdrawalTypeList.get(i);
                                    if (i == 0) {
                                        vo.setChooseType(0);
                                        chooseMoney = Integer.parseInt(vo.getContent());
                                        if (vo.getType() == 1) {
                                            arriveType = 1;//非即时到账

                                        } else {
                                            arriveType = 0;  //即时到账
                                        }
                                    } else {
                                        vo.setChooseType(1);
                                    }
                                }

                                // Each item shows its content in yuan and its coin price as
                                // content × 10000, so content "5" shows 50000 coins.
                                withdrawalTypeQuickAdapter = new QuickAdapter<WithdrawalTypeVo>(WithDrawalActivity.this, withdrawalTypeList, R.layout.item_choose_withdrawal) {
                                    @Override
                                    public void convert(RViewHolder holder, final WithdrawalTypeVo item) {
                                        holder.setText(R.id.text_item_choosedrawal_type, item.getContent() + "元");
                                        holder.setText(R.id.xshb_text_ucoin_item_chooseWithdrawal, Integer.parseInt(item.getContent()) * 10000 + "金币");

                                        // The left icon appears only on the selected item, and the
                                        // right icon on any item of type 1, whether selected or
                                        // not.
                                        if (item.getChooseType() == 0) {
                                            holder.setBackgroundRes(R.id.rl_item_choosedrawal_type, R.drawable.withdraw_select_item);
                                            if (item.getType() == 1) {
                                                holder.setVisible(R.id.xshb_iv_left_item_choosewithdraw, true);
                                                holder.setVisible(R.id.xshb_iv_right_item_choosewithdraw, true);
                                            } else {
                                                holder.setVisible(R.id.xshb_iv_left_item_choosewithdraw, true);
                                                holder.setVisible(R.id.xshb_iv_right_item_choosewithdraw, false);
                                            }
                                            holder.setTextColor(R.id.text_item_choosedrawal_type, ContextCompat.getColor(WithDrawalActivity.this, R.color.chooseWithdrawal));
                                        } else {
                                            holder.setBackgroundRes(R.id.rl_item_choosedrawal_type, R.drawable.withdraw_notselect_item);
                                            if (item.getType() == 1) {
                                                holder.setVisible(R.id.xshb_iv_left_item_choosewithdraw, false);
                                                holder.setVisible(R.id.xshb_iv_right_item_choosewithdraw, true);
                                            } else {
                                                holder.setVisible(R.id.xshb_iv_left_item_choosewithdraw, false);
                                                holder.setVisible(R.id.xshb_iv_right_item_choosewithdraw, false);
                                            }
                                            holder.setTextColor(R.id.text_item_choosedrawal_type, ContextCompat.getColor(WithDrawalActivity.this, R.color.black));
                                        }

                                        // Tapping an item selects it, clears every other item and
                                        // updates chooseMoney and arriveType, using the same rules
                                        // as the default selection.
                                        holder.setOnClickListener(R.id.rl_item_choosedrawal_type, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                for (int i = 0; i < withdrawalTypeList.size(); i++) {
                                                    WithdrawalTypeVo vo = withdrawalTypeList.get(i);
                                                    // Compared by reference, so only the tapped object
                                                    // is selected even if two options have equal
                                                    // content.
                                                    if (item == vo) {
                                                        vo.setChooseType(0);
                                                        chooseMoney = Integer.parseInt(vo.getContent());

                                                        if (item.getType() == 1) {
                                                            arriveType = 1;
                                                        } else {
                                                            arriveType = 0;
                                                        }
                                                    } else {
                                                        vo.setChooseType(1);
                                                    }

                                                }

                                                // Redraws every item, because the previously
                                                // selected item also changes its style.
                                                withdrawalTypeQuickAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                };
                                // Amounts are laid out in three columns.
                                GridLayoutManager manager = new GridLayoutManager(WithDrawalActivity.this, 3);
                                xshb_rv_withdrawal.setLayoutManager(manager);
                                xshb_rv_withdrawal.setAdapter(withdrawalTypeQuickAdapter);

                            }
                        }

                    } catch (Exception e) {
                        // Errors while reading the response or parsing an option's content are
                        // only logged here, with no toast shown.
                        e.printStackTrace();
                    }

                }

                // Network failures leave the grid as it was, with no message.
                @Override
                public void onFailure(Call<BaseResponseBean<List<WithdrawalTypeVo>>> call, Throwable t) {

                }
            });
        }

    }
}
