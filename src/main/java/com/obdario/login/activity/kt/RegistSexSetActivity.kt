/*
 * Lets a registering user pick a gender and submit it. Taps on the two images go through
 * selectGender, which highlights one image, writes the choice to RegisterInfoStore and shows a tip
 * as a toast or dialog. The submit button sends the choice through the presenter, and its
 * onSuccess moves on to the nickname screen. The gender field and RegisterInfoStore are kept in
 * step: applyGenderSelection reads the store on create and on the update broadcast, and onStop
 * writes the field back. Companion functions expose private state to the helper listener and
 * runnable classes in this package.
 */
package com.obdario.login.activity.kt

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import base.android.common.util.CollectionUtils
import com.rensavio.android.sdk.toast.ToastUtils
import com.rensavio.android.sdk.log.Logger
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum
import com.rensavio.obdario.commonlibrary.view.button.CommonButton
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ms.rensavio.R
import com.obdario.broadcast.IntentActions
import com.obdario.login.activity.BaseLoginActivity
import com.obdario.login.cache.RegisterInfoStore
import com.obdario.login.data.model.GenderConfigModel
import com.obdario.login.dialog.LogoutConfirmDialog
import com.obdario.login.presenter.ProfileView
import com.obdario.login.presenter.RegisterPresenter
import com.obdario.login.presenter.RegisterPresenterImpl
import com.obdario.user.model.UserInfo

@Route(path = "/app/RegistSexSetActivity")
class RegistSexSetActivity : BaseLoginActivity(), ProfileView {

    /**
     * Either UserInfo.MAN, UserInfo.WOMAN or unset; setGender can also make it an empty string,
     * which matches neither gender in any comparison here.
     */
    private var gender: String? = null
    private var presenter: RegisterPresenter? = null
    private var womanAnimatorSet: AnimatorSet? = null
    private var manAnimatorSet: AnimatorSet? = null
    private var logoutDialog: LogoutConfirmDialog? = null
    /**
     * Guards against sending the register request twice; set on submit and cleared only by
     * onError.
     */
    private var submitted: Boolean = false
    private var tipDialog: ControlCustomizeDialog? = null
    private var tipMessage: String? = null
    /**
     * Tip display mode from the gender config; "2" means a toast, and it is also the fallback when
     * the config gives none.
     */
    private var genderType: String? = "2"
    /**
     * Stays null if no presenter was set by the end of onCreate, and then selectGender falls back
     * to the default tip string and type "2".
     */
    private var genderConfig: GenderConfigModel? = null
    // The views of login_activity_regist_sex, looked up by id.
    internal val image_view_man: ImageView get() = findViewById(R.id.image_view_man)
    internal val image_view_woman: ImageView get() = findViewById(R.id.image_view_woman)
    internal val commonButton: CommonButton get() = findViewById(R.id.commonButton)
    internal val titleBar: CommonTitleView get() = findViewById(R.id.titleBar)
    /**
     * Re-reads the gender from RegisterInfoStore whenever the register-info update broadcast
     * arrives; registered in onCreate and unregistered in onDestroy.
     */
    private var updateReceiver: BroadcastReceiver? = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if (IntentActions.REGISTER_USER_INFO_UPDATE_ACTION == intent.action) {
                Logger.debugWithTag(getLogTag(this@RegistSexSetActivity), StringBuilder("更新信息").append(RegisterInfoStore.getInstance().getSex()).toString())
                RegistSexSetActivity.restoreGender(this@RegistSexSetActivity)
            }
        }
    }

    /**
     * A non-empty gender in RegisterInfoStore wins over the field. For example, field MAN and
     * store WOMAN highlights the woman image and sets WOMAN. With both unset, both images show the
     * normal drawable and null is written back.
     */
    private fun applyGenderSelection() {
        if (CollectionUtils.isNotEmpty(RegisterInfoStore.getInstance().getSex())) {
            gender = RegisterInfoStore.getInstance().getSex()
        }
        if (UserInfo.MAN == gender) {
            image_view_man.setImageResource(R.drawable.register_gender_man_h)
            image_view_woman.setImageResource(R.drawable.register_gender_woman_n)
            gender = UserInfo.MAN
        } else if (UserInfo.WOMAN == gender) {
            image_view_man.setImageResource(R.drawable.register_gender_man_n)
            image_view_woman.setImageResource(R.drawable.register_gender_woman_h)
            gender = UserInfo.WOMAN
        } else {
            image_view_woman.setImageResource(R.drawable.register_gender_woman_n)
            image_view_man.setImageResource(R.drawable.register_gender_man_n)
        }
        RegisterInfoStore.getInstance().setSex(gender)
    }

    fun registerUpdateReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(IntentActions.REGISTER_USER_INFO_UPDATE_ACTION)
        registerReceiver(updateReceiver, intentFilter)
    }

    /**
     * Does not call super, so back never closes the screen directly. The confirm dialog is built
     * once and reused, and confirming it logs out through LogoutDialogListener.
     */
    override fun onBackPressed() {
        if (logoutDialog == null) {
            logoutDialog = LogoutConfirmDialog(this)
            logoutDialog!!.setListener(LogoutDialogListener(this))
        }
        logoutDialog!!.show()
    }

    /**
     * Submit handler; view is the button whose clicks are blocked for delayMillis after each tap,
     * 500 ms as wired in onCreate.
     */
    class GenderSubmitClickListener(private val view: View, private val delayMillis: Long, private val activity: RegistSexSetActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            // Blocked before any check, so repeated taps within the delay are ignored whether or
            // not a gender was chosen.
            view.isClickable = false
            if (UserInfo.MAN == RegistSexSetActivity.getGender(activity) || UserInfo.WOMAN == RegistSexSetActivity.getGender(activity)) {
                val userInfo = UserInfo()
                userInfo.setGender(RegistSexSetActivity.getGender(activity))
                // Only the first valid tap sends; submitted stays true until onError clears it, so
                // a tap after a failure can retry.
                if (!RegistSexSetActivity.isSubmitted(activity)) {
                    activity.submitted = true
                    (RegistSexSetActivity.getPresenter(activity) as RegisterPresenterImpl?)?.register("1", userInfo)
                }
            } else {
                // With no gender chosen, both images wobble as a hint instead of submitting.
                RegistSexSetActivity.startGenderAnimation(activity)
                ToastUtils.showBottom("您还没有选择性别")
            }
            // Re-enabled on every path, including when the request was skipped.
            view.postDelayed({ view.isClickable = true }, delayMillis)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity_regist_sex)
        registerUpdateReceiver()
        // The new presenter is not kept here; the presenter field is filled only through
        // setPresenter, and getGenderConfig below depends on it.
        RegisterPresenterImpl(this)
        commonButton.setOnClickListener(GenderSubmitClickListener(commonButton, 500L, this))
        image_view_man.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                RegistSexSetActivity.selectGender(this@RegistSexSetActivity, true)
            }

        })
        image_view_woman.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                RegistSexSetActivity.selectGender(this@RegistSexSetActivity, false)
            }

        })
        titleBar.getIv_left().setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@RegistSexSetActivity.onBackPressed()
            }
        });
        // Both sets must exist before any tap, since startGenderAnimation and
        // AnimatorStartRunnable reach them through null-safe calls and would otherwise do nothing.
        womanAnimatorSet = AnimatorSet()
        manAnimatorSet = AnimatorSet()
        applyGenderSelection()
        // Fetched after the initial selection, so the config's tip message and type only affect
        // later taps.
        genderConfig = (presenter as RegisterPresenterImpl?)?.getGenderConfig()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.stop()
        updateReceiver?.let { unregisterReceiver(it) }
        womanAnimatorSet?.cancel()
        manAnimatorSet?.cancel()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        // Saves the current choice when leaving the screen; null is written if nothing was picked.
        RegisterInfoStore.getInstance().setSex(gender)
    }

    override fun onSuccess() {
        // Records the registration step and moves to the nickname screen; finish removes this
        // screen from the back stack.
        RegisterInfoStore.getInstance().setStep("2")
        ARouter.getInstance().build("/app/RegistNickNameActivity").navigation()
        finish()
    }

    /**
     * Clears submitted after the shared error handling so the user can tap submit again.
     */
    override fun onError(result: NetResult?) = handleErrorAction(result).also { submitted = false }

    override fun setPresenter(presenter: RegisterPresenter?) {
        this.presenter = presenter
    }

    companion object {

        /**
         * Each image rotates through 0, -20, 14, -10, 6 and back to 0 degrees in five 130 ms
         * steps, 650 ms per image. The man's set starts 250 ms after the woman's, so the two
         * wobbles overlap for 400 ms.
         */
        fun startGenderAnimation(activity: RegistSexSetActivity) {
            val objectAnimatorF1 = ObjectAnimator.ofFloat(activity.image_view_woman, "rotation", 0f, -20f).setDuration(130L)
            val objectAnimatorF2 = ObjectAnimator.ofFloat(activity.image_view_woman, "rotation", -20f, 14f).setDuration(130L)
            val objectAnimatorF3 = ObjectAnimator.ofFloat(activity.image_view_woman, "rotation", 14f, -10f).setDuration(130L)
            val objectAnimatorF4 = ObjectAnimator.ofFloat(activity.image_view_woman, "rotation", -10f, 6f).setDuration(130L)
            val objectAnimatorF5 = ObjectAnimator.ofFloat(activity.image_view_woman, "rotation", 6f, 0f).setDuration(130L)
            activity.womanAnimatorSet?.playSequentially(objectAnimatorF1, objectAnimatorF2, objectAnimatorF3, objectAnimatorF4, objectAnimatorF5)
            val objectAnimatorF6 = ObjectAnimator.ofFloat(activity.image_view_man, "rotation", 0f, -20f).setDuration(130L)
            val objectAnimatorF7 = ObjectAnimator.ofFloat(activity.image_view_man, "rotation", -20f, 14f).setDuration(130L)
            val objectAnimatorF8 = ObjectAnimator.ofFloat(activity.image_view_man, "rotation", 14f, -10f).setDuration(130L)
            val objectAnimatorF9 = ObjectAnimator.ofFloat(activity.image_view_man, "rotation", -10f, 6f).setDuration(130L)
            val objectAnimatorF10 = ObjectAnimator.ofFloat(activity.image_view_man, "rotation", 6f, 0f).setDuration(130L)
            activity.manAnimatorSet?.playSequentially(objectAnimatorF6, objectAnimatorF7, objectAnimatorF8, objectAnimatorF9, objectAnimatorF10)
            activity.womanAnimatorSet?.start()
            activity.image_view_woman.postDelayed(AnimatorStartRunnable(activity), 250L)
        }

        fun restoreGender(activity: RegistSexSetActivity) {
            activity.applyGenderSelection()
        }

        fun setGender(activity: RegistSexSetActivity, gender: String?) {
            activity.gender = gender
        }

        /**
         * Tapping the already selected image does nothing: isMan true with gender MAN, or isMan
         * false with gender WOMAN, fails the guards. Otherwise the tapped image is highlighted and
         * the choice is stored. The tip then comes from genderConfig, with the string resource and
         * type "2" as fallbacks.
         */
        fun selectGender(activity: RegistSexSetActivity, isMan: Boolean) {
            if (!isMan || UserInfo.MAN != activity.gender) {
                if (isMan || UserInfo.WOMAN != activity.gender) {
                    if (isMan) {
                        activity.image_view_man.setImageResource(R.drawable.register_gender_man_h)
                        activity.image_view_woman.setImageResource(R.drawable.register_gender_woman_n)
                        setGender(activity, UserInfo.MAN)
                        activity.tipMessage = activity.genderConfig?.getBoyMsg()
                        activity.genderType = activity.genderConfig?.getBoyType()
                    } else {
                        activity.image_view_woman.setImageResource(R.drawable.register_gender_woman_h)
                        activity.image_view_man.setImageResource(R.drawable.register_gender_man_n)
                        setGender(activity, UserInfo.WOMAN)
                        activity.tipMessage = activity.genderConfig?.getGirlMsg()
                        activity.genderType = activity.genderConfig?.getGirlType()
                    }
                    RegisterInfoStore.getInstance().setSex(activity.gender)
                    // Covers a missing config as well as an empty message from it.
                    if (CollectionUtils.isEmpty(activity.tipMessage)) {
                        activity.tipMessage = activity.resources.getString(R.string.regist_sex_tips)
                    }
                    if (CollectionUtils.isEmpty(activity.genderType)) {
                        activity.genderType = "2"
                    }
                    // Type "2" shows the tip as a toast, any other type as a dialog
                    if ("2" == activity.genderType) {
                        ToastUtils.showBottom(activity.tipMessage)
                        return
                    }
                    // One dialog is reused across taps; it cannot be cancelled, so only its
                    // button, via DismissDialogListener, closes it.
                    if (activity.tipDialog == null) {
                        activity.tipDialog = ControlCustomizeDialog(activity, null)
                    }
                    activity.tipDialog!!.setCancelable(false)
                    activity.tipDialog!!.setMessageFromService(activity.tipMessage)
                    activity.tipDialog!!.setTitle("温馨提示")
                    activity.tipDialog!!.setButtonTexts("我知道了", null, null)
                    activity.tipDialog!!.setButtonType(DialogEnum.DialogType.ok, DismissDialogListener(activity))
                    activity.tipDialog!!.show()
                }
            }
        }

        /**
         * These accessors let the package's listener and runnable classes read and use private
         * fields of the activity.
         */
        fun getLogTag(activity: RegistSexSetActivity) = activity.TAG

        fun isSubmitted(activity: RegistSexSetActivity) = activity.submitted

        fun getPresenter(activity: RegistSexSetActivity) = activity.presenter

        fun getGender(activity: RegistSexSetActivity) = activity.gender

        fun getTipDialog(activity: RegistSexSetActivity) = activity.tipDialog

        fun getManAnimatorSet(activity: RegistSexSetActivity) = activity.manAnimatorSet

        fun getLogoutDialog(activity: RegistSexSetActivity) = activity.logoutDialog
    }
}
