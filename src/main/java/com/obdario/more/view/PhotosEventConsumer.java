/*
 * Consumes items from an RxJava stream for the photos screen. Each item is cast to EventMsg. Type
 * 1 shows the retract dialog with a fixed message, and other types are ignored.
 */
package com.obdario.more.view;

import androidx.annotation.NonNull;

import com.obdario.common.model.bean.EventMsg;

import io.reactivex.functions.Consumer;

/**
 * 通知消息回调
 */
class PhotosEventConsumer implements Consumer<Object> {
    final PhotosActivity this$0;

    PhotosEventConsumer(PhotosActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void accept(@NonNull Object o) throws Exception {
        if (((EventMsg) o).getType() == 1) {
            this.this$0.showRetractDialog("消息已撤回");
        }
    }
}
