/*
 * Routes a tap on a filter row in SearchSampleFragmentNew to its editor. The tapped entity becomes
 * the fragment's currentParameter, and its key and type then pick the editor. Job and school start
 * an activity for a result, types 1, 2, 4 and 6 open an option picker, and type 3 opens a text
 * input dialog. These editors work through state stored on the fragment. A level-1 row opens
 * showDialogData instead when isDialogButtonMissing returns false.
 */
package com.obdario.nearby.view.fragment;

import android.content.Intent;
import android.view.View;

import app.base.util.collection.CollectionUtils;
import app.text.CommonUtils;
import com.rensavio.android.sdk.log.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.control.util.ToastUtil;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.view.activity.OccupationActivity;
import com.obdario.view.activity.UniversitySelectActivity;

class SearchItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final SearchSampleFragmentNew fragment;

    SearchItemClickListener(SearchSampleFragmentNew searchSampleFragmentNew) {
        this.fragment = searchSampleFragmentNew;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, final int i) {
        // This is set before any branch so that every dialog or activity result can tell which
        // entry is being edited.
        this.fragment.currentParameter = (SearchParameterEntity) adapter.getData().get(i);
        // When isDialogButtonMissing is true, level-1 rows also take the normal editor path.
        if (SearchSampleFragmentNew.isDialogButtonMissing(this.fragment) || 1 != this.fragment.currentParameter.getLevel()) {
            if ("shape".equals(this.fragment.currentParameter.getKey())) {
                Logger.debugWithTag("SearchLevelFragment", CommonUtils.newBuilderOne("选择的").append(this.fragment.currentParameter.getName()).toString());
                // The shape filter is blocked with a toast while the same gender is selected;
                // returning here leaves selectedIndex at its previous value.
                if (this.fragment.isSameGenderSelected()) {
                    ToastUtil.showToast("选择异性方可使用该选项");
                    return;
                }
            }
            this.fragment.selectedIndex = i;
            if ("job".equals(this.fragment.currentParameter.getKey())) {
                Intent intent = new Intent(this.fragment.getActivity(), OccupationActivity.class);
                intent.putExtra("edit_text", "");
                intent.putExtra("KEY_SHOWCUSTOM", 0);
                // The occupation screen returns its result to the fragment under request code
                // 18004; the school screen uses 18005.
                this.fragment.startActivityForResult(intent, 18004);
            } else if ("school".equals(this.fragment.currentParameter.getKey())) {
                Intent intent2 = new Intent(this.fragment.getActivity(), UniversitySelectActivity.class);
                // The current school is passed for preselection only when it is a real choice and
                // not the no-limit text.
                if (!"不限".equals(this.fragment.currentParameter.getName())) {
                    intent2.putExtra("KEY_UNIVERSITY2", this.fragment.currentParameter.getName());
                }
                intent2.putExtra("KEY_UNIVERSITY_SCENE", "2");
                this.fragment.startActivityForResult(intent2, 18005);
            } else {
                String name = this.fragment.currentParameter.getName();
                String type = this.fragment.currentParameter.getType();
                // Types 1 and 2 open a picker only when the entry has options, copying them to
                // fragment.options first. Types 4 and 6 use the entry's value instead of its name
                // as the picker text and skip the options check. Any other type does nothing.
                switch (type) {
                    case "1":
                        if (!CollectionUtils.isEmpty(this.fragment.currentParameter.getOptions())) {
                            this.fragment.options = this.fragment.currentParameter.getOptions();
                            try {
                                this.fragment.showPickerDialog(0, name, "1");
                            } catch (Exception e) {
                                // a failing picker leaves the selection unchanged
                            }
                        }
                        break;
                    case "2":
                        if (!CollectionUtils.isEmpty(this.fragment.currentParameter.getOptions())) {
                            this.fragment.options = this.fragment.currentParameter.getOptions();
                            try {
                                this.fragment.showPickerDialog(0, name, "2");
                            } catch (Exception e) {
                                // a failing picker leaves the selection unchanged
                            }
                        }
                        break;
                    case "3":
                        this.fragment.showInputDialog();
                        break;
                    case "4":
                        name = this.fragment.currentParameter.getValue();
                        try {
                            this.fragment.showPickerDialog(0, name, "4");
                        } catch (Exception e) {
                            // a failing picker leaves the selection unchanged
                        }
                        break;
                    case "6":
                        name = this.fragment.currentParameter.getValue();
                        try {
                            this.fragment.showPickerDialog(0, name, "6");
                        } catch (Exception e) {
                            // a failing picker leaves the selection unchanged
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            this.fragment.showDialogData();
        }
    }
}
