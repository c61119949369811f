package com.obdario.family.data.bean;

import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyMember;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * Answer of the family tab list request: the tabs (title: name is the list type sent to the server,
 * title the text shown), the user's own family and some of its members.
 */
public class FamilyListBean extends BaseBean {

    private List<TitleBean> title;
    private List<FamilyMember> member_list;
    private FamilyInfo myfamily;

    public List<TitleBean> getTitle() {
        return title;
    }

    public void setTitle(List<TitleBean> title) {
        this.title = title;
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

    public static class TitleBean implements Serializable {
        private String name;
        private String title;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
