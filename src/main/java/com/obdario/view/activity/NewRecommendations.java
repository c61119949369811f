/*
 * Shows recommended users from the "recommend" intent extra with a prefilled, editable message.
 * sendRecommendMessage builds a chat message from the current user to one target user and sends it
 * through DorrerelInterface as "LongText". It then stores the message in chat history and as a
 * recent-message entry. Both DAOs are bound to the current user id in onCreate, before any send
 * can happen. The close and submit buttons use listener classes that receive this activity.
 */
package com.obdario.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.text.util.AppHelper;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.BrandManager;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.model.entity.RecommendList;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.interfaces.DorrerelInterface;

import java.util.ArrayList;

public class NewRecommendations extends BaseActivity {
	private TextView titleView;
	private TextView descView;
	private TextView headerTitle;
	private Button rightButton;
	private GridView personsGrid;
	private RecommendListAdapter adapter;
	RecommendList recommendList;
	EditText messageEdit;
	Button sendContactButton;
	private ChatMessageDao chatDao;
	private RecentMessageDao recommendDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initialize(savedInstanceState, false);
		setContentView(R.layout.activity_new_recommendations);

		// Both DAOs are fetched before showNextGift runs; sendRecommendMessage writes through
		// them.
		recommendDao = RecentMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid());
		chatDao = ChatMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid());
		messageEdit = (EditText) findViewById(R.id.ed_send_message);
		titleView = (TextView) findViewById(R.id.public_titlebar_layou_title);
		descView = (TextView) findViewById(R.id.tv_recommend_desc);
		// showNextGift replaces this with the list's description whenever a list is present.
		descView.setText(BrandManager.getBrandStrings().getRecommendText());
		headerTitle = (TextView) findViewById(R.id.tv_title_recommend);
		headerTitle.setText(BrandManager.getBrandStrings().getRecommendText());
		rightButton = (Button) findViewById(R.id.button_right);
		sendContactButton = (Button) findViewById(R.id.btn_send_contact);
		personsGrid = (GridView) findViewById(R.id.recommed_persons);
		rightButton.setOnClickListener(new NewRecommendationsCloseListener(this));
		sendContactButton.setOnClickListener(new RecommendSubmitListener(this));

		showNextGift();
	}

	public void showNextGift() {
		recommendList = (RecommendList) getIntent().getSerializableExtra("recommend");
		// Gender "1" selects the first title; any other value selects the second.
		if (ApplicationBase.instance.userInfo.getGender().equals("1")) {
			titleView.setText("女神在等你");
		} else {
			titleView.setText("男神在等你");
		}
		if (recommendList != null) {
			descView.setText(recommendList.getDescription());
			adapter = new RecommendListAdapter((ArrayList<RecommendEntity>) recommendList.getRecommendEntities());
			personsGrid.setAdapter(adapter);
			// Prefills the editable message field with the list's custom text.
			messageEdit.setText(recommendList.getCustom_msg());
		}
	}


	public void sendRecommendMessage(String customMessage, String userId) {
		String nickName = "";
		// The nickname falls back to an empty string when there is no user info.
		if (null != ApplicationBase.getUserInfo()) {
			nickName = ApplicationBase.getUserInfo().getNickname();
		}
		// Without a user id, nothing is built or sent.
		if (StringUtils.isNullString(ApplicationBase.getUserInfo().getUserid())) {
			return;
		}
		// The id is the user id followed by the current millisecond count: user "123" at 42 ms
		// gives "12342".
		String messagePid = AppHelper.newBuilderOne("").append(ApplicationBase.getUserInfo().getUserid()).append(String.valueOf(System.currentTimeMillis())).toString();
		// An empty message sends nothing; this is checked after the id is built.
		if (StringUtils.isNullString(customMessage)) {
			return;
		}
		ChatMessage message = ChatMessageJson.createMessage(ApplicationBase.getUserInfo().getUserid(), userId, nickName, messagePid, customMessage, 7, "", 0, 0, "send");
		String sendJson = ChatMessageJson.buildClientMessage(message, "LongText", "0");
		// The message is saved locally right after the send call: first to chat history, then as a
		// recent-conversation entry.
		DorrerelInterface.sendMessageByType("LongText", sendJson, userId);
		chatDao.save(message);
		recommendDao.saveRecentMessage(com.obdario.common.util.CommonUtils.toRecentMessage(message, false));
	}

	private class RecommendListAdapter extends BaseAdapter {
		ArrayList<RecommendEntity> items = null;
		public DisplayImageOptions imageOptions = null;

		public RecommendListAdapter(ArrayList<RecommendEntity> items) {
			this.items = items;
			if (imageOptions == null) {
				// Shows the default header while loading and on failure, caches in memory and on
				// disc, and rounds corners by 7dp.
				imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(AppPrefs.dpToPx(ApplicationBase.instance, 7.0F))).cacheOnDisc(true)
						.imageScaleType(ImageScaleType.EXACTLY).build();
			}
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			private ImageView avatarView;
			private TextView nameView;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = convertView;
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(NewRecommendations.this).inflate(R.layout.layout_recommend_listitem, parent, false);
				holder.avatarView = (ImageView) view.findViewById(R.id.recommend_head);
				holder.nameView = (TextView) view.findViewById(R.id.recommend_name);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			RecommendEntity entity = items.get(position);
			// A null entity leaves a recycled row showing the previous entry's avatar and name.
			if (null != entity) {
				// The raw avatar URL is used here, unlike NewRecommendAnchorActivity, which
				// formats it first.
				ImageLoader.getInstance().displayImage(entity.getAvatar(), holder.avatarView, imageOptions);
				holder.nameView.setText(entity.getNickname());
			}
			return view;
		}
	}
}
