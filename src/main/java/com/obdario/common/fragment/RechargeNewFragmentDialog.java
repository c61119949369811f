/*
 * Popup dialog fragment that renders a FirstChargePopupBean as a top image, a description, up to
 * two action buttons and a one-column list of content images. It also starts the pay-list marquee
 * task when its view is created. The bean and the outside-touch flag are read when the view and
 * the dialog are built, so their setters must run before the dialog is shown; the back-key flag is
 * checked on each key press. Every tap handler ends in dismiss, which notifies the dismiss
 * listener and has the host activity finish, hang up or quit matching according to its type.
 */
package com.obdario.common.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.image.SdkImageLoader;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.asynctask.PaylistLunboAsyncTask;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.model.bean.FirstChargePopupBean;
import com.obdario.common.util.AppUtils;
import com.obdario.common.view.decoration.ItemDecorationAlbumColumns;
import com.obdario.control.init.ApplicationBase;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;

import base.android.app.util.CollectionUtils;

public class RechargeNewFragmentDialog extends DialogFragment {
    
    
    /**
     * Read only in onCreateDialog, so changing it after the dialog has been created has no effect.
     */
    private boolean cancelableOnTouchOutside = true;
    /**
     * Source for all popup content. It must be set before onCreateView runs; otherwise only the
     * close button is wired.
     */
    private FirstChargePopupBean popupBean;
    
    private ImageView        topImageView;
    private ImageView        closeImageView;
    private TextView         actionLeftView;
    private TextView         actionRightView;
    private TextView         descView;
    private RecyclerView     recyclerView;
    private ImageDialogAdapter  imageAdapter;
    /**
     * Backing list for the image grid, filled from the bean's content entries in initView.
     */
    private List<String> imageUrls = new ArrayList<>();
    FrameLayout   marqueeLayout;// 充值成功，轮播公告条
    /**
     * Called with 0 from dismiss(), when set.
     */
    private BaseDialog.DialogListener dismissListener;
    
    /**
     * Binds the views, sets up the image grid and the close button, then fills the content from
     * popupBean. With a null bean it stops after wiring the close button, and the views keep their
     * layout defaults.
     */
    private void initView(View view) {
        marqueeLayout = view.findViewById(R.id.frameLayoutMarQuee);
        topImageView = view.findViewById(R.id.iv_top);
        closeImageView = view.findViewById(R.id.iv_close);
        actionLeftView = view.findViewById(R.id.tvActionLeft);
        actionRightView = view.findViewById(R.id.tvActionRight);
        descView = view.findViewById(R.id.textViewDesc);
        recyclerView = view.findViewById(R.id.recyclerView);
        imageAdapter = new ImageDialogAdapter(R.layout.item_image, imageUrls);
        // With 3 spans and every item spanning 3, each image fills a whole row, so the images
        // stack in a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 3;
            }
        });
        // 10 dp is converted to pixels through the application instance. The 3 passed here matches
        // the layout manager's span count.
        ItemDecorationAlbumColumns itemDecorationInviteRank2 = new ItemDecorationAlbumColumns(AppUtils.dpToPx(ApplicationBase.instance, 10.0F), 3);
        recyclerView.addItemDecoration(itemDecorationInviteRank2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(imageAdapter);
    

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
        if (popupBean == null) {
            return;
        }
        SdkImageLoader
                .getInstance()
                .display(SdkConfig.appContext, (Object) popupBean.getTop_img(), topImageView, SdkImageLoader.defaultPlaceholder);
       
        descView.setText(popupBean.getDesc());


        // Everything below, including the content images, depends on the button list being
        // non-empty.
        if (CollectionUtils.isNotEmpty(popupBean.getButton())) {
            actionLeftView.setVisibility(View.VISIBLE);
            // The first button entry supplies the left action's text and tag. Tapping it routes
            // the tag through SchemeRouter and then dismisses.
            actionLeftView.setText(popupBean.getButton().get(0).getText());
            actionLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeRouter.handleUrl(popupBean.getButton().get(0).getTag(), getActivity());
                    dismiss();
                }
            });
            // The right action appears only when a second button entry exists; otherwise it keeps
            // its layout visibility.
            if (popupBean.getButton().size() > 1) {
                actionRightView.setVisibility(View.VISIBLE);
                actionRightView.setText(popupBean.getButton().get(1).getText());
                actionRightView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeRouter.handleUrl(popupBean.getButton().get(1).getTag(), getActivity());
                        dismiss();
                    }
                });
            }
            // Content entries are appended as image URLs, and the adapter is then told to rebind.
            if (CollectionUtils.isNotEmpty(popupBean.getContentX())) {
                imageUrls.addAll(popupBean.getContentX());
                
            }
             
            imageAdapter.notifyDataSetChanged();
        }
        
        
    }
    
    
    
    /**
     * Closes the fragment first, then fires the dismiss listener with 0, then lets the host react
     * by its type: CommonDialogActivity and AudioChatActivity finish, RTCStreamingActivity hangs
     * up if a call is active, and both searching activities quit matching. Any other host is left
     * alone. With no attached activity, only the listener runs.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onAction(0);
        }
        // 通知宿主页面弹窗已关闭
        if (getActivity() != null) {
            if (getActivity() instanceof CommonDialogActivity) {
                getActivity().finish();
            } else if (getActivity() instanceof RTCStreamingActivity) {
                ((RTCStreamingActivity) getActivity()).hangUpIfCalling();
            } else if (getActivity() instanceof BoySearchingActivity) {
                ((BoySearchingActivity) getActivity()).quitMatch();
            } else if (getActivity() instanceof BoyVideoTalkSearchingActivity) {
                ((BoyVideoTalkSearchingActivity) getActivity()).quitMatch();
            } else if (getActivity() instanceof AudioChatActivity) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    /**
     * Builds a plain Dialog with the adDialog style. The outside-touch flag is applied once here,
     * while the back-key flag is checked inside the key listener on every event, so
     * setBackKeyEnabled still takes effect after the dialog exists.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.adDialog);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, both its down and up events, so back
                // cannot cancel the dialog while backKeyEnabled is false. Other keys fall through
                // to default handling.
                if(keyCode == KeyEvent.KEYCODE_BACK && !backKeyEnabled){
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ms_fragment_recharge_new_fragment_dialog, container, false);
        // The view is inflated and filled before the marquee task starts; the task's callback is
        // built around this fragment.
        initView(view);
        new PaylistLunboAsyncTask(new PayListCallback2(this)).executeTask();// 轮播公告。
        return view;
    }
    
    /**
     * Adapter for the content image URLs. Each item loads its image with a value of 8 dp converted
     * to pixels, and each tap ends the dialog.
     */
    public class ImageDialogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public ImageDialogAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }
    
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView imageView = helper.getView(R.id.imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap routes the second button's tag when one exists. With a single button
                    // the tap only dismisses.
                    if (popupBean.getButton().size() > 1) {
                        SchemeRouter.handleUrl(popupBean.getButton().get(1).getTag(), getActivity());
                    }
                    dismiss();
                    
                }
            });

            SdkImageLoader.getInstance().display2(getActivity(), item, imageView,
                    CollectionUtils.dpToPx(SdkConfig.appContext, 8));

        }
    }
    
    /**
     * Must be called before the view is created, because initView reads the bean only once.
     */
    public void setPopupBean(FirstChargePopupBean popupBean) {
        this.popupBean = popupBean;
    }
    
    /**
     * Read by the dialog's key listener on every key event. The default true lets back cancel
     * normally.
     */
    private boolean backKeyEnabled = true;
    public void setBackKeyEnabled(boolean backKeyEnabled) {
        this.backKeyEnabled = backKeyEnabled;
    }
    /**
     * Takes effect only if called before onCreateDialog builds the dialog.
     */
    public void setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
    }
    
    public void setDismissListener(BaseDialog.DialogListener dismissListener) {
        this.dismissListener = dismissListener;
    }


    /**
     * An exception thrown by show is caught and dropped, and 0 is returned in either case.
     */
    public int showSafely(FragmentTransaction ft, String tag) {
        try {
            show(ft, tag);
        } catch (Exception e) {
        }
        return 0;
    }

}
