/*
 * Builds one card of the discover screen from the discover_sub_view layout, with four sections: an
 * avatar with an optional red dot, a description, a family badge and a row of ranking avatars. The
 * setters only ever make their own section visible; the one child they set to GONE is the red dot.
 * hideSubViews sets all four sections to GONE, so a caller reusing this view should call it first,
 * then fill only the sections its data provides. Family data is read from the signed-in user held
 * by ApplicationBase, not from the bound item.
 */
package com.obdario.discover.view.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.text.CommonUtils;

import com.obdario.broadcast.DisplayOptions;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.model.bean.RanklistTop3Bean;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pkmmte.view.CircularImageView;

import java.util.List;

public class DiscoverSubView extends FrameLayout {

    /**
     * Used to create the ranking avatars at run time and to resolve their border colour.
     */
    private Context context;

    /**头像模块*/
    private FrameLayout avatarContainer;
    private CircularImageView avatarView;
    private ImageView redDotView;

    /**文字描述*/
    private TextView descView;

    /**家族信息*/
    private RelativeLayout familyLayout;
    /**
     * Shows the family name; bindFamilyInfo swaps its background drawable according to the family
     * level.
     */
    private TextView familyNameView;
    private ImageView familyGradeView;//所在家族等级

    /**排行榜top3用户列表*/
    private LinearLayout rankListLayout;

    public DiscoverSubView(@NonNull Context context) {
        this(context, null);
    }

    public DiscoverSubView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverSubView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout's children to this FrameLayout, so
        // every findViewById call below depends on running after it.
        LayoutInflater.from(context).inflate(R.layout.discover_sub_view, this);
        this.context = context;

        avatarContainer = (FrameLayout) findViewById(R.id.fl_avatar);
        avatarView = (CircularImageView) findViewById(R.id.civ_avatar);
        redDotView = (ImageView) findViewById(R.id.iv_red_dot);

        descView = (TextView) findViewById(R.id.tv_desc);

        familyLayout = (RelativeLayout) findViewById(R.id.rel_family);
        familyNameView = (TextView) findViewById(R.id.tv_family_name);
        familyGradeView = (ImageView) findViewById(R.id.iv_family_grade_small);

        rankListLayout = (LinearLayout) findViewById(R.id.ll_ranklist);
    }

    /**
     * 显示头像模块
     * @param data 头像及红点数据，为null时不做处理
     */
    public void setFl_avatarData(ConcernedDPInfoBean data){
        // A null argument leaves the section untouched, so after hideSubViews it stays hidden.
        if(data != null){//有数据时显示
            avatarContainer.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(data.getAvatar(),avatarView,DisplayOptions.rgb565Options);
            // The dot is set on every non-null call, so a dot from an earlier binding never
            // lingers.
            if(data.isShowRedDot()){
                //需要显示红点时显示小红点
                redDotView.setVisibility(VISIBLE);
            }else{
                redDotView.setVisibility(GONE);
            }
        }
    }

    /**
     * 排行榜top3列表
     * @param list 排行榜用户列表
     */
    public void setRankList(List<RanklistTop3Bean.RankDataBean.RankUserInfoBean> list){
        // Old avatars are removed first so repeated calls do not pile up views. With a null or
        // empty list the row is emptied, but its visibility is left as it was.
        rankListLayout.removeAllViews();
        if(list == null || list.size()<=0){
            return;
        }
        rankListLayout.setVisibility(VISIBLE);
        // Entries are added from last to first. For three entries, i = 0, 1, 2 reads index 2, 1,
        // 0, so the list's first entry is added last.
        for(int i=0; i<list.size(); i++) {
            //倒序显示
            int index = list.size() - 1 - i;
            if (index < 0) {
                return;
            }
            RanklistTop3Bean.RankDataBean.RankUserInfoBean top3Bean = list.get(index);
            // An entry with both a user id and a from-user id adds two bordered 33dp avatars, the
            // user's and then the from-user's. An entry with only a user id adds one avatar, and
            // an entry with no user id adds nothing.
            if (!TextUtils.isEmpty(top3Bean.getUserid()) && !TextUtils.isEmpty(top3Bean.getFrom_userid())) {
                CircularImageView imageView = new CircularImageView(context);
                imageView.setHasBorder(true);
                imageView.setBWidth(AppUtils.dpToPx(ApplicationBase.instance, 1.5f));
                imageView.setBColor(context.getResources().getColor(R.color.white));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(ApplicationBase.instance, 33),
                        AppUtils.dpToPx(ApplicationBase.instance, 33));
                // The first avatar added, taken from the list's last entry, has no right margin;
                // each later user avatar gets 10dp.
                params.rightMargin = (i == 0) ? 0 : AppUtils.dpToPx(ApplicationBase.instance, 10);
                imageView.setLayoutParams(params);

                ImageLoader.getInstance().displayImage(top3Bean.getAvatar(), imageView, DisplayOptions.rgb565Options);

                CircularImageView imageViewFrom = new CircularImageView(context);
                imageViewFrom.setHasBorder(true);
                imageViewFrom.setBWidth(AppUtils.dpToPx(ApplicationBase.instance, 1.5f));
                imageViewFrom.setBColor(context.getResources().getColor(R.color.white));

                LinearLayout.LayoutParams paramsFrom = new LinearLayout.LayoutParams(AppUtils.dpToPx(ApplicationBase.instance, 33),
                        AppUtils.dpToPx(ApplicationBase.instance, 33));
                // A negative 10dp right margin pulls the next view in the row 10dp to the left, so
                // it overlaps this from-user avatar.
                paramsFrom.rightMargin = AppUtils.dpToPx(ApplicationBase.instance, -10);
                imageViewFrom.setLayoutParams(paramsFrom);
                ImageLoader.getInstance().displayImage(top3Bean.getFrom_avatar(), imageViewFrom, DisplayOptions.rgb565Options);
                rankListLayout.addView(imageView);
                rankListLayout.addView(imageViewFrom);
            } else if (!TextUtils.isEmpty(top3Bean.getUserid())) {
                CircularImageView imageView = new CircularImageView(context);
                imageView.setHasBorder(true);
                imageView.setBWidth(AppUtils.dpToPx(ApplicationBase.instance, 1.5f));
                imageView.setBColor(context.getResources().getColor(R.color.white));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(ApplicationBase.instance, 33),
                        AppUtils.dpToPx(ApplicationBase.instance, 33));
                imageView.setLayoutParams(params);
                // The margin is set on the same params object the view already holds, and the view
                // joins the row only afterwards, so the margin applies. Every avatar after the
                // first gets -10dp, so single avatars overlap one another.
                params.rightMargin = (i == 0) ? 0 : AppUtils.dpToPx(ApplicationBase.instance, -10);

                ImageLoader.getInstance().displayImage(top3Bean.getAvatar(), imageView, DisplayOptions.rgb565Options);
                rankListLayout.addView(imageView);
            }
        }
    }

    /**
     * 设置描述文本(HTML)
     * @param desc 描述内容
     */
    public void setTv_desc(String desc){
        descView.setVisibility(VISIBLE);
        // The text is parsed as HTML, unlike the plain subtext that bindFamilyInfo sets.
        descView.setText(Html.fromHtml(desc));
    }

    /**
     * 隐藏各子view
     */
    public void hideSubViews(){
        //隐藏头像及红点
        avatarContainer.setVisibility(GONE);
        //隐藏描述
        descView.setVisibility(GONE);
        //隐藏家族信息
        familyLayout.setVisibility(GONE);
        //隐藏排行榜列表
        rankListLayout.setVisibility(GONE);
    }

    /**
     * 用户有家族时显示家族信息，否则显示描述信息
     * @param data 提供描述信息的数据，可为null
     */
    public void bindFamilyInfo(DiscoverBean.DiscoverDataBean data){
        // The family badge needs a signed-in user whose family has a non-empty id. Otherwise the
        // data's subtext is shown as plain text. If there is no subtext, neither section is made
        // visible.
        if ( ApplicationBase.getUserInfo() == null || ApplicationBase.getUserInfo().getFamily() == null || StringUtils.isNullString(ApplicationBase.getUserInfo().getFamily().getId()) ) {
            //家族信息为空时不显示家族信息UI，显示描述信息,描述信息为空时则不处理
            if(data != null && !TextUtils.isEmpty(data.getSubtext())){
                descView.setVisibility(VISIBLE);
                descView.setText(data.getSubtext());
            }
            // Returning here leaves familyLayout as it was, which is GONE after hideSubViews.
            return;
        }
        //显示家族信息
        familyLayout.setVisibility(VISIBLE);
        //家族等级小icon
        ImageLoader.getInstance().displayImage(
                CommonUtils.newBuilderOne("").append(ApplicationBase.getUserInfo().getFamily().getLevel_icon()).toString(),
                familyGradeView, DisplayOptions.roundedHeaderOptions4dp);
        //家族等级底色切换
        if (!StringUtils.isNullString(ApplicationBase.getUserInfo().getFamily().getLevel())) {
            // The level string is parsed with parseIntOrZero and mapped to a background drawable.
            // For example, level "6" gives 6, which is not below 5 but is below 7, so bg_5 is
            // used. "19" gives bg_19, and "25" gives bg_20.
            int grade = StringUtils.parseIntOrZero(ApplicationBase.getUserInfo().getFamily().getLevel());
            // Levels are grouped two at a time: 1–2 use bg_1, 3–4 use bg_3, and so on up to 17–18
            // with bg_17. Level 19 has its own drawable, and 20 or above shares bg_20.
            if (grade > 0 && grade < 3) {
                familyNameView.setBackgroundResource(R.drawable.ms_family_grade_bg_1);
            } else if (grade < 5) {
                familyNameView.setBackgroundResource(R.drawable.ms_family_grade_bg_3);
            } else if (grade < 7) {
                familyNameView.setBackgroundResource(R.drawable.ms_family_grade_bg_5);
            } else if (grade < 9) {
                familyNameView.setBackgroundResource(R.drawable.ms_family_grade_bg_7);
            } else if (grade < 11) {
                familyNameView.setBackgroundResource(R.drawable.ms_family_grade_bg_9);
            } else if (grade < 13) {
                familyNameView.setBackgroundResource(R.drawable.ms_family_grade_bg_11);
            } else if (grade < 15) {
                familyNameView.setBackgroundResource(R.drawable.ms_family_grade_bg_13);
            } else if (grade < 17) {
                familyNameView.setBackgroundResource(R.drawable.ms_family_grade_bg_15);
            } else if (grade < 19) {
                familyNameView.setBackgroundResource(R.drawable.ms_family_grade_bg_17);
            } else if (grade == 19) {
                familyNameView.setBackgroundResource(R.drawable.ms_family_grade_bg_19);
            } else if (grade >= 20) {
                familyNameView.setBackgroundResource(R.drawable.ms_family_grade_bg_20);
            }
        }
        //家族名
        if (StringUtils.isNotNullString (ApplicationBase.getUserInfo().getFamily().getName())) {
            // An empty family name skips setText, so the view keeps whatever text it showed
            // before.
            familyNameView.setText(ApplicationBase.getUserInfo().getFamily().getName());
        }
    }

}
