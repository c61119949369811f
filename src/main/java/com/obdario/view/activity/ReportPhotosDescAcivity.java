/*
 * Collects a report description and optional pictures, then submits the report. onCreate reads the
 * report target from intent extras. showNextGift builds the title bar, a four-column picture grid
 * backed by picList, and the text input. picList keeps an "add" placeholder as its last item while
 * it holds fewer than nine entries, and picked pictures are inserted before it. submitReport
 * normalizes imageUrl by scene, then either uploads local pictures first or runs ReportAsynctask
 * directly; onResult then closes the loading dialog, shows the server's content and finishes on
 * errno 0.
 */
package com.obdario.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.upload.PhotoUploadManager;
import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.util.FileUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.util.TextTools;
import com.obdario.nearby.asynctask.ReportAsynctask;
import com.obdario.callback.DataCallback;
import com.obdario.view.BaseActivity;
import com.obdario.view.model.binder.ReportPicBinder;
import com.obdario.view.model.binder.ReportPicBinder.ReportPicBean;
import com.ms.rensavio.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.common.internal.AppPrefs;

public class ReportPhotosDescAcivity extends BaseActivity implements View.OnClickListener, DataCallback {

	private CommonTitleView titleView;
	EditText inputEdit;
	private ImageView clearPhotoView;
	private ImageView addPhotoView;
	RecyclerView recyclerView;
	private MultiTypeAdapter adapter;

	String userId = "";
	String familyId;
	String roomId;
	/**
	 * Set from the intent and defaults to 0 when the extra is absent.
	 */
	long photoId;//KEY_REPORT_IMAGE_ID
	String reportScene;//举报场景
	String imageUrl;
	String mid;
	LoadingDialog progressDialog;
	int reportType = 0;
	long dynamicId;
	/**
	 * Shared with the grid adapter; it is changed in place and then the adapter is notified.
	 */
	List<ReportPicBean> picList = new ArrayList<>();

	/**
	 * The length check adds dest's full bytes to the new text's bytes; for example, 198 bytes plus
	 * one Chinese character (2 bytes in GB18030) gives 200 and is accepted, but a further
	 * character gives 202 and is rejected.
	 */
	InputFilter lengthFilter = new InputFilter() {

		@Override
		public CharSequence filter(final CharSequence source, int start, int end,
								   Spanned dest, int dstart, int dend) {
			// 按 GB18030 编码限制总长度不超过 200 字节
			try {
				if (dest.toString().getBytes("GB18030").length + source.toString().getBytes("GB18030").length > 200) {
					return "";
				}
				// A delete (empty source) removes the whole deleted range. Deleting a selected
				// "abc" leaves nothing of it.
				if(source.length()<1&&dend-dstart>=1){
					return "";
				}else{
					return source;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// If the charset is unavailable, every edit, deletes included, is rejected.
			return "";
		}
	};

	/**
	 * Mutates activity.imageUrl, so a repeated submit sees the already trimmed value, which no
	 * longer contains "pic=".
	 */
	static void submitReport(ReportPhotosDescAcivity activity) {
		if ("blog".equals(activity.reportScene)) {
			if (!StringUtils.isNullString(activity.imageUrl) && activity.imageUrl.contains("pic=")) {
				Logger.debugWithTag(activity.className, "imageUrl===0====" + activity.imageUrl);
				try {
					// 截取 pic= 之后的地址，视频截到 .mp4 为止
					if (activity.imageUrl.contains(".mp4")) {
						String url = activity.imageUrl;
						// For example, "x?pic=a/b.mp4&t=1" becomes "a/b.mp4"; if ".mp4" came
						// before "pic=", substring would throw and the empty catch would leave
						// imageUrl unchanged.
						activity.imageUrl = url.substring(url.indexOf("pic=") + 4, activity.imageUrl.indexOf(".mp4") + 4);
					} else {
						String url = activity.imageUrl;
						activity.imageUrl = url.substring(url.indexOf("pic=") + 4);
					}
				} catch (Exception e) {
				}
				Logger.debugWithTag(activity.className, "imageUrl===" + activity.imageUrl);
			}
		} else if ("chat".equals(activity.reportScene) || "roomchat".equals(activity.reportScene)) {
			// Chat scenes never send an image address.
			activity.imageUrl = "";
		}
		ReportAsynctask.ReportParams params = new ReportAsynctask.ReportParams();
		params.setUserid(activity.userId);
		params.setBlog_id(activity.dynamicId);
		params.setImg_url(activity.imageUrl);
		params.setMid(activity.mid);
		params.setRoom_id(activity.roomId);
		params.setFamily_id(activity.familyId);
		params.setPhoto_id(activity.photoId);
		params.setType(activity.reportType);
		params.setComefrom(activity.reportScene);
		params.setContent(StringUtils.formatText(activity.inputEdit.getText().toString()));
		ArrayList<PhotoBean> photoList = new ArrayList<>();
		for (ReportPicBean bean : activity.picList) {
			// Only user-picked pictures qualify: the original report image and the add placeholder
			// have showDel false, and the file must still exist locally.
			if (bean.isShowDel() && !bean.isAdd() && FileUtils.isFileExist(bean.getPic())) {
				PhotoBean photoBean = new PhotoBean();
				photoBean.setLocalPath(bean.getPic());
				photoList.add(photoBean);
			}
		}
		// 有本地图片时先上传图片，再提交举报
		if (!photoList.isEmpty()) {
			PhotoUploadManager.getInstance().uploadPhotos("1", photoList, new ReportPhotosUploadCallback(activity, params));
		} else {
			// With no local pictures, the report is sent at once with the activity as its
			// callback.
			new ReportAsynctask(activity, params).executeTask(new String[0]);
		}
	}

	private void ensureAddButton(){
		// A full grid of nine gets no placeholder; an empty list gets only the placeholder, and
		// otherwise one is appended only if the last item is not already one.
		if (picList.size()<9) {
			if(picList.size()<=0){
				ReportPicBean bean = new ReportPicBean("");
				bean.setAdd(true);
				bean.setShowDel(false);
				picList.add(bean);
			}else {
				ReportPicBean oldAddBeanFlag = picList.get(picList.size() - 1); // 判断最后一个是否为添加图片按钮
				if(!oldAddBeanFlag.isAdd()){
					ReportPicBean bean = new ReportPicBean("");
					bean.setAdd(true);
					bean.setShowDel(false);
					picList.add(bean);
				}
			}
		}
	}

	final void dismissDialog2(){
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Nulling the field makes later calls no-ops, which showLoadingDialog relies on before
			// creating a new dialog.
			progressDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_report_photo:
				openPicker();
				break;
			case R.id.img_report_clear:
				// Only resets the add-photo view's look; picList is left untouched.
				addPhotoView.setImageBitmap(null);
				clearPhotoView.setVisibility(View.GONE);
				addPhotoView.setBackgroundResource(R.drawable.select_report_photos);
				break;
		}
	}

	private void openPicker() {
		int count = 0;
		// count is the number of pictures held, excluding the placeholder; [p1, p2, add] gives
		// count 2 and a picker limit of 7, while nine real pictures give a limit of 0.
		if (picList.size()>=9) {
			ReportPicBean oldAddBeanFlag = picList.get(picList.size() - 1); // 判断最后一个是否为添加图片按钮
			if (!oldAddBeanFlag.isAdd()){
				count = picList.size();
			}else {
				count = picList.size()-1;
			}
		}else {
			// Assumes the last item is the placeholder, which ensureAddButton guarantees below
			// nine entries.
			count = picList.size()-1;
		}
		PictureSelector.create(this)
				.openGallery(PictureMimeType.ofImage())
				.theme(R.style.picture_white_style)
				.maxSelectNum(9 - count)// 最大图片选择数量
				.minSelectNum(1)// 最小选择数量
				.imageSpanCount(4)// 每行显示个数
				.selectionMode(PictureConfig.MULTIPLE)// 多选
				.previewImage(true)// 是否可预览图片
				.previewVideo(true)// 是否可预览视频
				.isCamera(false)// 是否显示拍照按钮
				.isZoomAnim(true)// 图片列表点击 缩放效果
				.enableCrop(false)// 是否裁剪
				.compress(true)// 是否压缩
				.synOrAsy(true)//同步true或异步false 压缩
				.glideOverride(160, 160)// glide 加载宽高
				.selectionMedia(null)// 是否传入已选图片
				.minimumCompressSize(100)// 小于100kb的图片不压缩
				.forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case PictureConfig.CHOOSE_REQUEST:
					// 图片选择结果回调
					List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
					if (selectList != null && selectList.size() > 0) {
						if (PictureMimeType.ofImage() == selectList.get(0).getMimeType()) {
							for (int i = 0; i < selectList.size(); i++) {
								String path = selectList.get(i).getCompressPath();// 压缩后的文件路径
								// Inserts just before the last item, the placeholder; with an
								// empty list, nothing is added.
								if (picList.size()>0) {
									ReportPicBean bean = new ReportPicBean(path);
									picList.add(picList.size()-1,bean);
								}
								// For example, [p1..p8, add] plus p9 gives ten items, so the
								// placeholder is dropped, leaving nine pictures.
								if (picList.size()>9) { // 截取多余图片，保证个数不超过9个。
									picList.remove(picList.size()-1);
								}
							}
							adapter.notifyDataSetChanged();
						}
					}
					break;

				default:
					break;
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Base setup must precede setContentView and the view lookups.
		super.initialize(savedInstanceState,false);

		setContentView(R.layout.report_photos_layout);
		userId = getIntent().getStringExtra("userid");
		familyId = getIntent().getStringExtra("KEY_PHOTOS_FAMILYID");
		roomId = getIntent().getStringExtra("KEY_PHOTOS_ROOMID");
		reportScene = getIntent().getStringExtra("KEY_REPORT_SCENE");//举报场景
		Logger.debugWithTag(className, "reportScene===" + reportScene);
		photoId = getIntent().getLongExtra("KEY_REPORT_IMAGE_ID",0);
		mid = getIntent().getStringExtra("KEY_REPORT_MID");//KEY_REPORT_MID
		imageUrl = getIntent().getStringExtra("KEY_REPORT_IMAGEURL");
		dynamicId = getIntent().getLongExtra("KEY_REPORT_DYNAMIC_ID",0);

		reportType=getIntent().getIntExtra("reportType",0);

		// 当某一个View获取了焦点,所要显示的键盘的模式.此处为显示键盘并且调整.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// Runs after the extras are read, because it uses imageUrl to seed the grid.
		showNextGift();
	}

	public void showNextGift() {
		if (!StringUtils.isNullString(imageUrl)) { // 第一个添加源文件Bean
			// showDel false keeps this original image out of the upload set in submitReport.
			ReportPicBean oldImageBean = new ReportPicBean(imageUrl);
			oldImageBean.setShowDel(false);
			picList.add(oldImageBean);
		}
		ensureAddButton();

		titleView = findViewById(R.id.commonTitleView);
		titleView.getTv_title().setVisibility(View.VISIBLE);
		titleView.getTv_title().setText("举报描述");
		titleView.getIv_left().setVisibility(View.VISIBLE);
		titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
		titleView.getIv_left().setOnClickListener(new ReportPhotosDescBackListener(this));

		titleView.getTv_right().setVisibility(View.VISIBLE);
		titleView.getTv_right().setText("提交");
		titleView.getTv_right().setOnClickListener(new ReportPhotosDescClickListener(this));

		recyclerView = findViewById(R.id.recyclerView);

		GridLayoutManager manager = new GridLayoutManager(this, 4);
		recyclerView.setLayoutManager(manager);
		adapter = new MultiTypeAdapter(picList);
		ItemClickBinder binder = new ReportPicBinder();
		binder.setOnItemClickListener(new ItemClickBinder.OnItemClickListener<ReportPicBean>() {
			@Override
			public void OnItemClick(View view, ReportPicBean data) {
				switch (view.getId()){
					case R.id.iv_del:
						picList.remove(data);
						// Re-adds the placeholder when needed; deleting one of nine pictures
						// leaves eight plus an add item.
						ensureAddButton();
						adapter.notifyDataSetChanged();
						break;
					case R.id.iv_pic:
						if(data.isAdd()){
							openPicker();
						}
						break;
					default:break;
				}
			}
		});

		adapter.register(ReportPicBean.class,binder);
		recyclerView.setAdapter(adapter);


		inputEdit = findViewById(R.id.et_input);
		addPhotoView = (ImageView) findViewById(R.id.img_report_photo);
		clearPhotoView = (ImageView) findViewById(R.id.img_report_clear);
		clearPhotoView.setOnClickListener(this);
		addPhotoView.setOnClickListener(this);
		// Replaces any existing filters with just the byte-length filter.
		inputEdit.setFilters(new InputFilter[]{lengthFilter});
		inputEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				inputEdit.setTextColor(Color.BLACK);
			}
		});

		if(!TextTools.isEmpty(imageUrl)){
			RensaVioImageLoader.getInstance().display((Context) this, (Object) imageUrl, addPhotoView, RensaVioImageLoader.defaultPlaceholder);
			// With an original image, the big photo view only displays it; picking then goes
			// through the grid's placeholder.
			addPhotoView.setOnClickListener(null);
		}

	}

	@Override
	public void onResult(int flag, Map<String, Object> reParamsMap) {

		// The loading dialog closes before parsing, so it is dismissed even when the result is
		// null or malformed.
		dismissDialog2();
		if (reParamsMap != null) {
			String result = (String) reParamsMap.get("result");
			try {
				if (!StringUtils.isNullString(result)) {
					JSONObject jsonObj = AppPrefs.parseJsonObject(result, false);

					if (jsonObj.has("content")) {

						ToastUtils.showBottom(jsonObj.getString("content"));

					}
					if (jsonObj.has("errno")) {
						// Any other errno keeps the screen open after showing the server's
						// content; JSON errors are swallowed silently.
						if (jsonObj.getInt("errno") == 0) {
							finish();
						}
					}
				}
			} catch (JSONException e) {
			}
		}
	}

	static void showLoadingDialog(ReportPhotosDescAcivity activity, boolean cancelable, boolean canceledOnTouchOutside) {
		// Any dialog already showing is dismissed first, so at most one stays on screen.
		activity.dismissDialog2();
		activity.progressDialog = new LoadingDialog(activity);
		activity.progressDialog.setCancelable(cancelable);
		activity.progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		activity.progressDialog.initDialog();
		activity.progressDialog.showDialog();
	}

}
