/*
 * Renders the head of the family list from a FamilyInfoMembers. The constructor inflates the
 * layout and binds null, so the view starts in the no-family state. setData rebuilds both the
 * family block and the title row. setFamilyMembers rebuilds only the family block and keeps the
 * current title selection. myFamily is shared state: bindData writes it and onClick reads it to
 * decide which detail page to open. Avatars and titles are built as views in code each time,
 * replacing the previous ones.
 */
package com.obdario.family.View;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.family.activity.FamilyCreateActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyInfoMembers;
import com.obdario.family.entity.FamilyMember;
import com.obdario.ranking.entity.RankingListType;

import java.util.List;

/**
 * Head of the family list: the user's own family (logo, name, level, member count) with some of
 * its members, or an entry to create a family when the user has none; below it the list types
 * (titles) to choose from. A tap on the family opens its detail page; a tap on a title tells the
 * callback (event 100, the RankingListType).
 */
public class FamilyListHeadView extends LinearLayout implements View.OnClickListener {

    /**
     * This caps the avatar row, so with 10 members only the first 6 get an ImageView.
     */
    private static final int MAX_MEMBERS = 6;

    private View myFamilyLayout;
    private ImageView logoImage;
    private TextView nameText;
    private ImageView levelImage;
    private TextView memberCountText;
    private TextView createText;
    private LinearLayout membersLayout;
    private LinearLayout titlesLayout;
    private EventCallback callback;
    /**
     * bindData sets this on every call and onClick reads it, so a tap acts on the family bound
     * last.
     */
    private FamilyInfo myFamily;

    public FamilyListHeadView(Context context) {
        this(context, null);
    }

    public FamilyListHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.family_list_head_view, this, true);
        myFamilyLayout = findViewById(R.id.ll_my_family);
        logoImage = (ImageView) findViewById(R.id.iv_family_logo);
        nameText = (TextView) findViewById(R.id.tv_family_name);
        levelImage = (ImageView) findViewById(R.id.iv_family_level);
        memberCountText = (TextView) findViewById(R.id.tv_family_member_count);
        createText = (TextView) findViewById(R.id.tv_create_family);
        membersLayout = (LinearLayout) findViewById(R.id.ll_family_members);
        titlesLayout = (LinearLayout) findViewById(R.id.ll_family_titles);
        myFamilyLayout.setOnClickListener(this);
        createText.setOnClickListener(this);
        // With null the create entry shows until real data arrives.
        bindData(null);
    }

    public void setCallback(EventCallback callback) {
        this.callback = callback;
    }

    /** Shows the user's family, its members and the list types. */
    public void setData(FamilyInfoMembers data) {
        bindData(data);
        // The title row is rebuilt only here. Null data clears and hides it.
        bindTitles(data == null ? null : data.getTitle());
    }

    /** Shows the user's family and its members. */
    public void setFamilyMembers(FamilyInfoMembers data) {
        // The title row and its selection are left as they are.
        bindData(data);
    }

    /** Shows the user's family and its members; without a family, the create entry. */
    public void bindData(FamilyInfoMembers data) {
        myFamily = data == null ? null : data.getMyfamily();
        // A family with a null or empty name counts as none, so the create entry shows even when
        // myFamily is set.
        boolean hasFamily = myFamily != null && !StringUtils.isNullString(myFamily.getName());
        myFamilyLayout.setVisibility(hasFamily ? VISIBLE : GONE);
        createText.setVisibility(hasFamily ? GONE : VISIBLE);
        // This clears before either early return, so old avatars never outlive a family that went
        // away.
        membersLayout.removeAllViews();
        if (!hasFamily) {
            membersLayout.setVisibility(GONE);
            return;
        }
        nameText.setText(myFamily.getName());
        // The count is wrapped in brackets, so 12 shows as (12).
        memberCountText.setText("(" + StringUtils.emptyIfNull(myFamily.getMembercount()) + ")");
        // Without a logo URL, nothing clears logoImage, so it keeps whatever it showed before.
        if (!StringUtils.isNullString(myFamily.getLogo())) {
            ImageLoader.getInstance().displayImage(myFamily.getLogo(), logoImage);
        }
        if (!StringUtils.isNullString(myFamily.getLevel_icon())) {
            levelImage.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(myFamily.getLevel_icon(), levelImage);
        } else {
            levelImage.setVisibility(GONE);
        }
        // Members come from data and not from myFamily.
        List<FamilyMember> members = data.getMember_list();
        if (members == null || members.isEmpty()) {
            membersLayout.setVisibility(GONE);
            return;
        }
        membersLayout.setVisibility(VISIBLE);
        // Sizes are in dp and turned into pixels by dp().
        int size = dp(36);
        for (int i = 0; i < members.size() && i < MAX_MEMBERS; i++) {
            ImageView avatar = new ImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = dp(8);
            avatar.setLayoutParams(params);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The default header shows first, and a loaded avatar replaces it. Members without an
            // avatar URL keep it.
            avatar.setImageResource(R.drawable.ms_common_def_header);
            if (!StringUtils.isNullString(members.get(i).getAvatar())) {
                ImageLoader.getInstance().displayImage(members.get(i).getAvatar(), avatar);
            }
            membersLayout.addView(avatar);
        }
    }

    private void bindTitles(List<RankingListType> titles) {
        // Clearing first stops repeated setData calls from stacking duplicate titles.
        titlesLayout.removeAllViews();
        if (titles == null || titles.isEmpty()) {
            titlesLayout.setVisibility(GONE);
            return;
        }
        titlesLayout.setVisibility(VISIBLE);
        for (final RankingListType type : titles) {
            TextView titleView = new TextView(getContext());
            // Width 0 with weight 1 gives each title an equal share, so 4 titles take a quarter
            // each.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            titleView.setLayoutParams(params);
            titleView.setGravity(android.view.Gravity.CENTER);
            titleView.setPadding(0, dp(8), 0, dp(8));
            titleView.setText(type.getTitle());
            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTitle(v);
                    if (callback != null) {
                        // Without a callback, a tap only moves the highlight.
                        callback.onEvent(100, type);
                    }
                }
            });
            titlesLayout.addView(titleView);
        }
        // Every rebuild highlights the first title but does not tell the callback.
        selectTitle(titlesLayout.getChildAt(0));
    }

    /**
     * Highlights only the given child and colours the rest as normal, so null leaves every title
     * unselected. The cast holds because bindTitles adds only TextViews.
     */
    private void selectTitle(View selected) {
        for (int i = 0; i < titlesLayout.getChildCount(); i++) {
            View child = titlesLayout.getChildAt(i);
            child.setSelected(child == selected);
            ((TextView) child).setTextColor(getResources().getColor(child == selected ? R.color.family_title_selected : R.color.family_title_normal));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_my_family) {
            // A family without an id makes the tap do nothing.
            if (myFamily != null && !StringUtils.isNullString(myFamily.getId())) {
                Intent intent = new Intent(getContext(), FamilyInfoDetailActivity.class);
                intent.putExtra("familyId", myFamily.getId());
                getContext().startActivity(intent);
            }
        } else if (v.getId() == R.id.tv_create_family) {
            // The create screen opens with no extras.
            getContext().startActivity(new Intent(getContext(), FamilyCreateActivity.class));
        }
    }

    private int dp(int value) {
        // The pixel value is cut to an int, so 8 dp at density 1.5 gives 12 px and 36 dp at 2.0
        // gives 72 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
