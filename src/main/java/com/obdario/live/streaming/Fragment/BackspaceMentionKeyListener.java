/*
 * Deletes a whole @mention with one press of the delete key on the fragment's message input. It
 * does this when the text from the last '@' up to the cursor matches an entry of atUserList, and
 * it then drops that entry from the list.
 */
package com.obdario.live.streaming.Fragment;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

import com.obdario.common.util.StringUtils;

class BackspaceMentionKeyListener implements View.OnKeyListener {
    final ContentFragment fragment;

    BackspaceMentionKeyListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        String content;
        // Only key-down of KEYCODE_DEL is handled; every other path returns false so the input
        // handles the key itself and a plain backspace removes one character.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
            content = fragment.messageInput.getText().toString();
            if (content.length() <= 0) {
                return false;
            }
            for (int i = 0; i < fragment.atUserList.size(); i++) {
                String at_tip = fragment.atUserList.get(i);
                content = content.substring(0, fragment.getCursorPosition(fragment.messageInput));
                int indexOf = content.lastIndexOf("@");
                if (indexOf != -1) {
                    String atString = content.substring(indexOf);
                    // The match must be exact: with 'hi @Ann' and the cursor at the end, entry
                    // '@Ann' matches, so cursor minus 4 up to the cursor is deleted and the key is
                    // consumed.
                    if (StringUtils.isNotNullString(atString) && atString.equals(at_tip)) {
                        Editable editable = fragment.messageInput.getText();
                        editable.delete(fragment.getCursorPosition(fragment.messageInput) - atString.length(), fragment.getCursorPosition(fragment.messageInput));
                        fragment.atUserList.remove(i);
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
