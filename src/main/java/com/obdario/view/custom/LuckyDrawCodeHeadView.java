package com.obdario.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.rensavio.R;
import com.obdario.view.model.bean.LuckyDrawCodeBean;

/**
 * Head of the "my codes" list: the user's codes of the current issue, a tip, and the invite
 * button that gets more codes.
 */
public class LuckyDrawCodeHeadView extends LinearLayout {

    private TextView issueTv;
    private TextView codesTv;
    private TextView tipsTv;
    private TextView inviteTv;

    public LuckyDrawCodeHeadView(Context context) {
        this(context, null);
    }

    public LuckyDrawCodeHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.lucky_draw_code_head_view, this, true);
        issueTv = findViewById(R.id.tv_head_issue);
        codesTv = findViewById(R.id.tv_head_codes);
        tipsTv = findViewById(R.id.tv_head_tips);
        inviteTv = findViewById(R.id.tv_head_invite);
    }

    public void setInviteClick(View.OnClickListener listener) {
        inviteTv.setOnClickListener(listener);
    }

    /** Shows the current issue's codes, one per line; none leaves the codes line empty. */
    public void setNowIssue(LuckyDrawCodeBean.NowIssue nowIssue) {
        issueTv.setText(nowIssue.getIssue());
        tipsTv.setText(nowIssue.getTips());
        if (nowIssue.getCode_list() == null || nowIssue.getCode_list().isEmpty()) {
            codesTv.setText("");
        } else {
            codesTv.setText(TextUtils.join("\n", nowIssue.getCode_list()));
        }
    }
}
