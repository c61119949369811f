/*
 * Screen for typing one custom label. It reads a CustomLabel from the "customLabel" intent extra,
 * shows its title, and caps the input with a filter that measures text in GB18030 bytes against
 * twice the label's maximum length. A text watcher updates the clear button and a "used/max"
 * counter. On back it returns the trimmed text in the "customLabel" extra, with the label's type
 * as the result code.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.text.common.util.CommonUtils;

import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.util.ToastUtil;
import com.obdario.me.model.bean.CustomLabel;
import com.ms.rensavio.R;

import java.io.UnsupportedEncodingException;

public class CustomLabelActivity extends FragmentActivity implements TextWatcher, View.OnClickListener {
    private CommonTitleView titleView;
    EditText labelInput;
    private ImageView clearButton;
    private TextView countText;
    CustomLabel customLabel;


    /**
     * Compares the GB18030 byte length of the whole current text plus the incoming text with max *
     * 2. In GB18030 ASCII takes 1 byte and common Chinese characters take 2, so max 10 allows 20
     * bytes: 8 Chinese characters (16 bytes) plus 3 more (6 bytes) gives 22 and is rejected with a
     * toast. Any range being replaced is still counted in dest.
     */
    InputFilter lengthFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                int destlen = dest.toString().getBytes("GB18030").length;
                int sourcelen = source.toString().getBytes("GB18030").length;
                if (((sourcelen + destlen) > (customLabel.getMax_custom_length() * 2))) {
                    ToastUtil.showToast("超过字数上限");
                    return "";
                }
                // Deletions arrive as an empty source over a non-empty range; returning an empty
                // sequence lets the deletion go through.
                if (source.length() < 1 && dend - dstart >= 1) {
                    CharSequence tempSource = dest.subSequence(dstart,
                            dstart);
                    return tempSource;
                }
                return source;
            } catch (UnsupportedEncodingException e) {
                // If the charset cannot be used, every insertion is refused.
                return "";
            }
        }
    };


    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed() finishes the activity, or it would
        // not reach the caller.
        finishWithResult();
        super.onBackPressed();
    }

    final void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("customLabel", StringUtils.emptyIfNull(labelInput.getText().toString()).trim());
        // The caller tells labels apart by the result code, which is the label's type. The text is
        // trimmed and is never null.
        setResult(customLabel.getType(), data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_label);
        customLabel = (CustomLabel) getIntent().getSerializableExtra("customLabel");
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new CustomLabelClickListener(this));

        labelInput = (EditText) findViewById(R.id.et_label);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        countText = (TextView) findViewById(R.id.tv_left_count);

        labelInput.postDelayed(new CustomLabelRunnable(this), 200);

        // When no CustomLabel was passed the screen closes. The filter and text watcher are
        // attached only in the other branch because both read customLabel.
        if (customLabel == null) {
            finish();
        } else {
            titleView.getTv_title().setText(customLabel.getTitle());
            if (labelInput.getText().length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
            labelInput.setFilters(new InputFilter[]{lengthFilter});
            labelInput.addTextChangedListener(this);
            countText.setText(CommonUtils.newBuilderOne("0/").append(customLabel.getMax_custom_length()).toString());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_clear) {
            labelInput.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The counter shows GB18030 bytes divided by 2 with integer division: "标签" is 4 bytes and
     * shows 2, "ab" shows 1, and a single "a" shows 0.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() <= 0) {
            clearButton.setVisibility(View.GONE);
            countText.setText(CommonUtils.newBuilderOne("0/").append(customLabel.getMax_custom_length()).toString());
            return;
        }

        if (s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }

        try {
            int len = s.toString().getBytes("GB18030").length / 2;
            countText.setText(len + "/" + customLabel.getMax_custom_length());
        } catch (UnsupportedEncodingException e) {

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
