package com.obdario.family.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.util.List;

/**
 * Answer of the family ranking list request: errno, content and the families of one page (data).
 */
public class FamilyListbean extends BaseBean {

    private List<FamilyInfo> data;

    public List<FamilyInfo> getData() {
        return data;
    }

    public void setData(List<FamilyInfo> data) {
        this.data = data;
    }
}
