/*
 * Opens the details screen for a tapped blog in the new dynamic list. It passes the entity, its
 * list position and the activity's sortOrder as extras.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdario.control.util.ToastHelper;
import com.obdario.dynamic.entity.BlogEntity;

class DynamicListNewItemClickListener implements AdapterView.OnItemClickListener {
    final DynamicListActivityNew activity;

    DynamicListNewItemClickListener(DynamicListActivityNew dynamicListActivityNew) {
        this.activity = dynamicListActivityNew;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        BlogEntity blogEntity = (BlogEntity) adapterView.getItemAtPosition(i);
        // Null entries and blogs whose isUploadSuccess is not 0 are not opened. Instead, a toast
        // says the post has not been published yet.
        if (blogEntity == null || blogEntity.isUploadSuccess != 0) {
            ToastHelper.getInstance().showToast(this.activity, "动态暂未发布成功");
            return;
        }
        Intent intent = new Intent(this.activity, Dynamic_Details_Activity.class);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(268435456);
        intent.putExtra("entity", blogEntity);
        intent.putExtra("position", i);
        intent.putExtra("type", this.activity.sortOrder);
        this.activity.startActivity(intent);
    }
}
