/*
 * Builds a menu dialog from common_dialog_action. Setters store the title, rows and cancel flag in
 * fields and call refresh, which copies them into the views once onCreate has inflated them, so
 * settings made before show are applied when the dialog is created. A tap on a clickable row
 * dismisses the dialog and passes that row's menuId, the dialog and the inherited data and tag
 * fields to the one ActionCallBack held; the four setter names for it all replace that same field.
 * The constructor also picks camera and crop file paths for photo actions.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作菜单对话框：标题加一列菜单项（MenuItem），点一项即关闭并回调 ActionCallBack，
 * 第一个参数是该项的 menuId。
 */
public class ActionDialog extends BaseDialog {

    public interface ActionCallBack {
        void CallBack(int menuId, ActionDialog dialog, Object data, Object tag);
    }

    /** The same callback under the other spelling callers use. */
    public interface ActionCallback extends ActionCallBack {
    }

    private TextView titleText;
    private ListView listView;
    private TextView cancelButton;
    private MenuAdapter adapter;

    private CharSequence title;
    private boolean showTitle = true;
    private boolean showCancel;
    private final List<MenuItem> menuItems = new ArrayList<MenuItem>();
    private ActionCallBack callBack;

    /** Where a photo taken for this dialog's "take photo" action is written. */
    public String cameraPath;
    /** Where the cropped photo is written. */
    public String cropPath;

    private Object userInfo;
    private Object callbackData;
    private Object subTag;
    private Object extra;

    public ActionDialog(Context context) {
        super(context, R.style.common_dialog);
        // Prefers the external cache directory and falls back to the internal one when
        // getExternalCacheDir returns null.
        java.io.File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // Both paths share this one timestamp, so a camera file and its crop file pair up by name:
        // camera_<millis>.jpg and crop_<millis>.jpg with the same millis.
        long now = System.currentTimeMillis();
        cameraPath = new java.io.File(dir, "camera_" + now + ".jpg").getAbsolutePath();
        cropPath = new java.io.File(dir, "crop_" + now + ".jpg").getAbsolutePath();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_action, null);
        titleText = (TextView) layout.findViewById(R.id.tv_action_title);
        listView = (ListView) layout.findViewById(R.id.lv_action_menu);
        cancelButton = (TextView) layout.findViewById(R.id.tv_action_cancel);
        adapter = new MenuAdapter(context, menuItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuItem item = (MenuItem) adapter.getItem(position);
                // Rows that are null or not clickable are ignored, and the dialog stays open.
                if (item == null || !item.clickable) {
                    return;
                }
                // Dismissing first means the callback runs with the dialog already closed.
                dismiss();
                if (callBack != null) {
                    callBack.CallBack(item.menuId, ActionDialog.this, data, tag);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() closes the dialog without calling ActionCallBack, so the cancel row
                // reports no menuId.
                cancel();
            }
        });
        setContentView(layout);
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Four fifths of the screen width, e.g. 864 px on a 1080 px screen.
            lp.width = getScreenWidth() * 4 / 5;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        refresh();
    }

    private void refresh() {
        // titleText is null until onCreate runs; until then the settings only sit in the fields.
        if (titleText == null) {
            return;
        }
        titleText.setText(title);
        // Hidden both when showTitle is false and when the title is empty or null.
        titleText.setVisibility(showTitle && !TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        adapter.setItems(menuItems);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        refresh();
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        refresh();
    }

    /**
     * The menu rows (MenuItem, or DialogMenuItem); other elements are skipped. With showCancel a
     * 取消 row closes the dialog without a pick.
     */
    public void setMenuItems(List<?> items, boolean showCancel) {
        // Rows are copied one by one into the dialog's own list, so later changes to the caller's
        // list do not reach the dialog; a null list gives an empty menu.
        menuItems.clear();
        if (items != null) {
            for (Object o : items) {
                if (o instanceof MenuItem) {
                    menuItems.add((MenuItem) o);
                }
            }
        }
        this.showCancel = showCancel;
        refresh();
    }

    /** Puts one more row in at the given position. */
    public void addItem(int position, MenuItem item) {
        // position must lie between 0 and the current row count, or List.add throws
        // IndexOutOfBoundsException.
        menuItems.add(position, item);
        refresh();
    }

    public void setItems(List<?> items, boolean showCancel) {
        setMenuItems(items, showCancel);
    }

    public void setMenuList(List<?> items, boolean showCancel) {
        setMenuItems(items, showCancel);
    }

    public void setActionCallBack(ActionCallBack callBack) {
        this.callBack = callBack;
    }

    public void setCallBack(ActionCallBack callBack) {
        this.callBack = callBack;
    }

    public void setCallback(ActionCallBack callBack) {
        this.callBack = callBack;
    }

    public void setOnMenuItemClickListener(ActionCallBack callBack) {
        this.callBack = callBack;
    }

    public void setUserInfo(Object userInfo) {
        this.userInfo = userInfo;
    }

    public Object getUserInfo() {
        return userInfo;
    }

    public void setCallbackData(Object callbackData) {
        this.callbackData = callbackData;
    }

    public Object getCallbackData() {
        return callbackData;
    }

    public void setSubTag(Object subTag) {
        this.subTag = subTag;
    }

    public Object getSubTag() {
        return subTag;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public Object getExtra() {
        return extra;
    }
}
