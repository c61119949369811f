/*
 * Lists schools and colors the part of each name that matches the field value of its
 * UniversityBean. The bean is stored on the row's ConstraintLayout at bind time, and onClick
 * passes it to onItemClickListener when that row is clicked. The click handler is set once per
 * holder in the ViewHolder constructor.
 */
package com.obdario.view.model.binder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.ms.rensavio.R;

/**
 * 学校列表
 */

public class UniversityBinder extends ItemClickBinder<UniversityBean, UniversityBinder.ViewHolder> implements View.OnClickListener {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_university, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UniversityBean universityBean) {
        holder.itemLayout.setTag(universityBean);
        ForegroundColorSpan span = new ForegroundColorSpan(ApplicationBase.instance.getResources().getColor(R.color.common_c_3478f6));
        // When isNullString reports the name or the field, the name is shown plain, with a null
        // name shown as an empty string.
        if (StringUtils.isNullString(universityBean.getName()) || StringUtils.isNullString(universityBean.getField())){
            holder.nameText.setText(StringUtils.emptyIfNull(universityBean.getName()));
        } else {
            // Only the first match is colored. For example, name "North University" with field
            // "Univ" gives index 6, so characters 6 to 9 get the span, since the end index 10 is
            // exclusive.
            int index = universityBean.getName().indexOf(universityBean.getField());
            if (index >= 0) {
                SpannableString spannableString = new SpannableString((universityBean.getName()));//改变颜色
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the match
                // uncolored.
                spannableString.setSpan(span, index,index+universityBean.getField().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.nameText.setText(spannableString);
            } else {
                holder.nameText.setText(universityBean.getName());
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Checked by id because the binder itself is the click listener; the tag is cast to
        // UniversityBean, matching what onBindViewHolder stores.
        if (v.getId() == R.id.constraintLayout) {
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(v,(UniversityBean) v.getTag());
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView nameText;
        ConstraintLayout itemLayout;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_university);
            itemLayout = itemView.findViewById(R.id.constraintLayout);
            itemLayout.setOnClickListener(UniversityBinder.this);
        }
    }
}
