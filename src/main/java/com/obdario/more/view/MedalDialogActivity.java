/*
 * Shows one medal from the "medal" intent extra as a dialog: name, description, a highlighted
 * bonus line, and, for a medal the user lacks but may light, a progress bar, the price and a send
 * button. onCreate builds the image options and reads "index", then findViews binds the widgets,
 * and only after that showNextGift fills them, since it writes to those views. Pressing send runs
 * MedalGiftListTask with this activity as its DataCallback. onResult reads the reply's errno: it
 * hands the gifts to the open GetMedalListActivity, opens a recharge path, or shows a failure
 * toast.
 */
package com.obdario.more.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdario.callback.DataCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.entity.MedalEntity;
import com.obdario.task2.MedalGiftListTask;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.GetMedalListActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import outline.code.shared.util.OutlineHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MedalDialogActivity extends BaseActivity implements DataCallback {
    private ImageView closeButton;
    private ImageView medalIconView;
    private TextView medalNameView;
    private TextView medalDescView;
    private TextView charmView;
    private LinearLayout progressBox;
    private TextView progressView;
    private TextView progressTextView;
    private TextView priceTextView;
    private Button sendButton;
    private MedalEntity medal;
    /**
     * Built once in onCreate; fixed-size RGB_565 decoding with the square default header as
     * placeholder and error image.
     */
    private DisplayImageOptions imageOptions = null;
    /**
     * Chooses the bonus line: 1 shows the prestige value, any other value shows the charm value.
     */
    private int index = 0;
    /**
     * Receiver id from the "toUserid" extra, sent with the medal id when the medal is lit.
     */
    private String toUserId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.activity_medal_item_dialog);
        imageOptions = OutlineHelper.withBitmapOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true).imageScaleType(ImageScaleType.EXACTLY).build();
        index = getIntent().getIntExtra("index",0);
        findViews();
        showNextGift();
    }

    private void findViews(){
        medalNameView = (TextView)findViewById(R.id.medal_name);
        medalDescView = (TextView)findViewById(R.id.medal_desc);
        charmView = (TextView)findViewById(R.id.tv_add_charm);
        closeButton = (ImageView)findViewById(R.id.img_close_dialog);
        medalIconView = (ImageView)findViewById(R.id.img_medal_icon);
        closeButton.setOnClickListener(new MedalFinishListener(this));

        progressBox = (LinearLayout)findViewById(R.id.medal_progress_box);
        progressView = (TextView)findViewById(R.id.medal_progress);
        progressTextView = (TextView)findViewById(R.id.medal_progress_box_text);
        priceTextView = (TextView)findViewById(R.id.light_medal_price_text);
        sendButton = (Button)findViewById(R.id.sendout_button);
    }

    /**
     * Reads the medal and receiver from the intent on every call, so the intent must carry a
     * "medal" extra; a missing one leaves medal null before the first getter call.
     */
    public void showNextGift(){
        medal = (MedalEntity)getIntent().getSerializableExtra("medal");
        toUserId = getIntent().getStringExtra("toUserid");
        medalNameView.setText(medal.getName());
        medalDescView.setText(medal.getDesc());
        // Both branches build the same sentence shape, "点亮可获得" + value + suffix, and colour only
        // the value.
        if (index == 1){
            charmView.setText(OutlineHelper.newBuilderOne("点亮可获得").append(medal.getPrestige()).append("威望值加成").toString());
            SpannableStringBuilder style=new SpannableStringBuilder(charmView.getText().toString());
            // The five-character prefix puts the value at offset 5, so a prestige of "30" is
            // coloured over [5, 7).
            if (medal.getPrestige() != null) { style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe0a3")), 5, medal.getPrestige().length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); }
            charmView.setText(style);
            // A null, empty or "0" bonus hides the line entirely instead of showing a zero.
            if (StringUtils.isNullString(medal.getPrestige())||"0".equals(medal.getPrestige())){
                charmView.setVisibility(View.GONE);
            }
        }else {
            charmView.setText(OutlineHelper.newBuilderOne("点亮可获得").append(medal.getCharm()).append("魅力值加成").toString());
            SpannableStringBuilder style=new SpannableStringBuilder(charmView.getText().toString());
            if (medal.getCharm() != null) { style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe0a3")), 5, medal.getCharm().length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); }
            charmView.setText(style);
            if (StringUtils.isNullString(medal.getCharm())||"0".equals(medal.getCharm())){
                charmView.setVisibility(View.GONE);
            }
        }
        ImageLoader.getInstance().displayImage(medal.getImage_lighten(), medalIconView, imageOptions);
        if(medal.getIs_own().equals("0")){//0：未拥有，1：拥有
            if(medal.getIslitup().equals("1")) {//1:是否可以点亮，0：不能点亮； 1可以点亮
                progressBox.setVisibility(View.VISIBLE);
                progressTextView.setVisibility(View.VISIBLE);

                // Locale.ROOT keeps '.' as the decimal separator, so Double.parseDouble below can
                // read the formatted text under any device locale.
                DecimalFormat df   = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
                // The integer percentage is scaled to a fraction, e.g. "45" becomes 0.45 and is
                // formatted to at most two decimals.
                double percent     = StringUtils.parseIntOrZero(medal.getPercentage()) / 100.0;
                String formatPercent   = df.format(percent);
                // The full bar is 248dp in pixels; at density 2 that is 496px, so 0.45 gives a bar
                // 223px wide.
                double maxLength = AppUtils.dpToPx(this,248.0F);
                int progress = (int)(maxLength*Double.parseDouble(formatPercent));
                // A zero width would make the bar vanish, so at least 10px is always drawn to show
                // that progress exists.
                if (progress == 0){
                    progress = 10;
                }
                // The layout params are changed in place; the new width takes effect on the next
                // layout pass.
                progressView.getLayoutParams().width = progress;
                progressTextView.setText(OutlineHelper.newBuilderOne("当前进度：").append(medal.getPercentage()).append("%").toString());

                priceTextView.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.VISIBLE);
                priceTextView.setText(OutlineHelper.newBuilderOne("点亮所需聊豆：").append(medal.getNeedgolds()).toString());
                sendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the medal id, the receiver id and an empty third argument; the
                        // reply is handled in onResult.
                        new MedalGiftListTask(MedalDialogActivity.this).execute(new String[]{medal.getId(),toUserId,""});
                    }
                });
            }else {
                progressBox.setVisibility(View.GONE);
                progressTextView.setVisibility(View.GONE);
                priceTextView.setVisibility(View.GONE);
                sendButton.setVisibility(View.GONE);
            }
        }else {
            progressBox.setVisibility(View.GONE);
            progressTextView.setVisibility(View.GONE);
            priceTextView.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only status 1 is handled; every other status leaves the dialog open with no message.
     */
    @Override public void onResult(int status, Map<String, Object> map) {
        if (status == 1) {
            // Expects the map to carry an Integer errno; gifts is read before errno is checked but
            // used only on success.
            int errno = (Integer) map.get("errno");
            List giftItems = (List) map.get("gifts");
            if (errno == 0) {
                // The list screen is reached through its static instance; if it has been closed,
                // the dialog still finishes without passing on the gifts.
                if (GetMedalListActivity.instance != null) {
                    GetMedalListActivity.instance.showLightConfirm(giftItems,toUserId);
                }
                finish();
            } else if (errno == 619) {
                finish();
                if (GetMedalListActivity.instance != null) {
                    if (CommonUtils.isFirstCharge()) {
                        CommonUtils.showToast(GetMedalListActivity.instance, "");
                    } else {
                        GetMedalListActivity.instance.showRechargeDialog();
                    }
                }
            } else {
                // The application context is used, so the toast does not depend on this activity
                // staying alive.
                Toast.makeText(ApplicationBase.instance, "送礼失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
