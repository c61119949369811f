/*
 * Binds a person row in the add-person search results, showing avatar, remark and nickname with
 * the search keyword coloured, and opens the user's detail page on tap. onBindViewHolder picks
 * which name goes in the main line and whether a second nickname line shows; bindNameViews and
 * highlightKeyword fill the text.
 */
package com.obdario.chat.model.binder;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.chat.model.bean.SearchItemInfoBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.broadcast.DisplayOptions;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 添加人显示的条目
 */
public class SearchItemInfoBinder extends ItemViewBinder<SearchItemInfoBean, SearchItemInfoBinder.ViewHolder> implements View.OnClickListener {

    public SearchItemInfoBinder() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_search_info:
                // A null tag opens nothing.
                SearchItemInfoBean bean = (SearchItemInfoBean) v.getTag();
                if (bean != null) {
                    Intent intent = new Intent(v.getContext(), UserInfoDetailActivity.class);
                    intent.putExtra("userid", bean.getUserid());
                    v.getContext().startActivity(intent);
                }
                break;
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_search_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchItemInfoBean item) {
        // Null or empty avatars are passed as "" so the loader gets a non-null URL.
        ImageLoader.getInstance().displayImage(TextUtils.isEmpty(item.getAvatar()) ? "" : item.getAvatar(),
                holder.avatarView, DisplayOptions.roundedHeaderOptions7dp);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(ApplicationBase.instance.getResources().getColor(R.color.blue1));
        // The cases: no remark gives the nickname alone; a remark with no nickname gives the
        // remark alone; both present, where only the nickname holds the keyword, gives the remark
        // plus a highlighted nickname line; any other case gives the remark alone.
        if (TextUtils.isEmpty(item.getRemark())) { //没有备注的情况直接显示昵称
            bindNameViews(holder, item, redSpan, holder.nicknameTagText, View.GONE, holder.nicknameText, item.getNickname());
        } else { //有备注的情况
            if (TextUtils.isEmpty(item.getNickname())) { //没有昵称的情况
                // The two views are passed in swapped order, but both get GONE, so the result
                // matches the other one-line cases.
                bindNameViews(holder, item, redSpan, holder.nicknameText, View.GONE, holder.nicknameTagText, item.getRemark());
            } else {
                if (item.getRemark().contains(item.getSearchField())) { //备注中包含搜索条件， 只显示一行备注的条目
                    bindNameViews(holder, item, redSpan, holder.nicknameTagText, View.GONE, holder.nicknameText, item.getRemark());
                } else if (item.getNickname().contains(item.getSearchField())){ //昵称中包含搜索条件从上往下显示备注（没有改色） / 昵称（改色）两行展示数据
                    bindNameViews(holder, item, redSpan, holder.nicknameTagText, View.VISIBLE, holder.nicknameText, item.getRemark());
                    //对昵称 搜索条件关键词高亮
                    highlightKeyword(item, redSpan, item.getNickname(), holder.nicknameText);
                } else { //备注和昵称都不包含搜索条件
                    bindNameViews(holder, item, redSpan, holder.nicknameTagText, View.GONE, holder.nicknameText, item.getRemark());
                }
            }
        }

        holder.searchInfoLayout.setTag(item);
        holder.searchInfoLayout.setOnClickListener(this);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView remarkNicknameText, nicknameText, nicknameTagText;
        RelativeLayout searchInfoLayout;

        ViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            remarkNicknameText = itemView.findViewById(R.id.tv_remark_nickname);
            nicknameText = itemView.findViewById(R.id.tv_nickanme);
            nicknameTagText = itemView.findViewById(R.id.tv_nickanme_tag);
            searchInfoLayout = itemView.findViewById(R.id.rel_search_info);
        }
    }

    /**
     * Both secondary views get the same visibility, and the main line remarkNicknameText always
     * gets remarkStr with its keyword coloured.
     */
    private void bindNameViews(@NonNull ViewHolder holder, @NonNull SearchItemInfoBean item, ForegroundColorSpan redSpan,
                               TextView remark, int visibility, TextView visitor, String remarkStr) {
        remark.setVisibility(visibility);
        visitor.setVisibility(visibility);
        highlightKeyword(item, redSpan, remarkStr, holder.remarkNicknameText);
    }

    //关键字 搜索条件变色
    private void highlightKeyword(@NonNull SearchItemInfoBean item, ForegroundColorSpan redSpan, String str, TextView textView){
        // Only the first match is coloured. For example, str "Alice" with field "li" gives index 1
        // and a span over 1..3. An empty str leaves the view's text unchanged.
        if (!TextUtils.isEmpty(str)) {
            int index = str.indexOf(item.getSearchField());
            if (index >= 0) {
                AppLogs.log(5, "Devon", "remark==" + str + " index==" + index + " field==" + item.getSearchField());
                SpannableString strSpan = new SpannableString(str);
                strSpan.setSpan(redSpan, index, index + item.getSearchField().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(strSpan);
            } else {
                textView.setText(str);
            }
        }
    }
}
