package com.obdario.dynamic.view;

import static com.obdario.dynamic.view.FeedSteps.findText;
import static com.obdario.dynamic.view.FeedSteps.host;
import static com.obdario.dynamic.view.FeedSteps.post;
import static com.obdario.dynamic.view.FeedSteps.rowOf;
import static com.obdario.dynamic.view.FeedSteps.started;
import static com.obdario.dynamic.view.FeedSteps.user;
import static com.obdario.dynamic.view.FeedSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.common.firstshow.SchemeRouter;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/**
 * Job "share a post": the share button of a post's row opens the share screen with the post's
 * link and the channels of the server's share set-up; WeChat's answer that the post was sent
 * (WXEntryActivity) counts the share on the server. (Sending goes to the WeChat / QQ / Weibo apps,
 * which are not on the test device.)
 */
@RunWith(RobolectricTestRunner.class)
public class BlogShareJobTest {

    @Test
    public void shareButtonOpensTheShareScreenWithThePostsLink() {
        started();
        Application app = RuntimeEnvironment.getApplication();
        Store.User author = user("13900000801", "Ray");
        post("900801", author, "Harbour lights");
        TestApp.signIn("13900000802", "Sue");
        // what IICallService fetches at start (startBackgroundInit)
        assertTrue(com.obdario.share2.ShareUtils.syncShareConfig());

        SchemeRouter.handleUrl("obdario://blog?userid=" + author.id + "&nickname=Ray", host());
        // The router only starts the list, so the test builds the activity itself from the
        // recorded intent.
        DynamicListActivity list = Robolectric.buildActivity(DynamicListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor(() -> findText(root, "Harbour lights") != null);
        // rowOf climbs from the found text to its row, so the click lands on that post's own share
        // button.
        rowOf(findText(root, "Harbour lights")).findViewById(R.id.layout_blog_share).performClick();

        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(BlogShareView.class.getName(), share.getComponent().getClassName());
        ShareEntity link = (ShareEntity) share.getSerializableExtra("blogEntity");
        assertEquals("900801", link.getBlog_id());
        // The link ends at the redirect page with the post's id, for example
        // /redirect.php?blog_id=900801.
        assertTrue(link.getUrl().endsWith("/redirect.php?blog_id=900801"));

        BlogShareView screen = Robolectric.buildActivity(BlogShareView.class, share).setup().get();
        assertFalse(screen.isFinishing());
        // Each of the five channel buttons must be shown once the screen is set up.
        for (int id : new int[]{R.id.layout_weixin_friend, R.id.layout_weixin_pyq, R.id.layout_qq, R.id.layout_qqzone, R.id.layout_sina}) {
            assertTrue(screen.findViewById(id).isShown());
        }

        screen.findViewById(R.id.layout_weixin_friend).performClick();
        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp sent = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp();
        sent.errCode = 0;
        // The messaging app is not on the test device, so the test hands WXEntryActivity a
        // response with errCode 0 itself.
        Robolectric.buildActivity(com.ms.rensavio.wxapi.WXEntryActivity.class).setup().get().onResp(sent);
        Store.Blog blog = TestApp.server().store().blogs.get("900801");
        // The count rises through a server call, so the test polls the store's blog until shares
        // reaches 1.
        waitFor(() -> blog.shares == 1);
        assertEquals(1, blog.shares);
    }
}
