/*
 * Shows the scores store screen: onCreate runs the base activity's initialization and inflates its
 * layout, and onClick takes no action for any view.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.view.View;

import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;

public class ScoresStoreActivity extends BaseActivity implements View.OnClickListener {

    public ScoresStoreActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.initialize(savedInstanceState, false);
        this.setContentView(R.layout.scores_store_layout);

    }


    @Override
    public void onClick(View v) {
    }
}
