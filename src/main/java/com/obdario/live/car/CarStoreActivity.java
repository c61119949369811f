/*
 * Lists the cars for sale in two sections, each a grid with two cars per row. onCreate binds the
 * header and grids, shows a loading dialog and requests the list with tag 101. onResult closes the
 * dialog and reads the "type" array, whose first and second entries name the top and bottom
 * sections and the data keys that hold their cars. It then picks the matching title images, parses
 * each array into topCars and downCars, and calls initData. initData pads odd lists, attaches the
 * adapters and click handlers, and reveals each section that has cars; a click opens
 * CarDetailActivity for that car.
 */
package com.obdario.live.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.obdario.callback.DataCallback;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.supergrid.SuperGridView;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.entity.LiveCar;
import com.obdario.task2.FetchInfoTask;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: CarStoreActivity
 * @Description: 座驾商店
 */
public class CarStoreActivity extends FragmentActivity implements DataCallback{
    /**
     * 头部
     *
     * @Fields titleView
     */
    private CommonTitleView titleView;
    /**
     * Spacer for the status bar. It gets the header background and the bar's height, since the
     * root does not fit system windows.
     */
    private View statusBarView;
    /**
     * 上部
     *
     * @Fields topLayout
     */
    private LinearLayout topLayout;
    /**
     * 下部
     *
     * @Fields downLayout
     */
    private LinearLayout downLayout;

    /**
     * Section title images; onResult chooses their drawables from the first section's name.
     */
    private ImageView topImg, downImg;
    // 上部grid
    private SuperGridView topGrid;
    // 下部grid
    private SuperGridView downGrid;
    // 上部
    private CarGridAdapter topAdapter;
    // 下部
    private CarGridAdapter downAdapter;
    // 上部类容
    private ArrayList<LiveCar> topCars;
    // 下部类容
    private ArrayList<LiveCar> downCars;
    /**
     * 加载对话框
     *
     * @Fields loadingDialog
     */
    private LoadingDialog loadingDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_store);
        StatusBarUtil.initStatusBar(this);
        // The root ignores system window insets so the spacer below can paint the status bar area.
        findViewById(R.id.ll_root).setFitsSystemWindows(false);
        titleView = findViewById(R.id.commonTitleView);
        titleView.getRel_commontitleView().setBackgroundResource(R.drawable.ms_car_top_bg);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setTextColor(getResources().getColor(R.color.white));
        titleView.getTv_title().setText("购买座驾");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.common_selector_return_icon_white);
        titleView.getIv_left().setOnClickListener(new CarStoreFinishListener(this));
        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setTextColor(getResources().getColor(R.color.fulltransparent_80));
        titleView.getTv_right().setText("我的车库");
        titleView.getTv_right().setOnClickListener(new CarBarnOpenListener(this));

        statusBarView = findViewById(R.id.statusBarTintView);
        statusBarView.setBackgroundResource(R.drawable.ms_car_top_bg);
        StatusBarUtil.setBarHeight(statusBarView);
        topLayout = (LinearLayout) findViewById(R.id.layout_car_top);
        downLayout = (LinearLayout) findViewById(R.id.layout_car_down);
        topImg = (ImageView) findViewById(R.id.img_car_top);
        downImg = (ImageView) findViewById(R.id.img_car_down);
        topGrid = (SuperGridView) findViewById(R.id.gridview_car_top);
        downGrid = (SuperGridView) findViewById(R.id.gridview_car_down);
        topGrid.setNumColumns(2);
        downGrid.setNumColumns(2);

        // 上部车型
        topCars = new ArrayList<LiveCar>();
        // 下部车型
        downCars = new ArrayList<LiveCar>();

        // The dialog stays up until onResult, which closes it before anything else.
        showLoading(1);

        // No arguments are sent; this activity is the callback, and 101 is the tag onResult
        // handles.
        FetchInfoTask fetchInfoTask = new FetchInfoTask(CarStoreActivity.this, 101);
        fetchInfoTask.startTask(new String[0]);
    }

    /**
     * @param tag
     * @Title: showLoading
     * @Description: TODO(显示对话框)
     */
    private void showLoading(int tag) {
        // Tag 1 creates the dialog on first use and shows it. Any other value dismisses it only if
        // it exists, so calling with 0 before creation does nothing.
        if (tag == 1) {
            if (null == loadingDialog) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.initDialog();
            }
            loadingDialog.showDialog();
        } else {
            if (null != loadingDialog) {
                loadingDialog.dismiss();
            }
        }

    }


    /**
     * @Title: initData
     * @Description: TODO(初始化数据)
     */
    private void initData() {
        // Both sections are handled the same way, and only when their list is non-empty; an empty
        // section stays hidden.
        if (null != topCars) {
            int size = topCars.size();
            if (size > 0) {
                // 长度为奇数时补一个空位
                if (size % 2 == 1) {
                    LiveCar car = new LiveCar();
                    car.setPic("img_null");
                    topCars.add(car);
                }
                topAdapter = new CarGridAdapter(this, 0, topCars, false, null);
                topGrid.setAdapter(topAdapter);

                topGrid.setOnItemClickListener(new SuperGridView.SuperGridItemClickListener() {
                    @Override
                    public void onItemClick(LinearLayout linearLayout, View view, int i) {
                        LiveCar car = null;
                        if (null != topCars) {
                            // The index reaches topCars, padding included. Only a car with a
                            // non-empty id opens the detail page, which receives both the id and
                            // the car object.
                            car = topCars.get(i);
                        }
                        if (null != car) {
                            if (StringUtils.isNotNullString(car.getId())) {
                                Intent intent = new Intent(CarStoreActivity.this, CarDetailActivity.class);
                                intent.putExtra("carid", car.getId());
                                intent.putExtra("livecar", car);
                                startActivity(intent);
                            }
                        }
                    }
                });
                // The section is revealed only after its adapter and click handler are set.
                topLayout.setVisibility(View.VISIBLE);
            }
        }
        if (null != downCars) {
            int size = downCars.size();
            if (size > 0) {
                // 长度为奇数时补一个空位
                if (size % 2 == 1) {
                    LiveCar car = new LiveCar();
                    car.setPic("img_null");
                    downCars.add(car);
                }
                downAdapter = new CarGridAdapter(this, 0, downCars, false, null);
                downGrid.setAdapter(downAdapter);

                downGrid.setOnItemClickListener(new SuperGridView.SuperGridItemClickListener() {
                    @Override
                    public void onItemClick(LinearLayout linearLayout, View view, int i) {
                        LiveCar car = null;
                        if (null != downCars) {
                            // Same lookup as the top grid, so a padding entry or a car without an
                            // id is ignored.
                            car = downCars.get(i);
                        }
                        if (null != car) {
                            if (StringUtils.isNotNullString(car.getId())) {
                                Intent intent = new Intent(CarStoreActivity.this, CarDetailActivity.class);
                                intent.putExtra("carid", car.getId());
                                intent.putExtra("livecar", car);
                                startActivity(intent);
                            }
                        }
                    }
                });
                downLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResult(int tag, Map<String, Object> result) {
        JSONObject json = null;
        try {
            // Closing the dialog first means every path below leaves it closed, including early
            // returns and caught exceptions.
            showLoading(0);
            if (tag == 101) {// 获取座驾列表
                String res = (String) result.get("resultStr");
                if (StringUtils.isNotNullString(res)) {
                    json = new JSONObject(res);
                    // errno starts at -1, so a response without it counts as a failure.
                    int errno = -1;
                    if (json.has("errno")) {
                        errno = json.optInt("errno");
                    }
                    if (errno == 0) {
                        String upCar = "", downCar = "";
                        JSONObject dataJson = null;
                        if (json.has("data")) {
                            dataJson = json.optJSONObject("data");
                        } else {
                            // Without data, initData does not run and both sections stay hidden.
                            return;
                        }

                        if (null != dataJson) {
                            JSONArray type = dataJson.optJSONArray("type");
                            String topTitle = "", downTitle = "";
                            if (null != type) {
                                if (type.length() > 0) {
                                    // The first type entry names the top section, the second the
                                    // bottom one. key is the field in data that holds the
                                    // section's cars, and name is its title; an entry without key
                                    // is skipped.
                                    JSONObject tsonF = type.optJSONObject(0);
                                    if (null != tsonF) {
                                        if (tsonF.has("key")) {
                                            upCar = tsonF.optString("key");
                                            topTitle = tsonF.optString("name");
                                        }
                                    }
                                }
                                if (type.length() > 1) {
                                    JSONObject tsonS = type.optJSONObject(1);
                                    if (null != tsonS) {
                                        if (tsonS.has("key")) {
                                            downCar = tsonS.optString("key");
                                            downTitle = tsonS.optString("name");
                                        }
                                    }
                                }
                                // A top title equal to "经典座驾" swaps which title image each section
                                // gets. The bottom image is set only when a second title exists.
                                if (StringUtils.isNotNullString(topTitle) && "经典座驾".equals(topTitle)) {
                                    if (null != topImg) {
                                        topImg.setImageResource(R.drawable.ms_car_classify_title2);
                                    }
                                    if (StringUtils.isNotNullString(downTitle)) {
                                        if (null != downImg) {
                                            downImg.setImageResource(R.drawable.ms_car_classify_title1);
                                        }
                                    }
                                } else {
                                    if (null != topImg) {
                                        topImg.setImageResource(R.drawable.ms_car_classify_title1);
                                    }
                                    if (StringUtils.isNotNullString(downTitle)) {
                                        if (null != downImg) {
                                            downImg.setImageResource(R.drawable.ms_car_classify_title2);
                                        }
                                    }
                                }
                            }

                            // A section's cars are read only when its key is non-empty and present
                            // in data. A parse failure leaves the list created in onCreate, which
                            // is empty.
                            if (StringUtils.isNotNullString(upCar) && dataJson.has(upCar)) {
                                JSONArray array = dataJson.optJSONArray(upCar);
                                if (array != null) {
                                    try {
                                        topCars = ImageLoaderHelper.gson.fromJson(
                                                array.toString(),
                                                new TypeToken<ArrayList<LiveCar>>() {
                                                }.getType());
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            if (StringUtils.isNotNullString(downCar) && dataJson.has(downCar)) {
                                JSONArray array = dataJson.optJSONArray(downCar);
                                if (array != null) {
                                    try {
                                        downCars = ImageLoaderHelper.gson.fromJson(
                                                array.toString(),
                                                new TypeToken<ArrayList<LiveCar>>() {
                                                }.getType());
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                        // Runs for every errno 0 response that has data, even when dataJson is
                        // null; empty lists then keep both sections hidden.
                        initData();
                    } else {
                        if (json.has("content")) {
                            ToastUtil.showToast(json.optString("content"));
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Failures are logged only; the loading dialog has already been closed by then.
            AppLogs.logError("=====carstore===e==" + e.getMessage());
        }
    }

}
