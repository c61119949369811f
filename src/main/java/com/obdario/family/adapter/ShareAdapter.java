/*
 * Shows a list of share targets. Each row's icon is chosen from the ShareEntity's type string, and
 * its name label is cleared. Rows are recycled through a holder kept in the view's tag, and a null
 * list is treated as empty.
 */
package com.obdario.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.ms.rensavio.R;

import java.util.List;

public class ShareAdapter extends BaseAdapter {

    private List<ShareEntity> shares;
    private Context               context;

    public ShareAdapter(Context context, List<ShareEntity> shares) {
        this.context = context;
        this.shares = shares;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view shows nothing instead of failing.
        return shares == null ? 0 : shares.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null. A position outside a non-null list still throws.
        return shares == null ? null : shares.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareViewHolder holder;
        // A new row is inflated only when nothing is recycled. Later binds read the cached views
        // from the tag.
        if (convertView == null) {
            holder = new ShareViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_family_share, null);
            holder.shareIcon = (ImageView) convertView.findViewById(R.id.iv_share);
            holder.shareName = (TextView) convertView.findViewById(R.id.tv_share_name);
            convertView.setTag(holder);
        } else {
            holder = (ShareViewHolder) convertView.getTag();
        }
        // A null entity skips binding, and the recycled row keeps its old icon.
        ShareEntity entity = shares.get(position);
        if (entity != null) {
            // The switch is on a String, so a null type throws NullPointerException. A type that
            // matches no case leaves the icon and name as the recycled row had them.
            switch (entity.getType()) {
                case "weixin":
                    // The icon is set as the view's background, not its image content. Each case
                    // then empties the name label.
                    holder.shareIcon.setBackgroundResource(R.drawable.ms_dynamic_share_wechat);
                    holder.shareName.setText("");
                    break;
                case "weixin_moments":
                    holder.shareIcon.setBackgroundResource(R.drawable.ms_dynamic_share_pyq);
                    holder.shareName.setText("");
                    break;
                case "qq":
                    holder.shareIcon.setBackgroundResource(R.drawable.ms_dynamic_share_qq);
                    holder.shareName.setText("");
                    break;
                case "qzone":
                    holder.shareIcon.setBackgroundResource(R.drawable.ms_dynamic_share_qqzone);
                    holder.shareName.setText("");
                    break;
                case "sina_weibo":
                    holder.shareIcon.setBackgroundResource(R.drawable.ms_dynamic_share_weibo);
                    holder.shareName.setText("");
                    break;
                case "obdario_friend":
                    holder.shareIcon.setBackgroundResource(R.drawable.ms_family_friend_icon);
                    holder.shareName.setText("");
                    break;
                case "obdario_square":
                    holder.shareIcon.setBackgroundResource(R.drawable.ms_family_square_icon);
                    holder.shareName.setText("");
                    break;
            }
        }
        return convertView;
    }

    /**
     * Caches a share row's icon and name views in the row's tag.
     */
    class ShareViewHolder {
        ImageView shareIcon;
        TextView shareName;
    }
}
