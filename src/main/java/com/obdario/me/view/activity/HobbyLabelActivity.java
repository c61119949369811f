/*
 * Lets the user pick hobby labels grouped into six sections, and rebuilds earlier picks from a
 * JSON string passed in the starting intent. onCreate parses that string into baseInfoLabels and
 * reads the label configuration and a type. It then registers a title binder and a label binder on
 * a MultiTypeAdapter and calls addLabelSection once per section, so items holds a title row
 * followed by a label row for each. updateTitleCount lets a label click refresh its section title
 * in place. On leaving, finish serializes the title beans collected in titleBeans to JSON and
 * returns them with result code 1000.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.gson.GsonParser;
import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.me.model.bean.BaseInfoLabelBean;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.model.binder.HobbyLabelBinder;
import com.obdario.me.model.binder.LabelTitleBinder;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class HobbyLabelActivity extends BaseActivity{


    /**
     * Section selector read from the intent extra "type", -1 when absent. Only values 1 to 6 make
     * onCreate build any rows, and each of those builds all six sections.
     */
    private int                              type;
    private UserExtConfBean.UserExtConfData  userExtConfData;
    /**
     * Earlier selections parsed from the KEY_SELECTEDLABELS JSON. It stays null when that extra is
     * missing or blank, and the loop condition in addLabelSection allows for that.
     */
    private List<BaseInfoLabelBean>          baseInfoLabels;
    private CommonTitleView                  titleView;
    private RecyclerView                     recyclerView;
    private MultiTypeAdapter                 adapter;

    /**
     * Backing list handed to the adapter. It holds LabelTitleBean and HobbyLabelBean entries in
     * the order addLabelSection appends them, so index i here is adapter position i, which
     * updateTitleCount relies on.
     */
    List<Object> items = new ArrayList<>();
    /**
     * One title bean per built section, the same instances that sit in items, so changes made
     * through updateTitleCount are what finish returns.
     */
    private List<LabelTitleBinder.LabelTitleBean> titleBeans = new ArrayList<>();

    /**
     * Both the system back key and the title arrow end here, so the result is set whichever way
     * the screen closes. setResult has to run before super.finish for the caller to receive it.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        String values = new GsonParser().toJson(titleBeans);
        intent.putExtra("KEY_SELECTEDLABELS", values);
        setResult(1000,intent);
        super.finish();
    }

    /**
     * Routes the back key through finish so the selection result is set there too, instead of the
     * default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.activity_hobby_label);

        // The extra is read as a Serializable and cast to String, so the caller must have put it
        // as a String. The JSON is parsed with the type from HobbyLabelTypeToken into a list of
        // BaseInfoLabelBean.
        String labels = (String) getIntent().getSerializableExtra("KEY_SELECTEDLABELS");
        if(!StringUtils.isNullString(labels))
            baseInfoLabels = (List<BaseInfoLabelBean>) new GsonParser().parseType(labels, new HobbyLabelTypeToken(this).getType());

        // Label configuration under the key "label". Its six getters supply the sections, so it
        // has to be present whenever type is 1 to 6.
        userExtConfData = (UserExtConfBean.UserExtConfData) getIntent().getSerializableExtra("label");
        type = getIntent().getIntExtra("type", -1);
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("兴趣爱好");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new HobbyLabelClickListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter(items);

        //多类型条目
        LabelTitleBinder labelTitleBinder = new LabelTitleBinder();
        // Each bean class needs its binder registered before items are shown. Only the label
        // binder gets a click listener, so title rows do not react to taps.
        adapter.register(LabelTitleBinder.LabelTitleBean.class, labelTitleBinder);
        ItemClickBinder hobbyLabelBinder = new HobbyLabelBinder();
        hobbyLabelBinder.setOnItemClickListener(new HobbyLabelItemClickListener(this));
        adapter.register(HobbyLabelBinder.HobbyLabelBean.class, hobbyLabelBinder);

        recyclerView.setAdapter(adapter);
        // Type 0, and any value outside 0 to 6, leaves items empty. Types 1 to 6 share one branch,
        // and each builds the same full list.
        switch (type){
            case 0:
                break;
            case 1://体育运动
            case 2://音乐
            case 3://美食甜点
            case 4://电影
            case 5://文学
            case 6://旅游
                // Section numbers 1 to 6 are the type values that saved labels and title beans are
                // matched on. The call order fixes the on-screen order: sport, music, food, movie,
                // book, tour.
                addLabelSection(1,userExtConfData.getExt_sport());
                addLabelSection(2,userExtConfData.getExt_music());
                addLabelSection(3,userExtConfData.getExt_food());
                addLabelSection(4,userExtConfData.getExt_movie());
                addLabelSection(5,userExtConfData.getExt_book());
                addLabelSection(6,userExtConfData.getExt_tour());
                // A single full refresh after all sections are appended, because the adapter was
                // attached while items was still empty.
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 更新标题数据
     * @param confItemData
     */
    void updateTitleCount(UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData){
        // Looks up the title row whose type equals the clicked item's type. It writes the item's
        // max_select_count into the row's count and the size of its selection list into the row's
        // size, then refreshes only that row with a payload. It stops at the first match; with a
        // null selection list or no matching title, nothing changes.
        if(confItemData.getItemDatas() != null) {
            for (int i = 0; i < items.size(); i++) {
                Object object = items.get(i);
                if (object instanceof LabelTitleBinder.LabelTitleBean) {
                    LabelTitleBinder.LabelTitleBean labelTitleBean = (LabelTitleBinder.LabelTitleBean) object;
                    if (confItemData.getType() == labelTitleBean.getType()) {
                        labelTitleBean.setCount(confItemData.getMax_select_count());
                        labelTitleBean.setSize(confItemData.getItemDatas().size());
                        adapter.notifyItemChanged(i, true);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 添加项目
     * @param type
     * @param confData
     */
    private void addLabelSection(int type,UserExtConfBean.UserExtConfData.ConfData confData){
        // Selection list for this section. The title bean and every item built below are given
        // this same list, and saved labels are added to it as they are rebuilt.
        ArrayList<String> selectItems = new ArrayList<>();
        // A section whose option list is null or empty adds no rows at all, neither a title nor
        // labels, and no entry in titleBeans.
        if(confData != null && confData.getList() != null && confData.getList().size() > 0){
            BaseInfoLabelBean labelBean = null;

            // Takes the first saved entry whose type equals this section; later entries with the
            // same type are ignored.
            for (int i = 0; baseInfoLabels != null && i < baseInfoLabels.size(); i++) {
                BaseInfoLabelBean infoLabelBean = baseInfoLabels.get(i);
                if(type == infoLabelBean.getType()){
                    labelBean = infoLabelBean;
                    break;
                }
            }

            // Every section gets a title row, with a count of 0 when no saved selection exists for
            // this type. titleBeans is what finish() serializes.
            int savedCount = (labelBean != null && labelBean.getLabels() != null) ? labelBean.getLabels().size() : 0;
            LabelTitleBinder.LabelTitleBean titleBean = new LabelTitleBinder.LabelTitleBean(type,savedCount, confData.getMax_select_count());
            titleBean.setItemDatas(selectItems);
            items.add(titleBean);

            titleBeans.add(titleBean);

            // One HobbyLabelBean holds every chip for the section. Saved labels go in first,
            // marked selected, and unsaved options follow.
            HobbyLabelBinder.HobbyLabelBean hobbyLabelBean = new HobbyLabelBinder.HobbyLabelBean(new ArrayList<UserExtConfBean.UserExtConfData.ConfData.ConfItemData>());
            // Saved labels are rebuilt even when they are not in the option list, so such a label
            // survives a reopen. Example: options A, B, C and saved B, D give chips B and D
            // selected, then A and C, and selectItems becomes B, D.
            if(labelBean != null && labelBean.getLabels() != null && labelBean.getLabels().size() > 0){
                for (int z = 0; z < labelBean.getLabels().size(); z++) {
                    String s = (String) labelBean.getLabels().get(z);
                    UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData = new UserExtConfBean.UserExtConfData.ConfData.ConfItemData();
                    confItemData.setType(type);
                    confItemData.setItemDatas(selectItems);
                    confItemData.setMax_select_count(confData.getMax_select_count());
                    confItemData.setValue(s);
                    confItemData.setIsSelected(1);
                    selectItems.add(s);
                    hobbyLabelBean.getDatas().add(confItemData);
                }
            }

            for (int j = 0; j < confData.getList().size(); j++) {
                String s = (String) confData.getList().get(j);

                UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData = new UserExtConfBean.UserExtConfData.ConfData.ConfItemData();
                confItemData.setType(type);
                confItemData.setItemDatas(selectItems);
                confItemData.setMax_select_count(confData.getMax_select_count());
                confItemData.setValue(s);


                // Linear scan over the saved labels. An option equal to any of them was already
                // added above as selected, so it is skipped here to avoid a second chip.
                boolean isSelected = false;
                if(labelBean != null && labelBean.getLabels() != null && labelBean.getLabels().size() > 0){
                    for (int z = 0; z < labelBean.getLabels().size(); z++) {
                        isSelected = s.equals((String) labelBean.getLabels().get(z));
                        if(isSelected){
                            break;
                        }
                    }
                }

                if(isSelected){
                    continue;
                }

                hobbyLabelBean.getDatas().add(confItemData);

            }

            // The label row is appended after the title row, so each section takes two consecutive
            // positions in items.
            items.add(hobbyLabelBean);
        }
    }
}
