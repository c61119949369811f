/*
 * Family management screen that builds a role-dependent list of setting rows and drives the quit
 * and emblem-upload flows. onCreate reads a FamilySettingBean from the "KEY_FAMILYSETTINGBEAN"
 * extra and finishes at once if the bean or its room id is missing. Row clicks go through
 * handleItemClick, which either opens an editing screen or starts one of two flows. The quit flow
 * goes through a reason dialog, then showQuitDialog, then a FamilyDispatchAsyncTask with type 4.
 * The emblem flow goes through goCameraMore, the picker result 18002, startCrop, the crop result
 * 18003, and finally uploadIdentityImage. onResult handles the type 4 and type 101 responses,
 * while photoPath and loadingDialog are shared across these steps.
 */
package com.obdario.family.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.family.adapter.binder.FamilySettingBinder;
import com.obdario.family.asynctask.FamilyDispatchAsyncTask;
import com.obdario.family.asynctask.FamilyStateAsyncTask;
import com.obdario.broadcast.IntentActions;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.model.bean.SpaceBean;
import com.obdario.me.model.binder.SpaceBinder;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.me.view.fragment.MeFragment;
import com.obdario.callback.DataCallback;
import com.obdario.view.ScreenUtil;
import com.obdario.view.activity.MainTabActivity;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import support.app.base.util.AppHelper;
import app.media.file.util.path.FileHelper;

/**
 * description：家族设置
 */
public class FamilySettingActivity extends BaseFamilyActiivty implements DataCallback {
    private CommonTitleView    titleView;
    private LoadingDialog      loadingDialog;
    private RecyclerView       recyclerView;
    private MultiTypeAdapter   adapter;
    /**
     * Backing list handed to the adapter in onCreate; rows are appended to it directly, followed
     * by a notifyDataSetChanged call.
     */
    private Items              items       = new Items();
    /**
     * Read from the intent in onCreate; every later method assumes it is non-null, which the guard
     * in onCreate ensures.
     */
    FamilySettingBean         familySetting;
    /**
     * Stays null when no user id is stored, in which case the pinned-chat state is not read.
     */
    RecentMessageDao           messageDao  = null;

    /**
     * A single shared instance, so the checked state set in onCreate appears in whichever role
     * list includes this row.
     */
    FamilySettingBinder.FamilySettingBean topChatItem = new FamilySettingBinder.FamilySettingBean("置顶聊天", false, true, R.color.common_c_333333, false);

    /**
     * Used only to read and rewrite the cached "my_menu_new" menu JSON after a successful quit.
     */
    private Gson gson = new Gson();

    /**
     * Small holder that pairs an enabled flag with a text; getText2 returns the text.
     */
    public static class TextFlag {
        public TextFlag(boolean enabled, String text) {
            this.enabled = enabled;
            this.text = text;
        }

        private boolean enabled;
        private String text;

        public String getText2() {
            return text;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * 异步请求网络访问数据响应回调
     *
     * @param type      网络请求类型值
     * @param resultMap 响应结果data数据
     */
    @Override public void onResult(int type, Map<String, Object> resultMap) {
        // Dismissed first, so the spinner closes for every response type, including empty ones.
        if (loadingDialog != null) loadingDialog.dismiss();
        String resultStr;

        resultStr = (String) resultMap.get("resultStr");
        JSONObject jsonObject = AppPrefs.parseJsonObject(resultStr, false);
        // An empty response ends here with no toast, after the dialog has already been closed.
        if (TextUtils.isEmpty(resultStr)) {
            return;
        }
        switch (type) {
            // Type 4 is the quit request sent from both branches of showQuitDialog.
            case 4:
                if (null != jsonObject && jsonObject.has("errno")) {
                    String state = jsonObject.optString("errno");
                    if (StringUtils.isNotNullString(state) && "0".equals(state)) {
                        // On success this flags the family list for refresh, clears the medal
                        // animation key, opens MainTabActivity, finishes this screen and
                        // broadcasts familyQuitAction.
                        AppPrefs.putBoolean("is_family_list_refresh", true);
                        AppPrefs.putString("addfamilymedal_Anim", "");
                        startActivity(new Intent(this, MainTabActivity.class));
                        finish();
                        ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.familyQuitAction));

                        // If MeActivity is alive, event 1001 is posted to MeFragment; otherwise
                        // the cached menu JSON is patched so that its "family" entry has no
                        // sub-icon and reads that the user has joined no family.
                        if (MeActivity.instance != null) {
                            AppHelper.postEvent(1001, null, RxEventBus.getInstance(), MeFragment.class.getName());
                        } else {
                            Type listType = null;
                            String menu = AppPrefs.getString("my_menu_new", "");
                            if (!TextUtils.isEmpty(menu)) {
                                // The nested list type comes from MeMenuListToken and is needed
                                // for Gson to rebuild the list of menu groups.
                                listType = new MeMenuListToken(FamilySettingActivity.this).getType();
                                ArrayList<ArrayList<MeMenuBean>> mMeMenuList = this.gson.fromJson(menu, listType);
                                if (mMeMenuList != null && mMeMenuList.size() > 0) {
                                    for (int i = 0; i < mMeMenuList.size(); i++) {
                                        ArrayList<MeMenuBean> itemBeanList = mMeMenuList.get(i);
                                        if (itemBeanList != null && itemBeanList.size() > 0) {
                                            for (int j = 0; j < itemBeanList.size(); j++) {
                                                MeMenuBean itemBean = itemBeanList.get(j);
                                                if ("family".equals(itemBean.getType())) {
                                                    itemBean.setSubicon("");
                                                    itemBean.setSubtext("你还没有加入家族");
                                                    // This break leaves only the inner loop, so the
                                                    // first "family" entry in each group is updated and
                                                    // the outer loop still visits every group.
                                                    break;
                                                }
                                            }
                                        }

                                    }
                                }
                                // Writes the patched list back under the same preference key it
                                // was read from.
                                AppPrefs.putString("my_menu_new", this.gson.toJson(mMeMenuList));
                            }

                        }
                    }
                    // The server's content message is shown whether the quit succeeded or failed.
                    if (jsonObject.has("content")) {
                        ToastUtils.showBottom(jsonObject.optString("content"));
                    }
                }

                break;
            // Type 101 carries a url; on success with a non-empty url, EVENT_CODE_0042 is sent
            // with a key.
            case 101:
                if (null != jsonObject && jsonObject.has("errno")) {
                    String state = jsonObject.optString("errno");
                    if (StringUtils.isNotNullString(state) && "0".equals(state)) {
                        if (jsonObject.has("url")) {
                            String url= jsonObject.optString("url");
                            if(StringUtils.isNotNullString(url)) {
                                String key=url;
                                if(StringUtils.isNotNullString(photoPath)){
                                    key=AppHelper.newBuilder("file:///").append(photoPath).toString();
                                }
                                EventBusHelper.getInstance()
                                        .sendEvent(new EventMessage<>("EVENT_CODE_0042", key));
                            }
                        }
                    }
                    if (jsonObject.has("content")) {
                        ToastUtils.showBottom(jsonObject.optString("content"));
                    }
                }

                break;
            default:
                break;
        }
    }


    /**
     * Writes a scaled copy of the chosen image to the identify-images directory under a UUID name,
     * then uploads it with the family id through FamilyStateAsyncTask.
     */
    private void uploadIdentityImage(String filePath) {
        File file = new File(StorageUtils2.identifyImagesDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        String savePath = StorageUtils2.identifyImagesDir + "/identy_image_" + UUID.randomUUID().toString() + ".jpg";
        // A fresh UUID name normally does not exist yet, so the scaling step below normally runs.
        boolean mskSuccess = AppPrefs.fileExists(savePath);

        if (!mskSuccess) {
            // The image is scaled to the screen width and height; the call reports whether the
            // scaled file was saved.
            mskSuccess = MediaManager.saveScaledBitmap(filePath,
                    savePath, new ImageSize2(ScreenUtil.screenWidth, ScreenUtil.screenHeight),
                     0, 50);
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(FamilySettingActivity.this);
        }
        loadingDialog.prepare();
        loadingDialog.showLoading();
        // If scaling failed, the original file path is uploaded instead.
        if (mskSuccess) {  //上传压缩后的
            new FamilyStateAsyncTask(FamilySettingActivity.this).executeTask(savePath,familySetting.getFamilyId());
        } else {
            new FamilyStateAsyncTask(FamilySettingActivity.this).executeTask(filePath,familySetting.getFamilyId());
        }
    }

    /**
     * Same lazy create-then-show sequence as in uploadIdentityImage, reused by both quit
     * confirmations.
     */
    private void showLoadingDialog(){
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(FamilySettingActivity.this);
        }
        loadingDialog.prepare();
        loadingDialog.showLoading();
    }

    /**
     * Roles "5", "10" and "15" get a fixed confirmation dialog about applying to leave. Any other
     * role, including "0", uses the server-supplied quit_family_dialog button. Both paths send
     * task type 4 with the family id and the reason.
     */
    final void showQuitDialog(final String reason){
        if(StringUtils.isNotNullString(familySetting.getRole()) && (
                familySetting.getRole().equals("5") ||
                        familySetting.getRole().equals("10") ||
                        familySetting.getRole().equals("15"))){
            ConfirmDialog dialog = new ConfirmDialog(FamilySettingActivity.this);
            dialog.setTitle("确定提交退出申请吗？");
            dialog.setContentText("当族长同意你的退出申请后，你将退出本家族且相关贡献记录将被清零。确定提交申请吗？");
            dialog.setTipText("\n申请24小时内未被处理将会自动处理为同意退出家族。");
            dialog.setCancelable(true);
            dialog.setButtonTexts("确定","取消",null);
            dialog.setDialogListener(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {
                @Override
                public void onDialogPick(CustomzieHelp.DialogPick pick, ConfirmDialog dialog, Object object, Object object1) {
                    // Only the OK pick sends the request; cancelling or dismissing does nothing.
                    if (CustomzieHelp.DialogPick.ok.equals(pick)) {
                        showLoadingDialog();
                        new FamilyDispatchAsyncTask(FamilySettingActivity.this, 4).executeTask(familySetting.getFamilyId(),reason);
                    }
                }
            });
            dialog.show();

        }else {
            DialogButton dialogButton = familySetting.getQuit_family_dialog();
            DialogButtonHandler unBlackListHandler = new DialogButtonHandler();
            unBlackListHandler.setListener(new EventCallback() {
                @Override
                public void onEventDetail(int eventTag, Object firstObj, Object secondObj, Object thirdObj) {
                    // The request is sent only for event tag 1 and only when the pressed button's
                    // text is exactly "确定", so the server button text must match that literal.
                    if (eventTag == 1) {
                        if (((DialogButton) thirdObj).getText().equals("确定")) {
                            showLoadingDialog();
                            new FamilyDispatchAsyncTask(FamilySettingActivity.this, 4).executeTask(familySetting.getFamilyId(),reason);
                        }
                    }
                }

                @Override
                public void onEvent(int eventTag, Object firstObj) {

                }
            });
            unBlackListHandler.handleButtonClick(FamilySettingActivity.this, 1, "", dialogButton);
        }

    }

    /**
     * Set in goCameraMore and used as the crop output file in startCrop. It is then read by the
     * 18003 result and by the type 101 response, and stays null until the emblem flow starts.
     */
    private String photoPath = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Crop result: runs only when data is non-null and photoPath is set, resolves the file
            // path through FileHelper and uploads it; any exception is swallowed.
            case 18003:
                try {
                    if (null != data && !StringUtils.isNullString(photoPath)) {
                        File exist_file = new File(photoPath);
                        Uri photoUri = Uri.fromFile(exist_file);
                        if (null == photoUri)
                            return;
                        String realPath = FileHelper.getPathFromUri(this, photoUri);
                        uploadIdentityImage(realPath);
                    }
                } catch (Exception e) {
                }
                break;
            // Picker result: each selected image is sent to startCrop, and every crop writes to
            // the same photoPath.
            case 18002:
                // 图片选择结果回调
                try {
                    if (data != null) {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        for (LocalMedia media : selectList) {
                            Log.i("Picker_", media.getPath());
                            startCrop(Uri.parse("file://" + media.getPath()));
                        }
                    }
                } catch (Exception e) {

                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_setting);
        familySetting = (FamilySettingBean) getIntent().getSerializableExtra("KEY_FAMILYSETTINGBEAN");

        // Without a bean or room id the screen cannot build its rows or check the pinned state, so
        // it closes before inflating anything else.
        if (familySetting == null || StringUtils.isNullString(familySetting.getRoomid())) {
            finish();
            return;
        }

        // When a user id is stored, the last message of the family room decides the initial
        // checked state of the pinned-chat row.
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        if (!StringUtils.isNullString(userId)) {
            messageDao = RecentMessageDao.getInstance(userId);
            RecentMessage recentMessage = messageDao.getLastRoomMessage(familySetting.getRoomid());
            if (recentMessage != null) {
                topChatItem.setChecked(CommonUtils.isChatTop(recentMessage));
            }
        }

        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("管理家族");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new FamilySettingCloseListener(this));
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter(items);
        adapter.register(SpaceBean.class, new SpaceBinder());
        ItemClickBinder familySettingBinder = new FamilySettingBinder();
        familySettingBinder.setOnItemClickListener(new FamilySettingItemClickListener(this));
        adapter.register(FamilySettingBinder.FamilySettingBean.class, familySettingBinder);
        recyclerView.setAdapter(adapter);
        // 按家族角色展示不同的设置项
        if ("15".equals(familySetting.getRole())) {
            SpaceBean spaceBean = new SpaceBean(AppUtils.dpToPx(ApplicationBase.instance, 7.0f), R.color.gray_1);
            items.add(spaceBean);
            items.add(new FamilySettingBinder.FamilySettingBean("申请审核", true));
            items.add(new FamilySettingBinder.FamilySettingBean("家族名称", true));
            items.add(new FamilySettingBinder.FamilySettingBean("家族宣言", true));
            items.add(new FamilySettingBinder.FamilySettingBean("家族图章", true));
            items.add(new FamilySettingBinder.FamilySettingBean("家族加入条件", true, false, R.color.common_c_333333, false));
            items.add(new SpaceBean(AppUtils.dpToPx(ApplicationBase.instance, 7.0f), R.color.gray_1));
            items.add(topChatItem);
            items.add(new SpaceBean(AppUtils.dpToPx(ApplicationBase.instance, 7.0f), R.color.gray_1));
            items.add(new FamilySettingBinder.FamilySettingBean("解散家族", true, false, R.color.common_c_b2b2b2, false));
        } else if ("10".equals(familySetting.getRole())) {
            SpaceBean spaceBean = new SpaceBean(AppUtils.dpToPx(ApplicationBase.instance, 7.0f), R.color.gray_1);
            items.add(spaceBean);
            items.add(new FamilySettingBinder.FamilySettingBean("申请审核", true));
            items.add(new FamilySettingBinder.FamilySettingBean("家族宣言", true));
            items.add(new FamilySettingBinder.FamilySettingBean("家族加入条件", true, false, R.color.common_c_333333, false));
            items.add(new SpaceBean(AppUtils.dpToPx(ApplicationBase.instance, 7.0f), R.color.gray_1));
            items.add(topChatItem);
            items.add(new SpaceBean(AppUtils.dpToPx(ApplicationBase.instance, 7.0f), R.color.gray_1));
            items.add(new FamilySettingBinder.FamilySettingBean("退出家族", true, false, R.color.common_c_b2b2b2, false));
        } else if ("5".equals(familySetting.getRole())||"0".equals(familySetting.getRole())) {
            items.add(topChatItem);
            items.add(new SpaceBean(AppUtils.dpToPx(ApplicationBase.instance, 7.0f), R.color.gray_1));
            items.add(new FamilySettingBinder.FamilySettingBean("退出家族", true, false, R.color.common_c_b2b2b2, false));
        }
        // Needed because rows are added to items after the adapter was created.
        adapter.notifyDataSetChanged();
    }

    /**
     * Set when the application review screen is opened, so onResume redraws the list once on
     * return.
     */
    private boolean needRefresh = false;

    @Override protected void onResume() {
        super.onResume();
        if (needRefresh) {
            adapter.notifyDataSetChanged();
            needRefresh = false;
        }
    }

    /**
     * Dispatches on the row's display name, so each case label must match a name added in
     * onCreate; a null name becomes "" and falls to default.
     */
    void handleItemClick(FamilySettingBinder.FamilySettingBean item) {
        switch (StringUtils.emptyIfNull(item.getName())) {
            case "退出家族":
                // Role "0" skips the reason dialog and quits with an empty reason; other roles
                // type a reason first, and the dialog's confirm listener takes over.
                if("0".equals(familySetting.getRole())) {
                    showQuitDialog("");
                }else{
                    final Dialog alertDialog = new Dialog(FamilySettingActivity.this, R.style.adDialog);
                    alertDialog.setCanceledOnTouchOutside(true);
                    View dialogLayout = LayoutInflater.from(FamilySettingActivity.this).inflate(R.layout.alert_dialog_layout_giftnum, null, false);
                    TextView tv_num = (TextView) dialogLayout.findViewById(R.id.tv_num);
                    EditText et_num = (EditText) dialogLayout.findViewById(R.id.et_num);
                    Button btn_ensure = (Button) dialogLayout.findViewById(R.id.btn_ensure);
                    ImageView iv_delete = (ImageView) dialogLayout.findViewById(R.id.iv_delete);
                    tv_num.setText("退出家族理由");
                    et_num.setHint("请输入申请理由");
                    et_num.setInputType(InputType.TYPE_CLASS_TEXT);
                    btn_ensure.setOnClickListener(new FamilySettingInputConfirmListener(FamilySettingActivity.this, et_num, alertDialog));
                    btn_ensure.setText("提交退出申请");
                    iv_delete.setOnClickListener(new DialogCancelListener(FamilySettingActivity.this, alertDialog));
                    alertDialog.setContentView(dialogLayout);
                    alertDialog.show();
                }
                break;
            case "解散家族":
                // Disband, name and declaration all open SetFamilyInfoActivity, told apart by
                // index 2, 1 and 0; name and declaration also pass the current text as str_input.
                Intent intent = new Intent(FamilySettingActivity.this, SetFamilyInfoActivity.class);
                intent.putExtra("familyId", familySetting.getFamilyId());
                intent.putExtra("index", 2);
                startActivity(intent);
                break;
            case "家族名称":
                intent = new Intent(FamilySettingActivity.this, SetFamilyInfoActivity.class);
                intent.putExtra("familyId", familySetting.getFamilyId());
                intent.putExtra("str_input", familySetting.getFamilyName());
                intent.putExtra("index", 1);
                startActivity(intent);
                break;
            case "家族图章":
                goCameraMore();
                break;
            case "家族宣言":
                intent = new Intent(FamilySettingActivity.this, SetFamilyInfoActivity.class);
                intent.putExtra("familyId", familySetting.getFamilyId());
                intent.putExtra("str_input", familySetting.getIntroduce());
                intent.putExtra("index", 0);
                startActivity(intent);
                break;
            case "家族加入条件":
                intent = new Intent(FamilySettingActivity.this, ApplyLimit4FamilyActivity.class);
                intent.putExtra("familyId", familySetting.getFamilyId());
                startActivity(intent);
                break;
            case "申请审核":
                // Marks the list for a redraw in onResume when the user returns from the review
                // screen.
                needRefresh = true;
                intent = new Intent(FamilySettingActivity.this, ApplyListActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Serializable so it can travel as the "KEY_FAMILYSETTINGBEAN" intent extra; role holds the
     * strings compared against "0", "5", "10" and "15".
     */
    public static class FamilySettingBean implements Serializable {

        private String roomid;
        private String familyName;
        private String familyId;
        private DialogButton quit_family_dialog;
        private String introduce;
        private String role;

        public String getFamilyId() {
            return familyId;
        }

        public String getFamilyName() {
            return familyName;
        }

        public String getIntroduce() {
            return introduce;
        }

        public DialogButton getQuit_family_dialog() {
            return quit_family_dialog;
        }

        public String getRole() {
            return role;
        }

        public String getRoomid() {
            return roomid;
        }

        public void setFamilyId(String familyId) {
            this.familyId = familyId;
        }

        public void setFamilyName(String familyName) {
            this.familyName = familyName;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setQuit_family_dialog(DialogButton quit_family_dialog) {
            this.quit_family_dialog = quit_family_dialog;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }
    }

    /**
     * 选择家族图章图片
     */
    private void goCameraMore() {

        // A new temporary jpg path is prepared here; it later receives the cropped image, and the
        // picker result comes back with request code 18002.
        photoPath = MediaManager.createTempJpgPath();
        AppPrefs.prepareFile(photoPath);
        PictureSelector.create(FamilySettingActivity.this)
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
     * Opens CropPhoto for a square 1:1 crop at maxSize by maxSize and quality 95. The result is
     * written to photoPath rather than returned as data, and it comes back as request code 18003.
     * If no activity can handle the intent, nothing happens.
     */
    public void startCrop(Uri uri) {
        int maxSize = ApplicationBase.getMaxImageSize();
        try {
            Intent intent = new Intent(FamilySettingActivity.this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("quality", 95);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", maxSize);
            intent.putExtra("outputY", maxSize);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("output", Uri.fromFile(new File(photoPath)));
            startActivityForResult(intent, 18003);
        } catch (ActivityNotFoundException e) {
        }
    }
}
