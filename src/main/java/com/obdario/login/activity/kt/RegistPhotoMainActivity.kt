/*
 * Runs the avatar step of registration: the user picks a picture, which is previewed at once,
 * uploaded to OSS, and then submitted to the server through HttpClient, whose reply stores the
 * large avatar address in RegisterInfoStore. The bottom button checks the photo and the network,
 * then calls the presenter's register with "3", and presenter callbacks arrive in onSuccess or
 * onError. isUploading is shared by the upload path and the button check, so a pending upload lets
 * the user go on without a stored photo. The presenter field is filled only through setPresenter,
 * and onSuccess copies the collected registration data into the app-wide user objects before
 * clearing RegisterInfoStore.
 */
package com.obdario.login.activity.kt

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.text.CommonUtils
import app.util.CollectionUtils
import com.rensavio.android.sdk.image.ImageLoader
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.android.sdk.network.NetworkUtils
import com.rensavio.android.sdk.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper
import com.rensavio.obdario.commonlibrary.view.button.CommonButton
import com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum
import com.rensavio.obdario.commonlibrary.view.dialog.OnCustomDialogListener
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.gms.common.internal.AppPrefs
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.obdario.common.util.ImageUtils
import com.obdario.control.init.ApplicationBase
import com.obdario.control.tools.AppLogs
import com.obdario.helper.AppHelper
import com.obdario.http.HttpClient
import com.obdario.data.user.UserDao
import com.obdario.data.user.UserLoginDao
import com.obdario.login.activity.BaseLoginActivity
import com.obdario.login.cache.RegisterInfoStore
import com.obdario.login.presenter.RegisterPresenter
import com.obdario.login.presenter.RegisterPresenterImpl
import com.obdario.login.presenter.SuccessView
import com.obdario.user.model.UserInfo
import com.obdario.view.activity.MainTabActivity
import com.ms.rensavio.R
import com.dorrerel.tools.SharePreferenceHelp
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * 注册-选择头像
 */
@Route(path = "/app/RegistPhotoMainActivity")
class RegistPhotoMainActivity : BaseLoginActivity(), SuccessView {

    /**
     * 头像
     */
    private var avatarView: ImageView? = null
    /**
     * 头像地址
     */
    private var avatarPath: String? = null
    /**
     * 上传图片中
     */
    private var isUploading: Boolean = false
    /**
     * 提示弹窗
     */
    private var tipDialog: ControlCustomizeDialog? = null
    /**
     * 注册逻辑
     */
    private var presenter: RegisterPresenter? = null


   override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.login_activity_regist_photo_main)
        openCheckSoftInput = true

        avatarView = findViewById(R.id.roundImageView)
        RegisterPresenterImpl(this)
        val avatar: ImageView? = avatarView
        avatar?.setOnClickListener( object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The view stays unclickable for 500 ms after a tap, so a quick double tap opens
                // the picker only once.
                avatar.isClickable = false
                openImagePicker()
                avatar.postDelayed({
                    (avatar.setClickable(true))
                }, 500)
            }
        }
        )
        val textView6 : TextView? = findViewById<TextView>(R.id.textView6)

        // The hint text under the avatar opens the same picker with the same 500 ms guard.
        textView6?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                textView6.isClickable = false
                openImagePicker()
                textView6.postDelayed({
                    (textView6.setClickable(true))
                }, 500)

            }

        })

        val titleBar: CommonTitleView = findViewById<CommonTitleView>(R.id.titleBar)
        titleBar.iv_left.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Goes through the overridden onBackPressed, so the title bar's back arrow also
                // returns to the nickname step.
                onBackPressed()
            }

        })
        val commonButton: CommonButton = findViewById<CommonButton>(R.id.commonButton)
        commonButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                commonButton.setClickable(false)
                // The tip dialog appears only when all three hold. For example, a user whose sex
                // is not MAN, with no stored photo and no upload running, gets the dialog. A MAN
                // with no photo skips it and goes on to the network check. So does anyone whose
                // upload is still running, even though the photo is still empty.
                if (RegisterInfoStore.getInstance().getSex() != UserInfo.MAN
                    && CollectionUtils.isEmpty(RegisterInfoStore.getInstance().getPhoto())
                    && !isUploading) {
                    showTipDialog()
                } else if (!NetworkUtils.isConnected(this@RegistPhotoMainActivity)) {
                    ToastUtils.showBottom(getResources().getString(R.string.common_error_network_faild))
                } else {
                    val info = UserInfo()
                    // The large avatar is derived from whatever photo RegisterInfoStore holds at
                    // the moment of the tap, which may still be empty while an upload runs.
                    info.setAvatar_large(
                        CollectionUtils.toLargeAvatar(RegisterInfoStore.getInstance().getPhoto())
                    )
                    showLoading()
                    // The register call needs the concrete RegisterPresenterImpl. If no presenter
                    // has been set, nothing is sent.
                    presenter?.let { (it as RegisterPresenterImpl).register("3", info) }
                }

                // The button is re-enabled 500 ms later on every branch, including the dialog and
                // offline cases.
                commonButton.postDelayed({
                    (commonButton.setClickable(true))
                }, 500)
            }

        })

        // When the user returns to this step with a photo already stored, it is shown again and
        // the pick-a-photo hint is hidden.
        if (CollectionUtils.isNotEmpty(RegisterInfoStore.getInstance().getPhoto())) {
            ImageLoader.getInstance()
                .display(
                    this, RegisterInfoStore.getInstance().getPhoto(), avatarView,
                    ImageLoader.DEFAULT_PLACEHOLDER
                )
            textView6!!.setVisibility(View.INVISIBLE)
        }

    }

    private fun openImagePicker() {
        // The same maximum size is passed for both dimensions of the picked image.
        val maxImageSize: Int = ApplicationBase.getMaxImageSize()
        ImageUtils.openPictureSelector(this, maxImageSize, maxImageSize)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with request code 188 is handled, and any other result is
        // ignored.
        if (Activity.RESULT_OK == resultCode && 188 == requestCode) {
            val selectList: List<LocalMedia?>? = PictureSelector.obtainMultipleResult(data)
            if (selectList == null) return
            // Only the first selected item is used, and any further selections are dropped.
            val media: LocalMedia = selectList.get(0) as LocalMedia
            // The compressed file is preferred. The cropped file is used only when the compressed
            // path is empty.
            var mediaPath = media.getCompressPath()
            if (CollectionUtils.isEmpty(mediaPath)) {
                mediaPath = media.getCutPath()
            }
            // The preview is shown before the network check, so the user sees the choice even if
            // it cannot be uploaded.
            ImageLoader.getInstance().display(this, File(mediaPath), avatarView, ImageLoader.DEFAULT_PLACEHOLDER)
            val textView6: TextView = findViewById<TextView>(R.id.textView6)

            textView6.setVisibility(View.INVISIBLE)
            // When offline, the default head icon replaces the preview and no upload starts, so
            // isUploading stays false and the stored photo is unchanged.
            if (!NetworkUtils.isConnected(this)) {
                ToastUtils.showBottom(getResources().getString(R.string.common_error_network_faild))
                ImageLoader.getInstance().displayResource(this, R.drawable.register_head_icon, avatarView)
                CollectionUtils.showMessage("注册", "新版完善资料第三步，网络不可用，直接上传图片失败")
                return
            }

            avatarPath = mediaPath
            val imgPath: String = avatarPath!!
            // This stays true until uploadAvatar's callbacks or uploadFailed set it back to false
            // on the UI thread.
            isUploading = true

            // 上传头像到OSS
            var objectKey: String =  AliOssHelper.getInstance().buildObjectKey("avatar_194/l", imgPath)
            // The OSS object key is built from the avatar prefix and the local file path, and the
            // listener gets this activity so it can continue the flow.
            AliOssHelper.getInstance().uploadFileAsync(
                "type_avatar",
                objectKey,
                imgPath,
                OssUploadListener(this)
            )
        }
    }

    /**
     * Back always opens the nickname step by route and finishes this screen, instead of returning
     * to whatever is below it in the back stack.
     */
    override fun onBackPressed() {
        ARouter.getInstance().build("/app/RegistNickNameActivity").navigation()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.stop()
    }

    override fun setPresenter(presenter: RegisterPresenter?) {
        this.presenter = presenter
    }

    /**
     * The loading indicator is hidden and the flags are written before the null check. So even
     * when the early return below is taken, the preferences change but the user stays on this
     * screen with RegisterInfoStore intact.
     */
    override fun onSuccess() {
        hideLoading();
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", true);
        ApplicationBase.defaultPrefs.edit().putInt("isblank", 0).commit();
        PreferenceHelper.getInstance().putBoolean("login_KEY_LOGIN_OUT_PWD", true);

        // A counter of completed registrations, for example a stored 2 becomes 3.
        val registerCount: Int = PreferenceHelper.getInstance().getInt("login_KEY_REGISTER_INFO_A");
        PreferenceHelper.getInstance().putInt("login_KEY_REGISTER_INFO_A", registerCount + 1);

        if (ApplicationBase.getUserInfo() == null || ApplicationBase.getUserLoginInfo() == null) {
            return;
        }
        // The user id comes from the login info, and the nickname, birthday and gender come from
        // the values collected during the earlier registration steps.
        ApplicationBase.getUserInfo().setUserid(ApplicationBase.getUserLoginInfo().getUserid());
        ApplicationBase.getUserInfo().setNickname(RegisterInfoStore.getInstance().getName());
        ApplicationBase.getUserInfo().setBirthday(RegisterInfoStore.getInstance().getBirthday());
        ApplicationBase.getUserInfo().setGender(RegisterInfoStore.getInstance().getSex());

        ApplicationBase.getUserLoginInfo().setGender(RegisterInfoStore.getInstance().getSex());

        // True only when the registered sex equals WOMAN, and false for any other value.
        AppPrefs.putBoolean("isGirl", UserInfo.WOMAN == RegisterInfoStore.getInstance().getSex());
        val mUserInfo = ApplicationBase.getUserInfo();

        AppLogs.log(5, "Alex", CommonUtils.newBuilderOne("=insertUserInfo=")
                .append(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).toString());

        // The user record is saved under the user id read from SharePreferenceHelp, not the id
        // just copied from the login info.
        UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue("userid")).saveUser(mUserInfo);

        val sex = RegisterInfoStore.getInstance().getSex();
        val userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");

        // The login record's gender is updated only if one can be loaded, and otherwise the step
        // is skipped.
        val mUserLoginDao: UserLoginDao? = CommonUtils.loadOtherInfo(ApplicationBase.instance, "userid");
        if (mUserLoginDao != null) {
            mUserLoginDao.updateLoginField(sex, userid);
        }
        ApplicationBase.defaultPrefs.edit().putBoolean("isFirstPop", true).commit();
        AppHelper.sendStatusBroadcast();
        startActivityWithAnim(Intent(this, MainTabActivity::class.java));
        // Must run after every read of `RegisterInfoStore` above, because it clears the name,
        // birthday, sex and photo used there.
        RegisterInfoStore.getInstance().clearRegisterInfo();
        finish();
    }

    fun startActivityWithAnim(intent: Intent?) {
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
    }

    override fun onError(netResult: NetResult?) {
        hideLoading();
        handleErrorAction(netResult);
    }

    /**
     * The dialog is created once and reused, but its title, message and button are set again on
     * every call.
     */
    fun showTipDialog() {
        if (tipDialog == null) {
            tipDialog = ControlCustomizeDialog(this@RegistPhotoMainActivity, null)
        }
        tipDialog!!.setTitle("温馨提示")
        tipDialog!!.setMessageFromService("请上传头像")
        tipDialog!!.setButtonTexts("确定", null, null)
        tipDialog!!.setButtonType(
                DialogEnum.DialogType.ok, com.obdario.login.activity.kt.PhotoDialogListener(this@RegistPhotoMainActivity))
        tipDialog!!.show()
    }

    /**
     * 点击事件 用来处理点击事件的回调
     */
    protected class PhotoDialogListener(private val activity: RegistPhotoMainActivity) : OnCustomDialogListener {
        /**
         * Confirming the tip opens the image picker directly, so the user can pick a photo without
         * tapping the avatar again.
         */
        override fun onClickOK() {
            activity.openImagePicker()
        }

        override fun onClickLeftButton() {
            // The side buttons only dismiss the dialog, and do nothing while the activity is
            // finishing.
            if (activity.isFinishing()) {
                return
            }
            activity.tipDialog!!.dismiss()
        }

        override fun onClickRightButton() {
            if (activity.isFinishing()) {
                return
            }
            activity.tipDialog!!.dismiss()
        }
    }

    /**
     * Sends the uploaded file's address to the server. OkHttp calls back on a background thread,
     * so each callback moves its work to the UI thread with runOnUiThread.
     */
    fun uploadAvatar(url: String) {
        HttpClient.submitAvatar(url, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    isUploading = false
                    // On failure, the default head icon replaces the preview, and the stored photo
                    // keeps its earlier value.
                    ToastUtils.showBottom(getResources().getString(R.string.login_upload_img_faild))
                    ImageLoader.getInstance().displayResource(
                        this@RegistPhotoMainActivity,
                        R.drawable.register_head_icon,
                        avatarView
                    )
                    CollectionUtils.showMessage("注册", "新版完善资料第三步，网络可用，但是上传图片失败")
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read on the background thread before switching threads, because
                // reading it performs I/O.
                val result = response.body()!!.string()
                runOnUiThread {
                    isUploading = false
                    val resultObj = AppPrefs.parseJsonObject(result, false)
                    // A missing errno becomes -1, so a reply without that field counts as a
                    // failure.
                    val errno = AppPrefs.optInt(resultObj, "errno", -1)
                    val content = AppPrefs.optString(resultObj, "content")
                    val avatar = AppPrefs.optString(resultObj, "avatar")
                    val avatarLarge = AppPrefs.optString(resultObj, "avatar_large")
                    // Success needs both errno 0 and a non-empty avatar. For example, errno 0 with
                    // an empty avatar shows the server's content message instead.
                    if (errno == 0 && CollectionUtils.isNotEmpty(avatar)) {
                        // The in-memory user, if present, takes both avatar sizes and the login
                        // user id, and is then saved the same way onSuccess saves it.
                        if (ApplicationBase.getUserInfo() != null) {
                            ApplicationBase.getUserInfo().setAvatar_large(avatarLarge)
                            ApplicationBase.getUserInfo().setAvatar(avatar)
                            ApplicationBase.getUserInfo()
                                .setUserid(ApplicationBase.getUserLoginInfo().getUserid())
                            val userInfo = ApplicationBase.getUserInfo()

                            AppLogs.log(5, "Alex", CommonUtils.newBuilderOne("=insertUserInfo=")
                                    .append(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).toString())

                            UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance)
                                .getStringValue("userid")
                            ).saveUser(userInfo)
                        }
                        // The large address is stored whether or not a user object exists, and
                        // this is what lets the button check pass.
                        RegisterInfoStore.getInstance().setPhoto(avatarLarge)
                    } else {
                        // On a rejected upload the chosen picture stays on screen even though no
                        // photo was stored.
                        ToastUtils.showBottom(content)
                    }
                }
            }
        })

    }

    /**
     * These functions are the entry points used by the upload listener. Because companion code
     * shares the class's private access, uploadFailed can write the private isUploading field.
     */
    companion object {
        // Called by OssUploadListener once the picture is on OSS: url is the address that
        // registers the uploaded avatar with the server.
        fun uploadAvatarFrom(activity: RegistPhotoMainActivity, url: String) = activity.uploadAvatar(url)

        /**
         * An OSS failure only clears the flag, with no toast, and the preview keeps showing the
         * chosen picture.
         */
        fun uploadFailed(activity: RegistPhotoMainActivity) = activity.runOnUiThread { activity.isUploading = false }
    }
}
