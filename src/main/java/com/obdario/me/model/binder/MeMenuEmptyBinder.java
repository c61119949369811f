/*
 * Fills a slot in the menu list with the fixed item_me_menu_empty layout; the MeMenuBean it
 * receives has no effect on the view.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.me.model.bean.MeMenuBean;
import com.ms.rensavio.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 类描述："我"页面空间占位
 */
public class MeMenuEmptyBinder extends ItemViewBinder<MeMenuBean, MeMenuEmptyBinder.ViewHolder> {
	public static final String TAG = "MeMenuEmptyBinder";

	/**
	 * Empty: the layout is the same for every item, so no field of the bean is read.
	 */
	@Override
	protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeMenuBean item) {
	}

	@NonNull
	@Override
	protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_me_menu_empty, parent, false);
		return new ViewHolder(view);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		ViewHolder(View itemView) {
			super(itemView);
		}
	}

}
