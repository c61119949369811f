/*
 * Binds the "see more" row under a search section. A tap opens MessageMoreSearchActivity with the
 * row's search text and type so the full results can be listed there.
 */
package com.obdario.chat.model.binder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.chat.activity.MessageMoreSearchActivity;
import com.obdario.chat.model.bean.SearchMoreBean;
import com.ms.rensavio.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * “查看更多”
 */
public class SearchMoreBinder extends ItemViewBinder<SearchMoreBean, SearchMoreBinder.ViewHolder> implements View.OnClickListener {

    public SearchMoreBinder() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_search_more:
                // The tag set on bind gives the row's current SearchMoreBean.
                SearchMoreBean moreBean = (SearchMoreBean) v.getTag();
                // With an empty search text nothing opens, so the next screen always gets a
                // keyword.
                if (!TextUtils.isEmpty(moreBean.getSearchField())) {
                    Intent intent = new Intent(v.getContext(), MessageMoreSearchActivity.class);
                    intent.putExtra("searchField", moreBean.getSearchField());
                    intent.putExtra("searchType", moreBean.getSearchType());
                    v.getContext().startActivity(intent);
                }
                break;
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_search_more, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchMoreBean item) {
        // The listener and tag are set on every bind because recycled holders show different
        // sections.
        holder.moreLayout.setOnClickListener(this);
        holder.moreLayout.setTag(item);
        holder.titleText.setText(item.getTitle());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        RelativeLayout moreLayout;

        ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_search_more_title);
            moreLayout = itemView.findViewById(R.id.rel_search_more);
        }
    }
}
