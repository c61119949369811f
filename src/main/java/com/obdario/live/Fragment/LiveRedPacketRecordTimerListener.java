/*
 * Drives the red packet record countdown text. Each tick shows packetsTime and adds 1000 to
 * timeOffset; finishing shows "0".
 */
package com.obdario.live.Fragment;

import com.obdario.common.util.TickCountDownTimer;

class LiveRedPacketRecordTimerListener implements TickCountDownTimer.TickListener {
    final LiveRedPacketRecord recordFragment;

    LiveRedPacketRecordTimerListener(LiveRedPacketRecord liveRedPacketRecord) {
        this.recordFragment = liveRedPacketRecord;
    }

    @Override
    public void onTick2(long millisUntilFinished) {
        recordFragment.updateCountdownText(recordFragment.packetsTime);
        // timeOffset grows by one second per tick, whatever millisUntilFinished reports.
        recordFragment.timeOffset += 1000;
    }

    @Override
    public void onFinish() {
        recordFragment.updateCountdownText("0");
    }
}
