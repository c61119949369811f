/*
 * Beauty-settings panel for live streaming, with five preset levels (0–4), a reset button, seven
 * sliders and a horizontal filter list. Preset values come from the shared static
 * LiveListFragment.beautyConfig, and the user's own slider values persist in AppPrefs. Every
 * slider change is saved and forwarded to the EventCallback listener as a numeric event code.
 * Because those events and the level handling depend on it, setListener (and setFragmentManager,
 * for closing) should be called before the view is created. A flag stored under SEEK_BAR_LISTENER
 * decides whether reopening restores the saved values or the preset.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.android.material.tabs.TabLayout;
import com.obdario.broadcast.IntentActions;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.entity.ItemData;
import com.obdario.live.recyclerview.AdapterItem;
import com.obdario.live.recyclerview.FilterClickListener;
import com.obdario.live.recyclerview.FilterItem;
import com.obdario.live.recyclerview.MyRecycleAdapter;
import com.obdario.live.streaming.entity.BeautyLevel;
import com.ms.rensavio.R;
import app.text.CommonUtils;
import base.app.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 美颜设置 Fragment。
 */
public class LiveBeautyConfigFragment extends Fragment implements View.OnClickListener, FilterClickListener {

    /**
     * Preference flag set to 1 by every slider update and level click, and to 0 by reset; when it
     * is 1, initViews restores the saved per-slider values instead of the preset.
     */
    private static final String SEEK_BAR_LISTENER = "seted_level__";
    private static final String KEY_MEIYAN = "meiyan_";
    private static final String KEY_MEIBAI = "meibai_";
    private static final String KEY_DAYAN = "dayan_";
    private static final String KEY_SHOULIAN = "shoulian_";
    private static final String KEY_PINK = "pink_";
    private static final String KEY_REDDEN = "redden_";
    private static final String KEY_FILTER = "filter_";
    private static final String KEY_FILTER_TYPE = "filtertype_";

    /**
     * Parallel to filterTypes by index; both arrays must keep the same length because initViews
     * indexes them with one counter.
     */
    public static String[] filterNames = {"原图","棉花糖","清晰"};
    public static String[] filterTypes = {"YUANTU","KJMianHuaTang","KJQingXi"};

    /**
     * Looks up the preset for level i and also stores it as the config's current level, which is
     * null when no preset matches. Any exception is swallowed, so callers get null rather than a
     * throw.
     */
    public static BeautyLevel getBeautyLevel(int i) {
        BeautyLevel beautyLevel = null;
        try {
            if (LiveListFragment.beautyConfig == null || LiveListFragment.beautyConfig.getBeauty() == null) {
            } else {
                beautyLevel = findBeautyLevel(i);
            }
            LiveListFragment.beautyConfig.setCurBeautyLevel(beautyLevel);
        } catch (Exception e) {
        }
        return beautyLevel;
    }

    /**
     * Overwritten by getCurrentLevel() in initViews; the reset button re-applies whatever level is
     * held here.
     */
    private int level = 3;
    private EventCallback listener;
    private View rootView;

    private LinearLayout beautySetContainer, beautySetDown /*美颜设置下面一块*/;
    private TextView levelZeroView /*档位0*/, levelOneView/*档位1*/, levelTwoView/*档位2*/, levelThreeView/*档位3*/, levelFourView/*档位4*/, levelResetView/*重置*/;
    private SeekBar filterSeekBar /*滤镜滑竿*/, pinkSeekBar /*粉嫩滑竿*/, reddenSeekBar /*红润滑竿*/, beautifySeekBar /*美颜滑竿*/, whitenSeekBar /*美白滑竿*/, bigEyeSeekBar /*大眼滑竿*/, smallFaceSeekBar /*瘦脸滑竿*/;
    private TextView filterText /*滤镜进度*/, pinkText /*粉嫩进度*/, reddenText /*红润进度*/, beautifyText /*美颜进度*/, whitenText /*美白进度*/, bigEyeText /*大眼进度*/, smallFaceText /*瘦脸进度*/;

    LinearLayout beautySetLayout /*美颜布局*/, filterSetLayout /*滤镜布局*/;
    private TabLayout tabLayout;

    RecyclerView recyclerView;
    LinearLayout levelDefaultLayout;
    private MyRecycleAdapter adapter;
    private List<AdapterItem> filterItems;
    /**
     * Current filter type, taken from the preset, the saved preference or a list tap; it may be
     * null when a preset has none.
     */
    private String filterType;
    private FragmentManager fragmentManager;
    /**
     * 获取当前美颜档位
     */
    public static int getCurrentLevel() {
        // -1 means no level has ever been clicked. In that case the config's default_level is
        // used, e.g. a default_level of "3" gives 3. If there is no config or no default, -1 is
        // returned.
        int currentLevel = AppPrefs.getInt("beauty_current_level_click__", -1);
        if (currentLevel == -1 && LiveListFragment.beautyConfig != null && StringUtils.isNotEmpty(LiveListFragment.beautyConfig.getDefault_level())) {
            currentLevel = StringUtils.parseInt(LiveListFragment.beautyConfig.getDefault_level());
        }
        return currentLevel;
    }

    /**
     * Builds the filter list, restores slider values, wires listeners and shows the beauty
     * section; it runs once per fragment, from onCreateView.
     */
    private void initViews(View view) {
        filterSetLayout = (LinearLayout) view.findViewById(R.id.ll_filter_set);
        beautySetLayout = (LinearLayout) view.findViewById(R.id.ll_beauty_set);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        levelDefaultLayout = (LinearLayout) view.findViewById(R.id.ll_level_default);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // 创建一个线性布局管理器

        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(),
                LinearLayoutManager.HORIZONTAL, false);

        // 设置布局管理器

        recyclerView.setLayoutManager(layoutManager);
        // 设置adapter
        filterItems = new ArrayList<>();
        // One FilterItem per name/type pair, with position equal to the array index, so
        // filterNames[1] pairs with filterTypes[1].
        for (int i = 0; i < filterNames.length; i++) {
            ItemData itemData = new ItemData();
            itemData.filterName = filterNames[i];
            itemData.filterType = filterTypes[i];
            itemData.position = i;
            filterItems.add(new FilterItem(getActivity(),itemData,this));
        }
        adapter = new MyRecycleAdapter(getActivity(),filterItems);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        beautySetContainer = (LinearLayout) view.findViewById(R.id.live_beauty_set);
        beautySetDown = (LinearLayout) view.findViewById(R.id.layout_beauty_set_down);
        levelZeroView = (TextView) view.findViewById(R.id.tv_set_beauty_level_0);
        levelOneView = (TextView) view.findViewById(R.id.tv_set_beauty_level_1);
        levelTwoView = (TextView) view.findViewById(R.id.tv_set_beauty_level_2);
        levelThreeView = (TextView) view.findViewById(R.id.tv_set_beauty_level_3);
        levelFourView = (TextView) view.findViewById(R.id.tv_set_beauty_level_4);
        levelResetView = (TextView) view.findViewById(R.id.tv_set_beauty_level_reset);

        filterSeekBar = (SeekBar) view.findViewById(R.id.live_filter_seekbar);
        pinkSeekBar = (SeekBar) view.findViewById(R.id.live_pink_seekbar1);
        reddenSeekBar = (SeekBar) view.findViewById(R.id.live_redden_seekbar2);
        beautifySeekBar = (SeekBar) view.findViewById(R.id.live_beauty_seekbar1);
        whitenSeekBar = (SeekBar) view.findViewById(R.id.live_beauty_seekbar2);
        bigEyeSeekBar = (SeekBar) view.findViewById(R.id.live_beauty_seekbar3);
        smallFaceSeekBar = (SeekBar) view.findViewById(R.id.live_beauty_seekbar4);

        filterText = (TextView) view.findViewById(R.id.tv_filter);
        beautifyText = (TextView) view.findViewById(R.id.tv_beauty);
        whitenText = (TextView) view.findViewById(R.id.tv_whitten);
        pinkText = (TextView) view.findViewById(R.id.tv_pink);
        reddenText = (TextView) view.findViewById(R.id.tv_redden);
        bigEyeText = (TextView) view.findViewById(R.id.tv_big_eye);
        smallFaceText = (TextView) view.findViewById(R.id.tv_thin_face);


        // Levels 0 and -1 both take the else branch and zero every slider. Only levels 1–4 load a
        // preset or saved values.
        level = getCurrentLevel();
        if (level > 0) {
            BeautyLevel currentBeautyLevel = getBeautyLevel(level);
            // Saved values are raw slider progress, so they are restored as-is without scaling.
            if (AppPrefs.getInt(SEEK_BAR_LISTENER, 0) == 1) {
                beautifySeekBar.setProgress(AppPrefs.getInt(KEY_MEIYAN, 0));
                whitenSeekBar.setProgress(AppPrefs.getInt(KEY_MEIBAI, 0));
                bigEyeSeekBar.setProgress(AppPrefs.getInt(KEY_DAYAN, 0));
                smallFaceSeekBar.setProgress(AppPrefs.getInt(KEY_SHOULIAN, 0));
                pinkSeekBar.setProgress(AppPrefs.getInt(KEY_PINK, 0));
                reddenSeekBar.setProgress(AppPrefs.getInt(KEY_REDDEN, 0));
                filterSeekBar.setProgress(AppPrefs.getInt(KEY_FILTER, 0));
                filterType = AppPrefs.getString(KEY_FILTER_TYPE, "");
            } else if (currentBeautyLevel != null) {
                // Preset values are fractional strings scaled to slider progress, e.g. "0.45"
                // becomes 45 after truncation to int.
                beautifySeekBar.setProgress((int) (StringUtils.parseFloat(currentBeautyLevel.getBeautify()) * 100));
                whitenSeekBar.setProgress((int) (StringUtils.parseFloat(currentBeautyLevel.getWhiten()) * 100));
                bigEyeSeekBar.setProgress((int) (StringUtils.parseFloat(currentBeautyLevel.getBigeye()) * 100));
                smallFaceSeekBar.setProgress((int) (StringUtils.parseFloat(currentBeautyLevel.getSmallface()) * 100));

                pinkSeekBar.setProgress((int) (StringUtils.parseFloat(currentBeautyLevel.getPink()) * 100));
                reddenSeekBar.setProgress((int) (StringUtils.parseFloat(currentBeautyLevel.getRedden()) * 100));

                // The filter strength is an integer string used directly, unlike the scaled
                // fractions above.
                filterSeekBar.setProgress(StringUtils.parseInt(currentBeautyLevel.getFilter_num()));

                filterType = currentBeautyLevel.getFilter_type();


            }
            // Whenever a preset exists, its filter type replaces any type restored from
            // preferences above.
            if (currentBeautyLevel != null) {
                filterType = currentBeautyLevel.getFilter_type();
                // Seeds a zero saved filter strength from the preset. This uses putInt, so the
                // SEEK_BAR_LISTENER flag is not changed.
                if (AppPrefs.getInt(KEY_FILTER, 0) == 0 && !TextUtils.isEmpty(currentBeautyLevel.getFilter_num())) {
                    AppPrefs.putInt(KEY_FILTER, StringUtils.parseInt(currentBeautyLevel.getFilter_num()));
                    filterSeekBar.setProgress(StringUtils.parseInt(currentBeautyLevel.getFilter_num()));
                }
            }
        } else {
            beautifySeekBar.setProgress(0);
            whitenSeekBar.setProgress(0);
            bigEyeSeekBar.setProgress(0);
            smallFaceSeekBar.setProgress(0);
            pinkSeekBar.setProgress(0);
            reddenSeekBar.setProgress(0);
            filterSeekBar.setProgress(0);
            filterType = "";
        }


        // Selection highlight uses the same level; a value outside 0–4, such as -1, leaves all
        // five level buttons unselected.
        updateLevelSelection(level);
        // Reports the initial filter type to the listener only if one was set before the view was
        // created.
        notifyFilterType(filterType);

        beautySetContainer.setOnClickListener(this);
        beautySetDown.setOnClickListener(this);
        levelZeroView.setOnClickListener(this);
        levelOneView.setOnClickListener(this);
        levelTwoView.setOnClickListener(this);
        levelThreeView.setOnClickListener(this);
        levelFourView.setOnClickListener(this);
        levelResetView.setOnClickListener(this);

        // No onClick case matches the slider ids, so these clicks do nothing; slider changes
        // arrive through bindSeekBar.
        filterSeekBar.setOnClickListener(this);
        pinkSeekBar.setOnClickListener(this);
        reddenSeekBar.setOnClickListener(this);
        beautifySeekBar.setOnClickListener(this);
        whitenSeekBar.setOnClickListener(this);
        bigEyeSeekBar.setOnClickListener(this);
        smallFaceSeekBar.setOnClickListener(this);

        // Type codes must match updateBeautyValue's switch: 1 beautify, 2 whiten, 3 big eye, 4
        // small face, 5 pink, 6 redden, 7 filter.
        bindSeekBar(beautifySeekBar, 1);
        // The listeners are attached only after the initial setProgress calls above, so restoring
        // values here neither re-saves them nor emits events.
        bindSeekBar(whitenSeekBar, 2);
        bindSeekBar(bigEyeSeekBar, 3);
        bindSeekBar(smallFaceSeekBar, 4);

        bindSeekBar(pinkSeekBar, 5);
        bindSeekBar(reddenSeekBar, 6);
        bindSeekBar(filterSeekBar, 7);

        // Labels are filled directly because the listeners were not yet bound when the progress
        // was restored.
        filterText.setText(CommonUtils.builderOf("").append(filterSeekBar.getProgress()).toString());
        whitenText.setText(CommonUtils.builderOf("").append(whitenSeekBar.getProgress()).toString());
        reddenText.setText(CommonUtils.builderOf("").append(reddenSeekBar.getProgress()).toString());
        beautifyText.setText(CommonUtils.builderOf("").append(beautifySeekBar.getProgress()).toString());
        pinkText.setText(CommonUtils.builderOf("").append(pinkSeekBar.getProgress()).toString());
        bigEyeText.setText(CommonUtils.builderOf("").append(bigEyeSeekBar.getProgress()).toString());
        smallFaceText.setText(CommonUtils.builderOf("").append(smallFaceSeekBar.getProgress()).toString());

        TabLayout.Tab tab;
        TextView textView;
        View line;

        // The loop runs once, adding a single tab styled as selected.
        for (int i = 0; i < 1; i++) {
            //设置每条标签的布局
            tab = tabLayout.newTab().setCustomView(R.layout.item_tab_beauty);
            textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
            if(i == 0) {
                textView.setText("美颜");
                textView.setTextColor(getResources().getColor(R.color.white));
                line = tab.getCustomView().findViewById(R.id.view_line);
                line.setBackgroundResource(R.color.white);

            } else {
                textView.setText("滤镜");
                textView.setTextColor(getResources().getColor(R.color.white_50));
                line = tab.getCustomView().findViewById(R.id.view_line);
                line.setBackgroundResource(0);

            }
            tabLayout.addTab(tab);
        }
        // Starts on the beauty section with the filter controls and list hidden.
        levelDefaultLayout.setVisibility(View.VISIBLE);
        beautySetLayout.setVisibility(View.VISIBLE);
        filterSetLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        tabLayout.addOnTabSelectedListener(new LiveBeautyConfigTabListener(this));


    }

    /**
     * Applies the preset for level i: it sets it as current, writes its values to all seven
     * sliders (zero when no preset matches), logs them, then saves and emits each value. Returns
     * the preset or null.
     */
    private  BeautyLevel setSeekbarClick(int i) {
        BeautyLevel beautyLevel = null;
        try {
            if (LiveListFragment.beautyConfig == null || LiveListFragment.beautyConfig.getBeauty() == null) {
            } else {
                beautyLevel = findBeautyLevel(i);
            }
            LiveListFragment.beautyConfig.setCurBeautyLevel(beautyLevel);
        } catch (Exception e) {
        }

        int filterNum = 0;
        int meiyan = 0;
        int meibai = 0;
        int dayan = 0;
        int shoulian = 0;
        int pink = 0;
        int redden = 0;
        if (beautyLevel != null) {
            filterNum = StringUtils.parseInt(beautyLevel.getFilter_num());
            meiyan = (int) (StringUtils.parseFloat(beautyLevel.getBeautify()) * 100);
            pink = (int) (StringUtils.parseFloat(beautyLevel.getPink()) * 100);
            redden = (int) (StringUtils.parseFloat(beautyLevel.getRedden()) * 100);

            meibai = (int) (StringUtils.parseFloat(beautyLevel.getWhiten()) * 100);
            dayan = (int) (StringUtils.parseFloat(beautyLevel.getBigeye()) * 100);
            shoulian = (int) (StringUtils.parseFloat(beautyLevel.getSmallface()) * 100);
            // filterType is replaced only when a preset exists; otherwise the previous type is
            // kept and re-notified below.
            filterType = beautyLevel.getFilter_type();
        }

        // These bars already have listeners, so a changed progress fires updateBeautyValue here
        // too.
        filterSeekBar.setProgress(filterNum);
        pinkSeekBar.setProgress(pink);
        reddenSeekBar.setProgress(redden);
        beautifySeekBar.setProgress(meiyan);
        whitenSeekBar.setProgress(meibai);
        bigEyeSeekBar.setProgress(dayan);
        smallFaceSeekBar.setProgress(shoulian);
        updateLevelSelection(i);
        StringBuilder builder = CommonUtils.builderOfParts("beautify==", meiyan, "==pink==", pink, "==whiten==");
        CommonUtils.appendParts(builder, meibai, "==redden==", redden, "==bigeye==");
        CommonUtils.appendParts(builder, dayan, "==smallface==", shoulian, "==filter==");
        CommonUtils.appendAndLog(builder.append(filterNum).append("==filtertype=="), filterType, 5, "BeautyUtils");

        // The explicit calls make sure every value is saved and reported even when a bar's
        // progress was unchanged. As a side effect they set the SEEK_BAR_LISTENER flag back to 1.
        updateBeautyValue(1,meiyan);
        updateBeautyValue(2,meibai);
        updateBeautyValue(3,dayan);
        updateBeautyValue(4,shoulian);
        updateBeautyValue(5,pink);
        updateBeautyValue(6,redden);
        updateBeautyValue(7,filterNum);

        notifyFilterType(filterType);

        return beautyLevel;
    }

    /**
     * Part of FilterClickListener; exposes the current filter type.
     */
    @Override
    public String getFilterType() {
        return filterType;
    }

    @Override
    public void onClick(View view) {
        // The level cases store the clicked level and the user flag, then emit 9105–9109 for
        // levels 0–4 with the applied preset, which may be null.
        switch (view.getId()) {
            // Registering a listener makes the lower panel clickable, so taps there are consumed
            // here and don't reach the outer container that closes the panel.
            case R.id.layout_beauty_set_down:
                return;
            case R.id.live_beauty_set:
                // Closing broadcasts the close action, then pops the back stack and removes this
                // fragment. The removal happens only when a FragmentManager was supplied.
                ApplicationBase.appContext.sendBroadcast(new Intent(IntentActions.closeBeautyConfigFragment));
                if (fragmentManager != null) {
                    fragmentManager.popBackStack();
                    FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                    beginTransaction.remove(LiveBeautyConfigFragment.this);
                    beginTransaction.commitAllowingStateLoss();
                    break;
                }
                break;
            case R.id.tv_set_beauty_level_0:
                level = 0;
                AppPrefs.putInts("beauty_current_level_click__", 0, SEEK_BAR_LISTENER, 1);
                // setSeekbarClick runs only when a listener is set; without one a click updates
                // just the preferences and the level field, not the sliders.
                if (listener != null) {
                    listener.onEvent(9105, setSeekbarClick(0));
                    return;
                }
                return;
            case R.id.tv_set_beauty_level_1:
                level = 1;
                AppPrefs.putInts("beauty_current_level_click__", 1, SEEK_BAR_LISTENER, 1);
                if (listener != null) {
                    listener.onEvent(9106, setSeekbarClick(1));
                    return;
                }
                return;
            case R.id.tv_set_beauty_level_2:
                level = 2;
                AppPrefs.putInts("beauty_current_level_click__", 2, SEEK_BAR_LISTENER, 1);
                if (listener != null) {
                    listener.onEvent(9107, setSeekbarClick(2));
                    return;
                }
                return;
            case R.id.tv_set_beauty_level_3:
                level = 3;
                AppPrefs.putInts("beauty_current_level_click__", 3, SEEK_BAR_LISTENER, 1);
                if (listener != null) {
                    listener.onEvent(9108, setSeekbarClick(3));
                    return;
                }
                return;
            case R.id.tv_set_beauty_level_4:
                level = 4;
                AppPrefs.putInts("beauty_current_level_click__", 4, SEEK_BAR_LISTENER, 1);
                if (listener != null) {
                    listener.onEvent(9109, setSeekbarClick(4));
                    return;
                }
                return;
            case R.id.tv_set_beauty_level_reset:
                // Clears the flag and re-applies the current level's preset. setSeekbarClick then
                // writes the flag as 1 again through updateBeautyValue.
                AppPrefs.putInt(SEEK_BAR_LISTENER, 0);
                setSeekbarClick(level);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is cached across view recreation. It is detached from its old parent
        // first because a View can have only one parent, and initViews runs only on the first
        // inflation.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.view_live_beauty_set_layout, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onItemClick(String filterType) {
        // The type is saved before the checks, so an empty or unchanged type is still stored; only
        // a new, non-empty type updates the field and notifies.
        AppPrefs.putString(KEY_FILTER_TYPE, filterType);
        if (TextUtils.isEmpty(filterType)) {
            return;
        }
        if (filterType.equals(this.filterType)) {
            return;
        }
        this.filterType = filterType;
        notifyFilterType(filterType);

    }

    /**
     * Exactly one of the five level buttons is selected for 0–4; any other value returns without
     * changing them.
     */
    private void updateLevelSelection(int i) {
        switch (i) {
            case 0:
                levelZeroView.setSelected(true);
                levelOneView.setSelected(false);
                levelTwoView.setSelected(false);
                levelThreeView.setSelected(false);
                levelFourView.setSelected(false);
                return;
            case 1:
                levelZeroView.setSelected(false);
                levelOneView.setSelected(true);
                levelTwoView.setSelected(false);
                levelThreeView.setSelected(false);
                levelFourView.setSelected(false);
                return;
            case 2:
                levelZeroView.setSelected(false);
                levelOneView.setSelected(false);
                levelTwoView.setSelected(true);
                levelThreeView.setSelected(false);
                levelFourView.setSelected(false);
                return;
            case 3:
                levelZeroView.setSelected(false);
                levelOneView.setSelected(false);
                levelTwoView.setSelected(false);
                levelThreeView.setSelected(true);
                levelFourView.setSelected(false);
                return;
            case 4:
                levelZeroView.setSelected(false);
                levelOneView.setSelected(false);
                levelTwoView.setSelected(false);
                levelThreeView.setSelected(false);
                levelFourView.setSelected(true);
                return;
            default:
                return;
        }
    }

    public void setListener(EventCallback eventCallback) {
        listener = eventCallback;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Matches presets by name against the level's decimal string, e.g. level 2 matches name "2";
     * the first match wins, and null is returned when nothing matches or the list is empty.
     */
    private static BeautyLevel findBeautyLevel(int i) {
        if (LiveListFragment.beautyConfig == null || !CollectionUtils.isNotEmpty(LiveListFragment.beautyConfig.getBeauty())) {
            return null;
        }
        for (BeautyLevel beautyLevel: LiveListFragment.beautyConfig.getBeauty()) {
            if (String.valueOf(i).equals(beautyLevel.getName())) {
                return beautyLevel;
            }
        }
        return null;
    }

    /**
     * Type 0 is skipped, so that bar gets no listener.
     */
    private void bindSeekBar(SeekBar seekBar, final int type) {
        if (type == 0) {
            return;
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // Fires for both user drags and programmatic setProgress; the from-user flag is
                // ignored, so both are saved and emitted.
                updateBeautyValue(type,i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * 更新美颜/美白/滤镜的值
     *
     * @param type  类型
     * @param value 值
     */
    private void updateBeautyValue(int type, int value) {

        // Each case updates the label, saves the value with the SEEK_BAR_LISTENER flag set to 1,
        // and emits an event code: 9101 beautify, 9102 whiten, 9103 big eye, 9104 small face, 9110
        // pink, 9111 redden, 9113 filter.
        String text = CommonUtils.concat("", value);
        switch (type) {
            case 1:
                beautifyText.setText(text);
                AppPrefs.putInts(KEY_MEIYAN, value, SEEK_BAR_LISTENER, 1);
                if (listener != null) {
                    listener.onEvent(9101, Integer.valueOf(value));
                    return;
                }
                return;
            case 2:
                whitenText.setText(text);
                AppPrefs.putInts(KEY_MEIBAI, value, SEEK_BAR_LISTENER, 1);
                if (listener != null) {
                    listener.onEvent(9102, Integer.valueOf(value));
                    return;
                }
                return;
            case 3:
                bigEyeText.setText(text);
                AppPrefs.putInts(KEY_DAYAN, value, SEEK_BAR_LISTENER, 1);
                if (listener != null) {
                    listener.onEvent(9103, Integer.valueOf(value));
                    return;
                }
                return;
            case 4:
                // This case saves and emits without touching smallFaceText.
                AppPrefs.putInts(KEY_SHOULIAN, value, SEEK_BAR_LISTENER, 1);
                if (listener != null) {
                    listener.onEvent(9104, Integer.valueOf(value));
                    return;
                }
                return;
            case 5:
                pinkText.setText(text);
                AppPrefs.putInts(KEY_PINK, value, SEEK_BAR_LISTENER, 1);
                if (listener != null) {
                    listener.onEvent(9110, Integer.valueOf(value));
                    return;
                }
                return;
            case 6:
                reddenText.setText(text);
                AppPrefs.putInts(KEY_REDDEN, value, SEEK_BAR_LISTENER, 1);
                if (listener != null) {
                    listener.onEvent(9111, Integer.valueOf(value));
                    return;
                }
                return;
            case 7:
                filterText.setText(text);
                AppPrefs.putInts(KEY_FILTER, value, SEEK_BAR_LISTENER, 1);
                if (listener != null) {
                    listener.onEvent(9113, Integer.valueOf(value));
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Emits 9112 with the type, which may be null or empty, and redraws the filter list.
     */
    private void notifyFilterType(String filterType) {
        if (listener != null) {
            listener.onEvent(9112, filterType);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
