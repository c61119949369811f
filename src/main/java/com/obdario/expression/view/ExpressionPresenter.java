/*
 * Marker presenter type for the expression screen, adding nothing to BasePresenter.
 */
package com.obdario.expression.view;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface ExpressionPresenter extends BasePresenter {
}
