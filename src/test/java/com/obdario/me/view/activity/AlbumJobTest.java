/*
 * Tests the album page reached from my page with the WalletSteps helpers: it lists the store's
 * photos plus a trailing "+" tile, uploads a picked picture to the store's OSS objects and album,
 * keeps the album in a local cache, and drops a deleted photo from the grid only on the main
 * thread. openAlbum taps the album row of my page and builds the Container_Activity from the
 * intent that tap started. Photos are added to the store inside synchronized(store), as the server
 * may read its lists at the same time. The picker itself never runs: the test answers it with a
 * LocalMedia pointing at a JPEG it wrote to the cache dir.
 */
package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ms.rensavio.R;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.WalletSteps;
import com.obdario.view.Container_Activity;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import server.standin.AppServer;
import server.standin.Store;

/**
 * Job "manage my photo album": my page -> album lists the server's album; the "+" tile -> the picker (cropped
 * picture) -> OSS upload and the server's album -> the grid shows it, the album cache keeps it, and the album lists it again.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobTest {

    @Test
    public void theServersAlbumIsListedAndAPickedPictureIsUploadedShownAndKept() throws Exception {
        Store.User jade = WalletSteps.signIn("13900000140", "Jade");
        WalletSteps.loadMyProfile();
        Store store = AppServer.current().store();
        synchronized (store) { // a photo the server already holds
            // photos and photoIds are read as parallel lists: a URL and its id sit at the same
            // index.
            jade.photos.add("http://oss." + AppServer.current().domain() + "/album/l/old.jpg");
            jade.photoIds.add("990001");
        }
        Container_Activity album = openAlbum();
        GridView grid = album.findViewById(R.id.user_photo_gridview);
        // Two items: the one server photo and the "+" tile.
        WalletSteps.waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("the server's photo and the + tile", 2, grid.getAdapter().getCount());

        // Position 1 is the "+" tile, which comes after the single photo.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent tips = WalletSteps.nextScreen(album, PictureDialogActivity.class);
        PictureDialogActivity dialog = Robolectric.buildActivity(PictureDialogActivity.class, tips).setup().get();
        dialog.findViewById(R.id.layout_btn2).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(album).getNextStartedActivityForResult();
        // The second button of the tips dialog starts the picker for a result with request code
        // 188.
        assertEquals(188, picker.requestCode);

        // the picker's cropped and compressed picture
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 64×64 bitmap compressed as JPEG at quality 90; its bytes are kept to compare
        // with the upload.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] picture = jpeg.toByteArray();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop_album.jpg");
        Files.write(file.toPath(), picture);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // Path and cut path name the same file, so whichever one the album reads, the same bytes
        // are uploaded.
        media.setCutPath(file.getPath());
        // Hands the album the picker's result as if the picker had returned RESULT_OK.
        shadowOf(album).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
        // Three items: the two photos and the "+" tile.
        WalletSteps.waitFor(() -> grid.getAdapter().getCount() == 3);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(2, jade.photos.size());
        String key = jade.photos.get(1).substring(jade.photos.get(1).lastIndexOf(".test:") + 1);
        key = key.substring(key.indexOf('/') + 1);
        assertTrue(key, key.startsWith("album/l/"));
        // The stored object holds exactly the bytes that were picked.
        assertTrue(java.util.Arrays.equals(picture, store.ossObjects.get(key)));
        // the album cache keeps both photos, the new one first, as the grid shows them
        java.util.List<DragUserAlbumInfo> cached = com.obdario.contact.cache.AlbumDbHelper.loadAlbumPhotos(jade.id);
        assertEquals(2, cached.size());
        // The newest photo comes first: the first cached entry has the id the server gave the new
        // photo.
        assertEquals(jade.photoIds.get(1), String.valueOf(cached.get(0).m_id));
        album.finish();

        // Reopens the album to check that the three items are listed again.
        GridView again = openAlbum().findViewById(R.id.user_photo_gridview);
        WalletSteps.waitFor(() -> again.getAdapter().getCount() == 3);
        assertEquals(3, again.getAdapter().getCount());
        DragUserAlbumInfo photo = (DragUserAlbumInfo) again.getAdapter().getItem(0);
        // The first item is either the local cropped file or a URL the server holds.
        assertTrue(photo.m_imageNetWorkUrl, photo.m_imageNetWorkUrl.endsWith("crop_album.jpg") || jade.photos.contains(photo.m_imageNetWorkUrl));
    }

    /** A deleted photo leaves the grid's list, which the grid reads on the main thread, only on the main thread. */
    @Test
    public void aDeletedPhotoLeavesTheGridOnTheMainThread() throws Exception {
        Store.User kim = WalletSteps.signIn("13900000141", "Kim");
        WalletSteps.loadMyProfile();
        synchronized (AppServer.current().store()) {
            kim.photos.add("http://oss." + AppServer.current().domain() + "/album/l/one.jpg");
            kim.photoIds.add("990002");
        }
        GridView grid = openAlbum().findViewById(R.id.user_photo_gridview);
        WalletSteps.waitFor(() -> grid.getAdapter().getCount() == 2);
        // A long press on the first photo opens an action menu; its item 1 and then the dialog's
        // OK delete the photo.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        ((android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_action_menu)).performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        // Polls for up to 80 × 25 ms = 2 s until the store has dropped the photo id; only the test
        // thread sleeps while the main looper is paused.
        for (int i = 0; i < 80 && !kim.photoIds.isEmpty(); i++) {
            Thread.sleep(25); // the main looper stays paused
        }
        // A further wait while the main thread still has not run: the grid must keep both items,
        // because its list changes only on the main thread.
        Thread.sleep(500);
        assertEquals("the grid's list before the main thread runs", 2, grid.getAdapter().getCount());
        // Then the count falls to 1, leaving only the "+" tile.
        WalletSteps.waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals(1, grid.getAdapter().getCount());
    }

    private static Container_Activity openAlbum() {
        MeActivity my = WalletSteps.myPage();
        WalletSteps.tapMenuRow(my, "album");
        Intent intent = WalletSteps.nextScreen(my, Container_Activity.class);
        Container_Activity album = Robolectric.buildActivity(Container_Activity.class, intent).setup().get();
        WalletSteps.settle();
        return album;
    }
}
