package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import androidx.recyclerview.widget.RecyclerView;
import com.ms.rensavio.R;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.more.view.WalletSteps;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.me.model.bean.BaseInfoBean;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.view.activity.HobbyLabelActivity;
import com.obdario.me.view.activity.LabelActivity;
import com.obdario.me.view.activity.MeActivity;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import server.standin.Store;

/**
 * Job "edit my profile details": the setinfo link opens my profile editor; its avatar row shows the avatar examples
 * whose confirm opens the picker; its job row opens the job picker (categories and jobs from the app's
 * occupation.json), and the picked job is saved to my profile on the server; its tag row offers the server's tags.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditJobTest {

    /**
     * One editor session covers four rows in turn, and each started screen must be taken off the
     * editor's queue before the next row is tapped.
     */
    @Test
    public void theAvatarRowConfirmsThroughTheExamplesAndAPickedJobIsSaved() {
        Store.User kim = WalletSteps.signIn("13900000180", "Kim");
        UserBaseInfoActivity editor = openEditor();

        // Row type 0 is the avatar row, and tapping it must show the examples panel rather than
        // start a screen.
        row(editor, 0).performClick();
        View examples = editor.findViewById(R.id.avatarExampleView);
        assertEquals(View.VISIBLE, examples.getVisibility());
        ((CheckBox) examples.findViewById(R.id.checkbox)).setChecked(true);
        // The box is checked first, as a user would do, and then confirm must hide the panel and
        // start the picker.
        examples.findViewById(R.id.tv_ensure).performClick();
        assertEquals(View.GONE, examples.getVisibility());
        // getNextStartedActivityForResult takes the oldest recorded request, so the picker intent
        // is consumed here; otherwise the job row's request below would read it instead.
        ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull("the confirm opens the picture picker", gallery);

        // Row type 4 is the job row, and it starts the job picker for a result.
        row(editor, 4).performClick();
        ShadowActivity.IntentForResult jobs = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(OccupationActivity.class.getName(), jobs.intent.getComponent().getClassName());
        OccupationActivity picker = Robolectric.buildActivity(OccupationActivity.class, jobs.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerViewTwo);
        // Recycled rows carry the job name as their tag, so the tag string identifies the job, not
        // the row's position.
        View job = find(laidOut(list), v -> v.getId() == R.id.rel_root && "工程师".equals(v.getTag()));
        assertNotNull("the first category's jobs are listed", job);
        job.performClick();
        // The picker sets 18004 as its result code on a pick, and the same code is handed back to
        // the editor so that it takes the result as a job choice.
        assertEquals(18004, shadowOf(picker).getResultCode());
        // receiveResult delivers the picker's result intent to the editor's onActivityResult, as
        // the system would after the picker closes.
        shadowOf(editor).receiveResult(jobs.intent, 18004, shadowOf(picker).getResultIntent());

        // The editor uploads the job asynchronously, so the store's field is polled until it
        // changes.
        WalletSteps.waitFor(() -> "工程师".equals(kim.fields.get("job")));
        assertEquals("工程师", kim.fields.get("job"));

        // the tag row opens the tag screen with the server's options (setting./user_ext_conf.php)
        find(laidOut(editor.findViewById(R.id.recyclerView)), v -> v.getId() == R.id.rel_baseinfo_label
                && Integer.valueOf(0).equals(v.getTag())).performClick();
        // The label row tagged 0 is the tag row; its tap starts the tag screen for a result.
        ShadowActivity.IntentForResult tags = shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull("the tag row opens the tag screen", tags);
        // The tag screen is built from the captured intent, and its list is laid out so the
        // server's tag rows are bound.
        LabelActivity labels = Robolectric.buildActivity(LabelActivity.class, tags.intent).setup().get();
        assertNotNull("the server's tags are offered", find(laidOut(labels.findViewById(R.id.recyclerView)),
                v -> v instanceof android.widget.TextView && "开朗".contentEquals(((android.widget.TextView) v).getText())));

        // a hobby picked on the hobby screen is saved and shown under 兴趣爱好 on my profile
        find(laidOut(editor.findViewById(R.id.recyclerView)), v -> v.getId() == R.id.rel_baseinfo_label
                && Integer.valueOf(1).equals(v.getTag())).performClick();
        // The label row tagged 1 opens the hobby screen.
        ShadowActivity.IntentForResult hobbies = shadowOf(editor).getNextStartedActivityForResult();
        HobbyLabelActivity hobbyScreen = Robolectric.buildActivity(HobbyLabelActivity.class, hobbies.intent).setup().get();
        find(laidOut(hobbyScreen.findViewById(R.id.recyclerView)), v -> v.getId() == R.id.rel_user_ext_conf
                && "跑步".equals(((UserExtConfBean.UserExtConfData.ConfData.ConfItemData) v.getTag()).getValue())).performClick();
        // finish comes first, as a back press would, and then the screen's result intent is read
        // and handed back with result code 1000.
        hobbyScreen.finish();
        shadowOf(editor).receiveResult(hobbies.intent, 1000, shadowOf(hobbyScreen).getResultIntent());
        // String.valueOf turns a field that is still missing into the text "null", so the poll
        // waits instead of failing on null.
        WalletSteps.waitFor(() -> String.valueOf(kim.fields.get("ext_sport")).contains("跑步"));
        // My own profile screen is opened with an explicit intent that carries my id as the userid
        // extra.
        UserInfoDetailActivity profile = Robolectric.buildActivity(UserInfoDetailActivity.class,
                new android.content.Intent(editor, UserInfoDetailActivity.class).putExtra("userid", kim.id)).setup().get();
        // The profile loads asynchronously; the nickname shows that it arrived before the hobby
        // labels are searched.
        WalletSteps.waitFor(() -> "Kim".equals(profile.userInfo.getNickname()));
        WalletSteps.settle();
        assertNotNull("the saved hobby is on my profile", find(laidOut(profile.findViewById(R.id.recyclerView)),
                v -> v.getId() == R.id.tv_label && "跑步".contentEquals(((android.widget.TextView) v).getText())));
    }

    /** Clearing the nickname and going back leaves the saved nickname as it was. */
    @Test
    public void aClearedNicknameIsNotSaved() {
        Store.User ann = WalletSteps.signIn("13900000182", "Ann");
        UserBaseInfoActivity editor = openEditor();

        // Row type 1 is the nickname row, whose value is edited on a separate screen.
        row(editor, 1).performClick();
        ShadowActivity.IntentForResult nick = shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull("the nickname row opens the editor", nick);
        SetCommonValueActivity value = Robolectric.buildActivity(SetCommonValueActivity.class, nick.intent).setup().get();
        ((android.widget.EditText) value.findViewById(R.id.et_input)).setText("");
        ((com.obdario.common.view.CommonTitleView) value.findViewById(R.id.commonTitleView)).getIv_left().performClick();
        // Whatever code and intent the value screen set, possibly none, are passed back unchanged,
        // so the editor reacts exactly as it would to that screen.
        shadowOf(editor).receiveResult(nick.intent, shadowOf(value).getResultCode(), shadowOf(value).getResultIntent());
        WalletSteps.settle();
        // The store still holds the sign-in nickname, so an empty entry never reached the server.
        assertEquals("Ann", ann.nickname);
    }

    /** A tapped suggestion whose name holds a space is the university the screen hands back. */
    @Test
    public void aTappedUniversityWithASpaceIsHandedBack() {
        WalletSteps.signIn("13900000184", "Lee");
        UserBaseInfoActivity editor = openEditor();

        // Row type 25 is the university row, and tapping it starts the university screen for a
        // result.
        row(editor, 25).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        UniversitySelectActivity screen = Robolectric.buildActivity(UniversitySelectActivity.class, pick.intent).setup().get();
        com.obdario.common.entity.UniversityBean school = new com.obdario.common.entity.UniversityBean();
        school.setName("北京 大学");
        // The suggestions are handed to the screen directly, so the list holds just this one
        // school whose name contains a space.
        screen.showUniversities(new java.util.ArrayList<>(java.util.List.of(school)));
        screen.searchView.getEt_search().setText("北京");
        // The first row's constraintLayout is tapped, which is the only suggestion in the list.
        find(laidOut(screen.findViewById(R.id.recyclerView)), v -> v.getId() == R.id.constraintLayout).performClick();
        screen.finish();

        // 18005 is the code the screen sets when a university is picked, and KEY_UNIVERSITY
        // carries the school with its name unchanged, space included.
        assertEquals(18005, shadowOf(screen).getResultCode());
        assertNotNull("the tapped university is handed back", shadowOf(screen).getResultIntent());
        assertEquals("北京 大学", ((com.obdario.common.entity.UniversityBean) shadowOf(screen).getResultIntent()
                .getSerializableExtra("KEY_UNIVERSITY")).getName());
    }

    /** My profile editor, opened by the setinfo link from my page, its rows loaded. */
    private static UserBaseInfoActivity openEditor() {
        // Order matters: my profile is loaded first, then my page is built, the setinfo link is
        // routed from it, and the editor is built from the intent that page started.
        WalletSteps.loadMyProfile();
        MeActivity my = WalletSteps.myPage();
        SchemeRouter.handleUrl("obdario://setinfo", my);
        UserBaseInfoActivity editor = Robolectric.buildActivity(UserBaseInfoActivity.class,
                WalletSteps.nextScreen(my, UserBaseInfoActivity.class)).setup().get();
        // settle lets the editor's start-up loads finish, so its rows are bound before callers
        // search for them.
        WalletSteps.settle();
        return editor;
    }

    /**
     * Matches the base-info row whose BaseInfoBean tag has the given type; the assertion means
     * callers never receive null.
     */
    private static View row(Activity editor, int type) {
        View row = find(laidOut(editor.findViewById(R.id.recyclerView)), v -> v.getId() == R.id.rel_baseinfo
                && v.getTag() instanceof BaseInfoBean && ((BaseInfoBean) v.getTag()).getType() == type);
        assertNotNull("the editor shows a row of type " + type, row);
        return row;
    }

    /**
     * The width is fixed at exactly 1080 px and the height capped at 5000 px; a RecyclerView binds
     * only the rows that fit, so a row further down than that would not be found.
     */
    private static View laidOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        // Laying out at the measured height is what makes the RecyclerView create and bind its
        // child rows.
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /**
     * Depth-first, pre-order: the view itself is tested before its children, the first match wins,
     * and null comes back when nothing in the tree matches.
     */
    private static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
