/*
 * Lays out a blog's images in a vertical LinearLayout: a lone image at a size derived from its
 * picture dimensions, or several images in rows of two, three or four equal squares. setList
 * computes every size and layout param from maxWidth. onMeasure captures maxWidth from the first
 * pass that yields a positive width and reruns setList, so a list set before measurement is laid
 * out once the width is known. setType, setPicSize and setPublicTime only take effect on the next
 * setList, so call them first. Image clicks reach an OnItemClickListener with the view's tag, and
 * delete icons reach an OnViewClickListener through ImageClickListener.
 */
package com.obdario.dynamic.circle;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.log.Logger;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ResourceUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class MultiImageView extends LinearLayout {
    /** 照片的列表  */
    private List<BlogImageEntity> images;
    /** 长度 单位为Pixel  */
    public int maxWidth = 0;
    /** 单个图片的宽度  */
    private int itemWidth = 0;
    /** 单个图片的高度  */
    private int itemHeight = 0;
    /** 图片之间的间距  */
    private int spacing = 0;
    /** 每张图片的大小  */
    private int imageSize = 0;
    /** 带删除按钮时每张图片容器的宽度　　*/
    private int singleImageWidth = 0;
    /** 列数　　*/
    private int columnCount = 3;

    /**
     * Timestamp in milliseconds. When the current time is within 60 seconds after it, images load
     * from their local file path instead of their remote URL.
     */
    private long publicTime = 0;

    /**
     * Value 1 selects four columns, 10 dp spacing and a placeholder tile for entries without a
     * local path. Any other value gives the normal grid with 5 dp spacing.
     */
    private int type = 0;
    /**
     * When true, every grid image gets a 3 dp top margin, and grid images with a local path get a
     * delete icon overlay.
     */
    private boolean showDelete;

    /**
     * Read only when the list holds exactly one image.
     */
    private Pic_Size picSize;

    public MultiImageView(Context context) {
        super(context);
        // Must be set before initImageLoader, which passes context to the loader configuration
        // builder.
        this.context = context;
        initImageLoader();
    }

    public MultiImageView(Context context, AttributeSet attribute) {
        super(context, attribute);
        this.context = context;
        initImageLoader();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Captured once only. Later measure passes keep the first width even if the parent
        // resizes.
        if(maxWidth == 0){
            int specMode = MeasureSpec.getMode(widthMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // EXACTLY and AT_MOST both use the spec size. UNSPECIFIED gives 0, which leaves
            // maxWidth at 0 so a later pass can try again.
            if (specMode != MeasureSpec.EXACTLY) {
                if (specMode == MeasureSpec.AT_MOST) {
                    width = MeasureSpec.getSize(widthMeasureSpec);
                } else {
                    width = 0;
                }
            }
            if(width>0){
                maxWidth = width ;
                if(images!=null && images.size()>0){
                    // Rebuilds the layout now that sizes can be computed, replacing the
                    // placeholder that setList added while the width was 0.
                    setList(images);
                }
            }
        }
        Log.d("MultiImageView", "MAX_WIDTH:" + maxWidth);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 根据图片集合加载数据，一张图片时单独显示，多张图片时按网格显示。
     * @param list
     * @throws IllegalArgumentException
     */
    public void setList(List<BlogImageEntity> list) throws IllegalArgumentException {

        if(list != null){
            this.images = list;

            // With maxWidth still 0 the sizes are not computed, and the placeholder branch below
            // returns early.
            if(maxWidth > 0){
                if (type == 1) {
                    AppUtils.dpToPx(getContext(), 7.0f);
                    // Four tiles plus four spacings fill the width. For example, maxWidth 1080 and
                    // spacing 30 give (1080 - 120) / 4 = 240 px tiles, and delete containers of
                    // 1080 / 4 = 270 px.
                    imageSize = (maxWidth - spacing * 4) / 4;
                    singleImageWidth = maxWidth / 4;
                } else {
                    // Each square is a third of the width less one spacing, so 1080 px wide with
                    // 15 px spacing gives 360 - 15 = 345 px.
                    imageSize = (maxWidth/3) - spacing;
                }

                itemWidth = maxWidth / 3;//图片宽度等于动态父控件宽度的1/3
                itemHeight = maxWidth / 3;

                // Only a one-image list whose stored dimensions parse to positive numbers uses the
                // size from getSinglePicSize. Every other case falls back to a square one third of
                // the width.
                if(this.picSize != null && this.images != null && this.images.size() == 1){
                    int width = StringUtils.toInt(this.picSize.getWidth());
                    int height = StringUtils.toInt(this.picSize.getHeight());
                    if(width > 0 && height > 0){
                        Pic_Size scaleSize = com.google.android.gms.common.internal.AppPrefs.getSinglePicSize(this.picSize);
                        int w = Integer.parseInt(scaleSize.getWidth());
                        int h = Integer.parseInt(scaleSize.getHeight());
                        singleImageParams = new LayoutParams(w, h);
                    }else{
                        singleImageParams = new LayoutParams(itemWidth, itemHeight);
                    }
                }else{
                    singleImageParams = new LayoutParams(itemWidth, itemHeight);
                }
                // 网格中的图片宽高相等
                gridImageParams = new LayoutParams(imageSize, imageSize);
                // Tiles in a row are separated by a right margin of one spacing. Rows after the
                // first get a top margin of one spacing, while the first row gets none.
                gridImageParams.setMargins(0, 0, spacing, 0);
                firstRowParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                otherRowParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                firstRowParams.setMargins(0, 0, 0, 0);
                otherRowParams.setMargins(0, spacing, 0, 0);
            }
        }

        // Clearing the children first keeps repeated calls, such as the one from onMeasure, from
        // stacking duplicate rows.
        setOrientation(VERTICAL);

        removeAllViews();

        if(maxWidth == 0){
            // An empty child stands in until measurement supplies a width and setList runs again.
            addView(new View(getContext()));
            return;
        }

        // A null or empty list leaves the view without children.
        if(images == null || images.size() == 0){
            return;
        }

        int imageCount = images.size();
        int row = 0;//行
        LinearLayout rowLayout = null;


        if(imageCount == 1){  // 如果只有一张图片，则直接显示，否则按照九宫格的样式显示。

            final BlogImageEntity url = images.get(0);

            ImageView imageView = new ImageView(getContext());
            imageView.setId(url.hashCode());
            // A gray placeholder shows until the loader delivers the bitmap.
            imageView.setImageResource(R.color.default_gray);

            if(singleImageParams != null){
                imageView.setLayoutParams(singleImageParams);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String imgUrl = "";
            long l = System.currentTimeMillis();
            if(url.getLarge().startsWith("http")){
                imgUrl = url.getThumb();
            }else{
                imgUrl = new StringBuilder("file:///").append(url.getLarge()).toString();
            }
            if(l - publicTime < 60000){
                imgUrl = new StringBuilder("file:///").append(url.getLocal()).toString();
            }
            Logger.i("MultiImageView", "图片加载", "单张:" + imgUrl, false);
            imageLoader.displayImage(imgUrl, imageView, displayOptions);
            // onClickListener passes this tag as the position, so the single image reports 0.
            imageView.setTag(0);

            // In type 1, an entry with no local path is shown as a tile with the
            // select_report_photos background, and its tag of 100 is what click listeners receive.
            if (type == 1 && StringUtils.isEmpty(url.getLocal())){
                imageView.setImageResource(0);
                imageView.setBackground(ResourceUtils.getDrawable2(R.drawable.select_report_photos));
                imageView.setTag(100);
            }

            imageView.setOnClickListener(onClickListener);

            addView(imageView);

        }else{

            // Type 1 always uses four columns. Exactly four images form a 2 by 2 grid, and any
            // other count uses three columns.
            if (type == 1) {
                columnCount = 4;
            } else if (imageCount == 4) {
                columnCount = 2;
            }else {
                columnCount = 3;
            }

            // Rounds up: 7 images in 3 columns give 2 + 1 = 3 rows.
            row = imageCount / columnCount + (imageCount % columnCount > 0 ? 1 : 0);

            for(int i=0;i<row;i++){
                rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(HORIZONTAL);
                if(i == 0){
                    rowLayout.setLayoutParams(firstRowParams);
                }else{
                    rowLayout.setLayoutParams(otherRowParams);
                }

                // Only the last row can be short. With 7 images and 3 columns, rows 0 and 1 hold 3
                // images and row 2 holds 7 % 3 = 1.
                int columns = columnCount;
                if(imageCount % columnCount != 0){
                    columns = imageCount % columnCount;
                }
                if(i != row - 1 ){
                    columns = columnCount;
                }
                addView(rowLayout);
                // Converts row and column to a list index; with 3 columns, row 2 column 0 is image
                // 6.
                int rowOffset = i * columnCount;

                // The clock is read once per row, so all images in a row share the same 60-second
                // decision.
                long l = System.currentTimeMillis();

                for(int k = 0; k < columns; k++){

                    int position = rowOffset + k;

                    BlogImageEntity url = images.get(position);
                    String imgUrl = null;

                    if(url != null){
                        ImageView imageView = new ImageView(getContext());
                        if (showDelete){
                            // gridImageParams is a single shared object, so this margin applies to
                            // every grid image in every row.
                            gridImageParams.topMargin = AppUtils.dpToPx(ApplicationBase.instance, 3.0f);
                        }
                        imageView.setLayoutParams(gridImageParams);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);


                        // Type 1 entries without a local path become tiles tagged 100 with no
                        // image loaded. All other entries choose a URL the same way as the single
                        // image and are tagged with their list index.
                        if (type == 1 && StringUtils.isEmpty(url.getLocal())){
                            imageView.setBackground(ResourceUtils.getDrawable2(R.drawable.select_report_photos));
                            imageView.setTag(100);
                        }else {
                            imgUrl =url.getLarge();
                            if(!imgUrl.startsWith("http")){
                                imgUrl = new StringBuilder("file:///").append(imgUrl).toString();
                            }else{
                                imgUrl = url.getThumb();
                            }
                            if(l - publicTime < 60000){
                                imgUrl = new StringBuilder("file:///").append(url.getLocal()).toString();
                            }

                            imageView.setId(imgUrl.hashCode());

                            Logger.i("MultiImageView", "图片加载", "多张:" + imgUrl, false);
                            imageLoader.displayImage(imgUrl, imageView, displayOptions);

                            imageView.setTag(position);
                        }
                        imageView.setOnClickListener(onClickListener);

                        // An image with a local path is wrapped with a delete icon in a
                        // RelativeLayout that is singleImageWidth wide. Tapping the icon reports
                        // the list index through ImageClickListener.
                        if (showDelete && images != null && ( position < images.size() && !TextUtils.isEmpty(images.get(position).getLocal()))){
                            RelativeLayout relativeLayout = new RelativeLayout(getContext());
                            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(singleImageWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
                            relativeLayout.addView(imageView);

                            ImageView delView = new ImageView(getContext());
                            relativeLayout.addView(delView);
                            // addView has already given delView default RelativeLayout params, so
                            // this cast and addRule act on the child's own params.
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) delView.getLayoutParams();
                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            params.rightMargin = AppUtils.dpToPx(getContext(), 3.0f);
                            delView.setOnClickListener(new ImageClickListener(this, position));

                            delView.setImageResource(R.drawable.delete_pictures_icon);
                            rowLayout.addView(relativeLayout);
                        }else {
                            rowLayout.addView(imageView);
                        }



                    }
                }
            }
        }
    }

    /**
     * viewClickListener is package-visible so ImageClickListener can read it at click time.
     */
    private OnItemClickListener itemClickListener;
    OnViewClickListener viewClickListener;

    /**
     * 设置图片点击监听
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        viewClickListener = listener;
    }

    /**
     * 为每张图片设置点击事件，如果有需求自己处理图片的点击事件。
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(itemClickListener !=null){
                // The tag is unboxed to an int. Every image view built in setList gets an Integer
                // tag first: 0 for a single image, the list index in a grid, or 100 for a type 1
                // tile.
                itemClickListener.onItemClick(view, (int) view.getTag());
            }
        }
    };

    /**
     * 图片点击监听
     *
     */
    public interface OnItemClickListener{
        /**
         * 点击图片
         * @param view
         * @param position
         */
        public void onItemClick(View view, int position);
    }

    public interface OnViewClickListener {
        public void onViewClick(View view, int position);
    }

    /**
     * Rebuilt by setList whenever it receives a non-null list while maxWidth is positive.
     */
    private LinearLayout.LayoutParams singleImageParams;
    private LinearLayout.LayoutParams gridImageParams;
    private LinearLayout.LayoutParams firstRowParams;
    private LinearLayout.LayoutParams otherRowParams;

    private DisplayImageOptions displayOptions = null;
    private ImageLoader imageLoader = null;
    private Context context = null;


    public void setPublicTime(long publicTime) {
        this.publicTime = publicTime;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    /**
     * Spacing is converted from dp to pixels here, but only setList uses it, so call this before
     * setList.
     */
    public void setType(int type) {
        this.type = type;

        if (type == 1) {
            spacing = AppUtils.dpToPx(getContext(), 10.0f);
        } else {
            spacing = AppUtils.dpToPx(getContext(), 5.0f);
        }
    }

    private void initImageLoader() {
        // Images are cached in memory and on disk and stretched to the size of the target view.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        imageLoader = ImageLoader.getInstance();
        // Configures the shared singleton loader with 9 threads, FIFO task order, MD5-named disk
        // files and a 60 MB disk cache.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .threadPoolSize(9)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .discCacheSize(60 * 1024 * 1024)
                .build();
        imageLoader.init(configuration);
    }

    /**
     * Read by the next setList, and only when that list holds one image.
     */
    public void setPicSize(Pic_Size picSize) {
        this.picSize = picSize;
    }
}
