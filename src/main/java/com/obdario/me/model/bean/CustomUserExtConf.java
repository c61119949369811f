/*
 * Groups one row's custom label limits, the labels already chosen and the selection cap. All three
 * are fixed by the constructor and can be changed later by setters.
 */
package com.obdario.me.model.bean;

import java.util.List;

/**
 * 标签页中“添加自定义标签”一行：自定义标签限制、已选标签、最多可选数
 */
public class CustomUserExtConf {

    private CustomLabel customLabel;
    private List<String> itemDatas;
    private int max_select_count;

    public CustomUserExtConf(CustomLabel customLabel, List<String> itemDatas, int max_select_count) {
        this.customLabel = customLabel;
        // The caller's list reference is kept, not copied, so later changes to that list show up
        // here too.
        this.itemDatas = itemDatas;
        // Nothing here checks itemDatas against this cap, and a null list or label is accepted as
        // is.
        this.max_select_count = max_select_count;
    }

    public CustomLabel getCustomLabel() { return customLabel; }
    public void setCustomLabel(CustomLabel customLabel) { this.customLabel = customLabel; }
    public List<String> getItemDatas() { return itemDatas; }
    public void setItemDatas(List<String> itemDatas) { this.itemDatas = itemDatas; }
    public int getMax_select_count() { return max_select_count; }
    public void setMax_select_count(int max_select_count) { this.max_select_count = max_select_count; }
}
