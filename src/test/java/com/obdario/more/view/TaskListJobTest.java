/*
 * Three tests on the task screens. The task row on my page must start SetHelpActivity with a
 * task.php URL. On FreeEarnCoinActivity, a daily task in status "1" is claimed; its Task object
 * moves to status "3" and the user's coins read 5. Claiming the done newbie task hides the newbie
 * dot and clears the NewFlagPrefs flag that was set before the screen was built.
 */
package com.obdario.more.view;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.me.view.activity.MeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job "earn free coins": the tasks row opens the task page (no "task" main tab configured); the free-coin task
 * screen (FreeEarnCoinActivity, which no present code starts) lists the server's tasks and claims a done one.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskListJobTest {

    @Test
    public void theTasksRowOpensTheTaskPage() {
        WalletSteps.signIn("13900000100", "Gus");
        MeActivity my = WalletSteps.myPage();
        WalletSteps.tapMenuRow(my, "task");
        Intent page = WalletSteps.nextScreen(my, SetHelpActivity.class);
        String url = page.getStringExtra("url");
        // The URL is passed as the failure message so a wrong page shows where it led.
        assertTrue(url, url.contains("/task.php"));
    }

    @Test
    public void aDoneTaskIsClaimedForItsCoins() {
        server.standin.Store.User me = WalletSteps.signIn("13900000101", "Hal");
        FreeEarnCoinActivity tasks = org.robolectric.Robolectric.buildActivity(FreeEarnCoinActivity.class).setup().get();
        android.widget.ListView daily = tasks.findViewById(com.ms.rensavio.R.id.lv_daily_task);
        // The server's two daily tasks arrive asynchronously.
        WalletSteps.waitFor(() -> daily.getAdapter().getCount() == 2);
        com.obdario.more.entity.Task signIn = (com.obdario.more.entity.Task) daily.getAdapter().getItem(0);
        // The message shows the task's name and status if it is not in status "1".
        assertTrue(signIn.getName() + " " + signIn.getStatus(), "1".equals(signIn.getStatus())); // done, not claimed
        android.view.View row = daily.getAdapter().getView(0, null, daily);
        // The claim button is in a row newly inflated by the adapter, so it acts on the same Task
        // item as position 0.
        row.findViewById(com.ms.rensavio.R.id.btn_goldcoin).performClick();
        // Polls the held Task, which the claim updates to status "3".
        WalletSteps.waitFor(() -> "3".equals(signIn.getStatus()));
        // The store's coin count reads 5 after the claim.
        org.junit.Assert.assertEquals(5, me.coins);
        org.junit.Assert.assertEquals("3", signIn.getStatus());
    }

    @Test
    public void claimingTheLastDoneNewbieTaskClearsTheNewbieDot() {
        WalletSteps.signIn("13900000102", "Ivy"); // no avatar yet: only the nickname task is done
        // The flag is set before the screen is built so the dot starts visible.
        new com.obdario.share2.NewFlagPrefs().setNewbieTaskNew(true); // as a new-task notice leaves it
        FreeEarnCoinActivity tasks = org.robolectric.Robolectric.buildActivity(FreeEarnCoinActivity.class).setup().get();
        android.view.View dot = tasks.findViewById(com.ms.rensavio.R.id.iv_newbie_red);
        org.junit.Assert.assertEquals(android.view.View.VISIBLE, dot.getVisibility());
        // rl_newbie switches to the newbie task list, which loads asynchronously.
        tasks.findViewById(com.ms.rensavio.R.id.rl_newbie).performClick();
        android.widget.ListView newbie = tasks.findViewById(com.ms.rensavio.R.id.lv_newbie_task);
        WalletSteps.waitFor(() -> newbie.getAdapter().getCount() == 2);
        // Index 1 is the nickname task, the one in status "1" for a user with no avatar.
        com.obdario.more.entity.Task nickname = (com.obdario.more.entity.Task) newbie.getAdapter().getItem(1);
        assertTrue(nickname.getName() + " " + nickname.getStatus(), "1".equals(nickname.getStatus()));
        newbie.getAdapter().getView(1, null, newbie).findViewById(com.ms.rensavio.R.id.btn_goldcoin).performClick();
        WalletSteps.waitFor(() -> "3".equals(nickname.getStatus()));
        // The dot must be hidden once the last done newbie task is claimed.
        org.junit.Assert.assertEquals(android.view.View.GONE, dot.getVisibility());
        // The stored flag must be cleared as well, not just the dot.
        org.junit.Assert.assertFalse(new com.obdario.share2.NewFlagPrefs().isNewbieTaskNew());
    }
}
