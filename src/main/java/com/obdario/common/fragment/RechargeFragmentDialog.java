/*
 * Runs a recharge dialog fragment. Given a RechargeBean through setRechargeBean before its view is
 * built, it shows a header image, a four-column grid of price products and a grid of pay modes
 * split from a comma list. Tapping tv_ensure sends an OrderTask for the chosen product and mode.
 * The order result returns through doAfterAscTask, which either hands WeChat Pay arguments to the
 * WeChat SDK or runs an Alipay request on an RxJava io thread. Dismissing the fragment also acts
 * on the host activity according to its type, and the Alipay subscription is disposed in
 * onDestroy.
 */
package com.obdario.common.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.asynctask.OrderTask;
import com.obdario.common.asynctask.PaylistLunboAsyncTask;
import com.obdario.common.model.bean.OrderBean;
import com.obdario.common.model.bean.RechargeBean;
import com.obdario.common.model.binder.PayModeBinder;
import com.obdario.common.model.binder.PriceBinder;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.codec.Base64Codec;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class RechargeFragmentDialog extends DialogFragment implements View.OnClickListener, AsyncTaskCallback {
    private ImageView ivTop;
    private ImageView ivClose;
    private TextView tvEnsure;

    private RecyclerView recyclerPrice;
    private RecyclerView recyclerPayMode;

    private FrameLayout flRecharge;

    /**
     * Read only once, in onCreateDialog, so setTouchOutsideCancelable must be called before the
     * dialog is created.
     */
    private boolean touchOutsideCancelable = true;
    /**
     * Read on each key event, unlike touchOutsideCancelable, so setKeyBlocked also takes effect
     * while the dialog is showing.
     */
    private boolean keyBlocked = true;

    /**
     * The adapters wrap these same lists, so new data is copied into them in place rather than
     * replacing the references.
     */
    private Items priceItems = new Items();
    private Items payModeItems = new Items();

    private MultiTypeAdapter priceAdapter;
    private MultiTypeAdapter payModeAdapter;

    private RechargeBean rechargeBean;

    //充值选中面额
    RechargeBean.RechargeDataBean selectedProduct;
    //充值选择支付方式
    String payMode;

    FrameLayout frameLayoutMarquee;

    /**
     * Set only on the Alipay path; it stays null otherwise.
     */
    io.reactivex.disposables.Disposable disposable;

    private void initView(View view) {
        frameLayoutMarquee = view.findViewById(R.id.frameLayoutMarQuee);
        flRecharge = view.findViewById(R.id.fl_recharge);
        flRecharge.setOnClickListener(this);
        ivTop = view.findViewById(R.id.iv_top);
        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        tvEnsure = view.findViewById(R.id.tv_ensure);
        tvEnsure.setOnClickListener(this);
        recyclerPrice = view.findViewById(R.id.recyclerView_price);
        recyclerPayMode = view.findViewById(R.id.recyclerView_paymode);
    }

    public void setTouchOutsideCancelable(boolean touchOutsideCancelable) {
        this.touchOutsideCancelable = touchOutsideCancelable;
    }

    /**
     * The first matching host type wins. CommonDialogActivity and AudioChatActivity are finished,
     * RTCStreamingActivity hangs up if it is calling, and both searching activities quit matching;
     * other hosts are left alone. The WeChat Pay path also ends here, so handing an order to
     * WeChat has the same effect on the host as closing the dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (getActivity() != null) {
            if (getActivity() instanceof CommonDialogActivity) {
                ((CommonDialogActivity) getActivity()).finish();
            } else if (getActivity() instanceof RTCStreamingActivity) {
                ((RTCStreamingActivity) getActivity()).hangUpIfCalling();
            } else if (getActivity() instanceof BoySearchingActivity) {
                ((BoySearchingActivity) getActivity()).quitMatch();
            } else if (getActivity() instanceof BoyVideoTalkSearchingActivity) {
                ((BoyVideoTalkSearchingActivity) getActivity()).quitMatch();
            } else if (getActivity() instanceof AudioChatActivity) {
                ((AudioChatActivity) getActivity()).finish();
            }
        }
    }

    /**
     * Any exception from show is caught and dropped, so the caller continues even if the fragment
     * could not be added; the result is 0 on both paths.
     */
    public int showSafely(FragmentTransaction transcation, String tag) {
        try {
            this.show(transcation, tag);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Only OrderBean results are handled. A non-zero errno shows the response content as a toast.
     * With errno 0, the paymode string picks the branch, and data that is null or has an empty
     * paymode is ignored.
     */
    @Override
    public void doAfterAscTask(BaseBean result) {
        if (result instanceof OrderBean) {
            OrderBean orderBean = (OrderBean) result;
            if (orderBean.getErrno() == 0) {
                if (orderBean.getData() != null && !TextUtils.isEmpty(orderBean.getData().getPaymode())) {
                    switch (orderBean.getData().getPaymode()) {
                        case "wxpay":
                            // Proceeds only when WeChat arguments exist with a non-empty appid;
                            // the other six values are copied into the PayReq as received.
                            if (orderBean.getData().getWxpay_args() != null && !TextUtils.isEmpty(orderBean.getData().getWxpay_args()
                                    .getAppid())) {
                                String appId = orderBean.getData().getWxpay_args().getAppid();
                                String partnerId = orderBean.getData().getWxpay_args().getPartnerid();
                                String prepayId = orderBean.getData().getWxpay_args().getPrepayid();
                                String packageValue = orderBean.getData().getWxpay_args().getPackage_();
                                String nonceStr = orderBean.getData().getWxpay_args().getNoncestr();
                                String timeStamp = orderBean.getData().getWxpay_args().getTimestamp();
                                String sign = orderBean.getData().getWxpay_args().getSign();

                                IWXAPI wxApi = WXAPIFactory.createWXAPI(ApplicationBase.appContext, null);
                                // The app is registered with DisplayOptions.userKey before
                                // sendReq. The dialog is dismissed as soon as the request is
                                // handed to WeChat, without waiting for the payment outcome.
                                wxApi.registerApp(DisplayOptions.userKey);
                                PayReq payReq = new PayReq();
                                payReq.appId = appId;
                                payReq.partnerId = partnerId;
                                payReq.prepayId = prepayId;
                                payReq.packageValue = packageValue;
                                payReq.nonceStr = nonceStr;
                                payReq.timeStamp = timeStamp;
                                payReq.sign = sign;
                                wxApi.sendReq(payReq);
                                this.dismiss();
                            }
                            break;

                        case "alipay":
                            if (!TextUtils.isEmpty(orderBean.getData().getAlipay_sign())) {
                                // The Alipay order string arrives Base64-encoded, and a null
                                // decode result skips the payment. The bytes become a String using
                                // the platform default charset.
                                byte[] aplipay_sign = Base64Codec.decode(orderBean.getData().getAlipay_sign());
                                if (aplipay_sign != null) {
                                    String sign = new String(aplipay_sign);
                                    // AlipayOnSubscribe is subscribed on the io scheduler, and
                                    // PayResultConsumer receives the result on the main thread.
                                    // Unlike WeChat Pay, this path does not dismiss the dialog
                                    // here.
                                    disposable = io.reactivex.Observable.create(new AlipayOnSubscribe(RechargeFragmentDialog.this, sign)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new PayResultConsumer(RechargeFragmentDialog.this));

                                }
                            }
                            break;
                        case "unionpay":
                            break;
                    }
                }
            } else {
                ToastUtil.showToast(orderBean.getContent());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing goes through the overridden dismiss, so the host activity reacts as well.
            case R.id.iv_close:
                dismiss();
                break;

            case R.id.tv_ensure:
                // No order is placed unless a product with a non-empty product id is selected and
                // payMode is exactly alipay or wxpay; in any other state the tap does nothing.
                if (selectedProduct != null && !TextUtils.isEmpty(selectedProduct.getProduct_id())) {
                    if ("alipay".equals(payMode)) {//alipay
                        new OrderTask(this).executeTask(selectedProduct.getProduct_id(), "alipay");
                    } else if ("wxpay".equals(payMode)) {//wxpay
                        new OrderTask(this).executeTask(selectedProduct.getProduct_id(), "wxpay");
                    }
                }
                break;

            case R.id.fl_recharge:
                if (getActivity() != null) {
                    // Opens RechargeCoinsActivity without closing this dialog.
                    startActivity(new Intent(getActivity(), RechargeCoinsActivity.class));
                }
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.adDialog);
        dialog.setCanceledOnTouchOutside(touchOutsideCancelable);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // the back key is swallowed while keyBlocked is false
                return keyCode == KeyEvent.KEYCODE_BACK && !keyBlocked;

            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All content setup depends on rechargeBean. When it is null, the layout is inflated but
        // both grids stay empty and no pay list task starts.
        View view = inflater.inflate(R.layout.fragment_dialog_recharge, container, false);
        initView(view);
        if (rechargeBean != null) {
            ImageLoader.getInstance().displayImage(rechargeBean.getUrl(), ivTop, DisplayOptions.rgb565Options);

            priceAdapter = new MultiTypeAdapter(priceItems);
            PriceBinder priceBinder = new PriceBinder();
            priceBinder.setListener(new PriceCallback(this));
            priceAdapter.register(RechargeBean.RechargeDataBean.class, priceBinder);

            // Uses four columns; GridSpanTwoLookup decides how many of them each price item spans.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
            gridLayoutManager.setSpanSizeLookup(new GridSpanTwoLookup(this));
            recyclerPrice.addItemDecoration(CommItemDecoration.horizontal(getActivity(), getResources().getColor(R.color.translucent_background), AppUtils.dpToPx(ApplicationBase.appContext, 10.0F)));
            recyclerPrice.setLayoutManager(gridLayoutManager);
            recyclerPrice.setAdapter(priceAdapter);

            if (rechargeBean.getData() != null && rechargeBean.getData().size() > 0 ) {
                Items items = new Items();
                items.addAll(rechargeBean.getData());
                // notifyDiff receives the old and new lists before priceItems is cleared and
                // refilled; refilling in place keeps the adapter on the same list object.
                DiffCallback.notifyDiff(priceItems, items, priceAdapter);
                priceItems.clear();
                priceItems.addAll(items);
            }

            payModeAdapter = new MultiTypeAdapter(payModeItems);
            PayModeBinder payModeBinder = new PayModeBinder();
            payModeBinder.setListener(new PayModeCallback(this));
            payModeAdapter.register(String.class,payModeBinder);

            GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getActivity(),4);
            gridLayoutManager1.setSpanSizeLookup(new GridSpanTwoAltLookup(this));
            recyclerPayMode.setLayoutManager(gridLayoutManager1);
            recyclerPayMode.setAdapter(payModeAdapter);

            if (!TextUtils.isEmpty(rechargeBean.getPay_modes())){
                // For example, "alipay,wxpay" gives two String items, one per pay mode in order. A
                // value made only of commas splits to an empty array and adds nothing, because
                // split drops trailing empty strings.
                String[] strs = rechargeBean.getPay_modes().split(",");
                if (strs != null && strs.length > 0){
                    Items items = new Items();
                    for (int i = 0; i < strs.length; i ++){
                        items.add(strs[i]);
                    }

                    DiffCallback.notifyDiff(payModeItems,items,payModeAdapter);
                    payModeItems.clear();
                    payModeItems.addAll(items);
                }
            }

            // Started only when rechargeBean is set, and handed a PayListCallback that wraps this
            // fragment.
            new PaylistLunboAsyncTask(new PayListCallback(this)).executeTask();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the Alipay subscription, so PayResultConsumer is not called after the
        // fragment is destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void setKeyBlocked(boolean keyBlocked) {
        this.keyBlocked = keyBlocked;
    }

    /**
     * Must be set before onCreateView runs; setting it later does not refresh a view that is
     * already built.
     */
    public void setRechargeBean(RechargeBean rechargeBean) {
        this.rechargeBean = rechargeBean;
    }
}
