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
import com.obdario.nearby.view.UserInfoDetailActivity;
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
import server.standin.AppServer;
import server.standin.Store;

/**
 * Job "manage my photo album": my page -> album -> the "+" tile -> the picker (cropped picture) -> OSS upload and
 * the server's album -> the grid shows it; my profile loads the server's album, and the album lists it again.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobTest {

    @Test
    public void aPickedPictureIsUploadedShownAndListedAgainAfterMyProfileLoadsIt() throws Exception {
        Store.User jade = WalletSteps.signIn("13900000140", "Jade");
        WalletSteps.loadMyProfile();
        Container_Activity album = openAlbum();
        GridView grid = album.findViewById(R.id.user_photo_gridview);
        assertEquals("only the + tile", 1, grid.getAdapter().getCount());

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent tips = WalletSteps.nextScreen(album, PictureDialogActivity.class);
        PictureDialogActivity dialog = Robolectric.buildActivity(PictureDialogActivity.class, tips).setup().get();
        dialog.findViewById(R.id.layout_btn2).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(188, picker.requestCode);

        // the picker's cropped and compressed picture
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] picture = jpeg.toByteArray();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop_album.jpg");
        Files.write(file.toPath(), picture);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setCutPath(file.getPath());
        shadowOf(album).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
        WalletSteps.waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(1, jade.photos.size());
        String key = jade.photos.get(0).substring(jade.photos.get(0).lastIndexOf(".test:") + 1);
        key = key.substring(key.indexOf('/') + 1);
        assertTrue(key, key.startsWith("album/l/"));
        assertTrue(java.util.Arrays.equals(picture, AppServer.current().store().ossObjects.get(key)));
        album.finish();

        // my own profile loads the server's album into the album cache the album screen lists
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), UserInfoDetailActivity.class).putExtra("userid", jade.id);
        Robolectric.buildActivity(UserInfoDetailActivity.class, profile).setup();
        WalletSteps.waitFor(() -> com.obdario.contact.cache.AlbumDbHelper.loadAlbumPhotos(jade.id).size() == 1);
        GridView again = openAlbum().findViewById(R.id.user_photo_gridview);
        WalletSteps.waitFor(() -> again.getAdapter().getCount() == 2);
        assertEquals(2, again.getAdapter().getCount());
        DragUserAlbumInfo photo = (DragUserAlbumInfo) again.getAdapter().getItem(0);
        assertEquals(jade.photos.get(0), photo.m_imageNetWorkUrl);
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
