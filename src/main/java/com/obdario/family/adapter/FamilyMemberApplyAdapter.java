/*
 * Lists FamilyMember applications in item_apply rows, each showing an avatar, nickname, reason and
 * either an action button or a status label. The mode passed to the constructor only changes the
 * wording: mode 1 uses agree, agreed and rejected, and any other mode uses accept, accepted and
 * ignored. Tapping the action button takes the member stored in the button's tag and reports it to
 * the EventCallback with event code 101. The adapter itself never changes a member's status.
 */
package com.obdario.family.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.text.CommonUtils;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.family.entity.FamilyMember;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class FamilyMemberApplyAdapter extends BaseAdapter {

    /**
     * Receives event 101 along with the tapped member. If it is null, taps are ignored.
     */
    private EventCallback callback;
    private DisplayImageOptions avatarOptions = null;
    /**
     * One shared listener serves every row. It tells rows apart only by the member that getView
     * stores in the button's tag.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id check means only the tv_ensure button can trigger the callback, even if the
            // listener is attached elsewhere.
            if (v.getId() == R.id.tv_ensure) {
                FamilyMember member = (FamilyMember) v.getTag();
                if (null != member && null != callback) {
                    callback.onEvent(101, member);
                }
            }
        }
    };
    private int mode;
    private Context context;
    private List<FamilyMember> members;

    public FamilyMemberApplyAdapter(Context context, List<FamilyMember> members, EventCallback callback, int mode) {
        this.context = context;
        this.members = members;
        DisplayImageOptions.Builder avatarBuilder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565);
        // Avatar corners use a 6dp radius converted to pixels for the screen density.
        RoundedBitmapDisplayer rbd = new RoundedBitmapDisplayer(AppUtils.dpToPx(context, 6F));
        avatarBuilder = CommonUtils.withRoundedDisplay(avatarBuilder,
                rbd, R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true);
        // Avatars are cached on disk and decoded to the exact size of the target view.
        avatarOptions = avatarBuilder.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();

        DisplayImageOptions.Builder displayBuilder = new DisplayImageOptions.Builder();
        displayBuilder = CommonUtils.withBitmapCache(displayBuilder, Bitmap.Config.RGB_565, true, true);
        displayBuilder.imageScaleType(ImageScaleType.EXACTLY)
                .build();
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list or a position past the end returns null instead of throwing.
        if (null == members || members.size() <= 0 || position >= members.size()) {
            return null;
        }
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApplyHolder holder;
        if (convertView == null) {
            holder = new ApplyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_apply, null);
            LinearLayout layoutApply = (LinearLayout) convertView.findViewById(R.id.layout_apply);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_apply_avatar);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_apply_desc);
            holder.name = (TextView) convertView.findViewById(R.id.tv_apply_name);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.ensureButton = (TextView) convertView.findViewById(R.id.tv_ensure);
            convertView.setTag(holder);
        } else {
            holder = (ApplyHolder) convertView.getTag();
        }
        // Each bind first hides both the button and the status label and re-attaches the listener.
        // A recycled row therefore never keeps visibility left over from the member shown in it
        // before. The status branches below then reveal at most one of the two.
        holder.ensureButton.setVisibility(View.GONE);
        holder.ensureButton.setOnClickListener(itemClickListener);
        holder.status.setVisibility(View.GONE);
        // A null entry skips all binding and leaves both controls hidden.
        FamilyMember member = members.get(position);
        if (null != member) {
            // The member is stored on the button here because the shared click listener reads it
            // back from the tag.
            holder.ensureButton.setTag(member);
            ImageLoader.getInstance().displayImage(CommonUtils.newBuilderOne("").append(member.getAvatar()).toString(), holder.avatar, avatarOptions);
            // emptyIfNull keeps a missing reason or nickname from appearing as text.
            holder.desc.setText(StringUtils.emptyIfNull(member.getReason()));
            holder.name.setText(StringUtils.emptyIfNull(member.getNickname()));
            // Status 0 shows the button, 1 and 2 show the label, and any other value leaves both
            // hidden. For example, status 0 in mode 1 shows the button "同意" (agree), while status
            // 2 in mode 2 shows the label "已忽略" (ignored).
            if (member.getStatus() == 0) {
                holder.ensureButton.setVisibility(View.VISIBLE);
                if (mode == 1) {
                    holder.ensureButton.setText("同意");
                } else {
                    holder.ensureButton.setText("接受");
                }
            } else if (1 == member.getStatus()) {
                holder.status.setVisibility(View.VISIBLE);
                if (mode == 1) {
                    holder.status.setText("已同意");
                } else {
                    holder.status.setText("已接受");
                }
            } else if (2 == member.getStatus()) {
                holder.status.setVisibility(View.VISIBLE);
                if (mode == 1) {
                    holder.status.setText("已拒绝");
                } else {
                    holder.status.setText("已忽略");
                }
            }
        }
        return convertView;
    }

    public void setFilter(String strCondition) {

    }

    public List<FamilyMember> getMembers() {
        return members;
    }

    /**
     * Caches a row's views so recycled rows are rebound without findViewById.
     */
    class ApplyHolder {
        ImageView avatar;
        TextView desc;
        TextView name;
        TextView status;
        TextView ensureButton;
    }

}
