/*
 * Asks for a custom gift count in a dialog. Input is capped at nine characters. As the user types,
 * a right-side icon shows which effect tier the typed number falls into. The confirm button
 * rejects counts of zero or less with a toast; otherwise it dismisses the dialog and passes the
 * field text to the listener. The delete icon simply dismisses the dialog.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.obdario.common.util.StringUtils;
import com.ms.rensavio.R;

public class GiftNumInputFragmentDialog extends DialogFragment implements View.OnClickListener {

    private Button ensureButton;
    private ImageView deleteButton;
    private EditText amountInput;

    /**
     * May stay null; then confirming only closes the dialog.
     */
    private GiftNumListener listener;

    public void setListener(GiftNumListener listener) {
        this.listener = listener;
    }

    public interface GiftNumListener {
        public void onNumConfirmed(String giftNum);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.adDialog);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alert_dialog_layout_giftnum, container, false);

        amountInput = view.findViewById(R.id.et_num);
        // Nine characters keep any all-digit entry at or below 999,999,999, so parsing it never
        // overflows an int.
        amountInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(9)
        });

        SpannableString spannable;
        spannable = new SpannableString("请输入数量");
        // The second argument true makes 16 a dip size, so the hint shows at 16dp regardless of
        // the field's own text size.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
        spannable.setSpan(ass, 0, spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountInput.setHint(new SpannedString(spannable));

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Drawable drawable;
                try {
                    // Empty text leaves the current icon as it is. Non-numeric text throws
                    // NumberFormatException, which is caught and ignored, so the icon also stays
                    // unchanged.
                    if (!StringUtils.isNullString(s.toString())) {
                        int giftNum = Integer.parseInt(s.toString());
                        // Tiers: 10 to 519, 520 to 1313, 1314 to 3343, and 3344 and up. For
                        // example, "1314" picks effects_3, while "9" or a negative number gives
                        // null and clears the icon.
                        if (giftNum >= 10 && giftNum <= 519) {
                            drawable = getResources().getDrawable(R.drawable.live_special_effects_1);
                        } else if (giftNum >= 520 && giftNum <= 1313) {
                            drawable = getResources().getDrawable(R.drawable.live_special_effects_2);
                        } else if (giftNum >= 1314 && giftNum <= 3343) {
                            drawable = getResources().getDrawable(R.drawable.live_special_effects_3);
                        } else if (giftNum >= 3344) {
                            drawable = getResources().getDrawable(R.drawable.live_special_effects_4);
                        } else {
                            drawable = null;
                        }
                        if (drawable != null) {
                            // setCompoundDrawables uses the bounds the drawable already has, so
                            // they are set here to its minimum size first.
                            drawable.setBounds(0,
                                    0,
                                    drawable.getMinimumWidth(),
                                    drawable.getMinimumHeight());
                        }
                        amountInput.setCompoundDrawables(null, null, drawable, null);
                    }
                } catch (Resources.NotFoundException | NumberFormatException e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ensureButton = view.findViewById(R.id.btn_ensure);
        ensureButton.setOnClickListener(this);
        deleteButton = view.findViewById(R.id.iv_delete);
        deleteButton.setOnClickListener(this);


        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                dismiss();
                break;
            case R.id.btn_ensure:
                // The trimmed text is parsed through StringUtils.parseIntOrZero; a result of zero
                // or less shows a toast and keeps the dialog open.
                int inputGiftNum = StringUtils.parseIntOrZero(amountInput.getText().toString().trim());
                if (inputGiftNum <= 0) {
                    Toast.makeText(getContext(), "礼物数量不能小于1", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is dismissed before the listener is called, and the listener receives
                // the field text as typed rather than the trimmed, parsed number.
                dismiss();
                if (listener != null){
                    listener.onNumConfirmed(amountInput.getText().toString());
                }
                break;
        }
    }
}
