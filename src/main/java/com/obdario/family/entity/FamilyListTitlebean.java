package com.obdario.family.entity;

import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import java.io.Serializable;
import java.util.List;

/**
 * One page of a family tab list as the server sends it: the families of the page, the user's own
 * family (myfamily) with some of its members, and an optional recommendation popup (popo_info).
 */
public class FamilyListTitlebean implements Serializable {

    private List<FamilyInfo> family_list;
    private List<FamilyMember> member_list;
    private FamilyInfo myfamily;
    private CommonFamilyRecommendBean popo_info;

    public List<FamilyInfo> getFamily_list() {
        return family_list;
    }

    public void setFamily_list(List<FamilyInfo> family_list) {
        this.family_list = family_list;
    }

    public List<FamilyMember> getMember_list() {
        return member_list;
    }

    public void setMember_list(List<FamilyMember> member_list) {
        this.member_list = member_list;
    }

    public FamilyInfo getMyfamily() {
        return myfamily;
    }

    public void setMyfamily(FamilyInfo myfamily) {
        this.myfamily = myfamily;
    }

    public CommonFamilyRecommendBean getPopo_info() {
        return popo_info;
    }

    public void setPopo_info(CommonFamilyRecommendBean popo_info) {
        this.popo_info = popo_info;
    }
}
