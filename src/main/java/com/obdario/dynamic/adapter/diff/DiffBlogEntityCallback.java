/*
 * Tells the quick-adapter diff which BlogEntity rows match and which have changed. Rows match on
 * equal ids, and a matched row counts as unchanged when its praises compare equal, so changes to
 * other fields alone do not rebind it.
 */
package com.obdario.dynamic.adapter.diff;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.obdario.dynamic.entity.BlogEntity;

/**
 * Description: BlogEntity 列表的 DiffUtil 回调
 */
public class DiffBlogEntityCallback extends BaseQuickDiffCallback<BlogEntity> {

    protected DiffBlogEntityCallback() {
        super(null);
    }

    @Override
    protected boolean areItemsTheSame(@NonNull BlogEntity oldItem, @NonNull BlogEntity newItem) {
        // Calls equals on the old item's id, so oldItem.getId() must not be null here.
        return oldItem.getId().equals(newItem.getId());
    }

    @Override
    protected boolean areContentsTheSame(@NonNull BlogEntity oldItem, @NonNull BlogEntity newItem) {
        return oldItem.getPraises().equals(newItem.getPraises());
    }

    @Nullable
    @Override
    protected Object getChangePayload(@NonNull BlogEntity oldItem, @NonNull BlogEntity newItem) {
        return super.getChangePayload(oldItem, newItem);
    }
}
