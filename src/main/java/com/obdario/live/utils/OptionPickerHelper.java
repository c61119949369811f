/*
 * Builds and shows a one-column option picker from the pickerview library, using a custom layout
 * and dark colours. When the library's select callback fires, the chosen index is stored in the
 * static selectedOption. The layout's title text and confirm button are bound to the given title
 * and click listener. The dismiss listener is attached after the picker is shown, and the picker
 * is returned so the caller can control it.
 */
package com.obdario.live.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.text.CommonUtils;
import com.bigkoo.pickerview.OptionsPickerView;
import com.ms.rensavio.R;
import com.dorrerel.tools.AppLogs;

import java.util.List;

public class OptionPickerHelper {

    /**
     * Shared by every picker and written only by the select listener; it starts at 0 and is not
     * reset when a new picker is created.
     */
    public static int selectedOption = 0;
    public static boolean loopEnabled = false;

    public static OptionsPickerView createPicker(Context context, List<String> livePeriods, String title,
                                   View.OnClickListener startListener, com.bigkoo.pickerview.listener.OnDismissListener onOptionSelected) {
        OptionsPickerView.Builder selectorBuilder = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the row in livePeriods, because only the first column is filled.
                selectedOption = options1;
                AppLogs.printLog("Tobin_", CommonUtils.newBuilderMixed("options1=", options1, "==option2==", option2,
                        "==options3==").append(options3).toString());
            }
        });
        // 自定义布局
        selectorBuilder.setLayoutRes(R.layout.pk_custom_selector, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View view) {
                final TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                final TextView tvStart = (TextView) view.findViewById(R.id.tv_ensure);
                tvTitle.setText(title);
                tvStart.setOnClickListener(startListener);
            }
        });
        selectorBuilder.isCenterLabel(false);
        // Turns off wheel wrap-around for all three columns.
        selectorBuilder.setCyclic(false, false, false);
        selectorBuilder.setOutSideCancelable(true);
        selectorBuilder.setBgColor(context.getResources().getColor(R.color.black_background_91));
        selectorBuilder.setContentTextSize(16);
        // Colour 0 is fully transparent, so the area outside the picker is not tinted.
        selectorBuilder.setOutSideColor(0);
        selectorBuilder.setDividerColor(Color.parseColor("#26ffffff"));
        selectorBuilder.setTextColorCenter(Color.parseColor("#a768ff"));
        selectorBuilder.setTextColorOut(Color.parseColor("#ffffff"));

        selectorBuilder.isDialog(false);

        OptionsPickerView pvOptions = new OptionsPickerView<>(selectorBuilder);
        // Only the first column is filled, so option2 and options3 carry no data.
        pvOptions.setPicker(livePeriods);
        pvOptions.show();
        // The listener is set after show(), so it covers dismissal of the already visible picker.
        pvOptions.setOnDismissListener(onOptionSelected);
        return pvOptions;
    }

}
