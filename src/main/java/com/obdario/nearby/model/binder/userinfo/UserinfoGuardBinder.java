/*
 * Binds the guards section of a profile into a title row and a horizontal row of avatars. Each
 * ViewHolder owns one guard list and one GuardAvatarAdapter built around that same list object.
 * onBindViewHolder sets the title, refills that list in place from the bean, and redraws the
 * adapter. Each avatar loads its picture through ImageLoader and, on tap, opens
 * UserInfoDetailActivity for the guard it shows.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView2;
import com.obdario.user.model.GuardBean;
import com.obdario.user.model.UserGuardInfo;
import com.ms.rensavio.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * description:守护者 (a profile's guards): the title with the number of guards and one row of
 * their avatars. Tapping an avatar opens that guard's profile, unless the guard is anonymous.
 */
public class UserinfoGuardBinder extends ItemViewBinder<UserinfoGuardBinder.UserinfoGuardBean, UserinfoGuardBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is only
        // used to build the layout params.
        View root = inflater.inflate(R.layout.item_userinfo_guard, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoGuardBean item) {
        // A null guardBean is allowed: the title then gets an empty count and the avatar row ends
        // up empty.
        GuardBean guardBean = item.getGuardBean();
        // Both a null bean and a null data_num give "", so the count passed on is never null.
        String count = guardBean == null ? "" : StringUtils.emptyIfNull(guardBean.getData_num());
        // A count of "0" is shown as blank: data_num "0" gives an empty value, and "5" gives "5".
        holder.titleView.setTitleValue(StringUtils.emptyIfNull(item.getTitle()), "0".equals(count) ? "" : count);
        // Clearing first keeps a recycled holder from showing the previous profile's guards. The
        // list is refilled rather than replaced because the adapter holds this exact list object.
        holder.guards.clear();
        if (guardBean != null && guardBean.getData() != null) {
            holder.guards.addAll(guardBean.getData());
        }
        // A full redraw is needed because the list was changed outside the adapter, which gets no
        // finer notice.
        holder.adapter.notifyDataSetChanged();
        holder.dividerView.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
    }

    /**
     * 守护者 (the guards section) of a profile.
     */
    public static class UserinfoGuardBean extends UserinfoBase implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * Carries both the count (data_num) and the guard list (data) read by onBindViewHolder; it
         * may be null.
         */
        private GuardBean guardBean;

        public GuardBean getGuardBean() {
            return guardBean;
        }

        public void setGuardBean(GuardBean guardBean) {
            this.guardBean = guardBean;
        }
    }

    static class AvatarHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;

        AvatarHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
        }
    }

    /**
     * Reads the list it is given without copying it. The ViewHolder changes that list, and the
     * changes appear after notifyDataSetChanged.
     */
    static class GuardAvatarAdapter extends RecyclerView.Adapter<AvatarHolder> {
        private final List<UserGuardInfo> guards;

        GuardAvatarAdapter(List<UserGuardInfo> guards) {
            this.guards = guards;
        }

        @NonNull
        @Override
        public AvatarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_userinfo_guard_avatar, parent, false);
            return new AvatarHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AvatarHolder holder, int position) {
            final UserGuardInfo guard = guards.get(position);
            ImageLoader.getInstance().displayImage(StringUtils.emptyIfNull(guard.getAvatar()), holder.avatarView, DisplayOptions.circleHeaderOptions);
            // A new listener is set on each bind and captures this position's guard, so a recycled
            // view never opens the guard it showed before.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Anonymous guards ("1") keep their profile hidden.
                    if ("1".equals(guard.getAnonymity()) || StringUtils.isNullString(guard.getUserid())) {
                        // Guards without a user id are skipped too, since the detail screen is
                        // opened by that id alone.
                        return;
                    }
                    Intent intent = new Intent(v.getContext(), UserInfoDetailActivity.class);
                    // Uses the same "userid" extra that NearByUserFragment passes when it opens
                    // the detail screen.
                    intent.putExtra("userid", guard.getUserid());
                    v.getContext().startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return guards.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        UserinfoItemTitleView2 titleView;
        View dividerView;
        NestedBaseRecyclerView recyclerView;
        /**
         * Field initializers run in order, so guards exists before the adapter is built around it.
         */
        final List<UserGuardInfo> guards = new ArrayList<>();
        final GuardAvatarAdapter adapter = new GuardAvatarAdapter(guards);

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.userinfoItemTitleView2);
            dividerView = itemView.findViewById(R.id.view_divider);
            recyclerView = itemView.findViewById(R.id.nestedBaseRecyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            // Horizontal orientation lays the avatars out in a single scrolling row.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }
}
