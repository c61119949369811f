/*
 * Binds one name/value row of the personal-information grid and handles taps and long presses on
 * it. Each bind resets the row's icon, underline, color and click state, then lets the entry's key
 * decide the look and behaviour. The avatar-verification and real-name rows show a status icon and
 * react to taps. Username rows copy their value on long press, and marriage_conditions rows open
 * base info. onClick and onLongClick read the entry back from the row's tag and dispatch by key,
 * inside a UserInfoDetailActivity.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import common.text.builder.helper.StringBuilderHelper;

import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.share2.NewFlagPrefs;
import com.obdario.live.streaming.activity.IdentificationActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.ms.rensavio.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * @Description:个人信息列表项layout设置
 */
public class UserinfoInformationListBinder extends ItemViewBinder<UserInfo.InformationBean, UserinfoInformationListBinder.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserInfo.InformationBean object) {
        // The entry is tagged on the row for onClick and onLongClick.
        holder.itemLayout.setTag(object);
        holder.typeLayout.setVisibility(View.VISIBLE);
        holder.nameView.setText(StringUtils.emptyIfNull(object.getName()));

        // Holders are recycled, so the icon, underline and text color return to defaults before
        // the key-specific branches change them.
        holder.iconView.setVisibility(View.GONE);
        holder.valueView.getPaint().setUnderlineText(false);
        holder.valueView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.common_c_262626));

        // A null listener does not clear clickability, so setClickable(false) follows to leave
        // plain rows inert.
        holder.itemLayout.setOnClickListener(null);
        holder.itemLayout.setClickable(false);

        // Avatar verification row: a value of "1" means verified and shows the ok icon; any other
        // value shows the not-verified icon and grey text.
        if (UserinfoInformationBinder.UserinfoInformationBean.KEY_AVATAR_VERIFY.equals(object.getKey())) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.itemLayout.setOnClickListener(this);
            holder.iconView.setImageResource("1".equals(object.getVal()) ? R.drawable.ms_yourself_certificate_ok : R.drawable.ms_yourself_certificate_no);
            if ("1".equals(object.getVal())) {
                holder.valueView.setText("已认证");
            } else {
                holder.valueView.setText("未认证");
                // Underlined only when the entry's userid, copied in by UserinfoInformationBean,
                // equals the logged-in user's id, marking the row as one the viewer can tap to
                // verify.
                if (UserConfig.getInstance().getUserId().equals(object.getUserid())) {
                    holder.valueView.getPaint().setUnderlineText(true);
                }
                holder.valueView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.common_c_808080));
            }
        } else if (UserinfoInformationBinder.UserinfoInformationBean.KEY_TRUENAMEVERIFY.equals(object.getKey())) {
            // The real-name row follows the same pattern as the avatar row, with its own icons and
            // texts.
            holder.iconView.setVisibility(View.VISIBLE);
            holder.itemLayout.setOnClickListener(this);
            holder.iconView.setImageResource("1".equals(object.getVal()) ? R.drawable.ms_yourself_realname_sp_ok : R.drawable.ms_yourself_realname_sp_no);
            if ("1".equals(object.getVal())) {
                holder.valueView.setText("已实名");
            } else {
                holder.valueView.setText("未实名");
                if (UserConfig.getInstance().getUserId().equals(object.getUserid())) {
                    holder.valueView.getPaint().setUnderlineText(true);
                }
                holder.valueView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.common_c_808080));
            }
        } else if (UserinfoInformationBinder.UserinfoInformationBean.KEY_USERNAME.equals(object.getKey())) {

            // Username rows get no click listener, only a long press that copies the value.
            holder.itemLayout.setOnLongClickListener(this);
            holder.valueView.setText(StringUtils.emptyIfNull(object.getVal()));
        } else if ("marriage_conditions".equals(object.getKey())) {

            holder.itemLayout.setOnClickListener(this);
            holder.valueView.setText(StringUtils.emptyIfNull(object.getVal()));
        } else {
            holder.valueView.setText(StringUtils.emptyIfNull(object.getVal()));
        }


    }

    @Override
    protected UserinfoInformationListBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_userinfo_information_list, parent, false);
        return new ViewHolder(root);
    }


    @Override
    public void onClick(View view) {
        // Only rows in a UserInfoDetailActivity with a loaded user react, and the entry's key
        // decides the action.
        if (view.getId() == R.id.rel_information_list && view.getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity mContextActivity = (UserInfoDetailActivity) view.getContext();
            if (mContextActivity.userInfo == null || StringUtils.isNullString(mContextActivity.userInfo.getUserid()))
                return;
            UserInfo.InformationBean object = (UserInfo.InformationBean) view.getTag();
            if (UserinfoInformationBinder.UserinfoInformationBean.KEY_AVATAR_VERIFY.equals(object.getKey())) {
                if (UserConfig.getInstance().getUserId().equals(mContextActivity.userInfo.getUserid())) {
                    // Uses the activity user's avatar_verify, not the row value. "1" does nothing,
                    // "3" shows a toast that the request awaits review, and "0" or any other value
                    // opens SetYourPhotoActivity.
                    if (!"1".equals(mContextActivity.userInfo.getAvatar_verify())) {
                        if ("0".equals(mContextActivity.userInfo.getAvatar_verify())) {
                            Intent intent2 = new Intent(view.getContext(), SetYourPhotoActivity.class);
                            mContextActivity.startActivity(intent2);
                        } else if ("3".equals(mContextActivity.userInfo.getAvatar_verify())) {
                            ToastUtil.showToast("你已经提交认证，请等待系统审核");
                        } else {
                            Intent intent2 = new Intent(view.getContext(), SetYourPhotoActivity.class);
                            mContextActivity.startActivity(intent2);
                        }
                    }
                }
                // Runs on every tap on this row, on any profile and in any verification state.
                new NewFlagPrefs().setPhotoAuth(true);
            } else if (UserinfoInformationBinder.UserinfoInformationBean.KEY_TRUENAMEVERIFY.equals(object.getKey())) {
                if (UserConfig.getInstance().getUserId().equals(mContextActivity.userInfo.getUserid())) {
                    // An unverified own profile starts IdentificationActivity in a new task, with
                    // "user" as the auth source. A verified one opens the ID-card info page
                    // through SchemeRouter as a web-view route.
                    if (!"1".equals(object.getVal())) {
                        Intent intent = new Intent(view.getContext(), IdentificationActivity.class);
                        intent.putExtra("KEY_AUTH_FROM", StringUtils.emptyIfNull("user"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContextActivity.startActivity(intent);
                    } else {
                        SchemeRouter.handleUrl(StringBuilderHelper.appendString(StringBuilderHelper.newBuilderOne("webview://http://user."), "/user_idcard_info.php"), view.getContext());
                    }

                }
            } else if ("marriage_conditions".equals(object.getKey())) {
                // Opens base info by the entry's name, not by the section title.
                mContextActivity.openUserBaseInfo(object.getName());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.rel_information_list) {
            UserInfo.InformationBean object = (UserInfo.InformationBean) v.getTag();
            if (UserinfoInformationBinder.UserinfoInformationBean.KEY_USERNAME.equals(object.getKey())) {
                AppUtils.copyToClipboardWithToast(ApplicationBase.instance, StringUtils.emptyIfNull(object.getVal()));
            }
        }
        // Always consumes the long press, whatever the key, so no click fires after it.
        return true;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        LinearLayout typeLayout;

        TextView nameView;
        TextView valueView;
        ImageView iconView;

        ViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rel_information_list);
            typeLayout = (LinearLayout) itemView.findViewById(R.id.ll_type_1);

            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            valueView = (TextView) itemView.findViewById(R.id.tv_value);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }
}
