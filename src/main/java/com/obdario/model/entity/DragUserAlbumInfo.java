/*
 * Extends the album entry with an add-button flag, a mark, and a blog id and message; toString
 * prints only the mark and the inherited m_saveName.
 */
package com.obdario.model.entity;

public class DragUserAlbumInfo extends UserAlbumInfo{


    /**
     * 图片是否为添加按钮。
     */
    public boolean m_IsAdd = false;

    /**
     * 图片的标记。
     */
    public int flag = 0;



    public String blog_id;

    public String msg;

    @Override
    public String toString() {
        return "==flag=" + flag + "  name ="
                + this.m_saveName;
    }
}
