/*
 * Makes backspace delete a whole @-mention at once. On a delete key down it checks each entry of
 * the activity's mention map, and if the text from the last '@' before the cursor up to the cursor
 * equals an entry's value, that whole span is removed along with its map entry. Otherwise the
 * event passes on for a normal one-character delete. A delete key up resets selectedIndex to -1.
 */
package com.obdario.chatroom.activity;

import android.view.KeyEvent;
import android.view.View;

import com.obdario.control.tools.AppLogs;

import java.util.Map;

final class MentionBackspaceKeyListener implements View.OnKeyListener {
    final ChatRoomChatActivity activity;

    MentionBackspaceKeyListener(ChatRoomChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onKey(final View view, final int keyCode, final KeyEvent keyEvent) {
        AppLogs.debug("keyCode==" + keyCode + "==KeyEvent==" + keyEvent.getAction());
        if ( keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL ) {
            activity.selectedIndex = keyCode;
            String text = activity.inputEditText.getText().toString();
            // Empty input has nothing to delete, so default handling takes over.
            if ( text.length() <= 0 ) {
                return false;
            }
            if ( activity.atUserMap != null && activity.atUserMap.size() > 0 ) {
                for (Map.Entry entry : activity.atUserMap.entrySet()) {
                    String key = entry.getKey().toString();
                    String value = entry.getValue().toString();
                    // The prefix ends at the cursor, so only a mention directly before the cursor
                    // can match.
                    final String s4 = text.substring(0, activity.getCursorPosition(activity.inputEditText));
                    final int lastIndex = s4.lastIndexOf("@");
                    if ( lastIndex == -1 ) {
                        continue;
                    }

                    // Delete the whole mention when the cursor sits right after it
                    final String substring = s4.substring(lastIndex);
                    // For example, text "hi @Ann" with the cursor at the end and a stored value
                    // "@Ann" deletes characters 3 to 7 and removes that key.
                    if ( substring.equals(value) ) {
                        activity.inputEditText.getText().delete(activity.getCursorPosition(activity.inputEditText) - substring.length(), activity.getCursorPosition(activity.inputEditText));
                        activity.atUserMap.remove(key);
                        // Returning true consumes the key so the default backspace does not also
                        // remove a character.
                        return true;
                    }
                }
            }
            return false;
        }

        if ( keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL ) {
            activity.selectedIndex = -1;
        }
        return false;
    }
}
