/*
 * Shows a short search across contacts and chat messages for the text typed in the search field.
 * onCreate registers a binder for each row type on a MultiTypeAdapter over the items list and
 * attaches a MessageSearchTextWatcher. addMessageResults and addContactResults each append one
 * capped section to a given Items list. Each section shows at most three rows and, when more
 * exist, a SearchMoreBean that carries the query and a type (1 for contacts, 2 for messages).
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.chat.model.bean.SearchEmptyBean;
import com.obdario.chat.model.bean.SearchItemInfoBean;
import com.obdario.chat.model.bean.SearchMoreBean;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.chat.model.binder.SearchEmptyBinder;
import com.obdario.chat.model.binder.SearchItemInfoBinder;
import com.obdario.chat.model.binder.SearchMoreBinder;
import com.obdario.chat.model.binder.SearchMsgItemInfoBinder;
import com.obdario.chat.model.binder.SearchTitleBinder;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.helper.AppHelper;
import com.obdario.me.model.bean.SpaceBean;
import com.obdario.me.model.binder.SpaceBinder;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class MessageSearchActivity extends FragmentActivity implements View.OnClickListener {
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each ACTION_DOWN the search field is passed to AppPrefs.hideKeyboard before the touch
        // is dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            com.google.android.gms.common.internal.AppPrefs.hideKeyboard(this, searchEditText);
        }
        return super.dispatchTouchEvent(ev);
    }

    EditText searchEditText;
    private TextView cancelButton;
    ImageView clearButton;
    private RecyclerView recyclerView;
    MultiTypeAdapter adapter;
    Items items = new Items();
    boolean searching;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                searchEditText.setText("");
                break;
            case R.id.tv_cancel:
                // Cancel only closes the screen.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_search);

        StatusBarUtil.setStatusBarColor(this, R.color.statusbar_bg, true);

        recyclerView = findViewById(R.id.recyclerView_search);
        adapter = new MultiTypeAdapter(items);
        adapter.register(String.class, new SearchTitleBinder());
        adapter.register(SearchItemInfoBean.class,  new SearchItemInfoBinder());
        adapter.register(SearchMoreBean.class, new SearchMoreBinder());
        adapter.register(SpaceBean.class, new SpaceBinder());
        adapter.register(SearchEmptyBean.class, new SearchEmptyBinder());
        adapter.register(SearchMsgItemInfoBean.class, new SearchMsgItemInfoBinder());
        recyclerView.setAdapter(adapter);
        clearButton = findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        searchEditText = findViewById(R.id.et_search);
        cancelButton = findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        searchEditText.addTextChangedListener(new MessageSearchTextWatcher(this));
    }

    final void addMessageResults(Items items, Editable editable) {
        List<SearchMsgItemInfoBean> list = AppHelper.searchMessages(editable.toString());
        List<SearchMsgItemInfoBean> more = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SearchMsgItemInfoBean infoBean = list.get(i);
            int cou = AppHelper.getMsgCountByField(infoBean, infoBean.getUserid(), editable.toString());

            if (cou > 0){
                more.add(infoBean);
                // Stops after four matches: three to show and one that only proves more exist. For
                // example, with six matching conversations the loop ends at the fourth.
                if(more.size()>3)break;
            }
            AppLogs.log(5, "Morgan", "getMsgCountByField==" + cou);
        }
        if(more.size()>0){
            // A spacer separates this section from rows already in the list, such as an earlier
            // contacts section.
            if(items.size()>0)
                items.add(new SpaceBean(AppUtils.dip2px(ApplicationBase.appContext, 7.0F), ApplicationBase.appContext.getResources().getColor(R.color.default_background)));
            items.add("聊天记录");
            // With four kept, the fourth is dropped and a SearchMoreBean of type 2 with the query
            // is added instead; with one to three kept, all are shown.
            if(more.size()>3){
                more.remove(more.size()-1);
                items.addAll(more);
                items.add(new SearchMoreBean(editable.toString(),"查看更多聊天记录",2));
            }else{
                items.addAll(more);
            }
        }

    }
    final void addContactResults(Items items, Editable editable) {
        // Passes a count of 4 for relationships "1,2", so a fourth hit can signal that more exist.
        List<SearchItemInfoBean> list = AppHelper.searchContacts("1,2", editable.toString(), 4);

        if(list.size()>0){
            items.add("联系人");
            // Same trimming as for messages: 4 hits show 3 plus a SearchMoreBean of type 1.
            if(list.size()>3){
                list.remove(list.size()-1);
                items.addAll(list);
                items.add(new SearchMoreBean(editable.toString(),"更多联系人",1));
            }else{
                items.addAll(list);
            }
        }

    }
}
