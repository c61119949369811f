/*
 * Friend list screen that reads "shareBody" and "familyId" from its starting intent and passes
 * them, with into_friend set to 1, as arguments to a RecentFriendFragment shown in the list
 * container. The title is set to a fixed label. Both the visible left button and the first back
 * key press simply finish the activity.
 */
package com.obdario.family.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obdario.chat.activity.fragment.RecentFriendFragment;
import com.obdario.view.BaseFragmentActivity;
import com.ms.rensavio.R;

public class ObdarioFriendActivity extends BaseFragmentActivity implements View.OnClickListener {

    private FragmentManager fragmentManager;
    private Button leftButton;
    private String shareBody;
    private String familyId="";

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftButton:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        setTheme(R.style.Theme_NewMessageListActivity);
        setContentView(R.layout.activity_obdario_friend_list);
        fragmentManager = getSupportFragmentManager();
        // Either extra may be null; it is forwarded to the fragment as is.
        shareBody = getIntent().getStringExtra("shareBody");
        familyId = getIntent().getStringExtra("familyId");
        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        titleTextView.setText("好友");
        leftButton = ((Button)findViewById(R.id.leftButton));
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        if(fragmentManager!=null){
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            RecentFriendFragment mRecentFriendFragment = null;
            mRecentFriendFragment = new RecentFriendFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("into_friend", 1);
            arguments.putString("shareBody",shareBody);
            arguments.putString("familyId",familyId);
            mRecentFriendFragment.setArguments(arguments);
            // The fragment replaces whatever is in the container and is also recorded on the back
            // stack under the same tag.
            transaction
                    .replace(R.id.layout_list_friend, mRecentFriendFragment,
                            "family_share_list_friend").addToBackStack("family_share_list_friend");
            // commitAllowingStateLoss does not throw if the state is already saved, and
            // executePendingTransactions runs the transaction at once, so the fragment is attached
            // before onCreate returns.
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press finishes the screen; repeats from a held key
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK &&event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
