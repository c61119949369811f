/*
 * Binds a ranking list with two row types: type 0 shows a single ranked user with gender, age,
 * nobility, charm and wealth badges and a desc text, while type 1 shows a sender and receiver
 * pair. Both types share the same rank decoration: top marker images for positions 0 and 1, "No."
 * labels for positions 2 to 8, and a larger top margin for the marked rows. For type 0, users
 * flagged invisible in the ranking are masked and blurred unless the current user is that user.
 * The asynchronous blur uses a view tag to ignore results for rows that were recycled in the
 * meantime.
 */
package com.obdario.ranking.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import base.android.common.util.CollectionUtils;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.image.ImageLoadListener;
import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.ranking.entity.RankingUserEntity;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RankRoomAdapter extends BaseMultiItemQuickAdapter<RankingUserEntity, BaseViewHolder> {

    /**
     * Per-adapter lookups that turn charm and wealth levels into badge URLs.
     */
    private WealthGrade wealthGrade = new WealthGrade();
    private CharmGrade charmGrade = new CharmGrade();
    /**
     * 11dp is converted to pixels once, at class load, so SdkConfig.appContext must be set before
     * this class is first used.
     */
    private static int topMarginBase = AppUtils.dpToPx(SdkConfig.appContext, 11.0F);

    public RankRoomAdapter(List<RankingUserEntity> data) {
        super(data);
        // Item type 0 maps to the rich layout and type 1 to the love layout; each entity's
        // getItemType picks which one a row gets.
        addItemType(0, R.layout.ms_item_ranking_rich);
        addItemType(1, R.layout.ms_item_ranking_love);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RankingUserEntity item) {
        int position = helper.getAdapterPosition();
        // Types other than 0 and 1 match no case, so the row is left unbound.
        switch (item.getItemType()) {
            case 0:
                /** 富豪榜 */
                final ImageView live_user_header = helper.getView(R.id.live_user_header);
                final ImageView img_jifen = helper.getView(R.id.img_jifen);
                final ImageView img_tuhao = helper.getView(R.id.img_tuhao);
                final ImageView img_head_top = helper.getView(R.id.img_head_top);
                final ImageView img_head_mask = helper.getView(R.id.img_head_mask);
                final TextView img_noble = helper.getView(R.id.img_noble);
                final TextView tv_offer_value = helper.getView(R.id.tv_offer_value);
                final TextView tv_order_id = helper.getView(R.id.tv_order_id);
                final TextView tv_user_name = helper.getView(R.id.tv_user_name);
                final TextView tv_user_age = helper.getView(R.id.tv_user_age);
                final RelativeLayout ll_user_sex = helper.getView(R.id.rl_user_sex);
                final LinearLayout ll_icon = helper.getView(R.id.ll_icon);

                // Positions 0 and 1 show the top marker image instead of a number and keep the
                // full 11dp header margin.
                if (position < 2) {
                    img_head_top.setVisibility(View.VISIBLE);
                    tv_order_id.setVisibility(View.GONE);
                    if (position == 0) {
                        img_head_top.setBackgroundResource(R.drawable.live_list_two_img);
                    } else {
                        img_head_top.setBackgroundResource(R.drawable.live_list_three_img);
                    }
                    // The cast assumes the header's parent in the rich layout is a FrameLayout;
                    // another parent type would throw ClassCastException.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) live_user_header.getLayoutParams();
                    layoutParams.topMargin = topMarginBase;
                    live_user_header.setLayoutParams(layoutParams);
                } else {
                    img_head_top.setVisibility(View.GONE);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) live_user_header.getLayoutParams();
                    // Multiplying before dividing keeps integer precision: at a density of 3, 11dp
                    // is 33px and this gives 33*4/11 = 12px.
                    layoutParams.topMargin = topMarginBase*4/11;
                    live_user_header.setLayoutParams(layoutParams);
                    // Positions 2 to 8 show "No." with position plus two, so position 2 reads
                    // "No.4" and position 8 reads "No.10"; later positions show no rank label.
                    if (position < 9) {
                        tv_order_id.setVisibility(View.VISIBLE);
                        tv_order_id.setText("No." + (position + 2));
                    } else {
                        tv_order_id.setVisibility(View.GONE);
                        img_head_top.setVisibility(View.GONE);
                    }
                }
                // Gender and age are written only when present, and any gender other than MAN gets
                // the female badge.
                if (!StringUtils.isEmpty(item.getGender())) {
                    ll_user_sex.setBackgroundResource(UserInfo.MAN.equals(item.getGender()) ? R.drawable.ms_male_icon_small : R.drawable.ms_female_icon_small);
                }
                if (!StringUtils.isEmpty(item.getAge())) {
                    tv_user_age.setText(item.getAge());
                }
                CommonUtils.setNobilityBackIcon(img_noble, item.getNobility_level());
                // The charm badge needs both a non-empty charm level and a non-empty URL from
                // CharmGrade for that level and gender.
                if (CollectionUtils.isNotEmpty(item.getCharm_level())) {
                    img_jifen.setVisibility(View.VISIBLE);
                    if (CollectionUtils.isNotEmpty(charmGrade.getCharmUrl(item.getCharm_level(), item.getGender()))) {
                        ImageLoaderManager.getInstance().display(mContext, (Object) charmGrade.getCharmUrl(item.getCharm_level(), item.getGender()), img_jifen, ImageLoaderManager.defaultPlaceholder);
                    } else {
                        img_jifen.setVisibility(View.GONE);
                    }
                } else {
                    img_jifen.setVisibility(View.GONE);
                }
                // A wealth level that is empty or "0" hides the badge and clears its bitmap, so a
                // recycled row does not keep a previous user's badge.
                if (!StringUtils.isEmpty(item.getTuhao_level()) && !"0".equals(item.getTuhao_level())) {
                    if (StringUtils.isNotEmpty(wealthGrade.getWealthUrl(item.getTuhao_level()))) {
                        img_tuhao.setVisibility(View.VISIBLE);
                        // This badge loads through Universal Image Loader with
                        // DisplayOptions.rgb565Options instead of through ImageLoaderManager.
                        ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(item.getTuhao_level()), img_tuhao, DisplayOptions.rgb565Options);
                    } else {
                        img_tuhao.setVisibility(View.GONE);
                    }
                } else {
                    img_tuhao.setImageBitmap(null);
                    img_tuhao.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(item.getDesc())) {
                    tv_offer_value.setText(item.getDesc());
                }

                // 神秘人(隐身)
                ll_icon.setVisibility(View.VISIBLE);
                // ll_icon is set visible just above because the hidden-user branch makes it
                // invisible and this view may be reused.
                final RankingUserEntity boundItem = item;
                // The bound item is stored on the header view so the asynchronous download below
                // can tell whether this view still shows the same item when it finishes.
                live_user_header.setTag(R.id.live_user_header, boundItem);
                // Only a ranking_invisible value of exactly "1" hides the user; anything else,
                // including null, shows the name and avatar normally.
                if ("1".equals(item.getRanking_invisible())) {
                    // An invisible user still sees their own avatar and name, marked with the
                    // stealth mask.
                    if (ApplicationBase.isCurrentUser(item.getUserid())) {
                        // 隐身的本人也能看到自己的信息
                        img_head_mask.setVisibility(View.VISIBLE);
                        img_head_mask.setImageResource(R.drawable.stealth_icon);
                        ImageLoaderManager.getInstance().display(mContext, item.getAvatar(), live_user_header, R.drawable.common_def_image_header_circle);
                        tv_user_name.setText(item.getNickname());
                        tv_user_name.setTextColor(Color.WHITE);
                    } else {
                        img_head_mask.setVisibility(View.VISIBLE);
                        img_head_mask.setImageResource(R.drawable.noble_mysterious_icon);
                        // The placeholder is set first so the row never shows the previous user's
                        // avatar while the download runs.
                        live_user_header.setImageResource(R.drawable.common_def_image_header_circle);
                        ImageLoaderManager.getInstance().downloadBitmap(item.getAvatar(), new ImageLoadListener() {
                            @Override
                            public void onLoadingFailed(String imageUri, View view) {
                                // This is an identity check against the tag: if the view was
                                // rebound to another item, this late callback must not touch it.
                                if (live_user_header.getTag(R.id.live_user_header) != boundItem) {
                                    return;
                                }
                                /**默认头像*/
                                live_user_header.setImageResource(R.drawable.common_def_image_header_circle);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, @NonNull Object loadedImage, View view) {
                                if (live_user_header.getTag(R.id.live_user_header) != boundItem) {
                                    return;
                                }
                                ApplicationBase application = ApplicationBase.instance;
                                // The avatar is blurred with ImageUtils.fastBlur and then rounded;
                                // if the blur returns null, the placeholder stays.
                                Bitmap bitmap = ImageUtils.fastBlur((Bitmap) loadedImage, 70);
                                if (bitmap != null) {
                                    live_user_header.setImageBitmap(ImageUtils.toRoundBitmap2(bitmap));
                                }
                            }
                        });
                        // Hides the badge row and replaces the name with a fixed label in a purple
                        // colour.
                        ll_icon.setVisibility(View.INVISIBLE);
                        tv_user_name.setText("神秘人");
                        tv_user_name.setTextColor(Color.parseColor("#b785ea"));
                    }

                } else {
                    img_head_mask.setVisibility(View.GONE);
                    ImageLoaderManager.getInstance().display(mContext, item.getAvatar(), live_user_header, R.drawable.common_def_image_header_circle);
                    // Visible users get a null nickname shown as an empty string, and the text
                    // colour is reset to white, undoing the purple left on recycled rows.
                    tv_user_name.setText(TextUtils.isEmpty(item.getNickname()) ? "" : item.getNickname());
                    tv_user_name.setTextColor(Color.WHITE);
                }

                break;
            case 1:
                // Love pair rows put the sender on the left and the receiver on the right, with
                // avatar taps registered as child clicks.
                ImageView imageLeft = helper.getView(R.id.imageLeft);
                ImageView imageRight = helper.getView(R.id.imageRight);
                final ImageView img_head_top_two = helper.getView(R.id.img_head_top);
                final TextView tv_offer_value_two = helper.getView(R.id.tv_offer_value);
                final TextView tv_order_id_love = helper.getView(R.id.tv_order_id);
                final TextView tv_user_name_love = helper.getView(R.id.tv_user_name);
                final TextView tv_user_name_second_love = helper.getView(R.id.tv_user_name_second);
                final RelativeLayout layoutImage = helper.getView(R.id.layoutImage);

                ImageLoaderManager.getInstance().display(mContext, item.getFrom_avatar(), imageLeft, R.drawable.common_def_image_header_circle);
                ImageLoaderManager.getInstance().display(mContext, item.getTo_avatar(), imageRight, R.drawable.common_def_image_header_circle);
                tv_user_name_love.setText(item.getFrom_nickname());
                tv_user_name_second_love.setText(item.getTo_nickname());

                helper.addOnClickListener(R.id.imageLeft);
                helper.addOnClickListener(R.id.imageRight);

                // Uses the same rank decoration as type 0, with the love marker images and the
                // layoutImage container.
                if (position < 2) {
                    img_head_top_two.setVisibility(View.VISIBLE);
                    tv_order_id_love.setVisibility(View.GONE);
                    if (position == 0) {
                        img_head_top_two.setBackgroundResource(R.drawable.family_love_list_two);
                    } else {
                        img_head_top_two.setBackgroundResource(R.drawable.family_love_list_three);
                    }
                    // Here the container's parent must be a LinearLayout, unlike the FrameLayout
                    // used for the type 0 header.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutImage.getLayoutParams();
                    layoutParams.topMargin = topMarginBase;
                    layoutImage.setLayoutParams(layoutParams);
                } else {
                    img_head_top_two.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutImage.getLayoutParams();
                    layoutParams.topMargin = topMarginBase*4/11;
                    layoutImage.setLayoutParams(layoutParams);
                    if (position < 9) {
                        tv_order_id_love.setVisibility(View.VISIBLE);
                        // For example, position 5 reads "No.7".
                        tv_order_id_love.setText("No." + (position + 2));
                    } else {
                        tv_order_id_love.setVisibility(View.GONE);
                        img_head_top_two.setVisibility(View.GONE);
                    }
                }

                // The desc text is written only when it is non-empty, in both row types.
                if (StringUtils.isNotEmpty(item.getDesc())) {
                    tv_offer_value_two.setText(item.getDesc());
                }

                break;
        }

    }

}
