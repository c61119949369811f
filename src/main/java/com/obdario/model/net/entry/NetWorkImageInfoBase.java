/*
 * Public-field base for a network image. m_id starts at -1, and both URLs start empty rather than
 * null.
 */
package com.obdario.model.net.entry;

import java.io.Serializable;

/**
 * 网络上的一张图片：id、大图和缩略图地址
 */
public class NetWorkImageInfoBase implements Serializable {

    public long m_id = -1;

    /** 缩略图 */
    public String m_icoNetWorkUrl = "";

    /** 大图 */
    public String m_imageNetWorkUrl = "";
}
