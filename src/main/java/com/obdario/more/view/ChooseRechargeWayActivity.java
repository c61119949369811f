/*
 * Lets the user pay for a coin recharge, a VIP or noble purchase, or a car purchase, by choosing
 * Alipay or WeChat Pay. onCreate reads the product from the launching Intent and shows only the
 * channels listed in pay_type. A channel tap sets payMode, shows a loading dialog and starts
 * StringRequestAsyncTask with action 10. onResult keeps a successful order response, and
 * showNextGift turns it into an Alipay PayTask or a WeChat PayReq. Outcomes arrive from the Alipay
 * worker thread, from onNewIntent errCode extras or from onActivityResult, and every success goes
 * through onPaySuccess, which picks the success screen and closes this one.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.android.app.data.CollectionUtils;
import app.text.CommonUtils;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.alipay.sdk.app.PayTask;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.codec.Base64Codec;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.car.CarBuySuccessActivity;
import com.obdario.live.entity.LiveCar;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.more.asynctask.StringRequestAsyncTask;
import com.obdario.more.entity.NobleLevel;
import com.obdario.more.entity.PayModeSubText;
import com.obdario.more.entity.VipInfo;
import com.obdario.callback.DataCallback;
import com.obdario.user.model.MyNobilityInfo;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.wxapi.WXPayEntryActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorrerel.http.NetState;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择充值方式
 *
 */
public class ChooseRechargeWayActivity extends BaseActivity  implements View.OnClickListener, DataCallback {
	/**
	 * 1 selects the car purchase path. Any other value takes the recharge, VIP or noble path, and
	 * it also chooses between the "购买失败" and "充值失败" failure texts.
	 */
	int formIndex;
	/**
	 * Static reference set in onCreate only after the Intent check passes, and cleared in
	 * onDestroy, so it is null whenever no screen is live.
	 */
	public static ChooseRechargeWayActivity currentInstance;
	private String goldCoin; // 充值金币
	private String money; // 所需人民币
	private String productId; // 商品id
	/**
	 * Raw JSON of the last order request, stored only when its errno is 0; showNextGift does
	 * nothing while it is null.
	 */
	private String orderResponse; // 请求下单结果
	/**
	 * Set by the channel click to "wxpay" or "alipay" before the order request starts, so
	 * showNextGift can match it against the server's echoed paymode.
	 */
	private String payMode; // 支付模式
	private ImageView rechargeIcon;
	private TextView giveText;
	private TextView rechargeName;
	private TextView	rechargeMoney;
	private LoadingDialog loadingDialog;
	private LinearLayout nobleLayout;
	private EditText msNumberEdit;

	private TextView wechatText;
	private TextView alipayText;
	private PayModeSubText payModeSubText;

	private DisplayImageOptions imageOptions;
	private VipInfo vipInfo = null;
	private LiveCar car = null;
	/**
	 * Entries of the comma-separated pay_type extra; null leaves the layout's default row
	 * visibility unchanged.
	 */
	private String[] payTypes = null;
	private NobleLevel nobleLevel = null;
	/**
	 * When true, the recipient field is shown and its text is sent with the order, which makes the
	 * purchase a possible gift.
	 */
	private boolean fromNoble = false;

	/**
	 * Text put on the clipboard when the consult button is tapped; it stays empty unless the
	 * payment slogan has a non-empty desc.
	 */
	private String	copyDesc="";
	
	/**
	 * Checked first in showToast, and a true value skips the toast.
	 */
	private boolean toastShowing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initialize(savedInstanceState, false);
		// Kept at 1 while this screen exists; onDestroy puts it back to 0.
		WXPayEntryActivity.rechargeSource = 1;
		Intent intent = getIntent();
		// A missing Intent ends the screen before currentInstance is set or the layout is
		// inflated.
		if(intent == null) {
			showToast("充值失败，请稍后再试", R.drawable.ms_failure_icon);
			finish();
			return;
		}
		currentInstance = this;
		setContentView(R.layout.choose_recharge_way_layout);

		// The optional subtexts replace the default channel labels only when they are non-empty.
		payModeSubText = (PayModeSubText) getIntent().getSerializableExtra("KEY_PAYMODE_SUBTEXT");

		wechatText = (TextView) findViewById(R.id.tv_wechat_text);
		alipayText = (TextView) findViewById(R.id.tv_alipay_text);
		if (payModeSubText!=null){
			if (!StringUtils.isNullString(payModeSubText.getAlipay())){
				alipayText.setText(payModeSubText.getAlipay());
			}
			if (!StringUtils.isNullString(payModeSubText.getWechat())){
				wechatText.setText(payModeSubText.getWechat());
			}
		}

		nobleLayout = (LinearLayout)findViewById(R.id.ll_noble);
		msNumberEdit = (EditText)findViewById(R.id.et_ms_number);
		giveText = (TextView) findViewById(R.id.tv_give);
		giveText.getPaint().setUnderlineText(true);
		giveText.setOnClickListener(this);
		rechargeIcon = (ImageView)findViewById(R.id.iv_recharge);
		rechargeName = (TextView) findViewById(R.id.recharge_name);
		rechargeMoney = (TextView) findViewById(R.id.recharge_money);
		Button consultTv=(Button) findViewById(R.id.consult_tv);

		if(ApplicationBase.getAppConfig().getPayment_slogan()!=null){
			String desc = ApplicationBase.getAppConfig().getPayment_slogan().getDesc();

			if(CollectionUtils.isNotEmpty(desc)){
				consultTv.setText(desc);
				copyDesc=ApplicationBase.getAppConfig().getPayment_slogan().getCopy_desc();
			}
		}

		imageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
		 formIndex = intent.getIntExtra("formIndex",0) ;//formIndex=1 购买座驾
		 fromNoble = intent.getBooleanExtra("fromNoble", false);
		 // Read on every path but used only by the noble branch of onPaySuccess.
		 if(intent.getSerializableExtra("nobleLevel")!=null){
			 nobleLevel = (NobleLevel) intent.getSerializableExtra("nobleLevel");
		 }
		 // The car path fills the same three fields as the recharge path (title into goldCoin,
		 // price into money, product id into productId), so the ordering and display code below
		 // doesn't need to know which path was taken.
		 if(formIndex==1){
			if(intent.getSerializableExtra("carInfo")!=null){
				car = (LiveCar)intent.getSerializableExtra("carInfo");
			}
			// A car purchase without carInfo cannot continue, and this check also ensures that
			// onPaySuccess's car branch has a car to read.
			if(car==null){
				showToast("购买失败，请重试", R.drawable.ms_failure_icon);
				finish();
				return ;
			}
			 if(!StringUtils.isNullString(car.getProduct_pic())){
				 ImageLoader.getInstance().displayImage(car.getProduct_pic(), rechargeIcon, imageOptions);
			 }

			 goldCoin = car.getTitle();
			 money = car.getPric();
			 productId = car.getProduct_id();
			
		 }else{
			goldCoin = intent.getStringExtra("goldcoin");
			money = intent.getStringExtra("money");
			productId = intent.getStringExtra("id");

			// For example, "alipay,wxpay" becomes ["alipay", "wxpay"], and both rows stay visible
			// below.
			String pay_type = intent.getStringExtra("pay_type");
			if(!StringUtils.isNullString(pay_type)){
				payTypes = pay_type.split(",");
			}
			if(intent.getSerializableExtra("vipInfo") != null){
				vipInfo = (VipInfo)intent.getSerializableExtra("vipInfo");
			}

			if(StringUtils.isNullString(productId)
					|| StringUtils.isNullString(goldCoin)
					|| StringUtils.isNullString(goldCoin)){
				showToast("充值失败，请稍后再试", R.drawable.ms_failure_icon);
				finish();
				return ;
			}

			if(vipInfo != null){
				if(!StringUtils.isNullString(vipInfo.getIcon())){
					ImageLoader.getInstance().displayImage(vipInfo.getIcon(),rechargeIcon,imageOptions);
				}
			}
		}
		
		// All rows are hidden first, and then only the listed channels are shown. For example,
		// pay_type "wxpay" leaves only the WeChat row visible.
		if((payTypes!=null)&&(payTypes.length>0)){
			findViewById(R.id.rl_alipay).setVisibility(View.GONE);
			findViewById(R.id.rl_wechat_pay).setVisibility(View.GONE);
			findViewById(R.id.rl_uppay).setVisibility(View.GONE);
			for(int i=0;i<payTypes.length;i++){
				if(payTypes[i].equals("alipay")){
					findViewById(R.id.rl_alipay).setVisibility(View.VISIBLE);
				}
				if(payTypes[i].equals("wxpay")){
					findViewById(R.id.rl_wechat_pay).setVisibility(View.VISIBLE);
				}
				if(payTypes[i].equals("unionpay")){
					findViewById(R.id.rl_uppay).setVisibility(View.GONE);
				}
			}
		}
		
		if(StringUtils.isNotNullString(goldCoin)){
			// A noble purchase prefills the recipient with the user's own username and prefixes
			// the title, so goldCoin "侯爵" is shown as "贵族·侯爵".
			if(fromNoble){
				nobleLayout.setVisibility(View.VISIBLE);
				msNumberEdit.setText(ApplicationBase.getUserInfo().getUsername());
				rechargeName.setText(CommonUtils.newBuilderOne("贵族·").append(goldCoin).toString());
			}else{
				rechargeName.setText(goldCoin);
			}
			
		}
		if(StringUtils.isNotNullString(money)){
			rechargeMoney.setText(money);
		}
	}


	@Override
	protected void onDestroy() {
		currentInstance = null;
		super.onDestroy();
		WXPayEntryActivity.rechargeSource = 0;
	}


	/**
	 * 根据下单结果调起对应的支付
	 */
	private void showNextGift() {
		// Nothing is launched until onResult has stored a successful order.
		if (orderResponse == null) {
			return;
		}
		if (StringUtils.isNullString(payMode)) {
			CustomToast.showToast(this, "请选择支付方式", Toast.LENGTH_LONG);
			return;
		}
		// The response must hold data.paymode equal to payMode and a non-empty alipay_sign. The
		// sign is Base64-decoded into the order string for PayTask. If a key is missing, nothing
		// happens, and JSON errors are swallowed without a message.
		if ("alipay".equals(payMode)){ // 支付宝
			if (!StringUtils.isNullString(orderResponse)){
				try {
					final JSONObject json = new JSONObject(orderResponse);
					if (json.has("data")){
						JSONObject data = json.getJSONObject("data");
						if (data.has("paymode")){
							String pay_mode = data.getString("paymode");
							if (payMode.equals(pay_mode)) {
								if (data.has("alipay_sign")){
									String sign=data.getString("alipay_sign");
									byte[] url_info = Base64Codec.decode(sign);
									if (!StringUtils.isNullString(sign)
											&& url_info != null) {
										final String payInfo = new String(url_info);
										// payV2 blocks, so it runs on a new thread, and its result
										// map is handed back to the UI thread because showing
										// toasts and starting activities need it.
										Runnable payRunnable = new Runnable() {
					                        
					                        @Override
					                        public void run() {
					                            // 构造PayTask 对象
					                            PayTask alipay = new PayTask(ChooseRechargeWayActivity.this);
					                            // 调用支付接口，获取支付结果
					                            final Map<String, String> result = alipay.payV2(payInfo, true);
					                            runOnUiThread(new Runnable() {
					                                @Override
					                                public void run() {
					                                    String resultStatus = result.get("resultStatus");
					                                    // resultStatus 为"9000"代表支付成功
					                                    if (TextUtils.equals(resultStatus, "9000")) {
					                                        onPaySuccess();
					                                    } else if (TextUtils.equals(resultStatus, "4000")) {
					                                        showToast(result.get("memo"), R.drawable.ms_failure_icon);
					                                    } else {
					                                        showToast(formIndex == 1 ? "购买失败，请重试":"充值失败，请稍后再试", R.drawable.ms_failure_icon);
					                                    }
					                                }
					                            });
					                        }
					                    };
					                    // 必须异步调用
					                    Thread payThread = new Thread(payRunnable);
					                    payThread.start();
									} else {
										showToast(formIndex == 1 ? "购买失败，请重试":"充值失败，请稍后再试", R.drawable.ms_failure_icon);
										return;
									}
								}
							}
						}
					}
				} catch (JSONException e) {
				}
			}
		} else if ("unionpay".equals(payMode)) { // 银联支付
			if (!StringUtils.isNullString(orderResponse)){
				try {
					JSONObject json = new JSONObject(orderResponse);
					if (json.has("data")){
						JSONObject data = json.getJSONObject("data");
						if (data.has("paymode")){
							String pay_mode = data.getString("paymode");
							if (payMode.equals(pay_mode)){
								// An empty unionpay_tn, or one that doesn't Base64-decode, ends
								// with the failure toast.
								if (data.has("unionpay_tn")){
									String sign=data.getString("unionpay_tn");
									byte[] url_info = Base64Codec.decode(sign);
									if (!StringUtils.isNullString(sign)
											&& url_info != null) {
										
									} else {
										showToast(formIndex == 1 ? "购买失败，请重试":"充值失败，请稍后再试", R.drawable.ms_failure_icon);
										return;
									}
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if ("wxpay".equals(payMode)) { // 微信支付
			if (!StringUtils.isNullString(orderResponse)){
				try {
					JSONObject json = new JSONObject(orderResponse);
					if (json.has("data")){
						JSONObject data = json.getJSONObject("data");
						if (data.has("paymode")){
							String pay_mode = data.getString("paymode");
							if (payMode.equals(pay_mode)){
								// All seven wxpay_args fields are read with getString once appid
								// is present, so any other missing field throws JSONException. The
								// exception is only printed, and no request is sent.
								if (data.has("wxpay_args")){
									JSONObject wAppInfo = data.getJSONObject("wxpay_args");
									if(wAppInfo == null){
										showToast(formIndex == 1 ? "购买失败，请重试":"充值失败，请稍后再试", R.drawable.ms_failure_icon);
										return;
									}
									if (wAppInfo.has("appid")) {
										String appid = wAppInfo.getString("appid");
										String partnerid = wAppInfo.getString("partnerid");
										String prepayid = wAppInfo.getString("prepayid");
										String packageValue = wAppInfo.getString("package");
										String noncestr = wAppInfo.getString("noncestr");
										String timeStamp = wAppInfo.getString("timestamp");
										String sign = wAppInfo.getString("sign");
										
										// The API is created and registered with
										// DisplayOptions.userKey on every payment. sendReq only
										// hands over the request, and the outcome is handled later
										// by onWxPayResult.
										IWXAPI api = WXAPIFactory.createWXAPI(this, null);
							            api.registerApp(DisplayOptions.userKey);
										PayReq request = new PayReq();
										request.appId = appid;
										request.partnerId = partnerid;
										request.prepayId = prepayid;
										request.packageValue = packageValue;
										request.nonceStr = noncestr;
										request.timeStamp = timeStamp;
										request.sign = sign;
										api.sendReq(request);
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
	}

	@Override
	public void onResult(int whatAction, Map<String, Object> map) {
	    // The loading dialog from onClick is dismissed for every callback, before the action is
	    // checked.
	    if(loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
		// Action 10 is the order request started by onClick. An errno of 0 stores the response and
		// launches payment; any other errno, or none, goes to showPayError. An empty result shows
		// the generic failure, and malformed JSON is ignored.
		if (whatAction == 10) {
			String result = (String) map.get("result");
			try {
				if (!StringUtils.isNullString(result)) {
					JSONObject json = new JSONObject(result);
					if (json.has("errno")) {
						if (json.getInt("errno") == 0) {
							orderResponse = result;
							showNextGift();
						} else {
							showPayError(json);
						}
					} else {
						showPayError(json);
					}
				} else {
					showToast(formIndex == 1 ? "购买失败，请重试":"充值失败，请稍后再试", R.drawable.ms_failure_icon);
				}
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * 创建需要支付订单错误展示
	 */
	private void showPayError(JSONObject json) throws JSONException {
		// The server's non-empty content text is shown when present; otherwise the generic failure
		// text for the current path is shown.
		if (json.has("content")) {
			String content = json.getString("content");
			if (!TextUtils.isEmpty(content)){
				showToast(content, R.drawable.ms_failure_icon);
				return;
			}
		}
		showToast(formIndex == 1 ? "购买失败，请重试":"充值失败，请稍后再试", R.drawable.ms_failure_icon);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_wechat_pay:
				// The network is checked before payMode, the dialog or the request are touched, so
				// a failed check leaves the previous state as it was.
				if(!NetState.checkNetConnection()){
					CustomToast.showToast(ChooseRechargeWayActivity.this, "网络异常，请检查网络", Toast.LENGTH_LONG);
					return;
				}
				payMode = "wxpay";
				loadingDialog = new LoadingDialog(ChooseRechargeWayActivity.this);
				loadingDialog.initDialog();
				loadingDialog.showDialog();
				// The third argument is the recipient text only for noble purchases and an empty
				// string otherwise.
				new StringRequestAsyncTask(ChooseRechargeWayActivity.this, 10)
						.executeTask(productId,"wxpay", fromNoble ? msNumberEdit.getText().toString() : "");
				break;
			case R.id.rl_alipay:
				if(!NetState.checkNetConnection()){
					CustomToast.showToast(ChooseRechargeWayActivity.this, "网络异常，请检查网络", Toast.LENGTH_LONG);
					return;
				}
				payMode = "alipay";
				loadingDialog = new LoadingDialog(ChooseRechargeWayActivity.this);
				loadingDialog.initDialog();
				loadingDialog.showDialog();
				new StringRequestAsyncTask(ChooseRechargeWayActivity.this, 10)
						.executeTask(productId,"alipay", fromNoble ? msNumberEdit.getText().toString() : "");
				break;
			case R.id.consult_tv:
				if(CollectionUtils.isNotEmpty(copyDesc)){
					AppUtils.copyToClipboardWithToast(this,copyDesc);
				}

				break;
			// Opens the friend picker with request code 1001; onActivityResult writes the chosen
			// username into the recipient field.
			case R.id.tv_give:
				Intent friendIntent = new Intent(this, FriendsActivity.class);
				friendIntent.putExtra("name", "friend");
				friendIntent.putExtra("fromPage",ChooseRechargeWayActivity.class.getName());
				startActivityForResult(friendIntent, 1001);
				break;
			case R.id.leftButton:
				finish();
				break;
		}
	}
	
	
	/**
	 * 0 counts as success, and -1 and -2 show the failure toast for the current path. Any other
	 * code, such as onNewIntent's default of 1, is ignored.
	 */
	public void onWxPayResult(int errCode) {
		CommonUtils.logWithLevel("onNewIntent WXPay Result: ", errCode, 5, "jdoe");
		switch (errCode) {
		case 0:
			onPaySuccess();
			break;
		case -1:
			if (formIndex == 1) {
				showToast("购买失败，请重试", R.drawable.ms_failure_icon);
			} else{
				showToast("充值失败，请稍后再试", R.drawable.ms_failure_icon);
			}
			break;
		case -2:
			if (formIndex == 1) {
				showToast("购买失败，请重试", R.drawable.ms_failure_icon);
			} else{
				showToast("充值失败，请稍后再试", R.drawable.ms_failure_icon);
			}
			break;
		}
	}

	/**
	 * The car branch relies on onCreate having rejected a null car when formIndex is 1. Otherwise,
	 * a present vipInfo leads to the noble or VIP success screen, and its absence means a coin
	 * recharge.
	 */
	final void onPaySuccess() {
		if (formIndex == 1) {
			Intent carbuysucIntent = new Intent(ChooseRechargeWayActivity.this, CarBuySuccessActivity.class);
			carbuysucIntent.putExtra("car_name", car.getCarname());
			carbuysucIntent.putExtra("car_pic", car.getPic());
			startActivity(carbuysucIntent);
			
			finish();
		}else{
			if(vipInfo != null) {
				if (fromNoble) {
					Intent buysucIntent = new Intent(ChooseRechargeWayActivity.this, BuyNobleSucActivity.class);
					buysucIntent.putExtra("nobleLevel", nobleLevel);
					boolean isSelf = false;
					// The purchase counts as for oneself when the recipient is empty or equals the
					// current username, and it is sent as 0 for self and 1 for a gift.
					if(TextUtils.isEmpty(msNumberEdit.getText().toString())
							||ApplicationBase.getUserInfo().getUsername().equals(msNumberEdit.getText().toString())){
						isSelf = true;
					}
					buysucIntent.putExtra("isSelf",isSelf?0:1 );
					startActivity(buysucIntent);
					finish();

					// After this screen finishes, an open MyNobleActivity is refreshed and
					// EVENT_CODE_0045 is posted so other listeners can react.
					if (MyNobleActivity.instance != null) {
						MyNobleActivity.instance.showNextGift();
					}
					EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0045", null));

					// Only a purchase for oneself updates the cached user's nobility from
					// nobleLevel; a gift just shows a confirmation toast.
					if (isSelf){
						if(nobleLevel!=null){
							if (ApplicationBase.getUserInfo() != null) {
								MyNobilityInfo nobilityInfo = new MyNobilityInfo();
								nobilityInfo.setNobility_name(nobleLevel.getTitle());
								nobilityInfo.setNobility_level(nobleLevel.getLevel());
								nobilityInfo.setNobility_page(nobleLevel.getIcon());
								ApplicationBase.getUserInfo().setNobility_info(nobilityInfo);
							}
							ToastUtil.showToast(CommonUtils.newBuilderOne("恭喜您成为").append(nobleLevel.getTitle()).append("!").toString());
						}
					}else{
						ToastUtil.showToast("恭喜，赠送贵族成功");
					}

				} else {
					Intent buysucIntent = new Intent(ChooseRechargeWayActivity.this, BuyVipSucActivity.class);
					if (formIndex == 1) {
						buysucIntent.putExtra("carInfo", car);
					}
					if (vipInfo != null) {
						buysucIntent.putExtra("vipInfo", vipInfo);
					}
					buysucIntent.putExtra("formIndex", formIndex);
					startActivity(buysucIntent);
					finish();
				}
			}else{
				AppLogs.log(5, "jdoe", "支付成功分支1-购买聊豆：");
				// A coin recharge passes the purchased goldCoin text on to the success screen.
				Intent chargeSuc = new Intent(ChooseRechargeWayActivity.this, ChargeSuccessActivity.class);
				chargeSuc.putExtra("goldcoin", goldCoin);
				startActivity(chargeSuc);
				finish();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		// A missing errCode defaults to 1, which onWxPayResult ignores.
		int errCode = intent.getIntExtra("errCode", 1);
		onWxPayResult(errCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without data, such as a friend picker closed with nothing chosen, are ignored.
		if(data==null){
			return;
		}
		AppLogs.log(5, "asmith", "requestCode=="+requestCode+" resultCode=="+resultCode);
		// This is the friend picker's result, and a null or empty username clears the recipient
		// field.
		if(requestCode== 1001 && resultCode==1001){
			String username = data.getStringExtra("username");
			msNumberEdit.setText(TextUtils.isEmpty(username)?"":username);
		}else{
			// Every other result is treated as a payment outcome, and "success" is compared
			// without regard to case.
			Bundle bundle=data.getExtras();
			if(bundle.getString("pay_result").equalsIgnoreCase("success")) {
				onPaySuccess();
			} else {
				showToast(formIndex == 1 ? "购买失败，请重试":"充值失败，请稍后再试", R.drawable.ms_failure_icon);
			}
		}
	}


	/**
	 * 显示Toast
	 * @param result
	 */
	void showToast(String result,int resId) {
		// Builds a centred long toast from the tos_show layout. Empty text keeps the layout's
		// default message, and resId 0 keeps its default image.
		if(toastShowing) return;
		toastShowing = false;
		LayoutInflater inflater =LayoutInflater.from(ChooseRechargeWayActivity.this);
		View view = inflater.inflate(R.layout.tos_show, null);
		TextView textView =(TextView)view.findViewById(R.id.tv_msg);
		ImageView img = (ImageView)view.findViewById(R.id.Control_MyTotali_Image);
		if (!StringUtils.isNullString(result)){
			textView.setText(result);
		}
		if(resId != 0){
			img.setBackgroundResource(resId);
		}
		Toast toast = new Toast(ChooseRechargeWayActivity.this);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
