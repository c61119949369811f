/*
 * Renders a dynamic's detail list as one sectioned list: a header row of three tabs (comments,
 * likes, ranking) and item rows built from CommentsInfo, where the item type picks a like row, a
 * ranking row with contribution value and top-five badge, or a comment row with reply markup and
 * emoji rendering. Callers push state through setComments, the count and title setters and the
 * sofa position setters, and getItemView and getSectionHeaderView read that shared state on each
 * render. Taps are not acted on here but forwarded to the EventCallback as an int code plus either
 * the row's CommentsInfo or 0.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.text.CommonUtils;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.chat.view.face.ChatFaceRenderer;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.data.parser.JsonParser;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.LinkedList;

/**
 * 动态评论列表适配器
 */
public class CommentsAdapter extends SectionAdapter {
	private Context context;
	/**
	 * Built once in the constructor and shared by every avatar load, so all avatars use the same
	 * rounded-corner display.
	 */
	private DisplayImageOptions avatarOptions = null;
	/**
	 * Receives every tap from rows and tabs; each listener checks it for null first, so a null
	 * callback simply ignores taps.
	 */
	private EventCallback clickListener;
	/**
	 * The adapter's own list of rows; the constructor and setComments copy the caller's items into
	 * it rather than keeping the caller's list.
	 */
	private LinkedList<CommentsInfo> comments = new LinkedList<CommentsInfo>();
	/**
	 * Tab captions read by the header; the setters rebuild them from string resources, and the
	 * header leaves a tab's text alone while its caption is blank.
	 */
	private String commentsTitle = "评论 0";
	private String praiseTitle = "赞 0";
	/**
	 * Starts null, so the ranking tab keeps its layout text until the four-argument setTitles
	 * supplies a non-blank value.
	 */
	private String watchTitle = null;
	/**
	 * 0 until a tab is tapped; the comments tab sets 1, the likes tab sets 2, and while it is 2
	 * long presses on rows send no event.
	 */
	private int selectedTab = 0;		// 点中的tab
	/**
	 * -1000 means not set; otherwise the sofa icon goes on row index value - 1, and a value of 0
	 * or below shows the header tip, e.g. 1 marks row 0, while 0 marks no row and shows the tip.
	 */
	private int firstCommentPos = -1000;
	/**
	 * Same rules as firstCommentPos, applied to like rows and to the likes tip shown when sortType
	 * is 1.
	 */
	private int firstPraisePos = -1000;
	/**
	 * Comment rows whose author id equals this value get the host badge; the constructor fills it
	 * from its type argument.
	 */
	private String currentUserId;
	/**
	 * Chooses the highlighted header tab: 1 likes, 2 ranking, any other value comments; only
	 * setTitles changes it, so it stays 0 after construction.
	 */
	private int sortType;
	/**
	 * Configured once in the constructor and used to render every comment row's text with its
	 * emoji.
	 */
	private ChatFaceRenderer faceHelper;
	/**
	 * Both face settings are created lazily on the first comment row and reused for every later
	 * row.
	 */
	private FaceUtil.FaceSettings defaultFaceHelper;
	private FaceUtil.FaceSettings gifFaceHelper;

	/**
	 * Copies the incoming items so later changes to the caller's list do not alter the rows,
	 * builds the avatar options, and sets up the emoji renderer with GIFs off and the
	 * text_at_color colour before calling its init.
	 */
	public CommentsAdapter(Context context, int sortType, String type, String userId, LinkedList<CommentsInfo> comments, EventCallback clickListener) {
		this.currentUserId = type;
		this.context = context;
		
		SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
		
		this.comments = new LinkedList<>();
		if (comments != null) this.comments.addAll(comments);
		
		this.clickListener = clickListener;
		// Avatars are scaled EXACTLY and drawn by RoundedBitmapDisplayer with a corner radius of
		// AppPrefs.dpToPx of 5.
		avatarOptions = CommonUtils.withDisplayer(CommonUtils.imageOptions(R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square,
				true, true)).imageScaleType(ImageScaleType.EXACTLY).displayer(
				new RoundedBitmapDisplayer(AppPrefs.dpToPx(ApplicationBase.instance, 5.0F))).build();

		new DisplayImageOptions.Builder()
								.cacheInMemory( true )
								.cacheOnDisc( true )
								.imageScaleType( ImageScaleType.EXACTLY ).build();

		new JsonParser().init();
		faceHelper = new ChatFaceRenderer( context );
		faceHelper.setGifEnabled( false );
		faceHelper.setTextColorRes( R.color.text_at_color );
		faceHelper.init();
	}

	/**
	 * Stores the first-comment sofa position; see firstCommentPos for how the value maps to a row
	 * and to the header tip.
	 */
	public void getSectionSize(int pos) {
		firstCommentPos = pos;
	}
	
	/**
	 * Counterpart for like rows; neither position setter refreshes the list, so a change shows on
	 * the next render.
	 */
	public void setFirstPraisePos(int pos) {
		firstPraisePos = pos;
	}
	
	/**
	 * @param pos
	 * @return the comment at pos, or null if out of range  */
	public CommentsInfo getComment(int pos) {
		if (comments == null || comments.size() <= 0 || pos >= comments.size()) return null;
		return comments.get(pos);
	}

	public int getSectionCount() { return firstCommentPos; }


	/**@param comments	the list of comments to render  */
	public void setComments(LinkedList<CommentsInfo> comments) {
		// Clears and refills the existing list instead of replacing it, so null or empty input
		// leaves zero rows; notifyDataSetChanged then redraws header and rows.
		if (this.comments == null)
			this.comments = new LinkedList<>();
		else
			this.comments.clear();

		if (comments != null && comments.size() > 0)
			this.comments.addAll(comments);
			
		notifyDataSetChanged();
	}
	
	/**
	 * Every section reports the full comment count, whatever section index is asked for.
	 */
	@Override
	public int getItemCountInSection(int section) {
		return comments == null ? 0 : comments.size();
	}
	
	/** section中view的展示.  */
	@Override
	public View getItemView(final int section, final int position, View view, ViewGroup parent) {
		CommentHolder holder;
		// Child views are inflated and looked up only when no recycled view is passed; the holder
		// kept in the tag spares the lookups on reuse.
		if (view == null) {
			holder = new CommentHolder();
			view = LayoutInflater.from(context).inflate( R.layout.layout_comments_list_item_detail, null);
			holder.sofaPraiseIcon = (ImageView) view.findViewById(R.id.iv_praise_sofa);
			holder.sofaLayout = (RelativeLayout) view.findViewById(R.id.rel_sofa);
			holder.sofaIcon = (ImageView) view.findViewById(R.id.iv_comments_sofa);
			holder.hostFloor = (TextView) view.findViewById(R.id.tv_floor_host);
			holder.commentLayout = (RelativeLayout) view.findViewById(R.id.comments_ll);
			holder.bottomLine = (TextView) view.findViewById(R.id.bottom_line);
			holder.headView = (ImageView) view.findViewById(R.id.comments_head);
			holder.nameView = (TextView) view.findViewById(R.id.comments_name);
			holder.authView = (ImageView) view.findViewById(R.id.comments_auth);
			holder.timeView = (TextView) view.findViewById(R.id.comments_time);
			holder.contentView = (TextView) view.findViewById(R.id.comments_content);
			holder.namePraiseView = (TextView) view.findViewById(R.id.comments_name_praise);
			holder.commentBox = (LinearLayout) view.findViewById(R.id.layout_com);
			holder.praiseBox = (LinearLayout) view.findViewById(R.id.layout_praise);
			holder.praiseTime = (TextView) view.findViewById(R.id.praise_time);
			holder.zhangLayout = (RelativeLayout) view.findViewById(R.id.layout_zhang);
			holder.zhangView = (TextView) view.findViewById(R.id.comments_zhang);
			holder.watchValue = (TextView) view.findViewById(R.id.comments_watch_value);
			holder.watchName = (TextView) view.findViewById(R.id.comments_name_watch);
			view.setTag(holder);
		} else {
			holder = (CommentHolder) view.getTag();
		}
		// A recycled row may still show the sofa or host badges of its previous item, so they are
		// hidden first and switched back on only by the checks below.
		holder.sofaIcon.setVisibility(View.GONE);
		holder.sofaPraiseIcon.setVisibility(View.GONE);
		holder.hostFloor.setVisibility(View.GONE);
		// An out-of-range position gives null, and the view is then returned with whatever content
		// it already held.
		final CommentsInfo info = getComment(position);
		if (info != null) {
			// The last row hides its bottom divider; e.g. with 4 comments only position 3 does.
			if (position == ((comments != null ? comments.size() : 0) -1 )) {
				holder.bottomLine.setVisibility(View.GONE);
			} else {
				holder.bottomLine.setVisibility(View.VISIBLE);
			}
			if (!StringUtils.isNullString(info.getAvatar())) {
				ImageLoader.getInstance().displayImage(info.getAvatar(), holder.headView, avatarOptions);
			} else {
				// With no avatar URL, any pending load into this recycled ImageView is cancelled
				// so an earlier row's avatar cannot arrive later, then the default header is shown
				// as the background.
				ImageLoader.getInstance().cancelDisplayTask(holder.headView);
				holder.headView.setImageDrawable(null);
				holder.headView.setBackgroundResource(R.drawable.ms_common_def_header_square);
			}

			// Tapping the row or its text sends event 0, a long press sends 4 unless the likes tab
			// was the last tapped, and tapping the avatar sends 1, each carrying this row's info.
			holder.commentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) clickListener.onEvent(0, info);
				}
			});

			holder.commentLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (clickListener != null && selectedTab != 2) clickListener.onEvent(4, info);
					// Returns true in every case, so the long press is consumed even when no event
					// is sent.
					return true;
				}
			});
			holder.contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) clickListener.onEvent(0, info);
				}

			});

			holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (clickListener != null && selectedTab != 2) clickListener.onEvent(4, info);
					return true;
				}
			});

			holder.headView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) clickListener.onEvent(1, info);
				}
			});

			// The verified badge shows only when the flag is exactly "1".
			if (info.getAvatar_verify().equals("1")) {
				holder.authView.setVisibility(View.VISIBLE);
				holder.authView.setBackgroundResource(R.drawable.ms_yourself_certificate_ok);
			} else {
				holder.authView.setVisibility(View.GONE);
			}
			// Type 1 is a like row, type 2 a ranking row, any other value a comment row; each
			// branch shows its own box and hides the other two, since the view may be recycled.
			if (info.getType() == 1) {
				// 赞
				holder.praiseBox.setVisibility(View.VISIBLE);
				holder.commentBox.setVisibility(View.GONE);
				holder.zhangLayout.setVisibility(View.GONE);
				holder.namePraiseView.setText(info.getNickname());
				holder.praiseTime.setText(StringUtils.emptyIfNull(info.getDateline()));

				// The sofa marks index firstPraisePos - 1, e.g. firstPraisePos 1 puts it on row 0.
				if (position == firstPraisePos-1) {
					holder.sofaPraiseIcon.setVisibility(View.VISIBLE);
				}
			} else if(info.getType() == 2){
				 holder.zhangLayout.setVisibility(View.VISIBLE);
				 holder.praiseBox.setVisibility(View.GONE);
				 holder.commentBox.setVisibility(View.GONE);
				 holder.watchName.setText(info.getNickname());
				 // The ranking row shows 贡献值: followed by the content field, e.g. content "120"
				 // shows 贡献值:120.
				 holder.watchValue.setText(CommonUtils.newBuilderOne("贡献值:").append(info.getContent()).toString());

				// Rows 0 to 4 get the matching top-one to top-five badge; later rows hide it
				// because a recycled view may still carry one.
				if (position < 5) {
					holder.zhangView.setVisibility(View.VISIBLE);
					switch (position) {
						case 0:
							holder.zhangView.setBackgroundResource(R.drawable.pl_data_top1_icon);
							break;
						case 1:
							holder.zhangView.setBackgroundResource(R.drawable.pl_data_top2_icon);
							break;
						case 2:
							holder.zhangView.setBackgroundResource(R.drawable.pl_data_top3_icon);
							break;
						case 3:
							holder.zhangView.setBackgroundResource(R.drawable.pl_data_top4_icon);
							break;
						case 4:
							holder.zhangView.setBackgroundResource(R.drawable.pl_data_top5_icon);
							break;
						default:
							break;
					}
				} else {
					holder.zhangView.setVisibility(View.GONE);
				}

			} else {
				holder.praiseBox.setVisibility(View.GONE);
				holder.zhangLayout.setVisibility(View.GONE);
				holder.commentBox.setVisibility(View.VISIBLE);
				holder.timeView.setText(info.dateline);
				// The sofa area takes the measured width of the time text that was just set.
				RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) holder.sofaLayout.getLayoutParams();
				rllp.width = AppUtils.measureViewWidth(holder.timeView);
				holder.sofaLayout.setLayoutParams(rllp);
				holder.nameView.setText(info.getNickname());
				
				if (position == firstCommentPos-1) {
					holder.sofaIcon.setVisibility(View.VISIBLE);
				}

				// The host badge marks comments whose author id matches currentUserId.
				if (StringUtils.emptyIfNull(info.getUserid()).equals(currentUserId)) {
					holder.hostFloor.setVisibility(View.VISIBLE);
				}

				String s;
				if (StringUtils.isNotNullString(info.replyto_userid) && StringUtils.isNotNullString(info.replyto_nickname)) {
					StringBuilder builder = CommonUtils.newBuilderOne("回复<tag url=\"obdario://userinfo?userid=");
					CommonUtils.appendTriple(builder, info.replyto_userid, "\">", "@");
					s = builder.append(info.replyto_nickname).append("</tag>:")
							.append(StringUtils.emptyIfNull(info.content)).toString();
				} else {
					s = StringUtils.emptyIfNull(info.content);
				}

				// 普通表情与GIF表情的显示设置
				FaceUtil.FaceType faceType = FaceUtil.FaceType.DefaultFace;
				// Default faces are sized 10sp by 10sp, converted to pixels for this context.
				if (defaultFaceHelper == null) {
					defaultFaceHelper = new FaceUtil.FaceSettings( false, true );
				}
				defaultFaceHelper.applyFaceType( faceType, true );
				if (faceType == FaceUtil.FaceType.DefaultFace) {
					defaultFaceHelper.setSize( AppUtils.spToPx( context, 10 ), AppUtils.spToPx( context, 10 ));
				}
				FaceUtil.FaceType gifType = FaceUtil.FaceType.DefaultGifFace;
				if (gifFaceHelper == null) {
					gifFaceHelper = new FaceUtil.FaceSettings( false );
				}
				gifFaceHelper.applyFaceType( gifType, true );
				if (gifType == FaceUtil.FaceType.DefaultGifFace) {
					gifFaceHelper.setSize( 27, 27 );
				}
				// The comment id is passed with the text; LinkMovementMethod then lets links in
				// the rendered text respond to taps.
				faceHelper.render( info.getId(), holder.contentView, StringUtils.emptyIfNull(s), defaultFaceHelper, true);
				holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
		return view;
	}

	/**
	 * Holds one row's child views in the row's tag so recycled rows skip findViewById; it covers
	 * all three row kinds because one layout carries every box.
	 */
	public class CommentHolder {
		TextView bottomLine;
		public RelativeLayout commentLayout;
		public ImageView headView;
		public TextView nameView;
		public ImageView authView; 
		public TextView timeView;
		public TextView contentView;
		
		public  TextView namePraiseView;
		public LinearLayout commentBox;
		public LinearLayout praiseBox;

		public TextView praiseTime;
		public RelativeLayout zhangLayout;

		public TextView zhangView;
		public TextView watchValue;
		public TextView watchName;
		public RelativeLayout sofaLayout;
		public ImageView sofaIcon;
		public ImageView sofaPraiseIcon;
		public TextView hostFloor;
	}
	
	/**
	 * Holds the header's tab views in its tag the same way for recycled headers.
	 */
	public class TabHolder{
		public LinearLayout tabLayout;
		public TextView commentsTab;
		public TextView praiseTab;
		public TextView watchTab;
		public TextView tipsView;
	}
	
	/**
	 * Stored by setCommentCount and returned by getCommentCount; the rows never read it.
	 */
	private int commentCount;

	/** The number of comments, as the comments tab shows it ("评论 n"). */
	public int getCommentCount() {
		return commentCount;
	}

	/**
	 * Stores the count and rebuilds the comments caption from the dynampic_comments string
	 * resource; no refresh is triggered, so the tab shows it on the next header render.
	 */
	public void setCommentCount(int count) {
		this.commentCount = count;
		commentsTitle = ResourceUtils.formatResString(R.string.dynampic_comments, String.valueOf(count));
	}

	/** The number of likes, as the likes tab shows it ("赞 n"). */
	public void setPraiseCount(int count) {
		praiseTitle = ResourceUtils.formatResString(R.string.dynampic_praise, String.valueOf(count));
	}

	/**
	 * Blank number strings keep the current caption; sort is stored as sortType and decides which
	 * tab is highlighted on the next header render.
	 */
	public void setTitles(String praiseNum , String commentNum , int sort) {
		if (StringUtils.isNotNullString(praiseNum)) {
			commentsTitle = ResourceUtils.formatResString(R.string.dynampic_comments, praiseNum);
		}
		
		if (StringUtils.isNotNullString(commentNum)) {
			praiseTitle = ResourceUtils.formatResString(R.string.dynampic_praise, commentNum);
		}
		this.sortType = sort;
	}

	/**
	 * Same as the three-argument form, plus the ranking caption from mStrWath, the only place
	 * watchTitle is set.
	 */
	public void setTitles(String praiseNum , String commentNum,String mStrWath ,int sort) {
		if (StringUtils.isNotNullString(praiseNum)) {
			commentsTitle = ResourceUtils.formatResString(R.string.dynampic_comments, praiseNum);
		}

		if (StringUtils.isNotNullString(commentNum)) {
			praiseTitle = ResourceUtils.formatResString(R.string.dynampic_praise, commentNum);
		}

		if (StringUtils.isNotNullString(mStrWath)) {
			watchTitle = ResourceUtils.formatResString(R.string.dynampic_watch, mStrWath);
		}
		this.sortType = sort;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getSectionHeaderView(final int section, View view, ViewGroup parent) {
		TabHolder holder;
		if (view == null) {
			holder = new TabHolder();
			view = LayoutInflater.from(context).inflate(R.layout.layout_dynamic_control_tab, null);

			holder.tabLayout = (LinearLayout)view.findViewById(R.id.layout_dynamic_tab);
			holder.commentsTab = (TextView) view.findViewById(R.id.dynamic_detail_tab1);
			holder.praiseTab = (TextView) view.findViewById(R.id.dynamic_detail_tab2);
			holder.watchTab = (TextView) view.findViewById(R.id.dynamic_detail_tab3);
			holder.tipsView = (TextView) view.findViewById(R.id.tv_tips);
			view.setTag(holder);
		} else {
			holder = (TabHolder) view.getTag();
		}

		// Hidden first because a recycled header may still show a tip; each branch below shows it
		// again only when its condition holds.
		holder.tipsView.setVisibility(View.GONE);
		
		CommonUtils.logTagged( new StringBuilder().append( "m_tab1==" ).append( commentsTitle ).append( " m_tab2==" ),
				praiseTitle, "DynamicSectionedAdapter" );
		if (StringUtils.isNotNullString(commentsTitle)) {
			holder.commentsTab.setText(commentsTitle);
		}
		if (StringUtils.isNotNullString(praiseTitle)) {
			holder.praiseTab.setText(praiseTitle);
		}

		if(StringUtils.isNotNullString(watchTitle)){
			holder.watchTab.setText(watchTitle);
		}

		// Sort 1 highlights likes; the tip shows when firstPraisePos is set and at most 0, e.g. 0
		// shows it while -1000 or 2 do not.
		if (sortType == 1) {
			if (firstPraisePos <= 0 && firstPraisePos != -1000) {
				holder.tipsView.setVisibility(View.VISIBLE);
				holder.tipsView.setText("首个点赞可坐上沙发哟~");
			}

			holder.commentsTab.setTextColor(ResourceUtils.getResColor(R.color.defaultcolor));
			holder.praiseTab.setTextColor(ResourceUtils.getResColor(R.color.dynamic_name_defualtcolor));
			holder.watchTab.setTextColor(ResourceUtils.getResColor(R.color.defaultcolor));

			holder.commentsTab.setBackground(null);
			holder.praiseTab.setBackground(ResourceUtils.getDrawable2(R.drawable.ms_rankings_bj_pressed));
			holder.watchTab.setBackground(null);

			Drawable photo = context.getResources().getDrawable(R.drawable.ms_dynamic_ranking_icon_n);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to 11 by
			// 14 dp first; only sort 2 uses the pressed ranking icon.
			photo.setBounds(0, 0, AppUtils.dpToPx(context, 11), AppUtils.dpToPx(context, 14));
			holder.watchTab.setCompoundDrawables(photo, null, null, null);
			holder.watchTab.setCompoundDrawablePadding(AppUtils.dpToPx(context, 5));
		} else if (sortType == 2) {
			holder.commentsTab.setTextColor(ResourceUtils.getResColor(R.color.defaultcolor));
			holder.praiseTab.setTextColor(ResourceUtils.getResColor(R.color.defaultcolor));
			holder.watchTab.setTextColor(ResourceUtils.getResColor(R.color.dynamic_name_defualtcolor));

			holder.commentsTab.setBackground(null);
			holder.praiseTab.setBackground(null);
			holder.watchTab.setBackground(ResourceUtils.getDrawable2(R.drawable.ms_rankings_bj_pressed));

			Drawable photo = context.getResources().getDrawable( R.drawable.ms_dynamic_ranking_icon_pressed );
			photo.setBounds(0, 0, AppUtils.dpToPx(context, 11), AppUtils.dpToPx(context, 14));
			holder.watchTab.setCompoundDrawables(photo, null, null, null);
			holder.watchTab.setCompoundDrawablePadding(AppUtils.dpToPx(context, 5));
		} else {
			// Any other sort highlights comments, with the comment tip following the same rule as
			// the likes tip.
			if (firstCommentPos <= 0 && firstCommentPos != -1000) {
				holder.tipsView.setVisibility(View.VISIBLE);
				holder.tipsView.setText("首条评论可坐上沙发哟~");
			}

			holder.commentsTab.setTextColor(ResourceUtils.getResColor(R.color.dynamic_name_defualtcolor));
			holder.praiseTab.setTextColor(ResourceUtils.getResColor(R.color.defaultcolor));
			holder.watchTab.setTextColor(ResourceUtils.getResColor(R.color.defaultcolor));

			holder.commentsTab.setBackground(ResourceUtils.getDrawable2(R.drawable.ms_rankings_bj_pressed));
			holder.praiseTab.setBackground(null);
			holder.watchTab.setBackground(null);

			Drawable photo = context.getResources().getDrawable(R.drawable.ms_dynamic_ranking_icon_n);
			photo.setBounds(0, 0, AppUtils.dpToPx(context, 11), AppUtils.dpToPx(context, 14));
			holder.watchTab.setCompoundDrawables(photo, null, null, null);
			holder.watchTab.setCompoundDrawablePadding(AppUtils.dpToPx(context, 5));
		}

		// The tab bar sends 200 and the tabs send 201 to 203, each with 0; the comments and likes
		// tabs record selectedTab before the callback runs, while the ranking tab leaves it
		// unchanged.
		holder.tabLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) clickListener.onEvent(200, 0);
			}
		});

		holder.commentsTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					selectedTab = 1;
				if (clickListener != null) clickListener.onEvent(201, 0);
			}
		});

		holder.praiseTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedTab = 2;
				if (clickListener != null) clickListener.onEvent(202, 0);
			}
		});

		holder.watchTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (clickListener != null) clickListener.onEvent(203, 0);
			}
		});
		return view;
	}
}
