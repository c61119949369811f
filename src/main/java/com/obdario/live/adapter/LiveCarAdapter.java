/*
 * Builds one row per LiveCar with a cover picture, the car name, an expiry label and icon and,
 * when actions are enabled, remove and renew buttons whose clicks report back to the EventCallback
 * with the car and its position. A car whose id is empty or "0" is shown as a placeholder, with a
 * prompt whose wording depends on the hosting CarBarnActivity's emptyView. An end time of "0"
 * marks the car as expired and greys its picture with a zero-saturation colour filter. Rows are
 * recycled via CarHolder, so each check in getView sets the visibility of the views it controls in
 * both of its branches.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.car.CarBarnActivity;
import com.obdario.live.entity.LiveCar;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 *  描述：座驾列表的适配器
 */

public class LiveCarAdapter extends BaseAdapter {
    private DisplayImageOptions imageOptions = null;
    private ArrayList<LiveCar> cars = new ArrayList<LiveCar>();
    private Context context;
    private EventCallback listener;
    /**
     * When true, rows for real cars show the remove button and the expiry text. When false, both
     * buttons and the expiry text stay hidden.
     */
    private boolean showActions = false; // 是否显示操作按钮和到期时间
    /**
     * A ColorMatrix with saturation 0 turns the picture greyscale. It is built once here and
     * applied only to expired cars.
     */
    private ColorMatrixColorFilter grayFilter = null;

    public LiveCarAdapter(final Context context, ArrayList<LiveCar> list, boolean isShowActions, EventCallback listener){
        this.context = context;
        // Keeps the caller's list itself, not a copy. getCount and getView index into it.
        cars = list;
        this.listener = listener;
        this.showActions = isShowActions;

        grayFilter = new ColorMatrixColorFilter(
                new ColorMatrix() {
                    { setSaturation(0); }
                }
        );
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
    @Override
    public int getCount() {
        return cars.size();
    }

    @Override
    public Object getItem(int i) {
        return cars.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        CarHolder holder;
        if(convertView == null){
            holder = new CarHolder();
            // Inflated without a parent, so the root element's layout_ attributes from the XML are
            // not applied to the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_showlist, null);
            LinearLayout layoutCar = (LinearLayout) convertView.findViewById(R.id.layout_top_car);
            holder.carName = (TextView) convertView.findViewById(R.id.tv_top_car_name);     // 座驾名称
            holder.renewButton = (TextView) convertView.findViewById(R.id.tv_top_renew);    // 续费
            holder.removeButton = (TextView) convertView.findViewById(R.id.tv_top_remove);  // 下架
            holder.carPicture = (ImageView) convertView.findViewById(R.id.img_car_pic);     // 座驾封面
            holder.expireIcon = (ImageView) convertView.findViewById(R.id.img_car_expire);  // 座驾过期标志
            holder.showingIcon = (ImageView) convertView.findViewById(R.id.img_car_showing);    // 正在显示标志
            holder.noCarText = (TextView) convertView.findViewById(R.id.tv_no_car);         // 没购买座驾的文本
            holder.expireTimeText = (TextView) convertView.findViewById(R.id.tv_down_car_time); //过期时间

            convertView.setTag(holder);
        }else{
            holder = (CarHolder) convertView.getTag();
        }

        final LiveCar car = cars.get(position);
        if(car != null){

            /*座驾图片*/
            if(com.obdario.control.util.StringUtils.isNotEmpty(car.getPic())){
                holder.carPicture.setVisibility(View.VISIBLE);
                AppLogs.log(5, "devtrace","当前开着的座驾图片地址:" + car.getPic());
                ImageLoader.getInstance().displayImage(car.getPic(), holder.carPicture,imageOptions);
            } else {

                AppLogs.log(5, "devtrace", "当前开着的座驾图片为空");
                holder.carPicture.setVisibility(View.GONE);
                // Clearing the image as well as hiding the view keeps a row recycled from a car
                // with a picture from holding on to that bitmap.
                holder.carPicture.setImageResource(0);
            }

            /*有座驾和没有座驾时的显示*/
            if(com.obdario.control.util.StringUtils.isNotEmpty(car.getId())&&!car.getId().equals("0")){
                holder.noCarText.setVisibility(View.GONE);
                holder.showingIcon.setVisibility(View.VISIBLE);

                if(showActions){
                    holder.renewButton.setVisibility(View.GONE);
                    holder.removeButton.setVisibility(View.VISIBLE);

                    holder.removeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (StringUtils.isNotNullString(car.getEndtime()) && !"0".equals(car.getEndtime())) {
                                // Fires only when the end time is non-empty and not "0", that is,
                                // for a car that has not expired. It reports code 103 with the car
                                // and its row position.
                                listener.onEventDetail(103, car, position, 0);
                            }
                        }
                    });

                    holder.renewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null){
                                // Reports code 100 with the car and position, guarded against a
                                // null callback.
                                listener.onEventDetail(100, car, position, 0); // 续费
                            }
                        }
                    });
                } else {
                    holder.removeButton.setVisibility(View.GONE);
                    holder.renewButton.setVisibility(View.GONE);
                }

            } else {
                holder.noCarText.setVisibility(View.VISIBLE);
                holder.showingIcon.setVisibility(View.GONE);

                holder.renewButton.setVisibility(View.GONE);
                holder.removeButton.setVisibility(View.GONE); // 没有座驾时不显示下架按钮

                // The context is cast to CarBarnActivity here, so whenever a car-less entry can
                // appear, the adapter must be created with that activity. A non-empty emptyView
                // list picks the first message, and a null or empty one picks the second.
                if (((CarBarnActivity) context).emptyView != null && ((CarBarnActivity) context).emptyView.size() > 0) {
                    holder.noCarText.setText("如果没有中意的座驾，可以去买辆新的");
                } else {
                    holder.noCarText.setText("您还没有座驾,快去购买一辆吧");
                }
            }

            /* 到期时间显示开始 */
            if (com.obdario.control.util.StringUtils.isNotEmpty(car.getEndtime())) {
                if (showActions) {
                    holder.expireTimeText.setVisibility(View.VISIBLE); // 过期时间
                } else {
                    holder.expireTimeText.setVisibility(View.GONE);
                }

                // "0" is the expired marker: the expired icon, the fixed expired text and the grey
                // filter are applied. Any other value is placed verbatim inside the label.
                if ("0".equals(car.getEndtime())){ //座驾过期了
                    holder.expireIcon.setVisibility(View.VISIBLE);
                    holder.expireTimeText.setText("(到期时间: 已过期 )");
                    holder.carPicture.setColorFilter(grayFilter);
                } else {
                    holder.expireIcon.setVisibility(View.GONE);
                    holder.expireTimeText.setText(new StringBuilder("(到期时间: ").append(car.getEndtime()).append(" )").toString());
                    // Clearing the filter removes the grey from a recycled row that last showed an
                    // expired car.
                    holder.carPicture.setColorFilter(null);
                }

            } else {
                holder.expireTimeText.setVisibility(View.GONE);
                holder.expireIcon.setVisibility(View.GONE);
                holder.carPicture.setColorFilter(null);
            }

            /* 到期时间显示 结束 */

            /*车名的显示*/
            if (com.obdario.control.util.StringUtils.isNotEmpty(car.getCarname())) {
                holder.carName.setVisibility(View.VISIBLE);
                holder.carName.setText(car.getCarname());
            } else {
                // An empty name hides the view, so a recycled row's earlier name is not shown.
                holder.carName.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    /**
     * View references are found once per inflated row and kept in its tag, so recycled rows skip
     * findViewById.
     */
    public class CarHolder {
        public TextView carName;
        public TextView renewButton;
        public TextView removeButton;
        public ImageView carPicture;

        public ImageView expireIcon;
        public ImageView  showingIcon;
        public TextView noCarText;
        public TextView  expireTimeText;
    }
}
