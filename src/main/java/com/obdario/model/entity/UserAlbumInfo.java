/*
 * One album photo: it takes the id and the two image URLs from NetWorkImageInfoBase and adds
 * public fields for owner, names, description, counts, size and unlock data.
 */
package com.obdario.model.entity;

import com.obdario.model.net.entry.NetWorkImageInfoBase;

import java.io.Serializable;

/**
 * 相册里的一张照片
 */
public class UserAlbumInfo extends NetWorkImageInfoBase implements Serializable {

    public String userid = "";
    public String m_rensavioName = "";
    public String m_saveName = "";
    public String m_desc = "";
    public int m_type = 0;
    /**
     * m_ord starts at -1 and the other numbers at 0. Strings start empty rather than null, and
     * is_praise starts as "0".
     */
    public int m_ord = -1;
    public long m_praiseCount = 0L;
    public long m_treadCount = 0L;
    public long m_myPraiseCount = 0L;
    public long m_myTreadCount = 0L;
    public int width = 0;
    public int height = 0;
    /** "1" 已解锁/通过 */
    public String status = "";
    public String is_praise = "0";
    public String unlock_times = "";
    public String price = "";
    public String share = "";
}
