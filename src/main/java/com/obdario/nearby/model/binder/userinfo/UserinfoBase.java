package com.obdario.nearby.model.binder.userinfo;

import java.io.Serializable;

/**
 * 个人资料页的一段 (one section of the profile page) with its title. A section is listed only once its data is
 * filled; every listed section but the last shows a bottom divider.
 */
public class UserinfoBase implements Serializable {

    private static final long serialVersionUID = 1L;
    private String title;
    private boolean dataFilled = false;
    private boolean showBottomLine = true;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isDataFilled() {
        return dataFilled;
    }

    public void setDataFilled(boolean dataFilled) {
        this.dataFilled = dataFilled;
    }

    public boolean isShowBottomLine() {
        return showBottomLine;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }
}
