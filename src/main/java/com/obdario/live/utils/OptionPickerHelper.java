package com.obdario.live.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.text.CommonUtils;
import com.bigkoo.pickerview.a_2;
import com.ms.rensavio.R;
import com.dorrerel.tools.AppLogs;

import java.util.List;

public class OptionPickerHelper {

    /**
     * Static, so every picker shares it. The last selection from any picker wins, and the value
     * carries over to later pickers.
     */
    public static int selectedOption = 0;
    public static boolean loopEnabled = false;

    /**
     * title and startListener are applied inside the custom layout callback, not when this method
     * runs.
     */
    public static a_2 createPicker(Context context, List<String> livePeriods, String title,
                                   View.OnClickListener startListener, com.bigkoo.pickerview.c.b_2 onOptionSelected) {
        a_2.a_3 selectorBuilder = new a_2.a_3(context, new a_2.b_2() {
            @Override
            public void a(int options1, int option2, int options3, View v) {
                selectedOption = options1;
                AppLogs.printLog("Tobin_", CommonUtils.newBuilderMixed("options1=", options1, "==option2==", option2,
                        "==options3==").append(options3).toString());
            }
        });
        // 自定义布局
        selectorBuilder.a(R.layout.pk_custom_selector, new com.bigkoo.pickerview.c.a_2() {
            @Override
            public void customLayout(View view) {
                // The layout must contain tv_title and tv_ensure. The start button gets
                // startListener, not the selection callback.
                final TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                final TextView tvStart = (TextView) view.findViewById(R.id.tv_ensure);
                tvTitle.setText(title);
                tvStart.setOnClickListener(startListener);
            }
        });
        selectorBuilder.a(false);
        selectorBuilder.a(false, false, false);
        selectorBuilder.c(true);
        selectorBuilder.a(context.getResources().getColor(R.color.black_background_91));
        selectorBuilder.c(16);
        selectorBuilder.e(0);
        selectorBuilder.d(Color.parseColor("#26ffffff"));
        selectorBuilder.h(Color.parseColor("#a768ff"));
        selectorBuilder.i(Color.parseColor("#ffffff"));

        selectorBuilder.b(false);

        // All builder settings must be made before the picker is built from it.
        a_2 pvOptions = new a_2<>(selectorBuilder);
        pvOptions.a(livePeriods);
        pvOptions.k();
        pvOptions.a(onOptionSelected);
        return pvOptions;
    }

}
