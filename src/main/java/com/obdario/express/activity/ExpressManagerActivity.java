/*
 * Shows the user's saved expression images in a five-column grid, lets them add new ones, and in
 * an edit mode lets them select several to delete or to hand to the presenter's removeExpressions
 * call. While the screen is live, faceList starts with a placeholder whose faceId is "-1": it is
 * the add tile, and the title counts and insertion indexes below allow for it. Adding runs from a
 * tap on that tile through the picture selector to onActivityResult, an MD5 duplicate check, a
 * thumbnail, two asynchronous uploads and the presenter. The ExpressionView callbacks apply the
 * presenter's results, and each one that changes the list also updates ExpressModuleManager's
 * cached list and broadcasts it as EVENT_CODE_0044.
 */
package com.obdario.express.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.network.NetworkUtils;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.WaitDialog;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import app.text.CommonUtils;
import app.common.lib.util.CollectionUtils;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.express.adapter.ExpressManagerListAdapter;
import com.obdario.expression.view.ExpressionPresenter;
import com.obdario.expression.view.ExpressionPresenterImpl;
import com.obdario.expression.view.ExpressionView;
import com.obdario.express.manager.ExpressModuleManager;
import com.ms.rensavio.R;
import com.tencent.bugly.crashreport.BuglyLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventMsg
@Route(path = "/app/ExpressManagerActivity")
public class ExpressManagerActivity extends BaseExpressActivity implements ExpressionView {

    /**
     * 选中的表情
     */
    List<ExpressionImageInfo> selectedList = new ArrayList<>();
    /**
     * Assigned only in setPresenter, so it stays null until the ExpressionPresenterImpl built in
     * onCreate registers itself; package-visible so DeleteConfirmListener can reach it.
     */
    ExpressionPresenter presenter;

    /**
     * Created lazily by whichever flow needs it first, the upload or the delete confirmation, and
     * then shared; dismissUploadDialog tolerates it still being null.
     */
    WaitDialog uploadDialog;

    private ExpressManagerListAdapter adapter;
    /**
     * Backs the adapter directly, so every change here must be followed by notifyDataSetChanged;
     * index 0 is reserved for the add placeholder.
     */
    private List<ExpressionImageInfo> faceList = new ArrayList<>();

    private RecyclerView recyclerView;
    private CommonTitleView titleBar;
    private RelativeLayout bottomLayout;
    private View bottomLine;
    private TextView moveTextView;
    private TextView deleteTextView;
    private ConfirmDialog deleteDialog;
    /**
     * Replaced in initDatas by the manager's configured maximum; it is compared against
     * faceList.size(), which includes the placeholder.
     */
    private int maxCount = 300;
    private ControlCustomizeDialog maxTipsDialog;

    @Override
    protected int initContentView() {
        return R.layout.express_activity_express_manager;
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.titleBar);
        bottomLayout = findViewById(R.id.layoutBottom);
        bottomLine = findViewById(R.id.lineBottom);
        moveTextView = findViewById(R.id.textViewMove);
        deleteTextView = findViewById(R.id.textViewDel);
        titleBar.getTv_right().setVisibility(View.VISIBLE);
        titleBar.getTv_right().setText("编辑");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        // The "-1" faceId marks the add tile; item clicks and the title count rely on this entry
        // sitting at index 0.
        ExpressionImageInfo emotionImageInfo = new ExpressionImageInfo();
        emotionImageInfo.faceId = "-1";
        faceList.add(emotionImageInfo);
        adapter = new ExpressManagerListAdapter(R.layout.express_item_manager, faceList);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(CommItemDecoration.horizontal(ApplicationBase.instance, -1, AppUtils.dpToPx(ApplicationBase.instance, 2.0F)));
        recyclerView.addItemDecoration(CommItemDecoration.vertical(ApplicationBase.instance, -1, AppUtils.dpToPx(ApplicationBase.instance, 2.0F)));
        // At this point faceList holds only the placeholder, so the title reads "(1)" until
        // initDatas calls updateTitle, which subtracts the placeholder.
        titleBar.getTv_title().setText(CommonUtils.newBuilderOne("添加的表情(").append(faceList.size()).append(")").toString());
    }

    @Override
    protected void initDatas() {
        // Read before any tap can reach the add tile's limit check.
        maxCount = ExpressModuleManager.getInstance().getMaxNum();
        updateTitle();
        adapter.notifyDataSetChanged();
        titleBar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the select icon change state; the item is toggled and kept in
                // selectedList or dropped from it, so selectedList mirrors the isSelect flags.
                ExpressionImageInfo emotionImageInfo = (ExpressionImageInfo) adapter.getData().get(position);
                if (view.getId() == R.id.imageSelect) {
                    emotionImageInfo.isSelect = !emotionImageInfo.isSelect;
                    if (emotionImageInfo.isSelect) {
                        selectedList.add(emotionImageInfo);
                    } else {
                        selectedList.remove(emotionImageInfo);
                    }
                    // The move and delete labels switch to their active colours while at least one
                    // item is selected and back to the muted colours when the selection empties.
                    if (CollectionUtils.isNotEmpty(selectedList)) {
                        moveTextView.setTextColor(getResources().getColor(R.color.common_c_333333));
                        deleteTextView.setTextColor(getResources().getColor(R.color.common_c_f96348));
                    } else {
                        moveTextView.setTextColor(getResources().getColor(R.color.common_c_b2b2b2));
                        deleteTextView.setTextColor(getResources().getColor(R.color.common_c_fda194));
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ExpressionImageInfo emotionImageInfo = (ExpressionImageInfo) adapter.getData().get(position);
                // In edit mode taps on tiles are ignored; selection happens through the
                // child-click listener above.
                if (ExpressManagerActivity.this.adapter.isEditMode()) {
                    return;
                }
                if ("-1".equals(emotionImageInfo.faceId)) {//添加
                    // The size includes the placeholder, so with maxCount 300 a list of 301
                    // entries (300 expressions) shows the limit tip instead of opening the picker,
                    // while 300 entries (299 expressions) still opens it.
                    if ("-1".equals(emotionImageInfo.faceId) && faceList.size() > maxCount) {
                        if (null == maxTipsDialog) {
                            maxTipsDialog = new ControlCustomizeDialog(ExpressManagerActivity.this, null);
                        }
                        maxTipsDialog.setTitle("温馨提示");
                        maxTipsDialog.setMessageFromService(ResourceUtils.getAppString(R.string.express_max_number_tips));
                        maxTipsDialog.setCancelable(true);
                        maxTipsDialog.setButtonTexts("确定", null, null);
                        maxTipsDialog.setButtonType(DialogEnum.DialogType.ok, new MaxCountDialogListener(ExpressManagerActivity.this));
                        maxTipsDialog.show();
                        return;
                    }
                    // Picked images are handled in onActivityResult under
                    // PictureConfig.CHOOSE_REQUEST.
                    ImageUtils.openPictureSelectorSimple(ExpressManagerActivity.this, false);
                }
            }
        });

        deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the button does nothing, matching its muted colour.
                if (CollectionUtils.isEmpty(selectedList)) {
                    return;
                }
                if (null == deleteDialog) {
                    deleteDialog = new ConfirmDialog(ExpressManagerActivity.this);
                }
                deleteDialog.setTitle("温馨提示");
                deleteDialog.setMessage(ResourceUtils.getAppString(R.string.express_del_confirm_tips));
                deleteDialog.setCancelable(true);
                deleteDialog.setButtonTexts("删除", "取消", null);
                // The dialog is reused, but its texts and a fresh DeleteConfirmListener are set
                // again on every tap.
                deleteDialog.setButtonType(CustomzieHelp.DialogType.ok_cancel, new DeleteConfirmListener(ExpressManagerActivity.this ));
                deleteDialog.show();
            }
        });

        moveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when nothing is selected; otherwise the whole selection goes to
                // the presenter, and onExpressionsAdded or onExpressionsRemoved later rebuild the
                // list.
                if (CollectionUtils.isEmpty(selectedList)) {
                    return;
                }
                ((ExpressionPresenterImpl) presenter).removeExpressions(selectedList);
            }
        });
    }

    /**
     * Subtracts the add tile from the adapter's count, so six tiles give a title of "(5)".
     */
    private void updateTitle() {
        titleBar.getTv_title().setText(CommonUtils.newBuilderOne("添加的表情(").append(adapter.getItemCount() - 1).append(")").toString());
    }

    private void toggleEditMode() {
        // The branch is chosen from the mode before the flip at the end: true here means the user
        // is leaving edit mode.
        if (adapter.isEditMode()) {
            titleBar.getTv_right().setTextColor(getResources().getColor(R.color.common_c_7b7b7b));
            titleBar.getTv_right().setText("编辑");
            bottomLine.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            moveTextView.setTextColor(getResources().getColor(R.color.common_c_b2b2b2));
            deleteTextView.setTextColor(getResources().getColor(R.color.common_c_fda194));
            if (CollectionUtils.isNotEmpty(faceList)) {
                for (ExpressionImageInfo emotionImageInfo : faceList) {
                    emotionImageInfo.isSelect = false;
                }
            }
            // Clearing flags and selectedList together keeps them consistent for the next edit
            // session.
            selectedList.clear();
        } else {
            titleBar.getTv_right().setTextColor(getResources().getColor(R.color.common_c_773eec));
            titleBar.getTv_right().setText("完成");
            bottomLine.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
        // Flipped last, after the UI for the new mode has been set up.
        adapter.setEditMode(!adapter.isEditMode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (CollectionUtils.isEmpty(selectList)) {
                    return;
                }
                // Only the first picked item is used; an empty result or an invalid path stops
                // here before any dialog is shown.
                if (CollectionUtils.isInvalidPath(selectList.get(0).getPath())) {
                    return;
                }
                // Checked before the wait dialog appears, so an offline attempt only shows a
                // toast.
                if (!NetworkUtils.isConnected(ExpressManagerActivity.this)) {
                    ToastUtils.showBottom("表情添加失败，请检查网络");
                    return;
                }
                if (uploadDialog == null) {
                    uploadDialog = new WaitDialog(this);
                }
                uploadDialog.showWithMessage("正在上传");
                LocalMedia localMedia = selectList.get(0);
                // For a GIF the MD5 and the uploaded file come from the original path, while the
                // thumbnail is decoded from the compressed copy.
                if (localMedia.getPath().endsWith(".gif")) {
                    String md5 = CollectionUtils.getFileMd5(new File(localMedia.getPath()));
                    if (ExpressModuleManager.getInstance().hasExpressionMd5(md5)) {
                        dismissUploadDialog();
                        ToastUtils.showBottom("添加失败，已有相同表情！");
                        return;
                    }
                    // Thumbnails are scaled to a height of 240 pixels and saved as a JPEG named
                    // after the current time in milliseconds.
                    Bitmap thumbBitmap = zoomBitmap3(BitmapFactory.decodeFile(localMedia.getCompressPath()), 240);
                    String fileName = StorageUtils2.imagesDir + "/" + System.currentTimeMillis() + ".jpg";
                    PictureFileUtils.saveBitmapFile(thumbBitmap, new File(fileName));
                    uploadExpression(fileName, localMedia.getPath(), md5);
                } else {
                    // For other images the compressed file is used for the MD5, the thumbnail and
                    // the upload alike.
                    String path = localMedia.getCompressPath();
                    String md5 = CollectionUtils.getFileMd5(new File(path));
                    if (ExpressModuleManager.getInstance().hasExpressionMd5(md5)) {
                        dismissUploadDialog();
                        ToastUtils.showBottom("添加失败，已有相同表情！");
                        return;
                    }
                    Bitmap thumbBitmap = zoomBitmap3(BitmapFactory.decodeFile(path), 240);
                    String fileName = StorageUtils2.imagesDir + "/" + System.currentTimeMillis() + ".jpg";
                    PictureFileUtils.saveBitmapFile(thumbBitmap, new File(fileName));
                    uploadExpression(fileName, path, md5);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is not kept here; the next line works only because the presenter field has
        // been assigned through setPresenter by this point.
        new ExpressionPresenterImpl(this);
        presenter.start();
        ExpressModuleManager.getInstance().refreshMaxSize();
        // Shows the manager's cached list at once when it holds entries.
        if (CollectionUtils.isNotEmpty(ExpressModuleManager.getInstance().getExpressions())) {
            onExpressionsFetched(ExpressModuleManager.getInstance().getExpressions());
        }
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        // Drops the add placeholder at index 0.
        faceList.remove(0);
        // The remaining items can be the same objects held in ExpressModuleManager's list
        // (onCreate passes that list in), so their selection flags are reset to keep them from
        // showing as selected elsewhere.
        if (CollectionUtils.isNotEmpty(faceList)) {
            for (ExpressionImageInfo emotionImageInfo : faceList) {
                emotionImageInfo.isSelect = false;
            }
        }
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        String tag = event.getTag();
        // Removes the expression whose id arrives with this tag; a fresh object carrying only that
        // faceId is used as the key, so removal depends on how ExpressionImageInfo defines
        // equality.
        if ("express_001".equals(tag)) {
            String faceId = (String) event.getValue();
            if (CollectionUtils.isNotEmpty(faceList)) {
                ExpressionImageInfo emotionImageInfo = new ExpressionImageInfo();
                emotionImageInfo.faceId = faceId;
                faceList.remove(emotionImageInfo);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private String getThumbName(String original) {
        // Builds the thumbnail's object key from the main file's key with a ".thumb.jpg" suffix,
        // so both uploads share one base key.
        return CommonUtils.concatStrings(original, ".thumb.jpg");
    }

    private void dismissUploadDialog() {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
    }


    @Override
    public void setNetCallback(NetResult memberD) {
        // Any network result reaching this callback ends the wait dialog after the base error
        // handling.
        handleErrorAction(memberD);
        dismissUploadDialog();
    }

    /**
     * Scales a bitmap to the given height while keeping its aspect ratio.
     */
    public Bitmap zoomBitmap3(Bitmap bitmap, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The new width is computed in integer arithmetic before the cast: for 500×400 and height
        // 240, 240×500/400 = 300, giving 0.6 for both scales; for 333×400 it truncates 199.8 to
        // 199, giving a width scale of about 0.598 against a height scale of 0.6.
        float scaleWidth = ((float) (newHeight * width / height)) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        BuglyLog.e(TAG, "怀疑这里存在OOM ImageUtils zoomBitmap() ");
        // Filtering is enabled for smoother downscaling; the source bitmap is not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
            true);
    }

    @Override
    public void onExpressionsFetched(List<ExpressionImageInfo> expressions) {
        // Rebuilds the list from scratch with the placeholder first, so repeated fetches do not
        // stack duplicates.
        faceList.clear();
        ExpressionImageInfo emotionImageInfo = new ExpressionImageInfo();
        emotionImageInfo.faceId = "-1";
        faceList.add(emotionImageInfo);
        // Inserts after the placeholder: when the adapter shows just faceList its count is 1 here,
        // so three fetched items land at indexes 1 to 3.
        faceList.addAll(adapter.getItemCount(), expressions);
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    private void uploadExpression(String thumbPath, String outFile, String md5) {
        // The object key is derived from the source file under the "expression" category; the
        // thumbnail key is derived from it in turn.
        final String objectName = AliOssHelper.getInstance().buildObjectKey("expression", outFile);
        AliOssHelper.getInstance().uploadFileAsync("type_expression", objectName, outFile, new AliOssHelper.UploadCallback() {
            @Override
            public void onSuccess(String objectKey, String b, String etag) {
                ExpressionImageInfo i = new ExpressionImageInfo();
                // This etag belongs to the main file; the thumbnail callback declares its own etag
                // parameter, which does not replace the value stored here.
                i.fileName = etag;
                i.fileMd5 = md5;
                String thumbName = getThumbName(objectName);
                // The thumbnail is uploaded only after the main file succeeds, and the presenter
                // is called only after both succeed.
                AliOssHelper.getInstance().uploadFileAsync("type_expression", thumbName, thumbPath, new AliOssHelper.UploadCallback() {
                    @Override
                    public void onSuccess(String objectKey, String b, String etag) {
                        ((ExpressionPresenterImpl) presenter).uploadExpression("1", i, null);
                    }

                    @Override
                    public void onFailure(String objectKey, String a) {
                        dismissUploadDialog();
                        ToastUtils.showBottom("表情添加失败，请检查网络");
                    }
                });
            }


            @Override
            public void onFailure(String objectKey, String a) {
                dismissUploadDialog();
                ToastUtils.showBottom("表情添加失败，请检查网络");
            }
        });
    }

    @Override
    public void setPresenter(ExpressionPresenter presenter) {
        // Called by ExpressionPresenterImpl when it is built in onCreate; this is the only place
        // the field is assigned.
        this.presenter = presenter;
    }

    @Override
    public void onExpressionLoaded(ExpressionImageInfo emotionImageInfo) {
        dismissUploadDialog();
        // Index 1 puts the new item right after the add tile, so it appears first in the grid.
        faceList.add(1, emotionImageInfo);
        Resources res = getResources();
        ToastUtils.showCustom(SdkConfig.appContext, res.getString(R.string.express_collection_succes), R.drawable.ms_upload_photos_ok);
        adapter.notifyDataSetChanged();
        updateTitle();
        // The cache has no placeholder, so the same item goes to index 0 there; the whole cached
        // list is then broadcast for other screens.
        ExpressModuleManager.getInstance().getExpressions().add(0, emotionImageInfo);
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0044", ExpressModuleManager.getInstance().getExpressions()));
    }

    @Override
    public void onExpressionsRemoved() {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
        // The removal must happen before toggleEditMode, which clears selectedList; calling them
        // in the other order would remove nothing.
        faceList.removeAll(selectedList);
        ExpressModuleManager.getInstance().getExpressions().removeAll(selectedList);
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0044", ExpressModuleManager.getInstance().getExpressions()));
        // The screen is in edit mode here, so this toggle exits it, resets all selection flags and
        // hides the bottom bar.
        toggleEditMode();
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    @Override
    public void onExpressionsAdded(List<ExpressionImageInfo> expressions) {
        // The selected items are replaced by the returned ones placed right after the add tile,
        // with the cache updated the same way at index 0.
        faceList.removeAll(selectedList);
        faceList.addAll(1, expressions);
        ExpressModuleManager.getInstance().getExpressions().removeAll(selectedList);
        ExpressModuleManager.getInstance().getExpressions().addAll(0, expressions);
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0044", ExpressModuleManager.getInstance().getExpressions()));
        // The toggle clears the selection and muted colours, then edit mode and its title and
        // bottom-bar state are restored, so the user stays in edit mode with nothing selected.
        toggleEditMode();
        adapter.setEditMode(true);
        titleBar.getTv_right().setTextColor(getResources().getColor(R.color.common_c_773eec));
        titleBar.getTv_right().setText("完成");
        bottomLine.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        updateTitle();

    }
}
