/*
 * Grid adapter for function entries, each with an icon, a title and a "new" badge. Rows are
 * recycled through a holder kept in the view's tag. The icon normally comes from the entry. For
 * position 1, during a call and with a saved CHANGE_VOICE_TYPE preference, it is picked instead
 * from changeVoiceIcons using that saved value.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.common.util.StringUtils;
import com.ms.rensavio.R;

import java.util.List;

public class FunctionGridAdapter extends BaseAdapter {
    /**
     * The saved voice type is parsed as an int and used directly as an index into this array, so
     * only values 0 to 5 are valid.
     */
    private final int[] changeVoiceIcons = {R.drawable.change_original_icon, R.drawable.change_man_icon, R.drawable.change_woman_icon, R.drawable.change_child_icon, R.drawable.change_cat_icon, R.drawable.change_ktv_icon};
    private Context context;
    private List<FunctionEntity> functions;

    public FunctionGridAdapter(Context context2, List<FunctionEntity> list) {
        this.context = context2;
        this.functions = list;
    }

    public int getCount() {
        // A null list counts as empty, so the grid shows nothing.
        if (this.functions == null) {
            return 0;
        }
        return this.functions.size();
    }

    public FunctionEntity getItem(int i) {
        return (FunctionEntity) this.functions.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        FunctionViewHolder functionViewHolder;
        // Only a new row is inflated and searched for children; a recycled row takes its holder
        // back from its tag.
        if (view == null) {
            view = View.inflate(this.context, R.layout.function_grid_item, null);
            functionViewHolder = new FunctionViewHolder();
            functionViewHolder.logoImage = (ImageView) view.findViewById(R.id.logoImageView);
            functionViewHolder.titleText = (TextView) view.findViewById(R.id.titleTextView);
            functionViewHolder.newImage = (ImageView) view.findViewById(R.id.newImageView);
            view.setTag(functionViewHolder);
        } else {
            functionViewHolder = (FunctionViewHolder) view.getTag();
        }
        FunctionEntity functionEntity = (FunctionEntity) this.functions.get(i);
        // During a call the voice-change item shows the selected voice type
        if (StringUtils.isNullString(NewChatActivity.callId) || i != 1 || StringUtils.isNullString(AppPrefs.getString("CHANGE_VOICE_TYPE", ""))) {
            functionViewHolder.logoImage.setImageResource(functionEntity.logoResId);
        } else {
            // Example: a saved value of "2" selects the third entry, change_woman_icon.
            functionViewHolder.logoImage.setImageResource(this.changeVoiceIcons[Integer.parseInt(AppPrefs.getString("CHANGE_VOICE_TYPE", ""))]);
        }
        functionViewHolder.titleText.setText(functionEntity.titleResId);
        if (functionEntity.isNew) {
            // 0 is View.VISIBLE and 8 is View.GONE, so the badge takes no space on entries that
            // are not new.
            functionViewHolder.newImage.setVisibility(0);
        } else {
            functionViewHolder.newImage.setVisibility(8);
        }
        return view;
    }

    class FunctionViewHolder {
        private ImageView logoImage;
        private ImageView newImage;
        TextView titleText;

        FunctionViewHolder() {
        }
    }
}
