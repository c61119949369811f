/*
 * Accost dialog that loads its content from the server, takes a target count and a message, and
 * sends a batch accost. Dialog runs onCreate when the dialog is first shown, and onCreate starts
 * BatchAccostAsyncTaskNew with the user's gender and source, so setSource must be called before
 * the first show to take effect. The load task and the send task both report back through
 * doAfterAscTask, which tells them apart by result type: a load result fills the title, hint,
 * button text, count list and tips, and a send result is handled by its errno. The chosen count
 * lives in the AccostNumBinder, which onClick reads when the send area is tapped.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.BounceInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.android.app.util.CollectionUtils;
import app.text.CommonUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.gson.GsonParser;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.utils.ImageAnimUtils;
import com.obdario.nearby.asynctask.BatchAccostAsyncTaskNew;
import com.obdario.nearby.asynctask.BatchAccostSendAsyncTaskNew;
import com.obdario.nearby.model.binder.AccostNumBinder;
import com.obdario.callback.AsyncTaskCallback;
import com.ms.rensavio.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class AccostDialog extends Dialog implements View.OnClickListener, AsyncTaskCallback {

    private CardView cardView;
    private RoundedImageView backgroundView;
    private TextView accostView;
    private TextView ensureView;
    private ImageView closeView;
    private ImageView giftView;
    private EditText messageInput;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private Items items = new Items();
    private Window window;
    /**
     * Limit in characters counted as two GB18030 bytes each, so lengthFilter allows at most
     * maxLength * 2 = 50 bytes in the field.
     */
    private int     maxLength  = 25;
    private String source;
    /**
     * Kept so onClick can read selectedNum, the count item chosen in the list.
     */
    private AccostNumBinder numBinder;
    private LinearLayout accostLayout;
    private LinearLayout tipsLayout;
    private TextView tipsView;
    private CheckBox noTipsCheckBox;

    public AccostDialog(Context context) {
        super(context, R.style.common_dialog);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout             = inflater.inflate(R.layout.accost_dialog, null);
        initView(layout);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initView(View layout) {
        recyclerView = layout.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Horizontal row of count items, with an 8dp gap added by CommItemDecoration.
        recyclerView.addItemDecoration(CommItemDecoration.horizontal(ApplicationBase.instance, 0, AppUtils.dpToPx(ApplicationBase.instance, 8)));
        adapter = new MultiTypeAdapter(items);
        numBinder = new AccostNumBinder();
        // Only AccostNumBean is registered, so the count list from a load result must hold that
        // type; other item classes have no binder registered.
        adapter.register(BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean.class, numBinder);
        recyclerView.setAdapter(adapter);

        cardView = layout.findViewById(R.id.cardView);
        cardView.setOnClickListener(this);

        backgroundView = layout.findViewById(R.id.iv_bg);
        accostView = layout.findViewById(R.id.tv_accost);
        closeView = layout.findViewById(R.id.iv_close);
        giftView = layout.findViewById(R.id.iv_send_gift);
        closeView.setOnClickListener(this);
        messageInput = layout.findViewById(R.id.et_accost);
        messageInput.setFilters(new InputFilter[]{lengthFilter});
        ensureView = layout.findViewById(R.id.tv_ensure);
        accostLayout = layout.findViewById(R.id.rel_accost);
        accostLayout.setOnClickListener(this);
        tipsLayout = layout.findViewById(R.id.ll_tips);
        tipsView = layout.findViewById(R.id.tv_tips);
        noTipsCheckBox = layout.findViewById(R.id.checkBox);
        // The key is the prefix plus the current user id, with default "1", so the box starts
        // checked unless "0" was stored.
        String hideDialogNoTips = PreferenceHelper.getInstance().getStringWithDefault(CommonUtils.newBuilderOne("common_key_show_accost_dialog_notips_").append(UserConfig.getInstance().getUserId()).toString(), "1");
        boolean checked = "1".equals(hideDialogNoTips);
        noTipsCheckBox.setChecked(checked);
        noTipsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle stores "1" when checked and "0" otherwise, the same encoding that
                // initView reads back.
                String value = isChecked ? "1" : "0";
                CommonUtils.sendToChannel(CommonUtils.newBuilderOne("common_key_show_accost_dialog_notips_"), PreferenceHelper.getInstance(), value);
            }
        });
    }

    @Override
    public void dismiss() {
        // Undoes show(): the tag set to 0 there becomes -1, and the pulse animation is cleared
        // before the dialog closes.
        giftView.setTag(-1);
        giftView.clearAnimation();
        super.dismiss();
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // Load result: the views take the server's image, texts, count list and tips.
        if (baseBean instanceof BatchAccostAsyncTaskNew.BatchAccostBean) {
            BatchAccostAsyncTaskNew.BatchAccostBean bean = (BatchAccostAsyncTaskNew.BatchAccostBean) baseBean;
            RensaVioImageLoader.getInstance().display(getContext(), bean.getImg_url(), backgroundView, 0, null);
            // Null or empty fields become empty strings. The hint set here is also the message
            // that gets sent when the input is left blank.
            messageInput.setHint(TextUtils.isEmpty(bean.getCustom_msg()) ? "" : bean.getCustom_msg());
            ensureView.setText(TextUtils.isEmpty(bean.getButton()) ? "" : bean.getButton());
            accostView.setText(TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle());

            // Clear followed by addAll replaces the whole list before notifying, so counts from an
            // earlier load do not remain.
            items.clear();
            items.addAll(bean.getAccost_num());
            adapter.notifyDataSetChanged();
            // The tips row is hidden when the tips collection is empty.
            if (!CollectionUtils.isEmpty(bean.getTips())) {
                tipsLayout.setVisibility(View.VISIBLE);
                tipsView.setText(CollectionUtils.safeString(bean.getTips()));
            } else {
                tipsLayout.setVisibility(View.GONE);
            }
            // Stores hide_time under a key that appendUserId scopes to the current user.
            PreferenceHelper.getInstance().putString(CommonUtils.appendUserId(CommonUtils.newBuilderOne(
                    "common_key_accost_dialog_hide_time_")), CollectionUtils.safeString(bean.getHide_time()));
        } else if (baseBean instanceof BatchAccostSendAsyncTaskNew.BatchAccostSend) {
            // Send result. Errno 303 only shows the server message and leaves the dialog open.
            if (baseBean.getErrno() == 303) {
                ToastUtil.show(baseBean.getContent());
            } else if (baseBean.getErrno() == 619) {
                // Errno 619 closes this dialog and opens CommonDialogActivity.
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context rather than an activity.
                dismiss();
                Intent intent = new Intent(getContext(), CommonDialogActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ApplicationBase.instance.startActivity(intent);
            } else {
                BatchAccostSendAsyncTaskNew.BatchAccostSend sendResult = (BatchAccostSendAsyncTaskNew.BatchAccostSend) baseBean;
                DialogButton dialogButton = sendResult.data;
                // Any other errno: if the result carries buttons, the dialog closes and
                // DialogButtonHandler acts on them; otherwise the message is shown and the dialog
                // closes.
                if (dialogButton != null && CollectionUtils.isNotEmpty(dialogButton.getButton())) {
                    dismiss();
                    new DialogButtonHandler().handleButtonClick(getContext(), 0, "", sendResult.data);
                } else {
                    // The click time is saved under a user-scoped key only when the dialog was
                    // opened with source "message_list".
                    if ("message_list".equals(source)) {
                        PreferenceHelper.getInstance().putLong(CommonUtils.appendUserId(CommonUtils.newBuilderOne(
                                "common_key_click_accost_timestamp_")), System.currentTimeMillis());
                    }
                    ToastUtil.show(baseBean.getContent());
                    dismiss();
                }
            }

        }
    }

    // 按 GB18030 编码的字节数限制输入长度
    InputFilter lengthFilter = new InputFilter() {
        // Measures the current text and the incoming text in GB18030 bytes and rejects the whole
        // insert, returning "", if the sum exceeds 50; it does not truncate. For example, 24
        // Chinese characters are 48 bytes, so typing "ab" gives 50 and is accepted, while one more
        // Chinese character would reach 52 and be rejected; ASCII characters count one byte each.
        // The count uses all of dest, including any selected range being replaced.
        public CharSequence filter(CharSequence source, int start,
                                   int end, Spanned dest, int dstart, int dend) {
            try {
                byte[] destByteLength = dest.toString().getBytes("GB18030");
                int destLength        = destByteLength.length;
                byte[] sourceByteLength = source.toString().getBytes("GB18030");
                int sourceLength        = sourceByteLength.length;

                if (destLength + sourceLength > maxLength*2) {
                    return "";
                } else if(source.length() < 1 && (dend-dstart) >= 1){
                    CharSequence ret = dest.subSequence(dstart, dstart);
                    return ret;
                }
                // Returning source unchanged accepts the edit as typed.
                return source;
            } catch (UnsupportedEncodingException e) {
                return "";
            }

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cardView:
                // Tapping the card area hides the soft keyboard.
                AppPrefs.hideKeyboard(getContext(), messageInput);
                break;
            case R.id.rel_accost:
                EventTracker.onEvent("YF_ds");
                String msgString = "";
                // Empty input falls back to the hint, which is the server's custom_msg from the
                // load result. Only when both are empty is the user asked to type a message.
                if (TextUtils.isEmpty(messageInput.getText())) {
                    msgString = TextUtils.isEmpty(messageInput.getHint()) ? "" : messageInput.getHint().toString();
                } else {
                    msgString = messageInput.getText().toString();
                }
                if (TextUtils.isEmpty(msgString)) {
                    ToastUtil.show("请先输入搭讪信息！");
                } else {
                    BatchAccostSendAsyncTaskNew sendAsyncTask;
                    // Sending needs a selected count item whose selected flag is "1"; otherwise
                    // the user is asked to choose a count.
                    if (numBinder != null && numBinder.selectedNum != null && "1".equals(numBinder.selectedNum.getSelected())) {
                        sendAsyncTask = new BatchAccostSendAsyncTaskNew(this, msgString, numBinder.selectedNum.getNum());
                        sendAsyncTask.executeTask();
                        // With the box checked, the message and count are stored as JSON, together
                        // with the current time, under user-scoped keys. This happens right after
                        // the send task starts, whatever its result turns out to be.
                        if (noTipsCheckBox.isChecked()) {
                            GsonParser gsonParser = new GsonParser();
                            BatchAccostParams accostParams = new BatchAccostParams(msgString, numBinder.selectedNum.getNum());
                            String str = gsonParser.toJson(accostParams);
                            PreferenceHelper.getInstance().putString(CommonUtils.appendUserId(CommonUtils
                                    .newBuilderOne("common_key_batch_accost_params_")), CollectionUtils.safeString(str));
                            PreferenceHelper.getInstance().putLong(CommonUtils.appendUserId(CommonUtils
                                    .newBuilderOne("common_key_accost_dialog_hide_timestamp_")), System.currentTimeMillis());
                        }
                    } else {

                        ToastUtil.show("请先选择搭讪人数！");
                    }
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getUserInfo() must be non-null here. If setSource was not called, source is passed as
        // "".
        new BatchAccostAsyncTaskNew(this, ApplicationBase.getUserInfo().getGender(), StringUtils.emptyIfNull(source)).executeTask();
    }

    @Override
    public void show() {
        super.show();
        giftView.setTag(0);
        ImageAnimUtils.pulse(giftView, 1000, 600, false, new BounceInterpolator(), 1f, 1.3f, 1f);
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Message and count that onClick serializes with GsonParser and stores when the no-tips box is
     * checked.
     */
    public static class BatchAccostParams implements Serializable {
        private String custom_msg;
        private String num;

        public BatchAccostParams(String custom_msg, String num) {
            this.custom_msg = custom_msg;
            this.num = num;
        }

        public String getCustom_msg() {
            return custom_msg;
        }

        public String getNum() {
            return num;
        }

        public void setCustom_msg(String custom_msg) {
            this.custom_msg = custom_msg;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
