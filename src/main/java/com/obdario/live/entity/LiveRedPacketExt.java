/*
 * Groups an avatar, text, nickname and two int values as public fields that callers read and write
 * directly, with toString for debug output.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class LiveRedPacketExt implements Serializable {
    /**
     * This fixed value keeps serialized copies readable, and changing it makes Java
     * deserialization of older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 611889765683588553L;

    public String avatar;
    public String text = "";
    public String nickname = "";
    public int num = 0;
    public int type = 0;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LiveRedPacketExt{");
        sb.append("avatar=").append(this.avatar);
        sb.append(", text='").append(this.text).append('\'');
        sb.append(", nickname='").append(this.nickname).append('\'');
        sb.append(", num=").append(this.num);
        sb.append(", type=").append(this.type);
        sb.append('}');
        return sb.toString();
    }
}
