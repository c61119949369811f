/*
 * Shows the user's income screen: the exchange buttons, the points and cash figures, and a WeChat
 * binding step that comes before a cash withdrawal. The view is inflated once and reused on later
 * onCreateView calls. Every onResume sends a GetGoldCoinTask whose reply reaches onResult under
 * code 12; that reply sets goldCoinInfo, picks the panel to show and fills the texts and slogans.
 * The withdraw button reads goldCoinInfo to build a choice dialog. wxReceiver is registered when
 * the view is first built and unregistered in onDestroy; when it gets a token and openid,
 * bindWxAccount fetches the WeChat profile on a worker thread, sends the bind request, and then
 * opens the income help screen or shows a toast with the server's error text.
 */
package com.obdario.more.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.obdario.broadcast.DisplayOptions;
import com.obdario.broadcast.IntentActions;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.helper.AppHelper;
import com.obdario.chat.view.face.ChatFaceRenderer;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.MenuItem;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.request.task.GetGoldCoinTask;
import com.ms.rensavio.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import base.android.common.util.CollectionUtils;

/**
 * 功能说明:我的收益
 */
public class MoreMyIncomeFragment extends BaseLazyFragment implements DataCallback {

    /**
     * Root view cached for the life of the fragment, so widgets, listeners and the receiver are
     * set up only once, on the first inflation.
     */
    private View                      rootView11;

    private LinearLayout              exchangeLayout;//兑换积分
    private LinearLayout              exchangeMoneyLayout;//兑换现金
    private Button                    exchangeButton;//兑换积分按钮
    private Button                    withdrawButton;//兑换现金按钮
    private Button                    exchangeGoldButton;//兑换金币按钮
    private TextView                  helpText;//帮助按钮
    private TextView exchangeText;//兑换积分按钮
    private TextView                  jifenText;//积分
    private TextView                  moneyText;//当前现金
    private RelativeLayout            moneyLayout;//现金信息布局
    private TextView                  moneyDescription;//现金信息布局提示语
    /**
     * Latest parsed coin and points data; it stays null until a reply parses, and the withdraw
     * click does nothing while it is null.
     */
    GoldCoinJiFenEntity               goldCoinInfo;
    private TextView                  linkText;//积分可以提现说明
    /**
     * Slogan renderer created together with the view; autoplay is off, so it only draws what
     * renderSlogan is given.
     */
    private ChatFaceRenderer sloganRenderer;

    @Override
    public void onLazyLoadVisible() {

    }

    @Override
    public void onLazyLoadInvisible() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view must be detached from its old parent first, because Android throws
        // IllegalStateException when a view that already has a parent is added again.
        if (rootView11 != null) {
            ViewGroup parent = (ViewGroup) rootView11.getParent();
            if (parent != null) {
                parent.removeView(rootView11);
            }
        } else {
            // First-creation path: it inflates, binds widgets, picks the first panel and registers
            // the receiver, and it runs only once per fragment instance.
            rootView11 = inflater.inflate(R.layout.more_myincome_fragment, container, false);
            sloganRenderer = new ChatFaceRenderer(getActivity());
            sloganRenderer.setAutoPlay(false);
            sloganRenderer.start();

            exchangeLayout = (LinearLayout) rootView11.findViewById(R.id.layout_btn_exchange);
            exchangeMoneyLayout = (LinearLayout) rootView11.findViewById(R.id.layout_btn_exchange_money);
            moneyLayout = (RelativeLayout) rootView11.findViewById(R.id.layout_money);
            moneyDescription = (TextView) rootView11.findViewById(R.id.tv_money_description);
            linkText = (TextView) rootView11.findViewById(R.id.textLink);
            // The first panel choice comes from cached user info: a non-blank guild name shows the
            // cash panel, and anything else, including no user info, shows the points panel. The
            // money layout is shown in both cases, and onResult can switch panels later.
            if (ApplicationBase.getUserInfo() != null && StringUtils.isNotBlank(ApplicationBase.getUserInfo().getGuildname())) {
                exchangeMoneyLayout.setVisibility(View.VISIBLE);
                moneyLayout.setVisibility(View.VISIBLE);
                moneyDescription.setText("积分可兑换金额");
            } else {
                exchangeLayout.setVisibility(View.VISIBLE);
                moneyLayout.setVisibility(View.VISIBLE);
                moneyDescription.setText("最多可提现");
            }
            exchangeButton = (Button) rootView11.findViewById(R.id.btn_exchange);
            withdrawButton = (Button) rootView11.findViewById(R.id.btn_exchange_1);
            exchangeGoldButton = (Button) rootView11.findViewById(R.id.btn_exchange_2);
            helpText = (TextView) rootView11.findViewById(R.id.text_help);
            exchangeText = (TextView) rootView11.findViewById(R.id.btn_exchange_text);
            jifenText = (TextView) rootView11.findViewById(R.id.tv_jifen);
            moneyText = (TextView) rootView11.findViewById(R.id.tv_money);

            exchangeButton.setOnClickListener(clickListener);
            withdrawButton.setOnClickListener(clickListener);
            exchangeGoldButton.setOnClickListener(clickListener);
            helpText.setOnClickListener(clickListener);

            // Registered only on the first inflation, so there is exactly one registration for
            // onDestroy to undo.
            registerWxReceiver();
        }
        return rootView11;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and the reset stop a second unregister, which would throw
        // IllegalArgumentException.
        if (wxReceiver != null) {
            getActivity().unregisterReceiver(wxReceiver);
            wxReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the balances refresh after the user returns from an exchange
        // screen; the reply arrives in onResult.
        new GetGoldCoinTask(this).executeTask(new String[]{"goldcoin,jifen"});
    }

    @Override
    public void onResult(int what, Map<String, Object> resultMap) {
        // Only code 12, the coin and points reply, is handled here; any other code is ignored.
        if (what == 12) {//用户金币、积分
            String resultJsonStr = (String) resultMap.get("resultStr");
            if (!StringUtils.isBlank(resultJsonStr)) {
                JsonParser mJsonParser = new JsonParser();
                goldCoinInfo = mJsonParser.parseGoldCoinJiFen(resultJsonStr);
                // A failed parse still overwrites goldCoinInfo with null, so the screen keeps its
                // old text but withdraw stops responding until a later reply parses.
                if (null == goldCoinInfo) return;

                // The server type overrides the choice made at inflation: "guild" shows the cash
                // panel and hides the points panel, and any other or blank type does the opposite.
                if (StringUtils.isNotBlank(goldCoinInfo.getType()) && "guild".equals(goldCoinInfo.getType())) {
                    exchangeMoneyLayout.setVisibility(View.VISIBLE);
                    exchangeLayout.setVisibility(View.GONE);
                } else {
                    exchangeMoneyLayout.setVisibility(View.GONE);
                    exchangeLayout.setVisibility(View.VISIBLE);
                }
                // Each text is set only when its field is non-blank, so a missing field keeps the
                // previous value; for example jifen "120" shows as "120积分" and usemoney "3.5"
                // shows as "3.5元".
                if (StringUtils.isNotBlank(goldCoinInfo.getText())) {
                    exchangeText.setText(goldCoinInfo.getText());
                }
                if (StringUtils.isNotBlank(goldCoinInfo.getJifen())) {
                    jifenText.setText(goldCoinInfo.getJifen() + "积分");
                }
                if (StringUtils.isNotBlank(goldCoinInfo.getUsemoney())) {
                    moneyText.setText(goldCoinInfo.getUsemoney() + "元");
                }
                // Fills the link text with the jifen slogan, but only when the gold slogan list
                // has entries.
                if (CollectionUtils.isNotEmpty(goldCoinInfo.getGold_slogan())) {
                    sloganRenderer.renderSlogan(linkText, goldCoinInfo.getJifen_slogan(), true);
                }

                // The help link is shown only when there is a jiaoyou slogan to render into it;
                // otherwise it is hidden.
                if (CollectionUtils.isNotEmpty(goldCoinInfo.getJiaoyou_slogan())) {
                    helpText.setVisibility(View.VISIBLE);
                    sloganRenderer.renderSlogan(helpText, goldCoinInfo.getJiaoyou_slogan(), true);
                } else {
                    helpText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * One listener serves all four clickable views and tells them apart by view id.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // The exchange and help entries open SetHelpActivity and differ only in the
                // helpName key they pass.
                case R.id.btn_exchange:// 兑换积分
                {
                    Intent intent = new Intent(getActivity(), SetHelpActivity.class);
                    intent.putExtra("helpName", "exchange_jifen");
                    startActivity(intent);
                    break;
                }
                case R.id.btn_exchange_1:// 兑换现金
                {
                    // The options come from the fetched withdraw data: id 1 carries the wx label
                    // and id 2 the alipay label, and each is added only if its label is non-blank.
                    // If both are blank, the dialog opens with no items.
                    if (goldCoinInfo != null && goldCoinInfo.getWithdraw() != null) {

                        ActionDialog actionDialog = new ActionDialog(getActivity());
                        List<MenuItem> items = new ArrayList<>();
                        if (!StringUtils.isBlank(goldCoinInfo.getWithdraw().getWx())) {
                            items.add(new MenuItem(1, goldCoinInfo.getWithdraw().getWx()));
                        }
                        if (!StringUtils.isBlank(goldCoinInfo.getWithdraw().getAlipay())) {
                            items.add(new MenuItem(2, goldCoinInfo.getWithdraw().getAlipay()));
                        }
                        actionDialog.setItems(items, false);
                        actionDialog.setTitle("选择提现方式");
                        // The chosen item is handled by WithdrawDialogListener, which is given
                        // this fragment.
                        actionDialog.setCallBack(new WithdrawDialogListener(MoreMyIncomeFragment.this));
                        actionDialog.show();
                    }
                    break;
                }
                case R.id.btn_exchange_2:// 兑换金币
                {
                    Intent intent = new Intent(getActivity(), SetHelpActivity.class);
                    intent.putExtra("helpName", "exchange_gold");
                    startActivity(intent);
                    break;
                }
                case R.id.text_help:// 收益攻略
                {
                    Intent intent = new Intent(getActivity(), SetHelpActivity.class);
                    intent.putExtra("helpName", "makemoneystrategy");
                    startActivity(intent);
                    break;
                }
            }
        }
    };

    private IWXAPI wxApi;
    /**
     * Builds a WeChat auth request for the user-info scope, tagged with state "withdraw", and
     * sends it through a new API instance for the configured app id.
     */
    public void requestWxAuth() {
        wxApi = WXAPIFactory.createWXAPI(getActivity(), DisplayOptions.wxAppId, true);

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "withdraw";

        wxApi.sendReq(req);
    }

    /**
     * Login data written by wxReceiver on the main thread and read by the worker thread in
     * bindWxAccount; they are set before that thread starts.
     */
    private String wxToken = "";
    private String loginType = "";
    private String wxOpenId = "";

    BroadcastReceiver wxReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Only the WeChat login action is handled, and the receiver is registered for that
            // action alone.
            if (action.equals(IntentActions.userLevelLoginWxAction)) {
                loginType = "wx";

                wxToken = intent.getStringExtra("token");
                wxOpenId = intent.getStringExtra("openid");

                // Starts the bind only after the token and openid have been stored, because
                // bindWxAccount reads them from these fields.
                bindWxAccount();
            }
        }
    };

    public void registerWxReceiver() {
        if (getActivity() == null) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.userLevelLoginWxAction);
        // RECEIVER_NOT_EXPORTED means only broadcasts sent from inside this app can reach the
        // receiver.
        ContextCompat.registerReceiver(getActivity(), wxReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void bindWxAccount() {
        // The two network calls run on a new thread, because Android forbids network access on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpNet.HttpResult result = ApiClient.getWxUserInfo(wxToken, wxOpenId);
                // If the profile request fails or does not return HTTP 200, nothing happens and
                // the user gets no feedback.
                if (result.success && result.code == HttpURLConnection.HTTP_OK) {
                    try {
                        if (StringUtils.isEmpty(result.body)) {
                            return;
                        }

                        JSONObject object = AppHelper.parseJson(result.body, false);

                        final String nickname = AppHelper.optStringValue(object, "nickname");
                        final String avatar = AppHelper.optStringValue(object, "headimgurl");
                        String province = AppHelper.optStringValue(object, "province");
                        String city = AppHelper.optStringValue(object, "city");
                        String country = AppHelper.optStringValue(object, "country");
                        // A missing sex field defaults to 0, which is sent as the string "0".
                        int sex = AppHelper.optIntValue(object, "sex", 0);
                        // The profile response is no longer needed, so result is reused to hold
                        // the bind response.
                        result = ApiClient.bindWxUser(DisplayOptions.wxAppId, loginType, wxToken, wxOpenId, nickname, sex + "",
                                avatar, province, city, country);
                        if (result.success && result.code == HttpURLConnection.HTTP_OK) {
                            if (!StringUtils.isBlank(result.body)) {
                                final JSONObject resultJson = AppHelper.parseJson(result.body, false);
                                // A missing errno is read as -1, so it counts as failure and leads
                                // to the toast branch.
                                int errno = resultJson.has("errno") ? resultJson.getInt("errno") : -1;
                                if (0 == errno) {
                                    // errno 0 means the bind succeeded: the income help screen
                                    // opens with withdraw type "wx".
                                    Intent intent = new Intent(getActivity(), SetHelpActivity.class);
                                    intent.putExtra("helpName", "income");
                                    intent.putExtra("withdraw_type", "wx");
                                    startActivity(intent);
                                } else {
                                    // The fragment may have been detached while the thread ran; in
                                    // that case the error is dropped.
                                    if (getActivity() == null) return;

                                    // Toasts must be shown from the UI thread, so the error is
                                    // posted there.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String content = "";
                                            if (resultJson.has("content")) {
                                                try {
                                                    content = resultJson.getString("content");
                                                } catch (JSONException e) {
                                                    // ignore
                                                }
                                            }
                                            // If there is no content field, or it cannot be read,
                                            // an empty string is shown.
                                            ToastUtil.showToast(content);
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure in parsing or in the bind is only logged, and the screen
                        // stays unchanged.
                        AppLogs.logException(e);
                    }
                }
            }
        }).start();
    }

}
