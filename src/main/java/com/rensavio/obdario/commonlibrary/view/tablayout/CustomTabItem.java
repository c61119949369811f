package com.rensavio.obdario.commonlibrary.view.tablayout;

import java.io.Serializable;

/**
 * Serializable tab description. title is the displayed text, and name is the key that
 * RensaVioTabLayout.selectTab looks tabs up by. default_show is only stored.
 */
public class CustomTabItem implements Serializable {
    private static final long serialVersionUID = -5950072391892499498L;
    private int default_show;
    private String name;
    private String title;

    public CustomTabItem(String title) {
        this.title = title;
    }


    public int getDefault_show() {
        return default_show;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setDefault_show(int default_show) {
        this.default_show = default_show;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
