/*
 * Row binder for a list dialog: each row shows a bean's name and reports taps to the item listener
 * held by the ItemClickBinder base. The binder itself is the one click listener for every row;
 * binding stores the bean as the row's tag and onClick reads it back, so the tapped item travels
 * with the view rather than by position.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.android.common.util.CommonUtil;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;

import java.io.Serializable;

public class ListDialogBinder extends ItemClickBinder<ListDialogBinder.ListDialogBean, ListDialogBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ListDialogBinder.ViewHolder holder, @NonNull ListDialogBean item) {
        // The tag is set on every bind because recycled rows still carry the previous item's tag.
        holder.rootLayout.setTag(item);
        holder.nameView.setText(CommonUtil.formatText(item.getName()));
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rel_root) {
            // Skipped when no listener is set, or when the row has no tag because it was never
            // bound.
            if (onItemClickListener != null && v.getTag() != null) {
                onItemClickListener.OnItemClick(v, v.getTag());
            }
        }
    }

    @NonNull
    @Override
    protected ListDialogBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        View root = layoutInflater.inflate(R.layout.common_item_listdialog, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Non-static so that each holder can register the enclosing binder as its click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        RelativeLayout rootLayout;

        ViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rel_root);
            rootLayout.setOnClickListener(ListDialogBinder.this);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public static class ListDialogBean implements Serializable {
        /**
         * Fixed label for a delete entry.
         */
        public static final String DELETE = "删除";

        /**
         * Stays -1 when only a name is given, which marks the entry as having no menu id.
         */
        private int menuId = -1;
        private String name;

        public ListDialogBean(int menuId, String name) {
            this.menuId = menuId;
            this.name = name;
        }

        public ListDialogBean(String name) {
            this.name = name;
        }

        public int getMenuId() {
            return menuId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
