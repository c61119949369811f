/*
 * Applies a wheel-picker choice to the fragment's selectedEntity and refreshes that row. The
 * optionType handed over by showOptionsPicker decides how the wheel indexes are read. Type "1"
 * takes one entry of the entity's options, type "2" pairs a first-wheel option with an entry of
 * secondLevelOptions to form a range, and type "4" reads the city name lists. Those lists and
 * selectedIndex are filled by the fragment before the picker is shown, and this callback relies on
 * them still matching the wheels.
 */
package com.obdario.nearby.view.fragment;

import android.view.View;

import app.text.CommonUtils;
import app.util.CollectionUtils;

import com.rensavio.android.sdk.log.Logger;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.picker.OptionsPicker;

/**
 * 将滚轮选中的结果写回当前筛选项
 */
class OptionsSelectListener implements OptionsPicker.SelectListener {
    final SearchLevelFragment fragment;
    /**
     * One of "1", "2" or "4", the same string given to showOptionsPicker; any other value makes
     * the callback change nothing.
     */
    final String optionType;

    OptionsSelectListener(SearchLevelFragment fragment, String optionType) {
        this.fragment = fragment;
        this.optionType = optionType;
    }

    @Override
    public void onOptionsSelect(int options1, int option2, int options3, View v) {
        CommonUtils.logInfoInt("options1：", options1, "SearchLevelFragment");

        if ("1".equals(this.optionType)) {
            SearchParameterEntity.OptionsEntity entity = fragment.selectedEntity.getOptions().get(options1);
            fragment.selectedEntity.setName(entity.getName());
            fragment.selectedEntity.setValue(entity.getValue());
            fragment.adapter.notifyItemChanged(fragment.selectedIndex);

            // Choosing a gender equal to the user's own, or 不限, resets the first "shape" row to
            // its first option, the same rule ItemClickListener uses to refuse that row.
            if ("gender".equals(fragment.selectedEntity.getKey())) {
                Logger.debugWithTag("SearchLevelFragment", CommonUtils.newBuilderOne("name:").append(fragment.selectedEntity.getName()).toString());
                if (fragment.isSameGenderSelected() || "不限".equals(fragment.selectedEntity.getName())) {
                    for (int i = 0; i < fragment.parameters.size(); i++) {
                        if ("shape".equals(fragment.parameters.get(i).getKey())) {
                            fragment.parameters.get(i).setValue(fragment.parameters.get(i).getOptions().get(0).getValue());
                            fragment.parameters.get(i).setName(fragment.parameters.get(i).getOptions().get(0).getName());
                            fragment.adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }
        } else if ("2".equals(this.optionType)) {
            //添加二级
            SearchParameterEntity.OptionsEntity oneEntity = fragment.selectedEntity.getOptions().get(options1);
            SearchParameterEntity.OptionsEntity twoEntity = fragment.secondLevelOptions.get(options1).get(option2);
            // The last right-wheel entry under the first left entry means no limit. If options
            // start with 不限, row 0 holds only that entry, so picking it stores 不限 as both name and
            // value.
            if (fragment.secondLevelOptions.get(options1).size() - 1 == option2 && options1 == 0) {
                fragment.selectedEntity.setName("不限");
                fragment.selectedEntity.setValue("不限");
            } else if (oneEntity.getName().equals(twoEntity.getName())) {
                fragment.selectedEntity.setName(oneEntity.getName());
                fragment.selectedEntity.setValue(oneEntity.getValue() + "|" + oneEntity.getValue());
            } else {
                String oneName = oneEntity.getName();
                // The unit is removed from the lower bound so only the upper shows it: "160cm" and
                // "170cm" with unit "cm" become "160-170cm".
                if (CollectionUtils.isNotEmptyText(oneName) && CollectionUtils.isNotEmptyText(fragment.selectedEntity.getUnit()) && oneName.contains(fragment.selectedEntity.getUnit())) {
                    int indexOfUnit = oneName.indexOf(fragment.selectedEntity.getUnit());
                    oneName = oneName.substring(0, indexOfUnit);
                }
                fragment.selectedEntity.setName(CommonUtils.newBuilderTwo(oneName, "-").append(twoEntity.getName()).toString());
                // The value always joins the lower and upper option values with "|".
                fragment.selectedEntity.setValue(oneEntity.getValue() + "|" + twoEntity.getValue());
            }
            fragment.adapter.notifyItemChanged(fragment.selectedIndex);
        } else if ("4".equals(this.optionType)) {
            //二级联动
            String oneText = fragment.firstLevelNames.get(options1);
            String twoText = fragment.secondLevelNames.get(options1).get(option2);

            // Choosing 不限 as the city collapses to the province, so the name becomes the province
            // and the value "province|不限".
            if ("不限".equals(twoText)) {
                twoText = oneText;
            }

            fragment.selectedEntity.setName(twoText);
            if (oneText.equals(twoText)) {
                fragment.selectedEntity.setValue(oneText + "|不限");
            } else {
                fragment.selectedEntity.setValue(oneText + "|" + twoText);
            }
            fragment.adapter.notifyItemChanged(fragment.selectedIndex);
        }

    }
}
