/*
 * Builds SuperGridView cells from a list of LiveCar entries in one of three layouts, chosen once
 * by the constructor's mode. Mode 0 is a purchase grid with picture, name and price text. Mode 1
 * is a selectable detail grid with a text label and an optional tag image. Mode 2 is the owned-car
 * list with expiry state and show and renew controls. Each getView call inflates a new view and
 * fills it from the car at that position, loading images in the background through the shared
 * ImageLoader with one set of options. In mode 2, clicks are handed to CarTimeClickListener and
 * CarRenewClickListener, which receive this adapter, the car and its position.
 */
package com.obdario.live.car;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.control.supergrid.SuperGridView;
import com.obdario.live.entity.LiveCar;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CarGridAdapter extends SuperGridView.SuperGridAdapter {
    private Context                   context           = null;
    /**
     * The caller's list is stored by reference, so changes the caller makes to it show up on the
     * next getView; null is allowed and counts as zero items.
     */
    private List<LiveCar> cars              = null;
    private DisplayImageOptions       imageOptions      = null;
    /**
     * Layout selector: 0, 1 or 2 as handled in getView; any other value makes getView return null.
     */
    private int                       mode              = 0;
    /**
     * When true, mode 2 shows the expiry text and the renew row; when false, both stay hidden.
     */
    private boolean                   showRenew         = false;
    /**
     * When null, mode 2 cells get no click handlers for show or renew.
     */
    EventCallback listener          = null;
    /**
     * Zero-saturation filter that draws the picture in grey; it is built only in mode 2 and stays
     * null in every other mode.
     */
    private ColorMatrixColorFilter    grayFilter        = null;

    public CarGridAdapter(Context context, int mode, List<LiveCar> cars, boolean showRenew, EventCallback listener) {
        this.context = context;
        this.mode = mode;
        this.cars = cars;
        this.listener = listener;
        this.showRenew = showRenew;

        // Every cell shares these options: RGB_565 uses 2 bytes per pixel instead of the 4 of
        // ARGB_8888 but has no alpha, and images are cached in memory and on disk so they are not
        // fetched again.
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // 列表模式下过期座驾以灰色显示
        if(mode == 2) {
            ColorMatrix cm1 = new ColorMatrix();
            cm1.setSaturation(0);
            grayFilter = new ColorMatrixColorFilter(cm1);
        }
    }

    @Override
    public int getCount() {
        return cars == null ? 0 : cars.size();
    }

    @Override
    public Object getItem(int position) {
        return cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only stays tied to a car while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position) {

        View view = null;
        LiveCar car = null;
        // 按模式选择布局：0 网格，1 详情网格，2 我的座驾列表
        switch (mode) {
            case 0: {
                view = LayoutInflater.from(context).inflate(R.layout.item_car_grid, null);
                ImageView    imgview_bg = (ImageView)view.findViewById(R.id.car_img_bg);
                ImageView    imgview    = (ImageView)view.findViewById(R.id.car_img);
                TextView     tv_name    = (TextView)view.findViewById(R.id.car_name);
                TextView     tv_gold    = (TextView)view.findViewById(R.id.car_gold);

                // car stays null when the list is null, and then the freshly inflated layout is
                // returned without any data.
                if (cars != null) {
                    car = cars.get(position);
                }

                if (car != null) {
                    if (StringUtils.isNotNullString(car.getPic())) {
                        // Even positions get the left-hand background and odd positions the
                        // right-hand one, e.g. position 0 is left and position 3 is right.
                        if (position % 2 == 0) {
                            imgview_bg.setBackgroundResource(R.drawable.ms_car_purchase_left);
                        } else {
                            imgview_bg.setBackgroundResource(R.drawable.ms_car_purchase_right);
                        }

                        // 偏移
                        Matrix matric = new Matrix();
                        // setSkew(0.9, 0) maps x to x + 0.9·y, so a point 100 px down moves 90 px
                        // right; setImageMatrix only has an effect when the view uses the MATRIX
                        // scale type.
                        matric.setSkew(0.9f, 0);
                        imgview_bg.setImageMatrix(matric);

                        // Only picture values that begin with "http" are loaded; any other
                        // non-empty value leaves the image view as inflated, though the background
                        // above is still set.
                        if(car.getPic().startsWith("http")) {
                            ImageLoader.getInstance().displayImage(car.getPic(), imgview, imageOptions);
                        }
                    }

                    // Name and price text are shown only when both the field and the car id are
                    // non-empty; the same rule is repeated for goldtxt below.
                    if (StringUtils.isNotNullString(car.getCarname())) {
                        if(StringUtils.isNotNullString(car.getId())) {
                            tv_name.setText(car.getCarname());
                            tv_name.setVisibility(View.VISIBLE);
                        } else {
                            tv_name.setVisibility(View.GONE);
                        }
                    } else {
                        tv_name.setVisibility(View.GONE);
                    }
                    if (StringUtils.isNotNullString(car.getGoldtxt())) {
                        if(StringUtils.isNotNullString(car.getId())) {
                            tv_gold.setText(car.getGoldtxt());
                            tv_gold.setVisibility(View.VISIBLE);
                        } else {
                            tv_gold.setVisibility(View.GONE);
                        }
                    } else {
                        tv_gold.setVisibility(View.GONE);
                    }
                }
            }
            break;
            case 1: {
                view = LayoutInflater.from(context).inflate(R.layout.item_car_detail_grid, null);
                TextView txt = (TextView) view.findViewById(R.id.car_detail_text);
                ImageView img = (ImageView) view.findViewById(R.id.car_detail_img);

                if(cars != null) {
                    car = cars.get(position);
                }

                if (car != null) {
                    txt.setText(car.getText());
                    // Only the exact string "1" marks the cell selected; the LiveCar default "0",
                    // an empty value or any other string clears the selection.
                    if(StringUtils.isNotNullString(car.getIsSelect()) && "1".equals(car.getIsSelect())) {
                        txt.setSelected(true);
                    } else {
                        txt.setSelected(false);
                    }

                    if(StringUtils.isNotNullString(car.getPic_tag())) {
                        img.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(car.getPic_tag(), img, imageOptions);
                    } else {
                        img.setVisibility(View.GONE);
                    }
                }

            }
            break;
            case 2: {
                view = LayoutInflater.from(context).inflate(R.layout.item_car_mylist, null);

                TextView carname = (TextView)view.findViewById(R.id.tv_top_car_name);
                final TextView endtime = (TextView)view.findViewById(R.id.tv_down_car_time);

                final ImageView carimgview = (ImageView)view.findViewById(R.id.img_car_pic);
                ImageView expireView = (ImageView)view.findViewById(R.id.img_car_expire);
                TextView tv_set_show = (TextView)view.findViewById(R.id.tv_set_show);
                final TextView tv_renew = (TextView)view.findViewById(R.id.tv_renew);

                tv_renew.setVisibility(View.GONE);
                LinearLayout layout_renew = (LinearLayout)view.findViewById(R.id.layout_renew);

                if(cars != null) {
                    car = cars.get(position);
                }

                if (car != null) {
                    if (com.obdario.control.util.StringUtils.isNotEmpty(car.getPic())) {
                        ImageLoader.getInstance().displayImage(car.getPic(), carimgview, imageOptions);
                    } else {
                        carimgview.setVisibility(View.GONE);
                    }

                    // An empty endtime hides both the text and the expired badge. The value "0"
                    // means expired: it shows the badge and the expired text, greys the picture
                    // and selects the show control. Any other value is printed inside the text as
                    // the end time.
                    if (StringUtils.isNotNullString(car.getEndtime())) {
                        if (showRenew) {
                            endtime.setVisibility(View.VISIBLE);
                        } else {
                            endtime.setVisibility(View.GONE);
                        }
                        if("0".equals(car.getEndtime())) {
                            expireView.setVisibility(View.VISIBLE);
                            endtime.setText("(到期时间: 已过期 )");
                            carimgview.setColorFilter(grayFilter);
                            tv_set_show.setSelected(true);
                        } else {
                            expireView.setVisibility(View.GONE);
                            endtime.setText("(到期时间: "+car.getEndtime()+" )");
                            carimgview.setColorFilter(null);
                            tv_set_show.setSelected(false);

                        }
                    } else {
                        endtime.setVisibility(View.GONE);
                        expireView.setVisibility(View.GONE);
                        carimgview.setColorFilter(null);
                        tv_set_show.setSelected(false);
                    }

                    if (StringUtils.isNotNullString(car.getCarname())) {
                        carname.setVisibility(View.VISIBLE);
                        carname.setText(car.getCarname());
                    } else {
                        carname.setVisibility(View.GONE);
                    }

                    // The renew row follows showRenew alone, whether or not the car has an end
                    // time.
                    layout_renew.setVisibility(showRenew ? View.VISIBLE : View.GONE);

                    if(listener != null) {
                        // New listeners are attached to each inflated view, each holding this
                        // adapter, the car and its position, so a handler always acts on the entry
                        // shown in its own cell.
                        tv_set_show.setOnClickListener(new CarTimeClickListener(this, car, position));
                        tv_renew.setOnClickListener(new CarRenewClickListener(this, car, position));
                    }
                }
            }
            break;
        }

        return view;
    }
}
