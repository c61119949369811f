/*
 * Fills the top-three block of a paired ranking, in which each rank shows two people side by side.
 * The left side comes from the from_ fields of a RankingUser (from_nickname, from_avatar,
 * from_userid), and the right side comes from its plain fields. Each setter stores its RankingUser
 * and writes both names, the description and both avatars. initView, which every constructor
 * calls, inflates rank_love_header_view, binds the widgets and gives each avatar and each name a
 * click listener. These listeners read the stored user at click time and pass the matching avatar
 * and user id to openUserDetail, so a click before the slot's setter has run does nothing.
 */
package com.obdario.ranking.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.ranking.entity.RankingUser;
import com.ms.rensavio.R;

/**
 * The three slots share one pattern of fields (two avatars, two names, a description and the
 * stored user), so keep them in step when changing any one of them.
 */
public class RankLoveHeaderView extends RelativeLayout {
    private Context context;
    private View rootView;

    private ImageView firstLeftAvatar;     //第一名的左头像
    private ImageView firstRightAvatar;    //第一名的右头像

    private TextView firstName;            //第一名左边的名字
    private TextView firstNameRight;      //第一名右边的名字

    private TextView firstDesc;            //第一名的描述

    /**
     * Written only by setFirstData; all four first-place click listeners read it.
     */
    private RankingUser firstUser;         //第一名的数据

    private ImageView secondLeftAvatar;     //第二名的左头像
    private ImageView secondRightAvatar;    //第二名的右头像

    private TextView secondName;             //第二名左边的名字
    private TextView secondNameRight;      //第二名右边的名字

    private RankingUser secondUser;          //第二名的数据

    private TextView secondDesc;             //第二名的描述

    private ImageView thirdLeftAvatar;     //第三名的左头像
    private ImageView thirdRightAvatar;    //第三名的右头像

    private TextView thirdName;             //第三名左边的名字
    private TextView thirdNameRight;      //第三名右边的名字

    private RankingUser thirdUser;           //第三名的数据
    private TextView thirdDesc;             //第三名的描述

    /**
     * Every constructor calls initView, so the view is bound in the same way whether it is created
     * from code or from XML.
     */
    public RankLoveHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public RankLoveHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RankLoveHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 设置第一名数据
     */
    public void setFirstData(RankingUser firstData) {
        // A null argument is ignored and the slot keeps what it showed before; these setters offer
        // no way to clear a slot.
        if (firstData == null) {
            return;
        }

        this.firstUser = firstData;

        //加载名字
        firstName.setText(firstData.getFrom_nickname());
        // The right-hand name uses nickname, which pairs it with the right avatar loaded from
        // getAvatar below; the left name and the left avatar both use the from_ fields.
        firstNameRight.setText(firstData.getNickname());

        //加载描述
        firstDesc.setText(firstData.getDescription());

        //加载头像
        RensaVioImageLoader.getInstance().display(firstData.getFrom_avatar(), firstLeftAvatar);
        // Neither name gets a width cap in this view; only the texts and images are set.
        RensaVioImageLoader.getInstance().display(firstData.getAvatar(), firstRightAvatar);

    }

    /**
     * 设置第二名数据
     */
    public void setSecondData(RankingUser secondData) {
        if (secondData == null) {
            return;
        }

        this.secondUser = secondData;

        //加载名字
        secondName.setText(secondData.getFrom_nickname());
        secondNameRight.setText(secondData.getNickname());

        //加载描述
        secondDesc.setText(secondData.getDescription());

        //加载头像
        RensaVioImageLoader.getInstance().display(secondData.getFrom_avatar(), secondLeftAvatar);
        RensaVioImageLoader.getInstance().display(secondData.getAvatar(), secondRightAvatar);
    }

    /**
     * 设置第三名数据
     */
    public void setThirdData(RankingUser thirdData) {
        if (thirdData == null) {
            return;
        }

        this.thirdUser = thirdData;

        //加载名字
        thirdName.setText(thirdData.getFrom_nickname());
        thirdNameRight.setText(thirdData.getNickname());

        //加载描述
        thirdDesc.setText(thirdData.getDescription());

        //加载头像
        RensaVioImageLoader.getInstance().display(thirdData.getFrom_avatar(), thirdLeftAvatar);
        RensaVioImageLoader.getInstance().display(thirdData.getAvatar(), thirdRightAvatar);
    }

    /**
     * 初始化View
     */
    private void initView(Context context) {
        this.context = context;
        // Inflated with this view as the parent, so the returned root is this view and the lookups
        // below search the inflated layout.
        rootView = inflate(this.context, R.layout.rank_love_header_view, this);

        //第二名
        secondLeftAvatar = rootView.findViewById(R.id.secondLeft);
        secondRightAvatar = rootView.findViewById(R.id.secondRight);

        secondName = rootView.findViewById(R.id.secondName);
        secondNameRight = rootView.findViewById(R.id.secondNameRight);

        secondDesc = rootView.findViewById(R.id.secondDesc);

        //第一名
        firstLeftAvatar = rootView.findViewById(R.id.firstLeft);
        firstRightAvatar = rootView.findViewById(R.id.firstRight);

        firstName = rootView.findViewById(R.id.firstName);
        firstNameRight = rootView.findViewById(R.id.firstNameRight);

        firstDesc = rootView.findViewById(R.id.firstDesc);

        //第三名
        thirdLeftAvatar = rootView.findViewById(R.id.thirdLeft);
        thirdRightAvatar = rootView.findViewById(R.id.thirdRight);

        thirdName = rootView.findViewById(R.id.thirdName);
        thirdNameRight = rootView.findViewById(R.id.thirdNameRight);

        thirdDesc = rootView.findViewById(R.id.thirdDesc);


        //第一名的点击事件
        firstLeftAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //第一名的左边的头像
                if (firstUser != null) {
                    // The avatar URL is sent along with the id, so the detail screen receives the
                    // image under KEY_USERINFODETAIL_AVATAR as well as the user id.
                    openUserDetail(firstUser.getFrom_avatar(), firstUser.getFrom_userid());
                }

            }
        });
        firstRightAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //第一名的右边的头像
                if (firstUser != null) {
                    openUserDetail(firstUser.getAvatar(), firstUser.getUserid());
                }
            }
        });

        firstName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //第一名的左边的名字
                if (firstUser != null) {
                    openUserDetail(firstUser.getFrom_avatar(), firstUser.getFrom_userid());
                }
            }
        });
        firstNameRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //第一名右边的名字
                if (firstUser != null) {
                    openUserDetail(firstUser.getAvatar(), firstUser.getUserid());
                }
            }
        });

        //第二名的点击事件
        secondLeftAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //第二名的左边的头像
                if (secondUser != null) {
                    openUserDetail(secondUser.getFrom_avatar(), secondUser.getFrom_userid());
                }
            }
        });
        secondRightAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //第二名的右边的头像
                if (secondUser != null) {
                    openUserDetail(secondUser.getAvatar(), secondUser.getUserid());
                }
            }
        });

        secondName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //第二名的左边的名字
                if (secondUser != null) {
                    openUserDetail(secondUser.getFrom_avatar(), secondUser.getFrom_userid());
                }
            }
        });
        secondNameRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //第二名右边的名字
                if (secondUser != null) {
                    openUserDetail(secondUser.getAvatar(), secondUser.getUserid());
                }
            }
        });

        //第三名的点击事件
        thirdLeftAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //第三名的左边的头像
                if (null != thirdUser) {
                    // The null check is written the other way round for third place, but it
                    // behaves the same as in the other slots.
                    openUserDetail(thirdUser.getFrom_avatar(), thirdUser.getFrom_userid());
                }
            }
        });
        thirdRightAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //第三名的右边的头像
                if (null != thirdUser) {
                    openUserDetail(thirdUser.getAvatar(), thirdUser.getUserid());
                }
            }
        });

        thirdName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //第三名的左边的名字
                if (null != thirdUser) {
                    openUserDetail(thirdUser.getFrom_avatar(), thirdUser.getFrom_userid());
                }
            }
        });
        thirdNameRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //第三名右边的名字
                if (null != thirdUser) {
                    openUserDetail(thirdUser.getAvatar(), thirdUser.getUserid());
                }
            }
        });
    }

    /**
     * 打开用户的详情页面
     */
    private void openUserDetail(String avatar, String userid) {
        // Builds an ARouter request for the user detail path with two string extras, userid and
        // the avatar, and then navigates; the values are passed through unchecked.
        ARouter.getInstance()
                .build("/app/UserInfoDetailActivity")
                .withString("userid", userid)
                .withString("KEY_USERINFODETAIL_AVATAR", avatar)
                .navigation();
    }
}
