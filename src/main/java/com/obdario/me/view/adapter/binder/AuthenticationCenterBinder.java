/*
 * Binds an authentication-center entry to a list row. It inflates the row, hides every optional
 * view, then shows the title, an optional description, the icon, an optional action label and at
 * most one status view. The row's root layout stores the bean as its tag and sends clicks back to
 * this binder. The binder then passes the view and bean to the inherited item click listener.
 */
package com.obdario.me.view.adapter.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.obdario.common.util.StringUtils;
import com.obdario.me.asynctask.GetVerifyinfoAsyncTask;
import com.ms.rensavio.R;

public class AuthenticationCenterBinder extends ItemClickBinder<GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean, AuthenticationCenterBinder.ViewHolder> implements View.OnClickListener {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.item_authentication_center, viewGroup, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean bean) {
        // Rows are recycled, so all conditional views are hidden first; without this, a row last
        // bound with status "2" would keep its check icon when rebound with status "0".
        holder.goButton.setVisibility(View.GONE);
        holder.verifyingText.setVisibility(View.GONE);
        holder.unpassText.setVisibility(View.GONE);
        holder.authIcon.setVisibility(View.GONE);
        // onClick reads the bean back from this tag, so the tag must be set on every bind.
        holder.rootLayout.setTag(bean);
        holder.titleText.setText(StringUtils.emptyIfNull(bean.getTitle()));
        // The description view collapses when StringUtils.isNotNullString rejects the text, so no
        // blank line is left under the title.
        if(StringUtils.isNotNullString(bean.getDesc())){
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(StringUtils.emptyIfNull(bean.getDesc()));
        }else{
            holder.descText.setVisibility(View.GONE);
        }
        RensaVioImageLoader.getInstance().display(holder.itemView.getContext(), (Object) StringUtils.emptyIfNull(bean.getIcon()), holder.icon, RensaVioImageLoader.defaultPlaceholder);
        // The action label becomes visible only when its text is non-empty, and it stays visible
        // whatever the status is.
        if(!TextUtils.isEmpty(StringUtils.emptyIfNull(bean.getButton_desc()))){
            holder.goButton.setVisibility(View.VISIBLE);
            holder.goButton.setText(StringUtils.emptyIfNull(bean.getButton_desc()));
        }
        // Status "0" adds nothing. "1" shows button_after in the verifying text, "2" shows the
        // checked icon, and "3" shows button_after in the unpass text. Any other value, including
        // null, leaves all three hidden.
        if("0".equals(bean.getStatus())){
        }else if("1".equals(bean.getStatus())){
            holder.verifyingText.setVisibility(View.VISIBLE);
            holder.verifyingText.setText(StringUtils.emptyIfNull(bean.getButton_after()));
        }else if("2".equals(bean.getStatus())){
            holder.authIcon.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().display(holder.itemView.getContext(), (Object) StringUtils.emptyIfNull(bean.getIcon_checked()), holder.authIcon, RensaVioImageLoader.defaultPlaceholder);
        }else if("3".equals(bean.getStatus())){
            holder.unpassText.setVisibility(View.VISIBLE);
            holder.unpassText.setText(StringUtils.emptyIfNull(bean.getButton_after()));
        }

    }

    @Override
    public void onClick(View view) {
        // Only the root layout registers this listener, and the click is dropped when no item
        // listener is set; the cast relies on the tag set in onBindViewHolder.
        if (view.getId() == R.id.cl_root && onItemClickListener != null) {
            GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean bean = (GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean) view.getTag();
            onItemClickListener.OnItemClick(view, bean);
        }
    }

    /**
     * The class is non-static so its constructor can register the enclosing binder as the root
     * layout's click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout rootLayout;
        ImageView authIcon,icon;
        TextView goButton, verifyingText,unpassText, titleText,descText;

        ViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.cl_root);
            authIcon = itemView.findViewById(R.id.iv_auth);
            icon = itemView.findViewById(R.id.iv_icon);
            goButton = itemView.findViewById(R.id.tv_go);
            verifyingText = itemView.findViewById(R.id.tv_verifying);
            unpassText = itemView.findViewById(R.id.tv_unpass);
            titleText = itemView.findViewById(R.id.tv_title);
            descText = itemView.findViewById(R.id.tv_desc);
            rootLayout.setOnClickListener(AuthenticationCenterBinder.this);
        }
    }
}
