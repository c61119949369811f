/*
 * Optional left and right click callbacks; both default to doing nothing.
 */
package com.obdario.common.interfaces;

public abstract class ClickListener {

    public void leftClick() {
    }

    public void rightClick() {
    }
}
