/*
 * Renders each BaseInfoBean as a profile row: a name plus either a rounded avatar image or a text
 * value, with height, arrow and background chosen by the bean's type and by whether it is the
 * user's own. Avatars load through ImageLoadManager, and when that load fails the listener posts a
 * message to the shared MyHandler, which loads the bean's large avatar into the same ImageView.
 * Only rows whose bean reports isSelf get a click listener, and a click reads the bean back from
 * the view's tag and forwards it to the OnItemClickListener given to setOnItemClickListener.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.text.CommonUtils;
import com.rensavio.android.sdk.image.ImageLoadManager;
import com.rensavio.android.sdk.image.ImageLoadListener2;
import com.rensavio.android.sdk.log.Logger;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.BaseInfoBean;
import com.ms.rensavio.R;

import me.drakeet.multitype.ItemViewBinder;

public class BaseInfoBinder extends ItemViewBinder<BaseInfoBean, BaseInfoBinder.ViewHolder> implements View.OnClickListener {

    private OnItemClickListener mOnItemClickListener;
    /**
     * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
     * that creates the binder; one instance serves every row.
     */
    private MyHandler           mHandler = new MyHandler();

    public BaseInfoBinder() {
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_baseinfo, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Loads the avatar URL, or an empty string when it is null, with a 4dp rounding value and the
     * default placeholder; on failure the large-avatar load is queued on mHandler instead of being
     * started inside the callback.
     */
    private void setAvatar(@NonNull BaseInfoBinder.ViewHolder holder, @NonNull BaseInfoBean item, Context context) {
        ImageLoadManager.getInstance().displayRounded(context, StringUtils.emptyIfNull(item.getAvatar()), holder.iv_image,
                AppUtils.dpToPx(ApplicationBase.instance, 4.0F), ImageLoadManager.defaultPlaceholder, false, new ImageLoadListener2() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view) {

                        Logger.debugWithTag("TAG", "imageUri_onLoadingFailed==" + imageUri);
                        // Packs the target ImageView and the large avatar URL into one message
                        // payload.
                        MyHandler.ObjBean obj = new MyHandler.ObjBean();
                        obj.setIv_image(holder.iv_image);
                        obj.setAvatar_large(item.getAvatar_large());
                        Message msg = new Message();
                        msg.what = MyHandler.SHOW_AVATAR_LARGE;
                        msg.obj = obj;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        CommonUtils.logInfoString("imageUri_onLoadingComplete==", imageUri, "TAG");
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
    }

    /**
     * The value is in dp and converted to pixels, and it sets only a minimum: avatar rows get a
     * 76dp floor, text rows 40dp, and content can still make a row taller.
     */
    private void setHeight(@NonNull BaseInfoBinder.ViewHolder holder, int height) {
        holder.rel_baseinfo.setMinimumHeight(AppUtils.dpToPx(ApplicationBase.instance, height));
    }

    @Override
    protected void onBindViewHolder(@NonNull BaseInfoBinder.ViewHolder holder, @NonNull BaseInfoBean item) {
        Context context = holder.itemView.getContext();
        holder.tv_name.setText(item.getName());

        if (!TextUtils.isEmpty(item.getAvatar())) { // 有值为头像
            // 设置高度
            setHeight(holder, 76);
            // Both views get an explicit visibility in each branch, because a recycled holder may
            // still carry the state of the other kind of row.
            holder.iv_image.setVisibility(View.VISIBLE);
            holder.tv_value.setVisibility(View.GONE);
            setAvatar(holder, item, context);
        } else {
            // 设置高度
            setHeight(holder, 40);
            holder.iv_image.setVisibility(View.GONE);
            holder.tv_value.setVisibility(View.VISIBLE);
            // With no value, the row shows a fixed placeholder in gray instead of black text.
            if (!TextUtils.isEmpty(item.getValue())) {
                holder.tv_value.setText(item.getValue());
                CommonUtils.setTextColor(context, R.color.black, holder.tv_value);
            } else {
                holder.tv_value.setText("未设置");
                CommonUtils.setTextColor(context, R.color.gray_4, holder.tv_value);
            }
        }

        // Types 2, 18, 19 and 23, and every row that is not the user's own, get no arrow and a
        // plain white background; type 3 does the same unless its edit flag is the string "1";
        // every other own row gets the arrow and the selector background.
        if (2 == item.getType() || 18 == item.getType() || 19 == item.getType() || 23 == item.getType() ||
                !item.isSelf()) {
            holder.iv_next.setVisibility(View.GONE);
            holder.rel_baseinfo.setBackgroundResource(R.color.white);
        } else if (3 == item.getType() && !"1".equals(item.getIs_edit_birthday())) {    // 生日
            holder.iv_next.setVisibility(View.GONE);
            holder.rel_baseinfo.setBackgroundResource(R.color.white);
        } else {
            holder.iv_next.setVisibility(View.VISIBLE);
            holder.rel_baseinfo.setBackgroundResource(R.drawable.more_item_selector);
        }

        // Clickability depends only on isSelf, apart from the arrow logic above, so an own row of
        // type 2 shows no arrow yet still takes clicks. The listener is cleared in the else branch
        // because a recycled holder may keep one from an own row.
        if (item.isSelf()) {
            holder.rel_baseinfo.setOnClickListener(this);
            // The bean travels in the tag so the one shared onClick can tell which row was tapped.
            holder.rel_baseinfo.setTag(item);
        } else {
            holder.rel_baseinfo.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        // A null tag or an unset listener drops the click without effect.
        switch (v.getId()) {
            case R.id.rel_baseinfo:
                BaseInfoBean item = (BaseInfoBean) v.getTag();
                if (item != null) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.OnItemClick(item);
                    }
                }
                break;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rel_baseinfo;

        TextView  tv_name;
        TextView  tv_value;
        ImageView iv_next;
        ImageView iv_image;

        ViewHolder(View root) {
            super(root);
            rel_baseinfo = root.findViewById(R.id.rel_baseinfo);
            tv_name = root.findViewById(R.id.tv_name);
            tv_value = root.findViewById(R.id.tv_value);
            iv_image = root.findViewById(R.id.iv_image);
            iv_next = root.findViewById(R.id.iv_next);
        }
    }

    /**
     * 加载大头像，小头像加载失败的情况。
     */
    private static class MyHandler extends Handler {

        public static final int SHOW_AVATAR_LARGE = 1;

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case SHOW_AVATAR_LARGE:
                    // Loads avatar_large, or an empty string when null, into the ImageView taken
                    // from the failed load, passing that view's Context and the same 4dp value;
                    // nothing here retries if this load fails too.
                    if (msg.obj instanceof ObjBean) {
                        ObjBean obj = (ObjBean) msg.obj;
                        ImageLoadManager.getInstance().display2(obj.getIv_image().getContext(),
                                StringUtils.emptyIfNull(obj.getAvatar_large()), obj.getIv_image(), AppUtils.dpToPx(ApplicationBase.instance, 4.0F));
                    }
                    break;
            }
        }

        public static class ObjBean {

            private String    avatar_large;
            private ImageView iv_image;

            public ObjBean() {
            }

            public String getAvatar_large() {
                return avatar_large;
            }

            public ImageView getIv_image() {
                return iv_image;
            }

            public void setAvatar_large(String avatar_large) {
                this.avatar_large = avatar_large;
            }

            public void setIv_image(ImageView iv_image) {
                this.iv_image = iv_image;
            }
        }
    }

    /**
     * Passing null turns off click forwarding, since onClick checks for it.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void OnItemClick(BaseInfoBean item);
    }
}
