/*
 * Gson type token for LinkedList<LiveRedRecord>; the constructor argument is not used.
 */
package com.obdario.live.Fragment;

import com.google.gson.reflect.TypeToken;
import com.obdario.live.entity.LiveRedRecord;

import java.util.LinkedList;

class LiveRedRecordListTypeToken extends TypeToken<LinkedList<LiveRedRecord>> {

    LiveRedRecordListTypeToken(LiveRedPacketRecord liveRedPacketRecord) {
    }
}
