/*
 * Colours string labels with one of eight background and text-colour pairs, selected by an index
 * from 0 to 7. setClazzTag fills the name-to-index map from category strings, and setType sets the
 * index used for names not in the map; both must run before the items are bound to take effect.
 * Because type is one field shared by every row, an unmapped label uses whatever index the last
 * mapped label bound before it left there, so its colour depends on bind order.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.text.CommonUtils;

import com.obdario.me.model.bean.ClazzTagBean;
import com.ms.rensavio.R;

import java.util.HashMap;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds one string label and colours it by category. The colour index comes from the name map for
 * a name a ClazzTagBean registered, otherwise from type.
 */
public class LabelBinder extends ItemViewBinder<String, LabelBinder.ViewHolder> {

    /**
     * Index into the colour pairs chosen in onBindViewHolder; it starts at 0, the first pair,
     * until setType or a mapped label changes it.
     */
    private int type;
    /**
     * Label name to colour index; only setClazzTag writes to it, so it holds values 0 to 6.
     */
    private HashMap<String, Integer> map = new HashMap<>();

    private void setLabel(@NonNull ViewHolder holder, Context context, int resid, int textResid) {
        holder.tv_label.setBackgroundResource(resid);
        CommonUtils.setTextColorRes(context, textResid, holder.tv_label);
    }

    /**
     * Returns the current index, which a mapped label may already have overwritten during binding,
     * so it can differ from the value last passed to setType.
     */
    public int getType() {
        return type;
    }

    /**
     * A null bean, or one with an empty name or type, is ignored. Each of the seven known type
     * strings maps to an index from 0 to 6; any other type string adds nothing, and a name
     * registered twice keeps the index from the later call. For example, a bean with type
     * ext_sport maps its name to 1, so that label is drawn with shape_label_bg2 and label_text_2.
     */
    public void setClazzTag(ClazzTagBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getName()) || TextUtils.isEmpty(bean.getType())) {
            return;
        }
        switch (bean.getType()) {
            case "ext_tags":
                map.put(bean.getName(), 0);
                break;
            case "ext_sport":
                map.put(bean.getName(), 1);
                break;
            case "ext_music":
                map.put(bean.getName(), 2);
                break;
            case "ext_food":
                map.put(bean.getName(), 3);
                break;
            case "ext_movie":
                map.put(bean.getName(), 4);
                break;
            case "ext_book":
                map.put(bean.getName(), 5);
                break;
            case "ext_tour":
                map.put(bean.getName(), 6);
                break;
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {
        Context context = holder.itemView.getContext();
        // A label whose name is in the map takes its index over setType. The looked-up value is
        // stored back into type, so it also replaces what setType had set.
        if (map.containsKey(item)) {
            type = map.get(item);
        }
        switch (type) {
            case 0:
                setLabel(holder, context, R.drawable.shape_label_bg1, R.color.label_text_1);
                break;
            case 1:
                setLabel(holder, context, R.drawable.shape_label_bg2, R.color.label_text_2);
                break;
            case 2:
                setLabel(holder, context, R.drawable.shape_label_bg3, R.color.label_text_3);
                break;
            case 3:
                setLabel(holder, context, R.drawable.shape_label_bg4, R.color.label_text_4);
                break;
            case 4:
                setLabel(holder, context, R.drawable.shape_label_bg5, R.color.label_text_5);
                break;
            case 5:
                setLabel(holder, context, R.drawable.shape_label_bg6, R.color.label_text_6);
                break;
            case 6:
                setLabel(holder, context, R.drawable.shape_label_bg7, R.color.label_text_7);
                break;
            // setClazzTag never produces 7; only setType reaches this pair.
            case 7:
                setLabel(holder, context, R.drawable.shape_label_bg8, R.color.label_text_8);
                break;
            // An index outside 0 to 7 changes neither background nor text colour, so a recycled
            // view keeps the colours of its previous label; the text is still set below.
            default:
                break;
        }
        holder.tv_label.setText(item);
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
