package com.obdario.common.interfaces;

/**
 * Actions chosen on a user's card dialog: the action code, the user and two extra values.
 */
public interface UserCardListener {
    void onAction(int action, Object user, Object extra, int position);
}
