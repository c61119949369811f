/*
 * Follows a picture post from the feed's publish button to its display in the feed. The test
 * answers the picker with a generated JPEG, writes text in the writer and waits for the post on
 * the server. It then checks that object storage holds exactly one blog JPEG whose address is the
 * post's only picture. Last, a freshly opened feed row must carry that address and draw the
 * picture's colour. Each screen is built from the Intent the previous one started, so the steps
 * must run in this order.
 */
package com.obdario.dynamic.view;

import static com.obdario.dynamic.view.FeedSteps.findText;
import static com.obdario.dynamic.view.FeedSteps.started;
import static com.obdario.dynamic.view.FeedSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ms.rensavio.R;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.more.view.WalletSteps;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import server.standin.AppServer;
import server.standin.Store;

/** Job "publish a post" with a picture: feed publish button -> picker (188) -> writer -> IICallService queue -> OSS -> blog_publish -> feed. */
@RunWith(RobolectricTestRunner.class)
public class PicturePostJobTest {

    @Test
    public void pickedPictureIsUploadedAndShownWithThePostInTheFeed() throws Exception {
        started();
        Application app = RuntimeEnvironment.getApplication();
        Store.User me = WalletSteps.signIn("13900000421", "Kai");

        // indexFrom 0 opens the general feed here; UserPostsJobTest expects 1 when a link opens
        // one user's posts.
        Intent tab = new Intent(app, DynamicListActivity.class).putExtra("indexFrom", 0);
        DynamicListActivity feed = Robolectric.buildActivity(DynamicListActivity.class, tab).setup().get();
        feed.findViewById(R.id.rel_btn).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(feed).getNextStartedActivityForResult();
        // The feed starts the picker for a result; the result below is delivered against that same
        // Intent and its request code 188.
        assertEquals(188, picker.requestCode);
        File picture = new File(app.getCacheDir(), "beach.jpg");
        // A single-colour 64×48 picture, so any decoded pixel stays close to 0xff2080c0 even after
        // JPEG compression at quality 90.
        Bitmap sea = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        sea.eraseColor(0xff2080c0);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            sea.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia(picture.getPath(), 0, PictureMimeType.ofImage(), "image/jpeg");
        // putIntentResult packs the one picked item the way the picker library returns it, and
        // receiveResult hands it to the feed as RESULT_OK.
        shadowOf(feed).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));

        // The feed reacts to the result by starting the writer; nextScreen returns the Intent it
        // started.
        Intent open = WalletSteps.nextScreen(feed, Dynamic_PublicActivity.class);
        Dynamic_PublicActivity writer = Robolectric.buildActivity(Dynamic_PublicActivity.class, open).setup().get();
        ((EditText) writer.findViewById(R.id.et_public_desc)).setText("A day at the beach");
        writer.findViewById(R.id.tv_public_send).performClick();
        Store.Blog[] post = new Store.Blog[1];
        waitFor(() -> (post[0] = DynamicPublishJobTest.postBy(me, "A day at the beach")) != null);

        assertNotNull("the post was published", post[0]);
        Map<String, byte[]> objects = AppServer.current().store().ossObjects;
        // Exactly one stored object means the picture was uploaded once and nothing else went to
        // object storage.
        assertEquals(1, objects.size());
        String key = objects.keySet().iterator().next();
        assertTrue(key, key.startsWith("blog/") && key.endsWith(".jpg"));
        // the stand-in's own address of the object, not the SDK's public one (presignPublicObjectURL drops the port)
        String address = "http://oss." + AppServer.current().domain() + "/" + key;
        assertEquals(Collections.singletonList(address), post[0].pics);

        // A new list screen, so the row comes from a fresh load from the server, not from the feed
        // opened earlier.
        DynamicListActivity list = Robolectric.buildActivity(DynamicListActivity.class, tab).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor(() -> findText(root, "A day at the beach") != null);
        // rowOf climbs from the text to the RecyclerView's direct child; that child's adapter
        // position gives the BlogEntity the row was bound to.
        View row = FeedSteps.rowOf(findText(root, "A day at the beach"));
        BlogEntity shown = (BlogEntity) ((BaseQuickAdapter<?, ?>) ((RecyclerView) row.getParent()).getAdapter())
                .getItem(((RecyclerView) row.getParent()).getChildAdapterPosition(row));
        assertEquals(address, shown.getPictures().get(0).getLarge());
        assertEquals(View.VISIBLE, row.findViewById(R.id.dynamic_multiImagView).getVisibility());
        // the picture itself is drawn
        ViewGroup pictures = row.findViewById(R.id.dynamic_multiImagView);
        // The picture loads asynchronously, so waitFor polls the first image's centre pixel until
        // near accepts it. near accepts when the channel differences sum to less than 24; for
        // example, 0xff2482c4 against 0xff2080c0 gives 4+2+4=10.
        waitFor(() -> FeedSteps.near(0xff2080c0, FeedSteps.shownColour((ImageView) pictures.getChildAt(0))));
        int shownColour = FeedSteps.shownColour((ImageView) pictures.getChildAt(0));
        assertTrue(Integer.toHexString(shownColour), FeedSteps.near(0xff2080c0, shownColour));
    }
}
