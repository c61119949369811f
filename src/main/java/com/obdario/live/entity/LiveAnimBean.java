package com.obdario.live.entity;

import java.io.Serializable;

/**
 * A downloadable gift or car animation: its id, type ("gift" or "car"), the zip to fetch, its
 * time stamp on the server and the local download state (0 = not downloaded yet).
 */
public class LiveAnimBean implements Serializable {
    public String id;
    public String type;
    public String anim_zip;
    public String time_stamp;
    public int state;
}
