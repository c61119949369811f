/*
 * Watches the message search box and runs a combined contact and message search in the background
 * each time the text changes. A searching flag on the activity allows one search at a time. When a
 * result arrives, the flag is cleared and the text is compared with the searched copy, so the
 * latest input always gets searched. onTextChanged caps input at 20 characters and toggles the
 * clear button.
 */
package com.obdario.chat.activity;

import android.text.Editable;
import android.text.TextUtils;

import com.obdario.chat.model.bean.SearchEmptyBean;
import com.obdario.common.util.AppUtil;
import com.obdario.common.util.DiffCallback;

import me.drakeet.multitype.Items;

class MessageSearchTextWatcher extends AppUtil {
    final MessageSearchActivity activity;

    MessageSearchTextWatcher(MessageSearchActivity messageSearchActivity) {
        this.activity = messageSearchActivity;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // Only one search runs at a time. The flag is cleared in the consumer below, and text
        // typed during a search is searched once it finishes.
        if (!activity.searching) {
            activity.searching = true;
            // The snapshot fixes the text this search uses. The consumer compares it later with
            // the live field.
            final Editable snapshot = Editable.Factory.getInstance().newEditable(editable);
            io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Items>() {
                @Override
                public void subscribe(io.reactivex.ObservableEmitter<Items> emitter) {
                    Items results = new Items();
                    if (!TextUtils.isEmpty(snapshot.toString())) {
                        // Contacts are added before messages, so contact rows come first in the
                        // list.
                        activity.addContactResults(results, snapshot);
                        activity.addMessageResults(results, snapshot);
                    }

                    // The empty marker appears only for non-empty text. Blank text yields an empty
                    // list, which clears the results.
                    if (results.size() <= 0 && snapshot.length() > 0) {
                        results.add(new SearchEmptyBean());
                    }

                    emitter.onNext(results);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
                @Override
                public void accept(Object obj) throws Exception {
                    Items items = (Items) obj;
                    // The diff is computed against the old list before it is replaced.
                    DiffCallback.update(activity.items, items, activity.adapter);
                    activity.items.clear();
                    activity.items.addAll(items);
                    // The flag must be cleared before the re-check, or the recursive
                    // afterTextChanged call would be dropped.
                    activity.searching = false;
                    // Example: searching "a" while the user typed "ab" gives "a" ≠ "ab", so a new
                    // search for "ab" starts.
                    if (!snapshot.toString().equals(activity.searchEditText.getText().toString())) {
                        MessageSearchTextWatcher.this.afterTextChanged(activity.searchEditText.getText());
                    }
                }
            }, new io.reactivex.functions.Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // An error only clears the flag. Text typed during the failed search is not
                    // searched until the next change.
                    activity.searching = false;
                }
            });
        }

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // setText with the first 20 characters triggers the watcher again with valid text.
        // setSelection(20) puts the cursor at the end. Returning skips the button toggle for this
        // oversized pass.
        if (charSequence.length() > 20) {
            try {
                activity.searchEditText.setText(charSequence.toString().substring(0, 20));
                activity.searchEditText.setSelection(20);
            } catch (Exception e) {
            }
            return;
        } else if (TextUtils.isEmpty(activity.searchEditText.getText())) {
            // The clear button is gone for empty text and visible otherwise.
            activity.clearButton.setVisibility(8);
        } else {
            activity.clearButton.setVisibility(0);
        }
    }
}
