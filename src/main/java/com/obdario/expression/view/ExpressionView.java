/*
 * Callbacks a view implements to receive expression results: a fetched page, items re-added after
 * a batch request, one uploaded item, and removal.
 */
package com.obdario.expression.view;

import com.rensavio.obdario.commonlibrary.mvp.BaseView2;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.util.List;

public interface ExpressionView extends BaseView2<ExpressionPresenter> {
    void onExpressionsFetched(List<ExpressionImageInfo> data);

    void onExpressionsAdded(List<ExpressionImageInfo> data);

    void onExpressionLoaded(ExpressionImageInfo data);

    void onExpressionsRemoved();
}
