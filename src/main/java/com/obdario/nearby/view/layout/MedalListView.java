/*
 * Shows up to four medal images in a row and opens a medal list screen when one is tapped.
 * createView inflates the layout once and wires the four image views, so it must run before
 * setMedals, which writes into those views. setMedals also keeps the list for the click handler.
 * The handler reads name, index and familyId, which are set through setName and setFamilyInfo. A
 * screen is opened only when index is 1.
 */
package com.obdario.nearby.view.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import support.tools.common.helper.BuilderHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.entity.MedalList;
import com.obdario.view.activity.GetMedalListActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 勋章栏
 */
public class MedalListView extends BaseView2 {

    /**
     * Four fixed slots, so medals past the fourth are never shown.
     */
    private ImageView medalOne, medalTwo, medalThree, medalFour;

    private List<MedalEntity> medals;
    
    /**
     * Every slot shares these options: RGB_565 bitmaps, the default header drawable passed for
     * both drawable arguments, disc caching and exact scaling.
     */
    private DisplayImageOptions imageOptions = BuilderHelper.withBitmapOptions(new DisplayImageOptions.Builder(),
                                                                     Bitmap.Config.RGB_565, R.drawable.ms_common_def_header, R.drawable.ms_common_def_header, true)
            .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
    
    private String name = "";
    /**
     * Stays 0 until setFamilyInfo runs, and while it is 0 a tap opens nothing.
     */
    private int index = 0;
    private String familyId = "";
    public MedalListView(Context context) {
        super(context);
        this.context = context;
    }

    public void setFamilyInfo(int index, String familyId){
        this.index = index;
        this.familyId = familyId;
    }

    @Override
    public View createView() {
        // rootView is inflated only once, so repeated calls reuse the same views, while listeners
        // and touch flags are set again on each call.
        if(rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_medal_list,null);
            medalOne = (ImageView)rootView.findViewById(R.id.img_medal_one);
            medalTwo = (ImageView)rootView.findViewById(R.id.img_medal_two);
            medalThree = (ImageView)rootView.findViewById(R.id.img_medal_three);
            medalFour = (ImageView)rootView.findViewById(R.id.img_medal_four);
        }
        medalOne.setOnClickListener(medalClickListener);
        medalTwo.setOnClickListener(medalClickListener);
        medalThree.setOnClickListener(medalClickListener);
        medalFour.setOnClickListener(medalClickListener);

        // Asks each slot's parent and its ancestors not to intercept touch events, so taps stay
        // with the medal views.
        medalOne.getParent().requestDisallowInterceptTouchEvent(true);
        medalTwo.getParent().requestDisallowInterceptTouchEvent(true);
        medalThree.getParent().requestDisallowInterceptTouchEvent(true);
        medalFour.getParent().requestDisallowInterceptTouchEvent(true);
        return rootView;
    }

    /**
     * 设置显示
     * @param medals
     */
    public void setMedals(List<MedalEntity> medals){
        // Null or empty input returns early and leaves the previous list and images in place.
        if (medals == null || medals.size() <= 0){
            return;
        }
        this.medals = medals;
        // Slot i is filled only if the list holds at least i+1 entries. For example, with two
        // medals, slots one and two are filled, and slots three and four keep whatever visibility
        // the layout or an earlier call gave them.
        if (medals.size() >= 1){
            medalOne.setVisibility(View.VISIBLE);
            // The lit image URL decides whether a picture is loaded at all. When it is set, owners
            // (is_own "1") get the lit image and others the plain one. When it is empty, the slot
            // gets the default header as its background instead.
            if (!StringUtils.isEmpty(medals.get(0).getImage_lighten())){
                ImageLoader.getInstance().displayImage("1".equals(medals.get(0).getIs_own()) ? medals.get(0).getImage_lighten() : medals.get(0).getImage(),medalOne, imageOptions);
            } else {
                medalOne.setBackgroundResource(R.drawable.ms_common_def_header);
            }
        }

        if (medals.size() >= 2){
            medalTwo.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(medals.get(1).getImage_lighten())){
                ImageLoader.getInstance().displayImage("1".equals(medals.get(1).getIs_own()) ? medals.get(1).getImage_lighten() : medals.get(1).getImage(),medalTwo, imageOptions);
            } else {
                medalTwo.setBackgroundResource(R.drawable.ms_common_def_header);
            }
        }

        if (medals.size() >= 3){
            medalThree.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(medals.get(2).getImage_lighten())){
                ImageLoader.getInstance().displayImage("1".equals(medals.get(2).getIs_own()) ? medals.get(2).getImage_lighten() : medals.get(2).getImage(),medalThree, imageOptions);
            } else {
                medalThree.setBackgroundResource(R.drawable.ms_common_def_header);
            }
        }

        if (medals.size() >= 4){
            medalFour.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(medals.get(3).getImage_lighten())){
                ImageLoader.getInstance().displayImage("1".equals(medals.get(3).getIs_own()) ? medals.get(3).getImage_lighten() : medals.get(3).getImage(),medalFour, imageOptions);
            } else {
                medalFour.setBackgroundResource(R.drawable.ms_common_def_header);
            }
        }
    }

    public void setName(String name){
        this.name = name;
    }

    /**
     * All four slots share this handler, so a tap behaves the same whichever medal was pressed.
     */
    View.OnClickListener medalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //跳转到勋章墙
            MedalList medalList = new MedalList();
            medalList.setName(name);
            medalList.setMedalList(medals);
            Intent intent = new Intent(context, GetMedalListActivity.class);
            // The activity is started through ApplicationBase.instance rather than an activity
            // context, which needs the new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only index 1 starts the screen, and the family name it passes is whatever setName
            // stored.
            if (index == 1){
                intent.putExtra("familyId",familyId);
                intent.putExtra("familyName",name);
                intent.putExtra("index",index);
                ApplicationBase.instance.startActivity(intent);
            }
        }
    };
}
