package com.obdario.family.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;

/**
 * Answer of a request to join a family (errno, content); popo_info is a recommendation popup to
 * show, familyId the family asked for (set by FamilyJoinAsyncTask, not sent by the server).
 */
public class FamilyJoinResult extends BaseBean {

    private CommonFamilyRecommendBean popo_info;
    private String familyId;

    public CommonFamilyRecommendBean getPopo_info() {
        return popo_info;
    }

    public void setPopo_info(CommonFamilyRecommendBean popo_info) {
        this.popo_info = popo_info;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }
}
