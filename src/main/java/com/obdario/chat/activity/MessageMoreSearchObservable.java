/*
 * Rx source for searching the messages of one conversation for the typed text. It queries
 * ChatMessageDao, optionally puts a title row first, and emits the whole result as one Items list.
 * It adds a SearchEmptyBean only when non-empty text matched nothing.
 */
package com.obdario.chat.activity;

import android.text.Editable;
import android.text.TextUtils;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.model.bean.SearchEmptyBean;
import com.obdario.chat.model.bean.SearchMsgBean;
import com.obdario.chat.model.bean.SearchMsgTitleBean;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.List;

import me.drakeet.multitype.Items;

class MessageMoreSearchObservable implements io.reactivex.ObservableOnSubscribe<Items> {
    final MessageMoreSearchActivity activity;
    final Editable editable;

    MessageMoreSearchObservable(MessageMoreSearchActivity messageMoreSearchActivity, Editable editable) {
        this.activity = messageMoreSearchActivity;
        this.editable = editable;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter<Items> emitter) {
        Items items = new Items();
        if (!TextUtils.isEmpty(editable.toString())) {

            String userId = activity.userId;
            String keyword = editable.toString();
            // The DAO is picked by the id stored under "userid" in shared preferences, while
            // activity.userId and the keyword go to searchMessages.
            List<SearchMsgBean> results = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).searchMessages(userId, keyword);
            // The title is added only when something matched and userInfo is loaded. The label
            // uses the remark, else the nickname, else an empty name; with an empty remark and
            // nickname "A" it reads “A”的聊天记录.
            if (results.size() > 0 && activity.userInfo != null) {
                String title = new StringBuilder("“").append(
                        TextUtils.isEmpty(activity.userInfo.getRemark()) ? (TextUtils.isEmpty(activity.userInfo.getNickname()) ? "" : activity.userInfo.getNickname()) : activity.userInfo.getRemark())
                        .append("”的聊天记录").toString();
                items.add(new SearchMsgTitleBean(title, activity.userInfo.getAvatar()));
            }

            items.addAll(results);
        }

        // Blank text emits an empty list, which clears the results, instead of showing the empty
        // marker.
        if (items.size() <= 0 && editable.length() > 0) {
            items.add(new SearchEmptyBean());
        }

        // Only onNext is called here, so each subscription delivers exactly one list.
        emitter.onNext(items);
    }
}
