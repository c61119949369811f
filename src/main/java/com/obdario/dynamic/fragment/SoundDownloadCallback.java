/*
 * HttpClient callback for a blog's sound download. On success it derives a file name from the
 * blog's sound value and records the resulting path in preferences under the blog id, as a video
 * path when mode is 1 and as an audio path for any other mode. It then hands the path to the
 * fragment's uiHandler as message 2023, with the mode in arg1. Failure is only logged and progress
 * is ignored.
 */
package com.obdario.dynamic.fragment;

import android.os.Message;

import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.http.HttpClient;

class SoundDownloadCallback implements HttpClient.Callback {

    final DynamicListFragment fragment;
    final BlogEntity blog;
    final int mode;

    SoundDownloadCallback( DynamicListFragment fragment, BlogEntity blog, int mode )
    {
        this.fragment = fragment;
        this.blog = blog;
        this.mode = mode;
    }

    @Override
    public void onDownloadSuccess()
    {
        String fileName = MediaManager.getFileName( blog.getSound() );
        // The path is always built under audioDir, even for mode 1; for a file name "x" it becomes
        // audioDir + "/x". When the name is null or empty, nothing is stored and no message is
        // sent.
        String filePath = new StringBuilder().append( StorageUtils2.audioDir ).append( "/" ).append( fileName ).toString();
        if ( StringUtils.isNotNullString( fileName ) )
        {
            if ( mode == 1 )
            {
                com.google.android.gms.common.internal.AppPrefs.putBlogVideoPath( blog.getId(), filePath );
            }
            else
            {
                com.google.android.gms.common.internal.AppPrefs.putBlogAudioPath( blog.getId(), filePath );
            }

            // The mode is passed on in arg1 so the handler can tell video paths from audio paths,
            // and the path itself travels in obj.
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.arg1 = mode;
            msg.obj = filePath;
            fragment.uiHandler.sendMessage( msg );
        }
    }

    @Override
    public void onDownloadFailed()
    {
        AppLogs.log( "====down File===onDownloadFailed===" );
    }

    @Override
    public void onProgress( int i )
    {
    }
}
