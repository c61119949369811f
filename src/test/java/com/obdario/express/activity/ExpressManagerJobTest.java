package com.obdario.express.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.ms.rensavio.TestApp;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.express.manager.ExpressModuleManager;
import com.obdario.expression.view.ExpressionPresenterImpl;
import com.obdario.more.view.WalletSteps;
import com.rensavio.android.data.callback.Callback2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.rensavio.obdario.commonlibrary.state.AppState;
import com.ms.rensavio.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import server.standin.Store;

/**
 * Job "collect and manage stickers": a collected picture is registered with the server through the
 * presenter (as ExpressManagerActivity does after its upload), the module manager loads the user's list
 * from the server; in a chat, the emoji panel's sticker tab shows it after the add tile, and tapping it
 * sends it to the peer as a picture message; the add tile opens the manager screen
 * (ARouter /app/ExpressManagerActivity), which shows it in its grid after the add tile, with the count
 * in the title; ticking it in edit mode and confirming the delete removes it from the server and the
 * screen. (app.audio instrumented: see NewChatJobTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.audio")
public class ExpressManagerJobTest {

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aCollectedStickerIsListedOnTheManagerScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppState.getInstance().setState(1);
        Store.User bob = TestApp.signIn("13900000302", "Bob");
        Store.User sue = TestApp.signIn("13900000301", "Sue");
        idle();

        List<ExpressionImageInfo> added = new ArrayList<>();
        ExpressionImageInfo picked = new ExpressionImageInfo();
        picked.fileName = "expression/sue/cat.gif";
        picked.fileMd5 = "0123456789abcdef";
        new ExpressionPresenterImpl().uploadExpression("1", picked, new Callback2<ExpressionImageInfo>() {
            @Override
            public void onSuccess(ExpressionImageInfo info) {
                added.add(info);
            }

            @Override
            public void onError(NetResult netResult) {
            }
        });
        WalletSteps.waitFor(() -> !added.isEmpty());
        assertEquals(1, added.size());

        // In a chat with Bob: the emoji icon, the sticker tab, the sticker.
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(app, NewChatActivity.class).putExtra("userid", bob.id)).setup().get();
        idle();
        chat.findViewById(R.id.imageEmoji).performClick();
        WalletSteps.waitFor(() -> !ExpressModuleManager.getInstance().getExpressions().isEmpty());
        assertEquals(added.get(0).faceId, ExpressModuleManager.getInstance().getExpressions().get(0).faceId);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.layoutCollection).getVisibility());
        chat.findViewById(R.id.layoutCollection).performClick();
        idle();
        RecyclerView stickers = chat.findViewById(R.id.animationExpressView).findViewById(R.id.recyclerView);
        layOut(stickers);
        assertEquals(2, stickers.getAdapter().getItemCount());
        stickers.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        List<ChatMessage> shown = chat.chatAdapter.getMessages();
        ChatMessage sticker = shown.get(shown.size() - 1);
        assertEquals(1, sticker.getCommType());
        assertEquals(added.get(0).faceUrl, sticker.getBody());

        stickers.findViewHolderForAdapterPosition(0).itemView.performClick(); // the add tile
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ExpressManagerActivity.class.getName(), opened.getComponent().getClassName());
        ExpressManagerActivity screen = Robolectric.buildActivity(ExpressManagerActivity.class, opened).setup().get();
        idle();
        CommonTitleView title = screen.findViewById(R.id.titleBar);
        assertEquals("添加的表情(1)", title.getTv_title().getText().toString());
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());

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
        assertEquals(added.get(0).faceUrl, received.get(received.size() - 1).getBody());
    }

    /** Lays a grid out at a fixed size, so its cells exist as on a screen. */
    private static void layOut(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
    }
}
