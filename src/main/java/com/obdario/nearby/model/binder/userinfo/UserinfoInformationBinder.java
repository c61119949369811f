/*
 * Shows one "personal information" section card: a title view with the section's basic_title and a
 * nested two-column grid of entries drawn by UserinfoInformationListBinder.
 * UserinfoInformationBean flattens grouped rows of entries and marks each entry full width or half
 * width. The grid's span lookup reads that mark. Tapping the card passes the section title to the
 * activity, through rightBtnClick on the viewer's own profile or openUserBaseInfo on another
 * user's.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.android.common.util.CollectionUtils;

import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView2;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;

/**
 * @Description:个人信息layout设置
 */
public class UserinfoInformationBinder extends ItemViewBinder<UserinfoInformationBinder.UserinfoInformationBean, UserinfoInformationBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserinfoInformationBinder.UserinfoInformationBean object) {
        // The bean is stored on the container so onClick can read its title back.
        holder.container.setTag(object);

        holder.titleView.setRightData(StringUtils.emptyIfNull(object.getBasic_title()));

        // An empty list hides the nested grid. A non-empty list replaces the holder's items and
        // refreshes the adapter.
        if (CollectionUtils.isNotEmpty(object.getInformationList())) {
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.items.clear();
            holder.items.addAll(object.getInformationList());
            holder.adapter.notifyDataSetChanged();
        } else {
            holder.recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected UserinfoInformationBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_userinfoheader_information, parent, false);
        return new ViewHolder(root);
    }


    @Override
    public void onClick(View view) {
        // Acts only on the container click inside a UserInfoDetailActivity with a loaded user id.
        if (view.getId() == R.id.rel_information && view.getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity mContextActivity = (UserInfoDetailActivity) view.getContext();
            if (mContextActivity.userInfo == null || StringUtils.isNullString(mContextActivity.userInfo.getUserid()))
                return;
            UserinfoInformationBean object = (UserinfoInformationBean) view.getTag();
            // Both branches pass the section title: the own profile goes to rightBtnClick, and
            // another user's profile goes to openUserBaseInfo.
            if (CommonUtils.isSelf(mContextActivity.userInfo.getUserid())) {
                mContextActivity.rightBtnClick(object.getTitle());
            } else {
                mContextActivity.openUserBaseInfo(object.getTitle());
            }
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        UserinfoItemTitleView2 titleView;
        RelativeLayout container;
        NestedBaseRecyclerView recyclerView;
        private MultiTypeAdapter adapter;
        /**
         * Backing list shared by the adapter and the span lookup; each bind replaces its contents.
         */
        private Items items = new Items();

        ViewHolder(View itemView) {
            super(itemView);
            titleView = (UserinfoItemTitleView2) itemView.findViewById(R.id.userinfoItemTitleView2);
            titleView.setEnterIconVisible(true);
            container = (RelativeLayout) itemView.findViewById(R.id.rel_information);
            container.setOnClickListener(UserinfoInformationBinder.this);
            recyclerView = (NestedBaseRecyclerView) itemView.findViewById(R.id.nestedBaseRecyclerView);
            recyclerView.addItemDecoration(CommItemDecoration.vertical(ApplicationBase.instance, 0, AppUtils.dpToPx(ApplicationBase.instance, 20.0f)));
            adapter = new MultiTypeAdapter(items);
            adapter.register(UserInfo.InformationBean.class, new UserinfoInformationListBinder());
            // A two-column grid whose span sizes come from each entry's type, as set by
            // setInformationList.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    Object object = items.get(position);
                    // Anything that is not an information entry spans both columns, as do type 1
                    // and any unknown type; only type 2 takes one column.
                    if (!(object instanceof UserInfo.InformationBean)) {
                        return 2;
                    }
                    switch (((UserInfo.InformationBean) object).getType()) {
                        case 1:
                            return 2;
                        case 2:
                            return 1;
                    }
                    return 2;
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(adapter);
        }
    }


    /**
     * Holds a section's title and its flattened entries. userid must be set before
     * setInformationList, because it is copied into each entry only at that time.
     */
    public static class UserinfoInformationBean extends UserinfoBase implements Serializable {
        private String userid;
        private String basic_title;
        private List<UserInfo.InformationBean> informationList;
        public static final String KEY_USERNAME = "username";
        public static final String KEY_TRUENAMEVERIFY = "truenameverify";
        public static final String KEY_AVATAR_VERIFY = "avatar_verify";
        public static final String PERSONAL_INFORMATION = "个人信息";

        public UserinfoInformationBean() {
            this.informationList = new ArrayList<>();
        }

        public String getBasic_title() {
            return basic_title;
        }

        public List<UserInfo.InformationBean> getInformationList() {
            return informationList;
        }


        public String getUserid() {
            return userid;
        }

        public void setBasic_title(String basic_title) {
            this.basic_title = basic_title;
        }

        /**
         * Each inner list is one row. Entries of a row with fewer than two entries get type 1
         * (full width), and all others get type 2 (half width). For [[a],[b,c]] the result is
         * [a,b,c], with a as type 1 and b, c as type 2, so a fills a row and b, c share the next.
         * Earlier contents are cleared first, and the passed entries themselves are changed.
         */
        public void setInformationList(List<List<UserInfo.InformationBean>> informationList) {
            this.informationList.clear();
            int size = 0;

            if (CollectionUtils.isNotEmpty(informationList)) {
                for (int i = 0; i < informationList.size(); i++) {
                    List<UserInfo.InformationBean> informationBeanList = informationList.get(i);
                    size = informationBeanList.size();
                    for (int j = 0; j < informationBeanList.size(); j++) {
                        UserInfo.InformationBean informationBean = informationBeanList.get(j);
                        informationBean.setUserid(userid);
                        informationBean.setType(size < 2 ? 1 : 2);
                        this.informationList.add(informationBean);
                    }
                }
            }
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }


}
