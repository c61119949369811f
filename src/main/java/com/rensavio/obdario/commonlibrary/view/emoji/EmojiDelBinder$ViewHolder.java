/*
 * A RecyclerView.ViewHolder subclass whose only constructor, protected, passes null as its item
 * view.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import androidx.recyclerview.widget.RecyclerView;

public class EmojiDelBinder$ViewHolder extends RecyclerView.ViewHolder {
    protected EmojiDelBinder$ViewHolder() {
        super(null);
    }
}
