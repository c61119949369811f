/*
 * Custom RelativeLayout that inflates the friendly-match animation layout into itself and looks up
 * its step images, line-and-text views and three circle backgrounds. It then records where those
 * circles sit in the window. The constructor chain ends in the three-argument constructor, which
 * does all lookups and then calls getPosition. getPosition posts one runnable per circle, so the
 * coordinates are read later and stored in the position fields. A HeartAnimation can be attached
 * through the getter and setter; this class only stores it.
 */
package com.rensavio.obdario.module.match.view.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.obdario.module.match.R;
import com.rensavio.obdario.module.match.view.LineAndTextView;

import app.text.CommonUtils;
import com.rensavio.android.sdk.log.Logger;

public class MatchFriendlyAnimation extends RelativeLayout {

    /**
     * The three circle backgrounds whose window coordinates getPosition records.
     */
    private RelativeLayout circleBgOne, circleBgTwo, circleBgThree;

    private ImageView stepOneLightImage;
    private LineAndTextView lineTextOne, lineTextTwo, lineTextThree;
    private View rootView;

    private HeartAnimation heartAnimation;

    /**
     * Window coordinates of the top-left corner of each circle background, written by the
     * runnables in getPosition; until those run, the fields hold 0.
     */
    private float positionOneX, positionTwoX, positionThreeX;
    private float positionOneY, positionTwoY, positionThreeY;

    public HeartAnimation getHeartAnimation() {
        return heartAnimation;
    }

    public void setHeartAnimation(HeartAnimation heartAnimation) {
        this.heartAnimation = heartAnimation;
    }

    /**
     * Code-created instances pass null attributes and a 0 default style down the chain to the
     * three-argument constructor.
     */
    public MatchFriendlyAnimation(Context context) {
        this(context, null);
    }

    public MatchFriendlyAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchFriendlyAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With attachToRoot true, the inflated children are added to this layout and the returned
        // view is this layout itself, so rootView.findViewById searches this view's children.
        rootView = LayoutInflater.from(context).inflate(R.layout.match_view_animation_friendly, this, true);

        ImageView imageStepOneLightMove01 = (ImageView) rootView.findViewById(R.id.imageStepOneLightMove01);
        ImageView imageStepOneLightMove02 = (ImageView) rootView.findViewById(R.id.imageStepOneLightMove02);
        ImageView imageStepOneLightMove03 = (ImageView) rootView.findViewById(R.id.imageStepOneLightMove03);
        ImageView imageStepOneLightMove04 = (ImageView) rootView.findViewById(R.id.imageStepOneLightMove04);

        ImageView imageStepTwoLightMove01 = (ImageView) rootView.findViewById(R.id.imageStepTwoLightMove01);
        ImageView imageStepTwoLightMove02 = (ImageView) rootView.findViewById(R.id.imageStepTwoLightMove02);
        ImageView imageStepTwoLightMove03 = (ImageView) rootView.findViewById(R.id.imageStepTwoLightMove03);
        ImageView imageStepTwoLightMove04 = (ImageView) rootView.findViewById(R.id.imageStepTwoLightMove04);

        ImageView imageStepThreeLightMove01 = (ImageView) rootView.findViewById(R.id.imageStepThreeLightMove01);
        ImageView imageStepThreeLightMove02 = (ImageView) rootView.findViewById(R.id.imageStepThreeLightMove02);
        ImageView imageStepThreeLightMove03 = (ImageView) rootView.findViewById(R.id.imageStepThreeLightMove03);
        ImageView imageStepThreeLightMove04 = (ImageView) rootView.findViewById(R.id.imageStepThreeLightMove04);

        // getTextView is called on all three right away, so each id must exist in
        // match_view_animation_friendly, or the call throws NullPointerException.
        lineTextOne = (LineAndTextView) rootView.findViewById(R.id.lineTextViewOne);
        lineTextTwo = (LineAndTextView) rootView.findViewById(R.id.lineTextViewTwo);
        lineTextThree = (LineAndTextView) rootView.findViewById(R.id.lineTextViewThree);

        lineTextOne.getTextView();
        lineTextTwo.getTextView();
        lineTextThree.getTextView();

        circleBgOne = (RelativeLayout) rootView.findViewById(R.id.layoutCirBgOne);
        circleBgTwo = (RelativeLayout) rootView.findViewById(R.id.layoutCirBgTwo);
        circleBgThree = (RelativeLayout) rootView.findViewById(R.id.layoutCirBgThree);


        ImageView imageStepOne = (ImageView) rootView.findViewById(R.id.imageStepOne);
        stepOneLightImage = (ImageView) rootView.findViewById(R.id.imageStepOneLight);
        ImageView imageStepTwo = (ImageView) rootView.findViewById(R.id.imageStepTwo);
        ImageView imageStepTwoLight = (ImageView) rootView.findViewById(R.id.imageStepTwoLight);
        ImageView imageStepThree = (ImageView) rootView.findViewById(R.id.imageStepThree);
        ImageView imageStepThreeLight = (ImageView) rootView.findViewById(R.id.imageStepThreeLight);

        // No layout pass has run inside the constructor, so getLeft() returns 0 here; the runnable
        // posted in getPosition later overwrites positionOneX with the real window x.
        positionOneX = stepOneLightImage.getLeft();

        Logger.debugWithTag("MatchFriendlyAnimation", CommonUtils.newBuilder("translationXOneStep:").append(positionOneX).toString());

        getPosition();
    }

    /**
     * View.post queues each runnable on the UI thread and holds it until the view is attached, so
     * the coordinates are read once the circles are laid out rather than as zeros. For example, a
     * circle 120 px from the window's left and 300 px from its top yields X = 120 and Y = 300.
     */
    private void getPosition(){

        circleBgOne.post(new Runnable() {
            @Override
            public void run() {

                int[] location = new int[2];
                circleBgOne.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                CommonUtils.logAppendInt(new StringBuilder().append("第一个位置 ： location"), location[0], "MatchFriendlyAnimation");
                positionOneX = location[0];
                positionOneY = location[1];
            }
        });

        circleBgTwo.post(new Runnable() {
            @Override
            public void run() {

                int[] location = new int[2];
                circleBgTwo.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                CommonUtils.logAppendInt(new StringBuilder().append("第二个位置 location"), location[0], "MatchFriendlyAnimation");
                positionTwoX = location[0];
                positionTwoY = location[1];
            }
        });

        circleBgThree.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                circleBgThree.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                CommonUtils.logAppendInt(new StringBuilder().append("location"), location[0], "MatchFriendlyAnimation");
                positionThreeX = location[0];
                positionThreeY = location[1];
            }
        });
    }

    public MatchAnimationListener getMatchAnimationListener() {
        return null;
    }

    public void setMatchAnimationListener(MatchAnimationListener matchAnimationListener) {

    }

    public interface MatchAnimationListener{

    }
}
