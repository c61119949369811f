package com.obdario.control.reciver;

import android.content.BroadcastReceiver;

/**
 * 应用广播接收器的基类
 */
public abstract class ReceiverBase extends BroadcastReceiver {
}
