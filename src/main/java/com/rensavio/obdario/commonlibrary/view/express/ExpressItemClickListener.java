/*
 * Forwards a tapped grid entry, the add button included, to the hosting context with type 1, but
 * only when that context implements the emoji fragment's expression listener; otherwise the tap is
 * ignored.
 */
package com.rensavio.obdario.commonlibrary.view.express;

import android.view.View;

import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

class ExpressItemClickListener implements BaseQuickAdapter.OnItemClickListener{
    ExpressItemClickListener(AnimationExpressView view) {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ExpressionImageInfo info = (ExpressionImageInfo) adapter.getData().get(position);
        if (view.getContext() instanceof EmojiFragment.ExpressionListener){
            ((EmojiFragment.ExpressionListener)view.getContext()).onExpressionSelected(1, info);
        }
    }
}
