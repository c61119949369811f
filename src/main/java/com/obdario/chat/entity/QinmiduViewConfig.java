package com.obdario.chat.entity;

/**
 * One intimacy (qinmidu) band of the chat title animation: the range [min, max) of intimacy
 * values it covers (as the server sends them, numeric strings), the icon and the animation type
 * shown for it, and its position in the list.
 */
public class QinmiduViewConfig {
    private String min;
    private String max;
    private String icon;
    private String animation_type;
    private int index;

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAnimation_type() {
        return animation_type;
    }

    public void setAnimation_type(String animation_type) {
        this.animation_type = animation_type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
