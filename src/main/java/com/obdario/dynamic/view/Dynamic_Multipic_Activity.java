/*
 * Shows a grid of device videos and JPEG/PNG images for multi-selection and hands the chosen files
 * to the next screen. onCreate reads the launch extras, then loadMediaList queries MediaStore on a
 * worker thread, fills selectedPaths and posts to uiHandler, which builds the MultiPicAdapter on
 * the main thread. The adapter reports taps, picks, removals, limit hits and video previews
 * through pickerCallback, which keeps selectedMap in step and starts a background scaled copy of
 * each picked image via downloadPicture. When tempIndex is 0, a broadcast receiver also lets other
 * screens toggle or complete the selection. submitSelection turns selectedMap into
 * DragUserAlbumInfo entries, opens the page that matches tempIndex and finishes.
 */
package com.obdario.dynamic.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.broadcast.IntentActions;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.control.callback.ActionListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.multiphotopicker.MultiPicAdapter;
import com.obdario.control.util.multiphotopicker.PickerListener;
import com.obdario.live.player.activity.VideoPreviewActivity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.VipActivity;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.ScreenUtil;
import com.obdario.view.photo.View_UserAlbumUpload;
import com.ms.rensavio.R;
import app.text.CommonUtils;
import base.android.app.utils.CollectionUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 多图片选择
 */
public class Dynamic_Multipic_Activity extends BaseActivity implements PickerListener {
    private GridView            gridView;
    private Button              leftButton;
    private TextView            countText;
    private PicSelectReceiver   picReceiver;
    private MultiPicAdapter     gridAdapter;
    /**
     * Holds every grid entry, not only the chosen ones: videos first as
     * "cover#durationMs#videoPath", then image paths in DATE_MODIFIED descending order. The
     * adapter gets this list, and the preview in pickerCallback looks up the tapped entry's index
     * in it.
     */
    private LinkedList<String>  selectedPaths;
    /**
     * Maps each chosen entry, as the adapter reports it, to the path of its scaled copy in
     * StorageUtils2.recordDir; the value stays "" until downloadPicture succeeds. The
     * downloadPicture thread replaces values while the main thread adds and removes keys, which is
     * why a ConcurrentHashMap is used.
     */
    private ConcurrentHashMap<String, String> selectedMap     = new ConcurrentHashMap<String, String>();
    /**
     * Used only by uiHandler to tell an empty gallery from a non-empty one. Each kept video adds
     * 1, and images add the number of .png/.jpg/.jpeg files in each distinct parent folder. For
     * example, two photos from one folder that holds five images add 5, not 2.
     */
    int                         mediaCount          = 0;
    /**
     * Values 0 and 2 also matter: 0 registers the broadcast receiver and submits to
     * Dynamic_PublicActivity, while 2 broadcasts each pick and starts no page on submit.
     */
    private int                 tempIndex           = 0;     //选择图片的场景类型，1表示来源是用户相册上传页
    /**
     * In event 4, the excess of the reported count over this value sizes the VIP prompt.
     */
    private int                 tempCount           = 0;     //相册可上传最大图片数量
    /**
     * Only passed on to the adapter.
     */
    private int                 maxPics             = 0;     //总共可选图片数量
    private boolean             onlyForMe           = false;     //仅自己可见
    /**
     * Parent folders already counted during this load, so each folder's images add to mediaCount
     * once; the load sets it to null when it ends.
     */
    private HashSet<String>     scannedDirs         = new HashSet<>();
    /**
     * The "cover#duration#path" entry last sent to preview; onActivityResult reads it back.
     */
    private String selectedVideo;
    /**
     * Set from the extras with a default of false; when true, the video query is skipped.
     */
    private Boolean onlyAlbum;//仅选取相册
    /**
     * Set from the extras with a default of false; when true, the image query is skipped, the
     * title reads as video and the bottom layout is hidden.
     */
    private Boolean onlyVideo;//仅选取视频

    /**
     * Only defers to the base behaviour, so backing out submits nothing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The back buttons close the screen without submitting; the count and done views submit the
     * current selection.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftButton:
            case R.id.rl_leftButton:
                finish();
                break;
            case R.id.layout_total_count:
            case R.id.id_total_count:
            case R.id.id_total_done:
                submitSelection();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.control_multiphotopicker_activity_main);

        Intent intent = getIntent();
        intent.getStringExtra("frompage");
        tempIndex = intent.getIntExtra("tempindex", 0);
        tempCount = intent.getIntExtra("tempcount", 0);
        maxPics = intent.getIntExtra("maxpics", 0);
        // The extra key is read as "onleForMe", so callers must put the flag under that exact
        // spelling.
        onlyForMe = intent.getBooleanExtra("onleForMe", false);
        onlyVideo = intent.getBooleanExtra("onlyVideo", false);
        onlyAlbum = intent.getBooleanExtra("onlyAlbum", false);

        TextView tv = (TextView) findViewById(R.id.titleTextView);
        if (onlyVideo) {
            tv.setText("视频");
        } else {
            tv.setText(R.string.album_photo);
        }
        gridView = (GridView) findViewById(R.id.id_gridView);
        Button totalBt = (Button) findViewById(R.id.id_total_count);
        countText = (TextView) findViewById(R.id.id_total_done);
        if (onlyVideo) {
            findViewById(R.id.id_bottom_layout).setVisibility(View.GONE);
        }
        // Created before loadMediaList starts so the worker thread has a list to fill.
        selectedPaths = new LinkedList<String>();
        leftButton = (Button) findViewById(R.id.leftButton);
        // The back button becomes a text-only cancel button with 12dp of left padding.
        leftButton.setText(ResourceUtils.getResString(R.string.dialog_cancel));
        leftButton.setCompoundDrawables(null, null, null, null);
        leftButton.setPadding(AppUtils.dpToPx(this, 12.0F), 0, 0, 0);

        loadMediaList();

        // Only scene 0 listens for pick and complete broadcasts; in the other scenes picReceiver
        // stays null, and onDestroy checks for that.
        if (0 == tempIndex) {
            picReceiver = new PicSelectReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(IntentActions.dynamicPicChooseAction);
            filter.addAction(IntentActions.dynamicMultiPicComplete);
            // The flag overload exists from API 33 (TIRAMISU); RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps out, while sendPickEvent's in-app broadcasts still
            // arrive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(picReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(picReceiver, filter);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters only a receiver that was registered, and clearing the field afterwards
        // prevents a second unregister.
        if (null != this.picReceiver) {
            this.unregisterReceiver(this.picReceiver);
        }
        this.picReceiver = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9911 is the request code loadMediaList uses for the permission page; a RESULT_OK return
        // runs the load again now that storage access may be granted.
        if (Activity.RESULT_OK == resultCode && 9911 == requestCode) {
            loadMediaList();

        }else if (requestCode==1000&&VideoPreviewActivity.resultCode==2000&&!StringUtils.isNullString(selectedVideo)) {
            // Reached when the preview started by event 5 (request 1000) left its shared static
            // resultCode at 2000 and a video entry is stored. The static is reset to 0 afterwards
            // so a later return does not reuse the old value.
            Intent intent3 = new Intent(this, Dynamic_PublicActivity.class);
            intent3.putExtra("videPath",selectedVideo.split("#")[2]); // the grid entry is "cover#duration#path", as for the preview
            startActivity(intent3);
            finish();
            VideoPreviewActivity.resultCode=0;
        }
    }

    /**
     * Builds the outgoing album list from selectedMap, makes any scaled copy that is still
     * missing, routes by tempIndex and finishes; with nothing chosen it only shows a tip.
     */
    private void submitSelection() {

        if (selectedMap.size() > 0) {
            UserPhotos userPhotos = new UserPhotos();
            ArrayList<DragUserAlbumInfo> list = new ArrayList<DragUserAlbumInfo>();

            for (Map.Entry<String, String> multipic : selectedMap.entrySet()) {
                String strAvatar_original = multipic.getKey();
                String filepath = multipic.getValue();
                // An empty value means downloadPicture has not finished or has failed, so the copy
                // is made here, synchronously on the calling thread, at quality 80 instead of 50.
                if (StringUtils.isNotNullString(strAvatar_original) && StringUtils.isNullString(filepath)) {
                    String fileName = MediaManager.getFileName(strAvatar_original);
                    // This is the same target that downloadPicture computes, so a copy that thread
                    // already wrote is found by fileExists and reused.
                    filepath = StorageUtils2.recordDir + "/" + fileName;
                    if (strAvatar_original != null) {
                        // When the original already sits at the target path, it is used as it is.
                        if (!strAvatar_original.equals(filepath)) {
                            boolean ret = AppPrefs.fileExists(filepath);
                            if (!ret) {
                                ret = MediaManager.saveScaledBitmap(strAvatar_original, filepath,
                                                                    new ImageSize2(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 80);
                            }
                            // A failed copy nulls the path, and the check below then drops the
                            // entry from the list instead of passing it on.
                            if (!ret) {
                                filepath = null;
                            }
                        }
                    }
                }
                if (!StringUtils.isNullString(filepath)) {
                    DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
                    // Entries for the album upload page get flag 0; other scenes leave the
                    // default.
                    if (tempIndex == 1) {
                        albumInfo.flag = 0;
                    }
                    albumInfo.m_saveName = filepath;
                    list.add(albumInfo);
                }
            }
            userPhotos.setAlbumInfos(list);
            // Scene 2 starts no page and only finishes. Scene 1 opens the album upload page with
            // the list and the visibility flag, and any other value opens Dynamic_PublicActivity
            // in a new task with the wrapped UserPhotos.
            if (2 != tempIndex) {
                if (1 == tempIndex) {
                    Intent intent = new Intent(this, View_UserAlbumUpload.class);
                    intent.putExtra("selectPhotos", list);
                    intent.putExtra("onleForMe", onlyForMe);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, Dynamic_PublicActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("userPhotos", userPhotos);
                    startActivity(intent);
                }
            }

            this.finish();

        } else {
            // With nothing chosen, the screen stays open and shows the multipic_error text.
            getTipDialog(true).setCancelable(true);
            getTipDialog(true).setMessage(ResourceUtils.getResString(R.string.multipic_error)).show(3);
        }
    }

    /**
     * Loads every video and image entry into selectedPaths off the main thread, or first asks for
     * storage permission.
     */
    private void loadMediaList() {
        // Without READ_EXTERNAL_STORAGE, it routes to the permission page through ARouter with
        // request code 9911 and loads nothing; onActivityResult retries after a RESULT_OK.
        if (!CollectionUtils.hasPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", android.Manifest.permission.READ_EXTERNAL_STORAGE).navigation(this, 9911);
        } else {
            // Paired with toggleWaitDialog(1) in uiHandler, which runs once the worker posts its
            // message.
            toggleWaitDialog(0);
            // The queries run on a plain thread, and results reach the UI only through uiHandler,
            // so the grid is always built on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ContentResolver mContentResolver = Dynamic_Multipic_Activity.this.getContentResolver();

                        // Videos are listed only in scenes 0 and 2, and not when onlyAlbum is set.
                        if (0 == tempIndex || 2 == tempIndex) {
                            if(!onlyAlbum) {
                                Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI; //视频路径
                                // Queries all columns of external videos, sorted by file path.
                                Cursor videoCursor = Dynamic_Multipic_Activity.this.getContentResolver().query(videoUri, null, null, null, MediaStore.Video.Media.DATA);
                                if (videoCursor != null) {
                                    while (videoCursor.moveToNext()) {
                                        String path = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA)); //视频的路径
                                        AppLogs.log(5, "Dynamic_Multipic_Activity", "视频路径:" + path);
                                        // Audio.Media._ID names the same _id column the video
                                        // table has; this id links the video to its row in the
                                        // thumbnails table.
                                        int id = videoCursor.getInt(videoCursor.getColumnIndex(MediaStore.Audio.Media._ID));//视频的id
                                        String[] thumbColumns                    = new String[]{MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
                                        // One thumbnail query runs per video, filtered by
                                        // VIDEO_ID, and its cursor is closed at the end of each
                                        // iteration.
                                        Cursor                        thumbCursor = mContentResolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);
                                        if (thumbCursor != null && thumbCursor.moveToFirst()) {
                                            String thumbPath = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                                            File file = new File(thumbPath);
                                            // A thumbnail row whose file no longer exists falls
                                            // back to a frame grabbed by getThumbnailPath.
                                            if (!file.exists()) {
                                                thumbPath = getThumbnailPath(path);
                                            }
                                            String duration = videoCursor.getInt((videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))) + "";
                                            // 封面图#时长#视频路径
                                            String videoPath = thumbPath + "#" + duration + "#" + path;
                                            AppLogs.log(5, "Dynamic_Multipic_Activity", "拼接完整路径:" + videoPath);
                                            AppLogs.log(5, "Dynamic_Multipic_Activity", "当前视频的封面图:" + videoPath.split("#")[0]);
                                            // Videos with a duration of 0 are left out of both the
                                            // grid and mediaCount.
                                            if (!StringUtils.isNullString(videoPath) && !duration.equals("0")) {
                                                mediaCount++;
                                                if (selectedPaths != null) {
                                                    selectedPaths.add(videoPath);
                                                }
                                            }

                                        } else {
                                            // With no thumbnail row, the cover is made from the
                                            // video itself; the entry is kept only if a cover path
                                            // came back and the duration is not 0.
                                            String thumbPath = getThumbnailPath(path);
                                            AppLogs.log(5, "Dynamic_Multipic_Activity", "当前图片:" + thumbPath);
                                            String duration = videoCursor.getInt(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))+ "";
                                            if (!StringUtils.isNullString(thumbPath) && !duration.equals("0")) {
                                                mediaCount++;
                                                if (selectedPaths != null) {
                                                    selectedPaths.add(thumbPath+ "#" + duration + "#" + path);
                                                }
                                            }
                                        }
                                        if (thumbCursor != null) {
                                            thumbCursor.close();
                                        }


                                    }
                                    videoCursor.close();
                                }

                            }
                        }


                        if (!onlyVideo){
                            // 只查询jpg、jpeg、png的图片
                            Cursor cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                                                                   MediaStore.Images.Media.MIME_TYPE + "=? or " +
                                                                      MediaStore.Images.Media.MIME_TYPE + "=? or "
                                                                      + MediaStore.Images.Media.MIME_TYPE + "=?",
                                                                   new String[]{"image/jpg", "image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");

                            // The selection matches the MIME types image/jpg, image/jpeg and
                            // image/png, newest first. Every row with a parent folder is added to
                            // the grid, while the folder scan below only feeds mediaCount.
                            while (cursor.moveToNext()) {
                                // 获取图片的路径
                                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                AppLogs.log(5, "Dynamic_Multipic_Activity", "相片路径:" + path);
                                File parentFile = new File(path).getParentFile();
                                if (null != parentFile) {
                                    String strPath = parentFile.getAbsolutePath();
                                    if (selectedPaths != null) {
                                        selectedPaths.add(path);
                                    }
                                    // A folder that was already counted is skipped after its path
                                    // has been added, so a folder's image count is never added
                                    // twice.
                                    if (null != Dynamic_Multipic_Activity.this.scannedDirs && Dynamic_Multipic_Activity.this.scannedDirs.contains(strPath)) {
                                        continue;
                                    }

                                    // 如果没遍历过
                                    Dynamic_Multipic_Activity.this.scannedDirs.add(strPath);

                                    // 扫描图片个数
                                    try {
                                        if (null != Dynamic_Multipic_Activity.this.imageFilter) {
                                            // listFiles returns null for a folder it cannot read,
                                            // and that folder then adds nothing; exceptions are
                                            // logged and the loop goes on.
                                            File[] files = parentFile.listFiles(Dynamic_Multipic_Activity.this.imageFilter);
                                            if (null != files) {
                                                mediaCount += files.length;
                                            }
                                        }
                                    } catch (Exception ee) {
                                        AppLogs.logError("===getImages====ee=====" + ee.getMessage());
                                    }
                                }
                            }

                            cursor.close();

                        }

                    } catch (Exception e) {
                        // Any failure is logged, and whatever was gathered before it is still
                        // shown, because the message is sent after the catch.
                        AppLogs.logError("===getImages====e=====" + e.getMessage());
                    }
                    Dynamic_Multipic_Activity.this.scannedDirs = null;
                    // The handler does not check the message code and always runs the same UI
                    // update.
                    Dynamic_Multipic_Activity.this.uiHandler.sendEmptyMessage(0x110);
                }
            }).start();
        }
    }

    /**
     * Built with the no-argument Handler constructor while the activity is being constructed, so
     * it runs on that thread's Looper, the main thread, where views may be touched.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            Dynamic_Multipic_Activity.this.toggleWaitDialog(1);
            // 为View绑定数据
            if (mediaCount == 0) {
                ToastHelper.getInstance().showToast(Dynamic_Multipic_Activity.this, "一张图片都没有~");
            } else {
                // A new adapter is built over the whole selectedPaths list, and the counter shows
                // how many entries selectedMap holds.
                gridAdapter = new MultiPicAdapter(Dynamic_Multipic_Activity.this, selectedPaths, R.layout.control_multiphotopicker_griditem, pickerCallback, tempIndex, tempCount, maxPics);
                gridView.setAdapter(gridAdapter);
                countText.setText(ResourceUtils.formatResString(R.string.dynampic_next, selectedMap.size()));
            }
        }
    };


    /**
     * Compares the lower-cased name, so "IMG.JPG" passes; other extensions are not counted.
     */
    private FileFilter imageFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String tmp = pathname.getName().toLowerCase();
            if (tmp.endsWith(".png") || tmp.endsWith(".jpg") || tmp.endsWith(".jpeg")) {
                return true;
            }
            return false;
        }
    };

    /**
     * Handles adapter events by tag: 1 opens the image preview, 2 adds a pick, 3 removes one, 4
     * reports the limit and 5 opens the video preview; null data is ignored.
     */
    ActionListener pickerCallback = new ActionListener() {
        @Override
        public void onAction(int eventTag, final Object eventdata) {
            if (eventdata != null) {
                // The image preview is offered only in scenes 0 and 2.
                if (1 == eventTag && (
                                            0 == tempIndex || 2 == tempIndex)) {
                    String strAvatar_original = (String) eventdata;
                    if (!StringUtils.isNullString(strAvatar_original)) {
                        // Wraps each non-empty grid entry in a DragUserAlbumInfo, with flag 1 for
                        // chosen entries, and records the tapped entry's index. For example, with
                        // entries [v, a, b] and b tapped, currentIndex is 2.
                        int size = selectedPaths.size();
                        int currentIndex = 0;
                        UserPhotos     userPhotos = new UserPhotos();
                        ArrayList<DragUserAlbumInfo> list = new ArrayList<DragUserAlbumInfo>();
                        if (size > 0) {
                            for (int index = 0; index < size; index++) {
                                String path = selectedPaths.get(index);
                                if (!StringUtils.isNullString(path)) {
                                    DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
                                    albumInfo.m_saveName = path;

                                    if (selectedMap != null && selectedMap.containsKey(path)) {
                                        albumInfo.flag = 1;
                                    } else {
                                        albumInfo.flag = 0;
                                    }
                                    list.add(albumInfo);
                                    // Sets the same list instance again after each add, so the
                                    // final call holds all entries.
                                    userPhotos.setAlbumInfos(list);
                                    if (strAvatar_original.equals(path)) {
                                        currentIndex = index;
                                    }
                                }
                            }
                        }
                        // The preview gets the start index and the current number of chosen
                        // entries.
                        AppPrefs.openBigImages(userPhotos,currentIndex,0,selectedMap.size(), null);
                    }
                } else if (2 == eventTag) {
                    String path = (String) eventdata;
                    // A repeated pick of the same entry is ignored, so neither the count nor the
                    // copy runs twice.
                    if (!StringUtils.isNullString(path) && !selectedMap.containsKey(path)) {
                        selectedMap.put(path, "");
                        downloadPicture(path);
                        countText.setText(ResourceUtils.formatResString(R.string.dynampic_next, selectedMap.size()));
                        // In scene 2, each pick is broadcast with tag 1 and each removal with tag
                        // 2; this instance registers no receiver in that scene, so only other
                        // listeners for dynamicPicChooseAction see them.
                        if (2 == tempIndex) {
                            sendPickEvent(path, 1);
                        }
                    }
                } else if (3 == eventTag) {
                    String path = (String) eventdata;
                    if (!StringUtils.isNullString(path) && selectedMap.containsKey(path)) {
                        // Only the key is removed. A pending downloadPicture will not re-add it,
                        // and a finished copy is left on disk.
                        selectedMap.remove(path);
                        countText.setText(ResourceUtils.formatResString(R.string.dynampic_next, selectedMap.size()));
                        if (2 == tempIndex) {
                            sendPickEvent(path, 2);
                        }
                    }
                } else if (4 == eventTag) {
                    // In the album upload scene, the prompt appears only when the reported count
                    // exceeds tempCount. For example, tempCount 9 and count 12 offer VIP for 3
                    // more. Other scenes show a plain limit tip.
                    if (1 == tempIndex) {
                        int count = (Integer) eventdata;
                        if ((count - tempCount) > 0) {
                            showVipDialog(count - tempCount);
                        }
                    } else {
                        getTipDialog(true).setCancelable(true);
                        getTipDialog(true).setMessage(ResourceUtils.getResString(R.string.dynampic_pic_max)).show(3);
                    }
                } else if (5 == eventTag) {
                    //视频预览事件
                    selectedVideo = (String) eventdata;
                    // Part [2] of the entry is the video and part [0] is the cover; request code
                    // 1000 is matched in onActivityResult.
                    if (!StringUtils.isNullString(selectedVideo)) {
                        Intent intent1 = new Intent(Dynamic_Multipic_Activity.this, VideoPreviewActivity.class);//开始视频预览页面
                        intent1.putExtra("videoPath", selectedVideo.split("#")[2]);
                        intent1.putExtra("avatar", selectedVideo.split("#")[0]);
                        intent1.putExtra("showTitle", true);
                        startActivityForResult(intent1, 1000);
                    }
                }
            }
        }
    };

    /**
     * Opens a non-cancelable prompt; only the ok choice opens VipActivity, and any other choice
     * does nothing here.
     */
    private void showVipDialog(int count) {
        ConfirmDialog           dialog = new ConfirmDialog(Dynamic_Multipic_Activity.this);
        dialog.setTitle("温馨提示");
        // Fills the text with the allowed count tempCount and the excess count.
        dialog.setContentText(ResourceUtils.formatResString(R.string.dynampic_pic_max_photo, tempCount, count));
        dialog.setCancelable(false);
        dialog.setButtonText("开通VIP", "取消", null);
        dialog.setDialogPickListener(CustomzieHelp.DialogType.ok_cancel,
                 new ConfirmDialog.DialogPickListener() {
                     @Override
                     public void onDialogPick(CustomzieHelp.DialogPick selectResult, ConfirmDialog d, Object tag, Object eventdata) {
                         if (CustomzieHelp.DialogPick.ok.equals(selectResult)) {
                             startActivityWithAnim(new Intent(Dynamic_Multipic_Activity.this, VipActivity.class));
                         }
                     }
                 });
        dialog.show();
    }

    /**
     * 根据视频路径获取缩略图
     *
     * @param path 视频路径
     * @return 缩略图路径，失败时为空串
     */
    public String getThumbnailPath(String path) {
        // The cover is stored next to the video as "<video path>.jpg", and an existing file is
        // reused so each video's frame is grabbed once.
        String fileName = path + ".jpg";
        if (CommonUtils.fileExists(fileName)) {
            return fileName;
        }
        MediaMetadataRetriever retriever   = new MediaMetadataRetriever();
        Bitmap                 videoBitmap = null;
        try {
            retriever.setDataSource(path);
            // getFrameAtTime with no argument lets the retriever pick a representative frame,
            // which saveBitmap then writes to fileName.
            videoBitmap = retriever.getFrameAtTime();
            saveBitmap(videoBitmap, fileName);
        } catch (IllegalArgumentException e) {
            // A bad data source and any other runtime error both return "", which the video loop
            // treats as no cover.
            e.printStackTrace();
            return "";
        } catch (RuntimeException e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                // The retriever is released on every path, and a failure while releasing is only
                // logged.
                retriever.release();
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
            }
        }
        return fileName;
    }

    /**
     * Writes the bitmap as PNG, for which the quality value of 100 has no effect; an exception
     * while opening or writing deletes the partial file.
     */
    public void saveBitmap(Bitmap bitmap, String filename) {
        File           file = new File(filename);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            if (bitmap != null) {
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    fos.flush();
                }
            }

        } catch (FileNotFoundException e) {
            file.delete();
            e.printStackTrace();
        } catch (IOException e) {
            file.delete();
            e.printStackTrace();
        } finally {
            try {
                fos.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Registered only in scene 0; it lets other screens toggle a pick or finish the selection.
     */
    private class PicSelectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (IntentActions.dynamicPicChooseAction.equals(intent.getAction())) {
                // A missing tag reads as -1 and matches no branch.
                int eventTag = intent.getIntExtra("event_tag", -1);
                // Tag 1 toggles the path: it is added with a background copy when absent and
                // removed when present, and then the counter and the adapter's checked state are
                // updated.
                if (1 == eventTag) {
                    String path = intent.getStringExtra("pic_path");
                    if (StringUtils.isNotNullString(path) && null != Dynamic_Multipic_Activity.this.selectedMap) {
                        if (!Dynamic_Multipic_Activity.this.selectedMap.containsKey(path)) {
                            Dynamic_Multipic_Activity.this.selectedMap.put(path, "");
                            downloadPicture(path);
                        } else if (Dynamic_Multipic_Activity.this.selectedMap.containsKey(path)) {
                            Dynamic_Multipic_Activity.this.selectedMap.remove(path);
                        }
                        countText.setText(ResourceUtils.formatResString(R.string.dynampic_next, selectedMap.size()));
                        Dynamic_Multipic_Activity.this.gridAdapter.toggleSelection(path);
                    }
                } else if (2 == eventTag) {
                    // Tag 2 commits: if nothing is chosen yet, the broadcast path becomes the only
                    // entry, with an empty value so that submitSelection makes its copy.
                    String path = intent.getStringExtra("pic_path");
                    if (null == selectedMap) {
                        selectedMap = new ConcurrentHashMap<String, String>();
                    }
                    if (selectedMap.size() == 0) {
                        selectedMap.put(path, "");
                    }
                    submitSelection();
                }
            } else if (IntentActions.dynamicMultiPicComplete.equals(intent.getAction())) {
                // The complete action submits whatever is chosen at that moment.
                submitSelection();
            }
        }
    }

    /**
     * Makes the scaled copy of a picked image on a new thread, at quality 50 and to the same
     * recordDir target that submitSelection uses.
     */
    private void downloadPicture(final String strAvatar_original) {
        if (StringUtils.isNotNullString(strAvatar_original)) {
            new Thread() {
                @Override
                public void run() {
                    String fileName = MediaManager.getFileName(strAvatar_original);
                    String filepath = StorageUtils2.recordDir + "/" + fileName;

                    boolean ret = MediaManager.saveScaledBitmap(strAvatar_original, filepath,
                                                                new ImageSize2(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 50);
                    // On failure, the value stays "", and submitSelection tries the copy again at
                    // quality 80.
                    if (ret) {
                        if (null != selectedMap && selectedMap.size() > 0) {
                            Iterator<Map.Entry<String, String>> it = selectedMap.entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry<String, String> entry = it.next();
                                String key = entry.getKey();
                                if (strAvatar_original.equals(key)) {
                                    // ConcurrentHashMap.replace changes only a key that is still
                                    // mapped, so a picture removed during the copy is not added
                                    // back.
                                    selectedMap.replace(strAvatar_original, filepath);
                                }
                            }
                        }


                    }


                }
            }.start();
        }
    }

    /**
     * Broadcasts through the application context with the same pic_path and event_tag extras that
     * PicSelectReceiver reads.
     */
    private void sendPickEvent(String path, int evenTag) {
        Intent intent = new Intent(IntentActions.dynamicPicChooseAction);
        intent.putExtra("pic_path", path);
        intent.putExtra("event_tag", evenTag);
        ApplicationBase.appContext.sendBroadcast(intent);
    }
}
