/*
 * Builds the chat input bar under the message box. It inflates its layout into itself, sizes the
 * dividers between the function icons, and keeps a pressed state for six functions indexed 0 to 5:
 * gift, call, gallery, emoji, more and read gift. Icon taps, badge taps and the public
 * setItemChecked methods all go through applyItemState, which stores the new state in
 * checkedStates and, unless told to stay silent, reports it to the OnFunctionClickListener. Emoji
 * and more are kept mutually exclusive by swapping their drawables and clearing each other's
 * state. updateRedPoint and updateGiftRedPoint add or remove badge views in the icon list layout
 * at positions read from the icons, and skip the badge while an icon's x position reads as 0.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.text.CommonUtils;
import base.android.app.util.CollectionUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.ms.rensavio.R;

public class ChatBottomInputView extends LinearLayout {

    private Context context;
    /**
     * rootView ends up as this view itself, because View.inflate with this as root attaches the
     * layout and returns the root. setModel changes guideLine's width, and initView gives divider2
     * to divider5 a computed width.
     */
    private View guideLine, divider2, divider3, divider4, divider5, rootView;

    private ImageView giftIcon;
    private ImageView callIcon;
    private ImageView galleryIcon;
    private ImageView emojiIcon;
    private ImageView moreIcon;
    private ImageView readGiftIcon;

    private RelativeLayout editTextBox;

    /**
     * Pressed state per function index 0 to 5. initView seeds all six as false, and reads pass
     * false as the fallback. Only applyItemState and resetItemIcon write it.
     */
    private SparseArray<Boolean> checkedStates = new SparseArray<>();

    /**
     * While this is null, taps on icons and badges do nothing at all, not even toggle the stored
     * state.
     */
    private OnFunctionClickListener clickListener;

    private RelativeLayout iconListLayout;
    /**
     * Layout arrangement picked by setModel. Only 0 and 1 change views; any other value is stored
     * but alters nothing.
     */
    private int model = 0;

    /**
     * Pixel sizes read once in initView. pointSize is the side of the square dot made by
     * updateRedPoint, and iconWidth and iconHeight size the image badge made by
     * updateGiftRedPoint.
     */
    private int pointSize = 0;
    private int iconHeight = 0;
    private int iconWidth = 0;

    /**
     * Badge views currently attached to iconListLayout, one per function. Null means no badge is
     * shown, and the update methods use this to avoid adding a second badge for the same icon.
     */
    private ImageView callRedPoint;
    private ImageView readGiftRedPoint;
    private ImageView moreRedPoint;
    private ImageView emojiRedPoint;
    private ImageView galleryRedPoint;
    private ImageView giftRedPoint;
    /**
     * Visible only in model 1 and handed to callers through getCbTop.
     */
    private CheckBox danmakuCheckBox;

    /**
     * Each constructor stores the context before initView, because initView and later methods read
     * resources through it.
     */
    public ChatBottomInputView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CheckBox getCbTop(){
        return danmakuCheckBox;
    }

    public ChatBottomInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ChatBottomInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ChatBottomInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    public RelativeLayout getEditTextBox() {
        return editTextBox;
    }

    public void setEditTextBox(RelativeLayout editTextBox) {
        this.editTextBox = editTextBox;
    }

    public int getModel() {
        return model;
    }

    /**
     * Model 0 shows the quick message button and the call icon and hides the danmaku box and the
     * read-gift icon. Model 1 inverts all four and takes the guide line width from a different
     * dimen. The quick message button is looked up again on each call rather than kept in a field.
     */
    public void setModel(int model) {
        this.model = model;
        if (model == 0) {
            guideLine.getLayoutParams().width = (int)context.getResources().getDimension(R.dimen.chat_bottom_guide_line_8);
            danmakuCheckBox.setVisibility(GONE);
            findViewById(R.id.quick_message_btn).setVisibility(VISIBLE);
            readGiftIcon.setVisibility(GONE);
            callIcon.setVisibility(VISIBLE);
        }else if(model == 1){
            guideLine.getLayoutParams().width = (int)context.getResources().getDimension(R.dimen.chat_bottom_guide_line_1);
            danmakuCheckBox.setVisibility(VISIBLE);
            findViewById(R.id.quick_message_btn).setVisibility(GONE);
            readGiftIcon.setVisibility(VISIBLE);
            callIcon.setVisibility(GONE);
        }
    }

    /**
     * Set this before the user can tap, since the icon and badge handlers check it first and
     * ignore taps while it is null.
     */
    public void setOnClickFuctionListener(OnFunctionClickListener listener) {
        clickListener = listener;
    }

    /**
     * Each constructor calls this, and every other method reads the views found here, so nothing
     * else can be used before it has run.
     */
    private void initView() {
        // Inflating with this view as parent attaches the layout's children directly to this
        // LinearLayout. The later findViewById calls on this view and on rootView therefore search
        // the same tree.
        rootView = View.inflate(context, R.layout.chat_input_layout, ChatBottomInputView.this);
        guideLine = rootView.findViewById(R.id.lineGuide);
        danmakuCheckBox = rootView.findViewById(R.id.cb_danmaku);
        editTextBox = rootView.findViewById(R.id.editTextBox);
        rootView.findViewById(R.id.view01);
        divider2 = rootView.findViewById(R.id.view02);
        divider3 = rootView.findViewById(R.id.view03);
        divider4 = rootView.findViewById(R.id.view04);
        divider5 = rootView.findViewById(R.id.view05);
        rootView.findViewById(R.id.view06);

        giftIcon = findViewById(R.id.imageGift);
        callIcon = findViewById(R.id.imageCall);
        galleryIcon = findViewById(R.id.imageGallay);
        emojiIcon = findViewById(R.id.imageEmoji);
        moreIcon = findViewById(R.id.imageMore);
        readGiftIcon = findViewById(R.id.imageReadGift);
        iconListLayout = findViewById(R.id.rl_bottom_icon_list);

        // Gives each of the six functions an explicit false before any tap or setter can change
        // it.
        checkedStates.put(0, false);
        checkedStates.put(1, false);
        checkedStates.put(2, false);
        checkedStates.put(3, false);
        checkedStates.put(4, false);
        checkedStates.put(5, false);

        int margin_right = (int) context.getResources().getDimension(R.dimen.chat_bottom_right_margin);
        int imageSize = (int) context.getResources().getDimension(R.dimen.chat_bottom_quick_size);
        int dividerSize = (int) context.getResources().getDimension(R.dimen.chat_bottom_view_divider_size);

        pointSize = (int) context.getResources().getDimension(R.dimen.chat_bottom_point_size);
        iconHeight = (int) context.getResources().getDimension(R.dimen.chat_bottom_icon_height);
        iconWidth = (int) context.getResources().getDimension(R.dimen.chat_bottom_icon_width);

        // The space passed to CommonUtils.divideOffset is the screen width minus two right margins
        // and two quick-button sizes. For example, a 1080 px screen, 30 px margin and 100 px image
        // give 1080 - 60 - 200 = 820 px. The result is applied to all four dividers.
        int width = CommonUtils.divideOffset(dividerSize, 3, CollectionUtils.getScreenWidth(context) - margin_right * 2 - imageSize * 2, 4);
        divider2.getLayoutParams().width = width;
        divider3.getLayoutParams().width = width;
        divider4.getLayoutParams().width = width;
        divider5.getLayoutParams().width = width;

        // Each icon handler flips its own index's stored state and passes the tapped icon on to
        // the listener. The indices are gift 0, emoji 3, read gift 5, call 1, gallery 2 and more
        // 4.
        giftIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    boolean state = !checkedStates.get(0, false);
                    applyItemState(v, state, 0, false);
                }
            }
        });

        emojiIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    boolean state = !checkedStates.get(3, false);
                    applyItemState(v, state, 3, false);
                }
            }
        });

        readGiftIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    boolean state = !checkedStates.get(5, false);
                    applyItemState(v, state, 5, false);
                }
            }
        });

        callIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    boolean state = !checkedStates.get(1, false);
                    applyItemState(v, state, 1, false);
                }
            }
        });

        galleryIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    boolean state = !checkedStates.get(2, false);
                    applyItemState(v, state, 2, false);
                }
            }
        });

        moreIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    boolean state = !checkedStates.get(4, false);
                    applyItemState(v, state, 4, false);
                }
            }
        });

    }

    /**
     * Returns true only for VISIBLE; both INVISIBLE and GONE count as not showing.
     */
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void show() {
        this.setVisibility(View.VISIBLE);

    }

    /**
     * code picks the icon: 1 call, 2 gallery, 3 emoji, 4 more, 5 read gift. Hiding removes any
     * existing badge and clears its field. Showing returns early when a badge already exists, so
     * repeated calls add nothing.
     */
    public void updateRedPoint(int code, boolean isShow) {
        int[] location = new int[2];
        int locscr = 0;
        switch (code) {
            case 1:
                if (!isShow) {
                    if (null != callRedPoint) {
                        iconListLayout.removeView(callRedPoint);
                        callRedPoint = null;
                    }
                    return;
                }
                if (null != callRedPoint) {
                    return;
                }
                // Reads the icon's left edge in window coordinates, and locscr keeps its width so
                // the dot can start at the icon's right edge.
                callIcon.getLocationInWindow(location);
                locscr = callIcon.getWidth();
                break;
            case 2:
                if (!isShow) {
                    if (null != galleryRedPoint) {
                        iconListLayout.removeView(galleryRedPoint);
                        galleryRedPoint = null;
                    }
                    return;
                }
                if (null != galleryRedPoint) {
                    return;
                }
                galleryIcon.getLocationInWindow(location);
                locscr = galleryIcon.getWidth();
                break;
            case 3:

                if (!isShow) {
                    if (null != emojiRedPoint) {
                        iconListLayout.removeView(emojiRedPoint);
                        emojiRedPoint = null;
                    }
                    return;
                }
                if (null != emojiRedPoint) {
                    return;
                }
                emojiIcon.getLocationInWindow(location);
                locscr = emojiIcon.getWidth();
                break;
            case 4:

                if (!isShow) {
                    if (null != moreRedPoint) {
                        iconListLayout.removeView(moreRedPoint);
                        moreRedPoint = null;
                    }
                    return;
                }
                if (null != moreRedPoint) {
                    return;
                }
                moreIcon.getLocationInWindow(location);
                locscr = moreIcon.getWidth();
                break;
            case 5:
                if (!isShow) {
                    if (null != readGiftRedPoint) {
                        iconListLayout.removeView(readGiftRedPoint);
                        readGiftRedPoint = null;
                    }
                    return;
                }
                if (null != readGiftRedPoint) {
                    return;
                }
                readGiftIcon.getLocationInWindow(location);
                locscr = readGiftIcon.getWidth();
                break;
            default:
                break;

        }
        // An x of 0 stops here. That covers icons not yet laid out and any code outside 1 to 5,
        // whose location stays at its initial zeros. Nothing is stored in this case, so a later
        // call can still add the badge.
        if (0 == location[0]) {
            return;
        }

        final ImageView redPoint1 = new ImageView(context);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(pointSize, pointSize);
        // Example: an icon at window x 400 px that is 64 px wide gives a left margin of 464 px.
        // The top margin is a fixed 5 dp.
        lp1.setMargins(location[0] + locscr, CollectionUtils.dpToPx(context, 5), 0, 0);
        redPoint1.setLayoutParams(lp1);
        redPoint1.setImageResource(R.drawable.ms_red_point);
        // One shared handler finds which badge was tapped by comparing v with the stored fields.
        // It then toggles that function exactly as a tap on its icon would, passing the icon
        // rather than the badge as the view.
        redPoint1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    if (v == emojiRedPoint) {
                        boolean state = !checkedStates.get(3, false);
                        applyItemState(emojiIcon, state, 3, false);
                    } else if (v == callRedPoint) {
                        boolean state = !checkedStates.get(1, false);
                        applyItemState(callIcon, state, 1, false);
                    } else if (v == galleryRedPoint) {
                        boolean state = !checkedStates.get(2, false);
                        applyItemState(galleryIcon, state, 2, false);
                    } else if (v == moreRedPoint) {
                        boolean state = !checkedStates.get(4, false);
                        applyItemState(moreIcon, state, 4, false);
                    } else if (v == readGiftRedPoint) {
                        boolean state = !checkedStates.get(5, false);
                        applyItemState(readGiftIcon, state, 5, false);
                    }
                }
            }
        });

        iconListLayout.addView(redPoint1);
        // The field is filled only after the badge is attached, and the duplicate checks above
        // depend on these assignments.
        switch (code) {
            case 1:
                callRedPoint = redPoint1;
                break;
            case 2:
                galleryRedPoint = redPoint1;
                break;
            case 3:
                emojiRedPoint = redPoint1;
                break;
            case 4:
                moreRedPoint = redPoint1;
                break;
            case 5:
                readGiftRedPoint = redPoint1;
                break;
        }
    }


    /**
     * 更新送礼中背包的小红点状态
     */
    public void updateGiftRedPoint(String url, int code, boolean isShow) {
        // Only code 0, the gift, is handled; any other code leaves location at 0 and returns
        // before adding anything. Unlike updateRedPoint, this reads the gift icon's screen
        // position rather than its window position. The badge shows an image loaded from url,
        // sized iconWidth by iconHeight.
        int[] location = new int[2];
        int locscr = 0;
        switch (code) {
            case 0:
                if (!isShow) {
                    if (null != giftRedPoint) {
                        iconListLayout.removeView(giftRedPoint);
                        giftRedPoint = null;
                    }
                    return;
                }
                if (null != giftRedPoint) {
                    return;
                }
                giftIcon.getLocationOnScreen(location);
                locscr = 0;
                break;
            default:
                break;

        }
        if (0 == location[0]) {
            return;
        }

        final ImageView redPoint1 = new ImageView(context);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
        // The left edge is the gift icon's screen x plus 5 px (locscr stays 0), with a 3 px top
        // margin. These are raw pixels, not dp.
        lp1.setMargins(location[0] + locscr + 5, 3, 0, 0);

        redPoint1.setLayoutParams(lp1);
        redPoint1.setAdjustViewBounds(true);
        redPoint1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        redPoint1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    if (v == giftRedPoint) {
                        boolean state = !checkedStates.get(0, false);
                        applyItemState(giftIcon, state, 0, false);
                    }
                }
            }
        });

        // The badge's only content is the image requested here, since no drawable is set on it
        // first.
        RensaVioImageLoader.getInstance().display(context,
                (Object) url, redPoint1, 0);

        iconListLayout.addView(redPoint1);
        switch (code) {
            case 0:
                giftRedPoint = redPoint1;
                break;
        }

    }

    /**
     * Sets a function's state from code and still reports it to the listener. With no view given,
     * applyItemState passes that function's icon instead.
     */
    public void setItemChecked(boolean beChecked, int resourceId) {
        applyItemState(null, beChecked, resourceId, false);
    }

    /**
     * canShowState becomes the noBlock flag. When true, the state is stored and the emoji or more
     * drawables change without calling the listener; when false, this behaves like setItemChecked.
     */
    public void setItemCheckedSilently(boolean beChecked, int resourceId, boolean canShowState) {
        applyItemState(null, beChecked, resourceId, canShowState);
    }

    /**
     * Listener for clicks on the function buttons below the input box.
     */
    public interface OnFunctionClickListener {

        /**
         * Called when a function button below the input box is clicked.
         * @param view the button user click
         * @param resourceID the index of the button user click, 0-5 corresponding
         *                  gift, call, gallery, emoji,
         *                  more, read gift respectively.
         * @param willbeChecked whether this button should display a pressed state.
         */
        void onClick(View view, int resourceID, boolean willbeChecked);
    }

    /**
     * 设置输入框底下选项的选中状态，noBlock 为 false 时通知监听器
     */
    private void applyItemState(View view, boolean willbeChecked, int resourceID, boolean noBlock) {
        // Each handled index stores the state and, when not silent and a listener exists, calls
        // the listener with the given view, or with that index's icon when view is null. An index
        // outside 0 to 5 is ignored entirely.
        switch (resourceID) {
            case 0:
                checkedStates.put(resourceID, willbeChecked);
                if (clickListener != null && !noBlock) {
                    if (view == null)
                        view = giftIcon;
                    clickListener.onClick(view, resourceID, willbeChecked);
                }
                break;
            case 1:
                checkedStates.put(resourceID, willbeChecked);
                if (clickListener != null && !noBlock) {
                    if (view == null)
                        view = callIcon;
                    clickListener.onClick(view, resourceID, willbeChecked);
                }
                break;
            case 2:
                checkedStates.put(resourceID, willbeChecked);
                if (clickListener != null && !noBlock) {
                    if (view == null)
                        view = galleryIcon;
                    clickListener.onClick(view, resourceID, willbeChecked);
                }
                break;
            case 3:
                checkedStates.put(resourceID, willbeChecked);
                // A checked emoji shows the _n drawable and an unchecked one the _h drawable; then
                // more is forced back to unchecked. Example: with more checked, tapping emoji sets
                // emoji to true, more to false and resets more's icon, and only the emoji change
                // reaches the listener.
                emojiIcon.setImageResource(willbeChecked ? R.drawable.chat_expression_icon_n : R.drawable.chat_expression_icon_h);
                resetItemIcon(4);
                if (clickListener != null && !noBlock) {
                    if (view == null)
                        view = emojiIcon;
                    clickListener.onClick(view, resourceID, willbeChecked);
                }
                break;
            case 4:
                checkedStates.put(resourceID, willbeChecked);
                // Mirror of index 3: checking more also clears emoji without notifying the
                // listener.
                moreIcon.setImageResource(willbeChecked ? R.drawable.chat_add_icon_n : R.drawable.chat_add_icon_h);
                resetItemIcon(3);
                if (clickListener != null && !noBlock) {
                    if (view == null)
                        view = moreIcon;
                    clickListener.onClick(view, resourceID, willbeChecked);
                }
                break;
            case 5:
                checkedStates.put(resourceID, willbeChecked);
                if (clickListener != null && !noBlock) {
                    if (view == null)
                        view = readGiftIcon;
                    clickListener.onClick(view, resourceID, willbeChecked);
                }
                break;
        }
    }

    /**
     * Restores the _h drawable and stores false for index 3 or 4 without calling the listener.
     * Other indices are ignored.
     */
    private void resetItemIcon(int imageViewRId) {
        switch (imageViewRId) {
            case 3:
                emojiIcon.setImageResource(R.drawable.chat_expression_icon_h);
                checkedStates.put(imageViewRId, false);
                break;
            case 4:
                moreIcon.setImageResource(R.drawable.chat_add_icon_h);
                checkedStates.put(imageViewRId, false);
                break;
        }
    }

    /**
     * GONE releases the bar's layout space, and show restores VISIBLE.
     */
    public void hide() {
        this.setVisibility(View.GONE);
    }
}
