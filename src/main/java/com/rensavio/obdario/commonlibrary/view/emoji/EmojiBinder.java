/*
 * Renders one emoji per grid cell for a MultiTypeAdapter. Each String item lists hexadecimal code
 * points separated by commas, which onBindViewHolder decodes into the item's TextView text and
 * also stores as its tag. One binder instance is the click listener for every row: onClick reads
 * the tag back and hands it to the view's Context when that Context implements
 * EmojiFragment.EmojiListener.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.android.app.util.CollectionUtils;

import com.rensavio.obdario.commonlibrary.R;

import me.drakeet.multitype.ItemViewBinder;

public class EmojiBinder extends ItemViewBinder<String, EmojiBinder.ViewHolder> implements View.OnClickListener {

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView emojiText;

        ViewHolder(View itemView) {
            super(itemView);
            emojiText =  itemView.findViewById(R.id.tv_emoji);
            LinearLayout rootLayout = itemView.findViewById(R.id.rootView);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {
        String emojiStr = CollectionUtils.safeString(item);
        // Example: "1F44D,1F3FB" splits into two entries, each parsed in base 16 and turned into
        // chars by Character.toChars, giving a thumbs-up followed by a skin-tone modifier in one
        // string. An entry that is not valid hex throws NumberFormatException, and empty entries
        // are skipped.
        String[] emojiStrs = emojiStr.split(",");
        if (CollectionUtils.isNotEmpty(emojiStrs)) {
            StringBuffer value = new StringBuffer();
            for (int j = 0; j < emojiStrs.length; j++) {
                // each entry is a hexadecimal code point
                if (!TextUtils.isEmpty(emojiStrs[j]))
                    value.append(String.valueOf(Character.toChars(Integer.parseInt(CollectionUtils.safeString(emojiStrs[j]), 16))));
            }
            holder.emojiText.setText(value.toString());
            // The tag carries the decoded text so the shared listener can read it without any
            // per-row state.
            holder.emojiText.setTag(CollectionUtils.safeString(value.toString()));
            holder.emojiText.setOnClickListener(this);
        } else {
            holder.emojiText.setText("");
            holder.emojiText.setOnClickListener(null);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_emoji, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        // When the Context does not implement EmojiListener the click is ignored; isDel is always
        // false here because this is a plain emoji tap.
        if (v.getId() == R.id.tv_emoji) {
            if (v.getContext() instanceof EmojiFragment.EmojiListener) {
                EmojiFragment.EmojiListener listener = (EmojiFragment.EmojiListener) v.getContext();
                listener.onEmojiSelected(false, (String) v.getTag());
            }
        }
    }
}
