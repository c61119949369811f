/*
 * Binds each sticker item to a grid cell of the sticker manager. The add entry is told apart by
 * its faceId and shows a local drawable with the select box hidden. Every other item loads its
 * thumbnail from faceThumbUrl. Its select box shows only while editMode is on and mirrors
 * item.isSelect. editMode is read only inside convert, so rows that are already bound keep their
 * old look until they are bound again.
 */
package com.obdario.express.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ms.rensavio.R;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.util.List;

/**
 * 表情管理的网格：第 0 项为添加按钮（faceId "-1"），其余显示表情缩略图。
 * 编辑模式下，除添加按钮外每项显示选择框（imageSelect，点击交给 OnItemChildClickListener）。
 */
public class ExpressManagerListAdapter extends BaseQuickAdapter<ExpressionImageInfo, BaseViewHolder> {

    private boolean editMode = false;

    public ExpressManagerListAdapter(int layoutResId, @Nullable List<ExpressionImageInfo> data) {
        super(layoutResId, data);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExpressionImageInfo item) {
        ImageView imageView = helper.getView(R.id.imageView);
        ImageView selectView = helper.getView(R.id.imageSelect);
        // The constant is the receiver of equals, so an item with a null faceId falls to the
        // thumbnail branch and does not throw.
        if (ExpressionImageInfo.DEFAULT_ID_ADD.equals(item.faceId)) {
            // A faceResId of 0 means no icon was given, so the built-in add selector is used
            // instead.
            imageView.setImageResource(item.faceResId != 0 ? item.faceResId : R.drawable.common_selector_express_add);
            selectView.setVisibility(View.GONE);
        } else {
            RensaVioImageLoader.getInstance().display(imageView.getContext(), item.faceThumbUrl, imageView, false);
            // The add row never reaches this branch, so its box stays hidden even in edit mode.
            selectView.setVisibility(editMode ? View.VISIBLE : View.GONE);
            selectView.setSelected(item.isSelect);
        }
        // This is registered on every row, but the add row's box is GONE and so cannot be tapped.
        helper.addOnClickListener(R.id.imageSelect);
    }
}
