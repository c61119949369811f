/*
 * Shows one ranking list for a room: the room id and rank type come from the fragment arguments,
 * and a RankingPresenterImpl is created with this view and later delivered through setPresenter.
 * Loads go out with the shared pageOffset and pageSize. The refresh and load-more listeners and
 * onViewCreated trigger them, and the results return in showRankingUsers. On a first page, the
 * first entry fills a header (two avatars for the "love" type, otherwise one user with gender,
 * age, nobility, charm and wealth badges and a masked look for hidden users). The remaining
 * entries are appended to the RecyclerView list. Tapping a header avatar or a row opens a user
 * profile through ARouter, with hidden users only openable by themselves.
 */
package com.obdario.ranking.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.app.common.util.CollectionUtils;
import com.rensavio.android.sdk.image.AppImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.ranking.adapter.RankRoomAdapter;
import com.obdario.ranking.entity.RankingUserEntity;
import com.obdario.ranking.view.RankingListView;
import com.obdario.ranking.view.RankingPresenter;
import com.obdario.ranking.view.RankingPresenterImpl;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class BaseRankFragment extends BaseCommonFragment implements RankingListView {

    /**
     * Both values come from the arguments and stay null when the fragment was created without any.
     */
    private String roomId;
    /**
     * Compared against "love" to choose the header layout; the type passed back to
     * showRankingUsers decides the row types.
     */
    private String rankType;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RankRoomAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout layoutNoData;
    private LinearLayout layoutHeader;
    private LinearLayout layoutNameLove;
    private LinearLayout layoutInfo;
    private RelativeLayout layoutTopOne;
    private RelativeLayout layoutTopLove;

    ImageView imgHead;
    private ImageView imgHeadMask;
    private ImageView imgJifen;
    private ImageView imgTuhao;
    private ImageView imgRight;
    private ImageView imgLeft;

    private TextView tvUserNameFirst;
    private TextView tvUserNameSecond;

    private TextView tvUserName;
    private RelativeLayout rlUserSex;
    private TextView tvUserAge;

    private TextView tvOfferValue;
    private LinearLayout iconLayout;
    private TextView tvNoble;
    private View statusBarView;

    private RankingPresenter presenter;

    /**
     * Handed to RankRoomAdapter when it is created and only cleared or appended to afterwards,
     * never replaced; each change is followed by notifyDataSetChanged.
     */
    private List<RankingUserEntity> rankingUsers = new ArrayList<>();
    /**
     * Offset of the next page to request: set to 0 on refresh and increased by pageSize after each
     * non-empty page.
     */
    private int pageOffset = 0;
    private int pageSize = 20;

    /**
     * First entry of the most recent first page. It stays null until data arrives, and the header
     * click handlers return early while it is null.
     */
    private RankingUserEntity topEntity;

    /**
     * Both grade helpers turn a level string into a badge image URL for the header.
     */
    private WealthGrade wealthGrade = new WealthGrade();
    private CharmGrade charmGrade = new CharmGrade();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            roomId = getArguments().getString("KEY_ROOM_ID");
            rankType = getArguments().getString("KEY_TYPE");
        }
        // The new object is not kept here; the presenter field is only assigned in setPresenter,
        // and every later load casts that field to RankingPresenterImpl.
        new RankingPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and kept across view recreation, so the lookups, status
        // bar padding and listeners below are set up only once.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.ms_fragment_base_rank, container, false);

            recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
            layoutNoData = (LinearLayout) mRootView.findViewById(R.id.layout_list_nodata);
            layoutHeader = (LinearLayout) mRootView.findViewById(R.id.layout_list_header);
            refreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.smartRefreshLayout);
            statusBarView = mRootView.findViewById(R.id.statusBarTintView);
            layoutNameLove = (LinearLayout) mRootView.findViewById(R.id.layoutNameLove);
            layoutInfo = (LinearLayout) mRootView.findViewById(R.id.layoutInfo);
            layoutTopOne = (RelativeLayout) mRootView.findViewById(R.id.layoutTopOne);
            layoutTopLove = (RelativeLayout) mRootView.findViewById(R.id.layoutTopLove);
            tvUserNameFirst = (TextView) mRootView.findViewById(R.id.tv_user_name_first);
            tvUserNameSecond = (TextView) mRootView.findViewById(R.id.tv_user_name_second);
            imgRight = (ImageView) mRootView.findViewById(R.id.imageRight);
            imgLeft = (ImageView) mRootView.findViewById(R.id.imageLeft);

            imgHeadMask = (ImageView) mRootView.findViewById(R.id.img_head_mask);
            iconLayout = (LinearLayout) mRootView.findViewById(R.id.ll_icon);
            imgHead = (ImageView) mRootView.findViewById(R.id.img_head);
            tvUserName = (TextView) mRootView.findViewById(R.id.tv_user_name);
            rlUserSex = (RelativeLayout) mRootView.findViewById(R.id.rl_user_sex);
            tvUserAge = (TextView) mRootView.findViewById(R.id.tv_user_age);

            tvOfferValue = (TextView) mRootView.findViewById(R.id.tv_offer_value);

            imgJifen = (ImageView) mRootView.findViewById(R.id.img_jifen);
            tvNoble = (TextView) mRootView.findViewById(R.id.img_noble);
            imgTuhao = (ImageView) mRootView.findViewById(R.id.img_tuhao);

            // Adds the status bar height to the placeholder's declared height; running only on
            // first inflation keeps it from growing on every recreation.
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            params.height += AppUtils.getStatusBarHeight();
            statusBarView.setLayoutParams(params);

            if (adapter == null) {
                adapter = new RankRoomAdapter(rankingUsers);
            }

            recyclerView.setAdapter(adapter);

            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);

            // The row's left and right avatars open the profiles of the from and to users of that
            // entry, with no hidden-user check.
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Here adapter is the callback parameter, so the position indexes the
                    // adapter's current data.
                    RankingUserEntity entity = (RankingUserEntity) adapter.getData().get(position);
                    if (view.getId() == R.id.imageLeft) {
                        ARouter.getInstance().build("/app/UserInfoDetailActivity")
                                .withString("userid", entity.getFrom_userid())
                                .navigation();
                    } else if (view.getId() == R.id.imageRight) {
                        ARouter.getInstance().build("/app/UserInfoDetailActivity")
                                .withString("userid", entity.getTo_userid())
                                .navigation();
                    }
                }
            });

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    RankingUserEntity entity = (RankingUserEntity) adapter.getData().get(position);
                    // Rows tagged 1, which showRankingUsers gives every type except "tuhao" and
                    // "charm", ignore a tap on the row itself and only react to their avatar
                    // children.
                    if (entity.getItemType() != 1) {
                        // invisible users can only be opened by themselves
                        if ("1".equals(entity.getRanking_invisible()) &&
                                !ApplicationBase.isCurrentUser(entity.getUserid())) {
                            return;
                        }

                        ARouter.getInstance().build("/app/UserInfoDetailActivity")
                                .withString("userid", entity.getUserid())
                                .navigation();
                    }
                }
            });

            imgHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the header avatar follows the same hidden-user rule as the rows,
                    // using the header entry.
                    if (topEntity == null) {
                        return;
                    }
                    if ("1".equals(topEntity.getRanking_invisible()) &&
                            !ApplicationBase.isCurrentUser(topEntity.getUserid())) {
                        return;
                    }
                    ARouter.getInstance().build("/app/UserInfoDetailActivity")
                            .withString("userid", topEntity.getUserid())
                            .navigation();
                }
            });

            // The two "love" header avatars open the to and from users of the header entry without
            // any hidden-user check.
            imgRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topEntity == null) {
                        return;
                    }
                    ARouter.getInstance().build("/app/UserInfoDetailActivity")
                            .withString("userid", topEntity.getTo_userid())
                            .navigation();
                }
            });
            imgLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topEntity == null) {
                        return;
                    }
                    ARouter.getInstance().build("/app/UserInfoDetailActivity")
                            .withString("userid", topEntity.getFrom_userid())
                            .navigation();
                }
            });

            refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout layout) {
                    ((RankingPresenterImpl) presenter).loadRankingUsers(roomId, rankType, pageOffset, pageSize);
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout layout) {
                    // Resetting to 0 makes the reply count as a first page, so showRankingUsers
                    // replaces the list and the header.
                    pageOffset = 0;
                    ((RankingPresenterImpl) presenter).loadRankingUsers(roomId, rankType, pageOffset, pageSize);
                }
            });
        } else {
            // A view can only have one parent, so the cached root is detached from its old
            // container before the fragment returns it again.
            ViewGroup mViewGroup = (ViewGroup) mRootView.getParent();
            if (mViewGroup != null) {
                mViewGroup.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((RankingPresenterImpl) presenter).loadRankingUsers(roomId, rankType, pageOffset, pageSize);
        // Only rankType "love" swaps in the paired-name block and two-avatar header; any other
        // value, including null, gets the single-user header.
        if ("love".equals(rankType)) {
            layoutNameLove.setVisibility(View.VISIBLE);
            layoutInfo.setVisibility(View.GONE);
            layoutTopLove.setVisibility(View.VISIBLE);
            layoutTopOne.setVisibility(View.GONE);
        } else {
            layoutNameLove.setVisibility(View.GONE);
            layoutInfo.setVisibility(View.VISIBLE);
            layoutTopLove.setVisibility(View.GONE);
            layoutTopOne.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setNetCallback(NetResult result) {
        // Failed loads are passed to the base class's error handling; refresh and load-more
        // indicators are only stopped in showRankingUsers.
        handleErrorAction(result);
    }

    @Override
    public void showRankingUsers(String type, List<RankingUserEntity> list) {
        // Both indicators are stopped whichever gesture started the load, since the callback does
        // not say which one did.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Only a non-empty first page replaces content. Its first entry becomes the header and is
        // removed from the caller's list at the end of this block. An empty first page leaves the
        // old header and topEntity in place.
        if (pageOffset == 0 && CollectionUtils.isNotEmpty(list)) {
            rankingUsers.clear();
            RankingUserEntity entity = list.get(0);
            topEntity = entity;
            if ("love".equals(type)) {
                tvUserNameFirst.setText(entity.getFrom_nickname());
                tvUserNameSecond.setText(entity.getTo_nickname());
                AppImageLoader.getInstance().displayCircle(mContext, entity.getFrom_avatar(), imgLeft, R.drawable.common_def_image_header_circle);
                AppImageLoader.getInstance().displayCircle(mContext, entity.getTo_avatar(), imgRight, R.drawable.common_def_image_header_circle);

                tvOfferValue.setText(entity.getDesc());
            } else {
                // Name, gender, age and description below are only overwritten when present, so
                // missing values keep what an earlier refresh displayed.
                tvUserName.setText(TextUtils.isEmpty(entity.getNickname()) ? "" : entity.getNickname());
                tvUserName.setTextColor(Color.WHITE);
                if (!StringUtils.isEmpty(entity.getGender())) {
                    rlUserSex.setBackgroundResource(UserInfo.MAN.equals(entity.getGender()) ? R.drawable.ms_male_icon_small : R.drawable.ms_female_icon_small);
                }
                if (!StringUtils.isEmpty(entity.getAge())) {
                    tvUserAge.setText(entity.getAge());
                }

                //贵族标签
                CommonUtils.setNobilityBackIcon(tvNoble, entity.getNobility_level());

                // The charm badge shows only when the level is non-empty and charmGrade resolves
                // it to a non-empty URL; otherwise it is hidden.
                if (CollectionUtils.isNotEmptyString(entity.getCharm_level())) {
                    imgJifen.setVisibility(View.VISIBLE);
                    if (CollectionUtils.isNotEmptyString(charmGrade.getCharmUrl(entity.getCharm_level(), entity.getGender()))) {
                        AppImageLoader.getInstance()
                                .display(mContext, (Object) charmGrade.getCharmUrl(entity.getCharm_level(), entity.getGender()), imgJifen, AppImageLoader.defaultPlaceholder);
                    } else {
                        imgJifen.setVisibility(View.GONE);
                    }
                } else {
                    imgJifen.setVisibility(View.GONE);
                }

                // Wealth level "0" counts like an empty one; that branch also clears the bitmap so
                // an earlier badge image cannot reappear.
                if (!StringUtils.isEmpty(entity.getTuhao_level()) && !"0".equals(entity.getTuhao_level())) {
                    if (StringUtils.isNotEmpty(wealthGrade.getWealthUrl(entity.getTuhao_level()))) {
                        imgTuhao.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(entity.getTuhao_level()), imgTuhao, DisplayOptions.rgb565Options);
                    } else {
                        imgTuhao.setVisibility(View.GONE);
                    }
                } else {
                    imgTuhao.setImageBitmap(null);
                    imgTuhao.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(entity.getDesc())) {
                    tvOfferValue.setText(entity.getDesc());
                }
                //判断是否是隐身用户
                iconLayout.setVisibility(View.VISIBLE);
                // A hidden user sees their own avatar and name under the stealth mask. Everyone
                // else gets the mysterious mask, no badge row, a fixed placeholder name in a
                // purple color, and the avatar fetched through HeaderImageCallback instead of
                // displayCircle.
                if ("1".equals(entity.getRanking_invisible())) {
                    if (ApplicationBase.isCurrentUser(entity.getUserid())) {
                        imgHeadMask.setVisibility(View.VISIBLE);
                        imgHeadMask.setImageResource(R.drawable.stealth_icon);
                        AppImageLoader.getInstance().displayCircle(mContext, entity.getAvatar(), imgHead, R.drawable.common_def_image_header_circle);
                        tvUserName.setText(entity.getNickname());
                        tvUserName.setTextColor(Color.WHITE);
                    } else {
                        imgHeadMask.setVisibility(View.VISIBLE);
                        imgHeadMask.setImageResource(R.drawable.noble_mysterious_icon);
                        AppImageLoader.getInstance().downloadBitmap(entity.getAvatar(), new HeaderImageCallback(this));
                        iconLayout.setVisibility(View.GONE);
                        tvUserName.setText("神秘人");
                        tvUserName.setTextColor(Color.parseColor("#b785ea"));
                    }
                } else {
                    imgHeadMask.setVisibility(View.GONE);
                    AppImageLoader.getInstance().displayCircle(mContext, entity.getAvatar(), imgHead, R.drawable.common_def_image_header_circle);
                }
            }
            // The header entry is removed so it does not also appear as the first row. Example: a
            // first page of 20 yields one header and 19 rows.
            list.remove(0);
        }

        if (CollectionUtils.isNotEmpty(list)) {
            for (RankingUserEntity entity : list) {
                // Types "tuhao" and "charm" make rows of item type 0, which open a profile on tap;
                // every other type, "love" included, gives type 1.
                if ("tuhao".equals(type) || "charm".equals(type)) {
                    entity.setItemType(0);
                } else {
                    entity.setItemType(1);
                }
            }
            // The offset grows by the full pageSize even though the header entry was taken out.
            // For example, a first page of 20 moves it from 0 to 20, matching the server-side
            // count.
            pageOffset += pageSize;
            rankingUsers.addAll(list);
            refreshLayout.setEnableLoadMore(true);
        } else {
            // An empty page turns load-more off until a later page brings entries. A first page
            // holding only the header entry also lands here, leaving pageOffset at 0.
            refreshLayout.setEnableLoadMore(false);
        }

        // The empty-state view appears only when there are no rows and no header entry, so a
        // ranking with just one entry still shows its header.
        if (CollectionUtils.isNotEmpty(rankingUsers) || topEntity != null) {
            layoutNoData.setVisibility(View.GONE);
            layoutHeader.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            layoutNoData.setVisibility(View.VISIBLE);
            layoutHeader.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(RankingPresenter presenter) {
        // The only place the presenter field is assigned, so it must be called before any load is
        // triggered from onViewCreated or the refresh listeners.
        this.presenter = presenter;
    }
}
