/*
 * Binds LiveUsersEntity entries into rows of a user list whose layout and behavior depend on
 * listType. Type 1 is a ranking with rank badges and masking of invisible users, type 2 adds a
 * delete button, type 3 shows mic-link request states, and type 5 lets one row be picked as the
 * selection. getView inflates or recycles a row, hides the optional views, sets avatar, name and
 * badges, then adds per-type extras and click handlers that report to an EventCallback with
 * numeric codes. The type-5 selection lives in the static selectedUserId, which every instance
 * shares. addUsers and replaceUsers change the caller's list in place.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.common.util.helper.CommonHelper;
import com.obdario.common.circle.CircleBitmapDisplayer;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.WealthGrade;
import com.obdario.more.entity.VipImage;
import com.obdario.data.parser.JsonParser;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LiveUserListAdapter extends BaseAdapter {
    private Context context;
    private LinkedList<LiveUsersEntity> users = new LinkedList<LiveUsersEntity>();
    private EventCallback listener;

    /**
     * 用户头像的option
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions avatarOptions = null;

    /**
     * 通用的option
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions scaledImageOptions = null;

    /**
     * Read from JsonParser and looked up in getView by the user's viplevel string.
     */
    private Map<String, VipImage> vipImages = null;
    /**
     * Read from JsonParser after load(); getView only tests it for null.
     */
    private Map<String, Map<String, VipImage>> nestedVipImages = null;

    /**
     * Chooses the row layout and the per-type branch in getView. Value 1 inflates the ranking
     * layout and every other value the default layout; values outside 1 to 5 get no per-type
     * extras.
     */
    private int listType = 0;
    /**
     * Header top margin in pixels for the first two ranking rows, from 11dp through
     * AppUtils.dpToPx. Later ranking rows use 4/11 of it.
     */
    private int rankTopMargin; //排行榜列表头像top

    /**
     * Passed to isCurrentUserK to pick the host-side label and event in type-3 rows.
     */
    private String hostUserId;

    private WealthGrade wealthGrade;

    /**
     * Static, so a selection made through one adapter is visible to every instance. It starts at
     * "1" and is compared with each user's userid to draw the selected mark in type-5 rows.
     */
    public static String selectedUserId = "1";

    public LiveUserListAdapter(Context context, LinkedList<LiveUsersEntity> users, 
            EventCallback listener, int listType,String hostUserId) {
        this.context = context;
        this.users = users;
        this.listType =  listType;
        // Avatars decode as RGB_565 with the default header as placeholder and error image, are
        // cached on disk, and are drawn as circles by CircleBitmapDisplayer.
        this.avatarOptions = CommonHelper.withBitmapOptions(new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, R.drawable.ms_common_def_header, R.drawable.ms_common_def_header, true).cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer()).build();
        // Used for badge, car and blurred-avatar loads; ImageScaleType.EXACTLY scales each decoded
        // image to the target size.
        this.scaledImageOptions = CommonHelper.withBitmapCache(new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, true, true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        JsonParser jsonParser = new JsonParser();
        // The vip map is read before load() and the level map after it, so keep this order when
        // moving these calls.
        this.vipImages = jsonParser.getVipImageMap();
        jsonParser.getLevelImageMap();
        this.listener = listener;
        jsonParser.load();
        // Turns a tuhao_honor value into a badge URL through getWealthUrl.
        this.wealthGrade = new WealthGrade();
        this.nestedVipImages = jsonParser.getLevelImageMap();
        this.hostUserId = hostUserId;
        this.rankTopMargin = AppUtils.dpToPx(context,11.0F);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows empty instead of failing.
        if (this.users == null) {
            return 0;
        }
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        UserViewHolder viewHolder = null;
        // A new row caches its views in a UserViewHolder stored in the tag; recycled rows read the
        // holder back from the tag.
        if (null == convertView) {
            viewHolder = new UserViewHolder();
            // 布局映射
            if(listType == 1){
                view = LayoutInflater.from(context).
                        inflate(R.layout.fragment_live_userlist_down_item_order_new, null);
            }else{
                view = LayoutInflater.from(context).
                        inflate(R.layout.fragment_live_userlist_down_item, null);
            }
            viewHolder.iconLayout = (LinearLayout) view.findViewById(R.id.ll_icon);
            viewHolder.rootLayout = (RelativeLayout) view.findViewById(R.id.layout_root);
            viewHolder.headerImage = (ImageView) view.findViewById(R.id.live_user_header);
            viewHolder.visitImage = (ImageView) view.findViewById(R.id.visitImageView);
            viewHolder.pkSelectedImage = (ImageView) view.findViewById(R.id.iv_pk_selected);
            // The shared clickListener only acts for the tv_applymic_ok id, so taps on this image
            // produce no event there.
            viewHolder.pkSelectedImage.setOnClickListener(clickListener);
            viewHolder.nameText = (TextView) view.findViewById(R.id.tv_user_name);
            viewHolder.genderLayout = (RelativeLayout) view.findViewById(R.id.rl_user_sex);
            viewHolder.ageText = (TextView) view.findViewById(R.id.tv_user_age);
            viewHolder.roleText = (TextView) view.findViewById(R.id.tv_user_role);
            viewHolder.pkDescText = (TextView)view.findViewById(R.id.tv_pk_desc);
            viewHolder.carImage = (ImageView) view.findViewById(R.id.img_car);
            viewHolder.rankStateImage = (ImageView)view.findViewById(R.id.img_rankstate);
            viewHolder.headTopImage = (ImageView)view.findViewById(R.id.img_head_top);
            viewHolder.jifenImage = (ImageView) view.findViewById(R.id.img_jifen);
            viewHolder.levelImage = (ImageView) view.findViewById(R.id.img_level);
            viewHolder.tuhaoImage = (ImageView) view.findViewById(R.id.img_tuhao);
            viewHolder.goldImage = (ImageView) view.findViewById(R.id.img_glod);
            viewHolder.nobleText = (TextView)view.findViewById(R.id.img_noble);
            viewHolder.headMaskImage = (ImageView)view.findViewById(R.id.img_head_mask);
            viewHolder.offerText = (TextView)view.findViewById(R.id.tv_offer_value);
            viewHolder.orderIdText = (TextView)view.findViewById(R.id.tv_order_id);
            viewHolder.deleteButton = (Button)view.findViewById(R.id.btn_del);
            viewHolder.applyOkText = (TextView)view.findViewById(R.id.tv_applymic_ok);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (UserViewHolder) view.getTag();
        }

        // Recycled rows keep whatever the previous user left, so the optional views are reset
        // before this user's data decides which ones to show.
        viewHolder.iconLayout.setVisibility(View.VISIBLE);
        viewHolder.pkSelectedImage.setVisibility(View.GONE);
        viewHolder.orderIdText.setVisibility(View.GONE);
        viewHolder.deleteButton.setVisibility(View.GONE);
        viewHolder.headMaskImage.setVisibility(View.GONE);
        viewHolder.applyOkText.setVisibility(View.GONE);
        viewHolder.pkDescText.setVisibility(View.GONE);
        viewHolder.pkSelectedImage.setVisibility(View.GONE);

        final LiveUsersEntity user = users.get(position);
        if (user != null) {
            // The tag marks which user the header currently belongs to. The async blur callbacks
            // compare against it by identity and drop their result once the row is rebound to
            // another user.
            viewHolder.headerImage.setTag(user);
            if (StringUtils.isNotEmpty(user.getAvatar())) {
                if (listType == 1) {
                    // In rankings an invisible user is masked. The current user, matched through
                    // the stored "userid" preference, sees their own avatar under stealth_icon;
                    // everyone else sees a blurred avatar under noble_mysterious_icon.
                    if (user.getRanking_invisible().equals("1")) {//是否隐身榜单 1:隐身
                        if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(user.getUserid())) {
                            viewHolder.headMaskImage.setVisibility(View.VISIBLE);
                            viewHolder.headMaskImage.setImageResource(R.drawable.stealth_icon);
                            ImageLoader.getInstance().displayImage(user.getAvatar(), viewHolder.headerImage, avatarOptions);
                        } else {
                            viewHolder.headMaskImage.setVisibility(View.VISIBLE);
                            viewHolder.headMaskImage.setImageResource(R.drawable.noble_mysterious_icon);
                            // Cancelling any pending displayImage for this view stops an earlier
                            // avatar load from overwriting the placeholder and the blurred bitmap
                            // set after it.
                            ImageLoader.getInstance().cancelDisplayTask(viewHolder.headerImage);
                            viewHolder.headerImage.setImageResource(R.drawable.ms_common_def_header);
                            final UserViewHolder holderRef = viewHolder;
                            // loadImage is not bound to the view, so the listener sets the bitmap
                            // itself: ImageUtils.fastBlur with 70, then toRoundBitmap2, instead of
                            // the circle displayer.
                            ImageLoader.getInstance().loadImage(user.getAvatar(),scaledImageOptions,new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    // A failed or cancelled load falls back to the default header,
                                    // but only while the view still belongs to this user.
                                    if (holderRef.headerImage.getTag() != user) return;
                                    holderRef.headerImage.setImageResource(R.drawable.ms_common_def_header);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                    if (holderRef.headerImage.getTag() != user) return;
                                    holderRef.headerImage.setImageBitmap( ImageUtils.toRoundBitmap2(ImageUtils.fastBlur(loadedImage,70)));
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    if (holderRef.headerImage.getTag() != user) return;
                                    holderRef.headerImage.setImageResource(R.drawable.ms_common_def_header);
                                }
                            });
                        }
                    } else {
                        ImageLoader.getInstance().displayImage(user.getAvatar(), viewHolder.headerImage, avatarOptions);
                    }
                } else {
                    ImageLoader.getInstance().displayImage(user.getAvatar(), viewHolder.headerImage, avatarOptions);
                }
            } else {
                viewHolder.headerImage.setImageResource(R.drawable.ms_common_def_header);
            }

            // Ranking rows show an up, down or stable arrow from ranking_status. Any non-empty
            // value other than "up" or "down" shows the stable arrow, and an empty value hides the
            // arrow.
            if (listType == 1) {//排行
                if(StringUtils.isNotEmpty(user.getRanking_status())){
                    if("up".equals(user.getRanking_status())){//上升
                        viewHolder.rankStateImage.setBackgroundResource(R.drawable.live_list_up_icon);
                    }else if("down".equals(user.getRanking_status())){//下降
                        viewHolder.rankStateImage.setBackgroundResource(R.drawable.live_list_down_icon);
                    }else{//稳定
                        viewHolder.rankStateImage.setBackgroundResource(R.drawable.live_list_stable_icon);
                    }
                    viewHolder.rankStateImage.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.rankStateImage.setVisibility(View.GONE);
                }
            } else {
                // carImage is null when the inflated layout has no img_car view. When the user has
                // a car picture, the icon is shown and tapping it sends event 4 with the user.
                if (viewHolder.carImage != null) {
                    if(user.getCar() != null && user.getCar()!=null && StringUtils.isNotEmpty(user.getCar().getPic())){
                        ImageLoader.getInstance().displayImage(user.getCar().getPic(), viewHolder.carImage, scaledImageOptions);
                        viewHolder.carImage.setVisibility(View.VISIBLE);
                        viewHolder.carImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onEvent(4, user);
                                }
                            }
                        });
                    }else{
                        viewHolder.carImage.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Taps do nothing unless can_pk is 1. Every type except 2 then sends event 100, except
        // that an invisible ranking row responds only for the current user. In type 5 the tap also
        // stores the selection and invalidates the list so each row redraws its mark, then sends
        // event 3.
        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 != user.getCan_pk()) {
                    return;
                }
                if(listener != null && listType != 2){
                    if(listType == 1){
                        if (user.getRanking_invisible().equals("1")) {
                            if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(user.getUserid())) {
                                listener.onEventDetail(100, user, position, 0);
                            }
                        } else {
                            listener.onEventDetail(100, user, position, 0);
                        }
                    } else {
                        listener.onEventDetail(100, user, position, 0);
                    }
                }
                if(listType == 5){
                    selectedUserId = user.getUserid();
                    notifyDataSetInvalidated();
                    if(listener != null){
                        listener.onEvent(3, user);
                    }
                }
            }
        });

        if(listType == 1){
            // An invisible ranking user other than the current user gets the name "神秘人" in a fixed
            // color, with the badge row hidden. Other ranking names are white, and names in other
            // lists are black.
            if (user.getRanking_invisible().equals("1")) {//是否隐身榜单 1:隐身
                if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(user.getUserid())) {
                    viewHolder.nameText.setText(user.getNickname());
                    viewHolder.nameText.setTextColor(Color.WHITE);
                }else{
                    viewHolder.iconLayout.setVisibility(View.GONE);
                    viewHolder.nameText.setText("神秘人");
                    viewHolder.nameText.setTextColor(Color.parseColor("#b785ea"));
                }
            }else{
                viewHolder.nameText.setText(user.getNickname());
                viewHolder.nameText.setTextColor(Color.WHITE);
            }
        } else {
            viewHolder.nameText.setText(user.getNickname());
            viewHolder.nameText.setTextColor(Color.BLACK);
        }
        viewHolder.ageText.setText(user.getAge());
        // "1" sets the male icon, "2" the female icon and "3" clears the background; an empty
        // value, "0" or any other value leaves the background from the row's earlier use.
        if (StringUtils.isNotEmpty(user.getGender()) && !"0".equals(user.getGender())) {
            if (user.getGender().equals("1")) { // 男
                viewHolder.genderLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
            } else if (user.getGender().equals("2")) {
                viewHolder.genderLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
            }else if (user.getGender().equals("3")) {
                viewHolder.genderLayout.setBackgroundDrawable(null);
            }
        }

        //显示积分等级
        if (user.getXingguang() != null && StringUtils.isNotEmpty(user.getXingguang().getLevel()) && !"0".equals(user.getXingguang().getLevel())) {
            // The xingguang icon loads only when its level is set and is not "0"; otherwise the
            // view is hidden.
            ImageLoader.getInstance().displayImage(user.getXingguang().getIcon(), viewHolder.jifenImage, scaledImageOptions);
            viewHolder.jifenImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.jifenImage.setVisibility(View.GONE);
        }

        //显示vip
        if (!StringUtils.isEmpty(user.getViplevel()) && !user.getViplevel().equals("0") && this.vipImages != null && this.vipImages.get(user.getViplevel()) != null && !StringUtils.isEmpty(this.vipImages.get(user.getViplevel()).getImg_list())) {
            viewHolder.levelImage.setVisibility(View.GONE);
        }else{
            viewHolder.levelImage.setImageBitmap(null);
            viewHolder.levelImage.setVisibility(View.GONE);
        }

        //图豪等级
        if (!StringUtils.isEmpty(user.getTuhao_honor()) && !user.getTuhao_honor().equals("0")) {
            // A tuhao_honor other than empty or "0" shows a badge only when getWealthUrl returns a
            // non-empty URL for it.
            if(StringUtils.isNotEmpty(wealthGrade.getWealthUrl(user.getTuhao_honor()))){
                viewHolder.tuhaoImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(user.getTuhao_honor()), viewHolder.tuhaoImage, DisplayOptions.rgb565Options);
            }else{
                viewHolder.tuhaoImage.setVisibility(View.GONE);
            }
        }else{
            viewHolder.tuhaoImage.setImageBitmap(null);
            viewHolder.tuhaoImage.setVisibility(View.GONE);
        }

        //金主等级
        if (!StringUtils.isEmpty(user.getGoldlevel()) && !(user.getGoldlevel().equals("0") || this.nestedVipImages == null)) {
            viewHolder.goldImage.setVisibility(View.GONE);
        }else{
            viewHolder.goldImage.setImageBitmap(null);
            viewHolder.goldImage.setVisibility(View.GONE);
        }

        //显示贵族
        com.obdario.common.util.CommonUtils.setNobilityBackIcon(viewHolder.nobleText,user.getNobility_level());

        //显示贡献值
        if(StringUtils.isNotEmpty(user.getGiftgold())){
            // For example, giftgold "1200" produces the label "贡献值: 1200"; an empty value hides
            // the label.
            viewHolder.offerText.setText(CommonHelper.newBuilderOne("贡献值: ").append(user.getGiftgold()).toString());
            viewHolder.offerText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.offerText.setVisibility(View.GONE);
        }
        // visitImage is null when the layout lacks visitImageView. Outside rankings, the guest
        // frame appears only for positions 0 to 2 when isvisitant is "1".
        if(listType != 1 && viewHolder.visitImage != null){
            if (position < 3) {
                if(StringUtils.isNotEmpty(user.getIsvisitant()) && "1".equals(user.getIsvisitant())){
                    viewHolder.visitImage.setBackgroundResource(R.drawable.live_top_guests_head);
                    viewHolder.visitImage.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.visitImage.setVisibility(View.GONE);
                }
            } else {
                viewHolder.visitImage.setVisibility(View.GONE);
            }
        }

        // The role label is shown only when the user has a non-empty rolename.
        if (StringUtils.isNotEmpty(user.getRolename())) {
            viewHolder.roleText.setVisibility(View.VISIBLE);
            viewHolder.roleText.setText(user.getRolename());
        } else {
            viewHolder.roleText.setVisibility(View.GONE);
        }

        switch (listType) {
            case 1://排行
                // The first two ranking rows get a top badge, with different drawables for
                // positions 0 and 1, and the full margin. Later rows use rankTopMargin*4/11 in
                // integer math, so 33 px becomes 12.
                if(position < 2){
                    viewHolder.headTopImage.setVisibility(View.VISIBLE);
                    viewHolder.orderIdText.setVisibility(View.GONE);
                    if(position == 0){
                        viewHolder.headTopImage.setBackgroundResource(R.drawable.live_list_two_img);
                    }else{
                        viewHolder.headTopImage.setBackgroundResource(R.drawable.live_list_three_img);
                    }
                    FrameLayout.LayoutParams flayoutParams = (FrameLayout.LayoutParams) viewHolder.headerImage.getLayoutParams();
                    flayoutParams.topMargin = rankTopMargin;
                    viewHolder.headerImage.setLayoutParams(flayoutParams);
                }else{
                    viewHolder.headTopImage.setVisibility(View.GONE);
                    FrameLayout.LayoutParams flayoutParams = (FrameLayout.LayoutParams) viewHolder.headerImage.getLayoutParams();
                    flayoutParams.topMargin = rankTopMargin*4 / 11;
                    viewHolder.headerImage.setLayoutParams(flayoutParams);

                    if(position < 9){
                        viewHolder.orderIdText.setVisibility(View.VISIBLE);
                        // The label is position + 2, so position 2 reads "No.4" and position 8
                        // reads "No.10". From position 9 on, no number is shown.
                        viewHolder.orderIdText.setText(CommonHelper.newBuilderOne("No.").append(position + 2).toString());
                    }else{
                        viewHolder.orderIdText.setVisibility(View.GONE);
                        viewHolder.headTopImage.setVisibility(View.GONE);
                    }
                }
                break;
            case 2://踢人
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                // Set on every bind so the delete button sends event 101 with this row's user and
                // position.
                viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null){
                            listener.onEventDetail(101,user,position,0);
                        }
                    }
                });

                break;
            case 3://连麦申请
                // When can_pk is 1 the action label is shown, otherwise the description text. With
                // status 0, the host sees "同意", the applicant sees "取消" and anyone else sees "申请中"
                // with no background. Any other status shows "连麦中" in default_textcolor.
                if(1 == user.getCan_pk()){
                    viewHolder.applyOkText.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.pkDescText.setVisibility(View.VISIBLE);
                }
                //status	Int	状态:0未连线/1连线
                if(user.getStatus() ==0){
                    if(CommonHelper.isCurrentUserK(hostUserId)){
                        viewHolder.applyOkText.setBackgroundResource(R.drawable.applymic_ok_bg);
                        viewHolder.applyOkText.setText("同意");
                        CommonHelper.setTextColorRes(context, R.color.defaultcolor,viewHolder.applyOkText);

                    }else if(CommonHelper.isCurrentUserK(user.getUserid())){
                        viewHolder.applyOkText.setBackgroundResource(R.drawable.applymic_ok_bg);
                        viewHolder.applyOkText.setText("取消");
                        CommonHelper.setTextColorRes(context, R.color.defaultcolor,viewHolder.applyOkText);

                    }else{
                        viewHolder.applyOkText.setBackgroundResource(0);
                        viewHolder.applyOkText.setText("申请中");
                        CommonHelper.setTextColorRes(context, R.color.defaultcolor,viewHolder.applyOkText);
                    }
                }else{
                    viewHolder.applyOkText.setBackgroundResource(0);
                    viewHolder.applyOkText.setText("连麦中");
                    CommonHelper.setTextColorRes(context,R.color.default_textcolor,viewHolder.applyOkText);
                }
                // The user goes into the label's tag so the shared clickListener can read it back.
                viewHolder.applyOkText.setTag(user);
                viewHolder.applyOkText.setOnClickListener(clickListener);

                break;
            // Type 4 adds nothing beyond the common bindings.
            case 4:

                break;
            case 5://pk选择连线
                // The round mark is visible only when can_pk is 1. It shows ms_round_xz for the
                // row matching selectedUserId and ms_round_wx for every other row.
                if(1 == user.getCan_pk()){
                    viewHolder.pkSelectedImage.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.pkDescText.setVisibility(View.VISIBLE);
                }
                if (selectedUserId.equals(user.getUserid())) {
                    viewHolder.pkSelectedImage.setImageResource(R.drawable.ms_round_xz);
                }else{
                    viewHolder.pkSelectedImage.setImageResource(R.drawable.ms_round_wx);
                }
                CommonHelper.setTextColorRes(context,R.color.white,viewHolder.nameText);

                break;
        }
        return view;
    }

    /**
     * Attached to both the selection image and the request label, but only the label, whose tag
     * holds the user, acts. With status 0, the host gets event 1 and the applicant gets event 2;
     * in any other case nothing is sent.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_applymic_ok) {
                LiveUsersEntity user = (LiveUsersEntity) view.getTag();
                //status	Int	状态:0未连线/1连线
                if( CommonHelper.isCurrentUserK(hostUserId) && user.getStatus()==0){
                    if ( listener != null) {
                        listener.onEvent(1, user);
                    }
                }else if( CommonHelper.isCurrentUserK(user.getUserid()) && user.getStatus()==0){
                    if ( listener != null) {
                        listener.onEvent(2, user);
                    }
                }
            }
        }
    };

    /**
     * @param userEntities the users to add
     */
    public void addUsers(List<LiveUsersEntity> userEntities) {
        // Null or empty input is ignored. Users are appended to the caller's list, and the caller
        // must call notifyDataSetChanged.
        if (userEntities != null && userEntities.size() > 0) {
            users.addAll(userEntities);
        }
    }

    /**
     * @param userEntities the users to set
     */
    public void replaceUsers(List<LiveUsersEntity> userEntities) {
        // A null argument leaves the list unchanged, while an empty one clears it. The same list
        // object is cleared and refilled, so any holder of that reference sees the change.
        if (userEntities != null) {
            users.clear();
            users.addAll(userEntities);
        }
    }

    /**
     * Caches one row's views so recycled rows skip findViewById. Fields are null when the inflated
     * layout lacks the matching id.
     */
    public class UserViewHolder {
        public RelativeLayout rootLayout;
        public LinearLayout iconLayout;
        public ImageView headerImage;
        public ImageView visitImage;
        public TextView nameText;
        public TextView roleText;
        public RelativeLayout genderLayout;
        public TextView ageText;
        public ImageView jifenImage;
        public ImageView levelImage;
        public ImageView tuhaoImage;
        public ImageView goldImage;
        public ImageView carImage;
        public ImageView rankStateImage;
        public ImageView headTopImage;
        public TextView offerText;
        public ImageView headMaskImage;
        public TextView orderIdText;
        public Button deleteButton;
        public TextView applyOkText;
        public ImageView pkSelectedImage;
        public TextView pkDescText;
        public TextView nobleText;
    }
}
