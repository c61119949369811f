/*
 * Binds selectable progress-stage cards in a MultiType list and opens the publish screen when one
 * is tapped. Each bound card stores its bean in the view tag and uses this binder as its click
 * listener, so onClick reads the bean back from the tag. The binder remembers the last tapped
 * bean, clears the earlier one, redraws the whole adapter, then navigates with the init entity and
 * the chosen bean's status.
 */
package com.rensavio.obdario.history.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rensavio.android.sdk.app.SdkConfig
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.model.LoveHistoryInitEntity
import com.alibaba.android.arouter.launcher.ARouter
import me.drakeet.multitype.ItemViewBinder

class HappinessProgressBinder(private var initEntity: LoveHistoryInitEntity?) :
        ItemViewBinder<HappinessProgressBinder.HappinessProgressBean, HappinessProgressBinder.ViewHolder>(),
        View.OnClickListener {

    /**
     * Last tapped bean, shared across all cards this binder draws; only onClick changes it.
     */
    var selectedItem: HappinessProgressBean? = null
        private set

    override fun onClick(v: View) {
        if (v.id == R.id.rel_happiness) {
            val tag = v.tag as HappinessProgressBean
            // A different earlier pick is cleared first so at most one card shows as selected,
            // while tapping the same bean again leaves it to the toggle below.
            if(selectedItem != null && selectedItem != tag) {
                selectedItem!!.isSelected = false
            }

            selectedItem = tag
            // Toggling means a second tap on the same card deselects it, yet the navigation below
            // still runs and passes that bean's status.
            selectedItem!!.isSelected = !selectedItem!!.isSelected
            // A full refresh redraws both the old and the new card.
            adapter.notifyDataSetChanged()

            ARouter.getInstance().build("/love/LoveHistoryPublishActivity")
                    .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG",initEntity)
                    .withString("LOVE_HISTORY_KEY_LOVE_STORY_STATUS",selectedItem?.status)
                    .navigation()
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HappinessProgressBean) {
        // Selected cards get the highlighted drawable and white text, and other cards get a white
        // background and dark text.
        holder.itemView.rel_happiness.setBackgroundResource(if (item.isSelected) R.drawable.love_step2_shape_item_selected else R.color.white)
        holder.itemView.rel_happiness.tag = item
        holder.itemView.rel_happiness.setOnClickListener(this)

        holder.itemView.iv_pic.setImageResource(item.imageRes)
        holder.itemView.tv_title.text = item.title
        holder.itemView.tv_title.setTextColor(SdkConfig.appContext.resources.getColor(
                if (item.isSelected) R.color.white else R.color.common_c_333333))
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.love_item_happiness_progress, parent, false))
    }

    inner class ViewHolder constructor(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView)

    /**
     * The type argument becomes the displayed title, and status is the value handed to the publish
     * screen.
     */
    class HappinessProgressBean(var imageRes: Int, type: String, var isSelected: Boolean, var status: String) {
        var title: String = type
    }
}

// Views of layout love_item_happiness_progress, looked up by id (in place of the kotlinx.android.synthetic properties).
private val android.view.View.rel_happiness: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rel_happiness)
private val android.view.View.iv_pic: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_pic)
private val android.view.View.tv_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_title)
