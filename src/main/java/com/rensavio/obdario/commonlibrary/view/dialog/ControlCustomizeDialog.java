/*
 * Builds a reusable alert dialog from one inflated layout: a title row with an optional icon, a
 * body area (switchLayout) that holds either generated message text views or a caller's view, and
 * a bar of up to three buttons: ok, retry and cancel. Callers set the title, then the message or a
 * content view, then setButtonType, and then call show. onCreate installs the inflated root as the
 * window content, sized to the screen width minus 60dp. Button taps report a DialogEnum.DialogPick
 * to the registered DialogEventListener and by default close the dialog. Cancelling goes through
 * cancel, which resets the listener, title and icon before the platform cancel runs the internal
 * cancel listener, and the eventHandled flag, shared by the tap handler and that listener, keeps
 * one interaction from being reported twice.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;

/**
 * 自定义对话框
 */
@SuppressLint("NewApi")
public class ControlCustomizeDialog extends BaseDialog {

    /**
     * Root of the inflated layout; it stays null when the constructor got no context, and several
     * setters then return early.
     */
    private RelativeLayout rootLayout = null;
    private LinearLayout buttonsLayout = null;// 按钮控件容器
    private LinearLayout switchLayout = null;// 切换控件容器
    private TextView okButton = null;// 成功按钮
    private TextView replyButton = null;// 重试按钮
    private TextView cancelButton = null;// 取消按钮
    private LinearLayout okButtonLayout = null;
    private LinearLayout replyButtonLayout = null;
    private LinearLayout cancelButtonLayout = null;
    private DialogEventListener eventListener = null;
    private TextView titleView = null;
    private ImageView iconView = null;
    /**
     * Read by show to decide whether the button bar is hidden when none of the three button
     * containers is visible.
     */
    private boolean hideButtonsWhenEmpty = true;
    /**
     * When false, only the cancel button closes the dialog after reporting its pick.
     */
    private boolean dismissOnButtonClick = true;

    private TextView messageView = null;
    private TextView secondaryMessageView = null;
    /**
     * When true, resetDialog keeps the event listener, and a cancel is reported to it as a cancel
     * pick instead of to the plain cancel listener.
     */
    private boolean retainEventListener = false;
    private OnCancelListener cancelListener = null;
    /**
     * Created once by installCancelListener and registered with the platform dialog; it routes
     * each cancel to either eventListener or cancelListener.
     */
    private OnCancelListener internalCancelListener = null;
    /**
     * Set true by any handled button tap and cleared by setButtonType, so the cancel listener does
     * not report a cancel pick after a button has already been reported.
     */
    boolean eventHandled = false;

    protected Context context3;

    /**
     * Optional; setMessageFromService falls back to plain text when it is null.
     */
    private IObdarioModuleSeivice obdarioService;

    /**
     * The rootLayout check is always true during construction, so inflation depends only on a
     * non-null context; with a null context no views are looked up and the view fields stay null.
     * setShowIcon(false) right after setIcon leaves the icon hidden whatever the Logo setting did.
     */
    public ControlCustomizeDialog(Context context, IObdarioModuleSeivice obdarioService) {
        super(context, R.style.commonMyDialog);
        this.context3 = context;
        window = getWindow();
        if (rootLayout == null && context3 != null) {
            rootLayout = (RelativeLayout) LayoutInflater.from(context3).inflate(R.layout.common_control_customize_dialogs2, null);
            RelativeLayout topLayout = rootLayout.findViewById(R.id.control_customize_dialog_view_top);
            LinearLayout contentLayout = rootLayout.findViewById(R.id.control_customize_dialog_layout);
            LinearLayout displayViewLayout = rootLayout.findViewById(R.id.control_customize_dialog_layout);
            okButton = rootLayout.findViewById(R.id.control_customize_dialog_button_ok);
            replyButton = rootLayout.findViewById(R.id.control_customize_dialog_button_reply);
            cancelButton = rootLayout.findViewById(R.id.control_customize_dialog_button_cancel);
            okButtonLayout = rootLayout.findViewById(R.id.control_customize_dialog_button_ok_layout);
            replyButtonLayout = rootLayout.findViewById(R.id.control_customize_dialog_button_reply_layout);
            cancelButtonLayout = rootLayout.findViewById(R.id.control_customize_dialog_button_cancel_layout);
            buttonsLayout = rootLayout.findViewById(R.id.control_customize_dialog_view_button);
            switchLayout = rootLayout.findViewById(R.id.control_customize_dialog_view_switch);
            titleView = rootLayout.findViewById(R.id.control_customize_dialog_title);
            iconView = rootLayout.findViewById(R.id.control_customize_dialog_imgage);
            setTitle(R.string.common_diao_title_string);
            setIcon(DialogEnum.DialogsIco.Logo);
            setShowIcon(false);
        }
        applyWindowLayout();
        this.obdarioService = obdarioService;
    }

    /**
     * Makes sure both message text views exist as plain TextViews directly inside switchLayout. A
     * replacement is created when a view is missing, is a subclass, or was detached, for example
     * after setContentView emptied switchLayout. Returns false only when the layout was never
     * inflated. Colours and visibility are reapplied on every call, so earlier changes by callers
     * are overwritten.
     */
    private boolean initMessageViews() {
        if (switchLayout == null) {
            return false;
        }
        if (messageView == null || messageView.getClass() != TextView.class || messageView.getParent() != switchLayout) {
            switchLayout.removeView(messageView);
            messageView = new TextView(context3);
            messageView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            messageView.setTextSize(15);
            // Extra line spacing grows with the value from getScreenWidth: a width of 720 takes
            // the middle branch and adds 1.5 with a 1.2 multiplier, while 800 or more adds 3.5.
            if (getScreenWidth() >= 800) {
                messageView.setLineSpacing(3.5f, 1.2f);
            } else if (getScreenWidth() >= 480) {
                messageView.setLineSpacing(1.5f, 1.2f);
            } else {
                messageView.setLineSpacing(1.2f, 1.2f);
            }
            switchLayout.addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (secondaryMessageView == null || secondaryMessageView.getClass() != TextView.class || secondaryMessageView.getParent() != switchLayout) {
            switchLayout.removeView(secondaryMessageView);
            secondaryMessageView = new TextView(context3);
            secondaryMessageView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            secondaryMessageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            secondaryMessageView.setTextSize(15);
            if (getScreenWidth() >= 800) {
                secondaryMessageView.setLineSpacing(3.5f, 1.2f);
            } else if (getScreenWidth() >= 480) {
                secondaryMessageView.setLineSpacing(1.5f, 1.2f);
            } else {
                secondaryMessageView.setLineSpacing(1.2f, 1.2f);
            }
            switchLayout.addView(secondaryMessageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        messageView.setTextColor(context3.getResources().getColor(R.color.common_dialog_dial_message_default_color));
        messageView.setVisibility(View.VISIBLE);
        secondaryMessageView.setTextColor(context3.getResources().getColor(R.color.common_dialog_default_textcolor));
        secondaryMessageView.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Each cancel first resets the dialog, then runs the platform cancel, which calls the
     * registered cancel listener and dismisses.
     */
    @Override
    public void cancel() {
        dismissDialog(true);
    }

    /**
     * Makes the window fully opaque and centred with a transparent background, so only the
     * layout's own drawables show; the attributes go to the inherited setLayoutParams.
     */
    public void applyWindowLayout() {
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;
        params.gravity = Gravity.CENTER;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root, not a caller's view, becomes the window content; callers' views go
        // into switchLayout through the overridden setContentView. For example, a screen 1080px
        // wide at a density of 3 gives 1080 - 180 = 900px.
        super.setContentView(rootLayout, new LayoutParams(getDialogWidth(), LayoutParams.WRAP_CONTENT));
    }

    /**
     * Replaces everything switchLayout holds, the message views included, with the given view; a
     * null view just empties the body. Because the message views are removed, a later setMessage
     * recreates them through initMessageViews.
     */
    @Override
    public void setContentView(View view, LayoutParams layoutParams) {
        if (switchLayout == null) {
            return;
        }
        if (switchLayout.getChildCount() > 0) {
            switchLayout.removeAllViews();
        }
        if (view == null) {
            return;
        }
        if (layoutParams == null) {
            switchLayout.addView(view);
        } else {
            switchLayout.addView(view, layoutParams);
        }
    }

    @Override
    public void setOnCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        installCancelListener();
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null title clears the text; nothing happens before the layout exists.
        if (rootLayout != null) {
            if (title != null) {
                titleView.setText(title.toString());
            } else {
                titleView.setText("");
            }
        }
    }

    @Override
    public void show() {
        // The title icon is hidden on every show, whatever setShowIcon was given before.
        setShowIcon(false);
        // The bar stays VISIBLE if any of the three containers is visible; otherwise it becomes
        // INVISIBLE, which unlike GONE keeps its space in the layout.
        if (hideButtonsWhenEmpty) {
            if (okButtonLayout != null && replyButtonLayout != null && cancelButtonLayout != null && buttonsLayout != null) {
                if (okButtonLayout.getVisibility() == View.VISIBLE || replyButtonLayout.getVisibility() == View.VISIBLE || cancelButtonLayout.getVisibility() == View.VISIBLE) {
                    buttonsLayout.setVisibility(View.VISIBLE);
                } else {
                    buttonsLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                buttonsLayout.setVisibility(View.INVISIBLE);
            }
        }
        // Exceptions from the platform show are printed and swallowed, so callers never see a
        // failed show.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With resetRequired false, the listener, title and icon survive the cancel; the tap handler
     * uses this to reset only after the platform cancel has run.
     */
    public void dismissDialog(boolean resetRequired) {
        if (resetRequired) {
            resetDialog();
        }
        super.cancel();
    }

    /**
     * Restores defaults: drops the event listener unless retainEventListener is set, makes the
     * dialog cancelable again, clears the title and sets the icon to None.
     */
    public void resetDialog() {
        if (!retainEventListener) {
            eventListener = null;
        }
        setCancelable(true);
        setTitle(null);
        setIcon(DialogEnum.DialogsIco.None);
    }

    /**
     * Example: a getScreenWidth of 720 at a density of 2 gives 720 - 120 = 600px.
     */
    int getDialogWidth() {
        return getScreenWidth() - dipToPx(60);
    }

    /**
     * The wrapper is created only once, so repeated setOnCancelListener calls just swap
     * cancelListener, which the wrapper reads at cancel time.
     */
    void installCancelListener() {
        if (internalCancelListener == null) {
            internalCancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // With retainEventListener set and no button reported yet, the cancel goes
                    // only to eventListener as a cancel pick and the plain cancel listener is
                    // skipped. In all other cases only the plain listener, if there is one, is
                    // told.
                    if (retainEventListener && eventListener != null && !eventHandled) {
                        eventListener.EventActivated(DialogEnum.DialogPick.cancel, ControlCustomizeDialog.this, null, null);
                        return;
                    }
                    if (cancelListener != null) {
                        cancelListener.onCancel(dialog);
                    }
                }
            };
            super.setOnCancelListener(internalCancelListener);
        }
    }

    // 设置控制标题前面的图标
    public void setIcon(DialogEnum.DialogsIco icon) {
        if (iconView == null) {
            return;
        }
        // Only clears and hides the image: ordinals 0, 1, 2 and 4 leave the current image and
        // visibility unchanged. A null icon throws on ordinal().
        int ordinal = icon.ordinal();
        // 其余类型清空并隐藏图标
        if (ordinal != 0 && ordinal != 1 && ordinal != 2 && ordinal != 4) {
            iconView.setImageBitmap(null);
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the string through the inherited context field rather than context3.
     */
    @Override
    public void setTitle(int titleId) {
        if (rootLayout != null) {
            titleView.setText(context.getResources().getString(titleId));
        }
    }

    /**
     * The default params give the body the dialog width and a wrapped height.
     */
    @Override
    public void setContentView(View view) {
        setContentView(view, new LayoutParams(getDialogWidth(), LayoutParams.WRAP_CONTENT));
    }

    /**
     * Overrides the resource colour set by initMessageViews with a fixed grey and centres the
     * text. Only messageView receives text here; the secondary view is made visible but gets none.
     */
    public void setMessage(String message) {
        if (!initMessageViews()) {
            return;
        }
        messageView.setText(message);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        messageView.setTextColor(Color.parseColor("#888888"));
        messageView.setTextSize(15);
    }

    /**
     * The current time in milliseconds, as a string, is passed as the third argument, so each call
     * supplies a new value. The text is laid out with FILL_HORIZONTAL instead of being centred.
     */
    public void setMessageFromService(String message) {
        if (!initMessageViews()) {
            return;
        }
        if (obdarioService != null) {
            obdarioService.setTextWithIcon(message, messageView, "" + System.currentTimeMillis());
        } else {
            messageView.setText(message);
        }
        messageView.setGravity(Gravity.FILL_HORIZONTAL);
        messageView.setTextColor(Color.parseColor("#888888"));
        messageView.setTextSize(15);
    }

    /**
     * Stores the flag in the inherited touchOutsideCancelable field as well as toggling the icon.
     * When the icon is hidden, RIGHT_OF with anchor 0 removes the rule, so the title moves to the
     * start of the row.
     */
    public void setShowIcon(boolean isShow) {
        touchOutsideCancelable = isShow;
        if (touchOutsideCancelable) {
            ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, R.id.control_customize_dialog_imgage);
            iconView.setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, 0);
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置按钮文字
     */
    public void setButtonTexts(String okText, String cancelText, String replyText) {
        // The ok text is applied only when it is non-empty, while the cancel and retry texts are
        // applied whenever they are non-null, so an empty string clears those two.
        if (!TextUtils.isEmpty(okText)) {
            // Bold is set when the trimmed ok text equals this literal and is never turned back
            // off, so later texts on the same dialog stay bold.
            if ("去充值".equals(okText.trim())) {
                okButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            okButton.setText(okText);
        }
        if (cancelText != null) {
            cancelButton.setText(cancelText);
        }
        if (replyText != null) {
            replyButton.setText(replyText);
        }
    }

    /**
     * Edits, in place, the LinearLayout params of the button TextViews for the number of buttons
     * counted by setButtonType. Visibility is checked on the TextViews themselves, not on the
     * containers that setButtonType toggles.
     */
    void layoutButtons(int buttonCount) {
        switch (buttonCount) {
            case 1:
                // The last VISIBLE button in the order ok, retry, cancel gets a fixed width of
                // 186dp and no weight.
                LinearLayout.LayoutParams buttonParams = null;
                // 如果只有一个按钮-就单独显示
                if (okButton.getVisibility() == View.VISIBLE) {
                    buttonParams = (LinearLayout.LayoutParams) okButton.getLayoutParams();
                }
                if (replyButton.getVisibility() == View.VISIBLE) {
                    buttonParams = (LinearLayout.LayoutParams) replyButton.getLayoutParams();
                }
                if (cancelButton.getVisibility() == View.VISIBLE) {
                    buttonParams = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
                }
                if (buttonParams != null) {
                    resetButtonParams(buttonParams);
                    buttonParams.weight = 0;
                    buttonParams.width = dipToPx(186);
                }
                break;
            case 2:
                // otherbutton stays 0 until a button has had its params set. Retry gets a 5dp
                // right margin only when it is the first one set; a later button has its margins
                // zeroed. Example: with ok and cancel, both are reset with weight 0, and cancel's
                // margins stay zero.
                int otherbutton;// 0表示没有进行过布局初始化，另一个表示其他按钮初始化
                if (okButton.getVisibility() == View.VISIBLE) {
                    LinearLayout.LayoutParams okButtonParams = (LinearLayout.LayoutParams) okButton.getLayoutParams();
                    resetButtonParams(okButtonParams);
                    okButtonParams.weight = 0;
                    otherbutton = 1;
                } else {
                    otherbutton = 0;
                }
                if (replyButton.getVisibility() == View.VISIBLE) {
                    LinearLayout.LayoutParams replyButtonParams = (LinearLayout.LayoutParams) replyButton.getLayoutParams();
                    resetButtonParams(replyButtonParams);
                    replyButtonParams.weight = 0;
                    if (otherbutton != 0) {
                        replyButtonParams.leftMargin = 0;
                        replyButtonParams.rightMargin = 0;
                    } else {
                        replyButtonParams.rightMargin = dipToPx(5);
                        otherbutton = 1;
                    }
                }
                if (cancelButton.getVisibility() == View.VISIBLE) {
                    LinearLayout.LayoutParams cancelButtonParams = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
                    resetButtonParams(cancelButtonParams);
                    cancelButtonParams.weight = 0;
                    if (otherbutton != 0) {
                        cancelButtonParams.leftMargin = 0;
                        cancelButtonParams.rightMargin = 0;
                    }
                }
                break;
            case 3:
                // Each of the three keeps the weight of 1 from resetButtonParams, gets no side
                // margins and takes MATCH_PARENT width.
                LinearLayout.LayoutParams okButtonParams = (LinearLayout.LayoutParams) okButton.getLayoutParams();
                resetButtonParams(okButtonParams);
                okButtonParams.width = LayoutParams.MATCH_PARENT;
                LinearLayout.LayoutParams cancelButtonParams = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
                resetButtonParams(cancelButtonParams);
                cancelButtonParams.width = LayoutParams.MATCH_PARENT;
                LinearLayout.LayoutParams replyButtonParams = (LinearLayout.LayoutParams) replyButton.getLayoutParams();
                resetButtonParams(replyButtonParams);
                replyButtonParams.width = LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * Every call in this class passes null for item and obj.
     */
    public interface DialogEventListener {

        void EventActivated(DialogEnum.DialogPick pick, ControlCustomizeDialog dialog, Object item, Object obj);
    }

    /**
     * Ok is matched on both the TextView and its container, because setButtonType registers the
     * handler on both; retry and cancel are matched only on their TextViews. Without an event
     * listener, a tap still closes the dialog under the same conditions.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (eventListener != null) {
                if (v.getId() == R.id.control_customize_dialog_button_ok || v.getId() == R.id.control_customize_dialog_button_ok_layout) {
                    eventHandled = true;
                    eventListener.EventActivated(DialogEnum.DialogPick.ok, ControlCustomizeDialog.this, null, null);
                } else if (v.getId() == R.id.control_customize_dialog_button_reply) {
                    eventHandled = true;
                    eventListener.EventActivated(DialogEnum.DialogPick.retry, ControlCustomizeDialog.this, null, null);
                } else if (v.getId() == R.id.control_customize_dialog_button_cancel) {
                    eventHandled = true;
                    eventListener.EventActivated(DialogEnum.DialogPick.cancel, ControlCustomizeDialog.this, null, null);
                }
            }
            // The cancel button always closes the dialog, even when dismissOnButtonClick is false.
            // The platform cancel runs before resetDialog, so the cancel listener still sees the
            // event listener, with eventHandled already true.
            if (dismissOnButtonClick || v.getId() == R.id.control_customize_dialog_button_cancel) {
                dismissDialog(false);
                resetDialog();
            }
        }
    };

    /** The same DialogEventListener under the other names callers use. */
    public interface DialogListener extends DialogEventListener {
    }

    public interface EventListener extends DialogEventListener {
    }

    public interface OnDialogEventListener extends DialogEventListener {
    }

    /** The line under the title: the dialog's message text. */
    public void setSubTitle(String subTitle) {
        setMessage(subTitle);
    }

    public void setContentText(String message) {
        setMessage(message);
    }

    public void setContent(String message) {
        setMessage(message);
    }

    public void setMsg(String message) {
        setMessage(message);
    }

    public void setButtonText(String okText, String cancelText, String replyText) {
        setButtonTexts(okText, cancelText, replyText);
    }

    /** The same as setButtonType(type, listener). */
    public void setDialogEventListener(DialogEnum.DialogType dialogBtnType, DialogEventListener eventListener) {
        setButtonType(dialogBtnType, eventListener);
    }

    public void setDialogListener(DialogEnum.DialogType dialogBtnType, DialogEventListener eventListener) {
        setButtonType(dialogBtnType, eventListener);
    }

    public void setDialogType(DialogEnum.DialogType dialogBtnType, DialogEventListener eventListener) {
        setButtonType(dialogBtnType, eventListener);
    }

    /**
     * Passing no listener clears any earlier one, so the buttons then only close the dialog.
     */
    public void setButtonType(DialogEnum.DialogType dialogBtnType) {
        setButtonType(dialogBtnType, null);
    }

    /**
     * Every call hides all three containers and resets eventHandled and the listener, so the new
     * type fully replaces the old setup; None leaves no buttons. Ordinals 0, 2 and 3 show ok, 1, 2
     * and 3 show cancel, and ok_cancel_retry adds retry. For ordinal 2, two buttons are counted
     * and layoutButtons(2) runs.
     */
    public void setButtonType(DialogEnum.DialogType dialogBtnType, DialogEventListener eventListener) {
        if (rootLayout == null) {
            return;
        }
        eventHandled = false;
        this.eventListener = eventListener;
        int visibleButtons = 0;
        okButtonLayout.setVisibility(View.GONE);
        cancelButtonLayout.setVisibility(View.GONE);
        replyButtonLayout.setVisibility(View.GONE);
        if (dialogBtnType == DialogEnum.DialogType.None) {
            return;
        }
        int ordinal = dialogBtnType.ordinal();
        if (ordinal == 0 || ordinal == 2 || ordinal == 3) {
            okButtonLayout.setVisibility(View.VISIBLE);
            okButtonLayout.setOnClickListener(buttonClickListener);
            okButton.setOnClickListener(buttonClickListener);
            visibleButtons++;
        }
        if (ordinal == 1 || ordinal == 2 || ordinal == 3) {
            cancelButtonLayout.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(buttonClickListener);
            visibleButtons++;
        }
        if (dialogBtnType == DialogEnum.DialogType.ok_cancel_retry) {
            replyButtonLayout.setVisibility(View.VISIBLE);
            replyButton.setOnClickListener(buttonClickListener);
            visibleButtons++;
        }
        if (visibleButtons > 0) {
            layoutButtons(visibleButtons);
        }
    }

    /**
     * Sets the baseline of an equal weighted share with no side margins; the layoutButtons cases
     * then override weight or width.
     */
    void resetButtonParams(LinearLayout.LayoutParams params) {
        params.leftMargin = 0;
        params.rightMargin = 0;
        params.weight = 1;
    }

}
