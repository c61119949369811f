/*
 * Fills the top-three block of a general user ranking. Each setter stores its RankingUser, shows
 * or hides a noble icon and a celebrity icon, caps the name width according to which icons are
 * visible, and then sets the name, description and avatar. initView, run by every constructor,
 * inflates rank_normal_header_view, loads the medal-id-to-icon map once, computes the column
 * budget and the icon sizes, binds the widgets and attaches the container click listeners. The
 * icon loaders must run before limitNameWidth, because limitNameWidth reads their visibility to
 * decide how much width the name gets.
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
import com.rensavio.android.sdk.log.Logger;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.common.util.CommonUtils;
import com.obdario.data.parser.JsonParser;
import com.obdario.ranking.entity.RankingUser;
import com.ms.rensavio.R;

import java.util.Map;

public class RankNormalHeaderView extends RelativeLayout {
    private Context context;
    private View rootView;
    private LinearLayout firstContainer;    //第一名的容器

    private ImageView firstAvatar;         //第一名的头像
    private TextView firstName;            //第一名的名字
    private TextView firstDesc;            //第一名的描述
    private ImageView firstCelebrityIcon;       //第一名名人堂图标
    private ImageView firstNobleIcon;           //第一名贵族图标

    private RankingUser firstUser;

    private LinearLayout secondContainer;   //第二名的容器

    private ImageView secondAvatar;         //第二名的头像
    private TextView secondName;            //第二名的名字
    private TextView secondDesc;            //第二名的描述
    private ImageView secondCelebrityIcon;      //第二名名人堂图标
    private ImageView secondNobleIcon;          //第二名贵族图标

    private RankingUser secondUser;

    private LinearLayout thirdContainer;   //第三名的容器

    private ImageView thirdAvatar;         //第三名的头像
    private TextView thirdName;            //第三名的名字
    private TextView thirdDesc;            //第三名的描述
    private ImageView thirdCelebrityIcon;      //第三名名人堂图标
    private ImageView thirdNobleIcon;          //第三名贵族图标

    private RankingUser thirdUser;

    /**
     * Filled once in initView through JsonParser; loadCelebrityIcon looks up the first medal id in
     * it.
     */
    private Map<String, String> medalIconMap = null;

    /**
     * Column budget read by limitNameWidth; the start value of 50 is replaced in initView, and
     * celebritySize stays 0 until initView reads its dimension resource.
     */
    private int maxWidth = 50;           //一个item的最大长度
    private int nobleSize = 66;
    private int celebritySize = 0;
    private int spacing = 30;

    public RankNormalHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public RankNormalHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RankNormalHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 设置第一名数据
     */
    public void setFirstData(RankingUser firstData) {
        // A null argument is ignored and the slot keeps its previous contents.
        if (firstData == null) {
            return;
        }

        // The icons are loaded before the width limit so that limitNameWidth sees their new
        // visibility; moving the limit ahead of them would size the name from the previous user's
        // icons.
        this.firstUser = firstData;
        //加载贵族图标
        loadNobleIcon(firstNobleIcon, firstData.getNobility_level());

        //加载名人堂图标
        loadCelebrityIcon(firstCelebrityIcon, firstData);

        //控制名字的长度
        limitNameWidth(firstName, firstNobleIcon, firstCelebrityIcon);
        //加载名字
        firstName.setText(firstData.getNickname());

        //加载描述
        firstDesc.setText(firstData.getDescription());

        //加载头像
        RensaVioImageLoader.getInstance().display(firstData.getAvatar(), firstAvatar);
    }

    /**
     * 设置第二名数据
     */
    public void setSecondData(RankingUser secondData) {
        if (secondData == null) {
            return;
        }

        // The steps match setFirstData except that the avatar is requested first; only the order
        // of the icon loads relative to limitNameWidth matters.
        this.secondUser = secondData;

        //加载头像
        RensaVioImageLoader.getInstance().display(secondData.getAvatar(), secondAvatar);

        //加载贵族图标
        loadNobleIcon(secondNobleIcon, secondData.getNobility_level());

        //加载名人堂图标
        loadCelebrityIcon(secondCelebrityIcon, secondData);

        //控制名字的长度
        limitNameWidth(secondName, secondNobleIcon, secondCelebrityIcon);
        //加载名字
        secondName.setText(secondData.getNickname());

        //加载描述
        secondDesc.setText(secondData.getDescription());
    }

    /**
     * 设置第三名数据
     */
    public void setThirdData(RankingUser thirdData) {
        if (thirdData == null) {
            return;
        }

        this.thirdUser = thirdData;

        //加载贵族图标
        loadNobleIcon(thirdNobleIcon, thirdData.getNobility_level());

        //加载名人堂图标
        loadCelebrityIcon(thirdCelebrityIcon, thirdData);

        //控制名字的长度
        limitNameWidth(thirdName, thirdNobleIcon, thirdCelebrityIcon);
        //加载名字
        thirdName.setText(thirdData.getNickname());

        //加载描述
        thirdDesc.setText(thirdData.getDescription());

        //加载头像
        RensaVioImageLoader.getInstance().display(thirdData.getAvatar(), thirdAvatar);
    }

    /**
     * 初始化View
     */
    private void initView(Context context) {
        this.context = context;
        rootView = inflate(this.context, R.layout.rank_normal_header_view, this);

        // Loaded once per view instance; every celebrity icon lookup uses this map.
        medalIconMap = new JsonParser().loadMedalIcons();

        //屏幕宽度
        int screenWidth = CollectionUtils.getScreenWidth(this.context);
        StringHelper.logInfoInt("screenWidth:", screenWidth, "RankNormalHeaderView");

        // Per-column budget: (screen width - dp2px(30)) / 3 - 10 with integer division. For
        // example, a 1080 screen where dp2px(30) returns 90 gives 320.
        maxWidth = ((screenWidth
                - CollectionUtils.dp2px(this.context, 30)) / 3)- 10;

        //勋章,贵族图标大小
        nobleSize = (int) context.getResources().getDimension(R.dimen.rank_nobile_size);
        celebritySize = (int) context.getResources().getDimension(R.dimen.rank_celebrity_size);
        spacing = CollectionUtils.dp2px(SdkConfig.appContext, 3);

        //第二名
        secondAvatar = rootView.findViewById(R.id.secondLeft);
        secondName = rootView.findViewById(R.id.secondName);
        secondDesc = rootView.findViewById(R.id.secondDesc);
        secondContainer = rootView.findViewById(R.id.layoutSecond);
        secondCelebrityIcon = rootView.findViewById(R.id.secondCelebrity);
        secondNobleIcon = rootView.findViewById(R.id.secondNoble);
        // Only the second name gets an early cap from the raw budget here; each setter later
        // replaces that cap through limitNameWidth.
        secondName.setMaxWidth(maxWidth);

        //第一名
        firstAvatar = rootView.findViewById(R.id.firstImage);
        firstName = rootView.findViewById(R.id.firstName);
        firstDesc = rootView.findViewById(R.id.firstDesc);
        firstCelebrityIcon = rootView.findViewById(R.id.firstCelebrity);
        firstNobleIcon = rootView.findViewById(R.id.firstNoble);
        firstContainer = rootView.findViewById(R.id.layoutFirst);

        //第三名
        thirdAvatar = rootView.findViewById(R.id.thirdImage);
        thirdName = rootView.findViewById(R.id.thirdName);
        thirdDesc = rootView.findViewById(R.id.thirdDesc);
        thirdNobleIcon = rootView.findViewById(R.id.thirdNoble);
        thirdCelebrityIcon = rootView.findViewById(R.id.thirdCelebrity);
        thirdContainer = rootView.findViewById(R.id.layoutThird);

        //点击第一名容器
        firstContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开第一名详情
                if (firstUser != null) {
                    // The user is read at click time, so a click before setFirstData does nothing.
                    openUserDetail(firstUser.getAvatar(), firstUser.getUserid());
                }
            }
        });

        //点击第二名容器
        secondContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开第二名详情
                if (secondUser != null) {
                    openUserDetail(secondUser.getAvatar(), secondUser.getUserid());
                }
            }
        });

        //点击第三名容器
        thirdContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开第三名详情
                if (thirdUser != null) {
                    openUserDetail(thirdUser.getAvatar(), thirdUser.getUserid());
                }
            }
        });
    }

    /**
     * 限制名字的长度
     */
    private void limitNameWidth(TextView view, ImageView noble, ImageView celebrity) {
        // Removes the width of each visible icon from the budget and then one spacing gap in
        // total. Because separate is assigned and not added to, two visible icons still cost only
        // one gap. With a 320 budget, a 60 noble icon, a 45 celebrity icon and a 9 gap: both icons
        // visible give 320 - 60 - 45 - 9 = 206, the noble icon alone gives 251, and no icons give
        // 320.
        int curWidth = maxWidth;
        int separate = 0;
        Logger.debugWithTag("RankNormalHeaderView", "secondMaxWidth 1:" + curWidth);
        //贵族
        if (noble.getVisibility() == VISIBLE) {
            curWidth = curWidth - nobleSize;
            separate = spacing;
        }
        Logger.debugWithTag("RankNormalHeaderView", "secondMaxWidth 2:" + curWidth);
        //名人堂
        if (celebrity.getVisibility() == VISIBLE) {
            curWidth = curWidth - celebritySize;
            separate = spacing;
        }

        //最终宽度
        int maxWidth = curWidth - separate;
        Logger.debugWithTag("RankNormalHeaderView", "secondMaxWidth3:" + maxWidth);
        // The value set here is the local maxWidth, which shadows the field of the same name, so
        // the column budget stored in the field stays the same for later calls.
        view.setMaxWidth(maxWidth);
    }

    /**
     * 加载贵族图标
     */
    private void loadNobleIcon(ImageView imageView, String value) {
        // CommonUtils resolves the raw nobility_level string into an image URL before the
        // emptiness check, so the icon is shown only when the resolved value is non-empty.
        // Otherwise the icon is set to GONE, and limitNameWidth then gives its width back to the
        // name.
        value = CommonUtils.resolveImageUrl(value);

        if (CollectionUtils.isNotEmpty(value)) {
            imageView.setVisibility(VISIBLE);
            RensaVioImageLoader.getInstance().display(value, imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载名人堂图标
     */
    private void loadCelebrityIcon(final ImageView imageView, RankingUser rankingUser) {
        if (CollectionUtils.isListNotEmpty(rankingUser.getMedal_id()) && CollectionUtils.isListNotEmpty(rankingUser.getMedal_id())) {
            // Only the first medal id is used; its icon URL is taken from medalIconMap and handed
            // to the loader as is. When the check fails, the icon is set to GONE instead.
            String iconKey = rankingUser.getMedal_id().get(0);
            String value = medalIconMap.get(iconKey);

            imageView.setVisibility(VISIBLE);
            RensaVioImageLoader.getInstance().display(value, imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 打开用户的详情页面
     */
    private void openUserDetail(String avatar, String userid) {
        // Uses the same route and extras as the paired ranking view: the user id under userid and
        // the avatar under KEY_USERINFODETAIL_AVATAR.
        ARouter.getInstance()
                .build("/app/UserInfoDetailActivity")
                .withString("userid", userid)
                .withString("KEY_USERINFODETAIL_AVATAR", avatar)
                .navigation();
    }
}
