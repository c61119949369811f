package com.obdario.common.event;

import com.obdario.common.event2.RxEventBus;

/**
 * The app's event bus under the name some views use; see {@link RxEventBus}.
 */
public class EventBus extends RxEventBus {
}
