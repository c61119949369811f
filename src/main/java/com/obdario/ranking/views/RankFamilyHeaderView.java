/*
 * Fills the top-three block of a family ranking. Each of the three setters stores its
 * RankFamilyUser, writes the name and prestige text, loads the logo and level icon through
 * RensaVioImageLoader, then caps the name width. initView runs from every constructor: it inflates
 * rank_normal_header_view, computes the column width budget once from the screen width, binds the
 * widgets and attaches the container click listeners. Those listeners read the stored user fields
 * at click time, so a click before the matching setter does nothing, and a later setter call
 * changes the click target without any rebinding.
 */
package com.obdario.ranking.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.app.common.util.CollectionUtils;
import base.tools.helper.text.StringHelper;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.ranking.entity.RankFamilyUser;
import com.ms.rensavio.R;

/**
 * Each rank slot is a parallel set of fields (container, avatar, name, description, level icon,
 * stored user) that are all handled the same way, so a change to one slot usually has to be
 * mirrored in the other two.
 */
public class RankFamilyHeaderView extends RelativeLayout {
    private Context context;
    private View rootView;
    private LinearLayout firstContainer;    //第一名的容器

    private ImageView firstAvatar;          //第一名的头像
    private TextView firstName;             //第一名的名字
    private TextView firstDesc;             //第一名的描述
    private ImageView firstLevelIcon;       //第一名家族等级

    /**
     * Written only by setFirstData and read by the first container's click listener; it stays null
     * until non-null data arrives.
     */
    private RankFamilyUser firstUser;

    private LinearLayout secondContainer;   //第二名的容器

    private ImageView secondAvatar;         //第二名的头像
    private TextView secondName;            //第二名的名字
    private TextView secondDesc;            //第二名的描述
    private ImageView secondLevelIcon;      //第二名家族等级

    private RankFamilyUser secondUser;

    private LinearLayout thirdContainer;    //第三名的容器

    private ImageView thirdAvatar;          //第三名的头像
    private TextView thirdName;             //第三名的名字
    private TextView thirdDesc;             //第三名的描述
    private ImageView thirdLevelIcon;       //第三名家族等级

    private RankFamilyUser thirdUser;

    private int itemMaxWidth = 50;          //一个item的最大长度
    private int nobleSize = 66;
    private int spacing = 30;

    public RankFamilyHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public RankFamilyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RankFamilyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 设置第一名数据
     */
    public void setFirstData(RankFamilyUser firstData) {
        // A null argument leaves the previous user, texts and images in place rather than clearing
        // the slot.
        if (firstData == null) {
            return;
        }

        // Stored first, because the container's click listener reads this field and not the
        // displayed text.
        this.firstUser = firstData;

        //加载名字
        firstName.setText(firstData.getName());

        //加载描述
        firstDesc.setText(StringHelper.newBuilder("威望值：").append(firstData.getPrestige()).toString());

        //加载头像
        RensaVioImageLoader.getInstance().display(firstData.getLogo(), firstAvatar);

        //加载家族等级图标
        RensaVioImageLoader.getInstance().display(firstData.getLevel_icon(), firstLevelIcon);

        //控制名字的长度
        limitNameWidth(firstName, firstLevelIcon);
    }

    /**
     * 设置第二名数据
     */
    public void setSecondData(RankFamilyUser secondData) {
        if (secondData == null) {
            return;
        }

        this.secondUser = secondData;

        //加载名字
        secondName.setText(secondData.getName());

        //加载描述
        secondDesc.setText(StringHelper.newBuilder("威望值：").append(secondData.getPrestige()).toString());

        //加载头像
        RensaVioImageLoader.getInstance().display(secondData.getLogo(), secondAvatar);

        //加载家族等级图标
        RensaVioImageLoader.getInstance().display(secondData.getLevel_icon(), secondLevelIcon);

        //控制名字的长度
        limitNameWidth(secondName, secondLevelIcon);
    }

    /**
     * 设置第三名数据
     */
    public void setThirdData(RankFamilyUser thirdData) {
        if (thirdData == null) {
            return;
        }

        this.thirdUser = thirdData;

        //加载名字
        thirdName.setText(thirdData.getName());

        //加载描述
        thirdDesc.setText(StringHelper.newBuilder("威望值：").append(thirdData.getPrestige()).toString());

        //加载头像
        RensaVioImageLoader.getInstance().display(thirdData.getLogo(), thirdAvatar);

        //加载家族等级图标
        RensaVioImageLoader.getInstance().display(thirdData.getLevel_icon(), thirdLevelIcon);

        //控制名字的长度
        limitNameWidth(thirdName, thirdLevelIcon);
    }

    /**
     * 初始化View
     */
    private void initView(Context context) {
        this.context = context;
        // Passing this view as the parent attaches the layout's views as its children, and the
        // returned root is this view itself, so the findViewById calls below search the inflated
        // tree.
        rootView = inflate(this.context, R.layout.rank_normal_header_view, this);

        //屏幕宽度
        int screenWidth = CollectionUtils.getScreenWidth(this.context);
        // Column budget: the screen width minus dp2px(30), split three ways with integer division,
        // minus 10 more. For example, a 1080 screen where dp2px(30) returns 90 gives (1080 - 90) /
        // 3 - 10 = 320.
        itemMaxWidth = ((screenWidth
                - CollectionUtils.dp2px(this.context, 30)) / 3)- 10;

        //勋章,贵族图标大小
        nobleSize = (int) context.getResources().getDimension(R.dimen.rank_nobile_size);
        spacing = CollectionUtils.dp2px(SdkConfig.appContext, 3);

        //第二名
        secondAvatar = rootView.findViewById(R.id.secondLeft);
        secondName = rootView.findViewById(R.id.secondName);
        secondDesc = rootView.findViewById(R.id.secondDesc);
        secondLevelIcon = rootView.findViewById(R.id.secondLevel);
        secondContainer = rootView.findViewById(R.id.layoutSecond);
        // The level icons are made visible here and nothing in this class hides them, so
        // limitNameWidth takes its icon branch for every slot.
        secondLevelIcon.setVisibility(View.VISIBLE);

        //第一名
        firstAvatar = rootView.findViewById(R.id.firstImage);
        firstName = rootView.findViewById(R.id.firstName);
        firstDesc = rootView.findViewById(R.id.firstDesc);
        firstLevelIcon = rootView.findViewById(R.id.firstLevel);
        firstContainer = rootView.findViewById(R.id.layoutFirst);
        firstLevelIcon.setVisibility(View.VISIBLE);

        //第三名
        thirdAvatar = rootView.findViewById(R.id.thirdImage);
        thirdName = rootView.findViewById(R.id.thirdName);
        thirdDesc = rootView.findViewById(R.id.thirdDesc);
        thirdLevelIcon = rootView.findViewById(R.id.thirdLevel);
        thirdContainer = rootView.findViewById(R.id.layoutThird);
        thirdLevelIcon.setVisibility(View.VISIBLE);

        //点击第一名容器
        firstContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开第一名详情
                if (firstUser != null) {
                    // ARouter resolves the path to the family detail screen and passes the stored
                    // family's id under the key familyId; the id is read when the click happens.
                    ARouter.getInstance()
                            .build("/app/FamilyInfoDetailActivity")
                            .withString("familyId", firstUser.getId())
                            .navigation();
                }
            }
        });

        //点击第二名容器
        secondContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开第二名详情
                if (secondUser != null) {
                    ARouter.getInstance()
                            .build("/app/FamilyInfoDetailActivity")
                            .withString("familyId", secondUser.getId())
                            .navigation();
                }
            }
        });

        //点击第三名容器
        thirdContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开第三名详情
                if (thirdUser != null) {
                    ARouter.getInstance()
                            .build("/app/FamilyInfoDetailActivity")
                            .withString("familyId", thirdUser.getId())
                            .navigation();
                }
            }
        });
    }

    /**
     * 限制名字的长度
     */
    private void limitNameWidth(TextView view, ImageView imageView) {
        // Starts from the column budget set in initView; a visible icon removes its size plus one
        // spacing gap. With the 320 budget above, a 60 icon and a 9 gap give 320 - 60 - 9 = 251 as
        // the name's max width.
        int curWidth = itemMaxWidth;
        int separate = 0;
        //家族等级
        if (imageView.getVisibility() == VISIBLE) {
            curWidth = curWidth - nobleSize;
            separate = spacing;
        }

        //最终宽度
        int maxWidth = curWidth - separate;
        view.setMaxWidth(maxWidth);
    }
}
