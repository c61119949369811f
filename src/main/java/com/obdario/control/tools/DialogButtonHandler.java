/*
 * Turns server-sent DialogButton trees into dialogs and carries out whichever button the user
 * picks. A button whose status is empty or "0" is a leaf: onDialogButtonPicked routes its tag
 * through SchemeRouter, adding the user id. Any other status marks a branch, whose content and
 * child buttons showButtonDialog shows as a new dialog, so picks can walk several levels deep.
 * More than two buttons get an ActionDialog list with DialogButtonCallback, fewer get a
 * ConfirmDialog; every pick reaches onDialogButtonPicked and then the EventCallback registered
 * through setListener.
 */
package com.obdario.control.tools;

import android.content.Context;

import app.text.CommonUtils;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.control.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DialogButtonHandler {

    /**
     * Package-private so DialogButtonCallback can report list picks; while null, no events are
     * reported.
     */
    EventCallback eventCallback = null;

    /**
     * Replaced each time showButtonDialog builds a confirm dialog; the click listeners below read
     * this field when clicked, not when they were built.
     */
    public ConfirmDialog confirmDialog;

    /** The same dialog as confirmDialog, under the name some callers use. */
    public ConfirmDialog coverOptions;


    /**
     * Returns true for a branch button (status set and not "0"): its tag is routed first, and its
     * nested dialog is shown only if SchemeRouter.handleUrl returns true. Returns false for a null
     * button or a leaf, leaving those to the caller.
     */
    public boolean handleButtonClick(Context context, int code, String userId, DialogButton button) {
        if (button != null && StringUtils.isNotNullString(button.getStatus()) && !"0".equals(button.getStatus())) {
            if (SchemeRouter.handleUrl(button.getTag(), context)) {
                showButtonDialog(context, code, button.getContent(), userId, button.getButton());
            }

            return true;
        }
        return false;
    }

    /**
     * 显示弹出框
     */
    /**
     * Shows a server-sent dialog: its content as the text and its nested buttons as the choices.
     */
    public void showDialog(Context context, int code, String userId, DialogButton dialog) {
        // A null dialog shows nothing.
        if (dialog == null) {
            return;
        }
        showButtonDialog(context, code, dialog.getContent(), userId, dialog.getButton());
    }

    public void showButtonDialog(Context context, final int code, String tips, final String userId, final ArrayList<DialogButton> buttons) {

        // A null list is treated as bad data and shows a toast carrying the code instead of a
        // dialog.
        if (buttons != null) {
            final int length = buttons.size();
            // More than two buttons use the list dialog; zero to two use the confirm dialog in the
            // else branch.
            if (length > 2) {
                ActionDialog actionDialog = new ActionDialog(context);
                List<MenuItem> menuItems = new ArrayList<MenuItem>();
                int len = buttons.size();
                boolean notHasCancel = true;
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        DialogButton buttonItem = buttons.get(i);
                        if (buttonItem != null) {
                            // Each menu item's id is the button's list index, which
                            // DialogButtonCallback uses to find the button again; null entries get
                            // no item.
                            menuItems.add(new MenuItem(i, buttonItem.getText()));
                            if (buttonItem.getTag() != null && "obdario://close".equals(buttonItem.getTag())) {
                                notHasCancel = false;
                            }
                        }
                    }
                    actionDialog.setItems(menuItems, notHasCancel);
                    // A blank tips string falls back to a default title.
                    actionDialog.setTitle(StringUtils.isNotNullString(tips) ? tips : "请选择");
                    actionDialog.setCallback(new DialogButtonCallback(this, buttons, context, userId, code));
                    actionDialog.show();
                }
            } else {

                // Both fields point at the new dialog so callers using either name see the same
                // one.
                confirmDialog = new ConfirmDialog(context);
                coverOptions = confirmDialog;
                confirmDialog.setTitle("温馨提示");
                if (StringUtils.isNotNullString(tips)) {
                    confirmDialog.setMessage(tips);
                } else {
                    // Blank tips fall back to a fixed message.
                    confirmDialog.setMessage("操作失败,权限不足");
                }
                confirmDialog.setCancelable(true);

                DialogButton primaryButton = null;
                // Defaults for blank button texts; with an empty list no button, text or listener
                // is set here before show.
                String primary = "送礼物";
                DialogButton subButton = null;
                String sub = null;
                DialogButton center = null;
                String centerButton = "取消";

                if (length > 0) {
                    primaryButton = buttons.get(0);
                    primary = primaryButton != null ? primaryButton.getText() : null;
                    // A single button becomes the ok button and the listener reacts only to ok.
                    if (length == 1) {
                        // 如果只有1个按钮
                        confirmDialog.setOkButton(primaryButton);
                        confirmDialog.setButtonTexts(StringUtils.isNotNullString(primary) ? primary : "送礼物", null, null);
                        confirmDialog.setDialogType(CustomzieHelp.DialogType.ok, new ConfirmDialog.DialogPickListener() {

                            @Override
                            public void onPick(CustomzieHelp.DialogPick dialogResult, ConfirmDialog dialog, Object okData, Object cancelData) {
                                AppLogs.logEvent("EventActivated==1");
                                if (CustomzieHelp.DialogPick.ok.equals(dialogResult)) {
                                    DialogButton button = null;
                                    // The picked button is read from the dialog passed to the
                                    // listener, then from the confirmDialog field; a value that is
                                    // not a DialogButton leaves null, which onDialogButtonPicked
                                    // ignores.
                                    try {
                                        button = (DialogButton) dialog.getOkData();
                                    } catch (Exception e) {
                                        // do nothing
                                    }
                                    if (button == null) {
                                        try {
                                            button = (DialogButton) confirmDialog.getOkData();
                                        } catch (Exception e) {
                                            // do nothing
                                        }
                                    }
                                    onDialogButtonPicked(context, confirmDialog, code, userId, button);
                                    if (eventCallback != null) {
                                        eventCallback.onEventDetail(code, confirmDialog, userId, button);
                                    }
                                }
                            }
                        });
                    }
                }

                if (length > 1) {
                    subButton = buttons.get(1);
                    sub = subButton != null ? subButton.getText() : null;
                    // With two buttons the order flips: buttons[1] becomes ok and buttons[0]
                    // cancel, so for [A, B] the dialog shows B as confirm and A as cancel, each
                    // falling back to a default label when its text is blank.
                    if (length == 2) {
                        // 如果只有2个按钮，则确定当前为取消和确定
                        confirmDialog.setOkButton(subButton);
                        confirmDialog.setCancelButton(primaryButton);
                        confirmDialog.setButtonTexts(StringUtils.isNotNullString(sub) ? sub : "送礼物", StringUtils.isNotNullString(primary) ? primary : "取消", null);
                        confirmDialog.setDialogType(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {
                            @Override
                            public void onPick(CustomzieHelp.DialogPick dialogResult, ConfirmDialog dialog, Object okData, Object cancelData) {
                                AppLogs.logEvent("EventActivated==2");
                                if (CustomzieHelp.DialogPick.ok.equals(dialogResult)) {
                                    // 点击了确定
                                    DialogButton button = (DialogButton) okData;
                                    if (button == null) {
                                        try {
                                            button = (DialogButton) dialog.getOkData();
                                        } catch (Exception e) {
                                            // do nothing
                                        }
                                    }
                                    if (button == null) {
                                        try {
                                            button = (DialogButton) confirmDialog.getOkData();
                                        } catch (Exception e) {
                                            // do nothing
                                        }
                                    }
                                    onDialogButtonPicked(context, confirmDialog, code, userId, button);
                                    if (eventCallback != null) {
                                        eventCallback.onEventDetail(code, confirmDialog, userId, button);
                                    }
                                }
                                // Cancel follows the same chain with cancel data, so the cancel
                                // button is a real DialogButton that can route a tag or open a
                                // nested dialog.
                                if (CustomzieHelp.DialogPick.cancel.equals(dialogResult)) {
                                    DialogButton button = (DialogButton) cancelData;
                                    if (button == null) {
                                        try {
                                            button = (DialogButton) dialog.getCancelData();
                                        } catch (Exception e) {
                                            // do nothing
                                        }
                                    }
                                    if (button == null) {
                                        try {
                                            button = (DialogButton) confirmDialog.getCancelData();
                                        } catch (Exception e) {
                                            // do nothing
                                        }
                                    }
                                    onDialogButtonPicked(context, confirmDialog, code, userId, button);
                                    if (eventCallback != null) {
                                        eventCallback.onEventDetail(code, confirmDialog, userId, button);
                                    }
                                }
                            }
                        });
                    }
                }

                if (length > 2) {
                    center = buttons.get(2);
                    centerButton = center.getText();
                    if (length >= 3) {
                        confirmDialog.setOkButton(subButton);
                        confirmDialog.setCancelButton(primaryButton);
                        confirmDialog.setButtonTexts(StringUtils.isNotNullString(sub) ? sub : "送礼物", StringUtils.isNotNullString(primary) ? primary : "取消", centerButton);
                        confirmDialog.setDialogType(CustomzieHelp.DialogType.ok_cancel_retry, new ConfirmDialog.DialogPickListener() {
                            @Override
                            public void onPick(CustomzieHelp.DialogPick dialogResult, ConfirmDialog dialog, Object okData, Object cancelData) {
                                AppLogs.logEvent("EventActivated==3");
                                if (CustomzieHelp.DialogPick.ok.equals(dialogResult)) {
                                    // 点击了确定
                                    DialogButton button = (DialogButton) okData;
                                    if (button == null) {
                                        try {
                                            button = (DialogButton) dialog.getOkData();
                                        } catch (Exception e) {
                                            // do nothing
                                        }
                                    }
                                    if (button == null) {
                                        try {
                                            button = (DialogButton) confirmDialog.getOkData();
                                        } catch (Exception e) {
                                            // do nothing
                                        }
                                    }
                                    onDialogButtonPicked(context, confirmDialog, code, userId, button);
                                    if (eventCallback != null) {
                                        eventCallback.onEventDetail(code, confirmDialog, userId, button);
                                    }
                                }
                                if (CustomzieHelp.DialogPick.cancel.equals(dialogResult)) {
                                    DialogButton button = (DialogButton) cancelData;
                                    if (button == null) {
                                        try {
                                            button = (DialogButton) dialog.getCancelData();
                                        } catch (Exception e) {
                                            // do nothing
                                        }
                                    }
                                    if (button == null) {
                                        try {
                                            button = (DialogButton) confirmDialog.getCancelData();
                                        } catch (Exception e) {
                                            // do nothing
                                        }
                                    }
                                    onDialogButtonPicked(context, confirmDialog, code, userId, button);
                                    if (eventCallback != null) {
                                        eventCallback.onEventDetail(code, confirmDialog, userId, button);
                                    }
                                }
                            }
                        });
                    }
                }

                confirmDialog.show();
            }
        } else {
            ToastUtil.show("数据错误(" + code + ")");
        }
    }


    /**
     * Acts on a picked button. An empty or "0" status means a leaf whose tag is routed with the
     * user id added. Any other status closes the given dialog (null from the list dialog path) and
     * shows the button's content and children as the next dialog, which is how the tree is walked.
     */
    public void onDialogButtonPicked(Context context, ConfirmDialog dialog, int code, String userId, DialogButton button) {
        if (button == null) {
            return;
        }
        String type = button.getStatus();
        String tag = button.getTag();
        String content = button.getContent();
        ArrayList<DialogButton> buttons = button.getButton();
        if (!StringUtils.isNotNullString(type) || "0".equals(type)) {
            // 跳转
            if (StringUtils.isNotNullString(tag) && StringUtils.isNotNullString(userId) && tag.indexOf("userid") == -1) {
                if (tag.indexOf("?") == -1) {
                    tag = CommonUtils.concat3(tag, "?userid=", userId);
                } else {
                    tag = CommonUtils.concat3(tag, "&userid=", userId);
                }
            }
            // Called even when tag is empty; SchemeRouter decides what that does.
            SchemeRouter.handleUrl(tag, context);
        } else {
            // The current dialog is closed before the nested one opens; a branch with no child
            // list ends in the bad-data toast inside showButtonDialog.
            if (dialog != null) {
                dialog.dismiss();
            }
            // 分支按钮
            showButtonDialog(context, code, content, userId, buttons);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops event reporting.
     */
    public void setListener(EventCallback eventListener) {
        this.eventCallback = eventListener;
    }

}
