/*
 * Shows a user's labels as wrapping chips inside a clickable row that opens user details. The
 * constructor inflates tags_view, wires the row's click to this view, and sets up a RecyclerView.
 * That RecyclerView uses a flow layout manager and a MultiTypeAdapter that renders plain String
 * items through LabelBinder. Callers drive the view with setLabels to replace its contents and
 * setShowLines to cap the wrapped rows. Clicks read a user id from the row's tag and forward it to
 * the hosting UserInfoDetailActivity.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.AppUtils;
import com.obdario.common.util.layout.FlowLayoutManager;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.binder.LabelBinder;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.activity.UserBaseInfoActivity;
import com.ms.rensavio.R;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class LabelsView extends FrameLayout implements View.OnClickListener{
    private Context context;
    private RelativeLayout tagsLayout;
    private NestedBaseRecyclerView recyclerView;
    /**
     * The same manager instance is given to the RecyclerView, so setShowLines takes effect on the
     * displayed list.
     */
    FlowLayoutManager layoutManager = new FlowLayoutManager();
    private MultiTypeAdapter adapter;
    private Items items = new Items();
    LabelBinder labelBinder;
    private boolean useRightButton; //是否使用右侧的箭头按钮
    private View dividerView;

    public LabelsView(@NonNull Context context) {
        this(context,null);
    }
    public LabelsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs, 0);
    }
    public LabelsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this view as the root attaches the layout, which is why the findViewById
        // calls below work on this view.
        LayoutInflater.from(context).inflate(R.layout.tags_view,this);
        tagsLayout = (RelativeLayout) findViewById(R.id.rel_tags);
        tagsLayout.setOnClickListener(this);
        dividerView = findViewById(R.id.view_divider);
        TextView tv_tag = (TextView) findViewById(R.id.tv_label_tag);
        ImageView iv_next = (ImageView) findViewById(R.id.iv_next);
        TextView tv_label = (TextView) findViewById(R.id.tv_label);
        recyclerView = (NestedBaseRecyclerView) findViewById(R.id.recyclerView);
        // Spacing between chips comes from two decorations, sized from 10 dp and 9 dp converted to
        // pixels.
        recyclerView.addItemDecoration(CommItemDecoration.vertical( ApplicationBase.instance, 0, AppUtils.dpToPx(ApplicationBase.instance, 10)));
        recyclerView.addItemDecoration(CommItemDecoration.horizontal( ApplicationBase.instance, 0, AppUtils.dpToPx(ApplicationBase.instance, 9)));
        recyclerView.setLayoutManager(layoutManager);
        // 设置适配器
        adapter = new MultiTypeAdapter(items);
        labelBinder = new LabelBinder();
        // Only String items have a binder, so setLabels must pass plain strings.
        adapter.register(String.class,labelBinder);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Positions the divider just above the bottom edge of the row once the row has a real height.
     * For example, a row height of 120 px gives a topMargin of 119.
     */
    private void getLayoutHeight(){
        ViewTreeObserver viewTreeObserver = tagsLayout.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int measuredHeight = tagsLayout.getHeight();
                // A zero height means layout has not finished yet, so the listener stays
                // registered and tries again on the next global layout.
                if (measuredHeight>0) {
                    // Unregistering the listener first keeps the margin change from retriggering
                    // this code on every later layout pass.
                    tagsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dividerView.getLayoutParams();
                    layoutParams.topMargin = measuredHeight-1;
                    dividerView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_tags:
                // The row's tag must already hold a String user id, or this cast throws.
                String userId = (String) tagsLayout.getTag();
                Intent intent = new Intent(context, UserBaseInfoActivity.class);
                // With useRightButton set, the activity's right-button action is used; otherwise
                // base info is opened. Neither path runs unless the context is a
                // UserInfoDetailActivity.
                if (useRightButton && null!=context && context instanceof UserInfoDetailActivity) {
                    ((UserInfoDetailActivity)context).rightBtnClick(userId);
                } else {
                    if (null!=context && context instanceof UserInfoDetailActivity) {
                        ((UserInfoDetailActivity) context).openUserBaseInfo(userId);
                    }
                }
                break;
        }

    }
    public void setShowLines(int maxLines){
        layoutManager.setMaxLines(maxLines);
    }
    /**
     * Replaces all labels rather than appending, then redraws the whole list; an empty list clears
     * the chips.
     */
    public void setLabels(List<String> labels){
        items.clear();
        items.addAll(labels);
        adapter.notifyDataSetChanged();
    }
}
