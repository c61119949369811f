package com.obdario.match.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * 开始视频匹配的返回 (the answer to joining the video match queue): errno 0 means queued; content
 * is the message to show.
 */
public class VideoMatchStartBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
