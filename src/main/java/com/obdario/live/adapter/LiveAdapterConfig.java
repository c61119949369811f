/*
 * Binds a list of PKGiftEntity pairs to rows through a view holder, and keeps the current choice
 * in two static fields, so it is shared by every instance and outlives the adapter. A row is
 * marked when its id_a + id_b string equals selectedGiftId. A tap overwrites both statics, redraws
 * the list so the old mark clears, and then passes the gift to the callback as event 1003.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.live.entity.PKGiftEntity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;

/**
 * List of the PK gift pairs to choose from. Each row shows the gift of side a and the gift of
 * side b; the chosen pair (selectedGiftId, made of id_a and id_b) is marked. A tap chooses the
 * pair and reports event 1003 with it to the callback.
 */
public class LiveAdapterConfig extends BaseAdapter {
    /**
     * id_a + id_b of the chosen pair; "0" or empty when none is chosen yet.
     */
    public static String selectedGiftId = "0";
    /**
     * List position of the chosen pair, as text.
     */
    public static String currentIndex = "0";
    private final Context context;
    private final LinkedList<PKGiftEntity> gifts;
    private final EventCallback callback;

    /**
     * Keeps the caller's list itself, so the caller's later changes show after
     * notifyDataSetChanged.
     */
    public LiveAdapterConfig(Context context, LinkedList<PKGiftEntity> gifts, EventCallback callback) {
        this.context = context;
        this.gifts = gifts;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, and the view shows no rows.
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public PKGiftEntity getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row view gets its holder stored as its tag and a recycled one reuses it, so
        // findViewById runs only once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pk_gift, parent, false);
            holder = new ViewHolder();
            holder.imageA = (ImageView) convertView.findViewById(R.id.iv_pk_gift_a);
            holder.nameA = (TextView) convertView.findViewById(R.id.tv_pk_gift_a);
            holder.imageB = (ImageView) convertView.findViewById(R.id.iv_pk_gift_b);
            holder.nameB = (TextView) convertView.findViewById(R.id.tv_pk_gift_b);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_pk_gift_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PKGiftEntity gift = getItem(position);
        holder.nameA.setText(gift.getName_a());
        holder.nameB.setText(gift.getName_b());
        // Each picture is loaded only when its URL is not empty.
        if (!StringUtils.isNullString(gift.getImage_a())) {
            ImageLoader.getInstance().displayImage(gift.getImage_a(), holder.imageA);
        }
        if (!StringUtils.isNullString(gift.getImage_b())) {
            ImageLoader.getInstance().displayImage(gift.getImage_b(), holder.imageB);
        }
        // Plain string concatenation: id_a "12" with id_b "3" gives "123", which is then compared
        // with selectedGiftId.
        String pairId = gift.getId_a() + gift.getId_b();
        // INVISIBLE rather than GONE keeps the row the same size whether it is marked or not.
        holder.selectedIcon.setVisibility(pairId.equals(selectedGiftId) ? View.VISIBLE : View.INVISIBLE);
        // Set again on every bind, so the listener holds this row's current gift and position and
        // not those of the row the view was recycled from.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedGiftId = gift.getId_a() + gift.getId_b();
                currentIndex = String.valueOf(position);
                // Redraws every visible row so the row marked before loses its mark.
                notifyDataSetChanged();
                // With no callback the choice is still stored in the statics.
                if (callback != null) {
                    callback.onEvent(1003, gift);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView imageA;
        TextView nameA;
        ImageView imageB;
        TextView nameB;
        ImageView selectedIcon;
    }
}
