/*
 * Holds one process-wide integer state, -1 until set, in a singleton that the nested holder class
 * creates on the first getInstance call.
 */
package com.rensavio.obdario.commonlibrary.state;

import java.util.HashMap;

public class AppState {
    private int state  = -1;

    public static AppState getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final AppState INSTANCE = new AppState();
    }

    /**
     * 创建一个集合，该集合通过 hashCode() 方法来获取元素在集合中的位置
     */
    private HashMap<String, Boolean> maps = new HashMap<>();

    AppState() {

    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
