/*
 * Shows a panel of avatar examples: a four-column grid of rejected examples and a four-column grid
 * of accepted examples, each backed by an Items list and a MultiTypeAdapter with
 * AvatarExampleBinder. The showType read from the styled attributes picks which of the two
 * inflated layouts becomes visible. The confirm buttons hide the view at once and call onConfirm.
 * The backdrop and cancel button slide the example container down by its own height, then hide the
 * view and call cancel. setUserGender rebuilds the rejected list and the sample photo in place for
 * the given gender.
 */
package com.obdario.view.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.text.CommonUtils;

import com.obdario.common.util.AppUtils;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.obdario.view.model.bean.AvatarExampleBean;
import com.obdario.view.model.binder.AvatarExampleBinder;
import com.ms.rensavio.R;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class AvatarExampleView extends FrameLayout implements View.OnClickListener {
    /**
     * At most one of these becomes visible, chosen by showType in the constructor; any value other
     * than 0 or 1 leaves both at their layout defaults.
     */
    private LinearLayout typeZeroLayout, typeOneLayout;
    private CheckBox checkBox;
    private ImageView photoView;
    private LinearLayout exampleContainer;
    private RelativeLayout exampleRelative;
    private TextView ensureView, ensureView1, cancelView;
    private RecyclerView errorRecycler, correctRecycler;
    private MultiTypeAdapter errorAdapter, correctAdapter;
    /**
     * The adapters hold these same lists, so setUserGender can clear and refill errorItems and
     * only needs notifyDataSetChanged, with no new adapter.
     */
    private Items correctItems = new Items();
    private Items errorItems = new Items();
    //只提供两种界面展示方式
    private int showType;
    /**
     * Starts as UserInfo.MAN and changes only through setUserGender, so the constructor's gender
     * check always runs with the MAN value.
     */
    private String gender = UserInfo.MAN;
    /**
     * May stay null; each callback site checks for null before calling it.
     */
    private AvatarExampleListener listener;

    /**
     * onConfirm fires right after a confirm button hides the view. cancel fires only when the
     * slide-down animation ends.
     */
    public interface AvatarExampleListener {
        void onConfirm();

        void cancel();
    }

    public AvatarExampleView(@NonNull Context context) {
        this(context, null);
    }

    public AvatarExampleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The styled attributes are read and recycled before inflating. Every later findViewById
     * depends on the inflate call having attached the layout to this view.
     */
    public AvatarExampleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.obdario.R.styleable.AvatarExampleView, defStyleAttr, 0);
        // Index 0 is the first attribute of the AvatarExampleView styleable; when it is absent the
        // default 0 selects the type-zero layout.
        showType = typedArray.getInteger(0, 0);
        typedArray.recycle();
        // Passing this as root attaches the inflated children directly to this FrameLayout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.avatar_example_view, this);
        typeZeroLayout = (LinearLayout) findViewById(R.id.ll_show_type0);
        typeOneLayout = (LinearLayout) findViewById(R.id.ll_show_type1);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        photoView = (ImageView) findViewById(R.id.imageViewPhoto);
        exampleContainer = (LinearLayout) findViewById(R.id.ll_example);
        // onClick has no case for ll_example, so a tap here does nothing; registering the listener
        // still makes the container clickable, so the tap is consumed here and never reaches a
        // clickable parent.
        exampleContainer.setOnClickListener(this);
        exampleRelative = (RelativeLayout) findViewById(R.id.rel_example);
        exampleRelative.setOnClickListener(this);
        ensureView = (TextView) findViewById(R.id.tv_ensure);
        ensureView.setOnClickListener(this);
        ensureView1 = (TextView) findViewById(R.id.tv_ensure1);
        ensureView1.setOnClickListener(this);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        errorRecycler = (RecyclerView) findViewById(R.id.recyclerView_error);
        // Adds a white vertical divider 10 dp thick, converted to pixels with
        // ApplicationBase.instance, between the grid's rows.
        errorRecycler.addItemDecoration(CommItemDecoration.vertical(errorRecycler.getContext(), getResources().getColor(R.color.white), AppUtils.dpToPx(ApplicationBase.instance, 10.0F)));
        // Four columns, so the four rejected examples added below fill exactly one row.
        errorRecycler.setLayoutManager(new GridLayoutManager(errorRecycler.getContext(), 4));
        errorAdapter = new MultiTypeAdapter(errorItems);
        errorAdapter.register(AvatarExampleBean.class, new AvatarExampleBinder());
        // gender still holds its initial UserInfo.MAN here, so this picks the male photo and male
        // rejected images until setUserGender is called.
        if (UserInfo.MAN.equals(gender)) {
            photoView.setImageResource(R.drawable.head_correct_male_img);
            CommonUtils.addAvatarExample(R.drawable.head_error_male1, 0, true, "不漏正脸", errorItems);
            CommonUtils.addAvatarExample(R.drawable.head_error_6, 0, true, "风景照", errorItems);
            CommonUtils.addAvatarExample(R.drawable.head_error_male3, 0, true, "遮挡住脸", errorItems);
            CommonUtils.addAvatarExample(R.drawable.head_error_male4, 0, true, "涉黄诱惑", errorItems);
        } else {
            CommonUtils.addAvatarExample(R.drawable.head_error_1, 0, true, "不漏正脸", errorItems);
            CommonUtils.addAvatarExample(R.drawable.head_error_6, 0, true, "风景照", errorItems);
            CommonUtils.addAvatarExample(R.drawable.head_error_4, 0, true, "遮挡住脸", errorItems);
            CommonUtils.addAvatarExample(R.drawable.head_error_8, 0, true, "涉黄诱惑", errorItems);
        }
        errorRecycler.setAdapter(errorAdapter);
        correctRecycler = (RecyclerView) findViewById(R.id.recyclerView_correct);
        correctRecycler.setLayoutManager(new GridLayoutManager(correctRecycler.getContext(), 4));
        correctAdapter = new MultiTypeAdapter(correctItems);
        correctAdapter.register(AvatarExampleBean.class, new AvatarExampleBinder());
        // The second argument is 1 for these accepted examples and 0 for the rejected ones above;
        // each call appends one bean to correctItems.
        CommonUtils.addAvatarExample(R.drawable.head_correct_1, 1, true, "头像示例", correctItems);
        CommonUtils.addAvatarExample(R.drawable.head_correct_2, 1, true, "头像示例", correctItems);
        CommonUtils.addAvatarExample(R.drawable.head_correct_3, 1, true, "头像示例", correctItems);
        CommonUtils.addAvatarExample(R.drawable.head_correct_4, 1, true, "头像示例", correctItems);
        correctRecycler.setAdapter(correctAdapter);
        // The listener gets this view, so check changes can reach back into this panel.
        checkBox.setOnCheckedChangeListener(new AvatarCheckListener(this));
        if (showType == 0) {
            typeZeroLayout.setVisibility(View.VISIBLE);
        } else if (showType == 1) {
            typeOneLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both confirm ids hide the view immediately without animation; rel_example and tv_cancel
        // go through the animated hide, which calls cancel when it ends.
        switch (v.getId()) {
            case R.id.rel_example:
                startHideAnimation();
                break;
            case R.id.tv_cancel:
                startHideAnimation();
                break;
            case R.id.tv_ensure:
                setVisibility(GONE);
                if (listener != null) listener.onConfirm();
                break;
            case R.id.tv_ensure1:
                setVisibility(GONE);
                if (listener != null) listener.onConfirm();
                break;
        }
    }

    public void setOnAvatarExampleListener(AvatarExampleListener listener) {
        this.listener = listener;
    }

    /**
     * errorItems is cleared and then refilled in place. Any value that is not UserInfo.MAN,
     * including null, takes the else branch, because MAN.equals(null) is false. Unlike the
     * constructor, both branches set the sample photo.
     */
    public void setUserGender(String gender) {
        this.gender = gender;
        errorItems.clear();
        if (UserInfo.MAN.equals(gender)) {
            photoView.setImageResource(R.drawable.head_correct_male_img);
            CommonUtils.addAvatarExample(R.drawable.head_error_male1, 0, true, "不漏正脸", errorItems);
            CommonUtils.addAvatarExample(R.drawable.head_error_6, 0, true, "风景照", errorItems);
            CommonUtils.addAvatarExample(R.drawable.head_error_male3, 0, true, "遮挡住脸", errorItems);
            CommonUtils.addAvatarExample(R.drawable.head_error_male4, 0, true, "涉黄诱惑", errorItems);
        } else {
            photoView.setImageResource(R.drawable.head_correct_img);
            CommonUtils.addAvatarExample(R.drawable.head_error_1, 0, true, "不漏正脸", errorItems);
            CommonUtils.addAvatarExample(R.drawable.head_error_6, 0, true, "风景照", errorItems);
            CommonUtils.addAvatarExample(R.drawable.head_error_4, 0, true, "遮挡住脸", errorItems);
            CommonUtils.addAvatarExample(R.drawable.head_error_8, 0, true, "涉黄诱惑", errorItems);
        }
        // The adapter still holds errorItems, so notifying it redraws the four new entries.
        errorAdapter.notifyDataSetChanged();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        exampleContainer.setTranslationY(0);
    }


    /**
     * Animates translationY from 0 to the container's current height over 300 ms. For example,
     * with a height of 600 px the default accelerate-decelerate curve gives 300 px at 150 ms. If
     * the container has not been laid out yet, the height is 0 and nothing moves before the view
     * is hidden.
     */
    private void startHideAnimation() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, exampleContainer.getHeight());
        valueAnimator.setDuration(300);
        valueAnimator.setTarget(exampleContainer);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                exampleContainer.setTranslationY(value);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Goes through the overridden setVisibility, so the translation is reset to 0 as
                // the view becomes GONE.
                AvatarExampleView.this.setVisibility(GONE);
                if (listener != null) listener.cancel();
            }
        });
        valueAnimator.start();
    }
}
