package com.rensavio.obdario.history.ui.adapter

import android.view.View
import android.widget.ImageView
import com.rensavio.android.sdk.image.RensaVioImageLoader
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.history.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 图片列表
 */
class ImageListAdapter(layoutResId: Int, data: List<PhotoBean>) : BaseQuickAdapter<PhotoBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Use `helper` to setup the data for each position of view.
     *
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    override fun convert(helper: BaseViewHolder, item: PhotoBean) {
        val imageView = helper.getView<ImageView>(R.id.imageView)
        val imageDel = helper.getView<ImageView>(R.id.imageDel)
        // The add tile shows a drawable resource. INVISIBLE hides its delete icon but keeps the
        // icon's space in the layout.
        if (item.isAdd) {
            imageView.setImageResource(item.resId)
            imageDel.visibility = View.INVISIBLE
        } else {
            imageDel.visibility = View.VISIBLE
            RensaVioImageLoader.getInstance().display(item.localPath, imageView)
        }
        // The listener is registered for every row. Delete clicks go to the adapter's child-click
        // listener with the row position.
        helper.addOnClickListener(R.id.imageDel)
    }
}
