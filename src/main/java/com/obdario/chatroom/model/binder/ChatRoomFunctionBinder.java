/*
 * Displays clickable function entries, each an icon plus a title, as RecyclerView rows through the
 * MultiType item binder. onCreateViewHolder inflates a row and caches its three views in a
 * ViewHolder. onBindViewHolder fills the row and stores the bound FunctionItem as the root view's
 * tag. The binder itself is the click listener for every row, so onClick reads the item back from
 * the tag and passes it to the OnFunctionClickListener. The listener field is read at click time,
 * so setListener works whether it is called before or after rows are bound.
 */
package com.obdario.chatroom.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ms.rensavio.R;

import me.drakeet.multitype.ItemViewBinder;

public class ChatRoomFunctionBinder extends ItemViewBinder<ChatRoomFunctionBinder.FunctionItem, ChatRoomFunctionBinder.ViewHolder>
        implements View.OnClickListener {
    private OnFunctionClickListener listener;

    @Override
    protected void onBindViewHolder(@NonNull ChatRoomFunctionBinder.ViewHolder holder, @NonNull FunctionItem item) {
        // Every row shares this one listener instance.
        holder.rootLayout.setOnClickListener(this);
        // The tag is reset on each bind, so a recycled row reports the item it shows now, not the
        // one it was first bound to.
        holder.rootLayout.setTag(item);
        holder.logoView.setImageResource(item.getImageRes());
        holder.titleView.setText(item.getTitleRes());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only views with the rel_function id get past this case, and only root layouts are
            // registered, so any other id is ignored.
            case R.id.rel_function:
                FunctionItem item = (FunctionItem) v.getTag();
                // A click that comes before setListener is dropped without error.
                if (null != listener) {
                    listener.onChatRoomFunctionClick(item);
                }
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    protected ChatRoomFunctionBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing parent
        // still gives the layout params from the row's XML.
        View view = inflater.inflate(R.layout.item_chatroom_function, parent, false);
        return new ViewHolder(view);
    }

    public void setListener(OnFunctionClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private ImageView logoView;
        private TextView titleView;

        ViewHolder(View view) {
            super(view);
            // The views are looked up once per holder and then reused on every bind of a recycled
            // row.
            rootLayout = (RelativeLayout)view.findViewById(R.id.rel_function);
            logoView = (ImageView)view.findViewById(R.id.iv_logo);
            titleView = (TextView)view.findViewById(R.id.tv_title);
        }
    }

    public interface OnFunctionClickListener {
        void onChatRoomFunctionClick(FunctionItem functionItem);
    }

    /**
     * Holds Android resource ids, a drawable and a string, not the loaded image or text.
     */
    public static class FunctionItem {

        private int imageRes;
        private int titleRes;

        public FunctionItem(int imageRes, int titleRes) {
            this.imageRes = imageRes;
            this.titleRes = titleRes;
        }

        public int getImageRes() {
            return imageRes;
        }

        public int getTitleRes() {
            return titleRes;
        }
    }
}
