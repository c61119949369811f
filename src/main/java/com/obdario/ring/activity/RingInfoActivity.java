/*
 * Opens a screen that shows a ring's id and the other holder, passing all the screen's data as one
 * serializable extra. The second start overload builds that extra with an empty nickname and user
 * id, so a screen opened through it shows an empty holder.
 */
package com.obdario.ring.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ms.rensavio.R;
import com.obdario.ring.entity.RingBuilderBean;

/**
 * Shows a ring two users hold: its id and the other holder, as given by the screen that opened it.
 */
public class RingInfoActivity extends AppCompatActivity {
    public static final String EXTRA_RING = "ring";

    public static void start(Context context, RingBuilderBean bean) {
        Intent intent = new Intent(context, RingInfoActivity.class);
        intent.putExtra(EXTRA_RING, bean);
        // A context that is not an activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is
        // needed to start the screen from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(String type, String rid, String oid, String oid_a, String oid_b, Context context,
            boolean show, String from) {
        start(context, new RingBuilderBean(type, rid, oid, oid_a, oid_b, show, from, "", "", "0"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_info);
        RingBuilderBean bean = (RingBuilderBean) getIntent().getSerializableExtra(EXTRA_RING);
        // Without the extra the screen closes at once and shows nothing.
        if (bean == null) {
            finish();
            return;
        }
        // The nickname is used when it is not empty; otherwise the user id is shown, and a null id
        // becomes "" in the text.
        String holder = bean.getNickname() == null || bean.getNickname().length() == 0 ? bean.getUserid() : bean.getNickname();
        ((TextView) findViewById(R.id.ring_info_detail)).setText(getString(R.string.ring_info_detail, bean.getRid(), holder == null ? "" : holder));
    }
}
