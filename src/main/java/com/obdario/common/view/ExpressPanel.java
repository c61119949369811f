/*
 * Builds a paged face picker in which each page is a three-row GridView of face images. The
 * constructor fills the page-size and face-type tables, reads the styled attributes, inflates the
 * pager and indicator layout, and installs an ExpressPagerAdapter. That adapter splits the face
 * list for the chosen type into pages and backs each page's grid with an ExpressGridAdapter over a
 * sublist. The first grid that lays out successfully measures item spacing and stores it in the
 * pager adapter, so grids created later reuse it. Clicks reach the registered
 * OnExpressItemClickListener together with the panel's type.
 */
package com.obdario.common.view;

import android.content.Context;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.text.CommonUtils;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.view.viewpagerindicator.CirclePageIndicator;
import com.obdario.control.tools.AppLogs;
import com.ms.rensavio.R;

import java.util.List;

/**
 * Both tables below are keyed by express type, so expressType must be 0, 1 or 2, the only keys
 * filled in.
 */
@Deprecated
public class ExpressPanel extends RelativeLayout {
	private final SparseIntArray itemsPerPage = new SparseIntArray();// 每页表情数量
	private final SparseArray<FaceUtil.FaceType> faceTypes = new SparseArray<FaceUtil.FaceType>();// 不同页面表情类型
	/**
	 * Read from attribute index 0, default 0, and used as the key into both tables.
	 */
	private int expressType;
	/**
	 * May be null, in which case face clicks are ignored.
	 */
	private OnExpressItemClickListener listener;

	public int getExpressType() {
		return expressType;
	}

	public void setOnExpressItemClickListener(OnExpressItemClickListener listener) {
		this.listener = listener;
	}

	public ExpressPanel(Context context) {
		this(context, null);
	}

	public ExpressPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Types 0 and 2 show 18 faces per page and type 1 shows 21, which gives 6 and 7 columns of
		// three rows.
		itemsPerPage.put(0, 18);
		itemsPerPage.put(1, 21);
		itemsPerPage.put(2, 18);

		faceTypes.put(0, FaceUtil.FaceType.DefaultFace);
		faceTypes.put(1, FaceUtil.FaceType.WXFace);
		faceTypes.put(2, FaceUtil.FaceType.DefaultGifFace);

		// 读取表情类型及表情项的宽、高
		TypedArray typedArray = context.obtainStyledAttributes(attrs, com.obdario.R.styleable.ExpressPanel);
		this.expressType = typedArray.getInt(0, 0);
		// These two dimensions reach the adapter as item width and height. The WRAP_CONTENT
		// default tells the pre-draw pass to measure the item instead.
		int expressHorizontalSpacing = typedArray.getDimensionPixelSize(2, LayoutParams.WRAP_CONTENT);
		int expressVerticalSpacing = typedArray.getDimensionPixelSize(1, LayoutParams.WRAP_CONTENT);
		typedArray.recycle();
		// The side padding is captured before it is zeroed, so it can be applied inside each
		// page's grid instead. Bottom padding is cleared as well.
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();

		setPadding(0, getPaddingTop(), 0, 0);

		// Attaching to this view lets the findViewById calls below find the pager and indicator.
		LayoutInflater.from(context).inflate(R.layout.common_express_view, this, true);

		ViewPager mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(new ExpressPagerAdapter(context, expressType, expressHorizontalSpacing,
				expressVerticalSpacing, paddingLeft, paddingRight));
		CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mViewPager);
	}

	public interface OnExpressItemClickListener {
		/**
		 * 表情项点击事件
		 *
		 * @param expressType       表情类型
		 * @param expressImageInfo  表情信息
		 */
		void onExpressItemClick(int expressType, ExpressionImageInfo expressImageInfo);
	}

	/**
	 * Supplies one grid page per slice of the face list and shares the measured spacing across
	 * pages through savedHorizontalSpacing and savedVerticalSpacing.
	 */
	class ExpressPagerAdapter extends PagerAdapter {
		private LayoutInflater inflater;
		private List<ExpressionImageInfo> faces;
		private int expressType;
		private int itemWidth;
		private int itemHeight;
		private int pageCount;
		private int itemsPerPage;
		private int paddingLeft;
		private int paddingRight;
		private int savedHorizontalSpacing;
		private int savedVerticalSpacing;
		private Context context;

		public ExpressPagerAdapter(Context context, int expressType, int itemWidth, int itemHeight, int paddingLeft,
		                           int paddingRight) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.expressType = expressType;
			// The face list is fetched once per adapter and sliced by page index in
			// instantiateItem.
			this.faces = FaceUtil.toFaceInfoList(FaceUtil.getFaces(faceTypes.get(this.expressType)));
			this.itemsPerPage = ExpressPanel.this.itemsPerPage.get(this.expressType);
			// Ceiling division. For example, 40 faces at 18 per page give 2 full pages with a
			// remainder of 4, so 3 pages.
			this.pageCount = (faces.size() % this.itemsPerPage == 0) ? (faces.size() / this.itemsPerPage) : (faces
					.size() / this.itemsPerPage + 1);
			this.itemWidth = itemWidth;
			this.itemHeight = itemHeight;
			this.paddingLeft = paddingLeft;
			this.paddingRight = paddingRight;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = inflater.inflate(R.layout.common_gridview, container, false);
			final GridView grid = (GridView) view.findViewById(R.id.grid);
			grid.setSelector(R.drawable.view_face_bg);
			// Rounds itemsPerPage / 3 up so that every page has three rows: 18 gives 6 columns and
			// 21 gives 7.
			int cols = itemsPerPage / 3;
			if (itemsPerPage % 3 != 0) {
				cols++;
			}
			grid.setNumColumns(cols);
			// 最后一页可能不满一页
			final ExpressGridAdapter adapter = new ExpressGridAdapter(container.getContext(), faces.subList(position
					* this.itemsPerPage, Math.min((position + 1) * this.itemsPerPage, faces.size())), itemWidth,
					itemHeight);
			// Page p shows faces p*itemsPerPage up to min((p+1)*itemsPerPage, size). With 40
			// faces, page 2 gets indices 36 to 39, only four items.
			grid.setAdapter(adapter);
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// This position is local to the page because the item comes from that grid's
					// own sublist adapter.
					Object expressItem = parent.getAdapter().getItem(position);
					if (expressItem != null && expressItem instanceof ExpressionImageInfo && listener != null) {
						listener.onExpressItemClick(expressType, (ExpressionImageInfo) expressItem);
					}
				}
			});
			// Zero means no spacing has been measured yet. A spacing that measures as exactly 0
			// therefore triggers measurement again on every new page.
			if (savedHorizontalSpacing == 0) {
				grid.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// 计算表情项
						int gridHeight = grid.getHeight();
						// A height of 0 means the grid has not been laid out yet. Returning true
						// lets the frame draw and keeps the listener for the next pass.
						if (gridHeight > 0) {
							int maxHeight = AutoHeightLayout.ScreenHelper.getUsableHeight(context);
							int reservedHeight = context.getResources().getDimensionPixelSize(
									R.dimen.express_grid_indicator_bottom_padding)
									+ context.getResources().getDimensionPixelSize(R.dimen.express_grid_indicator_radius)
									* 2;
							// A grid taller than the usable screen height, less the indicator's
							// bottom padding and diameter, is treated as unsettled. The draw goes
							// ahead and the listener stays to try again.
							if (gridHeight > maxHeight - reservedHeight) {
								return true;
							}
							// Builds the first item off-screen. Measuring it with UNSPECIFIED
							// specs yields its natural size for the WRAP_CONTENT case.
							View item = adapter.getView(0, null, grid);
							item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec
									.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
							int expressItemViewWidth = itemWidth == LayoutParams.WRAP_CONTENT ? item
									.getMeasuredWidth() : itemWidth;
							int expressItemViewHeight = itemHeight == LayoutParams.WRAP_CONTENT ? item
									.getMeasuredHeight() : itemHeight;
							AppLogs.log(5, "ExpressPanel", CommonUtils.concatMixed(
									"ExpressItemViewWidth:", expressItemViewWidth, "---ExpressItemViewHeight:",
									expressItemViewHeight));
							// Free width is spread over the gaps between columns, rounded by
							// adding 0.5. For example, width 1080, padding 30 and 30, and 6
							// columns of 150 give (1080-60-900)/5 = 24.
							int expressGirdHorizontalSpacing = (int) ((grid.getWidth() - paddingLeft - paddingRight
									- grid.getNumColumns() * expressItemViewWidth) / ((grid.getNumColumns() - 1) * 1.0f) + 0.5);
							// Three rows leave four gaps: above, between the rows and below. For
							// example, height 600 with items of 150 gives (600-450)/4 = 37.5,
							// which rounds to 38. The top gap is applied as top padding below.
							int expressGirdVerticalSpacing = (int) ((gridHeight - expressItemViewHeight * 3) / 4.0f + 0.5);
							AppLogs.log(5, "ExpressPanel", CommonUtils.concatMixed(
									"ExpressGirdHorizontalSpacing:", expressGirdHorizontalSpacing,
									"---ExpressGirdVerticalSpacing:", expressGirdVerticalSpacing));
							grid.setHorizontalSpacing(expressGirdHorizontalSpacing);
							grid.setVerticalSpacing(expressGirdVerticalSpacing);
							// Stored on the pager adapter, so grids instantiated later skip
							// measurement and use the else branch.
							savedHorizontalSpacing = expressGirdHorizontalSpacing;
							savedVerticalSpacing = expressGirdVerticalSpacing;
							grid.setPadding(paddingLeft, savedVerticalSpacing, paddingRight, 0);
							// 移除
							grid.getViewTreeObserver().removeOnPreDrawListener(this);
							return true;
						} else {
							return true;
						}
					}
				});
			} else {
				grid.setHorizontalSpacing(savedHorizontalSpacing);
				grid.setVerticalSpacing(savedVerticalSpacing);
				grid.setPadding(paddingLeft, savedVerticalSpacing, paddingRight, 0);
			}
			// The page must be added to the container here. The returned view is the key that
			// isViewFromObject compares by identity.
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	/**
	 * Shows one page's faces, forcing every item view to the configured width and height.
	 */
	class ExpressGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<ExpressionImageInfo> items;
		private int itemWidth;
		private int itemHeight;

		public ExpressGridAdapter(Context context, List<ExpressionImageInfo> items, int itemWidth, int itemHeight) {
			this.inflater = LayoutInflater.from(context);
			this.items = items;
			this.itemWidth = itemWidth;
			this.itemHeight = itemHeight;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.common_express_item, parent, false);
			}
			// Inflating with the parent but not attaching gives the root layout params, which are
			// then overwritten. A WRAP_CONTENT value keeps the natural size.
			ViewGroup.LayoutParams params = convertView.getLayoutParams();
			params.width = itemWidth;
			params.height = itemHeight;
			convertView.setLayoutParams(params);
			ImageView mImageView = (ImageView) convertView.findViewById(R.id.expressImageView);
			mImageView.setImageResource(items.get(position).faceResId);
			return convertView;
		}

	}
}
