/*
 * Binds a list of live-room users into rows of one inflated layout, and listType picks the row
 * variant: 1 is a ranking list with hidden-user masking, rank arrows and position badges, 2 adds a
 * delete button, 3 adds a mic-application button, 5 adds a selectable radio image, and other
 * values get only the common widgets plus a car icon. The constructor builds two image option sets
 * and reads VIP and wealth image maps from a JsonParser. getView reuses rows through a ViewHolder,
 * resets conditional widgets, then fills each one from the entity. User actions go out through the
 * EventCallback as numeric codes, with the entity and sometimes the position. The static
 * selectedUserId holds the type-5 choice and is shared by every instance.
 */
package com.obdario.chatroom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.broadcast.DisplayOptions;
import com.obdario.common.circle.CircleBitmapDisplayer;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.data.parser.JsonParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.WealthGrade;
import com.obdario.more.entity.VipImage;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import app.text.CommonUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LiveUserListAdapter extends BaseAdapter {
    /**
     * Static, so every adapter instance shares it. Type-5 rows compare their user id with it to
     * choose the checked image, and a row click in type 5 replaces it. Its starting value is "1".
     */
    public static String selectedUserId = "1";
    private Context context = null;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions iconOptions = null;
    /**
     * The constructor replaces this with the caller's list reference, so addUsers and setUsers
     * change that same list object.
     */
    private LinkedList<LiveUsersEntity> users = new LinkedList();
    /**
     * Map from VIP level to image entry, read once in the constructor. getView uses it only in the
     * level-badge check.
     */
    private Map<String, VipImage> vipImages;
    private WealthGrade wealthGrade;
    /**
     * Wealth image map from the parser; getView only tests it for null.
     */
    private Map<String, Map<String, VipImage>> wealthImages;
    private EventCallback listener;
    /**
     * Row variant: 1 ranking, 2 deletable, 3 mic application, 5 selection. Any other value falls
     * into the shared non-ranking branches.
     */
    private int listType;
    private String hostUserId;
    /**
     * Avatar top margin in ranking rows, converted from 11dp to pixels once in the constructor.
     */
    private int topMarginPx;

    public LiveUserListAdapter(Context context, LinkedList<LiveUsersEntity> users, EventCallback listener, int listType, String hostUserId) {
        this.vipImages = null;
        this.wealthImages = null;
        this.listType = 0;
        // One listener shared by every row's apply button and pk image. It reads the entity from
        // the clicked view's tag, so getView must set that tag before binding. It acts only for
        // the apply button and an entity with status 0. It sends code 1 when the current user is
        // the host, otherwise code 2 when the current user is the applicant. Clicks on the pk
        // image fail the id check and do nothing.
        this.applyClickListener = new OnClickListener() {
            public void onClick(View v) {
                int i = v.getId();
                if (i == R.id.tv_applymic_ok) {
                    LiveUsersEntity llitemAtPosition = (LiveUsersEntity)v.getTag();
                    if (CommonUtils.isCurrentUserK(LiveUserListAdapter.this.hostUserId) && llitemAtPosition.getStatus() == 0) {
                        if (LiveUserListAdapter.this.listener != null) {
                            LiveUserListAdapter.this.listener.onEvent(1, llitemAtPosition);
                        }
                    } else if (CommonUtils.isCurrentUserK(llitemAtPosition.getUserid()) && llitemAtPosition.getStatus() == 0) {
                        if (LiveUserListAdapter.this.listener != null) {
                            LiveUserListAdapter.this.listener.onEvent(2, llitemAtPosition);
                        }
                    }

                }
            }
        };
        this.context = context;
        this.users = users;
        this.listType = listType;
        // Avatar options: RGB_565 bitmaps, the default header as both placeholder and error image,
        // a disk cache, and a circle displayer for round avatars.
        this.avatarOptions = CommonUtils.withBitmapOptions(new DisplayImageOptions.Builder(), android.graphics.Bitmap.Config.RGB_565, R.drawable.ms_common_def_header, R.drawable.ms_common_def_header, true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .build();
        // Icon options scale images exactly. They are also used to fetch the raw bitmap for a
        // blurred hidden-user avatar.
        this.iconOptions = CommonUtils.withBitmapCache(new DisplayImageOptions.Builder(), android.graphics.Bitmap.Config.RGB_565, true, true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        JsonParser parser = new JsonParser();
        this.vipImages = parser.getVipImages();
        parser.getWealthImages();
        this.listener = listener;
        parser.loadConfig();
        this.wealthGrade = new WealthGrade();
        this.wealthImages = parser.getWealthImages();
        this.hostUserId = hostUserId;
        // 11dp in pixels. For example, at density 3 this is 33px.
        this.topMarginPx = AppUtils.dpToPx(context, 11.0f);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return this.users == null ? 0 : this.users.size();
    }

    @Override
    public Object getItem(int position) {
        return this.users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever rows shift.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View view2;
        ViewHolder holder;
        // The views are inflated and looked up once per new row. Recycled rows get their holder
        // back from the view tag.
        if (view == null) {
            holder = new LiveUserListAdapter.ViewHolder();
            view2 = LayoutInflater.from(this.context).inflate(R.layout.fragment_live_userlist_haoqi_order_new, null);
            holder.llIcon = view2.findViewById(R.id.ll_icon);
            holder.rootLayout = view2.findViewById(R.id.layout_root);
            holder.headerImage = view2.findViewById(R.id.live_user_header);
            holder.visitorImage = view2.findViewById(R.id.visitImageView);
            holder.pkSelectedImage = view2.findViewById(R.id.iv_pk_selected);
            // This is set once per inflation. The shared listener's id check never matches this
            // view, so clicks here are ignored.
            holder.pkSelectedImage.setOnClickListener(this.applyClickListener);
            holder.nameText = view2.findViewById(R.id.tv_user_name);
            holder.genderLayout = view2.findViewById(R.id.rl_user_sex);
            holder.ageText = view2.findViewById(R.id.tv_user_age);
            holder.roleText = view2.findViewById(R.id.tv_user_role);
            holder.pkDescText = view2.findViewById(R.id.tv_pk_desc);
            holder.carImage = view2.findViewById(R.id.img_car);
            holder.rankImage = view2.findViewById(R.id.img_rankstate);
            holder.topImage = view2.findViewById(R.id.img_head_top);
            holder.scoreImage = view2.findViewById(R.id.img_jifen);
            holder.levelImage = view2.findViewById(R.id.img_level);
            holder.richImage = view2.findViewById(R.id.img_tuhao);
            holder.goldImage = view2.findViewById(R.id.img_glod);
            holder.nobleText = view2.findViewById(R.id.img_noble);
            holder.maskImage = view2.findViewById(R.id.img_head_mask);
            holder.offerText = view2.findViewById(R.id.tv_offer_value);
            holder.orderText = view2.findViewById(R.id.tv_order_id);
            holder.deleteButton = view2.findViewById(R.id.btn_del);
            holder.applyButton = view2.findViewById(R.id.tv_applymic_ok);
            view2.setTag(holder);
        } else {
            holder = (LiveUserListAdapter.ViewHolder)view.getTag();
            view2 = view;
        }

        // A recycled row keeps the previous user's state, so every conditional widget is hidden
        // first and each later branch shows what it needs. llIcon is restored because a hidden
        // ranking row sets it to INVISIBLE.
        holder.pkSelectedImage.setVisibility(8);
        holder.orderText.setVisibility(8);
        holder.deleteButton.setVisibility(8);
        holder.maskImage.setVisibility(8);
        holder.applyButton.setVisibility(8);
        holder.pkDescText.setVisibility(8);
        holder.pkSelectedImage.setVisibility(8);
        holder.llIcon.setVisibility(View.VISIBLE);
        final LiveUsersEntity entity = (LiveUsersEntity)this.getItem(position);
        // The image callbacks below compare against this tag to detect that the view has been
        // rebound.
        holder.headerImage.setTag(entity);
        if (entity != null) {
            if (StringUtils.isNotEmpty(entity.getAvatar())) {
                if (this.listType == 1) {
                    // A hidden ranking entry still shows its real avatar to the user it belongs
                    // to, with a stealth mask on top. Every other viewer sees a mystery mask over
                    // a blurred image.
                    if (entity.getRanking_invisible().equals("1")) {
                        if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(entity.getUserid())) {
                            holder.maskImage.setVisibility(0);
                            holder.maskImage.setImageResource(R.drawable.stealth_icon);
                            ImageLoader.getInstance().displayImage(entity.getAvatar(), holder.headerImage, this.avatarOptions);
                        } else {
                            holder.maskImage.setVisibility(0);
                            holder.maskImage.setImageResource(R.drawable.noble_mysterious_icon);
                            // Hidden users are shown with a blurred, rounded avatar
                            ImageLoader.getInstance().cancelDisplayTask(holder.headerImage);
                            // The placeholder stays up until the blur is ready. Cancelling first
                            // stops an earlier displayImage on this view from overwriting it.
                            holder.headerImage.setImageResource(R.drawable.ms_common_def_header);
                            ImageLoader.getInstance().loadImage(entity.getAvatar(), this.iconOptions, new ImageLoadingListener() {
                                public void onLoadingCancelled(String imageUri, View view) {
                                    // If the view now carries another entity, the result is
                                    // dropped, so a late load cannot paint the wrong row.
                                    if (holder.headerImage.getTag() == entity) {
                                        holder.headerImage.setImageResource(R.drawable.ms_common_def_header);
                                    }
                                }

                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    if (holder.headerImage.getTag() == entity) {
                                        // loadImage skips the circle displayer, so the bitmap is
                                        // blurred with radius 70 and then rounded here by hand.
                                        holder.headerImage.setImageBitmap(ImageUtils.toRoundBitmap2(ImageUtils.fastBlur(loadedImage, 70)));
                                    }
                                }

                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    if (holder.headerImage.getTag() == entity) {
                                        holder.headerImage.setImageResource(R.drawable.ms_common_def_header);
                                    }
                                }

                                public void onLoadingStarted(String imageUri, View view) {
                                }
                            });
                        }
                    } else {
                        ImageLoader.getInstance().displayImage(entity.getAvatar(), holder.headerImage, this.avatarOptions);
                    }
                } else {
                    ImageLoader.getInstance().displayImage(entity.getAvatar(), holder.headerImage, this.avatarOptions);
                }
            } else {
                // With no avatar URL, the default header is shown and nothing is loaded.
                holder.headerImage.setImageResource(R.drawable.ms_common_def_header);
            }

            if (this.listType == 1) {
                // Rank arrow: "up" and "down" pick their own icons, and any other non-empty status
                // shows the stable icon. An empty status hides the arrow.
                if (StringUtils.isNotEmpty(entity.getRanking_status())) {
                    if ("up".equals(entity.getRanking_status())) {
                        holder.rankImage.setBackgroundResource(R.drawable.live_list_up_icon);
                    } else if ("down".equals(entity.getRanking_status())) {
                        holder.rankImage.setBackgroundResource(R.drawable.live_list_down_icon);
                    } else {
                        holder.rankImage.setBackgroundResource(R.drawable.live_list_stable_icon);
                    }

                    holder.rankImage.setVisibility(0);
                } else {
                    holder.rankImage.setVisibility(8);
                }
            } else if (holder.carImage != null) {
                // The car icon shows only when the entity has a car with a picture. Clicking it
                // sends code 4, and the click listener is re-created on each bind.
                if (entity.getCar() != null && entity.getCar() != null && StringUtils.isNotEmpty(entity.getCar().getPic())) {
                    ImageLoader.getInstance().displayImage(entity.getCar().getPic(), holder.carImage, this.iconOptions);
                    holder.carImage.setVisibility(0);
                    holder.carImage.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            if (LiveUserListAdapter.this.listener != null) {
                                LiveUserListAdapter.this.listener.onEvent(4, entity);
                            }

                        }
                    });
                } else {
                    holder.carImage.setVisibility(8);
                }
            }
        }

        // A new listener on each bind captures this row's position and entity. Nothing happens
        // unless can_pk is 1. Then code 100 goes out with the position, except in type 2, and for
        // hidden ranking rows only when the row is the current user. In type 5 the same click also
        // stores the selection, invalidates the list so every visible radio image redraws, and
        // sends code 3.
        holder.rootLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (1 != entity.getCan_pk()) {
                    return;
                }

                if (LiveUserListAdapter.this.listener != null && LiveUserListAdapter.this.listType != 2) {
                    if (LiveUserListAdapter.this.listType == 1) {
                        if (entity.getRanking_invisible().equals("1")) {
                            if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(entity.getUserid())) {
                                LiveUserListAdapter.this.listener.onEventDetail(100, entity, position, 0);
                            }
                        } else {
                            LiveUserListAdapter.this.listener.onEventDetail(100, entity, position, 0);
                        }
                    } else {
                        LiveUserListAdapter.this.listener.onEventDetail(100, entity, position, 0);
                    }
                }

                if (LiveUserListAdapter.this.listType == 5) {
                    LiveUserListAdapter.selectedUserId = entity.getUserid();
                    LiveUserListAdapter.this.notifyDataSetInvalidated();
                    if (LiveUserListAdapter.this.listener != null) {
                        LiveUserListAdapter.this.listener.onEvent(3, entity);
                    }
                }

            }
        });
        // In the ranking list names are white (-1). A hidden user seen by someone else shows a
        // fixed label in purple, and their icon row is made invisible but keeps its space. All
        // other lists use black.
        if (this.listType == 1) {
            if (entity.getRanking_invisible().equals("1")) {
                if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(entity.getUserid())) {
                    holder.nameText.setText(entity.getNickname());
                    holder.nameText.setTextColor(-1);
                } else {
                    holder.llIcon.setVisibility(View.INVISIBLE);
                    holder.nameText.setText("神秘人");
                    holder.nameText.setTextColor(Color.parseColor("#b785ea"));
                }
            } else {
                holder.nameText.setText(entity.getNickname());
                holder.nameText.setTextColor(-1);
            }
        } else {
            holder.nameText.setText(entity.getNickname());
            holder.nameText.setTextColor(android.graphics.Color.BLACK);
        }

        holder.ageText.setText(entity.getAge());
        // Gender "1" and "2" pick male and female icons, and "3" clears the background. An empty
        // value or "0" leaves the layout untouched.
        if (StringUtils.isNotEmpty(entity.getGender()) && !"0".equals(entity.getGender())) {
            if (entity.getGender().equals("1")) {
                holder.genderLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
            } else if (entity.getGender().equals("2")) {
                holder.genderLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
            } else if (entity.getGender().equals("3")) {
                holder.genderLayout.setBackgroundDrawable(null);
            }
        }

        // The score icon shows only when the entity has that object with a non-empty level other
        // than "0".
        if (entity.getXingguang() != null && StringUtils.isNotEmpty(entity.getXingguang().getLevel()) && !"0".equals(entity.getXingguang().getLevel())) {
            ImageLoader.getInstance().displayImage(entity.getXingguang().getIcon(), holder.scoreImage, this.iconOptions);
            holder.scoreImage.setVisibility(0);
        } else {
            holder.scoreImage.setVisibility(8);
        }

        if (!StringUtils.isEmpty(entity.getViplevel()) && !entity.getViplevel().equals("0") && this.vipImages != null && this.vipImages.get(entity.getViplevel()) != null && !StringUtils.isEmpty(this.vipImages.get(entity.getViplevel()).getImg_list())) {
            holder.levelImage.setVisibility(8);
        } else {
            holder.levelImage.setImageBitmap((Bitmap)null);
            holder.levelImage.setVisibility(8);
        }

        // The rich icon comes from wealthGrade's URL for the honor value and is hidden when no URL
        // maps. With no honor, the bitmap is also cleared so a recycled row does not hold the
        // previous user's icon.
        if (StringUtils.isNotEmpty(entity.getTuhao_honor()) && !entity.getTuhao_honor().equals("0")) {
            if (StringUtils.isNotEmpty(this.wealthGrade.getWealthUrl(entity.getTuhao_honor()))) {
                holder.richImage.setVisibility(0);
                ImageLoader.getInstance().displayImage(this.wealthGrade.getWealthUrl(entity.getTuhao_honor()), holder.richImage, DisplayOptions.rgb565Options);
            } else {
                holder.richImage.setVisibility(8);
            }
        } else {
            holder.richImage.setImageBitmap((Bitmap)null);
            holder.richImage.setVisibility(8);
        }

        if (!StringUtils.isEmpty(entity.getGoldlevel()) && !entity.getGoldlevel().equals("0") && this.wealthImages != null) {
            holder.goldImage.setVisibility(8);
        } else {
            holder.goldImage.setImageBitmap((Bitmap)null);
            holder.goldImage.setVisibility(8);
        }

        // The noble badge is set entirely by the shared helper from the nobility level.
        com.obdario.common.util.CommonUtils.setNobilityBackIcon(holder.nobleText, entity.getNobility_level());
        // The gift gold value is shown as text and hidden when empty.
        if (StringUtils.isNotEmpty(entity.getGiftgold())) {
            holder.offerText.setText(entity.getGiftgold());
            holder.offerText.setVisibility(0);
        } else {
            holder.offerText.setVisibility(8);
        }

        ImageView visitorImageView;
        // The visitor badge exists only outside the ranking list, and only positions 0 to 2 can
        // show it, when isvisitant is "1".
        if (this.listType != 1 && (visitorImageView = holder.visitorImage) != null) {
            if (position < 3) {
                if (StringUtils.isNotEmpty(entity.getIsvisitant()) && "1".equals(entity.getIsvisitant())) {
                    holder.visitorImage.setBackgroundResource(R.drawable.live_top_guests_head);
                    holder.visitorImage.setVisibility(0);
                } else {
                    holder.visitorImage.setVisibility(8);
                }
            } else {
                visitorImageView.setVisibility(8);
            }
        }

        // The role label is shown only when a role name exists.
        if (StringUtils.isNotEmpty(entity.getRolename())) {
            holder.roleText.setVisibility(0);
            holder.roleText.setText(entity.getRolename());
        } else {
            holder.roleText.setVisibility(8);
        }

        // Type-specific controls follow. The ranking list takes the last branch.
        if (this.listType != 1) {
            if (this.listType == 2) {
                // Type 2 shows delete, which sends code 101 with the row position.
                holder.deleteButton.setVisibility(0);
                holder.deleteButton.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (LiveUserListAdapter.this.listener != null) {
                            LiveUserListAdapter.this.listener.onEventDetail(101, entity, position, 0);
                        }

                    }
                });
            } else if (this.listType == 3) {
                // In type 3, rows with can_pk 1 show the apply button, and the others show the
                // description text instead.
                if (1 == entity.getCan_pk()) {
                    holder.applyButton.setVisibility(0);
                } else {
                    holder.pkDescText.setVisibility(0);
                }

                // For status 0 the label depends on the viewer: one label for the host, another
                // for the applicant, and a third with no background for anyone else. This mirrors
                // the two cases the shared click listener acts on. Any other status shows a fixed
                // label in the default text colour.
                if (entity.getStatus() == 0) {
                    if (CommonUtils.isCurrentUserK(this.hostUserId)) {
                        holder.applyButton.setBackgroundResource(R.drawable.applymic_ok_bg);
                        holder.applyButton.setText("同意");
                        CommonUtils.setTextColorRes(this.context, R.color.defaultcolor, holder.applyButton);
                    } else if (CommonUtils.isCurrentUserK(entity.getUserid())) {
                        holder.applyButton.setBackgroundResource(R.drawable.applymic_ok_bg);
                        holder.applyButton.setText("取消");
                        CommonUtils.setTextColorRes(this.context, R.color.defaultcolor, holder.applyButton);
                    } else {
                        holder.applyButton.setBackgroundResource(0);
                        holder.applyButton.setText("申请中");
                        CommonUtils.setTextColorRes(this.context, R.color.defaultcolor, holder.applyButton);
                    }
                } else {
                    holder.applyButton.setBackgroundResource((int)0);
                    holder.applyButton.setText("连麦中");
                    CommonUtils.setTextColorRes(this.context, R.color.default_textcolor, holder.applyButton);
                }

                // The shared listener reads this tag to find the clicked entity.
                holder.applyButton.setTag(entity);
                holder.applyButton.setOnClickListener(this.applyClickListener);
            } else if (this.listType == 5) {
                // In type 5, selectable rows show the radio image and the others show the
                // description text.
                if (1 == entity.getCan_pk()) {
                    holder.pkSelectedImage.setVisibility(0);
                } else {
                    holder.pkDescText.setVisibility(0);
                }

                // A row is checked when its user id equals the shared selectedUserId. With the
                // starting value "1", a user whose id is "1" appears checked before any click.
                if (selectedUserId.equals(entity.getUserid())) {
                    holder.pkSelectedImage.setImageResource(R.drawable.ms_round_xz);
                } else {
                    holder.pkSelectedImage.setImageResource(R.drawable.ms_round_wx);
                }

                // This overrides the black name colour set earlier for non-ranking lists.
                CommonUtils.setTextColorRes(this.context, R.color.white, holder.nameText);
            }
        } else if (position < 2) {
            holder.topImage.setVisibility(0);
            holder.orderText.setVisibility(8);
            if (position == 0) {
                holder.topImage.setBackgroundResource(R.drawable.live_list_two_img);
            } else {
                holder.topImage.setBackgroundResource(R.drawable.live_list_three_img);
            }

            android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams)holder.headerImage.getLayoutParams();
            layoutParams.topMargin = this.topMarginPx;
            holder.headerImage.setLayoutParams(layoutParams);
        } else {
            holder.topImage.setVisibility(8);
            android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams)holder.headerImage.getLayoutParams();
            // Other ranking rows use 4/11 of the full margin with integer division. For example,
            // 33px becomes 33*4/11 = 12px.
            layoutParams.topMargin = this.topMarginPx * 4 / 11;
            holder.headerImage.setLayoutParams(layoutParams);
            // Positions 2 to 8 show position plus 2, so position 2 reads "No.4" and position 8
            // reads "No.10". Position 9 and later get no label.
            if (position < 9) {
                holder.orderText.setVisibility(0);
                holder.orderText.setText(CommonUtils.newBuilderOne("No.").append(position + 2).toString());
            } else {
                holder.orderText.setVisibility(8);
                holder.topImage.setVisibility(8);
            }
        }

        return view2;
    }

    /**
     * A null or empty list is ignored. This method does not notify the list view, so callers must
     * call notifyDataSetChanged to redraw.
     */
    public void addUsers(List<LiveUsersEntity> users) {
        if (users != null && users.size() > 0) {
            this.users.addAll(users);
        }

    }

    /**
     * Replaces the contents of the shared list in place. Null is ignored and an empty list clears
     * every row. It does not notify the list view.
     */
    public void setUsers(List<LiveUsersEntity> users) {
        if (users != null) {
            this.users.clear();
            this.users.addAll(users);
        }

    }

    /**
     * Holds every view looked up for a row, so getView finds them once per inflation instead of on
     * every bind.
     */
    public class ViewHolder {
        public LinearLayout llIcon;
        public ImageView visitorImage;
        public TextView offerText;
        public RelativeLayout rootLayout;
        public ImageView headerImage;
        public TextView ageText;
        public RelativeLayout genderLayout;
        public TextView nameText;
        public ImageView carImage;
        public ImageView pkSelectedImage;
        public ImageView rankImage;
        public ImageView topImage;
        public ImageView scoreImage;
        public ImageView levelImage;
        public ImageView richImage;
        public ImageView goldImage;
        public TextView nobleText;
        public ImageView maskImage;
        public TextView pkDescText;
        public TextView roleText;
        public TextView applyButton;
        public TextView orderText;
        public Button deleteButton;
    }

    /**
     * Assigned in the constructor before any other setup, and shared by the apply button and pk
     * image of every row.
     */
    private OnClickListener applyClickListener;
}
