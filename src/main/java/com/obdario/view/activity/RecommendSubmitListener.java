/*
 * Submit handler for the recommendations screen. It disables the send button, sends the message
 * box text to the user id of each entry in recommendList, then closes the screen.
 */
package com.obdario.view.activity;

import android.view.View;

import com.obdario.model.entity.RecommendEntity;

class RecommendSubmitListener implements android.view.View.OnClickListener {
    final NewRecommendations recommendations;

    RecommendSubmitListener(NewRecommendations newrecommendations) {
        recommendations = newrecommendations;
    }

    @Override
    public void onClick(View view) {
        recommendations.sendContactButton.setEnabled(false);
        // The loop sends one message per list entry and reads the edit box text again for each
        // call.
        for (int i = 0; i < recommendations.recommendList.getRecommendEntities().size(); i++) {
            recommendations.sendRecommendMessage(recommendations.messageEdit.getText().toString(), ((RecommendEntity) recommendations.recommendList.getRecommendEntities().get(i)).getUserid());
        }

        recommendations.finish();
    }
}
