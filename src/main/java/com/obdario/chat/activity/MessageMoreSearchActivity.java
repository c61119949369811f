/*
 * Shows a full search result list for one kind of search (chat messages, contacts, or one user's
 * messages), starting from a query passed in with the intent. onCreate reads the query, a search
 * type and an optional user id from the intent. It then registers one binder per row type on a
 * MultiTypeAdapter over the shared items list, and attaches a text watcher before setting the
 * prefilled text so that text is searched at once. Each search builds a fresh Items list on the io
 * scheduler, then on the main thread diffs it into the adapter and replaces the contents of items.
 * searchDone clears searching and runs the watcher again if the field changed while a search was
 * running.
 */
package com.obdario.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.chat.model.bean.SearchEmptyBean;
import com.obdario.chat.model.bean.SearchItemInfoBean;
import com.obdario.chat.model.bean.SearchMoreBean;
import com.obdario.chat.model.bean.SearchMsgBean;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.chat.model.bean.SearchMsgTitleBean;
import com.obdario.chat.model.binder.SearchEmptyBinder;
import com.obdario.chat.model.binder.SearchItemInfoBinder;
import com.obdario.chat.model.binder.SearchMoreBinder;
import com.obdario.chat.model.binder.SearchMsgBinder;
import com.obdario.chat.model.binder.SearchMsgItemInfoBinder;
import com.obdario.chat.model.binder.SearchMsgTitleBinder;
import com.obdario.chat.model.binder.SearchTitleBinder;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.helper.AppHelper;
import com.obdario.me.model.bean.SpaceBean;
import com.obdario.me.model.binder.SpaceBinder;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class MessageMoreSearchActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView backButton;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each ACTION_DOWN, passes the activity and the search field to AppPrefs.hideKeyboard. It then still
        // dispatches normally, so the touch reaches the views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            com.google.android.gms.common.internal.AppPrefs.hideKeyboard(this, searchEditText);
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Read by searchDone to compare the current text with the text a search was started for.
     */
    EditText searchEditText;
    private TextView cancelButton;
    ImageView clearButton;
    private RecyclerView recyclerView;
    MultiTypeAdapter adapter;
    /**
     * The list the adapter renders; the main-thread result consumers replace its contents only
     * after dispatching a diff from the old contents.
     */
    Items items = new Items();
    /**
     * Cleared by searchDone, which also runs when a search fails.
     */
    boolean searching;
    private String searchField;
    /**
     * Intent extra "searchType"; -1 when the extra is absent.
     */
    int searchType;
    /**
     * Intent extra "userid"; when empty, userInfo stays null and searchUserMessages does nothing.
     */
    String userId;
    UserInfo userInfo;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                // Clearing the text goes through the registered text watcher like any other edit.
                searchEditText.setText("");
                break;
            case R.id.tv_cancel:
                // Cancel starts MainTabActivity and then closes this screen, while the back arrow
                // only closes it.
                Intent intent = new Intent(MessageMoreSearchActivity.this, MainTabActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }
    /**
     * Created with the activity and used in onCreate to load userInfo.
     */
    private UserInfoFacade userDao = new UserInfoFacade();

    private View statusBarView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_more_search);
        StatusBarUtil.initStatusBar(this);
        searchField = getIntent().getStringExtra("searchField");
        searchType = getIntent().getIntExtra("searchType", -1);
        userId = getIntent().getStringExtra("userid");
        if (!TextUtils.isEmpty(userId)){
            // Looked up only for a non-empty id, so userInfo is null otherwise.
            userInfo = userDao.getUserInfo(userId);
        }

        backButton = findViewById(R.id.iv_left);
        backButton.setOnClickListener(this);
        statusBarView = findViewById(R.id.statusBarTintView);
        // The status bar spacer view is sized by StatusBarUtil after initStatusBar has run above.
        StatusBarUtil.setBarHeight(statusBarView);


        recyclerView = findViewById(R.id.recyclerView_search);
        // Every class added to items needs a binder here; String entries are section titles drawn
        // by SearchTitleBinder.
        adapter = new MultiTypeAdapter(items);
        adapter.register(String.class, new SearchTitleBinder());
        adapter.register(SearchItemInfoBean.class, new SearchItemInfoBinder());
        adapter.register(SearchMsgItemInfoBean.class, new SearchMsgItemInfoBinder());
        adapter.register(SearchMsgBean.class, new SearchMsgBinder());
        adapter.register(SearchMsgTitleBean.class, new SearchMsgTitleBinder());
        adapter.register(SearchMoreBean.class, new SearchMoreBinder());
        adapter.register(SpaceBean.class, new SpaceBinder());
        adapter.register(SearchEmptyBean.class, new SearchEmptyBinder());
        recyclerView.setAdapter(adapter);
        clearButton = findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        searchEditText = findViewById(R.id.et_search);
        cancelButton = findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        // Attached before the prefilled text is set below, so that setText reaches the watcher and
        // the initial query is searched without typing.
        searchEditText.addTextChangedListener(new MessageMoreSearchTextWatcher(this));

        if (!TextUtils.isEmpty(searchField)) {
            searchEditText.setText(searchField);
            // Puts the cursor after the prefilled text.
            searchEditText.setSelection(searchField.length());
        }
    }

    // Searches only when a user id was passed in with the intent
    final void searchUserMessages(Editable editable) {
        if (!TextUtils.isEmpty(userId)) {
            // The query runs on the io scheduler and results are handled on the main thread; an
            // error goes to searchFailed, so searching is still cleared.
            io.reactivex.Observable.create(new MessageMoreSearchObservable(this, editable)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new MessageMoreSearchResultConsumer(this, editable), searchFailed(editable));
        }
    }

    /** Ends a search: clears searching, and searches the field again if it changed meanwhile. */
    final void searchDone(Editable searched) {
        searching = false;
        // Compares text, not the Editable object. If the user typed while the search ran, the
        // current text is passed to a new watcher instance; equal text ends here, so a finished
        // search does not start another.
        if (!searched.toString().equals(searchEditText.getText().toString())) {
            new MessageMoreSearchTextWatcher(this).afterTextChanged(searchEditText.getText());
        }
    }

    /** A failed search ends as a finished one does, so later text is still searched. */
    final io.reactivex.functions.Consumer<Throwable> searchFailed(final Editable searched) {
        return new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                searchDone(searched);
            }
        };
    }

    final void searchMessages(Editable editable) {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Items>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Items> e) {
                // Local list that shadows the field; it is built off the main thread and reaches
                // the main thread only through onNext.
                Items items = new Items();
                // An empty query yields an empty list, which clears the screen.
                if(!TextUtils.isEmpty(editable.toString())) {
                    List<SearchMsgItemInfoBean> list = AppHelper.searchMessages(editable.toString());
                    List<SearchMsgItemInfoBean> more = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        SearchMsgItemInfoBean infoBean = list.get(i);
                        // A conversation is kept only if its count of messages matching the query
                        // is above zero; for example, counts 2, 0 and 5 keep the first and third.
                        int cou = AppHelper.getMsgCountByField(infoBean, infoBean.getUserid(), editable.toString());
                        if (cou > 0) {
                            more.add(infoBean);
                        }
                        AppLogs.log(5, "Morgan", "getMsgCountByField==" + cou);
                    }
                    if(more.size()>0){
                        // Section title row, drawn by SearchTitleBinder.
                        items.add("聊天记录");
                        items.addAll(more);
                    }
                }

                // A non-empty query with no results shows one SearchEmptyBean row; an empty query
                // shows nothing.
                if(items.size() <= 0 && editable.length()>0){
                    items.add(new SearchEmptyBean());

                }
                e.onNext(items);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Items>() {
            @Override
            public void accept(Items temp) throws Exception {
                // The diff is taken while items still holds the old rows; clearing first would
                // diff the new rows against an empty list.
                DiffCallback.dispatchUpdates(items, temp, adapter);
                items.clear();
                items.addAll(temp);
                // Finishing only after the rows are replaced means any rerun for newer text diffs
                // against these rows.
                searchDone(editable);
            }
        }, searchFailed(editable));
    }

    final void searchUsers(Editable editable) {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Items>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Items> e) {
                Items items = new Items();
                if(!TextUtils.isEmpty(editable.toString())) {
                    // Contacts with relationship "1" come first, then "2"; each adds a section
                    // only when it has hits.
                    addSearchSection(items, editable, "1", "好友");
                    addSearchSection(items, editable, "2", "关注的人");
                }
                if(items.size() <= 0 && editable.length()>0){
                    items.add(new SearchEmptyBean());
                }
                e.onNext(items);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Items>() {
            @Override
            public void accept(Items temp) throws Exception {
                // Same order as in searchMessages: diff against the old rows, then replace them.
                DiffCallback.dispatchUpdates(items, temp, adapter);
                items.clear();
                items.addAll(temp);
                searchDone(editable);
            }
        }, searchFailed(editable));
    }

    /**
     * Appends a title, all matches (searchContacts gets -1 as its count) and a 7dp spacer in the
     * default background colour; adds nothing when there are no matches.
     */
    private void addSearchSection(Items items, Editable editable, String relationship, String title) {
        List<SearchItemInfoBean> friendsList = AppHelper.searchContacts(relationship, editable.toString(), -1);
        if (friendsList.size() > 0) {
            items.add(title);
            items.addAll(friendsList);
            items.add(new SpaceBean(AppUtils.dip2px(ApplicationBase.appContext, 7.0F), ApplicationBase.appContext.getResources().getColor(R.color.default_background)));
        }
    }
}
