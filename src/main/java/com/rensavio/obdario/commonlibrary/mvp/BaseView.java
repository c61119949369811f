package com.rensavio.obdario.commonlibrary.mvp;

/**
 * View side of a presenter: receives its presenter and failed requests (same contract as
 * BaseView2).
 */
public interface BaseView<T> extends BaseView2<T> {
}
