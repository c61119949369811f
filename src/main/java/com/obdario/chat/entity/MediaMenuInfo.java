package com.obdario.chat.entity;

/**
 * One entry of the media menu under the chat input (photo, camera ...): its icon resource, its
 * caption, the id the menu is keyed by, and whether it is shown.
 */
public class MediaMenuInfo {
    public int m_resourceID;
    public String m_MediaName;
    public int m_MidiaId;
    public boolean m_IsShow;

    public MediaMenuInfo(int resourceID, String mediaName, int midiaId, boolean isShow) {
        this.m_resourceID = resourceID;
        this.m_MediaName = mediaName;
        this.m_MidiaId = midiaId;
        this.m_IsShow = isShow;
    }
}
