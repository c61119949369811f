/*
 * Shows the purchase page for one car model and drives its buy flow. onCreate reads the car id and
 * an optional LiveCar from the intent, binds the views and requests the model's details with tag
 * 101. onResult fills in the name, picture, intro text and the user's current car, parses the
 * "price" array into cars and preselects its first entry through selectItem, which copies that
 * option's fields into car. Both buy clicks hand car to the recharge-way screen. Responses tagged
 * 102 close the loading dialog, then either record the purchase and open the success page or
 * report the failure, sending errno 619 to a recharge dialog.
 */
package com.obdario.live.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.obdario.callback.DataCallback;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.supergrid.SuperGridView;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.data.user.UserDao;
import com.obdario.live.entity.LiveCar;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.task2.FetchByIdTask;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: CarDetailActivity
 * @Description: 座驾详情页
 */
public class CarDetailActivity extends FragmentActivity implements DataCallback {
    /**
     * 头部
     *
     * @Fields titleView
     */
    private CommonTitleView titleView;
    /**
     * Spacer view under the status bar; onCreate sizes it with StatusBarUtil.setBarHeight because
     * the root no longer fits system windows.
     */
    private View statusBarView;
    /**
     * 时间 GridView
     *
     * @Fields timeGridView
     */
    private SuperGridView timeGridView;
    /**
     * Created in onResult only once the price list is non-empty; selectItem refreshes it after
     * changing the selection flags and skips the refresh while it is still null.
     */
    private CarGridAdapter adapter;
    private ImageView bgImage, carPic, resetPic;
    private TextView nameView, goldView, oldGoldView, introTitleView, introTextView, resetBuyView;
    private Button buyButton;
    /**
     * Prompt about the car the user already has; showResetLayout toggles it, and a click on it
     * hides it again.
     */
    private RelativeLayout resetLayout;
    /**
     * 加载对话框
     *
     * @Fields loadingDialog
     */
    private LoadingDialog loadingDialog;

    /**
     * 图片加载设置
     *
     * @Fields imageOptions
     */
    private DisplayImageOptions imageOptions = null;
    /**
     * 车辆名称
     *
     * @Fields carName
     */
    private String carName = "";
    /**
     * 车辆图片
     *
     * @Fields carPicUrl
     */
    private String carPicUrl = "";
    /**
     * 改造座驾id
     *
     * @Fields myCarId
     */
    private String myCarId = "";
    /**
     * 改造座驾图片
     *
     * @Fields myCarPic
     */
    private String myCarPic = "";

    /**
     * 购买座驾id
     *
     * @Fields carId
     */
    private String carId;

    //购买的座驾信息
    private LiveCar car;

    // 全部车型
    private ArrayList<LiveCar> cars;

    /**
     * 监听事件
     *
     * @Fields clickListener
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        // The main buy button and the prompt's buy text both start the same recharge-way screen
        // with formIndex 1 and the current car. While car is still null, the click does nothing.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_buy: {

                    // car holds the selected price option once selectItem has run, or the object
                    // passed in as "livecar" before that.
                    if (car != null) {
                        Intent intent = new Intent(CarDetailActivity.this, ChooseRechargeWayActivity.class);
                        intent.putExtra("formIndex", 1);
                        intent.putExtra("carInfo", car);
                        startActivity(intent);
                    }
                    break;
                }
                case R.id.layout_car_buy_reset: {
                    // Type 0 can never meet the show condition, so this call always hides the
                    // prompt.
                    showResetLayout(0);
                    break;
                }
                case R.id.tv_car_reset_buy: {
                    if (car != null) {
                        Intent intent = new Intent(CarDetailActivity.this, ChooseRechargeWayActivity.class);
                        intent.putExtra("formIndex", 1);
                        intent.putExtra("carInfo", car);
                        startActivity(intent);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 显示或隐藏改造座驾提示：type为1且已有不同的座驾时显示，否则隐藏
     *
     * @param type
     * @return 是否显示
     */
    private boolean showResetLayout(int type) {
        // The prompt is shown only when type is 1, the user's current car id is non-empty and not
        // "0", and the viewed car id is non-empty and differs from it. For example, myCarId "5"
        // with carId "7" shows it, while myCarId "0" or "7" hides it.
        boolean shown = false;
        if (type == 1 && StringUtils.isNotNullString(myCarId) && !"0".equals(myCarId)
                && StringUtils.isNotNullString(carId) && !carId.equals(myCarId)) {
            // Views are null-checked so the method also works before onCreate has bound them.
            if (resetLayout != null) {
                resetLayout.setVisibility(View.VISIBLE);
            }
            // The current car's picture is loaded only when its URL is known and imageOptions,
            // built in onCreate, exists.
            if (StringUtils.isNotNullString(myCarPic) && resetPic != null && imageOptions != null) {
                ImageLoader.getInstance().displayImage(myCarPic, resetPic, imageOptions);
            }
            shown = true;
        } else {
            if (resetLayout != null) {
                resetLayout.setVisibility(View.GONE);
            }
        }
        return shown;
    }

    /**
     * @param item
     * @Title: selectItem
     * @Description: TODO(item被点击事件)
     */
    final void selectItem(final int item) {
        // item comes from a grid click, or is 0 after loading; an index outside cars makes
        // ArrayList.get throw IndexOutOfBoundsException.
        LiveCar ca = null;
        if (null != cars) {
            ca = cars.get(item);
        }

        if (null != ca) {
            if (null != car) {
                // 给座驾赋值相关信息
                copyCarInfo(ca);
            } else {
                // When no car came with the intent, a blank LiveCar is created first, because
                // copyCarInfo writes into car and needs it non-null.
                car = new LiveCar();
                // 给座驾赋值相关信息
                copyCarInfo(ca);
            }
            ca.getTimelong();
            if (goldView != null) {
                // 更新价格
                if (StringUtils.isNotNullString(ca.getPric())) {
                    goldView.setText(ca.getPric());
                    goldView.setVisibility(View.VISIBLE);
                } else {
                    goldView.setVisibility(View.GONE);
                }

            }
            if (oldGoldView != null) {
                if (StringUtils.isNotNullString(ca.getMarket_price())) {
                    oldGoldView.getPaint().setAntiAlias(true);//抗锯齿
                    // setFlags replaces all paint flags, so anti-aliasing is set again here
                    // together with the strike-through that marks the market price as the old
                    // price.
                    oldGoldView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//设置中划线并加清晰
                    oldGoldView.setText(ca.getMarket_price());
                    oldGoldView.setVisibility(View.VISIBLE);
                } else {
                    oldGoldView.setVisibility(View.GONE);
                }
            }

            // 判断当前选择的是第几条
            for (int i = 0; i < cars.size(); i++) {
                LiveCar c = cars.get(i);
                if (null != c) {
                    if (i == item) {
                        c.setIsSelect("1");
                    } else {
                        c.setIsSelect("");
                    }
                }
            }
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detail);
        StatusBarUtil.initStatusBar(this);
        // Without "carid" nothing is requested (see the check below). "livecar" may be absent,
        // which leaves car null until selectItem creates one.
        carId = getIntent().getStringExtra("carid");
        car = (LiveCar) getIntent().getSerializableExtra("livecar");
        // RGB_565 drops alpha and uses half the bitmap memory of ARGB_8888; images are cached both
        // in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true).build();
        titleView = findViewById(R.id.commonTitleView);
        titleView.getRel_commontitleView().setBackgroundResource(R.drawable.ms_car_top_bg);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setTextColor(getResources().getColor(R.color.white));
        titleView.getTv_title().setText("购买座驾");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon_white);
        titleView.getIv_left().setOnClickListener(new CarDetailFinishListener(this));
        // The root stops fitting system windows so the header background draws under the status
        // bar; the spacer below takes the bar's height instead.
        findViewById(R.id.fl_root).setFitsSystemWindows(false);
        statusBarView = findViewById(R.id.statusBarTintView);
        StatusBarUtil.setBarHeight(statusBarView);
        buyButton = (Button) findViewById(R.id.button_buy);
        timeGridView = (SuperGridView) findViewById(R.id.gridview_car_time);
        // Four price options per row.
        timeGridView.setNumColumns(4);
        bgImage = (ImageView) findViewById(R.id.car_img_bg);
        carPic = (ImageView) findViewById(R.id.img_car_pic);
        nameView = (TextView) findViewById(R.id.tv_car_name);
        goldView = (TextView) findViewById(R.id.tv_car_gold);
        oldGoldView = (TextView) findViewById(R.id.tv_car_gold_old);
        introTitleView = (TextView) findViewById(R.id.tv_intro_title);
        introTextView = (TextView) findViewById(R.id.tv_intro_text);

        // Horizontal skew of 0.9 moves each point right by 0.9 times its y, so a row 100 px down
        // shifts 90 px. ImageView applies this matrix only with the MATRIX scale type.
        Matrix matrix = new Matrix();
        matrix.setSkew(0.9f, 0);
        bgImage.setImageMatrix(matrix);

        resetLayout = findViewById(R.id.layout_car_buy_reset);
        resetBuyView = findViewById(R.id.tv_car_reset_buy);
        resetPic = (ImageView) findViewById(R.id.img_car_pic_reset);
        buyButton.setOnClickListener(clickListener);
        resetLayout.setOnClickListener(clickListener);
        resetBuyView.setOnClickListener(clickListener);
        // Starts empty so selectItem and the checks in onResult see a list rather than null until
        // the response replaces it.
        cars = new ArrayList<LiveCar>();

        if (StringUtils.isNotNullString(carId)) {
            // This activity is the callback, and tag 101 is the value onResult matches to parse
            // the model details.
            FetchByIdTask fetchByIdTask = new FetchByIdTask(this, 101);
            fetchByIdTask.startTask(new String[]{carId});
        } else {
            ToastUtil.showToast("请求错误:座驾ID为空");
        }
    }

    /**
     * @param tmpCar
     * @Title: copyCarInfo
     * @Description: TODO(从tempCar中复制类容)
     */
    private void copyCarInfo(LiveCar tmpCar) {
        // Overwrites only these six fields. Every other field of car, such as those that came with
        // the "livecar" extra, is kept. car must be non-null on entry.
        car.setMarket_price(tmpCar.getMarket_price());
        car.setPay_modes(tmpCar.getPay_modes());
        car.setPric(tmpCar.getPric());
        car.setProduct_pic(tmpCar.getProduct_pic());
        car.setProduct_id(tmpCar.getProduct_id());
        car.setTitle(tmpCar.getTitle());
    }


    @Override
    public void onResult(int tag, Map<String, Object> result) {
        JSONObject json = null;
        JSONObject dataJson = null;
        try {
            if (tag == 101) {// 根据车型id获取座驾信息
                String res = (String) result.get("resultStr");
                if (StringUtils.isNotNullString(res)) {
                    json = new JSONObject(res);
                    // errno starts at -1, so a response without it counts as a failure.
                    int errno = -1;
                    if (json.has("errno")) {
                        errno = json.optInt("errno");
                    }
                    if (errno == 0) {
                        if (json.has("data")) {
                            dataJson = json.optJSONObject("data");
                        } else {
                            // A missing or non-object data field ends handling silently and leaves
                            // the page unfilled.
                            return;
                        }
                        if (null == dataJson) {
                            return;
                        }
                        // carName and carPicUrl are kept in fields because the purchase success
                        // page reads them later.
                        carName = dataJson.optString("carname");
                        if (StringUtils.isNotNullString(carName)) {
                            nameView.setText(carName);
                        }

                        carPicUrl = dataJson.optString("pic");
                        if (StringUtils.isNotNullString(carPicUrl)) {
                            ImageLoader.getInstance().displayImage(carPicUrl,
                                    carPic, imageOptions);
                        }
                        String smalltitle = dataJson.optString("smalltitle");  // 横幅 标题
                        if (StringUtils.isNotNullString(smalltitle)) {
                            introTitleView.setText(smalltitle);
                        }

                        String remark = dataJson.optString("remark");
                        if (StringUtils.isNotNullString(remark)) {
                            introTextView.setText(remark);
                        }
                        // my_index_car describes the user's current car; its id and picture feed
                        // showResetLayout.
                        JSONObject myIndexCar = dataJson.optJSONObject("my_index_car");
                        if (null != myIndexCar) {
                            myCarId = myIndexCar.optString("id");
                            myCarPic = myIndexCar.optString("pic");

                        }
                        JSONArray array = dataJson.optJSONArray("price");
                        if (array != null) {
                            try {
                                // Gson replaces the empty list. If parsing throws, cars keeps its
                                // previous value and the grid is not built.
                                cars = ImageLoaderHelper.gson.fromJson(
                                        array.toString(),
                                        new TypeToken<ArrayList<LiveCar>>() {
                                        }.getType());
                            } catch (Exception e) {
                            }
                        }
                        if (null != cars && cars.size() > 0) {
                            adapter = new CarGridAdapter(this, 1, cars, false, null);
                            timeGridView.setAdapter(adapter);
                            timeGridView.setOnItemClickListener(new CarDetailItemClickListener(this));
                            // Preselects the first option so car and the price views hold a value
                            // before any click.
                            selectItem(0);
                        }
                    } else {
                        if (json.has("content")) {
                            ToastUtil.showToast(json.optString("content"));
                        }
                    }
                }
            } else if (tag == 102) { // 购买改造座驾
                // The dialog is closed before any parsing that could fail.
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
                String res = (String) result.get("resultStr");
                if (StringUtils.isNotNullString(res)) {
                    json = new JSONObject(res);
                    int errno = -1;
                    if (json.has("errno")) {
                        errno = json.optInt("errno");
                    }
                    if (errno == 0) {
                        // The purchased car is stored locally under the user id read from shared
                        // preferences, before the success page opens.
                        if (null != car) {
                            LiveCar tmpCar = car;
                            String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
                            UserDao.getInstance(userId).saveUserCar(userId, tmpCar);
                        }
                        // 跳转到购买成功页面
                        Intent intent = new Intent(this,
                                CarBuySuccessActivity.class);
                        intent.putExtra("car_name", carName);
                        intent.putExtra("car_pic", carPicUrl);
                        startActivity(intent);
                        // finish removes this page, so going back from the success page does not
                        // return here.
                        finish();
                    } else {
                        String content = "";
                        if (json.has("content")) {
                            content = json.optString("content");


                        }
                        // Falls back to a fixed message when the server sends no content.
                        if (!StringUtils.isNotNullString(content)) {
                            content = "无法购买改座驾，请先充值";
                        }
                        // errno 619 takes the recharge path: a first-charge dialog when
                        // CommonUtils.isFirstCharge() holds, or otherwise an alert that carries
                        // the message with recharge and cancel buttons. Any other error code only
                        // shows a toast.
                        if (errno == 619) {
                            //加入首充字段
                            if (CommonUtils.isFirstCharge()) {
                                Intent firstRecharge = new Intent(this, CommonDialogActivity.class);
                                // The application context is not an activity, so starting an
                                // activity from it needs FLAG_ACTIVITY_NEW_TASK.
                                firstRecharge.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ApplicationBase.instance.startActivity(firstRecharge);
                            } else {
                                // 余额不足，弹窗提示
                                Intent intent = new Intent(this,
                                        AlertDialogActivity.class);
                                intent.putExtra("from", "recharge");
                                intent.putExtra("title", "聊豆余额不足");
                                intent.putExtra("content", content);
                                intent.putExtra("ok_text", "去充值");
                                intent.putExtra("cancel_text", "取消");
                                startActivity(intent);
                            }
                        } else {
                            ToastUtil.showToast(content);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // A JSON or cast failure in either branch is logged and otherwise ignored, so the page
            // stays as it was.
            AppLogs.logError("=====carstore===e==" + e.getMessage());
        }
    }
}
