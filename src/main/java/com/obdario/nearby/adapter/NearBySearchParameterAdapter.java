package com.obdario.nearby.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.ms.rensavio.R;

import java.util.List;

/**
 * 搜索过滤条件列表 (the filter list of the nearby search). Row type 1 is the tip placed before the
 * senior (VIP) filters; row type 2 is a filter: its title, the chosen value (or the hint when
 * nothing is chosen) and a lock on senior filters; row type 3 is the empty row the simple search page
 * (SearchSampleFragmentNew) puts at the end.
 */
public class NearBySearchParameterAdapter extends BaseMultiItemQuickAdapter<SearchParameterEntity, BaseViewHolder> {

    public static final int VIEW_TYPE_TIPS = 1;
    public static final int VIEW_TYPE_PARAMETER = 2;
    public static final int VIEW_TYPE_END = 3;

    public NearBySearchParameterAdapter(@Nullable List<SearchParameterEntity> data) {
        super(data);
        addItemType(VIEW_TYPE_TIPS, R.layout.item_nearby_search_parameter_tips);
        addItemType(VIEW_TYPE_PARAMETER, R.layout.item_nearby_search_parameter);
        addItemType(VIEW_TYPE_END, R.layout.item_nearby_search_parameter_bottom);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchParameterEntity item) {
        if (item.getItemType() != VIEW_TYPE_PARAMETER) {
            return;
        }
        helper.setText(R.id.tv_title, item.getTitle() == null ? "" : item.getTitle());
        String name = item.getName();
        if (TextUtils.isEmpty(name)) {
            helper.setText(R.id.tv_title_value, item.getHintString() == null ? "" : item.getHintString());
        } else {
            helper.setText(R.id.tv_title_value, name);
        }
        View lock = helper.getView(R.id.iv_lock);
        if (lock != null) {
            lock.setVisibility(item.getLevel() == SearchParameterEntity.LEVEL_NOBILITY ? View.VISIBLE : View.GONE);
        }
    }
}
