/*
 * Click listener that closes the recommendations screen it was built with by calling finish on it,
 * whatever view was tapped.
 */
package com.obdario.view.activity;

import android.view.View;

class NewRecommendationsCloseListener implements View.OnClickListener {
    final NewRecommendations recommendations;

    NewRecommendationsCloseListener(NewRecommendations newrecommendations) {
        recommendations = newrecommendations;
    }

    @Override
    public void onClick(View view) {
        recommendations.finish();
    }
}
