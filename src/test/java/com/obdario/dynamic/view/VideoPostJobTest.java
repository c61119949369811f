/*
 * Covers a video post from the phone's media scan to playback in the feed. PhoneMedia is a content
 * provider registered under the authority "media"; it answers video and thumbnail queries from
 * static paths each test sets. The first test goes from picker to preview, writer, upload and
 * feed, then checks the stored bytes, the cover colour, playback and that the draft was cleared.
 * The second test scans a second clip whose thumbnail query yields no cursor and checks that the
 * thumbnail cursor was closed. The static fields are shared by all tests, so second is reset in a
 * finally block.
 */
package com.obdario.dynamic.view;

import static com.obdario.dynamic.view.FeedSteps.findText;
import static com.obdario.dynamic.view.FeedSteps.started;
import static com.obdario.dynamic.view.FeedSteps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ms.rensavio.R;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.live.player.activity.VideoPreviewActivity;
import com.obdario.more.view.WalletSteps;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import server.standin.AppServer;
import server.standin.Store;

/**
 * Job "publish a post" with a video: the picker lists the phone's videos (media scan) -> video preview
 * "next" -> writer -> DynamicVideoPublishTask (cover and video to OSS) -> publish_dynamic_video.php -> feed, where the
 * list plays it once it stops scrolling.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPostJobTest {

    /** The phone's media store: one 5 s clip recorded into the app's cache, with its thumbnail. */
    public static class PhoneMedia extends ContentProvider {
        /**
         * Path of the first clip, listed as row id 7 with a duration of 5000 ms.
         */
        static String clip;
        static String thumb;
        /**
         * Optional second clip, listed as id 8 with 4000 ms. It is null in the first test, where
         * only one row is listed and every thumbnail query gets a cursor.
         */
        static String second;
        /**
         * The last thumbnail cursor handed out, kept so a test can assert that the scan closed it.
         */
        static Cursor thumbs;

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            String path = uri.getPath();
            // Queries on video media URIs get one row per clip, with _id, _data and duration
            // columns.
            if (path.startsWith("/external/video/media")) {
                MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "duration"});
                c.addRow(new Object[]{7, clip, 5000});
                if (second != null) {
                    c.addRow(new Object[]{8, second, 4000});
                }
                return c;
            }
            // Only the selection's ending is matched: a selection ending in "=8", the second
            // clip's id, gets null while a second clip is set.
            if (second != null && where != null && where.endsWith("=8")) {
                return null; // a media store with no thumbnail table for this clip
            }
            // Any other query gets a cursor with _data and video_id columns. Only thumbnail URIs
            // get the row that ties thumb to clip 7, and only that cursor is recorded in thumbs.
            MatrixCursor c = new MatrixCursor(new String[]{"_data", "video_id"});
            if (path.startsWith("/external/video/thumbnails")) {
                c.addRow(new Object[]{thumb, 7});
                thumbs = c;
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as successfully loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    @Test
    public void scannedVideoIsPreviewedUploadedAndShownInTheFeed() throws Exception {
        started();
        Application app = RuntimeEnvironment.getApplication();
        Store.User me = WalletSteps.signIn("13900000431", "Vic");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File clip = new File(app.getCacheDir(), "clip.mp4");
        // The bytes are not a playable video; the test only compares them with what reached object
        // storage.
        byte[] bytes = "ftypisom-a-short-clip".getBytes("UTF-8");
        Files.write(clip.toPath(), bytes);
        File thumb = new File(app.getCacheDir(), "clip_thumb.jpg");
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Bitmap frame = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xffe05020);
        // a frame of the clip (its cover) for the host's metadata reader
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "32");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "32");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 2500000, frame);
        PhoneMedia.clip = clip.getPath();
        PhoneMedia.thumb = thumb.getPath();
        // Registers PhoneMedia under "media", the authority of MediaStore URIs, so the picker's
        // scan reaches this provider.
        Robolectric.buildContentProvider(PhoneMedia.class).create("media");

        // the publish button of DynamicActivityNew (opened by FindActivity's track row) opens the picker
        DynamicActivityNew feed = Robolectric.buildActivity(DynamicActivityNew.class).setup().get();
        feed.findViewById(R.id.rightButton).performClick();
        Intent open = WalletSteps.nextScreen(feed, Dynamic_Multipic_Activity.class);
        Dynamic_Multipic_Activity picker = Robolectric.buildActivity(Dynamic_Multipic_Activity.class, open).setup().get();
        GridView grid = picker.findViewById(R.id.id_gridView);
        // waitFor polls until the scan's rows reach the grid.
        waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.id_item_image).performClick();
        ShadowActivity.IntentForResult preview = shadowOf(picker).getNextStartedActivityForResult();
        // Tapping the clip starts the preview for a result with code 1000, passing the clip's path
        // as videoPath.
        assertEquals(1000, preview.requestCode);
        assertEquals(clip.getPath(), preview.intent.getStringExtra("videoPath"));

        VideoPreviewActivity player = Robolectric.buildActivity(VideoPreviewActivity.class, preview.intent).setup().get();
        // findText returns null when no shown text contains the label, so a missing button fails
        // here with an exception rather than an assert.
        findText(player.getWindow().getDecorView(), "下一步").performClick();
        // The picker then gets RESULT_CANCELED with no data; the next line expects it to have
        // started the writer.
        shadowOf(picker).receiveResult(preview.intent, Activity.RESULT_CANCELED, null);

        Intent write = WalletSteps.nextScreen(picker, Dynamic_PublicActivity.class);
        Dynamic_PublicActivity writer = Robolectric.buildActivity(Dynamic_PublicActivity.class, write).setup().get();
        ((android.widget.EditText) writer.findViewById(R.id.et_public_desc)).setText("Sunset run");
        writer.findViewById(R.id.tv_public_send).performClick();
        Store.Blog[] post = new Store.Blog[1];
        // This postBy matches on a non-empty video field rather than on the text; the content is
        // checked separately below.
        waitFor(() -> (post[0] = postBy(me)) != null);

        assertNotNull("the video post was published", post[0]);
        assertEquals("Sunset run", post[0].content);
        // Removing the object storage address prefix leaves the key the bytes were stored under;
        // those bytes must equal the clip file's.
        String stored = post[0].video.replace("http://oss." + AppServer.current().domain() + "/", "");
        assertArrayEquals(bytes, AppServer.current().store().ossObjects.get(stored));

        Intent tab = new Intent(app, DynamicListActivity.class).putExtra("indexFrom", 0);
        DynamicListActivity list = Robolectric.buildActivity(DynamicListActivity.class, tab).setup().get();
        View root = list.getWindow().getDecorView();
        // The row is located by the author's nickname, which the row shows.
        waitFor(() -> findText(root, "Vic") != null);
        View row = FeedSteps.rowOf(findText(root, "Vic"));
        RecyclerView rows = (RecyclerView) row.getParent();
        BlogEntity shown = (BlogEntity) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getItem(rows.getChildAdapterPosition(row));
        assertEquals(post[0].video, shown.getVideo_url());
        assertEquals(View.VISIBLE, row.findViewById(R.id.fl_video).getVisibility());
        // its cover, uploaded beside the video, is the post's picture, which the row loads
        assertEquals(post[0].video + ".jpg", shown.getPictures().get(0).getThumb());
        // The row's cover view must draw the extracted frame's colour, within near's tolerance.
        android.widget.ImageView cover = row.findViewById(R.id.iv_visitor);
        waitFor(() -> FeedSteps.near(0xffe05020, FeedSteps.shownColour(cover)));
        assertTrue(Integer.toHexString(FeedSteps.shownColour(cover)), FeedSteps.near(0xffe05020, FeedSteps.shownColour(cover)));

        // the list stops scrolling: the row's video plays, its cover hides once the first frame shows
        rows.smoothScrollBy(0, 1);
        // The cover turning GONE marks that a frame has shown; fl_video's first child must then be
        // a TextureView.
        waitFor(() -> row.findViewById(R.id.iv_video_dynamic_cover).getVisibility() == View.GONE);
        assertEquals(View.GONE, row.findViewById(R.id.iv_video_dynamic_cover).getVisibility());
        assertTrue(((android.view.ViewGroup) row.findViewById(R.id.fl_video)).getChildAt(0) instanceof android.view.TextureView);

        // the post took its draft with it: the feed's publish button opens the picker, not the writer with the old text
        list.findViewById(R.id.rel_btn).performClick();
        // 188 is the same picker request code PicturePostJobTest sees from this button.
        assertEquals(188, shadowOf(list).getNextStartedActivityForResult().requestCode);
    }

    /** A clip the media store has no thumbnail cursor for is listed with a cover of its own; the thumbnail cursor is closed. */
    @Test
    public void theScanListsAClipWithoutAThumbnailCursorAndClosesTheOthers() throws Exception {
        started();
        Application app = RuntimeEnvironment.getApplication();
        WalletSteps.signIn("13900000432", "Wes");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File clip = new File(app.getCacheDir(), "a.mp4");
        File second = new File(app.getCacheDir(), "b.mp4");
        File thumb = new File(app.getCacheDir(), "a_thumb.jpg");
        for (File f : new File[]{clip, second, thumb, new File(second.getPath() + ".jpg")}) {
            Files.write(f.toPath(), "bytes".getBytes("UTF-8")); // b.mp4.jpg: the cover made beside the clip
        }
        PhoneMedia.clip = clip.getPath();
        PhoneMedia.thumb = thumb.getPath();
        PhoneMedia.second = second.getPath();
        Robolectric.buildContentProvider(PhoneMedia.class).create("media");
        try {
            // Opened directly with onlyVideo true and tempindex 0, without going through a feed
            // screen.
            Intent open = new Intent(app, Dynamic_Multipic_Activity.class).putExtra("tempindex", 0).putExtra("onlyVideo", true);
            Dynamic_Multipic_Activity picker = Robolectric.buildActivity(Dynamic_Multipic_Activity.class, open).setup().get();
            GridView grid = picker.findViewById(R.id.id_gridView);
            // Both clips must be listed, including the one whose thumbnail query returned null.
            waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
            assertEquals(2, grid.getAdapter().getCount());
            // thumbs holds the cursor from clip 7's thumbnail query; the scan must have closed it.
            assertTrue(PhoneMedia.thumbs.isClosed());
        } finally {
            // Reset because a leftover second path would make the provider list two clips in any
            // later test.
            PhoneMedia.second = null;
        }
    }

    /**
     * Returns the first stored blog by the author that has a non-empty video field; the text does
     * not take part in the match.
     */
    private static Store.Blog postBy(Store.User author) {
        for (Store.Blog b : AppServer.current().store().blogs.values()) {
            if (author.id.equals(b.userid) && !b.video.isEmpty()) {
                return b;
            }
        }
        return null;
    }
}
