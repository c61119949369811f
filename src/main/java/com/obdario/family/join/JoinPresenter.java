/*
 * Marker presenter contract for the family join screen, adding nothing to BasePresenter.
 */
package com.obdario.family.join;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface JoinPresenter extends BasePresenter {
}
