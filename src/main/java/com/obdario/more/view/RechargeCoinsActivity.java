/*
 * Shows the user's coin balance, a list of recharge packages and an optional ad banner, and starts
 * payment for the chosen pay type. Cached preferences fill the screen in onCreate, then onResume
 * starts three background tasks whose results come back through onResult. onResult branches on a
 * code: 0 updates the balance and slogan, 5 the ad, 9 the package list and 10 a prepay reply. A
 * prepay reply with errno 0 is stored in payResult and handed to showNextGift, which starts the
 * matching payment call. The static WXPayEntryActivity.rechargeSource is set while this screen
 * exists.
 */
package com.obdario.more.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.callback.DataCallback;
import com.obdario.chat.view.face.ChatFaceRenderer;
import com.obdario.codec.Base64Codec;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.toast.CustomToast;
import com.obdario.more.adapter.RechargeAdapter;
import com.obdario.more.asynctask.JsonDataTask;
import com.obdario.more.asynctask.RechargeListTask;
import com.obdario.more.entity.PayModeSubText;
import com.obdario.more.entity.Recharge;
import com.obdario.nearby.asynctask.LoadAdInfoTask;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.data.parser.JsonParser;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.wxapi.WXPayEntryActivity;
import com.ms.rensavio.R;
import com.rensavio.obdario.commonlibrary.bean.gson.GsonParser;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorrerel.http.NetState;
import com.dorrerel.tools.SharePreferenceHelp;

import app.text.CommonUtils;
import base.common.lang.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeCoinsActivity extends BaseActivity implements View.OnClickListener, DataCallback {
    /**
     * Sent as the single string argument of the ad-info task in onResume.
     */
    private Integer nearbyType = 2;
    private LoadingDialog loadingDialog;
    /**
     * Holds the aid of the last closed ad under "ad_id"; an ad with that aid stays hidden.
     */
    private SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
    private RechargeAdapter rechargeAdapter;
    /**
     * Replaced, not refilled, by each parse; refreshRechargeList hands the new list to the
     * adapter.
     */
    private List<Recharge> rechargeList = new ArrayList();
    /**
     * Balance as text: seeded from AppPrefs with "0" as default, overwritten by code-0 results and
     * passed on to ChargeSuccessActivity.
     */
    private String goldCoin;

    private TextView coinsText;
    private RelativeLayout adLayout;
    private WebView adWebView;
    private RelativeLayout wechatLayout;
    private RelativeLayout alipayLayout;
    private ImageView wechatSelected;
    private ImageView alipaySelected;
    private AdInfo adInfo = null;
    private ImageView wechatLogo;
    private ImageView alipayLogo;
    /**
     * Set to "wxpay" in onCreate and switched by onClick; showNextGift compares it with the
     * reply's data.paymode.
     */
    private String payType;
    /**
     * Raw JSON of the last prepay reply whose errno was 0; only showNextGift reads it.
     */
    private String payResult;
    private CommonTitleView titleView;
    private TextView linkText;
    private ChatFaceRenderer sloganHelper;//充值标语帮助类
    private View footerView;
    /**
     * Filled from the list reply's sub_text and forwarded to ChooseRechargeWayActivity; stays null
     * until a reply carries sub_text.
     */
    PayModeSubText payModeSubText; //充值子文案

    /**
     * Lets SchemeRouter act on each URL the ad page navigates to, before the WebView loads it.
     */
    private void handleUrl(String url) {
        SchemeRouter.handleUrl(url, RechargeCoinsActivity.this);
    }

    /**
     * Starts the payment matching payType, but only when the stored reply's data.paymode equals
     * payType: a reply {"errno":0,"data":{"paymode":"alipay",...}} while payType is "wxpay" does
     * nothing. Each branch parses payResult anew, and a JSONException is printed and otherwise
     * ignored.
     */
    private void showNextGift() {
        // Returns before the pay-type check, so the "choose a pay mode" prompt never appears until
        // a prepay reply exists.
        if (payResult == null) return;
        if (StringUtils.isNullString(payType)) {
            CustomToast.showToast(this, "请选择支付方式", 1);
            return;
        }
        if ("alipay".equals(payType)) {
            if (StringUtils.isNullString(this.payResult)) return;
            try {
                JSONObject object = new JSONObject(this.payResult);
                if ((object.has("data"))) {
                    JSONObject data = object.getJSONObject("data");
                    if ((data.has("paymode"))) {
                        String paymode = data.getString("paymode");
                        if (this.payType.equals(paymode)) {
                            if ((data.has("alipay_sign"))) {
                                //阿里支付宝go
                                String sign = data.getString("alipay_sign");
                                // The signature arrives Base64-encoded; a failed decode or empty
                                // sign shows the failure toast instead of paying.
                                byte[] decode = Base64Codec.decode(sign);
                                if (StringUtils.isNullString(sign) || decode == null) {
                                    showToast(buyType == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.ms_failure_icon);
                                } else {
                                    String orderInfo = new String(decode);
                                    // The decoded order string goes to the payment runnable on a
                                    // new thread, so the UI thread is not blocked.
                                    new Thread(new RechargeCoinsPayRunnable(this, orderInfo)).start();
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("unionpay".equals(payType)) {
            if (StringUtils.isNullString(this.payResult)) return;
            try {
                JSONObject object = new JSONObject(this.payResult);
                if ((object.has("data"))) {
                    JSONObject data = object.getJSONObject("data");
                    if ((data.has("paymode"))) {
                        String paymode = data.getString("paymode");
                        if (this.payType.equals(paymode)) {
                            if ((data.has("unionpay_tn"))) {
                                //银联go
                                String sign = data.getString("unionpay_tn");
                                byte[] decode = Base64Codec.decode(sign);
                                if (StringUtils.isNullString(sign) || decode == null) {
                                    showToast(buyType == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.ms_failure_icon);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("wxpay".equals(payType)) {
            if (StringUtils.isNullString(this.payResult)) return;
            try {
                JSONObject object = new JSONObject(this.payResult);
                if ((object.has("data"))) {
                    JSONObject data = object.getJSONObject("data");
                    if ((data.has("paymode"))) {
                        String paymode = data.getString("paymode");
                        if (this.payType.equals(paymode)) {
                            if ((data.has("wxpay_args"))) {
                                // The seven fields of wxpay_args are copied one to one into the
                                // SDK's PayReq.
                                JSONObject paramsObj = data.getJSONObject("wxpay_args");
                                if (paramsObj == null) {
                                    showToast(buyType == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.ms_failure_icon);
                                    return;
                                }
                                // Without appid the request is not sent and no message is shown.
                                if ((paramsObj.has("appid"))) {
                                    //微信支付go
                                    String appid = paramsObj.getString("appid");
                                    String partnerid = paramsObj.getString("partnerid");
                                    String prepayid = paramsObj.getString("prepayid");
                                    String app_package = paramsObj.getString("package");
                                    String noncestr = paramsObj.getString("noncestr");
                                    String timestamp = paramsObj.getString("timestamp");
                                    String sign = paramsObj.getString("sign");
                                    // The SDK api is created without an app id and registered with
                                    // DisplayOptions.userKey before sendReq is called.
                                    IWXAPI api = WXAPIFactory.createWXAPI(this, null);
                                    api.registerApp(DisplayOptions.userKey);
                                    PayReq req = new PayReq();
                                    req.appId = appid;
                                    req.partnerId = partnerid;
                                    req.prepayId = prepayid;
                                    req.packageValue = app_package;
                                    req.nonceStr = noncestr;
                                    req.timeStamp = timestamp;
                                    req.sign = sign;
                                    api.sendReq(req);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows goldCoin, or blanks the field when it is null or empty.
     */
    private void updateCoinsText() {
        if (StringUtils.isNotNullString(goldCoin)) {
            this.coinsText.setText(goldCoin);
        } else {
            this.coinsText.setText("");
        }
    }

    /**
     * Only a non-empty list reaches the adapter, so an empty parse never calls setData or
     * notifyDataSetChanged.
     */
    private void refreshRechargeList() {
        if (rechargeList != null && rechargeList.size() > 0) {
            rechargeAdapter.setData(rechargeList);
            rechargeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Given to RechargeAdapter; event type 100 with a non-null Recharge opens
     * ChooseRechargeWayActivity with the package's title, price text, id and pay modes plus
     * payModeSubText. Other event types and onEventDetail do nothing.
     */
    EventCallback rechargeClickListener = new EventCallback() {
        @Override
        public void onEvent(int eventType, Object o) {
            if (eventType == 100) {
                Recharge recharge = (Recharge) o;
                if (recharge != null) {
                    Intent intent = new Intent(RechargeCoinsActivity.this, ChooseRechargeWayActivity.class);
                    intent.putExtra("goldcoin", recharge.getTitle());
                    intent.putExtra("money", recharge.getPrice_text());
                    intent.putExtra("id", recharge.getId());
                    intent.putExtra("pay_type", recharge.getPay_modes());
                    intent.putExtra("KEY_PAYMODE_SUBTEXT", payModeSubText);
                    startActivityAnimated(intent);
                }
            }
        }

        @Override
        public void onEventDetail(int eventType, Object o1, Object o2, Object o3) {

        }
    };

    /**
     * Last recharge-list JSON, taken from the "rechargelist" preference in onCreate or from a
     * code-9 result.
     */
    private String rechargeListJson = "";

    /**
     * Opens the success screen with the cached balance and finishes this one so Back does not
     * return here.
     */
    final void gotoChargeSuccess() {
        Intent intent = new Intent(this, ChargeSuccessActivity.class);
        intent.putExtra("goldcoin", this.goldCoin);
        startActivity(intent);
        finish();
    }

    /**
     * Loads the ad URL into the banner WebView with JavaScript on and file access off. Online it
     * uses the default cache mode; offline LOAD_CACHE_ELSE_NETWORK lets an earlier cached copy
     * show.
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    public void loadAd(String ad_url) {
        adWebView.loadUrl(ad_url);
        adWebView.setFocusable(true);
        WebSettings webSet = adWebView.getSettings();
        webSet.setJavaScriptEnabled(true);
        webSet.setAllowFileAccess(false);
        webSet.setSupportZoom(false);
        if (NetState.checkNetConnection()) {
            webSet.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSet.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        webSet.setAllowFileAccess(false);
        webSet.setAppCacheEnabled(true);

        adWebView.setWebViewClient(new WebViewClient() {
            // A load error swaps the page for an empty HTML document, so the banner shows blank
            // rather than an error page.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (adWebView != null) {
                    // 加载空白页
                    adWebView.loadData("<html><head><body></body></head></html>", "text/html", "utf-8");
                }
            }

            // Each link first goes to handleUrl, then loads in the same WebView; returning true
            // tells the WebView the load was handled here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                handleUrl(url);
                if (adWebView != null) {
                    adWebView.loadUrl(url);
                    adWebView.requestFocus();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }


    public RechargeCoinsActivity() {
    }

    /**
     * Picks the failure wording: 1 gives the purchase text, any other value the recharge text.
     * Nothing in this class changes it from 0.
     */
    int buyType = 0;

    /**
     * Returns the packages under data when errno is 0, or an empty list otherwise. sub_text is
     * parsed whenever errno is present, even non-zero: {"errno":1,"sub_text":"..."} yields an
     * empty list but still sets payModeSubText, while a reply without errno sets neither. On a
     * JSONException the list built so far is returned.
     */
    public ArrayList<Recharge> parseRechargeList(String rechargeListJson) {
        ArrayList<Recharge> rechargeList = new ArrayList<>();
        try {
            if (!StringUtils.isNullString(rechargeListJson)) {
                JSONObject json = new JSONObject(rechargeListJson);
                if ((json.has("errno"))) {
                    if (json.getInt("errno") == 0) {
                        if ((json.has("data"))) {
                            JSONArray array = json.getJSONArray("data");
                            Gson gson = new Gson();
                            if (array != null && !StringUtils.isNullString(array.toString())) {
                                // The TypeToken keeps the element type Recharge, which plain
                                // generics would lose at runtime.
                                rechargeList = gson.fromJson(array.toString(), new TypeToken<ArrayList<Recharge>>() {
                                }.getType());
                            }
                        }
                    }
                    if ((json.has("sub_text"))) {
                        String subText = json.getString("sub_text");
                        payModeSubText = new GsonParser().parseObject(StringUtils.emptyIfNull(subText), PayModeSubText.class);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rechargeList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.initialize(savedInstanceState, false);
        // Sets the shared static to 2 while this screen lives; onDestroy puts it back to 0.
        WXPayEntryActivity.rechargeSource = 2;
        this.setContentView(R.layout.activity_recharge_coins);
        this.wechatLayout = (RelativeLayout) this.findViewById(R.id.rel_wechat);
        this.wechatLayout.setOnClickListener(this);
        this.wechatLogo = (ImageView) this.findViewById(R.id.iv_wechat_logo);
        this.alipayLogo = (ImageView) this.findViewById(R.id.iv_alipay_logo);
        this.alipayLayout = (RelativeLayout) this.findViewById(R.id.rel_alipay);
        this.alipayLayout.setOnClickListener(this);
        this.wechatSelected = (ImageView) this.findViewById(R.id.iv_wechat_selected);
        this.alipaySelected = (ImageView) this.findViewById(R.id.iv_alipay_selected);
        // WeChat pay starts selected, with the same look onClick applies for rel_wechat.
        this.wechatLayout.setBackgroundResource(R.drawable.pay_select_bg);
        this.wechatLogo.setImageResource(R.drawable.recharge_wechat_icon_h);
        this.wechatSelected.setVisibility(View.VISIBLE);
        this.payType = "wxpay";

        coinsText = (TextView) this.findViewById(R.id.tv_coins);
        adLayout = (RelativeLayout) this.findViewById(R.id.rl_ad);
        adWebView = (WebView) this.findViewById(R.id.webView_ad);
        rechargeAdapter = new RechargeAdapter(this, rechargeList, rechargeClickListener);
        ListView listview = (ListView) this.findViewById(R.id.lv_goldcoin_recharge);
        // The footer holds the slogan; ChatFaceRenderer draws it non-clickable, and code-0 results
        // show or hide it.
        footerView = View.inflate(this, R.layout.ms_header_tips, null);
        linkText = (TextView) footerView.findViewById(R.id.textLink);
        sloganHelper = new ChatFaceRenderer(this);
        sloganHelper.setClickable(false);
        sloganHelper.init();
        listview.addFooterView(footerView);
        listview.setAdapter(rechargeAdapter);
        listview.setOnItemClickListener(new RechargeCoinsItemClickListener(this));

        titleView = (CommonTitleView) this.findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("充值聊豆");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new RechargeCoinsCloseListener(this));
        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setText("收支记录");
        titleView.getTv_right().setOnClickListener(new RechargeCoinsHelpListener(this));

        // Cached values fill the screen at once; the tasks started in onResume refresh them.
        this.goldCoin = AppPrefs.getString("goldcoin", "0");
        this.rechargeListJson = ApplicationBase.defaultPrefs.getString("rechargelist", "");
        this.adInfo = new JsonParser().parseAdInfo(ApplicationBase.defaultPrefs.getString("adInfo", (String) null));
        if (!StringUtils.isNullString(this.goldCoin)) {
            this.updateCoinsText();
        }

        // The ad shows only with a non-empty aid that differs from the stored "ad_id" and a
        // non-empty URL; if aid "7" is already stored as ad_id, the banner stays hidden. The
        // code-5 branch of onResult applies the same rule.
        if (adInfo == null) {
            adLayout.setVisibility(View.GONE);
        } else {
            if (!StringUtils.isNullString(adInfo.getAid()) && !this.prefs.getStringValue("ad_id").equals(adInfo.getAid())) {
                if (!StringUtils.isNullString(adInfo.getUrl())) {
                    adLayout.setVisibility(View.VISIBLE);
                    loadAd(adInfo.getUrl());
                } else {
                    adLayout.setVisibility(View.GONE);
                }
            } else {
                adLayout.setVisibility(View.GONE);
            }
        }

        // With a cached list the packages show immediately; otherwise a loading dialog stays up
        // until the code-9 result dismisses it.
        if (!StringUtils.isNullString(rechargeListJson)) {
            rechargeList.clear();
            rechargeList = parseRechargeList(rechargeListJson);
            refreshRechargeList();
        } else {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.initView();
            loadingDialog.showDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WXPayEntryActivity.rechargeSource = 0;
    }

    /**
     * Reads errCode from the new intent; a missing extra defaults to 1, which lands in the default
     * branch and does nothing. ERR_OK opens the success screen as gotoChargeSuccess does, and
     * ERR_COMM and ERR_USER_CANCEL show the failure toast.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (intent == null) return;
        int errCode = intent.getIntExtra("errCode", 1);
        CommonUtils.logWithLevel("onNewIntent WXPay Result: ", errCode, 5, "devuser1");
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Intent resultIntent = new Intent(this, ChargeSuccessActivity.class);
                resultIntent.putExtra("goldcoin", this.goldCoin);
                startActivity(resultIntent);
                finish();
                break;
            case BaseResp.ErrCode.ERR_COMM:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                showToast(buyType == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.ms_failure_icon);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on every return to the screen, so balance, ad and package list are requested again each
     * time, for example after coming back from ChooseRechargeWayActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new JsonDataTask(this, 0).executeTask(new String[]{"goldcoin"});
        new LoadAdInfoTask(this).executeTask(new String[]{String.valueOf(this.nearbyType)});
        new RechargeListTask(this, 9).executeTask(new Void[0]);
    }


    /**
     * Codes other than 0, 5, 9 and 10 are ignored.
     */
    @Override
    public void onResult(int code, Map<String, Object> map) {
        if (code == 0) {
            JSONObject goldCoinJson = (JSONObject) map.get("result");
            if (goldCoinJson != null) {
                try {
                    if ((goldCoinJson.has("goldcoin"))) {
                        // goldCoin changes only when the key exists, but the value is written back
                        // to AppPrefs either way.
                        this.goldCoin = goldCoinJson.optString("goldcoin");
                    }
                    // An empty slogan hides the footer; a missing key leaves its visibility as it
                    // was.
                    if ((goldCoinJson.has("gold_slogan"))) {
                        String slogan = goldCoinJson.optString("gold_slogan");
                        if (CollectionUtils.isNotEmpty(slogan)) {
                            footerView.setVisibility(View.VISIBLE);
                            sloganHelper.showText(linkText, slogan, true);
                        } else {
                            footerView.setVisibility(View.GONE);
                        }
                    }
                    // Skipped when anything above throws, including the slogan renderer; the
                    // exception is only printed.
                    AppPrefs.putString("goldcoin", this.goldCoin);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Runs even when result was null, redisplaying the current balance.
            this.updateCoinsText();
        } else if (code == 5) {
            this.adInfo = ((AdInfo) map.get("adInfo"));
            if (adInfo == null) {
                adLayout.setVisibility(View.GONE);
            } else {
                if (!StringUtils.isNullString(adInfo.getAid()) && !this.prefs.getStringValue("ad_id").equals(adInfo.getAid())) {
                    if (!StringUtils.isNullString(adInfo.getUrl())) {
                        adLayout.setVisibility(View.VISIBLE);
                        loadAd(adInfo.getUrl());
                    } else {
                        adLayout.setVisibility(View.GONE);
                    }
                } else {
                    adLayout.setVisibility(View.GONE);
                }
            }
        } else if (code == 9) {
            // If dismiss throws, cancel is tried instead, and the field is cleared so later
            // results leave the dialog alone.
            if (loadingDialog != null) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    try {
                        loadingDialog.cancel();
                    } catch (Exception e1) {
                    }
                }
                loadingDialog = null;
            }
            rechargeListJson = (String) map.get("result");
            CommonUtils.logLevelMessage(CommonUtils.newBuilderOne("充值列表："), rechargeListJson, 5, "devuser2");
            // An empty reply keeps the current list.
            if (!StringUtils.isNullString(rechargeListJson)) {
                rechargeList.clear();
                rechargeList = parseRechargeList(rechargeListJson);
                refreshRechargeList();
            }
        } else if (code == 10) {
            if (loadingDialog != null) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    try {
                        loadingDialog.cancel();
                    } catch (Exception e1) {
                    }
                }
                loadingDialog = null;
            }
            // Prepay reply: errno 0 stores it in payResult and starts payment; a non-zero errno, a
            // missing errno or an empty reply shows the failure toast, and malformed JSON shows
            // nothing.
            try {
                String prepayJson = (String) map.get("result");
                if (!StringUtils.isNullString(prepayJson)) {
                    JSONObject prepayData = new JSONObject(prepayJson);
                    if ((prepayData.has("errno"))) {
                        if (prepayData.getInt("errno") == 0) {//错误码
                            this.payResult = prepayJson;
                            showNextGift();
                        } else {
                            showToast(buyType == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.ms_failure_icon);
                        }
                    } else {
                        showToast(buyType == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.ms_failure_icon);
                    }
                } else {
                    showToast(buyType == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.ms_failure_icon);
                }
            } catch (JSONException e) {
            }
        }
    }

    private boolean toastShowing = false;

    /**
     * Builds a long, centered toast from the tos_show layout; an empty message or an imageId of 0
     * leaves the layout's own text or image.
     */
    void showToast(String msg, int imageId) {
        if (toastShowing) {
            return;
        }
        toastShowing = false;
        View layout = LayoutInflater.from(this).inflate(R.layout.tos_show, null);
        TextView text = (TextView) layout.findViewById(R.id.tv_msg);
        ImageView imageView = (ImageView) layout.findViewById(R.id.Control_MyTotali_Image);
        if (!StringUtils.isNullString(msg)) {
            text.setText(msg);
        }
        if (imageId != 0) {
            imageView.setBackgroundResource(imageId);
        }
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * The two pay rows swap highlight background, logo and check mark and set payType, so one of
     * "wxpay" or "alipay" is selected at a time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_ad_tip:
                this.adLayout.setVisibility(View.GONE);
                // Storing the aid as "ad_id" keeps this ad hidden on later visits by the rule in
                // onCreate and onResult.
                this.prefs.setStringValue("ad_id", this.adInfo.getAid());
                break;
            case R.id.webView_ad:
                // Opens the ad URL outside the app through ACTION_VIEW.
                Uri uri = Uri.parse(this.adInfo.getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                this.startActivity(intent);
                break;
            case R.id.leftButton:
                this.finish();
                break;
            case R.id.rel_wechat:
                this.wechatLayout.setBackgroundResource(R.drawable.pay_select_bg);
                this.wechatLogo.setImageResource(R.drawable.recharge_wechat_icon_h);
                this.wechatSelected.setVisibility(View.VISIBLE);
                this.alipayLayout.setBackgroundResource(R.drawable.pay_default_bg);
                this.alipayLogo.setImageResource(R.drawable.recharge_alipay_icon_n);
                this.alipaySelected.setVisibility(View.GONE);
                this.payType = "wxpay";
                break;
            case R.id.rel_alipay:
                this.alipayLayout.setBackgroundResource(R.drawable.pay_select_bg);
                this.alipayLogo.setImageResource(R.drawable.recharge_alipay_icon_h);
                this.alipaySelected.setVisibility(View.VISIBLE);
                this.wechatLayout.setBackgroundResource(R.drawable.pay_default_bg);
                this.wechatLogo.setImageResource(R.drawable.recharge_wechat_icon_n);
                this.wechatSelected.setVisibility(View.GONE);
                this.payType = "alipay";
                break;
            default:
                break;
        }

    }
}
