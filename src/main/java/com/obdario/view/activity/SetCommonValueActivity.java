/*
 * Edits one short text value, a nickname, a job or a remark name for another user, chosen by the
 * index extra. onCreate reads the extras and then calls showNextGift, which sets the limit,
 * counter and title for that type. Length is measured in GB18030 bytes: lengthFilter blocks input
 * past maxLength, and a text watcher shows about half that figure as a character count. Key code 4
 * runs saveValue. For nickname and job it returns an activity result; for a remark it starts
 * SetRemarkAsyncTask, whose outcome arrives in doAfterAscTask.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.TextUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.me.asynctask.SetRemarkAsyncTask;
import com.obdario.me.model.bean.SetRemarkBean;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.view.BaseActivity;
import com.obdario.view.model.bean.StringPair;
import com.ms.rensavio.R;

import java.io.UnsupportedEncodingException;

public class SetCommonValueActivity extends BaseActivity implements View.OnClickListener, AsyncTaskCallback {
    EditText inputEdit;
    TextView countText;
    String nickname;
    private ImageView clearImage;
    String userId;
    /**
     * From the index extra: 0 nickname, 1 job, 2 remark. Any other value keeps the 20-byte default
     * and sets no title or counter text.
     */
    private int valueType;
    private CommonTitleView titleView;
    /**
     * onCreate overwrites this with the edit_text extra, which may be null. A null never equals
     * the input, so saveValue then treats the text as changed.
     */
    String originalText = "";
    /**
     * A limit in GB18030 bytes; the counter shows half of it, so 20 bytes appear as 10.
     */
    private int maxLength = 20;

    /**
     * Decides per valueType how the screen closes. For a nickname, a blank entry shows a toast and
     * closes without a result, an unchanged one just closes, and anything else returns nickName
     * with result code 1.
     */
    final void saveValue() {
        boolean handled;
        AppLogs.log(5, "Jordan", "editText.getText().toString()==" + this.inputEdit.getText().toString());
        int i = this.valueType;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    // For a remark, an empty or changed entry starts SetRemarkAsyncTask with the
                    // user id and trimmed text, so an empty entry asks for the remark to be
                    // removed. Without a user id nothing is sent. The activity finishes in every
                    // case, before the task reports back.
                    if (TextUtils.isEmpty(this.inputEdit.getText().toString()) || !this.inputEdit.getText().toString().equals(this.originalText)) {
                        if (!TextUtils.isEmpty(this.userId)) {
                            new SetRemarkAsyncTask(this).executeTask(new String[]{this.userId, StringUtils.emptyIfNull(this.inputEdit.getText().toString()).trim()});
                        }
                        finish();
                        return;
                    }
                    finish();
                    return;
                }
                // A valueType other than 0, 1 or 2 returns without finishing, so the screen stays
                // open.
                return;
            } else if (TextUtils.isEmpty(StringUtils.emptyIfNull(this.inputEdit.getText().toString()).trim())) {
                ToastUtil.show("内容不能为空");
                handled = false;
            } else if (this.inputEdit.getText().toString().equals(this.originalText)) {
                Intent intent = new Intent();
                intent.putExtra("job", "");
                setResult(18004, intent);
                finish();
                handled = true;
            } else {
                handled = false;
            }
            if (!handled) {
                returnResult("job", 18004);
            }
            return;
        } else if (TextUtils.isEmpty(StringUtils.emptyIfNull(this.inputEdit.getText().toString()).trim())) {
            ToastUtil.show("请输入昵称");
            finish();
            handled = true;
        } else if (this.inputEdit.getText().toString().equals(this.originalText)) {
            finish();
            handled = true;
        } else {
            handled = false;
        }
        if (!handled) {
            returnResult("nickName", 1);
        }
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        String message;
        if (baseBean instanceof SetRemarkBean) {
            String trim = StringUtils.emptyIfNull(this.inputEdit.getText().toString()).trim();
            if (baseBean.getErrno() == 0 && !TextUtils.isEmpty(this.userId)) {
                CommonUtils.saveRemark(this.userId, TextUtils.isEmpty(trim) ? this.nickname : trim);
                RxEventBus.getInstance().post(FriendListFragment.class.getName(), new EventMsg(1, null));
                RxEventBus.getInstance().post(FocusFansListFragment.class.getName(), new EventMsg(1, null));
                StringPair remarkPair = new StringPair(this.userId, trim);
                EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0028", remarkPair));
            }
            if (!TextUtils.isEmpty(trim)) {
                message = baseBean.getContent();
            } else {
                message = "已删除备注";
            }
            ToastUtil.showWithIcon(this, message, R.drawable.ms_success_icon);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.clearNumberImageView) {
            this.inputEdit.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.set_nickname_layout);
        this.titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        this.titleView.getTv_title().setVisibility(0);
        this.titleView.getIv_left().setVisibility(0);
        this.titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        this.titleView.getIv_left().setOnClickListener(new SetCommonValueClickListener(this));
        this.countText = (TextView) findViewById(R.id.tv_left_count);

        // These extras must be read before showNextGift, since it uses valueType and originalText.
        this.valueType = getIntent().getIntExtra("index", 0);
        this.originalText = getIntent().getStringExtra("edit_text");
        this.nickname = getIntent().getStringExtra("nickname");
        this.userId = getIntent().getStringExtra("userid");
        getWindow().setSoftInputMode(20);
        showNextGift();
    }

    /**
     * For key code 4, saveValue decides whether and how the screen closes, and the event is
     * reported as handled; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        saveValue();
        return true;
    }

    /**
     * Binds the input and clear views, fills in the original text with the cursor at its end,
     * installs lengthFilter, then sets maxLength, counter and title for valueType.
     */
    public void showNextGift() {
        this.inputEdit = (EditText) findViewById(R.id.et_input);
        this.clearImage = (ImageView) findViewById(R.id.clearNumberImageView);
        this.clearImage.setVisibility(0);

        if (TextUtil.isNotEmpty(this.originalText)) {
            this.inputEdit.setText(this.originalText);
            this.inputEdit.setSelection(this.originalText.length());
        }
        this.clearImage.setOnClickListener(this);

        this.inputEdit.setFilters(new InputFilter[]{this.lengthFilter});

        // A job allows 12 bytes (counter 0/6); a nickname or remark allows 20 (0/10).
        int i = this.valueType;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    this.maxLength = 20;
                    this.countText.setVisibility(0);
                    this.countText.setText("0/" + (this.maxLength / 2));
                    this.titleView.getTv_title().setText("备注名");
                }
            } else {
                this.maxLength = 12;
                this.countText.setVisibility(0);
                this.countText.setText("0/" + (this.maxLength / 2));
                this.titleView.getTv_title().setText("职业");
            }
        } else {
            this.maxLength = 20;
            this.countText.setVisibility(0);
            this.countText.setText("0/" + (this.maxLength / 2));
            this.titleView.getTv_title().setText("昵称");
        }
        // The watcher is added only after the prefill above, so the prefill does not trigger it.
        // This line sets the counter instead from the Java string length, so "abc" gives 3/10.
        if (!TextUtils.isEmpty(this.originalText)) {
            this.countText.setText(this.originalText.length() + "/" + (this.maxLength / 2));
        }
        this.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the trimmed text's GB18030 byte count halved with integer division, capped
                // at maxLength / 2. For example, "abc" is 3 bytes and shows 1, and two Chinese
                // characters are 4 bytes and show 2.
                int i = SetCommonValueActivity.this.maxLength / 2;
                if (!TextUtils.isEmpty(SetCommonValueActivity.this.inputEdit.getText())) {
                    try {
                        // Two GB18030 bytes count as one character
                        int length = SetCommonValueActivity.this.inputEdit.getText().toString().trim().getBytes("GB18030").length / 2;
                        if (length < i) {
                            i = length;
                        }
                        SetCommonValueActivity.this.countText.setText(i + "/" + (SetCommonValueActivity.this.maxLength / 2));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    SetCommonValueActivity.this.countText.setText("0/" + (SetCommonValueActivity.this.maxLength / 2));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Hides the clear icon while the field is empty and shows it otherwise; the text
                // colour is reset on every change.
                if (TextUtils.isEmpty(SetCommonValueActivity.this.inputEdit.getText())) {
                    SetCommonValueActivity.this.clearImage.setVisibility(8);
                } else {
                    SetCommonValueActivity.this.clearImage.setVisibility(0);
                }
                SetCommonValueActivity.this.inputEdit.setTextColor(-16777216);
            }
        });
    }

    /**
     * Trims the text, strips newlines, returns it under fieldName with the given code as the
     * activity result, then closes. The intent's target class only carries the data back, and
     * blank input is returned as an empty string.
     */
    private void returnResult(String fieldName, int requestCode) {
        Intent intent = new Intent(this, UserBaseInfoActivity.class);
        String trim = StringUtils.emptyIfNull(this.inputEdit.getText().toString()).trim();
        if (!TextUtils.isEmpty(trim)) {
            trim = trim.replace("\n", "");
        }
        intent.putExtra(fieldName, trim);
        setResult(requestCode, intent);
        finish();
    }

    // Rejects input once the combined GB18030 byte length would exceed maxLength
    InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
            try {
                // Adds the whole existing text to the whole new text, so a replaced range still
                // counts. An edit past the limit is dropped whole, not cut short. With maxLength
                // 12, 10 bytes present plus 3 typed ASCII letters makes 13, so nothing is
                // inserted.
                if (spanned.toString().getBytes("GB18030").length + charSequence.toString().getBytes("GB18030").length > SetCommonValueActivity.this.maxLength) {
                    return "";
                }
                // Both remaining paths return the source unchanged, so any edit within the limit,
                // deletions included, goes through.
                if (charSequence.length() < 1 && i4 - i3 >= 1) {
                    return charSequence;
                }
                return charSequence;
            } catch (UnsupportedEncodingException e) {
                // If the charset is unavailable, every edit is rejected.
                e.printStackTrace();
                return "";
            }
        }
    };
}
