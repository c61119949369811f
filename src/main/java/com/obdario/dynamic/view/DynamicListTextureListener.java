/*
 * Connects the list's TextureView to the fragment's aliPlayer. Each available texture is wrapped
 * in a new Surface and kept in videoSurface, so the Surface is there even if the player is created
 * later. Size changes trigger a redraw, and when the texture goes away the player's surface is
 * cleared.
 */
package com.obdario.dynamic.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

class DynamicListTextureListener implements TextureView.SurfaceTextureListener {
    final DynamicListFragmentNew fragment;

    DynamicListTextureListener(DynamicListFragmentNew dynamicListFragmentNew) {
        this.fragment = dynamicListFragmentNew;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
        this.fragment.videoSurface = new Surface(surfaceTexture);
        if (this.fragment.aliPlayer != null) {
            this.fragment.aliPlayer.setSurface(this.fragment.videoSurface);
            this.fragment.aliPlayer.redraw();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (this.fragment.aliPlayer == null) {
            return true;
        }
        this.fragment.aliPlayer.setSurface(null);
        // Returning true lets the system release the SurfaceTexture after this call, which is why
        // the player is detached first.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {
        if (this.fragment.aliPlayer != null) {
            this.fragment.aliPlayer.redraw();
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
