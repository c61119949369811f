/*
 * Chat title bar that can switch from a plain title to a friendship display: two user images, a
 * heart, a connecting line, and a value shown with a ℃ suffix. The constructor inflates the layout
 * and caches each child it looks up. Callers then call setHeartState, which either applies the
 * final layout at once or runs playEnterAnimation, and may pass a key to the nested
 * FriendlyChatAnimation. The getters and setters expose children directly, and a setter replaces
 * only the stored reference, never the view on screen.
 */
package com.rensavio.obdario.module.match.view.animation;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.android.core.utils.CollectionUtils;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.module.match.R;

public class ChatTitleBarAnimation extends RelativeLayout {
    private View rootView;

    /**
     * These four fields and textFriendValue have package visibility, unlike the other children, so
     * classes in this package can reach them without the getters.
     */
    ImageView imageHeart;
    ImageView imageLine;
    ImageView imageLeftUser;
    ImageView imageRightUser;
    private ImageView imageLeftReturn;
    private ImageView imageRightMore;
    private ImageView ivEntering;

    private RelativeLayout layoutHeart;
    private RelativeLayout layoutCenter;
    private RelativeLayout layoutLeftRight;

    private FrameLayout flEntering;

    TextView textFriendValue;
    private TextView textTitle;
    private TextView tvTitleDistance;
    private TextView newMessageCount;
    private TextView tvTitleFriendly;

    private FriendlyChatAnimation friendlyChatAnimation;

    public FrameLayout getFlEntering() {
        return flEntering;
    }

    public ImageView getImageHeart() {
        return imageHeart;
    }

    public ImageView getImageLeftReturn() {
        return imageLeftReturn;
    }

    public ImageView getImageLeftUser() {
        return imageLeftUser;
    }

    public ImageView getImageRightMore() {
        return imageRightMore;
    }

    public ImageView getImageRightUser() {
        return imageRightUser;
    }

    public ImageView getIvEntering() {
        return ivEntering;
    }

    public RelativeLayout getLayoutCenter() {
        return layoutCenter;
    }

    public RelativeLayout getLayoutHeart() {
        return layoutHeart;
    }

    public TextView getTextFriendValue() {
        return textFriendValue;
    }

    public TextView getTextTitle() {
        return textTitle;
    }


    /**
     * Returns newMessageCount, the view looked up by R.id.newMeaasgeCount.
     */
    public TextView getTextViewPoint() {
        return newMessageCount;
    }

    public TextView getTvTitleDistance() {
        return tvTitleDistance;
    }

    public TextView getTv_title_friendly() {
        return tvTitleFriendly;
    }

    public void setFlEntering(FrameLayout flEntering) {
        this.flEntering = flEntering;
    }

    public void setImageHeart(ImageView imageHeart) {
        this.imageHeart = imageHeart;
    }

    public void setImageLeftReturn(ImageView imageLeftReturn) {
        this.imageLeftReturn = imageLeftReturn;
    }

    public void setImageLeftUser(ImageView imageLeftUser) {
        this.imageLeftUser = imageLeftUser;
    }

    public void setImageRightMore(ImageView imageRightMore) {
        this.imageRightMore = imageRightMore;
    }

    public void setImageRightUser(ImageView imageRightUser) {
        this.imageRightUser = imageRightUser;
    }

    public void setIvEntering(ImageView ivEntering) {
        this.ivEntering = ivEntering;
    }

    public void setLayoutCenter(RelativeLayout layoutCenter) {
        this.layoutCenter = layoutCenter;
    }

    public void setTextFriendValue(TextView textFriendValue) {
        this.textFriendValue = textFriendValue;
    }

    public void setTextTitle(TextView textTitle) {
        this.textTitle = textTitle;
    }


    /**
     * Stores the view as newMessageCount; nothing is added to or removed from the layout.
     */
    public void setTextViewPoint(TextView textViewPoint) {
        this.newMessageCount = textViewPoint;
    }

    /**
     * Needs the constructor to have run first, since textTitle comes from the inflated layout.
     */
    public void setTitle(String title) {
        textTitle.setText(title);
    }

    public void setTv_title_friendly(TextView tv_title_friendly) {
        this.tvTitleFriendly = tv_title_friendly;
    }

    public ChatTitleBarAnimation(Context context) {
        this(context, null);
    }

    public ChatTitleBarAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * All constructors end here. The layout is inflated attached to this view, so each
     * findViewById searches this view's own children.
     */
    public ChatTitleBarAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        rootView = LayoutInflater.from(context).inflate(R.layout.match_aniamtion_titlebar, this, true);
        textTitle = (TextView) rootView.findViewById(R.id.textTitle);
        textFriendValue = (TextView) rootView.findViewById(R.id.textFriendValue);
        imageLeftReturn = (ImageView) rootView.findViewById(R.id.imageLeftReturn);
        imageRightMore = (ImageView) rootView.findViewById(R.id.imageRightMore);

        imageLeftUser = (ImageView) rootView.findViewById(R.id.imageLeftUser);
        imageRightUser = (ImageView) rootView.findViewById(R.id.imageRightUser);
        imageHeart = (ImageView) rootView.findViewById(R.id.imageHeart);

        layoutLeftRight = (RelativeLayout) rootView.findViewById(R.id.layoutLeftRight);
        layoutHeart = (RelativeLayout) rootView.findViewById(R.id.layoutHeart);
        tvTitleDistance = (TextView) rootView.findViewById(R.id.tv_title_distance);
        newMessageCount = (TextView) rootView.findViewById(R.id.newMeaasgeCount);
        tvTitleFriendly = (TextView) rootView.findViewById(R.id.tv_title_friendly);

        imageLine = (ImageView) rootView.findViewById(R.id.imageLine);
        layoutCenter = (RelativeLayout) rootView.findViewById(R.id.layoutCenter);
        flEntering = (FrameLayout) rootView.findViewById(R.id.fl_text_audio_entering);
        ivEntering = (ImageView) rootView.findViewById(R.id.iv_text_audio_entering);

        // setHeartState drives this nested view through playAnimation and showStaticImage.
        friendlyChatAnimation = (FriendlyChatAnimation) rootView.findViewById(R.id.friendlyChatAnimation);

    }

    /**
     * The static branch reproduces the end state of playEnterAnimation without motion. It shows
     * the heart layout, shows the value with ℃ appended, and shifts layoutLeftRight 7 dp down, the
     * same offset yAnim animates to.
     */
    private void showFriendValue(String friendValue, boolean animation,String imageUrl) {
        if (animation) {
            playEnterAnimation(friendValue,imageUrl);
        } else {
            layoutHeart.setVisibility(VISIBLE);
            textFriendValue.setVisibility(VISIBLE);
            textFriendValue.setText(friendValue + "℃");
            layoutLeftRight.setTranslationY(CollectionUtils.dp2px(SdkConfig.appContext, 7));
        }
    }

    /**
     * heart chooses the look. "0" shows the title and value. "1" shows the friendship layout,
     * animated or not. Any other value, null included, shows the static layout with heart and line
     * hidden and uses FriendlyChatAnimation. For example, heart "5" with animation true plays
     * frame set "5", while with animation false the image at imageUrl is shown.
     */
    public void setHeartState(String heart, String friendValue, String imageUrl, boolean animation) {

        // Putting the constant first in equals keeps a null heart from throwing here and sends it
        // on to the last branch.
        if ("0".equals(heart)) {

            textTitle.setVisibility(VISIBLE);
            textFriendValue.setVisibility(VISIBLE);

        } else if ("1".equals(heart)) {
            Logger.debugWithTag("ChatTitleBarAnimation", "头像出来，标题栏下移动画,animation:" + animation);
            showFriendValue(friendValue, animation,imageUrl);
            // In the animated case no static image is set here. imageUrl goes into
            // playEnterAnimation instead, where only the heart's listener receives it.
            if (!animation) {
                friendlyChatAnimation.showStaticImage(imageUrl);
            }

        } else {
            Logger.debugWithTag("ChatTitleBarAnimation", "没有下移动画");
            // Always takes the non-animated path here, so layoutLeftRight jumps straight to its
            // final 7 dp offset.
            showFriendValue(friendValue, false,imageUrl);
            textFriendValue.setVisibility(VISIBLE);
            textFriendValue.setText(friendValue + "℃");
            // INVISIBLE keeps the space of the heart and the line, so the views around them do not
            // shift.
            imageHeart.setVisibility(INVISIBLE);
            imageLine.setVisibility(INVISIBLE);
            friendlyChatAnimation.setVisibility(VISIBLE);
           if (animation && heart != null) {
               // heart is reused as the key for the frame set. A null value shows the static
               // image instead.
               friendlyChatAnimation.playAnimation(heart);
           } else {
               friendlyChatAnimation.showStaticImage(imageUrl);
           }

        }

    }

    /**
     * Runs five animations together, each lasting 1000 ms. The title shrinks to nothing,
     * layoutLeftRight slides 7 dp down, the heart and both user images grow from zero, and the
     * value fades in. The line then grows after a 1000 ms offset, so the whole entrance takes
     * about 2000 ms. fillAfter holds each view animation's end state after it finishes.
     */
    public void playEnterAnimation(String friendValue,String imageUrl) {

        //textTitle 收缩到看不到
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        // A view animation changes only how the title is drawn, not its bounds; fillAfter keeps it
        // drawn at scale zero.
        textTitle.startAnimation(scaleAnimation);

        //标题栏下移
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(layoutLeftRight, "translationY", CollectionUtils.dp2px(SdkConfig.appContext, 7));
        yAnim.setDuration(1000);
        // Unlike the view animations, this ObjectAnimator changes the translationY property
        // itself, so the row's actual position stays moved afterwards.
        yAnim.start();
        //显示中间心
        layoutHeart.setVisibility(VISIBLE);
        ScaleAnimation imageHeartAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        imageHeartAnimation.setDuration(1000);
        imageHeartAnimation.setFillAfter(true);
        // UrlLogListener receives this view and imageUrl; on the animated path this is the only
        // place imageUrl goes.
        imageHeartAnimation.setAnimationListener(new UrlLogListener(this,imageUrl));
        imageHeart.startAnimation(imageHeartAnimation);

        //左右头像，从小到大显示
        ScaleAnimation userAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        userAnimation.setDuration(1000);
        userAnimation.setFillAfter(true);
        // One animation object, and so one TwoViewShowListener, is shared by both user images.
        userAnimation.setAnimationListener(new TwoViewShowListener(this));
        imageLeftUser.startAnimation(userAnimation);
        imageRightUser.startAnimation(userAnimation);

        //数字出现
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        // The text is set before the fade, so the value appears as it becomes visible.
        textFriendValue.setText(friendValue + "℃");
        alphaAnimation.setAnimationListener(new TitleBarShowListener(this));
        // setAnimation, unlike startAnimation, only attaches the animation, which runs when the
        // view is next drawn.
        textFriendValue.setAnimation(alphaAnimation);

        //显示中间心
        layoutHeart.setVisibility(VISIBLE);

        //中间线 延迟1秒后从小到大显示
        ScaleAnimation lineTopAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        lineTopAnimation.setDuration(1000);
        // The 1000 ms offset makes the line grow only after the other 1000 ms animations have run.
        lineTopAnimation.setStartOffset(1000);
        lineTopAnimation.setFillAfter(true);
        lineTopAnimation.setAnimationListener(new HideLineListener(this));
        imageLine.setAnimation(lineTopAnimation);


    }
}
