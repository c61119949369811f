/*
 * Draws one ClazzTagBean as a single TextView label: the tag's type selects a background drawable
 * and a text colour, and the tag's name becomes the text. onCreateViewHolder inflates the row and
 * caches the TextView. onBindViewHolder chooses a resource pair through a switch and applies both
 * halves through setLabel, so each background stays matched with its colour.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.text.CommonUtils;

import com.obdario.me.model.bean.ClazzTagBean;
import com.ms.rensavio.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds one tag of a profile's label section, coloured by its category key (the same colours
 * LabelBinder uses: ext_tags, ext_sport, ext_music, ext_food, ext_movie, ext_book, ext_tour).
 */
public class LabelBinderNew extends ItemViewBinder<ClazzTagBean, LabelBinderNew.ViewHolder> {

    /**
     * Sets background and text colour together on every bind, so a recycled row never keeps the
     * colours of the tag it showed before.
     */
    private void setLabel(@NonNull ViewHolder holder, Context context, int resid, int textResid) {
        holder.tv_label.setBackgroundResource(resid);
        CommonUtils.setTextColorRes(context, textResid, holder.tv_label);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ClazzTagBean item) {
        Context context = holder.itemView.getContext();
        // A null type becomes the empty string because switching on a null String throws a
        // NullPointerException. The empty string then falls through to the default style.
        String type = item.getType() == null ? "" : item.getType();
        switch (type) {
            case "ext_tags":
                setLabel(holder, context, R.drawable.shape_label_bg1, R.color.label_text_1);
                break;
            case "ext_sport":
                setLabel(holder, context, R.drawable.shape_label_bg2, R.color.label_text_2);
                break;
            case "ext_music":
                setLabel(holder, context, R.drawable.shape_label_bg3, R.color.label_text_3);
                break;
            case "ext_food":
                setLabel(holder, context, R.drawable.shape_label_bg4, R.color.label_text_4);
                break;
            case "ext_movie":
                setLabel(holder, context, R.drawable.shape_label_bg5, R.color.label_text_5);
                break;
            case "ext_book":
                setLabel(holder, context, R.drawable.shape_label_bg6, R.color.label_text_6);
                break;
            case "ext_tour":
                setLabel(holder, context, R.drawable.shape_label_bg7, R.color.label_text_7);
                break;
            // Any type not listed above, for example "ext_pet" or "", gets the eighth style.
            default:
                setLabel(holder, context, R.drawable.shape_label_bg8, R.color.label_text_8);
                break;
        }
        // The name is set after the style, so every bind overwrites the text of a recycled row.
        holder.tv_label.setText(item.getName());
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_label, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_label;

        ViewHolder(View itemView) {
            super(itemView);
            tv_label = itemView.findViewById(R.id.tv_label);
        }
    }
}
