/*
 * Shows one user's profile as a list of rows in a RecyclerView and, when the user is the logged-in
 * one, lets each row be edited. onCreate loads the user from the intent or the global session,
 * builds the row list and starts an async fetch of the option lists (extConfig). A row click opens
 * a picker, a date dialog or a child screen. Each result is written into the shared userInfo, the
 * matching row is updated, and markUpdatedAndSubmit sends the whole UserInfo through
 * SetUserInfoAsyncTask, whose answer arrives in doAfterAscTask. The avatar goes gallery or camera,
 * then crop, then an object-storage upload, then avatarUploadCallback, then handler message 4.
 */
package com.obdario.view.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import base.android.common.util.CollectionUtils;

import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.gson.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.common.asynctask.UserExtConfTask;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.event.ProximityWakeLockManager;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.Strings;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.RequestTask;
import com.obdario.control.callback.ResultCallback;
import com.obdario.control.callback.ResultHolder;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ChatStateManager;
import com.obdario.control.util.StringUtils;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.broadcast.IntentActions;
import com.obdario.helper.AppHelper;
import com.obdario.http.NetworkUtil;
import com.obdario.data.user.UserDao;
import com.obdario.me.model.bean.BaseInfoBean;
import com.obdario.me.model.bean.BaseInfoLabelBean;
import com.obdario.me.model.bean.BaseInfoSignSoundBean;
import com.obdario.me.model.bean.BaseInfoTitleBean;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.me.model.bean.SpaceBean;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.model.binder.BaseInfoBinder;
import com.obdario.me.model.binder.BaseInfoLabelBinder;
import com.obdario.me.model.binder.BaseInfoSignSoundBinder;
import com.obdario.me.model.binder.BaseInfoTitleBinder;
import com.obdario.me.model.binder.LabelTitleBinder;
import com.obdario.me.model.binder.SpaceBinder;
import com.obdario.me.view.activity.HobbyLabelActivity;
import com.obdario.me.view.activity.LabelActivity;
import com.obdario.more.view.setInternalActivity;
import com.obdario.nearby.asynctask.NearbyUserInfoTask;
import com.obdario.presenter.profile.AreaView;
import com.obdario.presenter.profile.ProfilePresenter;
import com.obdario.presenter.profile.ProfilePresenterImpl;
import com.obdario.presenter.filter.SearchOptionsHelper;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.asynctask.SetUserInfoAsyncTask;
import com.obdario.view.custom.AvatarExampleView;
import com.ms.rensavio.R;
import com.dorrerel.http.MyCrpty;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Serves as its own callback for several collaborators: onResult for the nearby-user fetch,
 * setPresenter and showAreas for the profile presenter, OnItemClick for plain rows,
 * OnBaseInfoItemClick for label rows, and doAfterAscTask for the two async tasks it starts.
 */
public class UserBaseInfoActivity extends BaseActivity implements DataCallback, AreaView, BaseInfoBinder.OnItemClickListener,AsyncTaskCallback, BaseInfoLabelBinder.OnBaseInfoItemClickListener {

    /**
     * Holds at most one loading dialog at a time. showLoadingDialog dismisses any earlier one
     * first, and dismissLoadingDialog sets the field back to null.
     */
    private LoadingDialog progressDialog;
    /**
     * Stays null until UserExtConfTask finishes. Until then, label screens, option pickers and the
     * type 29/30 pickers return without doing anything.
     */
    private UserExtConfBean extConfig;

    /**
     * Shows sample avatars before the first gallery pick. Its confirm button opens the gallery.
     */
    private AvatarExampleView avatarExampleView;

    private CommonTitleView titleView;
    private RecyclerView recyclerView;
    /**
     * Renders items, not displayItems. Edits go into displayItems first and are then copied or
     * diffed into items.
     */
    MultiTypeAdapter adapter;

    BaseInfoBinder baseInfoBiner;
    public BaseInfoSignSoundBinder signSoundBiner;
    BaseInfoLabelBinder labelBiner;

    /**
     * Holds the name of a section title to scroll to after the rows are built. It comes from the
     * intent, and KEY_TYPE 31 forces the friend-conditions title.
     */
    private String anchorIndex;

    private ProfilePresenter presenter;


    /**
     * The profile being shown and edited. Every editor mutates this object in place, and
     * submitUserInfo sends it whole, so one field change uploads all fields.
     */
    UserInfo userInfo;

    Bitmap avatarBitmap;
    /**
     * Read from KEY_TYPE and -1 when absent. Any other value makes the screen close after a save
     * or avatar result, and after a server refresh it picks which row opens automatically.
     */
    private int keyType;
    /**
     * Type of the last clicked row. sendSetInfoEvent puts it into the event URI.
     */
    private int itemType;
    /**
     * Holds "150cm" to "200cm", 51 entries, so list index i means height 150+i. The type 5 picker
     * relies on that when it maps a selection back to centimetres.
     */
    private List<String> heightOptions;
    /**
     * Shared between showOptionPicker and its selection listener. The listener reads it when the
     * user confirms, so it must still hold the list that was shown.
     */
    List<String> pickerOptions;
    /**
     * Holds the same 51 heights after one leading "any" entry, for the friend-condition height
     * range picker.
     */
    List<String> heightOptionsWithAny;
    /**
     * Holds the birthday as {year, month 1-12, day} strings. buildInfoItems fills it (falling back
     * to a fixed default), onCreateDialog reads it to seed the date picker, and dateSetListener
     * rewrites it.
     */
    String[] birthdays = null;
    /**
     * Fixed education choices for the type 10 picker, used instead of the server-supplied lists
     * the other pickers use.
     */
    private static final List educationLevels = Arrays.asList("初中", "中专", "高中", "大专", "本科", "双学士", "硕士", "博士");// 学历
    /**
     * Image path read back when request 18001 returns. A null path throws inside the try block
     * there, and the result is dropped.
     */
    private String cameraPath = null;
    /**
     * Temp file created fresh by openGalleryPicker. The crop screen writes its output here, and
     * the upload step reads it back, so it must not change between crop and upload.
     */
    private String cropPath = null;
    /**
     * Set by markUpdatedAndSubmit. finish hands it to the caller as isUpdateUserInfo and then
     * clears it.
     */
    boolean isUpdated = false;
    private int age = 0;
    /**
     * The list bound to the adapter. refreshItems diffs it against displayItems before overwriting
     * it, so the two must not be the same object.
     */
    private Items items = new Items();
    Items displayItems = new Items();


    /**
     * Registered in onCreate for two actions and unregistered in onDestroy. A camera result with a
     * path goes straight to cropping, and the beauty action opens the camera screen.
     */
    private BroadcastReceiver photoReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(IntentActions.openCameraResult)) {
                String path = intent.getStringExtra("path");
                AppLogs.debug("=======拍照后的文件路径=====path==" + path);
                if (StringUtils.isNotEmpty(path)) {
                    // Turns the plain file path into a file URI, the form cropImage hands to the
                    // crop screen.
                    cropImage(Uri.parse("file://" + path));
                } else {
                    ToastHelper.getInstance().showToast(UserBaseInfoActivity.this, "拍照图片路径返回为空", Toast.LENGTH_LONG);
                }
            } else if (intent.getAction().equals(IntentActions.openCameraOnBeauty)) {// 打开美颜相机
                startActivityAnimated(new Intent(UserBaseInfoActivity.this, MyCameraQiniuActivity.class));
            }
        }
    };

    /**
     * @return void
     * @Title: trySubmit
     * @Description: 判断网络状况来决定是否提交数据
     */
    final void trySubmit() {

        // Checks the network here so an offline edit shows a toast instead of a loading dialog. A
        // null userInfo submits nothing and gives no message.
        if (NetworkUtil.isNetworkAvailable()) {
            if (userInfo!=null) {
                submitUserInfo();
            }

        } else {
            CustomToast.showToast(this, "网络异常，请稍后再试", Toast.LENGTH_SHORT);
        }
    }
    /**
     * @return void
     * @Title: markUpdatedAndSubmit
     * @Description: 标记可以修改数据并判断网络状况来决定是否提交数据
     */
    final void markUpdatedAndSubmit() {
        // Set before the network check, so the finish result reports a change even when the submit
        // could not be sent.
        isUpdated = true;
        trySubmit();
    }

    private void openGalleryPicker() {
        // A new temp path on every open, so an earlier crop output is never reused. The crop step
        // and the upload step both read this same field later.
        cropPath = MediaManager.createTempImagePath();
        com.google.android.gms.common.internal.AppPrefs.prepareFile(cropPath);

        // Single-selection gallery with its own crop turned off, because cropImage does the
        // cropping. Selections come back to onActivityResult as request 18002.
        PictureSelector.create(UserBaseInfoActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(1)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(false)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .minimumCompressSize(100)
                .forResult(18002);
    }

    /**
     * Passed as both callbacks of RequestTask and branches on isFinished. On the first call the
     * holder's result is the uploaded file URL: it registers that URL through
     * AppHelper.uploadAvatar, completes the task with the server's holder and proceeds, which
     * leads to the finished call. On that call a true result carries the bitmap and a URL array;
     * otherwise any data is shown as an error.
     */
    ResultCallback avatarUploadCallback = new ResultCallback() {
        @Override
        public void onComplete(ResultHolder resultHolder) {
            if (!resultHolder.isFinished) {
                ResultHolder svrHolder = AppHelper.uploadAvatar(resultHolder.getResult().toString(), cropPath, true, "0");
                resultHolder.getTask().complete(svrHolder);
                resultHolder.getTask().proceed();

            } else {
                if (resultHolder.getResult().equals(true)) {
                    avatarBitmap = (Bitmap) resultHolder.getObject();
                    // Index 1 holds the large avatar and index 2 the normal one, so the array
                    // needs at least three entries. Index 3 is optional and read below.
                    String[] urls = (String[]) resultHolder.getData();
                    userInfo.setAvatar_large(urls[1]);
                    userInfo.setAvatar(urls[2]);
                    // Updates the global session user so other screens read the new avatar URLs
                    // without a reload.
                    ApplicationBase.userInfo = userInfo;
                    String cover = (urls.length >= 4) ? urls[3] : "";
                    // Goes through the handler so dismissing the dialog and updating rows happen
                    // on the thread that owns the handler, whatever thread this callback runs on.
                    sendHandlerMessage(4, cover);
                } else if (resultHolder.getData() != null) {
                    String content = resultHolder.getData().toString();
                    sendHandlerMessage(3, content);
                }
            }
        }
    };

    /**
     * Compares the logged-in user's id with the shown user's id and returns false while userInfo
     * is null. The result decides which rows appear, whether empty rows show and whether rows are
     * editable.
     */
    private boolean isSelf(){
        if(userInfo == null){
            return false;
        }
        if(ApplicationBase.getUserInfo().getUserid().equals(userInfo.getUserid())){
            return true;
        }
        return false;
    }

    @Override
    public void OnBaseInfoItemClick(int type) {
        // Both label screens need the server option lists, so a click before the config arrives
        // does nothing.
        if (extConfig == null || extConfig.getData() == null) {
            return;
        }
        //获取目标行
        BaseInfoLabelBean labelBean = null;
        // Walks displayItems backwards to find the label row of the clicked type. That row is
        // passed to LabelActivity as the current selection.
        for (int i = displayItems.size() - 1; i >= 0; i--) {
            AppLogs.log(Log.WARN, "Dana", "i===" + i);
            if (displayItems.get(i) instanceof BaseInfoLabelBean) {
                labelBean = (BaseInfoLabelBean) displayItems.get(i);
                if (type == labelBean.getType()) {
                    break;
                }
            }
        }

        if (type == 0) {
            Intent intent1 = new Intent(this, LabelActivity.class);
            intent1.putExtra("label", extConfig.getData());
            intent1.putExtra("selectedLabel", labelBean);
            intent1.putExtra("type", type);
            // The request code equals the label type, 0 here, which tells onActivityResult to
            // handle the answer as plain tags.
            startActivityForResult(intent1, type);
        } else{
            Intent intent1 = new Intent(this, HobbyLabelActivity.class);
            intent1.putExtra("label", extConfig.getData());
            Gson gson = new Gson();
            ArrayList mList = new ArrayList<>();
            // Collects the hobby rows, types 1 to 6, walking backwards and stopping once six are
            // found, the number of hobby categories.
            for (int i = displayItems.size() - 1; i >= 0; i--) {
                AppLogs.log(Log.WARN, "Dana", "i===" + i);
                if (displayItems.get(i) instanceof BaseInfoLabelBean) {
                    BaseInfoLabelBean infoLabelBean = (BaseInfoLabelBean) displayItems.get(i);
                    if (1 == infoLabelBean.getType() || 2 == infoLabelBean.getType() || 3 == infoLabelBean.getType() ||
                            4 == infoLabelBean.getType() || 5 == infoLabelBean.getType() || 6 == infoLabelBean.getType()) {
                        mList.add(infoLabelBean);
                    }
                }
                if (mList.size() >= 6) {
                    break;
                }
            }
            // Sends the hobby rows as a JSON string. The screen answers in the same form under the
            // same key, and onActivityResult parses it.
            String strItems = gson.toJson(mList);
            intent1.putExtra("KEY_SELECTEDLABELS", strItems);
            intent1.putExtra("type", type);
            // The request code is the clicked hobby type, 1 to 6. onActivityResult handles all six
            // in one branch and reads the real type from each returned entry.
            startActivityForResult(intent1, type);
        }
    }

    public  void submitUserInfo(){
        // Repeats the network check because onActivityResult and pickers can reach this method
        // without going through trySubmit.
        if(!NetworkUtil.isNetworkAvailable()){
            CustomToast.showToast(this, "网络异常，请检查网络", Toast.LENGTH_LONG);
            return;
        }
        if(userInfo != null){
            // Stays visible until doAfterAscTask receives the SetUserInfoBean answer.
            showLoadingDialog(true, true);
            SetUserInfoAsyncTask setUserInfoAsyncTask = new SetUserInfoAsyncTask(this);
            setUserInfoAsyncTask.startTask(new UserInfo[]{userInfo});
        }
    }
    /**
     * Receives the avatar results posted by sendHandlerMessage: 3 is a failure whose text is
     * shown, 4 is a successful upload.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    dismissLoadingDialog();
                    String mes = (String) msg.obj;
                    ToastUtil.show(mes);
                    break;
                case 4:
                    dismissLoadingDialog();
                    UserInfo mUserInfo = userInfo;
                    AppLogs.log(Log.WARN, "Dana", "=insertUserInfo=" + SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue
                            ("userid"));
                    // Stores the updated profile in the DAO of the user id saved in preferences,
                    // so the avatar change persists locally.
                    UserDao mUserDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue
                            ("userid"));
                    mUserDao.saveUser(mUserInfo);
                    //更新数据
                    BaseInfoBean baseInfoBean = findInfoBean(0);
                    if (baseInfoBean != null) {
                        baseInfoBean.setAvatar(userInfo.getAvatar());
                        baseInfoBean.setAvatar_large(userInfo.getAvatar_large());
                        adapter.notifyDataSetChanged();
                    }
                    AppHelper.sendUserInfoBroadcast(UserBaseInfoActivity.this, userInfo);
                    // Tells other screens about the new profile, both by broadcast and through the
                    // event bus.
                    EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0041",userInfo));
                    sendSetInfoEvent();
                    // msg.obj holds the string taken from urls[3], empty when absent. When the
                    // screen was opened for a specific row, it shows that text and closes.
                    if(msg.obj instanceof String){
                        if(keyType != -1){
                            ToastUtils.showBottom((String) msg.obj);
                            finish();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void sendSetInfoEvent(){
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_002", "obdario://setinfo?type="+itemType));
    }

    @Override
    public void OnItemClick(BaseInfoBean baseInfoBean) {
        // Recorded before dispatching so a submit started by this edit reports the right type in
        // sendSetInfoEvent.
        itemType = baseInfoBean.getType();
        switch (baseInfoBean.getType()) {
            case 0:
                // Once the sample-avatar preference is set, the gallery opens directly; otherwise
                // the sample overlay is shown first and its confirm opens the gallery.
                if (com.google.android.gms.common.internal.AppPrefs.getBoolean("userbase_show_avatar_example", false)) {
                    openGalleryPicker();
                } else {
                    avatarExampleView.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                // Nickname edits need the network and a loaded user; either missing stops here
                // without opening the editor.
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastHelper.getInstance().showToast(UserBaseInfoActivity.this, "网络异常，请检查网络");
                    return;
                } else {
                    Intent intentNick = new Intent(this, SetCommonValueActivity.class);
                    if (userInfo == null) {
                        return;
                    } else {
                        if (StringUtils.isEmpty(userInfo.getNickname())) {
                            intentNick.putExtra("edit_text", "");
                        } else {
                            intentNick.putExtra("edit_text", userInfo.getNickname());
                        }
                        // The editor answers with result code 1, and onActivityResult matches on
                        // that result code, not on this request code.
                        startActivityForResultAnimated(intentNick, 1);
                    }
                }
                break;
            case 3:
                // Birthday changes are allowed only when the server flag is "1". showDialog(0)
                // builds the date picker in onCreateDialog.
                if("1".equals(userInfo.getIs_edit_birthday())){
                    showDialog(0);
                }
                break;
            case 4:
                Intent intent = new Intent(this, OccupationActivity.class);
                if (userInfo != null) {
                    intent.putExtra("edit_text", Strings.emptyIfNull(userInfo.getJob()));
                    // The occupation screen answers with result code 18004, which writes the job
                    // and submits.
                    startActivityForResultAnimated(intent, 18004);
                }
                break;
            case 5:
                showOptionPicker(5, baseInfoBean.getValue());
                break;
            case 6:
                showOptionPicker(6, baseInfoBean.getValue());
                break;
            case 7:
                showOptionPicker(7, baseInfoBean.getValue());
                break;
            case 8:
                showOptionPicker(8, baseInfoBean.getValue());
                break;
            case 9:
                showOptionPicker(9, baseInfoBean.getValue());
                break;
            case 10:
                // An empty education value preselects a default entry in the picker rather than
                // the first one.
                showOptionPicker(10, TextUtils.isEmpty(baseInfoBean.getValue()) ? "大专" : baseInfoBean.getValue());
                break;
            case 11:
                showOptionPicker(11, baseInfoBean.getValue());
                break;
            case 12:
                showOptionPicker(12, baseInfoBean.getValue());
                break;
            case 13:
                showOptionPicker(13, baseInfoBean.getValue());
                break;
            case 14:
                showOptionPicker(14, baseInfoBean.getValue());
                break;
            case 15:
                showOptionPicker(15, baseInfoBean.getValue());
                break;
            case 16:
                showOptionPicker(16, baseInfoBean.getValue());
                break;
            case 17:
                Intent intentInternal = new Intent(this, setInternalActivity.class);
                intentInternal.putExtra("interest", userInfo.getSigntext());
                startActivityForResultAnimated(intentInternal, 5);
                break;
            case 20:
                showOptionPicker(20, baseInfoBean.getValue());
                break;
            case 21:
                showOptionPicker(21, baseInfoBean.getValue());
                break;
            case 22:
                showOptionPicker(22, baseInfoBean.getValue());
                break;
            case 24:
                // Opens a province/city picker seeded with the current hometown. Its lists come
                // from showAreas after the presenter loads the cities.
                SearchOptionsHelper.getInstance().showLinkedPickerSelected(this, getWindow(), userInfo.getHometown_p(), userInfo.getHometown_c(), new HometownPickListener(this));
                break;
            case 25://毕业院校
                if (userInfo != null) {
                    Intent intent25 = new Intent(this, UniversitySelectActivity.class);
                    // Scene "1" is passed to the university screen. Its answer arrives as result
                    // code 18005 with a UniversityBean.
                    intent25.putExtra("KEY_UNIVERSITY_SCENE", "1");
                    startActivityForResult(intent25, 18005);
                }
                break;
            case 26://TA的身高
                // The stored range looks like "160|175", giving start "160cm" and end "175cm". A
                // value without "|" or with fewer than two parts leaves both empty, so the picker
                // opens with no preset.
                String startHeight = "";
                String endHeight = "";
                if (userInfo.getMarriage_conditions() != null) {
                    if (userInfo.getMarriage_conditions().getMarriage_height() != null) {
                        String height = userInfo.getMarriage_conditions().getMarriage_height().getValue();
                        if (!Strings.isNullString(height)) {
                            if (height.contains("|")) {
                                String[] gender_condition = height.split("\\|");
                                if (CollectionUtils.isNotEmpty(gender_condition) && gender_condition.length >= 2) {
                                    startHeight = gender_condition[0] + "cm";
                                    endHeight = gender_condition[1] + "cm";
                                }
                            }
                        }
                    }
                }
                SearchOptionsHelper.getInstance().showListPicker(this, getWindow(), startHeight, endHeight, heightOptionsWithAny, new MarriageHeightPickListener(this));

                break;
            case 27://TA的所在地
                // A stored location "A|B" gives province A and city B. A value without "|" is used
                // whole as the province with an empty city.
                String province = "";
                String city = "";
                if (userInfo.getMarriage_conditions() != null) {
                    if (userInfo.getMarriage_conditions().getMarriage_location() != null) {
                        String location = userInfo.getMarriage_conditions().getMarriage_location().getValue();
                        if (!Strings.isNullString(location)) {
                            if (location.contains("|")) {
                                String[] gender_condition = location.split("\\|");
                                if (CollectionUtils.isNotEmpty(gender_condition) && gender_condition.length >= 2) {

                                    province = Strings.emptyIfNull(gender_condition[0]);
                                    city = Strings.emptyIfNull(gender_condition[1]);
                                }
                            } else {
                                province = location;
                            }
                        }
                    }
                }
                SearchOptionsHelper.getInstance().showLinkedPicker(this, getWindow(), province, city, new MarriageLocationPickListener(this));

                break;
            case 28://TA的年龄
                // A stored age range "20|30" gives start "20" and end "30". Without "|" both stay
                // empty.
                String startAge = "";
                String endAge = "";
                if (userInfo.getMarriage_conditions() != null) {
                    if (userInfo.getMarriage_conditions().getMarriage_age() != null) {
                        String age = userInfo.getMarriage_conditions().getMarriage_age().getValue();
                        if (!Strings.isNullString(age)) {
                            if (age.contains("|")) {
                                String[] gender_condition = age.split("\\|");
                                if (CollectionUtils.isNotEmpty(gender_condition) && gender_condition.length >= 2) {

                                    startAge = gender_condition[0];
                                    endAge = gender_condition[1];
                                }
                            }
                        }
                    }
                }
                SearchOptionsHelper.getInstance().showAgeOptionsPicker(this, getWindow(), startAge, endAge, new MarriageAgePickListener(this));

                break;
            case 29://TA的学历
                if (extConfig == null || extConfig.getData() == null) {
                    return;
                }
                String selectedEducation = "";
                if (userInfo.getMarriage_conditions() != null) {
                    if (userInfo.getMarriage_conditions().getMarriage_education() != null) {
                        selectedEducation = userInfo.getMarriage_conditions().getMarriage_education().getValue();
                        if (Strings.isNullString(selectedEducation)) {
                            selectedEducation = "";
                        }
                    }
                }
                // Fills the helper singleton's education list from the config only when it is
                // empty, so the first open decides the list until the singleton is cleared.
                if (SearchOptionsHelper.getInstance().getSingleOptions().size() <= 0) {
                    if (CollectionUtils.isNotEmpty(extConfig.getData().getMarriage_education())) {
                        SearchOptionsHelper.getInstance().getSingleOptions().addAll(extConfig.getData().getMarriage_education());
                    }
                }
                SearchOptionsHelper.getInstance().showSingleOptionsPicker(this, getWindow(), selectedEducation, new MarriageEducationPickListener(this));

                break;
            case 30://收入
                if (extConfig == null || extConfig.getData() == null) {
                    return;
                }
                String selectedIncome = "";
                if (userInfo.getMarriage_conditions() != null) {
                    if (userInfo.getMarriage_conditions().getMarriage_income() != null) {
                        selectedIncome = userInfo.getMarriage_conditions().getMarriage_income().getValue();
                        if (Strings.isNullString(selectedIncome)) {
                            selectedIncome = "";
                        }
                    }
                }
                // Fills the income list in the singleton once in the same way, on the first open
                // while the list is empty.
                if (SearchOptionsHelper.getInstance().getOtherOptions().size() <= 0) {
                    if (CollectionUtils.isNotEmpty(extConfig.getData().getMarriage_income())) {
                        SearchOptionsHelper.getInstance().getOtherOptions().addAll(extConfig.getData().getMarriage_income());
                    }
                }
                SearchOptionsHelper.getInstance().showOtherOptionsPicker(this, getWindow(), selectedIncome, new MarriageIncomePickListener(this));
                break;
            default:
                break;
        }
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean){
        // Handles the answers of both async tasks. A config answer only stores the option lists.
        if(baseBean instanceof UserExtConfBean){
            extConfig = (UserExtConfBean) baseBean;
        }else if(baseBean instanceof SetUserInfoBean){
            dismissLoadingDialog();
            // On errno 0 the profile is saved locally, made the session user and broadcast. On any
            // other errno only the server message is shown.
            if(baseBean.getErrno() == 0){
                UserInfo mUserInfo = userInfo;
                AppLogs.log(Log.WARN, "Dana", "=insertUserInfo=" + SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue
                        ("userid"));
                UserDao mUserDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue
                        ("userid"));
                mUserDao.saveUser(mUserInfo);

                ApplicationBase.userInfo = userInfo;
                AppHelper.sendUserInfoBroadcast(this, userInfo);
                ToastUtil.show(baseBean.getContent());
            }else {
                if(!TextUtils.isEmpty(baseBean.getContent())){
                    ToastUtil.show(baseBean.getContent());
                }
            }
            // Runs for success and failure alike. A screen opened for one row then closes,
            // whatever the outcome.
            sendSetInfoEvent();
            if(keyType != -1){
                finish();
            }
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // Returned with result code 0 in every case. Only the isUpdateUserInfo extra tells the
        // caller whether something was edited.
        intent.putExtra("isUpdateUserInfo", isUpdated);
        setResult(0, intent);
        isUpdated = false;
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Without a loaded user nothing below can be applied, including the image pipeline, so a
        // result arriving first is dropped with a message.
        super.onActivityResult(requestCode, resultCode, data);
        if(userInfo == null){
            ToastUtil.show("网络异常，请检查网络");
            return;
        }
        // Both label screens answer with result code 1000. The request code, which equals the
        // label type, picks the branch.
        if(resultCode == 1000){
            if(data == null){
                return;
            }
            switch (requestCode){
                case 0:
                    ArrayList<String> selectedList = (ArrayList<String>) data.getSerializableExtra("selectItems");
                    if(selectedList == null){
                        return;
                    }

                    // Only a real change rewrites the row and submits. Reopening the screen and
                    // confirming the same tags sends nothing.
                    if(isLabelsChanged(userInfo.getExt_tags(), selectedList)){
                        userInfo.setExt_tags(selectedList);
                        // Removes the old tags row and inserts the new one at the same position,
                        // keeping the section order. If no row was found, the index is -1 and
                        // insertLabelBean adds nothing.
                        int index = removeLabelItem(0);
                        insertLabelBean(selectedList, requestCode, index);
                        // Shows the change with a diff, which lets the list animate just the
                        // replaced row.
                        refreshItems();
                        markUpdatedAndSubmit();
                    }
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    // The hobby screen returns a JSON list of LabelTitleBean, one per category,
                    // each carrying its type and selected entries.
                    String items = data.getStringExtra("KEY_SELECTEDLABELS");

                    if (!Strings.isNullString(items)) {
                        GsonParser parser = new GsonParser();
                        List<LabelTitleBinder.LabelTitleBean> labelTitleBeans = (List<LabelTitleBinder.LabelTitleBean>) parser.parseType(items, new TypeToken<List<LabelTitleBinder.LabelTitleBean>>() {
                        }.getType());
                        if (CollectionUtils.isNotEmpty(labelTitleBeans)) {
                            // 判断标签列表是否改变，如果改变刷新一次列表及提交数据
                            boolean hasNewData = false;
                            for (int i = 0; i < labelTitleBeans.size(); i++) {
                                LabelTitleBinder.LabelTitleBean labelTitleBean = labelTitleBeans.get(i);
                                ArrayList<String> dataIndexs = labelTitleBean.getItemDatas();
                                if (dataIndexs != null) {
                                    // Cleared when a category's entries match the stored ones, so
                                    // that row is neither rebuilt nor counted as a change.
                                    boolean shouldRefresh = true;
                                    // //如果新数据和旧数据相同则不重新刷新相应标签项了
                                    switch (labelTitleBean.getType()) {
                                        case 1:
                                            if(isLabelsChanged(userInfo.getExt_sport(),dataIndexs)){
                                                userInfo.setExt_sport(dataIndexs);
                                            } else {
                                                shouldRefresh = false;
                                            }
                                            break;
                                        case 2:
                                            if(isLabelsChanged(userInfo.getExt_music(),dataIndexs)){
                                                userInfo.setExt_music(dataIndexs);
                                            } else {
                                                shouldRefresh = false;
                                            }
                                            break;
                                        case 3:
                                            if(isLabelsChanged(userInfo.getExt_food(),dataIndexs)){
                                                userInfo.setExt_food(dataIndexs);
                                            } else {
                                                shouldRefresh = false;
                                            }
                                            break;
                                        case 4:
                                            if(isLabelsChanged(userInfo.getExt_movie(),dataIndexs)){
                                                userInfo.setExt_movie(dataIndexs);
                                            } else {
                                                shouldRefresh = false;
                                            }
                                            break;
                                        case 5:
                                            if(isLabelsChanged(userInfo.getExt_book(),dataIndexs)){
                                                userInfo.setExt_book(dataIndexs);
                                            } else {
                                                shouldRefresh = false;
                                            }
                                            break;
                                        case 6:
                                            if(isLabelsChanged(userInfo.getExt_tour(),dataIndexs)){
                                                userInfo.setExt_tour(dataIndexs);
                                            } else {
                                                shouldRefresh = false;
                                            }
                                            break;
                                        default:
                                            // Skips entries whose type is outside 1-6 without
                                            // touching rows.
                                            continue;
                                    }
                                    if (shouldRefresh){
                                        hasNewData = shouldRefresh;
                                        insertLabelBean(dataIndexs, labelTitleBean.getType(), removeLabelItem(labelTitleBean.getType()));
                                    }
                                }
                            }
                            // Submits once after all categories are applied, not once per changed
                            // category.
                            if (hasNewData){
                                refreshItems();
                                markUpdatedAndSubmit();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // Nickname result, code 1. The row is refreshed from the value just stored, and the submit
        // follows.
        if (resultCode == 1) { // 修改昵称

            if (data == null) {
                return;
            } else {
                String rawInput= data.getStringExtra("nickName");

                userInfo.setNickname(rawInput);
                updateItemValue(1, userInfo.getNickname());
                markUpdatedAndSubmit();
                return;
            }

        } else if (resultCode == 5) {// 我的兴趣
            if (data == null) {
                return;
            } else {
                String interest = data.getStringExtra("interest");
                // A missing signature is stored as an empty string, not null, before the row and
                // the submit use it.
                userInfo.setSigntext(TextUtils.isEmpty(interest) ? "" : interest);
                updateItemValue(17, !TextUtils.isEmpty(userInfo.getSigntext()) ? userInfo.getSigntext() : "");
                EventBusHelper.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_002", "obdario://text_signature"));
                markUpdatedAndSubmit();
                return;
            }
        }
        else if (resultCode == 18004) {
            if (data == null) {
                return;
            } else {
                // The job is stored and submitted even when empty. The row and the job event are
                // updated only for a non-empty value.
                String content = data.getStringExtra("job");
                userInfo.setJob(content);
                if (!TextUtils.isEmpty(content)) {
                    updateItemValue(4, userInfo.getJob());
                    EventBusHelper.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_002", "obdario://setjob"));
                }
                markUpdatedAndSubmit();
                return;
            }
        }
        else if (resultCode == 18005) {// 我的院校
            if (data != null) {
                UniversityBean universityBean = (UniversityBean) data.getSerializableExtra("KEY_UNIVERSITY");
                // A university result is ignored unless it has a name. The bean and its name are
                // both stored on the user.
                if(universityBean != null && !Strings.isNullString(universityBean.getName())){
                    userInfo.setUniversityBean(universityBean);
                    userInfo.setExt_university(universityBean.getName());
                    updateItemValue(25,userInfo.getExt_university());
                    markUpdatedAndSubmit();
                }

            }
        }
        // The image pipeline runs on request codes, separately from the result-code edits above,
        // so both blocks can run for one result.
        switch (requestCode) {
            case 18001:
                try {
                    // The camera wrote to cameraPath. Any exception, such as a null path, is
                    // caught and the photo is dropped silently.
                    Uri uri = Uri.fromFile(new File(cameraPath));
                    cropImage(uri);
                } catch (Exception e2) {
                }
                break;
            case 18002:
                if (data != null) {
                    try {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        // The picker runs in single-selection mode, so this normally crops one
                        // image. Each path is turned into a file URI for cropImage.
                        for (LocalMedia media : selectList) {
                            Log.i("Dana_", media.getPath());
                            cropImage(Uri.parse("file://"+media.getPath()));
                        }
                    } catch (Exception e2) {
                    }
                }
                break;
            case 18003: {
                AppLogs.log(Log.WARN, "Dana", "requestCode==" + requestCode);
                if (data != null) {
                    try {
                        // The cropped square image was written to cropPath by cropImage's request.
                        // It is uploaded from there.
                        Uri uri = Uri.fromFile(new File(cropPath));
                        if (uri == null) {
                            return;
                        }
                        showLoadingDialog(true, true);
                        // The object key is built from a fixed avatar prefix and the crop file,
                        // and the upload runs asynchronously.
                        String objectKey = AliOssHelper.getInstance().buildObjectKey("avatar_194/l", cropPath);
                        AliOssHelper.getInstance().uploadFileAsync("type_avatar", objectKey, cropPath, new AliOssHelper.UploadCallback() {
                            @Override
                            public void onSuccess(String objectKey, String requestId, final String url) {
                                // Moves to the UI thread before starting RequestTask, so the task
                                // is created and started there whatever thread called onSuccess.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RequestTask requestTask = new RequestTask();
                                        ResultHolder resultHolder = new ResultHolder(url);
                                        requestTask.setHolder(resultHolder);
                                        // The same callback serves both slots. Its isFinished
                                        // branch separates registering the URL with the server
                                        // from handling the final result.
                                        requestTask.setCallbacks(avatarUploadCallback, avatarUploadCallback);
                                        requestTask.start();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String objectKey, String requestId) {
                                //上传头像到OSS失败
                                sendHandlerMessage(3, "头像上传失败，请稍后再试");
                            }
                        });
                    } catch (Exception e1) {
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. The presenter must exist before start, initViews2 must create the
        // adapter before buildInfoItems fills it, and the title view must exist because
        // buildInfoItems retitles it for other users.
        initialize(savedInstanceState, false);
        setContentView(R.layout.baseinfo_layout);

        keyType = getIntent().getIntExtra("KEY_TYPE", -1);
        anchorIndex = getIntent().getStringExtra("anchorIndex");
        // KEY_TYPE 31 makes the list open scrolled to the friend-conditions section title.
        if(keyType == 31){// 交友条件
            anchorIndex = "交友条件";
        }

        // the presenter registers itself through setPresenter
        new ProfilePresenterImpl(this);
        // The ProfilePresenterImpl constructor hands itself to setPresenter, so the field is set
        // by the time start runs.
        presenter.start();

        heightOptions = new ArrayList<String>();
        heightOptionsWithAny = new ArrayList<String>();
        heightOptionsWithAny.add("不限");
        // i runs from 150 to 200 inclusive, so heightOptions has 51 entries and
        // heightOptionsWithAny 52, its first being the "any" entry.
        for (int i = 150; i < 201; i++) {
            heightOptions.add(i + "cm");
            heightOptionsWithAny.add(i + "cm");
        }


        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        //标题
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("我的资料");

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        // The back arrow uses its own click listener, and the save button on the right is hidden
        // because every edit submits immediately.
        titleView.getIv_left().setOnClickListener(new UserBaseInfoSaveClickListener(this));
        titleView.getTv_right().setVisibility(View.GONE);
        titleView.getTv_right().setText("保存");
        titleView.getTv_right().setOnClickListener(new UserBaseInfoSubmitClickListener(this));

        // Must run before initViews2 and buildInfoItems, which read userInfo and isSelf.
        userInfo = loadTargetUserInfo();

        initViews2();

        buildInfoItems();

        // Near the sensor the speaker is turned off. Away from it, the speaker is turned on unless
        // a call is in progress.
        ProximityWakeLockManager.getInstance().setListener(new ProximityWakeLockManager.DistanceListener() {
            @Override
            public void onNear() {
                applySpeakerState(false);
            }

            @Override
            public void onFar() {
                if (!ChatStateManager.getInstance().isCalling()) {
                    applySpeakerState(true);
                } else {
                    applySpeakerState(false);
                }
            }
        });
        // With formTag set, a fresh copy of the user is fetched. It comes back through onResult
        // with type 881 and rebuilds the rows.
        if(getIntent().getBooleanExtra("formTag",false)){
            requestNearbyInfo();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.openCameraOnBeauty);
        filter.addAction(IntentActions.openCameraResult);
        // Registered as not exported, so only broadcasts from this app reach the camera handler.
        // onDestroy unregisters it.
        ContextCompat.registerReceiver(this, photoReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        UserExtConfTask userExtConfTask = new UserExtConfTask(this);
        // Fetches the option lists for the pickers and label screens. Until doAfterAscTask stores
        // them, those rows do nothing.
        userExtConfTask.startTask(new String[0]);

        ((ProfilePresenterImpl)presenter).loadCities();
    }

    @Override
    @SuppressLint("NewApi")
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                Date date= new Date();
                int Y=date.getYear();
                int M=date.getMonth();
                int D=date.getDate();

                DatePickerDialog dialog = new DatePickerDialog(this, 3, dateSetListener,StringUtils.isNullOrEmpty(birthdays[0]) ? 0 : Integer.parseInt(birthdays[0]),
                        (StringUtils.isNullOrEmpty(birthdays[1]) ? 0 : Integer.parseInt(birthdays[1])) - 1, StringUtils.isNullOrEmpty(birthdays[2]) ? 0 : Integer.parseInt(birthdays[2]));
                DatePicker datepicker=dialog.getDatePicker();
                Date rangeStartDate=new Date(Y-80,M,D);
                // The 18-year bound is the latest allowed birthday, so the chosen age can never be
                // under 18.
                Date rangeEndDate=new Date(Y-18,M,D);
                datepicker .setMinDate(rangeStartDate.getTime());
                datepicker .setMaxDate(rangeEndDate.getTime());

                dialog.setCanceledOnTouchOutside(false);

                return dialog;
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver only once and clears the field, so a repeated destroy cannot
        // unregister it twice.
        if (photoReceiver != null) {
            unregisterReceiver(photoReceiver);
            photoReceiver = null;
        }
        ProximityWakeLockManager.getInstance().release();
        // Releases the proximity lock and drops the listener, which holds a reference back to this
        // activity.
        ProximityWakeLockManager.getInstance().setListener(null);

        if(signSoundBiner != null && signSoundBiner.getViewHolder() != null) {
            signSoundBiner.getViewHolder().destroyed();
        }

        presenter.stop();
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent Msg) {
        // Back without key repeat goes through finish so the caller always gets the
        // isUpdateUserInfo result. Returning false still consumes the back key here.
        if((KeyCode == KeyEvent.KEYCODE_BACK) && (Msg.getRepeatCount() == 0)){
            finish();
            return false;
        }
        return super.onKeyDown(KeyCode, Msg);
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Builds the birthday without zero padding. For example, 7 March 1995 becomes
            // "1995-3-7".
            String birthday = year + "-" + (monthOfYear+1) + "-" + dayOfMonth;
            userInfo.setBirthday(birthday);

            birthdays[0] = String.valueOf(year);
            birthdays[1] = String.valueOf(monthOfYear+1);
            birthdays[2] = String.valueOf(dayOfMonth);

            Date date= new Date();
            // The age starts as the plain year difference and loses one if this year's birthday
            // has not come yet. With a difference of 30 and a birth month of 10 while the current
            // month is 6, the age becomes 29.
            int age = date.getYear()+1900 - year;
            if(date.getMonth()+1 > monthOfYear+1){
                UserBaseInfoActivity.this.age = age;
            } else if(date.getMonth()+1 < monthOfYear+1){
                UserBaseInfoActivity.this.age = age-1;
            } else if(date.getMonth()+1 == monthOfYear+1){
                if(date.getDate() >= dayOfMonth){
                    UserBaseInfoActivity.this.age = age;
                } else {
                    UserBaseInfoActivity.this.age = age-1;
                }
            }
            userInfo.setAge("" + UserBaseInfoActivity.this.age);

            // Type 3 is the birthday row, which exists only on the user's own profile.
            BaseInfoBean baseInfoBean = findInfoBean(3);
            if(baseInfoBean != null){
                baseInfoBean.setValue(userInfo.getBirthday());
                adapter.notifyDataSetChanged();
            }
            markUpdatedAndSubmit();
        }
    };

    /**
     * 按需提示录制声音签名
     */
    public void showNextGift() {

        // Prompts for a voice signature only when the screen was opened with openRecord and the
        // session user's status is set but not "1".
        if (getIntent().getBooleanExtra("openRecord", false) && ApplicationBase.getUserInfo() != null) {
            if (StringUtils.isNotEmpty(ApplicationBase.getUserInfo().getSignsoundstatus()) && !"1".equals(ApplicationBase.getUserInfo().getSignsoundstatus())) {// 未录制声音签名
                // The view holder exists only after the sign-sound row has been bound, so an early
                // call shows nothing.
                if (signSoundBiner.getViewHolder() != null) {
                    signSoundBiner.getViewHolder().checkToShowDialogForRecord();
                }
            }
        }
    }

    public void dismissLoadingDialog() {
        // Clears the field after dismissing so showLoadingDialog always builds a fresh dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 获取用户资料
     */
    public void requestNearbyInfo(){
        // Without a session user id there is nothing to fetch.
        if(Strings.isNullString(ApplicationBase.getUserInfo().getUserid())){
            return;
        }
        Double[] location = ApplicationBase.getLocation();
        // Passes the user id, then location element 1, then element 0. Callback type 881 routes
        // the answer to the 881 branch of onResult.
        new NearbyUserInfoTask(this, 881).startTask(new String[]{ApplicationBase.getUserInfo().getUserid(), String.valueOf(location[1]),String.valueOf(location[0])});
    }

    public UserInfo loadTargetUserInfo(){
        // A user passed in the intent is shown; otherwise the session user is used, which makes
        // isSelf true.
        UserInfo newUserInfo = (UserInfo) getIntent().getSerializableExtra("UserInfo");
        if(newUserInfo == null){
            newUserInfo = ApplicationBase.getUserInfo();
        }
        return newUserInfo;
    }


    public void initViews2(){
        avatarExampleView = (AvatarExampleView) findViewById(R.id.avatarExampleView);
        // The sample avatars follow the session user's gender, not the shown user's.
        avatarExampleView.setUserGender(ApplicationBase.getUserInfo().getGender());
        avatarExampleView.setOnAvatarExampleListener(new AvatarExampleView.AvatarExampleListener() {
            @Override
            public void onConfirm() {
                openGalleryPicker();
            }

            @Override
            public void cancel() {

            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        // Lets the recycled pool keep up to seven holders of view type 2 instead of the default
        // limit.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(2,7);

        // Backed by items, so all later content changes must go into items, through a full rebuild
        // or refreshItems.
        adapter = new MultiTypeAdapter(items);

        baseInfoBiner = new BaseInfoBinder();
        baseInfoBiner.setOnItemClickListener(this);

        signSoundBiner = new BaseInfoSignSoundBinder();

        // Each row bean class gets its own binder. The plain-row and label-row binders report
        // clicks back to this activity.
        adapter.register(BaseInfoSignSoundBean.class,signSoundBiner);
        adapter.register(BaseInfoBean.class,  baseInfoBiner);
        adapter.register(BaseInfoTitleBean.class, new BaseInfoTitleBinder());

        labelBiner = new BaseInfoLabelBinder();
        labelBiner.setOnBaseInfoItemClickListener(this);
        adapter.register(BaseInfoLabelBean.class, labelBiner);

        adapter.register(SpaceBean.class, new SpaceBinder());

        recyclerView.setAdapter(adapter);
    }

    public void buildInfoItems() {
        if (userInfo == null) {
            return;
        }
        //region bigen 获取生日信息
        if(TextUtils.isEmpty(userInfo.getBirthday())){
            // Missing or malformed birthdays fall back to a fixed default, so birthdays always has
            // three parts when onCreateDialog reads it.
            birthdays = "1995-1-1".split("-");
        } else {
            birthdays = userInfo.getBirthday().split("-");
            if(birthdays == null || birthdays.length < 3){
                birthdays = "1995-1-1".split("-");
            }
        }
        AppLogs.log(Log.WARN, "Dana", "birthdays==" + birthdays.length);
        //endregion

        if (userInfo != null) {
            // Rebuilds every row from userInfo. Edits made since the last build are kept only if
            // they were written into userInfo.
            displayItems.clear();
            // Another user's profile puts their nickname in the title and gets no voice-signature
            // row; the user's own profile gets that row at the top.
            if(!isSelf()){
                //户主标题
                titleView.getTv_title().setText(userInfo.getNickname());
                titleView.getTv_right().setVisibility(View.GONE);
            } else {
                displayItems.add(new BaseInfoSignSoundBean());
            }
            addTitle("基本资料", displayItems);
            // The avatar and birthday rows are only on the user's own profile, so findInfoBean(0)
            // and findInfoBean(3) find nothing elsewhere.
            if(isSelf()){
                BaseInfoBean avatarBean = new BaseInfoBean();
                avatarBean.setName("头像");
                avatarBean.setType(0);
                avatarBean.setAvatar(userInfo.getAvatar());
                avatarBean.setSelf(true);
                displayItems.add(avatarBean);
            }
            addInfoItem("昵称", 1, TextUtils.isEmpty(userInfo.getNickname()) ? "" : userInfo.getNickname(), displayItems);
            addInfoItem("性别", 2, StringUtils.toInt(userInfo.getGender()) == 1 ? "男" : "女", displayItems);

            if(isSelf()){
                addInfoItem("生日",3, userInfo.getBirthday(), displayItems);
            }

            addInfoItem("星座", 23, userInfo.getConstellation(), displayItems);
            addInfoItem("所在地", 19, userInfo.getReal_position(), displayItems);

            String hometown = Strings.emptyIfNull(userInfo.getHometown_p());
            String city = Strings.emptyIfNull(userInfo.getHometown_c());
            String hometownValue = userInfo.getHometown_p();

            // A hometown whose province equals its city is shown once; otherwise the province and
            // city are joined. A null province with an empty city ends as an empty value.
            if (!hometown.equals(city)) {
                hometownValue = hometown + city;
            }
            addInfoItem("家乡", 24, Strings.emptyIfNull(hometownValue), displayItems);

            addInfoItem("职业", 4, userInfo.getJob(), displayItems);
            addInfoItem("身高", 5, userInfo.getHeight(), displayItems);
            addInfoItem("体重", 6, userInfo.getExt_weight(), displayItems);
            addInfoItem("体型", 7, userInfo.getExt_shape(), displayItems);
            addInfoItem("魅力部位", 8, userInfo.getExt_charm_part(), displayItems);
            addInfoItem("年收入", 9, userInfo.getExt_income(), displayItems);
            addInfoItem("学历", 10, userInfo.getEducation(), displayItems);
            addInfoItem("毕业院校",25, userInfo.getExt_university(), displayItems);

            addInfoItem("情感状态", 11, userInfo.getExt_marital(), displayItems);
            addInfoItem("居住情况", 20, userInfo.getExt_living(), displayItems);
            addInfoItem("婚前同居", 21, userInfo.getExt_premarital_cohabitation(), displayItems);
            addInfoItem("接受约会", 22, userInfo.getExt_appointment(), displayItems);
            addInfoItem("是否购房", 12, userInfo.getExt_house(), displayItems);
            addInfoItem("是否购车", 13, userInfo.getExt_car(), displayItems);
            addInfoItem("是否饮酒", 14, userInfo.getExt_drink(), displayItems);
            addInfoItem("是否吸烟", 15, userInfo.getExt_smoke(), displayItems);
            addInfoItem("厨艺水平", 16, userInfo.getExt_cook(), displayItems);
            addInfoItem("个性签名", 17, userInfo.getSigntext(), displayItems);

            UserInfo.MarriageCondition conditions = userInfo.getMarriage_conditions();
            // The friend-conditions title appears on the user's own profile, or on another profile
            // when at least one condition has a name to show.
            if (isSelf() || (conditions != null && (
                    (conditions.getMarriage_height() != null && !TextUtils.isEmpty(conditions.getMarriage_height().getName())) ||
                            (conditions.getMarriage_location() != null && !TextUtils.isEmpty(conditions.getMarriage_location().getName())) ||
                            (conditions.getMarriage_age() != null && !TextUtils.isEmpty(conditions.getMarriage_age().getName())) ||
                            (conditions.getMarriage_education() != null && !TextUtils.isEmpty(conditions.getMarriage_education().getName())) ||
                            (conditions.getMarriage_income() != null && !TextUtils.isEmpty(conditions.getMarriage_income().getName()))
            ))) {
                addTitle("交友条件", displayItems);
            }

            // A condition row exists only when its object is present. Its shown value is the
            // condition's name, while the pickers above read the stored value.
            if (conditions != null) {
                if (conditions.getMarriage_height() != null) {
                    addInfoItem("TA的身高", 26, Strings.emptyIfNull(conditions.getMarriage_height().getName()), displayItems);
                }
                if (conditions.getMarriage_location() != null) {
                    addInfoItem("TA的所在地",27, Strings.emptyIfNull(conditions.getMarriage_location().getName()), displayItems);
                }
                if (conditions.getMarriage_age() != null) {
                    addInfoItem("TA的年龄",28, Strings.emptyIfNull(conditions.getMarriage_age().getName()), displayItems);
                }
                if (conditions.getMarriage_education() != null) {
                    addInfoItem("TA的学历",29, Strings.emptyIfNull(conditions.getMarriage_education().getName()), displayItems);
                }
                if (conditions.getMarriage_income() != null) {
                    addInfoItem("TA的年收入",30, Strings.emptyIfNull(conditions.getMarriage_income().getName()), displayItems);
                }
            }

            // The tags title appears for the user's own profile or when the shown user has at
            // least one tag. addLabelBean follows the same rule for the row itself.
            if (isSelf() || (userInfo != null && userInfo.getExt_tags() != null && userInfo.getExt_tags().size() > 0)) {
                addTitle("我的标签", displayItems);
            }
            addLabelBean(userInfo.getExt_tags(),0,displayItems);

            // The hobbies title appears for the user's own profile or when any of the six hobby
            // lists is non-empty.
            if (isSelf() || (userInfo != null && userInfo.getExt_sport() != null && userInfo.getExt_sport().size() > 0) ||
                    (userInfo != null && userInfo.getExt_music() != null && userInfo.getExt_music().size() > 0) ||
                    (userInfo != null && userInfo.getExt_food() != null && userInfo.getExt_food().size() > 0) ||
                    (userInfo != null && userInfo.getExt_book() != null && userInfo.getExt_book().size() > 0) ||
                    (userInfo != null && userInfo.getExt_movie() != null && userInfo.getExt_movie().size() > 0) ||
                    (userInfo != null && userInfo.getExt_tour() != null && userInfo.getExt_tour().size() > 0)) {
                addTitle("兴趣爱好", displayItems);
            }

            addLabelBean(userInfo.getExt_sport(),1,displayItems);
            addLabelBean(userInfo.getExt_music(),2,displayItems);
            addLabelBean(userInfo.getExt_food(),3,displayItems);
            addLabelBean(userInfo.getExt_movie(),4,displayItems);
            addLabelBean(userInfo.getExt_book(),5,displayItems);
            addLabelBean(userInfo.getExt_tour(),6,displayItems);

            String mobile = "";
            if (!StringUtils.isEmpty(userInfo.getMobile())) {
                // The number is decrypted with MyCrpty before masking.
                String decrypted = MyCrpty.serverCrptyDecryp(userInfo.getMobile(), "YOUR_MOBILE_DECRYPT_KEY");
                //掩盖手机号中间4位
                StringBuffer sb = new StringBuffer(decrypted);
                // Masks the four characters just before the last four. For example,
                // "008613812345678" becomes "0086138****5678", and the prefix removal below leaves
                // "138****5678".
                for (int i = decrypted.length() - 8; i < decrypted.length() - 4; i++) {
                    if(sb.length() > i && i >= 0){
                        sb = sb.replace(i, i + 1, "*");
                    }
                }
                mobile = sb.toString();
                if (mobile.startsWith("0086")) {
                    mobile = mobile.substring(4, mobile.length());
                }
            }
            // The phone row, with a 7dp spacer above it, is shown only on the user's own profile.
            if(!TextUtils.isEmpty(mobile) && isSelf()){
                displayItems.add(new SpaceBean(AppUtils.dpToPx(ApplicationBase.instance,7.0F)));
                addInfoItem("手机号", 18, mobile, displayItems);
            }


            if(adapter != null){
                // A full rebuild replaces items wholesale and notifies everything, unlike
                // refreshItems, which diffs.
                items.clear();
                items.addAll(displayItems);
                adapter.notifyDataSetChanged();
            }

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int index = 0;
            // Scrolls to the first section title whose name equals anchorIndex, or to the top when
            // there is no anchor or no match.
            if(!TextUtils.isEmpty(anchorIndex)){

                for (int i = 0; i < displayItems.size(); i++) {
                    if(displayItems.get(i) instanceof BaseInfoTitleBean){
                        if(anchorIndex.equals(((BaseInfoTitleBean) displayItems.get(i)).getName())){
                            index = i;
                            break;
                        }
                    }
                }
            }
            layoutManager.scrollToPosition(index);
        }
    }

    @Override
    public void onResult(int type, Map<String, Object> result) {

        switch (type){
            // Replaces both the session user and the screen's user with the fresh copy, rebuilds
            // the rows and may prompt for a voice signature.
            case 881://获取用户资料
                BaseInfoBean clickBaseInfoBean = null;
                UserInfo userInfo1 = (UserInfo) result.get("userInfo");
                if(userInfo1 != null){
                    ApplicationBase.userInfo = userInfo1;
                    userInfo = userInfo1;

                    buildInfoItems();
                    showNextGift();

                    int type1 = keyType;
                    // Finds the first plain row whose type equals keyType and opens it as if
                    // clicked. With keyType -1 no row matches and nothing opens.
                    if(CollectionUtils.hasElements(displayItems)){
                        for (int i = 0; i < displayItems.size(); i++) {
                            Object  baseInfoBean= displayItems.get(i);
                            if(baseInfoBean instanceof BaseInfoBean){
                                BaseInfoBean baseInfoBean1 = (BaseInfoBean) baseInfoBean;
                                if(baseInfoBean1.getType() == type1){
                                    clickBaseInfoBean = baseInfoBean1;
                                    break;
                                }
                            }
                        }
                    }
                    if(clickBaseInfoBean != null){
                        if(type1 == 0){
                            OnItemClick(clickBaseInfoBean);
                        }else if(9 == type1){
                            OnItemClick(clickBaseInfoBean);
                        }else if(24 == type1){
                            OnItemClick(clickBaseInfoBean);
                        }else if(5 == type1){
                            OnItemClick(clickBaseInfoBean);
                        }else if(11 == type1){
                            OnItemClick(clickBaseInfoBean);
                        }else{
                            OnItemClick(clickBaseInfoBean);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void setPresenter(ProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAreas(List<String> options1Items, List<List<String>> options2Items){
        // Stores the province list and per-province city lists in the shared helper for the
        // hometown and friend-location pickers, then drops its "unlimited" entries.
        SearchOptionsHelper.getInstance().setFirstLevel(options1Items);
        SearchOptionsHelper.getInstance().setSecondLevel(options2Items);
        SearchOptionsHelper.getInstance().removeUnlimited();
    }

    private void showOptionPicker(final int type, String selectedValue) {
        // Option lists come from the server config except height and education, so without the
        // config no picker opens.
        if (extConfig == null || extConfig.getData() == null) {
            return;
        }
        switch (type) {
            case 4:
                List<String> jobs = extConfig.getData().getJob();
                if (jobs != null && jobs.size() > 0) {
                    // Adds a "custom" entry to the config's own job list, only once. Picking that
                    // last entry opens the free-text editor.
                    if (!jobs.contains("自定义")) {
                        jobs.add("自定义");
                    }
                    pickerOptions = jobs;
                }
                break;
            case 5:
                pickerOptions = heightOptions;
                break;
            case 6:
                pickerOptions = extConfig.getData().getExt_weight();
                break;
            case 7:
                if (com.google.android.gms.common.internal.AppPrefs.getBoolean("isGirl", false)) {
                    // Both branches of the preference check pick the same server list.
                    pickerOptions = extConfig.getData().getExt_shape();
                } else {
                    pickerOptions = extConfig.getData().getExt_shape();
                }
                break;
            case 8:
                pickerOptions = extConfig.getData().getExt_charm_part();
                break;
            case 9://年收入
                pickerOptions = extConfig.getData().getExt_income();
                break;
            case 10://学历

                pickerOptions = educationLevels;
                break;
            case 11: // 情感状态
                pickerOptions = extConfig.getData().getExt_marital();
                ;
                break;
            case 12:
                pickerOptions = extConfig.getData().getExt_house();
                break;
            case 13:
                pickerOptions = extConfig.getData().getExt_car();
                break;
            case 14:
                pickerOptions = extConfig.getData().getExt_drink();
                break;
            case 15:
                pickerOptions = extConfig.getData().getExt_smoke();
                break;
            case 16:
                pickerOptions = extConfig.getData().getExt_cookie();
                break;
            case 20: // 居住情况
                pickerOptions = extConfig.getData().getExt_living();
                break;
            case 21: // 婚前同居意愿
                pickerOptions = extConfig.getData().getExt_premarital_cohabitation();
                ;
                break;
            case 22: // 接受约会时间
                pickerOptions = extConfig.getData().getExt_appointment();
                ;
                break;
            default:
                break;
        }

        // An empty or missing option list shows no picker and leaves the row as it was.
        if (pickerOptions != null && pickerOptions.size() > 0) {

            com.bigkoo.pickerview.OptionsPickerView.Builder optionsPickerBuilder = new com.bigkoo.pickerview.OptionsPickerView.Builder(this, new
                    com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            switch (type) {
                                case 4:// 职业
                                    // The last entry is the added "custom" item. It opens the text
                                    // editor with request 18004 instead of storing a value.
                                    if (options1 == pickerOptions.size() - 1) {
                                        Intent intent01 = new Intent(UserBaseInfoActivity.this, SetCommonValueActivity.class);
                                        if (userInfo != null) {
                                            if (StringUtils.isEmpty(userInfo.getJob())) {
                                                intent01.putExtra("edit_text", "");
                                            } else {
                                                intent01.putExtra("edit_text", userInfo.getJob());
                                            }
                                            intent01.putExtra("index", 1);
                                            startActivityForResultAnimated(intent01, 18004);
                                        }
                                    } else {
                                        userInfo.setJob(pickerOptions.get(options1));
                                        BaseInfoBean jobBean = findInfoBean(4);
                                        if(jobBean != null){
                                            jobBean.setValue(userInfo.getJob());
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                    break;
                                case 5:// 身高
                                    // Maps the index back to a height: index 0 is 150cm and index
                                    // 25 is 175cm, matching heightOptions.
                                    userInfo.setHeight((options1+150) + "cm");
                                    BaseInfoBean heightBean = findInfoBean(5);
                                    if(heightBean != null){
                                        heightBean.setValue(userInfo.getHeight());
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                                case 6:// 体重
                                    userInfo.setExt_weight(pickerOptions.get(options1));
                                    BaseInfoBean weightBean = findInfoBean(6);
                                    if(weightBean != null){
                                        weightBean.setValue(userInfo.getExt_weight());
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                                case 7:// 体型
                                    userInfo.setExt_shape(pickerOptions.get(options1));
                                    BaseInfoBean shapeBean = findInfoBean(7);
                                    if(shapeBean != null){
                                        shapeBean.setValue(userInfo.getExt_shape());
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                                case 8:// 魅力部位
                                    userInfo.setExt_charm_part(pickerOptions.get(options1));
                                    BaseInfoBean other = findInfoBean(8);
                                    if(other != null){
                                        other.setValue(userInfo.getExt_charm_part());
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                                case 9:// 年收入
                                    userInfo.setExt_income(pickerOptions.get(options1));
                                    BaseInfoBean incomeBean = findInfoBean(9);
                                    if(incomeBean != null){
                                        incomeBean.setValue(userInfo.getExt_income());
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;

                                case 10:// 学历
                                    userInfo.setEducation(pickerOptions.get(options1));
                                    BaseInfoBean educationBean = findInfoBean(10);
                                    if(educationBean != null){
                                        educationBean.setValue(userInfo.getEducation());
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                                case 11: { // 情感状态
                                    userInfo.setExt_marital(pickerOptions.get(options1));
                                    BaseInfoBean marriage_conditions = findInfoBean(11);
                                    if(marriage_conditions != null){
                                        marriage_conditions.setValue(userInfo.getExt_marital());
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                break;
                                case 12:// 是否购房
                                    userInfo.setExt_house(pickerOptions.get(options1));
                                    BaseInfoBean houseBean = findInfoBean(12);
                                    if(houseBean != null){
                                        houseBean.setValue(userInfo.getExt_house());
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                                case 13:// 是否购车
                                    userInfo.setExt_car(pickerOptions.get(options1));
                                    BaseInfoBean carBean = findInfoBean(13);
                                    if(carBean != null){
                                        carBean.setValue(userInfo.getExt_car());
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                                case 14:// 是否饮酒
                                    userInfo.setExt_drink(pickerOptions.get(options1));
                                    BaseInfoBean drinkBean = findInfoBean(14);
                                    if(drinkBean != null){
                                        drinkBean.setValue(userInfo.getExt_drink());
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                                case 15:// 是否吸烟
                                    userInfo.setExt_smoke(pickerOptions.get(options1));
                                    BaseInfoBean smokeBean = findInfoBean(15);
                                    if(smokeBean != null){
                                        smokeBean.setValue(userInfo.getExt_smoke());
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                                case 16:// 厨艺水平
                                    userInfo.setExt_cook(pickerOptions.get(options1));
                                    BaseInfoBean cookBean = findInfoBean(16);
                                    if(cookBean != null){
                                        cookBean.setValue(userInfo.getExt_cook());
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                                case 20:// 居住情况
                                    userInfo.setExt_living(pickerOptions.get(options1));
                                    BaseInfoBean livingBean = findInfoBean(20);
                                    if(livingBean != null){
                                        livingBean.setValue(userInfo.getExt_living());
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                                case 21:// 婚前同居意愿
                                    userInfo.setExt_premarital_cohabitation(pickerOptions.get(options1));
                                    BaseInfoBean premaritalBean = findInfoBean(21);
                                    if(premaritalBean != null){
                                        premaritalBean.setValue(userInfo.getExt_premarital_cohabitation());
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                                case 22:// 接受约会时间
                                    userInfo.setExt_appointment(pickerOptions.get(options1));
                                    BaseInfoBean appointmentBean = findInfoBean(22);
                                    if(appointmentBean != null){
                                        appointmentBean.setValue(userInfo.getExt_appointment());
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;


                                case 26://TA的身高
                                    // The type 26 branch changes only the row text, not userInfo.
                                    String selStart = (options1 +150) + "cm";
                                    BaseInfoBean heightSelBean = findInfoBean(26);
                                    if(heightSelBean != null){
                                        heightSelBean.setValue(selStart);
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                            }
                            // Submits after every confirm, even in the custom-job branch, where
                            // the job itself is saved later by the editor's result.
                            markUpdatedAndSubmit();
                        }
                    });
            optionsPickerBuilder.setSubmitText("确定");
            optionsPickerBuilder.setCancelText("取消");
            optionsPickerBuilder.setSubCalSize(14);
            optionsPickerBuilder.setTitleColor(Color.BLACK);
            optionsPickerBuilder.setSubmitColor(Color.BLUE);
            optionsPickerBuilder.setCancelColor(Color.BLUE);
            optionsPickerBuilder.setTitleBgColor(0xFFF3F3F3);
            optionsPickerBuilder.setBgColor(0xFFFFFFFF);

            optionsPickerBuilder.setContentTextSize(14);
            optionsPickerBuilder.isCenterLabel(false);
            optionsPickerBuilder.setCyclic(false, false, false);
            optionsPickerBuilder.setOutSideCancelable(true);
            optionsPickerBuilder.isDialog(false);

            // Preselects the current value. For height and weight with no match it starts a third
            // of the way in: for heights, 51/3 = 17, which is "167cm". Anything else falls back to
            // the first entry.
            int index = -1;
            if(!TextUtils.isEmpty(selectedValue)){
                index = pickerOptions.indexOf(selectedValue);
            }

            if(index < 0){
                switch (type){
                    case 5:
                        index = pickerOptions.size()/3;
                        break;
                    case 6:
                        index = pickerOptions.size()/3;
                        break;
                }
            }
            if(index < 0){
                index= 0;
            }
            optionsPickerBuilder.setSelectOptions(index, 1, 0); // 设置默认选中项
            com.bigkoo.pickerview.OptionsPickerView<String> optionsPickerView = new com.bigkoo.pickerview.OptionsPickerView<>(optionsPickerBuilder);
            // The picker shows a single column from pickerOptions, which the listener above reads
            // again on confirm.
            optionsPickerView.setPicker(pickerOptions);
            optionsPickerView.show();

        }

    }

    /**
     * Removes the last label row of the given type, searching from the end, and returns its old
     * position, or -1 when there was none. The caller reinserts at that position.
     */
    private int removeLabelItem(int type){
        int index = -1;
        for (int i = displayItems.size() - 1; i >= 0; i--) {
            if (displayItems.get(i) instanceof BaseInfoLabelBean) {
                BaseInfoLabelBean labelBean = (BaseInfoLabelBean) displayItems.get(i);
                if (type == labelBean.getType()) {
                    index = i;
                    displayItems.remove(displayItems.get(i));
                    break;
                }
            }
        }
        return index;
    }


    private void refreshItems(){
        if(adapter != null){
            // The diff needs the old contents, so it runs before items is overwritten with
            // displayItems.
            DiffCallback.applyDiff(items,displayItems,adapter);
            items.clear();
            items.addAll(displayItems);
        }
    }

    /**
     * The user's own profile always gets a label row, even an empty one, so there is something to
     * tap. Another user's profile gets a row only for a non-empty list. The labels are copied into
     * a new Items.
     */
    private void addLabelBean(List mList,int type,Items items){
        boolean isSelf = isSelf();
        if(isSelf || (mList != null && mList.size() > 0)){
            BaseInfoLabelBean infoBaseBean = new BaseInfoLabelBean();
            infoBaseBean.setLabels(mList == null ? new Items() : new Items(mList));
            infoBaseBean.setType(type);
            infoBaseBean.setSelf(isSelf);
            items.add(infoBaseBean);
        }
    }

    /**
     * Scans displayItems in order and stops at the first plain row of the given type. An empty
     * list returns null at once.
     */
    final BaseInfoBean findInfoBean(int type){
        BaseInfoBean baseInfoBean = null;

        if(displayItems.size()<=0){
            return baseInfoBean;
        }

        for (int i = 0; i < displayItems.size(); i++) {
            Object obj = displayItems.get(i);
            if(obj instanceof BaseInfoBean){
                baseInfoBean = (BaseInfoBean) obj;
                if(baseInfoBean.getType() == type){
                    break;
                }
            }
        }
        return baseInfoBean;
    }

    /**
     * Used after child-screen results. Nothing happens if the row is not on screen, for example a
     * row hidden because another user's value is empty.
     */
    private void updateItemValue(int type,String value){
        BaseInfoBean findItem = findInfoBean(type);
        if(findItem != null){
            findItem.setValue(value);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A title's name also works as a scroll anchor in buildInfoItems, so changing a title string
     * changes which anchorIndex values match.
     */
    private void addTitle(String title,Items items){
        BaseInfoTitleBean titleBean = new BaseInfoTitleBean();
        titleBean.setName(title);
        items.add(titleBean);
    }

    private void addInfoItem(String name,int type,String value,Items items){
        boolean isSelf = isSelf();
        // Another user's empty fields produce no row. The user's own profile shows every field,
        // even empty ones, so it can be filled in.
        if(!isSelf && TextUtils.isEmpty(value)){
            return;
        }
        BaseInfoBean infoBaseBean = new BaseInfoBean();
        infoBaseBean.setName(name);
        infoBaseBean.setType(type);
        infoBaseBean.setValue(value);
        infoBaseBean.setSelf(isSelf);
        // Only the birthday row carries the edit-allowed flag, which the binder can use for
        // display.
        if(3 == type){
            infoBaseBean.setIs_edit_birthday(userInfo.getIs_edit_birthday());
        }
        items.add(infoBaseBean);
    }

    /**
     * Compares the two lists as sets of strings, ignoring order. A null old list counts as
     * changed, two empty lists count as unchanged, and different sizes count as changed. For
     * example, [a,b] against [b,a] is unchanged, while [a,b] against [a,c] is changed because "b"
     * is missing from the new list.
     */
    private boolean isLabelsChanged(List preList, ArrayList<String> selectedList) {
        if (preList == null) {
            return true;
        }
        boolean hasChanged = true;
        if (preList.size() == 0 && selectedList.size() == 0) {
            return false;
        }
        if (preList.size() == selectedList.size()) {
            for (int j = 0; j < preList.size(); j++) {
                if (!(preList.get(j) instanceof String)) {
                    continue;
                }
                String oldLabel = (String) preList.get(j);
                boolean isChange = true;
                for (int k = 0; k < selectedList.size(); k++) {
                    if (Strings.emptyIfNull(selectedList.get(k)).equals(oldLabel)) {
                        isChange = false;
                        break;
                    }
                }
                if (isChange) {
                    hasChanged = true;
                    break;
                } else {
                    hasChanged = false;
                }
            }
        }
        return hasChanged;
    }

    private void insertLabelBean(ArrayList selectedList,int type,int index){
        BaseInfoLabelBean infoBaseBean = new BaseInfoLabelBean();
        infoBaseBean.setSelf(isSelf());
        infoBaseBean.setLabels(new Items(selectedList));
        infoBaseBean.setType(type);
        // An index of -1 means no row of this type was found to replace, so none is inserted.
        if(index != -1){
            displayItems.add(index,infoBaseBean);
        }
    }


    private void showLoadingDialog(boolean cancelable, boolean canceledTouchKey) {
        // Dismisses any dialog already shown so only one is shown at a time and the field never
        // loses track of an open dialog.
        dismissLoadingDialog();
        progressDialog = new LoadingDialog(this);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(canceledTouchKey);
        progressDialog.setupContent();
        progressDialog.showLoading();
    }

    public void cropImage(Uri uri) {
        // Crops to a square side of the app's maximum image size, writes the file to cropPath, and
        // returns through request 18003, where the upload starts. A missing crop activity is
        // ignored.
        int size = ApplicationBase.getMaxImageSize();
        try {
            Intent intent = new Intent(this,CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("quality", 95);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropPath)));
            startActivityForResult(intent, 18003);
        } catch (ActivityNotFoundException e) {

        }
    }

    public void sendHandlerMessage(int msgObj, Object data) {
        // Can be called from any thread. The handler runs the message on the thread it belongs to,
        // where the dialog and rows are touched.
        Message msg = new Message();
        msg.what = msgObj;
        msg.obj = data;
        handler.sendMessage(msg);
    }
}
