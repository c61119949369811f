/*
 * Shows a share-and-invite screen with up to six channel slots and two reward text lines, and
 * starts a share on whichever channel the user taps. onCreate inflates the layout, initViews looks
 * up every view, and loadShareConfig then fills the slots from ShareUtils.loadShareList and parses
 * cached JSON from preferences into the two header lines. Taps on a slot pick the entry at the
 * same position in shareEntities and hand it to startShare, which dispatches on the entity's type
 * string to the WeChat, QQ, SMS, Weibo or Qzone path. Results from the external apps come back
 * through onNewIntent and onActivityResult. loadShareConfig must run after initViews and after
 * chatFaceRenderer is created, since it writes into those views and uses the renderer.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.image.loader.util.CommonUtils;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.chat.view.face.ChatFaceRenderer;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.util.AppConfigUtils;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.EventTracker;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.share2.NewFlagPrefs;
import com.obdario.share2.ShareUtils;
import com.google.android.gms.common.internal.AppPrefs;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.api.TextObject;
import com.obdario.live.activity.LiveShareActivity;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareUsActivity extends BaseShareActivity
		implements View.OnClickListener {

	/**
	 * Hold the share_reward and register_reward content lines, rendered with face images by
	 * loadShareConfig.
	 */
	private TextView line1Text, line2Text;

	/**
	 * Created lazily and reused by getFaceHelper and getGifFaceHelper, so repeated calls
	 * reconfigure one shared instance each.
	 */
	private FaceUtil.FaceImageGetter faceHelper, gifFaceHelper;
	private ChatFaceRenderer chatFaceRenderer;
	private SsoHandler ssoHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_promotion_obdario);
		initViews();
		// Must exist before loadShareConfig, which calls showFaceText on it.
		chatFaceRenderer = new ChatFaceRenderer(this);
		loadShareConfig();
		new AuthInfo(this, "YOUR_WEIBO_APP_KEY", AppConfigUtils.getWeiboRedirectUrl(),
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
	}

	/**
	 * Replaced wholesale by loadShareConfig; list position N matches slot N, which bindSlot fills
	 * and onClick reads back.
	 */
	List<ShareEntity> shareEntities = new ArrayList<ShareEntity>();
	/**
	 * Set only on the sina_weibo path of startShare.
	 */
	ShareEntity pendingEntity = null;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Passes a share-result intent back to the inherited shareHandler, and only when both
		// exist.
		if (intent != null && shareHandler != null) {
			shareHandler.doResultIntent(intent, this);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// QQ share results go to ShareUtils.qqShareListener; the Weibo SSO callback runs only if
		// ssoHandler has been set.
		Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqShareListener);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	public void shareToSina(ShareEntity entity){
		shareToWeibo(entity);
	}
	public void shareToWeibo(ShareEntity entity){
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// The ternary covers only the text choice: an empty body gives the fixed slogan with no
		// URL, otherwise body and URL are joined without a separator, so body "Join" and URL "u"
		// give "Joinu".
		weiboMessage.textObject = buildTextObject(StringUtils.isEmpty(entity.getBody())?"[花心][花心]快快快~从未见过的即时语音社交APP-Example，点击传送门，感受不一样的超快感[阴险]>>":entity.getBody() + entity.getUrl());
		// Image fetching and sending are left to LiveShareActivity.shareWithImage with the
		// entity's image URL.
		LiveShareActivity.shareWithImage(shareHandler, weiboMessage, entity.getImgurl());
	}
	@Override
	public void onClick(View v) {
		// Each slot layout logs its own event id, then shares the entity at the slot's index.
		switch (v.getId()) {
			case R.id.leftButton:
				finish();
				break;
			case R.id.layout0 : {
				EventTracker.onEvent(44);
				ShareEntity entity = new ShareEntity();
				// If the list is empty, a new blank ShareEntity is passed instead of a list entry.
				startShare((shareEntities.size()> 0)?shareEntities.get(0):entity);
				break;
			}
			case R.id.layout1 : {
				EventTracker.onEvent(43);
				ShareEntity entity = new ShareEntity();
				startShare((shareEntities.size()> 0)?shareEntities.get(1):entity);
				break;
			}
			case R.id.layout2 : {
				EventTracker.onEvent(45);
				ShareEntity entity = new ShareEntity();
				startShare((shareEntities.size()> 0)?shareEntities.get(2):entity);
				break;
			}
			case R.id.layout3 : {
				EventTracker.onEvent(46);
				ShareEntity entity = new ShareEntity();
				startShare((shareEntities.size()> 0)?shareEntities.get(3):entity);
				break;
			}
			case R.id.layout4 : {
				EventTracker.onEvent(47);
				ShareEntity entity = new ShareEntity();
				startShare((shareEntities.size()> 0)?shareEntities.get(4):entity);
				break;
			}
			case R.id.layout5 : {
				EventTracker.onEvent(48);
				ShareEntity entity = new ShareEntity();
				startShare((shareEntities.size()> 0)?shareEntities.get(5):entity);
				break;
			}
			case R.id.layout6 : {
				// The seventh slot bypasses startShare and opens the invite URL directly.
				AppUtils.openUrl(this, ShareUtils.getInviteUrl());
				break;
			}
			default:
		}
	}

	TextView shareTitle1Text;
	TextView shareTitle2Text;
	/**
	 * Looks up every view used later; bindSlot and loadShareConfig write into these fields, so
	 * this must run first.
	 */
	protected void initViews() {
		line1Text = (TextView) findViewById(R.id.top_tv_line1_text2);
		line2Text = (TextView) findViewById(R.id.top_tv_line2_text2);
		slotIcon0 = (ImageView) findViewById(R.id.img0);
		slotIcon1 = (ImageView) findViewById(R.id.img1);
		slotIcon2 = (ImageView) findViewById(R.id.img2);
		slotIcon3 = (ImageView) findViewById(R.id.img3);
		slotIcon4 = (ImageView) findViewById(R.id.img4);
		slotIcon5 = (ImageView) findViewById(R.id.img5);
		shareTitle2Text = (TextView) findViewById(R.id.tv_share2_title);
		shareTitle1Text = (TextView) findViewById(R.id.tv_share1_title);
		titleText0 = (TextView) findViewById(R.id.txt0);
		titleText1 = (TextView) findViewById(R.id.txt1);
		titleText2 = (TextView) findViewById(R.id.txt2);
		titleText3 = (TextView) findViewById(R.id.txt3);
		titleText4 = (TextView) findViewById(R.id.txt4);
		titleText5 = (TextView) findViewById(R.id.txt5);
		topLayout = (RelativeLayout) findViewById(R.id.top_tv);
		

		prizeText0 = (TextView) findViewById(R.id.txt00);
		prizeText1 = (TextView) findViewById(R.id.txt11);
		prizeText2 = (TextView) findViewById(R.id.txt22);
		prizeText3 = (TextView) findViewById(R.id.txt33);
		prizeText4 = (TextView) findViewById(R.id.txt44);
		prizeText5 = (TextView) findViewById(R.id.txt55);
		slotLayout0 = (RelativeLayout) findViewById(R.id.layout0);
		slotLayout1 = (RelativeLayout) findViewById(R.id.layout1);
		slotLayout2 = (RelativeLayout) findViewById(R.id.layout2);
		slotLayout3 = (RelativeLayout) findViewById(R.id.layout3);
		slotLayout4 = (RelativeLayout) findViewById(R.id.layout4);
		slotLayout5 = (RelativeLayout) findViewById(R.id.layout5);
		RelativeLayout slotLayout6 = (RelativeLayout) findViewById(R.id.layout6);
	}

	TextView titleText0, prizeText0;
	ImageView slotIcon0;
	RelativeLayout slotLayout0;
	TextView titleText1, prizeText1;
	ImageView slotIcon1;
	RelativeLayout slotLayout1;
	TextView titleText2, prizeText2;
	ImageView slotIcon2;
	RelativeLayout slotLayout2;
	TextView titleText3, prizeText3;
	ImageView slotIcon3;
	RelativeLayout slotLayout3;
	TextView titleText4, prizeText4;
	ImageView slotIcon4;
	RelativeLayout slotLayout4;
	TextView titleText5, prizeText5;
	ImageView slotIcon5;
	RelativeLayout slotLayout5;
	
	private RelativeLayout topLayout;


	/**
	 * Makes the slot visible and styles it; indices outside 0 to 5 match no case and change
	 * nothing, so list entries past the sixth never appear.
	 */
	public void bindSlot (int slotIndex, ShareEntity entity) {
		switch (slotIndex) {
			case 0 : {
				slotLayout0.setVisibility(View.VISIBLE);
				applyShareStyle(slotIcon0, titleText0, prizeText0, entity);
				break;
			}
			case 1 : {
				slotLayout1.setVisibility(View.VISIBLE);
				applyShareStyle(slotIcon1, titleText1, prizeText1, entity);
				break;
			}
			case 2 : {
				slotLayout2.setVisibility(View.VISIBLE);
				applyShareStyle(slotIcon2, titleText2, prizeText2, entity);
				break;
			}
			case 3 : {
				slotLayout3.setVisibility(View.VISIBLE);
				applyShareStyle(slotIcon3, titleText3, prizeText3, entity);
				break;
			}
			case 4 : {
				slotLayout4.setVisibility(View.VISIBLE);
				applyShareStyle(slotIcon4, titleText4, prizeText4, entity);
				break;
			}
			case 5 : {
				slotLayout5.setVisibility(View.VISIBLE);
				applyShareStyle(slotIcon5, titleText5, prizeText5, entity);
				break;
			}
		}
	}
	/**
	 * Used for weixin_moments: loads the entity image, then sends it with the link to WeChat
	 * through ShareUtils.shareImageToWeixinByApi.
	 */
	public void shareWithImage(final ShareEntity entity) {
		DisplayImageOptions options = CommonUtils.cacheOptions(true, true)
				.imageScaleType(ImageScaleType.NONE)
				.showImageOnLoading(R.drawable.obdario_icon)
				.showImageForEmptyUri(R.drawable.obdario_icon)
				.showImageOnFail(R.drawable.obdario_icon)
				.build();
		// The ImageView is never shown; it only gives the loader a target so the listener fires.
		// The options put obdario_icon on that view when a load fails, and onLoadingFailed shares
		// that fallback bitmap instead of the remote image.
		ImageLoader.getInstance().displayImage(entity.getImgurl(), new ImageView(this), options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, final Bitmap loadedBitmap) {
				// An empty title becomes the fixed question text and is passed twice, an empty
				// body becomes "" and is passed twice, and an empty appid falls back to
				// DisplayOptions.userKey.
				ShareUtils.shareImageToWeixinByApi(ShareUsActivity.this, loadedBitmap, entity.getUrl(), StringUtils.isEmpty(entity.getTitle ()) ? "如此之快你敢试吗？" : entity.getTitle (), StringUtils.isEmpty(entity.getTitle ()) ? "如此之快你敢试吗？" : entity.getTitle (), StringUtils.isEmpty(entity.getBody ())?"": entity.getBody (), StringUtils.isEmpty(entity.getBody ())?"": entity.getBody (), StringUtils.isEmpty(entity.getAppid ())? DisplayOptions.userKey:entity.getAppid ());
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// The cast expects the drawable that showImageOnFail placed on the throwaway view
				// to be a BitmapDrawable.
				if (view != null) {
					Bitmap loadedBitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
					ShareUtils.shareImageToWeixinByApi(ShareUsActivity.this, loadedBitmap, entity.getUrl(), StringUtils.isEmpty(entity.getTitle ()) ? "如此之快你敢试吗？" : entity.getTitle (), StringUtils.isEmpty(entity.getTitle ()) ? "如此之快你敢试吗？" : entity.getTitle (), StringUtils.isEmpty(entity.getBody ())?"": entity.getBody (), StringUtils.isEmpty(entity.getBody ())?"": entity.getBody (), StringUtils.isEmpty(entity.getAppid ())? DisplayOptions.userKey:entity.getAppid ());
				}
			}
		});
	}
	/**
	 * Wraps plain text in the Weibo TextObject that shareToWeibo puts in the message.
	 */
	public TextObject buildTextObject(String shareText) {
		TextObject textObject = new TextObject();
		textObject.text = shareText;
		return textObject;
	}

	/**
	 * Fills the channel slots, then builds the header from two sections of the cached shareInfo
	 * JSON and hides the header unless both parse.
	 */
	public void loadShareConfig() {
		shareEntities = ShareUtils.loadShareList();
		for (int i = 0;  i < shareEntities.size(); i++) {
			bindSlot(i, shareEntities.get(i));
		}
		// Holds title at index 0 and content at index 1 for share_reward; any failure below sets
		// it to null.
		String[] firstItemInAdapter = new String[2];
		// An empty default means a missing preference takes the null branch.
		String shareInfo = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("shareInfo", "");
		if (!StringUtils.isEmpty(shareInfo)) {
			JSONObject shareInfoObj = AppPrefs.parseJsonObject(shareInfo, false);
			// The block is used only when errno exists and equals 0, and config contains
			// share_reward.
			if (shareInfoObj != null && shareInfoObj.has("errno")) {
				try {
					JSONObject configObj;
					if (shareInfoObj.getInt("errno") == 0 && shareInfoObj.has("config")
							&& (configObj = shareInfoObj.getJSONObject("config")) != null && configObj.has("share_reward")) {
						JSONObject rewardObj = configObj.getJSONObject("share_reward");
						if (rewardObj != null && rewardObj.has("content")) {
							firstItemInAdapter[0] = rewardObj.getString("title");
						}
						// If content is absent, getString throws JSONException, which the catch
						// turns into null, so the header is hidden.
						firstItemInAdapter[1] = rewardObj.getString("content");
					} else {
						firstItemInAdapter = null;
					}
				} catch (JSONException e) {
					AppLogs.logException(e);
					firstItemInAdapter = null;
				}
			} else {
				firstItemInAdapter = null;
			}
		} else {
			firstItemInAdapter = null;
		}
		// Same shape for register_reward, read from the same shareInfo preference; here errno 0,
		// config, register_reward and content must all be present.
		String[] inviteData = new String[2];
		String inviteShareInfo = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("shareInfo", "");
		if (!StringUtils.isEmpty(inviteShareInfo)) {
			JSONObject inviteShareInfoObj = AppPrefs.parseJsonObject(inviteShareInfo, false);
			if (inviteShareInfoObj != null && inviteShareInfoObj.has("errno")) {
				try {
					JSONObject configObj;
					JSONObject rewardObj;
					if (inviteShareInfoObj.getInt("errno") == 0 && inviteShareInfoObj.has("config")
							&& (configObj = inviteShareInfoObj.getJSONObject("config")) != null
							&& configObj.has("register_reward")
							&& (rewardObj = configObj.getJSONObject("register_reward")) != null
							&& rewardObj.has("content")) {
						String s3 = rewardObj.getString("content");
						// A missing title throws JSONException here, which also nulls inviteData.
						inviteData[0] = rewardObj.getString("title");
						inviteData[1] = s3;
					} else {
						inviteData = null;
					}
				} catch (JSONException e) {
					AppLogs.logException(e);
					inviteData = null;
				}
			} else {
				inviteData = null;
			}
		} else {
			inviteData = null;
		}
		// Both blocks are needed: if share_reward parses but register_reward is missing,
		// inviteData is null and the whole top layout is GONE.
		if (firstItemInAdapter == null || inviteData == null) {
			topLayout.setVisibility(View.GONE);
		} else {
			// getFaceHelper returns the one cached getter sized 25 by 25; the gif call only
			// reconfigures the cached gif getter to 27 by 27 and its result is not used.
			FaceUtil.FaceImageGetter line1FaceHelper = getFaceHelper(FaceUtil.FaceType.DefaultFace);
			getGifFaceHelper(FaceUtil.FaceType.DefaultGifFace);
			// The current time in milliseconds is passed as the key string; LinkMovementMethod on
			// the next line makes links in the rendered text respond to taps.
			chatFaceRenderer.showFaceText("" + System.currentTimeMillis(), line1Text, firstItemInAdapter[1],
					line1FaceHelper, true);
			line1Text.setMovementMethod(LinkMovementMethod.getInstance());
			// Returns the same instance as line1FaceHelper, so both lines share one configured
			// getter.
			FaceUtil.FaceImageGetter line2FaceHelper = getFaceHelper(FaceUtil.FaceType.DefaultFace);
			getGifFaceHelper(FaceUtil.FaceType.DefaultGifFace);
			chatFaceRenderer.showFaceText("" + System.currentTimeMillis(), line2Text, inviteData[1],
					line2FaceHelper, true);
			line2Text.setMovementMethod(LinkMovementMethod.getInstance());
			shareTitle1Text.setText(firstItemInAdapter[0]);
			shareTitle2Text.setText(inviteData[0]);
		}
	}
	/**
	 * Prize text is always set; the icon and label change only for the six known type strings, and
	 * any other type leaves them as the layout had them.
	 */
	public void applyShareStyle(ImageView slotIcon, TextView titleText, TextView prizeText, ShareEntity pEntity) {
		prizeText.setText(pEntity.getPrize ());
		if (pEntity.getType ().equals("weixin")) {
			slotIcon.setBackgroundResource(R.drawable.ms_share_weixin_friends_icon);
			titleText.setText("微信");
		} else if (pEntity.getType ().equals("weixin_moments")) {
			slotIcon.setBackgroundResource(R.drawable.ms_share_weixin_icon);
			titleText.setText("微信朋友圈");
		} else if (pEntity.getType ().equals("qq")) {
			slotIcon.setBackgroundResource(R.drawable.ms_share_tencent_icon);
			titleText.setText("QQ好友");
		} else if (pEntity.getType ().equals("sms")) {
			slotIcon.setBackgroundResource(R.drawable.ms_share_message_icon);
			titleText.setText("短信邀请");
		} else if (pEntity.getType ().equals("sina_weibo")) {
			slotIcon.setBackgroundResource(R.drawable.ms_share_sina_icon);
			titleText.setText("新浪微博");
		} else if (pEntity.getType ().equals("qzone")) {
			slotIcon.setBackgroundResource(R.drawable.ms_share_tencent_space_icon);
			titleText.setText("QQ空间");
		}
	}

	/**
	 * Sets the share-new flag before dispatching, so it is set even when a branch below returns
	 * early or matches no type.
	 */
	public void startShare(ShareEntity entity) {
		NewFlagPrefs flagPrefs = new NewFlagPrefs();
		flagPrefs.setShareNew(true);
		if (entity.getType ().equals("weixin")) { // 点击启动微信
			DisplayImageOptions options = CommonUtils.cacheOptions(true, true)
					.imageScaleType(ImageScaleType.NONE)
					.showImageOnLoading(R.drawable.obdario_icon)
					.showImageForEmptyUri(R.drawable.obdario_icon)
					.showImageOnFail(R.drawable.obdario_icon)
					.build();
			// Plain weixin shares go through ShareImageListener, with an unshown ImageView built
			// on the application context as the load target.
			ImageLoader.getInstance().displayImage(entity.getImgurl(), new ImageView(ApplicationBase.instance), options, new ShareImageListener(entity));
		} else if (entity.getType ().equals("weixin_moments")) { // 点击启动微信朋友圈
			shareWithImage(entity);
		} else if (entity.getType ().equals("qq")) { // 点击启动QQ 聊天
			// QQ sharing needs a URL; without one the tap does nothing.
			if (StringUtils.isEmpty(entity.getUrl ())) {
				return;
			}
			ShareUtils.shareToQQ2(ShareUsActivity.this, entity.getUrl (), entity.getImgurl (), entity.getTitle (), entity.getBody ());
		} else if (entity.getType ().equals("sms")) { // 点击启动信息
			// Body and URL are joined with no separator; the address extra is empty, so the user
			// picks the recipient in the messaging app.
			String body2 = entity.getBody () + entity.getUrl ();
			Intent localIntent = new Intent("android.intent.action.VIEW");
			localIntent.putExtra("address", "");
			localIntent.putExtra("sms_body", body2);
			localIntent.setType("vnd.android-dir/mms-sms");
			startActivity(localIntent);
			// Reports the SMS share with the current BlogShareView.blogId, then clears it to "" so
			// a later report does not reuse the same id.
			ShareUtils.reportShare("sms", BlogShareView.blogId);
			BlogShareView.blogId = "";
		} else if (entity.getType ().equals("sina_weibo")) { // 点击启动微博
			// Keeps the entity in pendingEntity, then shareToSina forwards to shareToWeibo.
			pendingEntity = entity;
			shareToSina(pendingEntity);
		} else if (entity.getType ().equals("qzone")) { // 点击启动QQ空间
			// Qzone, like QQ, is skipped silently when the URL is empty.
			if (StringUtils.isEmpty(entity.getUrl ())) {
				return;
			}
			ShareUtils.shareToQzone2(ShareUsActivity.this, entity.getUrl (), entity.getImgurl (), entity.getTitle (), entity.getBody ());
		}
	}

	/**
	 * Creates the gif getter once, reapplies the type on every call, and sets 27 by 27 only for
	 * DefaultGifFace; other types keep whatever size was set before.
	 */
	private FaceUtil.FaceImageGetter getGifFaceHelper(FaceUtil.FaceType type) {
		if (gifFaceHelper == null) {
			gifFaceHelper = new FaceUtil.FaceImageGetter(false);
		}
		gifFaceHelper.applyFaceType(type, true);
		if (type == FaceUtil.FaceType.DefaultGifFace) {
			gifFaceHelper.setSize(27, 27);
		}
		return gifFaceHelper;
	}
	/**
	 * Same caching rule for the static face getter, which is sized 25 by 25 only when the type is
	 * DefaultFace.
	 */
	private FaceUtil.FaceImageGetter getFaceHelper(FaceUtil.FaceType type) {
		if (faceHelper == null) {
			faceHelper = new FaceUtil.FaceImageGetter(false);
		}
		faceHelper.applyFaceType(type, true);
		if (type == FaceUtil.FaceType.DefaultFace) {
			faceHelper.setSize(25, 25);
		}
		return faceHelper;
	}

}
