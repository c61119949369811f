/*
 * List adapter for gift-count choices, each one a map holding a "number" string and a "word"
 * string. Rows are recycled through a holder kept in the view's tag. The number picks one of four
 * effect-level images by range, and the level image is hidden whenever a chat activity is current.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.chat.activity.NewChatBaseActivity;
import com.ms.rensavio.R;

import java.util.List;
import java.util.Map;

public class GiftNumberAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> numbers;

    class GiftNumberViewHolder {
        TextView numberText;
        ImageView levelImage;
        TextView wordText;

        GiftNumberViewHolder() {
        }
    }

    public GiftNumberAdapter(Context context2, List<Map<String, String>> list) {
        this.numbers = list;
        this.context = context2;
    }

    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        if (this.numbers == null) {
            return 0;
        }
        return this.numbers.size();
    }

    public Object getItem(int i) {
        return this.numbers.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        GiftNumberViewHolder giftNumberViewHolder;
        if (view == null) {
            view = View.inflate(this.context, R.layout.default_gift_number_list_item, null);
            giftNumberViewHolder = new GiftNumberViewHolder();
            giftNumberViewHolder.numberText = (TextView) view.findViewById(R.id.numberTextView);
            giftNumberViewHolder.wordText = (TextView) view.findViewById(R.id.wordTextView);
            giftNumberViewHolder.levelImage = (ImageView) view.findViewById(R.id.iv_level);
            view.setTag(giftNumberViewHolder);
        } else {
            giftNumberViewHolder = (GiftNumberViewHolder) view.getTag();
        }
        Map<String, String> map = (Map) this.numbers.get(i);
        // The "number" value must parse as an int; a missing or non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        int parseInt = Integer.parseInt((String) map.get("number"));
        giftNumberViewHolder.numberText.setText((CharSequence) map.get("number"));
        giftNumberViewHolder.wordText.setText((CharSequence) map.get("word"));
        // Ranges: 10–187 is level 1, 188–1313 is level 2, 1314–3343 is level 3, and 3344 or more
        // is level 4. Example: 520 falls in 188–1313 and shows live_special_effects_2.
        if (parseInt >= 10 && parseInt <= 187) {
            giftNumberViewHolder.levelImage.setImageResource(R.drawable.live_special_effects_1);
        } else if (parseInt >= 188 && parseInt <= 1313) {
            giftNumberViewHolder.levelImage.setImageResource(R.drawable.live_special_effects_2);
        } else if (parseInt >= 1314 && parseInt <= 3343) {
            giftNumberViewHolder.levelImage.setImageResource(R.drawable.live_special_effects_3);
        } else if (parseInt >= 3344) {
            giftNumberViewHolder.levelImage.setImageResource(R.drawable.live_special_effects_4);
        }
        // 8 is View.GONE, so while a chat activity is current the level image is hidden and takes
        // no layout space.
        if (NewChatBaseActivity.currentChatActivity != null) {
            giftNumberViewHolder.levelImage.setVisibility(8);
        }
        return view;
    }
}
