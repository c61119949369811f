/*
 * Comment dialog with a transparent background, sized to the screen width less 60 dip and as tall
 * as its content. The layout is inflated in the constructor but installed and wired in onCreate,
 * which runs when the dialog is first shown; the dialog is the click listener for each wired view.
 * Taps on the close icon, root, comment and complaints views are forwarded to an ItemClickBinder
 * item listener with a null item, while taps on the icon and content area stop there; the dialog
 * does not dismiss itself.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;

@SuppressLint("NewApi")
public class CommentDialog extends BaseDialog {

    private TextView commentView;
    private ImageView iconView;
    private ImageView closeView;
    private TextView complaintsView;

    private ConstraintLayout contentLayout;
    private ConstraintLayout rootLayout;

    private ItemClickBinder.OnItemClickListener itemClickListener;

    private View contentView4;

    public CommentDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated without a parent, so its size comes only from the LayoutParams given in
        // onCreate.
        contentView4 = LayoutInflater.from(context).inflate(R.layout.common_comment_dialog, null);
    }

    /**
     * Overloads the DialogListener setter of the base class rather than replacing it; only this
     * listener receives the clicks handled below.
     */
    public void setListener(ItemClickBinder.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * For example, a 1080 px wide screen at density 3 gives 1080 minus 180, or 900 px.
     */
    int getContentWidth() {
        return getScreenWidth() - dipToPx(60);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // clicks on the icon and the content area are ignored
        if (v.getId() != R.id.cl_content && v.getId() != R.id.iv_icon) {
            // The listener gets the tapped view and a null item, so it must tell the views apart
            // by id.
            if (itemClickListener != null) {
                itemClickListener.OnItemClick(v, null);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the lookups below, since findViewById searches the
        // views installed in the dialog's window.
        super.setContentView(contentView4, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        iconView = findViewById(R.id.iv_icon);
        iconView.setOnClickListener(this);

        closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        contentLayout = findViewById(R.id.cl_content);
        // Being clickable, the content area consumes its own taps, so they do not reach the root
        // layout's listener; onClick then ignores them.
        contentLayout.setOnClickListener(this);

        rootLayout = findViewById(R.id.cl_root);
        rootLayout.setOnClickListener(this);

        TextView titleView = findViewById(R.id.tv_title);

        commentView = findViewById(R.id.tv_comment);
        commentView.setOnClickListener(this);

        complaintsView = findViewById(R.id.tv_complaints);
        complaintsView.setOnClickListener(this);
    }
}
