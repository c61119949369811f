/*
 * Binds a recharge product to a card. It fills the HTML title, price, price tag and subtitle with
 * font sizes from the product, plus an optional coin icon and static tag image. The
 * default-selected product also gets a selected background, a check mark and a looping Lottie tag.
 * Each bind first resets the views it may change, since holders are recycled between products. The
 * binder itself handles card clicks: bind stores the product in the card's tag, and onClick reads
 * it back and forwards it to the item click listener from ItemBinder.
 */
package com.obdario.more.adapter.binder;

import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.obdario.commonlibrary.utils.LottieUtils;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.lottie.LottieImageView;
import com.obdario.R;
import com.obdario.common.entity.ProductListDataBean;
import com.obdario.common.util.NumberUtils;
import com.obdario.control.init.ApplicationBase;

public class RechargeCoinsBinder extends ItemBinder<ProductListDataBean, RechargeCoinsBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Matches one markup tag: a '<', then any characters other than '>', then the closing '>'.
     */
    public static final String HTML_TAG_PATTERN = "<[^>]+>";
    @Override
    protected void onBindViewHolder(ViewHolder holder, ProductListDataBean productListBean) {
        // onClick reads the product back from this tag.
        holder.container.setTag(productListBean);
        // Resets recycled holders: the icons, the static tag image and the Lottie view are cleared
        // here and shown again below only when this product has them.
        holder.coinIcon.setVisibility(View.GONE);
        holder.selectedIcon.setVisibility(View.GONE);
        holder.coinText.setText(Html.fromHtml(StringUtils.emptyIfNull(productListBean.getList_title())));
        holder.priceText.setText(Html.fromHtml(StringUtils.emptyIfNull(productListBean.getPrice_text())));
        holder.moneyLabel.setText(Html.fromHtml(StringUtils.emptyIfNull(productListBean.getPrice_text_tag())));
        holder.subtitleText.setText(Html.fromHtml(StringUtils.emptyIfNull(productListBean.getSubtitle())));
        holder.staticTagIcon.setImageResource(0);
        holder.dynamicTagView.setVisibility(View.GONE);
        holder.dynamicTagView.setRepeatCount(0);
        // Sizes arrive as strings. A positive value is applied in dp and anything else takes the
        // fallback below, so "18" gives 18 dp and "0" gives the default.
        int listTitleSize = NumberUtils.toInt(productListBean.getList_title_font_size());
        int priceSize = NumberUtils.toInt(productListBean.getPrice_text_font_size());
        int descSize = NumberUtils.toInt(productListBean.getSubtitle_font_size());
        int moneyLabelSize = NumberUtils.toInt(productListBean.getPrice_text_tag_font_size());
        if (listTitleSize > 0) {
            holder.coinText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, listTitleSize);
        } else {
            // The single-argument setTextSize uses sp, so the title falls back to 21 sp.
            holder.coinText.setTextSize(21);
        }
        if ("1".equals(productListBean.getList_title_font_bold())) {
            holder.coinText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.coinText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (priceSize > 0) {
            holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, priceSize);
        } else {
            // Unlike the title, a non-positive size here sets the text size to 0.
            holder.priceText.setTextSize(0);
        }
        if (descSize > 0) {
            holder.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, descSize);
        } else {
            holder.subtitleText.setTextSize(0);
        }
        if (moneyLabelSize > 0) {
            holder.moneyLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, moneyLabelSize);
        } else {
            holder.moneyLabel.setTextSize(0);
        }
        // The icon shows only for a non-empty URL and loads with placeholder 0. The static tag
        // loads the same way, but its view is never hidden, only cleared above.
        if(!StringUtils.isEmpty(productListBean.getIcon())){
            holder.coinIcon.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImageWithPlaceholder(holder.itemView.getContext(), (Object)StringUtils.emptyIfNull(productListBean.getIcon()), holder.coinIcon,0);
        }
        if(!StringUtils.isEmpty(productListBean.getStatic_tag())){
            ImageLoader2.getInstance().loadImageWithPlaceholder(holder.itemView.getContext(), (Object)StringUtils.emptyIfNull(productListBean.getStatic_tag()), holder.staticTagIcon,0);
        }
        // Only a product whose default_selected is "1" gets the selected look. The dynamic tag
        // plays, looping, only here and only for a URL that LottieUtils accepts as Lottie.
        if ("1".equals(productListBean.getDefault_selected())) {
            //默认选中
            if (!StringUtils.isEmpty(productListBean.getDynamic_tag())) {
                if(LottieUtils.isLottieUrl(productListBean.getDynamic_tag())){
                    holder.dynamicTagView.setVisibility(View.VISIBLE);
                    holder.dynamicTagView.setRepeatCount(Animation.INFINITE);
                    holder.dynamicTagView.setAnimationFromUrl(StringUtils.emptyIfNull(productListBean.getDynamic_tag()));
                    holder.dynamicTagView.playAnimation();
                }
            }
            String text = StringUtils.emptyIfNull(productListBean.getList_title());
            // The selected title drops its markup, so "<b>100</b> coins" becomes "100 coins" and
            // shows as plain text in the selected colour.
            String coinText = text.replaceAll(HTML_TAG_PATTERN,"");
            holder.coinText.setText(StringUtils.emptyIfNull(coinText));
            holder.coinText.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_text));
            holder.container.setBackgroundResource(R.drawable.shape_recharge_corner_selcted_bg);
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.coinText.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_333333));
            holder.container.setBackgroundResource(R.drawable.shape_recharge_corner_bg);
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_recharge_coins, parent, false);
        return new ViewHolder(view);
    }

    /**
     * An inner, non-static class, so its constructor can register the enclosing binder as the
     * click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coinIcon;
        ImageView selectedIcon;
        ImageView staticTagIcon;
        ConstraintLayout container;
        TextView coinText;
        TextView priceText;
        TextView moneyLabel;
        TextView subtitleText;
        LottieImageView dynamicTagView;
        ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cl_recharge);
            // Set once per holder; which product a click refers to comes from the tag set at bind
            // time.
            container.setOnClickListener(RechargeCoinsBinder.this);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            coinIcon = itemView.findViewById(com.ms.rensavio.R.id.iv_coin);
            staticTagIcon = itemView.findViewById(R.id.iv_label_static);
            dynamicTagView = itemView.findViewById(R.id.iv_label_dynamic);
            moneyLabel = itemView.findViewById(R.id.tv_money);
            priceText = itemView.findViewById(R.id.tv_money_value);
            coinText = itemView.findViewById(R.id.tv_coin);
            subtitleText = itemView.findViewById(com.rensavio.im.R.id.tv_desc);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the card id is handled. onItemClickListener is inherited from ItemBinder, and a
        // click is dropped when it or the tag is null.
        switch (v.getId()) {
            case R.id.cl_recharge:
                ProductListDataBean data = (ProductListDataBean) v.getTag();
                if (onItemClickListener != null && data != null) {
                    onItemClickListener.OnItemClick(v, data);
                }
                break;
        }
    }
}
