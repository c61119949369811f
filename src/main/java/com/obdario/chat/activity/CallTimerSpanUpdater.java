/*
 * Redraws the call status text on each timer tick with some of its trailing characters set to a
 * translucent colour, cycling over three ticks.
 */
package com.obdario.chat.activity;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.obdario.common.util.TimeCallback;
import com.ms.rensavio.R;

class CallTimerSpanUpdater implements TimeCallback {
    final AudioChatActivity activity;
    final String text;

    CallTimerSpanUpdater(AudioChatActivity audioChatActivity, String str) {
        this.activity = audioChatActivity;
        this.text = str;
    }

    @Override
    public void onTick(long j) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(this.text);
        // Fades the trailing characters in turn so the dots appear animated
        long j2 = j % 3;
        // Tick 0 dims the last two characters, tick 1 the last one and tick 2 none, so text ending
        // in three dots shows one, two, then three. The text needs at least two characters or
        // setSpan throws.
        if (j2 == 0) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.translucent_background)), this.text.length() - 2, this.text.length(), 33);
        } else if (j2 == 1) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.translucent_background)), this.text.length() - 1, this.text.length(), 33);
        }
        this.activity.callStatusText.setText(spannableStringBuilder);
    }
}
