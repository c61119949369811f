package com.obdario.more.view;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.me.view.activity.MeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job "earn free coins": the tasks row opens the task page (no "task" main tab configured). */
@RunWith(RobolectricTestRunner.class)
public class TaskListJobTest {

    @Test
    public void theTasksRowOpensTheTaskPage() {
        WalletSteps.signIn("13900000100", "Gus");
        MeActivity my = WalletSteps.myPage();
        WalletSteps.tapMenuRow(my, "task");
        Intent page = WalletSteps.nextScreen(my, SetHelpActivity.class);
        String url = page.getStringExtra("url");
        assertTrue(url, url.contains("/task.php"));
    }
}
