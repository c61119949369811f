/*
 * Renders one text-only tips row from a small bean that holds a single string.
 */
package com.obdario.me.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.obdario.common.util.StringUtils;
import com.ms.rensavio.R;

import java.io.Serializable;

public class AuthenticationCenterTipsBinder extends ItemClickBinder<AuthenticationCenterTipsBinder.AuthenticationCenterTipsBean, AuthenticationCenterTipsBinder.ViewHolder>
        implements View.OnClickListener {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.item_authentication_center_tips, viewGroup, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AuthenticationCenterTipsBean bean) {
        // A null tips value is passed through emptyIfNull before it reaches setText.
        holder.tipsText.setText(StringUtils.emptyIfNull(bean.getTips()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tipsText;

        ViewHolder(View itemView) {
            super(itemView);

            ConstraintLayout rootLayout = itemView.findViewById(R.id.cl_root);
            tipsText = itemView.findViewById(R.id.tv_tips);
        }
    }

    /**
     * A mutable holder for the tips text; it implements Serializable, so instances can be written
     * with Java serialization.
     */
    public static class AuthenticationCenterTipsBean implements Serializable {

        private String tips;

        public AuthenticationCenterTipsBean(String tips) {
            this.tips = tips;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
