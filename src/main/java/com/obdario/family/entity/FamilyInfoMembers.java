package com.obdario.family.entity;

import com.obdario.ranking.entity.RankingListType;
import java.io.Serializable;
import java.util.List;

/**
 * What the head of the family list shows: the user's own family, some of its members and the
 * ranking titles to choose from.
 */
public class FamilyInfoMembers implements Serializable {

    private FamilyInfo myfamily;
    private List<FamilyMember> member_list;
    private List<RankingListType> title;

    public FamilyInfo getMyfamily() {
        return myfamily;
    }

    public void setMyfamily(FamilyInfo myfamily) {
        this.myfamily = myfamily;
    }

    public List<FamilyMember> getMember_list() {
        return member_list;
    }

    public void setMember_list(List<FamilyMember> member_list) {
        this.member_list = member_list;
    }

    public List<RankingListType> getTitle() {
        return title;
    }

    public void setTitle(List<RankingListType> title) {
        this.title = title;
    }
}
