/*
 * Listener passed to faceRenderer in initVideoSource. Its callback ignores the width and height it
 * receives.
 */
package com.rensavio.im.agora;

class NoOpRenderListener implements com.faceunity.nama.FURenderer.l {
    NoOpRenderListener(AgoraAVChatManager manager) {

    }

    @Override
    public void a(int width, int height) {

    }
}
