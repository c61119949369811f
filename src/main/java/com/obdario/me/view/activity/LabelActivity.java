/*
 * Shows the user's own tags as a flow of chips, with a custom-label entry at the head, and
 * rebuilds earlier picks from a BaseInfoLabelBean passed in the intent. For type 0, onCreate fills
 * displayItems, moves it into the adapter's items through DiffCallback, and sets the title to the
 * selection count. A label returned from another screen through onActivityResult goes to
 * addCustomLabel. There it is either matched to an existing chip or inserted as a new selected
 * chip. selectedTags is the selection list given to every chip, and it is returned under
 * "selectItems" with result code 1000 when the user goes back.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import base.android.app.check.CheckUtils;
import app.text.support.util.StringBuilderUtils;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.layout.FlowLayoutManager;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.me.model.bean.BaseInfoLabelBean;
import com.obdario.me.model.bean.CustomLabel;
import com.obdario.me.model.bean.CustomUserExtConf;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.model.binder.CustomUserExtConfBinder;
import com.obdario.me.model.binder.UserExtConfBinder;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;

import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class LabelActivity extends BaseActivity{


    private BaseInfoLabelBean               selectedLabel;
    private int                             type;
    private UserExtConfBean.UserExtConfData userExtConfData;
    private CommonTitleView                 titleView;
    private RecyclerView                    recyclerView;
    private MultiTypeAdapter                adapter;

    /**
     * The list the adapter is bound to. It only changes by being cleared and refilled from
     * displayItems after a diff is dispatched.
     */
    Items items = new Items();
    /**
     * Target list that is edited first. Comparing it with items lets DiffCallback update the
     * adapter, and after each sync both lists hold the same objects.
     */
    Items displayItems = new Items();
    /**
     * Selected tag values. Values added through addCustomLabel go to the front, the list size is
     * the numerator of the title, and this is the list returned on back.
     */
    ArrayList<String> selectedTags = new ArrayList<>();
    /**
     * Tag configuration, assigned only when type is 0; addCustomLabel reads its max_select_count
     * for new chips.
     */
    UserExtConfBean.UserExtConfData.ConfData confData;


    /**
     * Reads the label under "customLabel" from a returned intent and does nothing when it is null
     * or empty. A value equal to an existing chip selects that chip. Otherwise a new selected chip
     * is created, its value is put at the front of selectedTags, and the chip is inserted at
     * position 1, right after the custom-label row.
     */
    private void addCustomLabel(Intent intent){
        String customLabel = intent.getStringExtra("customLabel");
        if(!TextUtils.isEmpty(customLabel)){
            boolean b =false;
            // Only ConfItemData entries are compared, so the CustomUserExtConf row at position 0
            // never matches.
            if (CheckUtils.isNotEmptyCollection(displayItems)){
                for (int j = 0; j < displayItems.size(); j++) {
                    Object o = displayItems.get(j);
                    if(o instanceof UserExtConfBean.UserExtConfData.ConfData.ConfItemData){
                        UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData = (UserExtConfBean.UserExtConfData.ConfData.ConfItemData) o;
                        // A label equal to an existing chip selects that chip and is prepended to
                        // the tags unless already there, instead of adding a second chip.
                        if(StringUtils.emptyIfNull(customLabel).equals(confItemData.getValue())){
                            if(!selectedTags.contains(customLabel))
                                selectedTags.add(0,customLabel);
                            confItemData.setIsSelected(1);
                            // The matched chip is the same object held in items, so a full refresh
                            // redraws it without a diff.
                            adapter.notifyDataSetChanged();
                            showNextGift();
                            b = true;
                            ToastUtils.showBottom("该标签已经存在");
                            break;
                        }
                    }

                }
            }

            // A matched label ends here, so no duplicate chip is added.
            if (b)
                return;

            // No type is set on this chip, unlike the saved chips built in onCreate.
            UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData = new UserExtConfBean.UserExtConfData.ConfData.ConfItemData();
            confItemData.setItemDatas(selectedTags);
            confItemData.setMax_select_count(confData.getMax_select_count());
            confItemData.setValue(customLabel);
            confItemData.setIsSelected(1);
            selectedTags.add(0,customLabel);
            // Index 1 keeps the custom-label row that onCreate places at index 0 in front, with
            // the newest label right after it.
            displayItems.add(1,confItemData);

            // The change from the old items to the edited displayItems is sent to the adapter
            // first. items is then refilled so it matches what the adapter now shows.
            DiffCallback.dispatchDiff(items, displayItems, adapter);
            items.clear();
            items.addAll(displayItems);

        }
    }

    /**
     * Sets the title to the selected count over the tag limit; for example, 3 selected tags with
     * max_select_count 5 give the 我的标签 prefix followed by (3/5). The title is left unchanged when
     * the configuration has no tag section.
     */
    final void showNextGift(){
        if(selectedTags != null && userExtConfData.getExt_tags() != null) {
            String title= StringBuilderUtils.newBuilderOne("我的标签(").append(selectedTags.size()).append("/").append(userExtConfData.getExt_tags().getMax_select_count()).append(")").toString();
            titleView.getTv_title().setText(title);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns without action when the other screen sent back no intent.
        if(data == null)
            return;
        // Every request code from 0 to 6 ends in addCustomLabel, and the getter calls discard
        // their results. Only code 0 also refreshes the title; other codes are ignored.
        switch (requestCode){
            case 0:
                userExtConfData.getExt_tags();
                addCustomLabel(data);
                showNextGift();
                break;
            case 1:
                userExtConfData.getExt_sport();
                addCustomLabel(data);
                break;
            case 2:
                userExtConfData.getExt_music();
                addCustomLabel(data);
                break;
            case 3:
                userExtConfData.getExt_food();
                addCustomLabel(data);
                break;
            case 4:
                userExtConfData.getExt_movie();
                addCustomLabel(data);
                break;
            case 5:
                userExtConfData.getExt_book();
                addCustomLabel(data);
                break;
            case 6:
                userExtConfData.getExt_tour();
                addCustomLabel(data);
                break;
        }
    }

    /**
     * Sets the result before super.onBackPressed so it reaches the caller. The title's back arrow
     * goes through LabelFinishListener instead.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("selectItems",selectedTags);
        setResult(1000,intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.activity_label);
        // Earlier selection for this screen. A null value or an empty label list only means no
        // chips start selected.
        selectedLabel = (BaseInfoLabelBean) getIntent().getSerializableExtra("selectedLabel");
        userExtConfData = (UserExtConfBean.UserExtConfData) getIntent().getSerializableExtra("label");
        type = getIntent().getIntExtra("type", -1);
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new LabelFinishListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        recyclerView.setLayoutManager(flowLayoutManager);
        // The adapter is bound to items, which stays empty until the first diff in the type 0
        // branch.
        adapter = new MultiTypeAdapter(items);

        //多类型条目
        CustomUserExtConfBinder customUserExtConfBinder = new CustomUserExtConfBinder();
        adapter.register(CustomUserExtConf.class, customUserExtConfBinder);

        ItemClickBinder userExtConfBinder = new UserExtConfBinder();
        userExtConfBinder.setOnItemClickListener(new LabelItemClickListener(this));
        adapter.register(UserExtConfBean.UserExtConfData.ConfData.ConfItemData.class, userExtConfBinder);

        recyclerView.setAdapter(adapter);
        // Only type 0 builds chips. Type 1, the -1 used for a missing extra, and every other value
        // leave the list empty.
        switch (type){
            case 0:
                confData =  userExtConfData.getExt_tags();

                // Without any configured options the list stays empty, not even the custom-label
                // row is added, but the title is still refreshed below.
                if(confData != null && confData.getList() != null && confData.getList().size() > 0){

                    // The custom-label row comes first. It carries max_custom_length, the type,
                    // the selection limit and selectedTags.
                    displayItems.add(new CustomUserExtConf(new CustomLabel(confData.getMax_custom_length(),type),selectedTags,confData.getMax_select_count()));

                    // Saved labels become selected chips in their saved order, ahead of the
                    // options, and fill selectedTags. This keeps labels that are not among the
                    // options.
                    if(selectedLabel != null && selectedLabel.getLabels() != null && selectedLabel.getLabels().size() > 0){
                        for (int j = 0; j < selectedLabel.getLabels().size(); j++) {
                            String s = (String) selectedLabel.getLabels().get(j);
                            UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData = new UserExtConfBean.UserExtConfData.ConfData.ConfItemData();
                            confItemData.setType(0);
                            confItemData.setItemDatas(selectedTags);
                            confItemData.setMax_select_count(confData.getMax_select_count());
                            confItemData.setValue(s);
                            confItemData.setIsSelected(1);
                            selectedTags.add(s);

                            displayItems.add(confItemData);
                        }
                    }

                    for (int i = 0; i < confData.getList().size(); i++) {
                        String s = (String) confData.getList().get(i);

                        UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData = new UserExtConfBean.UserExtConfData.ConfData.ConfItemData();
                        confItemData.setItemDatas(selectedTags);
                        confItemData.setMax_select_count(confData.getMax_select_count());
                        confItemData.setValue(s);

                        // An option equal to any saved label is skipped, since it is already shown
                        // as a selected chip. Example: options A, B, C and saved B, D give the
                        // custom row, then B and D selected, then A and C.
                        boolean isSelected = false;
                        if(selectedLabel != null && selectedLabel.getLabels() != null && selectedLabel.getLabels().size() > 0){
                            for (int j = 0; j < selectedLabel.getLabels().size(); j++) {
                                isSelected = s.equals((String) selectedLabel.getLabels().get(j));
                                if(isSelected){
                                    break;
                                }
                            }
                        }

                        if(isSelected){
                            continue;
                        }

                        displayItems.add(confItemData);

                    }

                    // Same sync as in addCustomLabel: the change from the empty items to
                    // displayItems goes to the adapter, then items takes the new contents.
                    DiffCallback.dispatchDiff(items, displayItems, adapter);
                    items.clear();
                    items.addAll(displayItems);

                }
                // Runs even when nothing was built, so the title shows the count whenever a tag
                // section exists.
                showNextGift();
                break;
            case 1:
                break;
        }
    }
}
