package com.obdario.family.activity;

import static com.obdario.dynamic.view.FeedSteps.waitFor;
import static com.obdario.dynamic.view.FeedSteps.findText;
import static com.obdario.dynamic.view.FeedSteps.rowOf;
import static com.obdario.family.activity.FamilyBrowseJobTest.family;
import static com.obdario.dynamic.view.FeedSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import server.standin.Store;

/**
 * Job "run a family": the head edits the family declaration and the join rule from the family page's menu, sees
 * the members' contributions and makes one an elder.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyManageJobTest {

    @Test
    public void headEditsTheDeclarationFromTheMenu() {
        started();
        Application app = RuntimeEnvironment.getApplication();
        Store.User me = TestApp.signIn("13900000121", "Nia");
        Store.Family f = family("52021", "Comets", me);

        Intent intent = new Intent(app, FamilyInfoDetailActivity.class);
        intent.putExtra("familyId", "52021");
        FamilyInfoDetailActivity page = Robolectric.buildActivity(FamilyInfoDetailActivity.class, intent).setup().get();
        // The action menu is only used after the page has loaded its family info and the expected
        // role value, so the test waits for both before tapping the right button.
        waitFor(() -> page.familyInfo != null && "15".equals(page.role));

        page.findViewById(R.id.rightButton).performClick();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.lv_action_menu);
        // Runs pending main-looper tasks so the dialog's list is populated before its adapter is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Menu entries are addressed by adapter position, and position 1 leads to the declaration
        // editor, so reordering the menu breaks this step.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(SetFamilyInfoActivity.class.getName(), edit.getComponent().getClassName());
        // The editor learns which field to edit from the index extra, and 0 is what the
        // declaration entry sends.
        assertEquals(0, edit.getIntExtra("index", -1));

        SetFamilyInfoActivity screen = Robolectric.buildActivity(SetFamilyInfoActivity.class, edit).setup().get();
        ((EditText) screen.findViewById(R.id.et_input)).setText("We meet every Friday");
        ((CommonTitleView) screen.findViewById(R.id.commonTitleView)).getTv_right().performClick();
        waitFor(() -> "We meet every Friday".equals(f.notice));
        assertEquals("We meet every Friday", f.notice);
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());

        // the join rule: "custom" with a wealth level of 20
        page.findViewById(R.id.rightButton).performClick();
        ListView again = ShadowDialog.getLatestDialog().findViewById(R.id.lv_action_menu);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 4 of the same menu opens the join-rule screen.
        again.performItemClick(again.getAdapter().getView(4, null, again), 4, 4);
        Intent rules = shadowOf(app).getNextStartedActivity();
        assertEquals(ApplyLimit4FamilyActivity.class.getName(), rules.getComponent().getClassName());
        ApplyLimit4FamilyActivity limit = Robolectric.buildActivity(ApplyLimit4FamilyActivity.class, rules).setup().get();
        View root = limit.getWindow().getDecorView();
        waitFor(() -> findText(root, "自定义") != null);
        rowOf(findText(root, "自定义")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) limit.findViewById(R.id.et_num_wealth)).setText("20");
        ((CommonTitleView) limit.findViewById(R.id.commonTitleView)).getTv_right().performClick();
        waitFor(() -> "1".equals(f.joinConf));
        assertEquals("1", f.joinConf);
        // The custom rule stores both the switch value and the typed level, the level going into
        // the family's info map under tuhao_level.
        assertEquals("20", f.info.get("tuhao_level"));

        // the members list (after the family hall, which marks the family as mine): each one's gifts in the
        // family's room as the contribution; the head makes a member an elder
        Store.User ray = com.obdario.dynamic.view.FeedSteps.user("13900000122", "Ray");
        // Ray joins with member value "0", which the action at the end is expected to change.
        f.members.put(ray.id, "0");
        Store.GiftSent cake = new Store.GiftSent();
        cake.from = ray.id;
        cake.to = me.id;
        cake.giftId = "3";
        cake.number = 2;
        // The gift's room id is the family id, and that is what ties the gift to this family's
        // contribution count.
        cake.roomId = f.id;
        TestApp.server().store().gifts.add(cake);
        Robolectric.buildActivity(FamilyActivity.class).setup();
        waitFor(() -> com.obdario.control.init.ApplicationBase.getUserInfo().getFamily() != null);
        page.findViewById(R.id.rl_member_top).performClick();
        FamilyMemberActivity list = Robolectric.buildActivity(FamilyMemberActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        View people = list.getWindow().getDecorView();
        waitFor(() -> findText(people, "Ray") != null);
        View member = rowOf(findText(people, "Ray"));
        // Ray sent two of gift "3", priced at 66 coins in the gift catalogue, so the contribution
        // reads 2 × 66 = 132.
        assertEquals("132", ((TextView) member.findViewById(R.id.tv_contribute)).getText().toString());
        member.findViewById(R.id.layout_family_member).performClick();
        ListView actions = ShadowDialog.getLatestDialog().findViewById(R.id.lv_action_menu);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 of the member's action menu changes Ray's value in f.members from "0" to "5".
        actions.performItemClick(actions.getAdapter().getView(1, null, actions), 1, 1);
        waitFor(() -> "5".equals(f.members.get(ray.id)));
        assertEquals("5", f.members.get(ray.id));
    }
}
