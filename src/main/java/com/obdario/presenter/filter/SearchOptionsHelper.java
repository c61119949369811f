/*
 * Builds and shows wheel-style option pickers for search filters: a linked area picker, an
 * age-range picker, a two-level picker over any string list, and two single-column pickers. The
 * area data lives in the shared firstLevel and secondLevel lists set from outside;
 * showLinkedPicker inserts "不限" entries into them in place and removeUnlimited strips them again,
 * so what those lists hold depends on which of the two ran last. Each show method works out
 * preselected indices from the caller's current values, styles the builder through
 * applyPickerStyle, hands its data to an OptionsPickerView and reports the chosen indices through
 * OptionsSelectListener.
 */
package com.obdario.presenter.filter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import base.android.common.util.CollectionUtils;

import com.obdario.common.util.StringUtils;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.picker.OptionsPickerView;
import com.obdario.picker.OptionsPickerView.OnOptionsSelectListener;
import com.obdario.picker.OptionsPickerView.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

public class SearchOptionsHelper {

    /**
     * Lazily created by getInstance; volatile so the double-checked lock publishes a fully built
     * helper to other threads.
     */
    private static volatile SearchOptionsHelper instance = null;

    /**
     * Built once in the constructor: a leading "不限" entry valued "18", then one entry per age from
     * 18 to 80, 64 entries in all.
     */
    private List<SearchParameterEntity.OptionsEntity> ageOptions = new ArrayList<>();//年龄数据

    /**
     * There is no setter, so callers fill this list (and otherOptions) in place through the
     * getters before showing the single-column pickers.
     */
    private List<String> singleOptions = new ArrayList<>();//通用单层列表数据
    private List<String> otherOptions = new ArrayList<>();

    /**
     * Parallel lists: secondLevel.get(i) holds the children of firstLevel.get(i), and the pickers
     * and removeUnlimited rely on that index pairing. Only the references are stored, so the
     * in-place edits below also change the caller's lists.
     */
    List<String> firstLevel;//省市数据和通用列表不限处理
    List<List<String>> secondLevel;

    /**
     * The unsynchronized null check skips the lock once the helper exists; the second check inside
     * the lock stops two threads that both saw null from building two helpers.
     */
    public static SearchOptionsHelper getInstance() {
        if (instance == null) {
            synchronized (SearchOptionsHelper.class) {
                if (instance == null) {
                    instance = new SearchOptionsHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Splits the range spec start|end|unit and emits one entry per age, both ends included; with
     * "18|80|岁" that gives names "18岁" to "80岁" with values "18" to "80", after the "不限" entry.
     */
    public SearchOptionsHelper() {
        // 初始化年龄数据
        String string = "18|80|岁";

        if (CollectionUtils.hasText(string)) {
            // 增加不限
            SearchParameterEntity.OptionsEntity optionsEntity = new SearchParameterEntity.OptionsEntity();
            optionsEntity.setName("不限");
            // The "不限" entry carries the lowest age as its value, so it shares "18" with the first
            // real age; showAgeOptionsPicker skips it by name when matching values for that
            // reason.
            optionsEntity.setValue(String.valueOf(18));
            ageOptions.add(optionsEntity);

            // String.split takes a regex, where a bare | means alternation, so the bar is escaped
            // to split on the literal character.
            String[] split = string.split("\\" + "|");
            if (CollectionUtils.isArrayNotEmpty(split)) {
                // Any spec other than exactly start, end and unit leaves only the "不限" entry in
                // the list.
                if (split.length == 3) {
                    int startAge = Integer.parseInt(split[0]);
                    int endAge = Integer.parseInt(split[1]);
                    String unit = split[2];
                    for (int i = startAge; i <= endAge; i++) {
                        SearchParameterEntity.OptionsEntity optionsValue = new SearchParameterEntity.OptionsEntity();
                        optionsValue.setName(i + unit);
                        optionsValue.setValue(String.valueOf(i));
                        ageOptions.add(optionsValue);
                    }
                }
            }
        }

    }

    public void setFirstLevel(List<String> firstLevel) {
        this.firstLevel = firstLevel;
    }

    public void setSecondLevel(List<List<String>> secondLevel) {
        this.secondLevel = secondLevel;
    }

    public List<String> getSingleOptions() {
        return singleOptions;
    }

    public List<String> getOtherOptions() {
        return otherOptions;
    }

    public List<String> getFirstLevel() {
        return firstLevel;
    }

    public List<List<String>> getSecondLevel() {
        return secondLevel;
    }

    public List<SearchParameterEntity.OptionsEntity> getAgeOptions() {
        return ageOptions;
    }

    /**
     * Undoes what showLinkedPicker inserts, and also drops "海外" and its city row.
     */
    public void removeUnlimited(){
        if (CollectionUtils.isNotEmpty(firstLevel)) {
            // The overseas index is taken before "不限" is removed from firstLevel, so it still
            // lines up with its secondLevel row; removing "不限" first would shift it by one.
            int overseas = firstLevel.indexOf("海外");
            // The size guard keeps the removal in range when secondLevel has fewer rows than
            // firstLevel has entries.
            if (overseas >= 0 && CollectionUtils.isNotEmpty(secondLevel) && secondLevel.size() > overseas) {
                secondLevel.remove(overseas);
            }
            firstLevel.remove("不限");
            firstLevel.remove("海外");
        }

        if (CollectionUtils.isNotEmpty(secondLevel)) {
            for (List<String> list : secondLevel) {
                // Drops the first one-element "不限" row, the kind showLinkedPicker puts at the
                // front; the break ends the loop right after removing from the list being
                // iterated.
                if (list.contains("不限") && list.size() == 1) {
                    secondLevel.remove(list);
                    break;
                }
            }
            // Then removes the first "不限" from every remaining row, undoing the prefix
            // showLinkedPicker adds to multi-city rows.
            for (List<String> list : secondLevel) {
                if (list.contains("不限")) {
                    list.remove("不限");
                }
            }
        }
    }

    /**
     * Shows the area picker without any "不限" choice and without "海外": it strips them from the
     * shared lists first, then preselects firstParam and secondParam by text. An unknown province
     * falls back to row 0, which after the strip is the first real province; an unknown city falls
     * back to that row's first entry.
     */
    public void showLinkedPickerSelected(Context context, Window window, String firstParam, String secondParam, OptionsSelectListener listener) {
        removeUnlimited();
        // Nothing is shown when either list is empty after the strip.
        if (!CollectionUtils.isNotEmpty(firstLevel) || !CollectionUtils.isNotEmpty(secondLevel)) {
            return;
        }
        int index1 = firstLevel.indexOf(StringUtils.emptyIfNull(firstParam));
        int index2 = 0;
        index1 = index1 < 0 ? 0 : index1;

        // Example: with firstLevel [A, B] and secondLevel [[a1], [b1, b2]], firstParam B and
        // secondParam b2 give index1 1 and index2 1.
        if (secondLevel.size() > index1) {
            for (int i = 0; i < secondLevel.get(index1).size(); i++) {
                String city = secondLevel.get(index1).get(i);
                if (StringUtils.emptyIfNull(StringUtils.emptyIfNull(secondParam)).equals(city)) {
                    index2 = i;
                    break;
                }
            }
        }

        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int optionss2, View v) {
                if (listener != null) {
                    // No option data is passed back; the indices refer to the shared lists as they
                    // stand after this call.
                    listener.onOptionsSelected(null, options1, option2, optionss2, v);
                }
            }
        });

        applyPickerStyle(window, optionsPickerBuilder);
        optionsPickerBuilder.setRestoreItem(false);
        optionsPickerBuilder.setSelectOptions(index1, index2, 0);

        OptionsPickerView pickerView = new OptionsPickerView(optionsPickerBuilder);
        pickerView.setLinkedPicker(firstLevel, secondLevel);
        pickerView.show();
    }

    /**
     * Shows the area picker with a "不限" choice at each level, inserting it into the shared lists
     * in place unless already present, then preselects firstParam and secondParam by text with
     * index 0 as the fallback.
     */
    public void showLinkedPicker(Context context, Window window, String firstParam, String secondParam, OptionsSelectListener listener) {
        // The contains check keeps repeated calls from adding "不限" to firstLevel more than once.
        if (CollectionUtils.isNotEmpty(this.firstLevel) && !this.firstLevel.contains("不限")) {
            this.firstLevel.add(0, "不限");
        }

        if (CollectionUtils.isNotEmpty(secondLevel)) {
            // Only the first row is checked, so data that already starts with a "不限" row is left
            // as it is.
            if (!secondLevel.get(0).contains("不限")) {
                List<String> city = new ArrayList<>();
                city.add("不限");
                secondLevel.add(0, city);
            }
            for (List<String> list : secondLevel) {
                // Rows holding a single city are left without a "不限" prefix.
                if (!list.contains("不限") && (list.size() > 1)) {
                    list.add(0, "不限");
                }
            }
        }

        if (!CollectionUtils.isNotEmpty(this.firstLevel) || !CollectionUtils.isNotEmpty(secondLevel)) {
            return;
        }

        // Example: after insertion firstLevel is [不限, A, B] and secondLevel [[不限], [不限, a1, a2],
        // [b1]]; firstParam A and secondParam a2 give index1 1 and index2 2, while an unknown
        // firstParam gives 0 and 0.
        int index1 = this.firstLevel.indexOf(StringUtils.emptyIfNull(firstParam));
        int index2 = 0;
        index1 = index1 < 0 ? 0 : index1;

        if (secondLevel.size() > index1) {
            for (int i = 0; i < secondLevel.get(index1).size(); i++) {
                String city = secondLevel.get(index1).get(i);
                if (StringUtils.emptyIfNull(StringUtils.emptyIfNull(secondParam)).equals(city)) {
                    index2 = i;
                    break;
                }
            }
        }

        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int optionss2, View v) {
                if (listener != null) {
                    listener.onOptionsSelected(null, options1, option2, optionss2, v);
                }
            }
        });

        applyPickerStyle(window, optionsPickerBuilder);
        optionsPickerBuilder.setRestoreItem(false);
        optionsPickerBuilder.setSelectOptions(index1, index2, 0);
        OptionsPickerView pickerView = new OptionsPickerView(optionsPickerBuilder);
        pickerView.setLinkedPicker(firstLevel, secondLevel);
        pickerView.show();
    }

    /**
     * Shared look for every picker: blue submit and cancel text, black title on a light grey bar
     * over a white body, text size 14, no cycling on any of the three wheels, and
     * outside-cancelable. The window's decor view becomes the builder's decorView with dialog mode
     * off, so window must not be null here.
     */
    private void applyPickerStyle(Window window, OptionsPickerBuilder optionsPickerBuilder) {
            /*滚轮文本配置*/
        optionsPickerBuilder.setSubmitText("确定");
        optionsPickerBuilder.setTitleText("");
        optionsPickerBuilder.setButtonTextSize(14);

        /*
        颜色配置
         */
        optionsPickerBuilder.setTitleColor(0xff000000);
        optionsPickerBuilder.setSubmitColor(Color.BLUE);
        optionsPickerBuilder.setCancelColor(Color.BLUE);
        optionsPickerBuilder.setTitleBgColor(0xffF3F3F3);
        optionsPickerBuilder.setBgColor(0xffffffff);

        optionsPickerBuilder.setContentTextSize(14);
        optionsPickerBuilder.setCenterLabel(false);
        optionsPickerBuilder.setCyclic(false, false, false);
        optionsPickerBuilder.setOutSideCancelable(true);
        optionsPickerBuilder.decorView = (ViewGroup) window.getDecorView();
        optionsPickerBuilder.setDialog(false);
    }

    /**
     * Shows a two-wheel age picker: the first wheel is ageOptions and the second-wheel row for
     * each first choice holds that age and every later one, so the second choice is never below
     * the first. With 64 entries, "不限" at index 0 gets a one-entry "不限" row, "18岁" at index 1 gets
     * 63 ages and "80岁" at index 63 only itself. The row table goes to the listener, so the chosen
     * second entry is optionsValue.get(options1).get(option2).
     */
    public void showAgeOptionsPicker(Context context, Window window, String firstParam, String secondParam, OptionsSelectListener listener) {
        // Returns without showing anything when the age list is empty.
        if (!CollectionUtils.isNotEmpty(ageOptions)) {
            return;
        }

        List<List<SearchParameterEntity.OptionsEntity>> optionsValue = new ArrayList<>();
        for (int i = 0; i < ageOptions.size(); i++) {
            if (!"不限".equals(ageOptions.get(i).getName())) {
                List<SearchParameterEntity.OptionsEntity> value = new ArrayList<>();
                for (int j = i; j < ageOptions.size(); j++) {
                    value.add(ageOptions.get(j));
                }
                optionsValue.add(value);
            } else {
                List<SearchParameterEntity.OptionsEntity> value = new ArrayList<>();
                // The "不限" row holds a new entity named "不限" valued "18", matching the first-wheel
                // entry by content.
                SearchParameterEntity.OptionsEntity optionsEntity = new SearchParameterEntity.OptionsEntity();
                optionsEntity.setName("不限");
                optionsEntity.setValue(String.valueOf(18));
                value.add(optionsEntity);
                optionsValue.add(value);
            }
        }

        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int optionss2, View v) {
                if (listener != null) {
                    listener.onOptionsSelected(optionsValue, options1, option2, optionss2, v);
                }
            }
        });

        applyPickerStyle(window, optionsPickerBuilder);
        int index1 = 0;
        boolean found = false;
        // Matching skips "不限" by name because it shares value "18" with "18岁", so firstParam "18"
        // selects index 1; a null or unmatched firstParam leaves both wheels at 0.
        for (int i = 0; i < ageOptions.size(); i++) {
            SearchParameterEntity.OptionsEntity firstEntity = ageOptions.get(i);
            if (StringUtils.emptyIfNull(firstEntity.getValue()).equals(firstParam) && !"不限".equals(firstEntity.getName())) {
                index1 = i;
                found = true;
                break;
            }
        }
        int index2 = 0;

        // 第一级找到选中项时才查找第二级
        if (found && optionsValue.size() > index1) {
            // Example: firstParam "20" gives index1 3 (after "不限", 18 and 19), whose row runs from
            // 20 to 80, so secondParam "25" gives index2 5.
            List<SearchParameterEntity.OptionsEntity> second = optionsValue.get(index1);
            for (int i = 0; i < second.size(); i++) {
                SearchParameterEntity.OptionsEntity secondEntity = second.get(i);
                if (secondEntity == null) {
                    continue;
                }
                if (StringUtils.emptyIfNull(secondEntity.getValue()).equals(secondParam)
                        && !"不限".equals(secondEntity.getName())) {
                    index2 = i;
                    break;

                }
            }
        }
        optionsPickerBuilder.setSelectOptions(index1, index2, 0);

        OptionsPickerView pickerView = new OptionsPickerView(optionsPickerBuilder);
        pickerView.setLinkedPicker(ageOptions, optionsValue);
        pickerView.show();
    }

    /**
     * Same triangular layout as the age picker over any string list: each entry's row is that
     * entry and all after it, and a "不限" entry gets a one-element "不限" row. For [不限, A, B, C] the
     * rows are [不限], [A, B, C], [B, C] and [C]; the row table is passed to the listener for
     * reading the second choice.
     */
    public void showListPicker(Context context, Window window, String firstParam, String secondParam, List<String> list, OptionsSelectListener listener) {
        if (!CollectionUtils.isNotEmpty(list)) {
            return;
        }
        List<List<String>> cityListValue = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!"不限".equals(list.get(i))) {
                List<String> cityList = new ArrayList<>();
                for (int j = i; j < list.size(); j++) {
                    cityList.add(list.get(j));
                }
                cityListValue.add(cityList);
            } else {
                List<String> cityList = new ArrayList<>();
                cityList.add("不限");
                cityListValue.add(cityList);
            }

        }

        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int optionss2, View v) {
                if (listener != null) {
                    listener.onOptionsSelected(cityListValue, options1, option2, optionss2, v);
                }
            }
        });

        applyPickerStyle(window, optionsPickerBuilder);

        int index1 = 0;
        int index2 = 0;
        if (CollectionUtils.isNotEmpty(list)) {
            // The scan does not break, so with duplicate entries the last match sets index1. With
            // the list above, firstParam B and secondParam C give index1 2 and index2 1; a
            // secondParam missing from that row keeps index2 at 0.
            for (int i = 0; i < list.size(); i++) {
                String city = list.get(i);
                if (CollectionUtils.nullToEmpty(firstParam).equals(city)) {
                    index1 = i;
                    if (cityListValue.size() > index1) {
                        List<String> second = cityListValue.get(index1);
                        if (CollectionUtils.isNotEmpty(second)) {
                            int index = second.indexOf(secondParam);
                            if (index >= 0) {
                                index2 = index;
                            }
                        }
                    }
                }
            }
        }

        optionsPickerBuilder.setSelectOptions(index1, index2, 0);
        OptionsPickerView pickerView = new OptionsPickerView(optionsPickerBuilder);
        pickerView.setLinkedPicker(list, cityListValue);
        pickerView.show();
    }

    /**
     * Shows one wheel over singleOptions, preselecting the entry equal to title or the first entry
     * when title is absent; the listener gets null options and only the index.
     */
    public void showSingleOptionsPicker(Context context, Window window, String title, OptionsSelectListener listener) {

        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int optionss2, View v) {
                if (listener != null) {
                    listener.onOptionsSelected(null, options1, option2, optionss2, v);
                }
            }
        });

        applyPickerStyle(window, optionsPickerBuilder);

        int index1 = 0;
        if (CollectionUtils.isNotEmpty(singleOptions)) {
            index1 = singleOptions.indexOf(CollectionUtils.nullToEmpty(title));
            if (index1 < 0) {
                index1 = 0;
            }
        }
        optionsPickerBuilder.setSelectOptions(index1, 0, 0);
        OptionsPickerView pickerView = new OptionsPickerView(optionsPickerBuilder);
        pickerView.setPicker(singleOptions);
        pickerView.show();
    }

    /**
     * Same as showSingleOptionsPicker but over otherOptions.
     */
    public void showOtherOptionsPicker(Context context, Window window, String title, OptionsSelectListener listener) {

        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int optionss2, View v) {
                if (listener != null) {
                    listener.onOptionsSelected(null, options1, option2, optionss2, v);
                }
            }
        });

        applyPickerStyle(window, optionsPickerBuilder);
        int index1 = 0;
        if (CollectionUtils.isNotEmpty(otherOptions)) {
            index1 = otherOptions.indexOf(CollectionUtils.nullToEmpty(title));
            if (index1 < 0) {
                index1 = 0;
            }
        }
        optionsPickerBuilder.setSelectOptions(index1, 0, 0);
        OptionsPickerView pickerView = new OptionsPickerView(optionsPickerBuilder);
        pickerView.setPicker(otherOptions);
        pickerView.show();
    }

    /**
     * Callback for every picker here: options is the second-wheel row table for the age and list
     * pickers and null for the others, followed by the wheel indices the picker reports.
     */
    public interface OptionsSelectListener {
        void onOptionsSelected(Object options, int options1, int option2, int optionss2, View v);
    }
}
