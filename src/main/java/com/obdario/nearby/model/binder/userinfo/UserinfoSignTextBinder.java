/*
 * Binds the personal-signature row of a user-detail list and opens a signature editor when the
 * viewer taps their own row. onBindViewHolder shows the signature, or a grey placeholder prompt
 * when it is null or empty. The click listener and enter arrow are enabled only when the bean's
 * userid belongs to the viewer. onClick reads the bean back from the row's tag and starts
 * setInternalActivity for a result through the hosting UserInfoDetailActivity.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.view.setInternalActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView;
import com.ms.rensavio.R;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 用户详情个性签名条目
 */
public class UserinfoSignTextBinder extends ItemViewBinder<UserinfoSignTextBinder.SignTextBean, UserinfoSignTextBinder.ViewHolder> implements View.OnClickListener {
    /**
     * Create a ViewHolder for a type.
     *
     * @param layoutInflater <p>The {@link LayoutInflater} object that can be used to inflate
     *                                 any views in the layout.
     * @param parent <p>Optional view to be the parent of the generated hierarchy.
     * @return a new ViewHolder that holds a View with the item view type.
     */
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.item_userinfo_signtext, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Bind the entity to the holder's views.
     *
     * @param holder     holds the view for us
     * @param signTextBean the entity of current item
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SignTextBean signTextBean) {
        // The bean is stored as the tag so onClick can read the current signature without holding
        // a reference to the holder.
        holder.middleLayout.setTag(signTextBean);
        holder.title.setData(StringUtils.emptyIfNull(signTextBean.getTitle()));

        // TextUtils.isEmpty treats both null and "" as empty, so either one gets the placeholder
        // prompt in grey.
        if (!TextUtils.isEmpty(signTextBean.getSigntext())){
            holder.signText.setText(StringUtils.emptyIfNull(signTextBean.getSigntext()));
            holder.signText.setTextColor( ApplicationBase.instance.getResources().getColor(R.color.common_c_262626));

        }else {
            holder.signText.setText( "编辑个性签名，说一说你心理的话。");
            holder.signText.setTextColor( ApplicationBase.instance.getResources().getColor(R.color.gray_4));
        }

        // The listener is set or cleared on every bind because holders are recycled between one's
        // own and other users' profiles. Leaving a stale listener would let another user's row
        // open the editor.
        if (CommonUtils.isSelf(signTextBean.getUserid())) {// 自己的用户详情
            holder.enterIcon.setVisibility(View.VISIBLE);
            holder.middleLayout.setOnClickListener(this);
        } else {// 别人的用户详情
            holder.enterIcon.setVisibility(View.GONE);
            holder.middleLayout.setOnClickListener(null);
        }

        // The divider follows the bean's showBottomLine flag on each bind.
        int visibility = signTextBean.isShowBottomLine() ? View.VISIBLE : View.GONE;
        holder.divider.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rel_middle) {
            // The tag is always a SignTextBean set by onBindViewHolder; a null tag, or a host that
            // is not UserInfoDetailActivity, makes the tap do nothing.
            UserinfoSignTextBinder.SignTextBean signTextBean = (UserinfoSignTextBinder.SignTextBean) v.getTag();
            if (v.getContext() instanceof UserInfoDetailActivity && signTextBean != null) {
                Intent intent = new Intent(v.getContext(), setInternalActivity.class);
                // The current signature is passed as the "interest" extra, with null sent as "".
                // Request code 1001 identifies this edit when the result returns to the activity.
                intent.putExtra("interest", StringUtils.emptyIfNull(signTextBean.getSigntext()));
                ((UserInfoDetailActivity) v.getContext()).startIntentForResult(intent, 1001);
            }
        }
    }

    /**
     * Caches the row's views; the title uses the id userinfoItemTitleView2 from this row's own
     * layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        View divider;
        ImageView enterIcon;
        RelativeLayout middleLayout;
        UserinfoItemTitleView title;
        TextView signText;

        ViewHolder(View itemView) {
            super(itemView);

            middleLayout = (RelativeLayout) itemView.findViewById(R.id.rel_middle);
            divider = (View) itemView.findViewById(R.id.view_divider);
            enterIcon = (ImageView) itemView.findViewById(R.id.iv_enter_icon);
            title = (UserinfoItemTitleView) itemView.findViewById(R.id.userinfoItemTitleView2);
            signText = (TextView) itemView.findViewById(R.id.tv_signtext);
        }
    }

    /**
     * Row data for the signature row. userid decides whether the row is editable, and a null or
     * empty signtext shows the placeholder.
     */
    public static class SignTextBean extends UserinfoBase implements Serializable {
        public static final String SIGN_TEXT = "个性签名";


        private String signtext;
        private String userid;

        public String getSigntext() {
            return signtext;
        }

        public void setSigntext(String signtext) {
            this.signtext = signtext;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
