package com.obdario.express.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.express.manager.ExpressModuleManager;
import com.obdario.expression.view.ExpressionPresenterImpl;
import com.obdario.more.view.WalletSteps;
import com.rensavio.android.data.callback.Callback2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.state.AppState;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import server.standin.AppServer;
import server.standin.Store;

/**
 * Job "collect and manage stickers": in a chat, the emoji panel's sticker tab holds the add tile, which
 * opens the manager screen (ARouter /app/ExpressManagerActivity); its add tile picks a picture, which
 * goes to the object store (picture and thumbnail) and is registered with the server, and shows in the
 * manager's grid with the count in the title and in the chat's sticker tab; tapping it there sends it
 * to the peer as a picture message; ticking it in edit mode and confirming the delete removes it from
 * the server and the screen. (app.audio instrumented: see NewChatJobTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.audio")
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the sticker job first, as alone: after another case its add tile meets a storage permission request
public class ExpressManagerJobTest {

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aCollectedStickerIsSentFromTheChatAndDeletedOnTheManagerScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppState.getInstance().setState(1);
        Store.User bob = TestApp.signIn("13900000302", "Bob");
        Store.User sue = WalletSteps.signIn("13900000301", "Sue"); // with the configuration the main tabs load
        idle();

        // In a chat with Bob: the emoji icon, the sticker tab, its add tile.
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(app, NewChatActivity.class).putExtra("userid", bob.id)).setup().get();
        idle();
        chat.findViewById(R.id.imageEmoji).performClick();
        idle();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.layoutCollection).getVisibility());
        chat.findViewById(R.id.layoutCollection).performClick();
        idle();
        RecyclerView stickers = chat.findViewById(R.id.animationExpressView).findViewById(R.id.recyclerView);
        layOut(stickers);
        assertEquals(1, stickers.getAdapter().getItemCount());
        stickers.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ExpressManagerActivity.class.getName(), opened.getComponent().getClassName());
        ExpressManagerActivity screen = Robolectric.buildActivity(ExpressManagerActivity.class, opened).setup().get();
        idle();
        CommonTitleView title = screen.findViewById(R.id.titleBar);
        assertEquals("添加的表情(0)", title.getTv_title().getText().toString());

        // The manager's add tile: a picture picked from the gallery.
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        layOut(grid);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        File file = new File(app.getCacheDir(), "cat.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setCompressPath(file.getPath());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
        WalletSteps.waitFor(() -> "添加的表情(1)".contentEquals(title.getTv_title().getText()));
        assertEquals("添加的表情(1)", title.getTv_title().getText().toString());
        ExpressionImageInfo added = ExpressModuleManager.getInstance().getExpressions().get(0);
        String store = "http://oss." + AppServer.current().domain() + "/";
        assertTrue(added.faceThumbUrl, added.faceThumbUrl.startsWith(store));
        assertTrue(AppServer.current().store().ossObjects.containsKey(added.faceThumbUrl.substring(store.length())));

        // Back in the chat: the sticker tab shows it after the add tile; a tap sends it to Bob.
        layOut(stickers);
        assertEquals(2, stickers.getAdapter().getItemCount());
        stickers.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        List<ChatMessage> shown = chat.chatAdapter.getMessages();
        ChatMessage sticker = shown.get(shown.size() - 1);
        assertEquals(1, sticker.getCommType());
        assertEquals(added.faceUrl, sticker.getBody());

        // Edit, tick the sticker, delete, confirm: the server's list and the screen lose it.
        title.getTv_right().performClick();
        idle();
        layOut(grid);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageSelect).performClick();
        screen.findViewById(R.id.textViewDel).performClick();
        idle();
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_dialog_ok).performClick();
        WalletSteps.waitFor(() -> ExpressModuleManager.getInstance().getExpressions().isEmpty());
        assertEquals(0, ExpressModuleManager.getInstance().getExpressions().size());
        assertEquals("添加的表情(0)", title.getTv_title().getText().toString());
        List<ExpressionImageInfo> left = new ArrayList<>();
        new ExpressionPresenterImpl().fetchExpressions(2, 0, 300, new Callback2<List<ExpressionImageInfo>>() {
            @Override
            public void onSuccess(List<ExpressionImageInfo> data) {
                left.add(new ExpressionImageInfo());
                if (data != null) {
                    left.addAll(data);
                }
            }

            @Override
            public void onError(NetResult netResult) {
            }
        });
        WalletSteps.waitFor(() -> !left.isEmpty());
        assertEquals(1, left.size());

        // Bob's phone: the sticker reached him as a picture message
        TestApp.signIn("13900000302", "Bob");
        WalletSteps.settle();
        List<ChatMessage> received = ChatMessageDao.getInstance(bob.id).getMessagesByUser(sue.id);
        assertEquals(added.faceUrl, received.get(received.size() - 1).getBody());
    }

    /** A move to the front that the server refuses leaves each sticker with its own database id. */
    @Test
    public void aFailedMoveKeepsTheStickersIds() {
        TestApp.server();
        ExpressionImageInfo sticker = new ExpressionImageInfo();
        sticker._id = 7L;
        sticker.faceId = "1";
        new ExpressionPresenterImpl().removeExpressions(Collections.singletonList(sticker)); // no express_batch.php here
        WalletSteps.waitFor(() -> sticker._id != null);
        assertEquals(Long.valueOf(7L), sticker._id);
    }

    /** Lays a grid out at a fixed size, so its cells exist as on a screen. */
    private static void layOut(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
    }
}
