/*
 * Shows one of several popups for other screens, chosen in onCreate by the integer extra
 * KEY_COMMONDIALOG_INDEXFROM. The choices are recharge popups built from the
 * KEY_COMMONDIALOG_RESBODY text, a rating dialog, a post-photos prompt, or a reward ad dialog; any
 * other index shows nothing. Only the post-photos prompt (index 3) uses the rest of the class. Its
 * click opens a multi-image gallery, onActivityResult turns the selection into a new post screen,
 * and then onActivityResult dismisses the prompt, whose dismiss listener finishes the activity.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CommentDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DynamicDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.common.model.bean.FirstChargePopupBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.dynamic.view.Dynamic_PublicActivity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.ScreenUtil;
import com.obdario.view.RewardAdDialog;
import com.obdario.view.activity.SetFanngkActivity;
import com.obdario.view.model.bean.AdVideoBean;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/CommonDialogActivity")
public class CommonDialogActivity extends FragmentActivity {
    /**
     * Selects the popup. It is read once in onCreate and checked again in onActivityResult.
     */
    private int indexFrom = 0;
    /**
     * Raw payload for the recharge popups; index 1 parses it as JSON.
     */
    private String resBody;
    /**
     * Set only for index 3. onActivityResult dismisses it, which also finishes the activity
     * through its dismiss listener.
     */
    private DynamicDialog dialog;
    private Gson gson = new Gson();
    private RewardAdDialog adPopup;
    /**
     * Reward ad data, read from the common_key_tt_ad_data extra only for index 4.
     */
    private AdVideoBean adVideoData;

    /**
     * Opens the image picker for 1 to 9 images in a four-column grid, with compression on, no
     * camera tile and no cropping. The selection comes back to onActivityResult with request code
     * 188.
     */
    private void openGallery2() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)

                .glideOverride(160, 160)
                .selectionMedia(null)
                .minimumCompressSize(100)
                .fromActivity(DynamicListActivity.class.getName())
                .forMultiResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            if (requestCode == 188) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {

                    // Only the first item decides between video and images. A video goes to the
                    // post screen under the videPath extra, and the rest of the selection is
                    // ignored.
                    if (PictureMimeType.ofVideo() == selectList.get(0).getMimeType()) {
                        Intent intent = new Intent(this, Dynamic_PublicActivity.class);
                        intent.putExtra("videPath", selectList.get(0).getPath());
                        startActivity(intent);

                    } else {
                        UserPhotos photos = new UserPhotos();
                        ArrayList<UserAlbumInfo> albumInfos = new ArrayList<>();

                        // Each image is rescaled against the screen size and saved under recordDir
                        // with its original file name. An image that fails to save is left out, so
                        // the post may receive fewer photos than were picked, or none.
                        for (int i = 0; i < selectList.size(); i++) {
                            LocalMedia localMedia = selectList.get(i);
                            String fileName = MediaManager.getFileName(localMedia.getPath());
                            String sdName = StorageUtils2.recordDir + "/" + fileName;
                            if (MediaManager.saveScaledBitmap(localMedia.getPath(), sdName, new ImageSize2(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 50)) {
                                if (!StringUtils.isNullString(sdName)) {
                                    UserAlbumInfo info = new DragUserAlbumInfo();
                                    info.m_saveName = sdName;
                                    albumInfos.add(info);
                                }
                            }
                        }
                        photos.setAlbumInfos(albumInfos);
                        Intent intent = new Intent(this, Dynamic_PublicActivity.class);
                        intent.putExtra("userPhotos", photos);
                        startActivity(intent);
                    }
                }

            }
        }
        // Runs for every result, cancelled ones included. Dismissing the prompt fires its dismiss
        // listener, which finishes this activity and marks the prompt as shown.
        if (indexFrom == 3) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // When the extra is absent the index is 0, which shows the default recharge popup with an
        // empty body.
        indexFrom = getIntent().getIntExtra("KEY_COMMONDIALOG_INDEXFROM", 0);
        resBody = getIntent().getStringExtra("KEY_COMMONDIALOG_RESBODY");
        if (indexFrom == 4) {
            adVideoData = (AdVideoBean) getIntent().getSerializableExtra("common_key_tt_ad_data");
        }
        switch (indexFrom) {
            case 1:
                // Index 1: a payload whose type field is "1" shows the first-charge popup. Any
                // other type, a null parse result, or JSON that fails to parse falls back to the
                // generic recharge popup with the raw text. An empty payload shows nothing.
                if (!StringUtils.isNullString(resBody)) {
                    try {
                        FirstChargePopupBean firstChargePopupBean = gson.fromJson(resBody, FirstChargePopupBean.class);
                        if (firstChargePopupBean != null && "1".equals(firstChargePopupBean.getType())) {
                            CommonUtils.showFirstChargePopup(this, firstChargePopupBean, null); //首充弹窗
                        } else {
                            CommonUtils.showChargePopup(this, resBody, false);
                        }
                    } catch (Exception e) {
                        CommonUtils.showChargePopup(this, resBody, false);
                    }
                }
                break;
            case 0:
                CommonUtils.showChargePopup(this, "");
                break;

            case 2:
                final CommentDialog commentDialog = new CommentDialog(this);
                // Any click dismisses the dialog and finishes the activity. The comment button
                // opens the store page for this app's package name, and the complaints button
                // opens SetFanngkActivity first.
                commentDialog.setListener(new ItemClickBinder.OnItemClickListener() {

                    @Override
                    public void OnItemClick(View v, Object item) {
                        Intent intent = null;
                        switch (v.getId()) {
                            case R.id.tv_comment:
                                CommonUtils.openMarket(CommonDialogActivity.this, CommonDialogActivity.this.getPackageName());
                                break;
                            case R.id.tv_complaints:
                                intent = new Intent(CommonDialogActivity.this, SetFanngkActivity.class);
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                        commentDialog.dismiss();
                        finish();
                    }
                });
                commentDialog.show();
                break;
            case 3:
                dialog = new DynamicDialog(this);
                // Closing the prompt by any means finishes the activity and stores "1" under
                // dynamic_KEY_BLOG_POPUP_SHOWED.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                        PreferenceHelper.getInstance().putString("dynamic_KEY_BLOG_POPUP_SHOWED", "1");
                    }
                });
                dialog.setOnDynamicClickListener(new DynamicDialog.OnDynamicClickListener() {
                    @Override
                    public void OnDynamicClick(View v, Object item) {

                        // The prompt stays open while the picker runs; onActivityResult dismisses
                        // it afterwards.
                        openGallery2();
                    }
                });
                dialog.show();
                break;
            case 4:
                // Without ad data there is nothing to bind, so the activity closes at once.
                if (adVideoData == null) {
                    finish();
                    return;
                }
                if (adPopup == null) {
                    adPopup = new RewardAdDialog(this);
                    adPopup.setOnDismissListener(new CommonDialogDismissListener(this));
                }
                adPopup.bindAd(adVideoData);
                adPopup.show();
                break;
        }
    }


}
