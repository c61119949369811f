/*
 * Binds a list of BlogEntity posts to recycled list rows: getView inflates layout_blog_item once
 * per row, caches its child views in a ViewHolder stored as the row's tag, and on every call
 * resets and refills those views from the entity at that position. Post images are fetched with
 * ImageLoader into a listener that crops them square and applies them only if the row's image tag
 * still equals the requested URL, so a row rebound to another post drops late results. Taps on the
 * avatar and action areas pass a numeric event code, the entity and its position to the
 * EventCallback, while taps on the member avatars open that member's profile through
 * openUserProfile. The entity list is the caller's own list, held by reference and changed in
 * place by setItem.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.text.CommonUtils;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.data.parser.JsonParser;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.BlogMemberEntity;
import com.obdario.nearby.entity.UserBaseInfo;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志列表
 *
 */
@Deprecated
public class BlogAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to open a member's profile.
     */
    private Context context ;
    /**
     * The empty list here is replaced by the caller's list in the constructor.
     */
    private List<BlogEntity> entities = new ArrayList<BlogEntity>();
    /**
     * 点击事件回调
     */
    EventCallback itemListener;
    /**
     * Options for post images: cached in memory and on disk, exact scaling, and no loading or
     * failure placeholder, so a failed load leaves the cleared image empty.
     */
    private DisplayImageOptions imageOptions = null;
    /**
     * Options for the poster's avatar, drawn with corners rounded by a radius of 7 dp converted to
     * pixels.
     */
    private DisplayImageOptions avatarOptions = null;
    /**
     * Options for member avatars, which fall back to the default header drawable while loading or
     * on failure.
     */
    private DisplayImageOptions memberAvatarOptions = null;

    /**
     * 构造方法
     * @param context
     * @param entities
     */
    public BlogAdapter(Context context, List<BlogEntity> entities, EventCallback itemListener, boolean isHonor)
    {
        // Keeps the caller's list itself rather than a copy, so any later change to that list, and
        // setItem, act on the same list that getCount and getView read.
        this.entities = entities;
        this.context = context;
        this.itemListener = itemListener;
        JsonParser parser = new JsonParser();
        parser.load();

        DisplayImageOptions options2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        memberAvatarOptions = CommonUtils.withDisplayer(
                CommonUtils.imageOptions(R.drawable.ms_common_def_header, R.drawable.ms_common_def_header, true, true))
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        avatarOptions = CommonUtils.withDisplayer(
                new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true))
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(AppPrefs.dpToPx(ApplicationBase.instance, 7f)))
                .build();

    }

    @Override
    public int getCount() {
        // The row count always follows the current size of the shared list.
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    /**
     * 通过一个类来缓存界面组件
     *
     */
    public class ViewHolder {
        public ImageView iconImage;
        public TextView userName;
        public ImageView yourselfPhotoPoint;
        public ImageView userVip;
        public RelativeLayout sexLayout;
        public TextView ageText;
        public TextView lastLoginText;
        public ImageView blogImage;
        public TextView hotText;
        public TextView soundTimeText;
        public TextView photoNumText;
        public TextView commentsText;
        public TextView giftText;
        public TextView deleteText;
        public TextView tryText;
        public ImageView vipImage1;
        public ImageView vipImage2;
        public ImageView vipImage3;

        public LinearLayout hotLayout;
        public RelativeLayout sendGiftLayout;
        public RelativeLayout shareLayout;
        public RelativeLayout commentLayout;
        public FrameLayout vipBg1Layout;
        public RelativeLayout vipBg2Layout;
        public RelativeLayout vipBg3Layout;
        public RelativeLayout tryLayout;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        View view;
        // A null convertView means no recycled row is available, so the layout is inflated and
        // every child view is looked up once; the holder then travels with the view as its tag.
        if (convertView == null) {
            holder = new ViewHolder();

            view  = LayoutInflater.from(context).inflate(
                    R.layout.layout_blog_item, null);
            holder.iconImage = (ImageView) view.findViewById(R.id.iv_icon_image);
            holder.userName = (TextView) view.findViewById(R.id.user_name);
            holder.yourselfPhotoPoint = (ImageView) view.findViewById(R.id.yourself_photo_point);
            holder.userVip = (ImageView) view.findViewById(R.id.user_vip);
            holder.sexLayout = (RelativeLayout) view.findViewById(R.id.ll_user_sex);
            holder.ageText = (TextView) view.findViewById(R.id.tv_user_age);
            holder.lastLoginText = (TextView) view
                    .findViewById(R.id.tv_last_logintime);
            holder.blogImage = (ImageView) view.findViewById(R.id.img_blog_head);
            holder.hotText = (TextView) view.findViewById(R.id.tv_blog_hot);
            holder.soundTimeText = (TextView) view
                    .findViewById(R.id.tv_soundTime);
            holder.photoNumText = (TextView) view.findViewById(R.id.tv_photo_num);
            holder.commentsText = (TextView) view.findViewById(R.id.tv_comments);
            holder.deleteText =  (TextView) view.findViewById(R.id.tv_delete);
            holder.tryText = (TextView) view.findViewById(R.id.img_blog_try);
            holder.giftText = (TextView) view.findViewById(R.id.tv_blog_gift);
            holder.vipImage1 = (ImageView) view.findViewById(R.id.img_vip_user1);
            holder.vipImage2 = (ImageView) view.findViewById(R.id.img_vip_user2);
            holder.vipImage3 = (ImageView) view.findViewById(R.id.img_vip_user3);

            holder.hotLayout = (LinearLayout) view.findViewById(R.id.layout_blog_hot);
            holder.sendGiftLayout = (RelativeLayout) view.findViewById(R.id.layout_blog_send_gift);
            holder.shareLayout = (RelativeLayout) view.findViewById(R.id.layout_blog_share);
            holder.commentLayout = (RelativeLayout) view.findViewById(R.id.layout_blog_comment);
            holder.vipBg1Layout = (FrameLayout) view.findViewById(R.id.layout_vip1_bg);
            holder.vipBg2Layout = (RelativeLayout) view.findViewById(R.id.layout_vip2_bg);
            holder.vipBg3Layout = (RelativeLayout) view.findViewById(R.id.layout_vip3_bg);
            holder.tryLayout = (RelativeLayout) view.findViewById(R.id.layout_blog_try);
            view.setTag(holder);
        } else {
            // A recycled row already carries its holder, so no lookups are repeated; every field
            // below must be set again because the views still show the previous post.
            holder = (ViewHolder) convertView.getTag();
            view= convertView;
        }
        // Clearing the images and the image tag first means a post without pictures shows nothing
        // stale, and a load started for an earlier post no longer matches the null tag, so its
        // result is dropped.
        holder.iconImage.setImageBitmap(null);
        holder.blogImage.setImageBitmap(null);
        holder.blogImage.setTag(null);
        holder.vipImage1.setImageBitmap(null);
        holder.vipImage2.setImageBitmap(null);
        holder.vipImage3.setImageBitmap(null);
        final BlogEntity entity = entities.get(position);
        if (entity != null) {
            // The delete text is shown only when the post's user id passes
            // CommonUtils.isCurrentUserK.
            if(CommonUtils.isCurrentUserK(entity.getUserid())) {
                holder.deleteText.setVisibility(View.VISIBLE);
            } else {
                holder.deleteText.setVisibility(View.GONE);
            }
            // An isUploadSuccess of 0 or 1 hides the retry area; any other value shows it.
            if (entity.isUploadSuccess == 0 || entity.isUploadSuccess == 1) {
                holder.tryLayout.setVisibility(View.GONE);
            } else {
                holder.tryLayout.setVisibility(View.VISIBLE);
            }
            // An empty avatar URL leaves the cleared image and sets the square default header as
            // background instead.
            if (!StringUtils.isNullString(entity.getAvatar()))
            {
                ImageLoader.getInstance().displayImage(entity.getAvatar(), holder.iconImage, avatarOptions);
            }
            else
            {
                holder.iconImage.setBackgroundResource(R.drawable.ms_common_def_header_square);
            }

            // Stays empty unless the first picture has a thumbnail, which routes to the fallback
            // background below.
            String imgUrl = "";
            // Value 0 loads the remote thumbnail of the first picture; any other value uses the
            // large path of the first picture in the branch below.
            if (entity.isUploadSuccess == 0) {
                // An empty picture list leaves imgUrl empty.
                if (entity.getPictures() != null  && !entity.getPictures().isEmpty() && entity.getPictures().get(0) != null && entity.getPictures().get(0).getThumb() != null) {
                    imgUrl = entity.getPictures().get(0).getThumb();
                }
                if (!StringUtils.isNullString(imgUrl)) {
                    // The tag is set before the load starts so the callback can tell whether the
                    // row still shows this post when the bitmap arrives.
                    holder.blogImage.setTag(imgUrl);
                    ImageLoader.getInstance().loadImage(entity.getPictures().get(0).getThumb(),
                            imageOptions, new ImageLoadingListener() {
                                public void onLoadingCancelled(String arg0, View arg1) {

                                }

                                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {

                                    Bitmap bitmap  = arg2;
                                    // The URL check drops results for a row that has since been
                                    // rebound to another post or cleared.
                                    if (bitmap != null && arg0 != null && arg0.equals(holder.blogImage.getTag())) {
                                        int h = bitmap.getHeight();
                                        int w = bitmap.getWidth();
                                        // For an 800x600 bitmap w >= h, so a 600x600 square
                                        // starting at x = 400 - 300 = 100 is cut from the middle;
                                        // a 600x800 bitmap instead keeps its top 600x600.
                                        if ( w >= h )
                                            bitmap = Bitmap.createBitmap(bitmap,  w/2 - h/2, 0, h, h);  //按照高裁剪
                                        else
                                            bitmap = Bitmap.createBitmap(bitmap,  0, 0, w, w);  //按照宽裁剪
                                        holder.blogImage.setImageBitmap(bitmap);
                                    }
                                }

                                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                                }

                                public void onLoadingStarted(String arg0, View arg1) {

                                }
                            });
                } else {
                    AppLogs.log("============图片空了============");
                    // With no thumbnail URL, no load starts and only the default square background
                    // shows.
                    holder.blogImage.setBackgroundResource(R.drawable.ms_common_def_header_square);
                }
            } else if (entity.getPictures() != null && !entity.getPictures().isEmpty()) {
                // An empty picture list (a pending post's pictures are not in the entity) leaves
                // the image empty. The large path may be a plain file path.
                imgUrl = entity.getPictures().get(0).getLarge();
                if (imgUrl != null && !imgUrl.startsWith("http")) {
                    imgUrl = CommonUtils.concatStrings("file:///", imgUrl);
                }
                // Same guard as the thumbnail branch: the callback compares the URL it loaded
                // against this tag.
                holder.blogImage.setTag(imgUrl);
                ImageLoader.getInstance().loadImage(imgUrl,
                        imageOptions, new ImageLoadingListener() {
                            public void onLoadingCancelled(String arg0, View arg1) {

                            }

                            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {

                                Bitmap bitmap  = arg2;
                                // Cropping follows the same rule as the thumbnail branch, e.g.
                                // 800x600 keeps the centered 600x600.
                                if (bitmap != null && arg0 != null && arg0.equals(holder.blogImage.getTag())) {
                                    int h = bitmap.getHeight();
                                    int w = bitmap.getWidth();
                                    if ( w >= h )
                                        bitmap = Bitmap.createBitmap(bitmap,  w/2 - h/2, 0, h, h);  //按照高裁剪
                                    else
                                        bitmap = Bitmap.createBitmap(bitmap,  0, 0, w, w);  //按照宽裁剪
                                    // Unlike the thumbnail branch, the square is rescaled to
                                    // 640x640 pixels and shown with CENTER_CROP, so a 600x600 crop
                                    // grows to 640x640 before display.
                                    bitmap = Bitmap.createScaledBitmap(bitmap, 640, 640, true);
                                    holder.blogImage.setImageBitmap(bitmap);
                                    holder.blogImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }
                            }

                            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                            }

                            public void onLoadingStarted(String arg0, View arg1) {

                            }
                        });
            }
            //日志列表显示VIP列表
            if (entity.getMember_list() != null && entity.getMember_list().size() > 0) {
                // One, two or three members fill that many slots and show their backgrounds; a
                // list of four or more matches none of these branches, so no member avatars load
                // and the slot layouts keep the visibility they last had.
                if (entity.getMember_list().size() <= 1) {
                    ImageLoader.getInstance().displayImage(entity.getMember_list().get(0).getAvatar(), holder.vipImage1, memberAvatarOptions);
                    holder.vipBg1Layout.setVisibility(View.VISIBLE);
                    holder.vipBg2Layout.setVisibility(View.GONE);
                    holder.vipBg3Layout.setVisibility(View.GONE);
                } else if (entity.getMember_list().size() <= 2) {
                    ImageLoader.getInstance().displayImage(entity.getMember_list().get(0).getAvatar(), holder.vipImage1, memberAvatarOptions);
                    ImageLoader.getInstance().displayImage(entity.getMember_list().get(1).getAvatar(), holder.vipImage2, memberAvatarOptions);
                    holder.vipBg1Layout.setVisibility(View.VISIBLE);
                    holder.vipBg2Layout.setVisibility(View.VISIBLE);
                    holder.vipBg3Layout.setVisibility(View.GONE);
                } else if (entity.getMember_list().size() <= 3) {
                    ImageLoader.getInstance().displayImage(entity.getMember_list().get(0).getAvatar(), holder.vipImage1, memberAvatarOptions);
                    ImageLoader.getInstance().displayImage(entity.getMember_list().get(1).getAvatar(), holder.vipImage2, memberAvatarOptions);
                    ImageLoader.getInstance().displayImage(entity.getMember_list().get(2).getAvatar(), holder.vipImage3, memberAvatarOptions);
                    holder.vipBg1Layout.setVisibility(View.VISIBLE);
                    holder.vipBg2Layout.setVisibility(View.VISIBLE);
                    holder.vipBg3Layout.setVisibility(View.VISIBLE);
                }
            } else {
                holder.vipImage1.setImageBitmap(null);
                holder.vipImage2.setImageBitmap(null);
                holder.vipImage3.setImageBitmap(null);
                // Without members every slot background is hidden.
                holder.vipBg1Layout.setVisibility(View.GONE);
                holder.vipBg2Layout.setVisibility(View.GONE);
                holder.vipBg3Layout.setVisibility(View.GONE);
            }
            // An empty nickname sets empty text so the recycled row's name does not stay.
            if (!StringUtils.isNullString(entity.getNickname())) {
                holder.userName.setText(entity.getNickname());
            } else {
                holder.userName.setText("");
            }

            // An empty count or "0" shows the label 评论 instead of a number; the gift and hot
            // counters below follow the same rule.
            if (!StringUtils.isNullString(entity.getComments())
                    && !entity.getComments().equals("0")) {
                holder.commentsText.setText(entity.getComments());
            } else {
                holder.commentsText.setText("评论");
            }

            if (!StringUtils.isNullString(entity.getGifts())
                    && !entity.getGifts().equals("0")) {
                holder.giftText.setText(entity.getGifts());
            } else {
                holder.giftText.setText("送礼");
            }

            // Unlike comments and gifts, an empty or "0" hot count hides its whole layout rather
            // than showing a label.
            if (!StringUtils.isNullString(entity.getHot())
                    && !entity.getHot().equals("0")) {
                holder.hotLayout.setVisibility(View.VISIBLE);
                holder.hotText.setText(entity.getHot());
            } else {
                holder.hotLayout.setVisibility(View.GONE);
            }

            // Shows the picture count as 共N张, e.g. three pictures give 共3张.
            if (entity.getPictures().size() > 0) {
                holder.photoNumText.setText(CommonUtils.newBuilderOne("共").append(entity.getPictures().size()).append("张").toString());
            } else {
                holder.photoNumText.setText("");
            }
            // Only "1" shows the certified badge; "0" and any other value hide it.
            if (entity.getAvatar_verify().equals("0")) {
                holder.yourselfPhotoPoint.setVisibility(View.GONE);
            } else if (entity.getAvatar_verify().equals("1")) {
                holder.yourselfPhotoPoint.setVisibility(View.VISIBLE);
                holder.yourselfPhotoPoint.setBackgroundResource(R.drawable.ms_yourself_certificate_ok);
            } else {
                holder.yourselfPhotoPoint.setVisibility(View.GONE);
            }
            // The VIP badge and the name colour are reset on every bind and not set again here, so
            // recycled rows never keep them.
            holder.userVip.setImageBitmap(null);
            holder.userVip.setVisibility(View.GONE);
            holder.userName.setTextColor(Color.BLACK);
            if (!StringUtils.isNullString(entity.getGender()))
            {
                // "3" or an empty gender clears the icon, "1" and "2" set the male and female
                // icons, and any other non-empty value leaves the recycled row's background as it
                // was.
                if (entity.getGender().equals("3")) {
                    holder.sexLayout.setBackgroundDrawable(null);
                }
                else if(entity.getGender().equals("1")){
                    holder.sexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);

                }else if(entity.getGender().equals("2")){
                    holder.sexLayout.setBackgroundResource(R.drawable.ms_female_icon_small);

                }
            }
            else
            {
                holder.sexLayout.setBackgroundDrawable(null);
            }

            if (!StringUtils.isNullString(entity.getAge())) {
                holder.ageText.setText(entity.getAge());
            } else {
                holder.ageText.setText("");
            }

            if (!StringUtils.isNullString(entity.getDateline())) {
                holder.lastLoginText.setText(entity.getDateline());
            } else {
                holder.lastLoginText.setText("");
            }
            if (!StringUtils.isNullString(entity.getSoundtime())) {
                String soundtime = entity.getSoundtime();
                holder.soundTimeText.setVisibility(View.VISIBLE);
                // soundtime is read as seconds: "45" gives 0 minutes and shows 45''; "75" gives 1
                // minute and 75 % 60 = 15, shown as 1'15''.
                int mm = Integer.parseInt(soundtime) / 60;
                if (mm == 0) {
                    holder.soundTimeText.setText(soundtime + "''");
                } else {
                    int ss = Integer.parseInt(soundtime) % 60;
                    holder.soundTimeText.setText(mm + "'" + ss
                            + "''");
                }
            } else {
                // Hidden here; made visible again when the recycled row has a sound time.
                holder.soundTimeText.setVisibility(View.GONE);
            }
            // Each bind replaces every listener, so a recycled row reports the entity and position
            // it now shows; the codes are 106 for the avatar, 101 gift, 102 share, 103 comment,
            // 104 delete and 105 for the retry text.
            holder.iconImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onEventDetail(106, entity, position, 0);
                }
            });

            holder.sendGiftLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onEventDetail(101, entity, position, 0);
                }
            });

            holder.shareLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onEventDetail(102, entity, position, 0);
                }
            });

            holder.commentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onEventDetail(103, entity, position, 0);
                }
            });

            holder.deleteText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onEventDetail(104, entity, position, 0);
                }
            });

            // The member list is read when the slot is tapped, not when it is bound, so the index
            // must still exist in the entity's list at that time.
            holder.vipImage1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserProfile(entity.getMember_list().get(0).getUserid(), entity.getMember_list().get(0).getAvatar(), "");
                }
            });

            holder.vipImage2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserProfile(entity.getMember_list().get(1).getUserid(), entity.getMember_list().get(1).getAvatar(), "");
                }
            });

            holder.vipImage3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserProfile(entity.getMember_list().get(2).getUserid(), entity.getMember_list().get(2).getAvatar(), "");
                }
            });

            holder.tryText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onEventDetail(105, entity, position, 0);
                }
            });

        }
        // The same view is returned whether it was inflated or recycled; a null entity leaves it
        // with only the cleared images.
        return view;
    }

    public void setItem(int position, BlogEntity entity) {
        // Replaces the entry in the shared list; the row shows the new entity only once getView
        // runs again for that position.
        entities.set(position, entity);
    }

    /**
     * 打开他人资料
     * @param scanUserid
     * @param avatar
     * @param nickName
     */
    private void openUserProfile(String scanUserid, String avatar, String nickName) {

        // The callers in this adapter pass an empty nickname, so the profile opens with only the
        // id and avatar filled.
        UserBaseInfo otherInfo = new UserBaseInfo();
        otherInfo.setUserid(scanUserid);
        otherInfo.setAvatar(avatar);
        otherInfo.setNickname(nickName);

        // The id is passed both on its own and inside the UserBaseInfo.
        AppPrefs.openUserInfo(context, scanUserid, otherInfo);
    }

}
