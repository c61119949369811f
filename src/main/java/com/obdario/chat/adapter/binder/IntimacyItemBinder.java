package com.obdario.chat.adapter.binder;

import com.obdario.chat.view.face.FaceGifHelper;

/**
 * The intimate-friends item binder (com.obdario.chat.model.binder.IntimacyItemBinder) under the
 * name the intimacy list and the intimacy page import. The page passes the expression renderer it
 * already holds; the binder draws its rows itself.
 */
public class IntimacyItemBinder extends com.obdario.chat.model.binder.IntimacyItemBinder {

    public IntimacyItemBinder() {
        super();
    }

    public IntimacyItemBinder(FaceGifHelper faceGifHelper) {
        super();
    }
}
