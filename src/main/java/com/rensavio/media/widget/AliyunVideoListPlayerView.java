/*
 * Holds one AliListPlayer set to loop, start on its own and fit the aspect ratio, drawing into a
 * SurfaceView that fills this view. The surface callbacks hand the surface to the player each time
 * it is created and pass on size changes. The screen takes the player through getListPlayer to
 * give it sources and play them.
 */
package com.rensavio.media.widget;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;

/**
 * The player of a video list: one list player drawing into this view's surface. The list screen
 * moves this view into the item being played.
 */
public class AliyunVideoListPlayerView extends FrameLayout {
    private final AliListPlayer listPlayer;

    public AliyunVideoListPlayerView(Context context) {
        super(context);
        listPlayer = AliPlayerFactory.createAliListPlayer(context);
        listPlayer.setLoop(true);
        listPlayer.setAutoPlay(true);
        listPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        SurfaceView surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The surface is handed over again every time it is created, e.g. after this view
                // is moved into another row, and redraw puts the current frame on the new surface.
                listPlayer.setSurface(holder.getSurface());
                listPlayer.redraw();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Size changes are passed on so the picture is scaled again for the new size.
                listPlayer.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    public AliListPlayer getListPlayer() {
        return listPlayer;
    }
}
