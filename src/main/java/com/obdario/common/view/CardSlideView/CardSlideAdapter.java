package com.obdario.common.view.CardSlideView;

/**
 * A CardAdapter; the name the card screens extend.
 */
public abstract class CardSlideAdapter extends CardAdapter {
}
