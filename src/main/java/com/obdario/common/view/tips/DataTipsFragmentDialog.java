/*
 * Shows the items as a white list with no title, pinned full width to the bottom of the screen.
 * setItems fills a list that the adapter reads directly. Each row is styled from its item's icon
 * and state. A tap goes to the listener set by either setter or, with none set, only dismisses the
 * dialog.
 */
package com.obdario.common.view.tips;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obdario.common.view.tips.model.TipsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices (icon and text) sliding up from the bottom, e.g. "video call / voice call";
 * the screen handles the click (and dismisses the dialog).
 */
public class DataTipsFragmentDialog extends DialogFragment {

    public static final String TAG = "DataTipsFragmentDialog";

    /**
     * Owned by the dialog: setItems copies into it, and the adapter built in onCreateView holds
     * this same list.
     */
    private final List<TipsItem> items = new ArrayList<TipsItem>();
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Replaces all rows; null leaves the list empty.
     */
    public void setItems(List<? extends TipsItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested here, before the fragment puts its view into the dialog, since window features
        // must be set before content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        listView.setBackgroundColor(Color.WHITE);
        // 14 dp in pixels, e.g. 28 px at density 2; the icon then sits half that, 14 px, from the
        // text.
        final int padding = Math.round(14 * getResources().getDisplayMetrics().density);
        listView.setAdapter(new ArrayAdapter<TipsItem>(inflater.getContext(), android.R.layout.simple_list_item_1, items) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // simple_list_item_1 is a single TextView, so the recycled or new row can be cast
                // and restyled on every call.
                TextView view = (TextView) super.getView(position, convertView, parent);
                TipsItem item = getItem(position);
                view.setGravity(Gravity.CENTER);
                view.setPadding(padding, padding, padding, padding);
                view.setCompoundDrawablePadding(padding / 2);
                // Icon to the left of the text; a resource of 0 shows none.
                view.setCompoundDrawablesWithIntrinsicBounds(item != null ? item.getIconRes() : 0, 0, 0, 0);
                // State 1 gets the first colour; any other state, or a missing item, gets the
                // second.
                view.setTextColor(item != null && item.getState() == 1 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a listener set, dismissing is up to it; the dialog closes itself only when
                // no listener is set.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                } else {
                    dismiss();
                }
            }
        });
        return listView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // Done in onStart, once the dialog exists and before it is seen, so this background,
            // size and gravity replace the window defaults.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
