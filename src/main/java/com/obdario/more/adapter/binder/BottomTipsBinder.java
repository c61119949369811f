/*
 * Binds a tips entry to a single text view. The text is rendered through one FaceGifHelper,
 * created with GIFs turned off and prepared once per binder, then shared by all rows.
 */
package com.obdario.more.adapter.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.more.entity.TipsContentBean;

public class BottomTipsBinder extends ItemBinder<TipsContentBean, BottomTipsBinder.ViewHolder> {

    private FaceGifHelper faceGifHelper ;

    /**
     * GIFs are turned off before prepare(), and both run once here before any row is bound.
     */
    public BottomTipsBinder(Context context) {
        faceGifHelper = new FaceGifHelper(context);
        faceGifHelper.setGifEnabled(false);
        faceGifHelper.prepare();
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TipsContentBean contentBean) {
        // Null tips become an empty string before rendering, so showFaceText always receives a
        // non-null text.
        String tips = StringUtils.emptyIfNull(contentBean.getTips_content());
        faceGifHelper.showFaceText(null, holder.tipsContent, tips,null, null, true);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_recharge_bottom_tips, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tipsContent;

        ViewHolder(View itemView) {
            super(itemView);
            tipsContent = itemView.findViewById(R.id.tv_tips_content);
        }
    }

}
