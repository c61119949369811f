/*
 * Lets the user pick a graduation university from a searchable list and hands the choice back to
 * the caller. The activity implements UniversityView: constructing ProfilePresenterImpl returns
 * the presenter through setPresenter, and the activity then calls start, loadUniversities and, in
 * onDestroy, stop on it. When the presenter delivers the list, showUniversities stores it and puts
 * the search key passed in into the search box, with the cursor at the end. The adapter renders
 * universityList with binders for university rows and an empty placeholder item, and finish always
 * returns result code 18005, with the KEY_UNIVERSITY extra only when a university has been
 * selected.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.binder.CommonEmptyBinder;
import com.rensavio.obdario.commonlibrary.view.SearchView;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.view.CommonTitleView;
import com.obdario.presenter.profile.ProfilePresenter;
import com.obdario.presenter.profile.ProfilePresenterImpl;
import com.obdario.presenter.profile.UniversityView;
import com.obdario.view.BaseActivity;
import com.obdario.view.model.binder.UniversityBinder;
import com.ms.rensavio.R;

import shared.android.core.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 毕业院校选择页面
 */
public class UniversitySelectActivity extends BaseActivity implements UniversityView {

    SearchView searchView;
    private RecyclerView recyclerView;

    /**
     * Full list last delivered by the presenter through showUniversities.
     */
    List<UniversityBean> universities;
    /**
     * Backing list of the adapter. It is left untyped so it can hold both registered item classes:
     * university rows and the empty placeholder.
     */
    List universityList = new ArrayList();
    /**
     * Returned as the KEY_UNIVERSITY extra by finish when it is non-null.
     */
    UniversityBean selectedUniversity;
    MultiTypeAdapter adapter;
    private ProfilePresenter presenter;
    private String sceneType;
    private String universityKey;
    private CommonTitleView commonTitleView;

    /**
     * Each ACTION_DOWN anywhere hides the soft keyboard for the search field; the touch is still
     * dispatched normally afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = searchView.getEt_search();
            InputMethodManager imm = (InputMethodManager) UniversitySelectActivity.this.getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Both branches use result code 18005, so the caller tells a selection from none by whether
     * KEY_UNIVERSITY is present. Back presses route here too, so every exit sets a result.
     */
    @Override
    public void finish() {
        if (selectedUniversity != null) {
            Intent intent = new Intent();
            intent.putExtra("KEY_UNIVERSITY", selectedUniversity);
            setResult(18005, intent);
        } else {
            setResult(18005);
        }
        super.finish();
    }

    /**
     * Skips the default handling so the result is always set in finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.activity_university_select);
        // KEY_UNIVERSITY2 becomes the initial search text. For KEY_UNIVERSITY_SCENE, "1" labels
        // the right button as save and "2" as confirm; any other value leaves the label unset, but
        // the button is still shown and clickable.
        universityKey = getIntent().getStringExtra("KEY_UNIVERSITY2");
        sceneType = getIntent().getStringExtra("KEY_UNIVERSITY_SCENE");
        // presenter 在构造时通过 setPresenter 回传
        new ProfilePresenterImpl(this);
        // Must follow the constructor line, because presenter is only assigned once setPresenter
        // has run.
        presenter.start();
        commonTitleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        commonTitleView.getTv_title().setVisibility(View.VISIBLE);
        commonTitleView.getTv_title().setText("毕业院校");
        commonTitleView.getIv_left().setVisibility(View.VISIBLE);
        commonTitleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        commonTitleView.getIv_left().setOnClickListener(new UniversityBackClickListener(this));
        commonTitleView.getTv_right().setVisibility(View.VISIBLE);
        commonTitleView.getTv_right().setTextColor(getResources().getColor(R.color.save_text_color));
        if ("1".equals(sceneType)) {
            commonTitleView.getTv_right().setText("保存");
        } else if ("2".equals(sceneType)) {
            commonTitleView.getTv_right().setText("确定");
        }
        commonTitleView.getTv_right().setOnClickListener(new UniversityCloseClickListener(this));
        searchView = (SearchView) this.findViewById(R.id.searchView);
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter(universityList);
        UniversityBinder binder = new UniversityBinder();
        binder.setOnItemClickListener(new UniversityItemClickListener(this));
        adapter.register(UniversityBean.class, binder);
        adapter.register(CommonEmptyBinder.EmptyItem.class, new CommonEmptyBinder());
        recyclerView.setAdapter(adapter);
        searchView.setOnSearchViewListener(new UniversitySearchWatcher(this));
        ((ProfilePresenterImpl) presenter).loadUniversities();
        // After 250 ms the search field takes focus and the keyboard is requested; the next
        // touch-down hides it again through dispatchTouchEvent.
        searchView.getEt_search().postDelayed(new Runnable() {
            @Override
            public void run() {


                UniversitySelectActivity activity = UniversitySelectActivity.this;

                View v = activity.searchView.getEt_search();
                v.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);

            }
        }, 250);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stop();
    }


    @Override
    public void showUniversities(final List<UniversityBean> universities) {
        // The search text is only filled when the list is non-empty; a null key becomes "". An
        // exception while moving the cursor to the end is ignored, and a null or empty list leaves
        // the search box unchanged.
        this.universities = universities;
        if (CollectionUtils.isNotEmpty(universities)) {
            searchView.getEt_search().setText(CollectionUtils.nullToEmpty(universityKey));
            try {
                searchView.getEt_search().setSelection(searchView.getEt_search().getText().length());
            }catch (Exception e){

            }

        }
    }

    @Override
    public void setPresenter(ProfilePresenter presenter) {
        this.presenter = presenter;
    }
}
