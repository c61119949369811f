/*
 * Shows alternative login options as icon-and-title items and connects the icons to an
 * OtherLoginView. Each bind hands the icon of a QQ, WeChat or Weibo item to the matching setter on
 * that view and makes it visible; items of any other type keep a hidden icon. Clicks on an icon go
 * to the OtherLoginListener with the clicked view, whose tag holds the bound OtherLoginBean.
 */
package com.obdario.view.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.obdario.view.custom.OtherLoginView;
import com.ms.rensavio.R;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 其他登陆方式
 */
public class OtherLoginBinder extends ItemViewBinder<OtherLoginBinder.OtherLoginBean, OtherLoginBinder.ViewHolder>
        implements View.OnClickListener {

    /**
     * Must be set with setLoginView before a QQ, WeChat or Weibo item binds, because
     * onBindViewHolder calls it without a null check.
     */
    private OtherLoginView loginView;

    private OtherLoginListener listener ;

    public void setLoginView(OtherLoginView loginView){
        this.loginView = loginView;
    }

    public void setListener(OtherLoginListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull OtherLoginBean item) {
        holder.titleView.setText(StringUtils.emptyIfNull(item.getTitle()));
        holder.iconView.setImageResource(item.getResId());
        // Hidden first so a recycled holder does not keep an icon shown for an earlier item; only
        // the three known types make it visible again.
        holder.iconView.setVisibility(View.GONE);
        holder.iconView.setTag(item);
        // Example: an item built as new OtherLoginBean(OtherLoginBean.TYPE_QQ, res, title) lands
        // in the TYPE_QQ case, and its ImageView becomes the view's QQ button. Type 0 from the
        // no-arg constructor falls to default.
        switch (item.getType()) {
            case OtherLoginBean.TYPE_WEIBO:
                holder.iconView.setVisibility(View.VISIBLE);
                loginView.setLoginbutton_weibo(holder.iconView);
                break;
            case OtherLoginBean.TYPE_QQ:
                holder.iconView.setVisibility(View.VISIBLE);
                loginView.setIvQQ(holder.iconView);
                break;
            case OtherLoginBean.TYPE_WECHAT:
                holder.iconView.setVisibility(View.VISIBLE);
                loginView.setIvWeChat(holder.iconView);
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_otherlogin, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onClick(View v) {
        // The icon view is passed on unchanged; the listener can call getTag() on it to get the
        // OtherLoginBean bound there.
        if(listener!=null)listener.OnOtherClick(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;//图标
        TextView titleView;//标题

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            LinearLayout llOtherLogin = itemView.findViewById(R.id.ll_otherlogin);
            iconView = itemView.findViewById(R.id.iv_icon);
            iconView.setOnClickListener(OtherLoginBinder.this);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
    public interface OtherLoginListener{
        void OnOtherClick(View view);
    }

    public static class OtherLoginBean implements Serializable {

        /**
         * Type codes matched by the switch in onBindViewHolder; any other value gets no visible
         * icon.
         */
        public static final int TYPE_QQ = 1;
        public static final int TYPE_WECHAT = 2;
        public static final int TYPE_WEIBO = 3;

        private int type;
        private int resId;
        private String title;

        public OtherLoginBean() {

        }

        public OtherLoginBean(int type, int resId, String title) {
            this.type = type;
            this.resId = resId;
            this.title = title;
        }

        public int getResId() {
            return resId;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
