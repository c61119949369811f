/*
 * Routes a tap on a row of the SearchLevelFragment filter list to the matching editor. It first
 * records the tapped entity on the fragment and then checks the cases in order. A level-1 row
 * shows the button dialog when one with buttons is loaded. A "shape" row is refused while the
 * chosen gender equals the user's own or is 不限. A "job" row opens the occupation screen for a
 * result. Otherwise the entity type picks a single wheel ("1"), a range wheel ("2"), a text input
 * ("3") or the two-level city wheel ("4"), each writing its choice back through the fragment's
 * shared fields.
 */
package com.obdario.nearby.view.fragment;

import android.content.Intent;
import android.view.View;

import app.text.CommonUtils;
import app.util.CollectionUtils;

import com.rensavio.android.sdk.log.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.control.util.ToastUtil;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.view.activity.OccupationActivity;

class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Fragment whose package-private fields (selectedEntity, selectedIndex, options) this listener
     * writes; the pickers and dialogs opened below read them later, so they must be set before
     * opening one.
     */
    final SearchLevelFragment fragment;

    ItemClickListener(SearchLevelFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Stored before any early return so the button dialog, the gender check and every editor
        // see the tapped row.
        this.fragment.selectedEntity = (SearchParameterEntity) adapter.getData().get(position);

        if (null != this.fragment.dialogButton && CollectionUtils.isNotEmpty(this.fragment.dialogButton.getButton()) && 1 == this.fragment.selectedEntity.getLevel()) {
            this.fragment.showButtonDialog();
            return;
        }

        if ("shape".equals(this.fragment.selectedEntity.getKey())) {
            Logger.debugWithTag("SearchLevelFragment", CommonUtils.newBuilderOne("选择的").append(this.fragment.selectedEntity.getName()).toString());
            if (this.fragment.isSameGenderSelected()) {
                ToastUtil.showToast("选择异性方可使用该选项");
                return;
            }
        }

        // Set only after the gender check passes, so a refused "shape" tap keeps the previous
        // index; every result handler refreshes the adapter row at this index.
        this.fragment.selectedIndex = position;

        if ("job".equals(this.fragment.selectedEntity.getKey())) {
            Intent intent = new Intent(this.fragment.getActivity(), OccupationActivity.class);
            intent.putExtra("edit_text", "");
            intent.putExtra("KEY_SHOWCUSTOM", 0);
            // 18004 is the same number onActivityResult compares against before taking the chosen
            // job.
            this.fragment.startActivityForResult(intent, 18004);
            return;
        }

        String currentOption = this.fragment.selectedEntity.getName();
        switch (this.fragment.selectedEntity.getType()) {
            case "1":

                // With no options there is nothing to show, so the tap does nothing and the
                // fragment's options keep the previous row's list.
                if (CollectionUtils.isEmpty(this.fragment.selectedEntity.getOptions())) {
                    return;
                }
                this.fragment.options = this.fragment.selectedEntity.getOptions();

                try {
                    this.fragment.showOptionsPicker(0, currentOption, "1");
                } catch (Exception e) {
                }

                break;
            case "2":
                if (CollectionUtils.isEmpty(this.fragment.selectedEntity.getOptions())) {
                    return;
                }
                this.fragment.options = this.fragment.selectedEntity.getOptions();
                try {
                    this.fragment.showOptionsPicker(0, currentOption, "2");
                } catch (Exception e) {
                }

                break;
            case "3":
                this.fragment.showInputDialog();

                break;
            case "4":
                // City rows pass the stored value, shaped "province|city", rather than the display
                // name, so the picker can split it back into both wheel positions.
                String longCurrentOption = this.fragment.selectedEntity.getValue();
                try {
                    this.fragment.showOptionsPicker(0, longCurrentOption, "4");
                } catch (Exception e) {
                }

                break;
        }

    }
}
