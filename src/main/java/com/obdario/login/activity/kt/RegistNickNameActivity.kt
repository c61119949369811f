/*
 * Collects a nickname, birthday and optional invite code as one step of a multi-screen
 * registration flow, then submits them through a RegisterPresenter. onCreate fills the fields from
 * RegisterInfoStore and preferences, or asks the presenter for a suggested nickname and default
 * birthday. onPause writes the fields back so the step survives leaving and returning. The
 * presenter answers through the NicknameView callbacks: showNickname fills the name, onSuccess
 * moves to the next screen and onError hands the failure to the base activity. The nested
 * listeners cover input limits, divider highlighting and debounced button taps.
 */
package com.obdario.login.activity.kt

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import base.android.app.util.CollectionUtils
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.android.sdk.log.Logger
import com.rensavio.android.sdk.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper
import com.rensavio.obdario.commonlibrary.view.button.CommonButton
import com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obdario.R
import com.obdario.login.activity.BaseLoginActivity
import com.obdario.login.cache.RegisterInfoStore
import com.obdario.login.presenter.NicknameView
import com.obdario.login.presenter.RegisterPresenter
import com.obdario.login.presenter.RegisterPresenterImpl
import com.obdario.user.model.UserInfo
import com.ms.rensavio.R as AppR
import java.io.UnsupportedEncodingException
import java.util.Calendar

@Route(path = "/app/RegistNickNameActivity")
class RegistNickNameActivity : BaseLoginActivity(), NicknameView {

    /**
     * A stateless singleton, so the same filter instance is installed on the nickname field each
     * time the activity is created.
     */
    private  val nicknameFilter = NicknameLengthFilter

    /**
     * Attached to the nickname field but every callback is empty, so typing there triggers nothing
     * beyond the length filter.
     */
    private val nicknameWatcher = EmptyTextWatcher()

    /**
     * Caps the invite code at 10 characters by rewriting the field rather than by an InputFilter.
     */
    private var inviteCodeWatcher = object : TextWatcher {
        override fun afterTextChanged(p0: Editable?) {
            if (p0 != null && p0.isNotEmpty()) {
                // The setText below fires afterTextChanged again, but the new text is exactly 10
                // long, so this branch does not run a second time and the loop ends. For example,
                // 12 typed characters become the first 10, with the cursor moved to the end.
                if(p0.length > 10) {
                    val str = p0.toString().substring(0, 10)
                    this@RegistNickNameActivity.findViewById<EditText>(R.id.editTextCode).setText(str)
                    this@RegistNickNameActivity.findViewById<EditText>(R.id.editTextCode).setSelection(this@RegistNickNameActivity.findViewById<EditText>(R.id.editTextCode).text.toString().length)

                }
            }
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }
    }

    /**
     * Filled in by setPresenter while RegisterPresenterImpl is being constructed in onCreate, and
     * read by both click listeners.
     */
    private var presenter: RegisterPresenter? = null

    /**
     * Key of the managed birthday dialog passed to showDialog and matched in onCreateDialog.
     */
    private var birthDialogId = 0

    private var birthDatePicker:DatePickerDialog? = null

    private  var nicknameDialog: ControlCustomizeDialog? = null

    /**
     * Ages in years, subtracted from the current year. The picker allows birthdays from 80 years
     * ago up to 18 years ago, and starts 24 years back when nothing is cached.
     */
    private var maxAge = 80
    private var defaultAge = 24
    private var minAge = 18
    private var birthDateListener = object : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(p0: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
            // DatePicker months are zero-based, hence the +1. The fields are not zero-padded, so
            // month index 4 on day 3 gives "-5-3" after the year.
            var bir = "$year-${monthOfYear + 1}-$dayOfMonth"
            findViewById<TextView>(R.id.textViewBirthDay).text = bir
        }

    }

    /**
     * Goes forward to the sex selection route and finishes, instead of popping the back stack. The
     * title bar's left icon also routes through here.
     */
    override fun onBackPressed() {
        ARouter.getInstance().build("/app/RegistSexSetActivity").navigation()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openCheckSoftInput = true
        setContentView(AppR.layout.login_activity_regist_nick_name)
        // the presenter hands itself back through setPresenter
        RegisterPresenterImpl(this)
        // Clicks on the submit button are ignored for 500 ms after each tap.
        findViewById<CommonButton>(R.id.commonButton).setOnClickListener(SubmitClickListener(findViewById<CommonButton>(R.id.commonButton), 500, this@RegistNickNameActivity))
        findViewById<CommonTitleView>(R.id.titleBar).iv_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        findViewById<EditText>(R.id.editText).addTextChangedListener(nicknameWatcher)
        findViewById<EditText>(R.id.editTextCode).addTextChangedListener(this.inviteCodeWatcher)
        // Replaces any filters from the layout, so the GB18030 byte limit is the only filter on
        // the nickname field.
        findViewById<EditText>(R.id.editText).filters = arrayOf<InputFilter>(nicknameFilter)
        findViewById<EditText>(R.id.editText).onFocusChangeListener = FocusLineHighlighter(0, this)
        findViewById<EditText>(R.id.editTextCode).onFocusChangeListener = FocusLineHighlighter(1, this)
        findViewById<TextView>(R.id.textViewBirthDayTop).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The birthday is a TextView, not an EditText, so its divider is highlighted here
                // on click rather than by a FocusLineHighlighter.
                findViewById<View>(R.id.layout_line_birth).setBackgroundColor(resources.getColor(AppR.color.editext_bottom_divider_select))
                findViewById<View>(R.id.layout_line_code).setBackgroundColor(resources.getColor(AppR.color.editext_bottom_divider_unselect))
                findViewById<View>(R.id.layout_line_name).setBackgroundColor(resources.getColor(AppR.color.editext_bottom_divider_unselect))
                showDialog(birthDialogId)
            }
        })
        // The invite-code hint comes from a global preference and falls back to an empty hint.
        findViewById<EditText>(R.id.editTextCode).hint = PreferenceHelper.getInstance().getGlobalString("login_KEY_REGISTER_INFO_INVITATION_TIPS", "")


        // Fallback birthday: today's month and day with the year reduced by defaultAge (24), and
        // the month shifted from zero-based. It is used only when no birthday is cached and the
        // presenter gives none.
        var defaultBirth = (Calendar.getInstance()[Calendar.YEAR] - defaultAge).toString() + "-" + (Calendar.getInstance()[Calendar.MONTH] + 1) + "-" + Calendar.getInstance()[Calendar.DAY_OF_MONTH]

        val getNameView = findViewById<TextView?>(R.id.textViewGetName)
        if (getNameView != null) {
            // The field may be absent from the layout, so the listener is attached only if it
            // exists. Its taps are debounced for 333 ms.
            getNameView.setOnClickListener(GetNameClickListener(getNameView, 333, this@RegistNickNameActivity))
        }
        // A cached nickname longer than 10 characters is cut to 10 and stored back before display.
        // Ten CJK characters take 20 bytes in GB18030, which the nickname filter still accepts.
        if (CollectionUtils.isNotEmpty(RegisterInfoStore.getInstance().cacheRegisterNickName)) {
            if (RegisterInfoStore.getInstance().cacheRegisterNickName.length > 10) {
                val str = RegisterInfoStore.getInstance().cacheRegisterNickName.substring(0, 10)
                RegisterInfoStore.getInstance().cacheRegisterNickName = str
            }
            findViewById<EditText>(R.id.editText).setText(RegisterInfoStore.getInstance().cacheRegisterNickName)
        } else {
            // Without a cached name, a suggested one is requested for the stored sex and arrives
            // later through showNickname. If the presenter is still null, no request is made.
            if (presenter != null) {
                (presenter as RegisterPresenterImpl).loadNickname(RegisterInfoStore.getInstance().sex)
            }
        }
        // Unlike the nickname, the invite code is restored from preferences, the same key onPause
        // writes.
        if (CollectionUtils.isNotEmpty(PreferenceHelper.getInstance().getStringValue("login_KEY_REGISTER_INFO_INVITECODE"))) {
            findViewById<EditText>(R.id.editTextCode).setText(PreferenceHelper.getInstance().getStringValue("login_KEY_REGISTER_INFO_INVITECODE"))
        }
        if (CollectionUtils.isNotEmpty(RegisterInfoStore.getInstance().cacheRegisterBirthDay)) {
            findViewById<TextView>(R.id.textViewBirthDay).setText(RegisterInfoStore.getInstance().cacheRegisterBirthDay)
        } else {
            var birthday:String? = null
            if (presenter != null) {
                birthday = (presenter as RegisterPresenterImpl).getDefaultBirthday(RegisterInfoStore.getInstance().sex)
            }
            // A non-empty presenter default overrides the computed one. A null or empty result
            // keeps the value from defaultBirth.
            if (CollectionUtils.isNotEmpty(birthday)) {
                defaultBirth = birthday!!
            }
            findViewById<TextView>(R.id.textViewBirthDay).setText(defaultBirth)
        }
    }

    private fun showNicknameRequiredDialog() {
        // The dialog is created on first use and reused afterward. Title, message and buttons are
        // set again before every show.
        if (nicknameDialog == null) {
            nicknameDialog = ControlCustomizeDialog(this, null)
        }
        nicknameDialog!!.setTitle("温馨提示")
        nicknameDialog!!.setMessageFromService("请输入昵称")
        nicknameDialog!!.setButtonTexts("确定", null, null)
        // Only an OK button is configured, and its action is an EditTextFocusListener bound to
        // this activity.
        nicknameDialog!!.setButtonType(DialogType.ok, EditTextFocusListener(this))
        nicknameDialog!!.show()
    }

    @SuppressLint("NewApi")
    override fun onCreateDialog(id: Int): Dialog? {
        // With showDialog, the activity builds this dialog once per id and reuses it. Later
        // changes to the cached birthday do not move its starting date.
        if (id == birthDialogId) {
            var curYear: Int = Calendar.getInstance()[Calendar.YEAR]
            var curMonth: Int = Calendar.getInstance()[Calendar.MONTH]
            var curDay: Int = Calendar.getInstance()[Calendar.DAY_OF_MONTH]
            // The current year minus minAge, defaultAge and maxAge: the latest selectable year,
            // the default year and the earliest year.
            var curYear2 = curYear-minAge
            var curYear3 = curYear-defaultAge
            var curYear4 = curYear-maxAge

            // Parsed in year-month-day order. The middle field is turned back into a zero-based
            // month, so a cached 5 opens the picker on month index 4.
            if (CollectionUtils.isEmpty(RegisterInfoStore.getInstance().cacheRegisterBirthDay)) {
                birthDatePicker = DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, birthDateListener, curYear3, curMonth, curDay)
            } else {
                // start the picker at the cached birthday (year-month-day)
                val split = RegisterInfoStore.getInstance().cacheRegisterBirthDay.split("-")
                // Any other number of parts falls back to the default start date, the same as an
                // empty cache.
                if (split.size == 3) {
                    birthDatePicker = DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, birthDateListener, Integer.parseInt(split[0]), Integer.parseInt(split[1])-1, Integer.parseInt(split[2]))
                } else {
                    birthDatePicker = DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, birthDateListener, curYear3, curMonth, curDay)
                }
            }

            birthDatePicker?.let {
                val widget = it.datePicker

                val max = Calendar.getInstance()
                val min = Calendar.getInstance()
                max.set(curYear2,curMonth,curDay)
                // The minimum is 80 years before today at 00:00:10 of that day. The maximum keeps
                // the current time of day, 18 years back.
                min.set(curYear4,curMonth,curDay,0,0,10)

                // If setting the bounds throws, the exception is only logged, and the picker stays
                // usable without them.
                try {
                    widget.maxDate = max.time.time
                    widget.minDate =  min.time.time
                }catch (e: Exception) {
                    Logger.debugWithTag(TAG, "E" + e.localizedMessage)
                }

                // Returns from onCreateDialog with the picker. Other ids, or a null picker, fall
                // through to the base implementation.
                return birthDatePicker
            }
        }
        return super.onCreateDialog(id);
    }

    override fun onDestroy() {
        super.onDestroy()
        // stop is only called if a presenter was set during onCreate.
        if (presenter != null) {
            presenter!!.stop()
        }
    }

    /**
     * The nickname is kept in RegisterInfoStore and restored in onCreate. The birthday and invite
     * code go to preferences, and onCreate reads the invite code back from there.
     */
    override fun onPause() {
        super.onPause()

        run {
            // Trimmed, so leading or trailing spaces are not restored next time.
            RegisterInfoStore.getInstance().cacheRegisterNickName = findViewById<EditText>(R.id.editText).text.toString().trim()
        }

        run {
            val str = findViewById<TextView>(R.id.textViewBirthDay).text.toString()
            PreferenceHelper.getInstance().putString("login_KEY_REGISTER_INFO_BIRTHDAY", str)
        }

        run {
            val str = findViewById<EditText>(R.id.editTextCode).text.toString().trim()
            PreferenceHelper.getInstance().putString("login_KEY_REGISTER_INFO_INVITECODE", str)
        }

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSuccess() {

        // Marks the registration step as "3" before opening the photo screen. finish keeps this
        // screen out of the back stack.
        RegisterInfoStore.getInstance().setStep("3")
        ARouter.getInstance().build("/app/RegistPhotoMainActivity").navigation()
        finish()

    }

    override fun setPresenter(presenter: RegisterPresenter?) {
        this.presenter = presenter

    }

    /**
     * Network failures from the presenter are handled entirely by the base activity.
     */
    override fun onError(e: NetResult?){
        handleErrorAction(e);
    }

    /**
     * Null or empty suggestions leave the field unchanged. TextView.setText runs the input filters
     * with an empty destination, so a suggestion over 20 GB18030 bytes is filtered to "" and
     * clears the field. Any exception here is swallowed.
     */
    override fun showNickname(str: String?) {
        try {
            if (CollectionUtils.isNotEmpty(str)) {
                findViewById<EditText>(R.id.editText).setText(str)
                var length = findViewById<EditText>(R.id.editText).text.length
                findViewById<EditText>(R.id.editText).setSelection(length)
            }
        } catch (e: Exception) {

        }

    }

    // limits the nickname to 20 bytes in GB18030
    internal object NicknameLengthFilter : InputFilter {
        /**
         * The byte count adds the whole current text to the incoming text and ignores the range
         * being replaced. With 15 bytes present, inserting 6 more bytes totals 21, so the
         * insertion is dropped whole rather than cut short.
         */
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            try {
                if (dest.toString().toByteArray(charset("GB18030")).size + source.toString().toByteArray(charset("GB18030")).size > 20) {
                    return ""
                } else {
                    // A deletion (empty source over a non-empty range) returns null, which keeps
                    // the change as-is. Any other accepted input is passed through unchanged.
                    if (source.length < 1 && dend - dstart >= 1)
                        return null
                    return source
                }
            } catch (e: UnsupportedEncodingException) {
            }
            // Reached only after the encoding exception is caught, and rejects the input.
            return ""
        }
    }

    /**
     * Highlights one divider when a field gains focus and resets the other two. Mode 0 is the
     * nickname field and mode 1 the invite-code field.
     */
    internal class FocusLineHighlighter(private val mode: Int, activity: Any) : View.OnFocusChangeListener {
        private var activity: Any? = null
        init {
            this.activity = activity
        }
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            // Losing focus changes nothing. The next field to gain focus, or the birthday click,
            // repaints all three dividers.
            when (mode) {
                0 -> if (hasFocus) {
                    (activity as RegistNickNameActivity).findViewById<View>(R.id.layout_line_birth).setBackgroundColor((activity as RegistNickNameActivity).resources.getColor(AppR.color.editext_bottom_divider_unselect))
                    (activity as RegistNickNameActivity).findViewById<View>(R.id.layout_line_code).setBackgroundColor((activity as RegistNickNameActivity).resources.getColor(AppR.color.editext_bottom_divider_unselect))
                    (activity as RegistNickNameActivity).findViewById<View>(R.id.layout_line_name).setBackgroundColor((activity as RegistNickNameActivity).resources.getColor(AppR.color.editext_bottom_divider_select))
                }
                1 -> if (hasFocus) {
                    (activity as RegistNickNameActivity).findViewById<View>(R.id.layout_line_birth).setBackgroundColor((activity as RegistNickNameActivity).resources.getColor(AppR.color.editext_bottom_divider_unselect))
                    (activity as RegistNickNameActivity).findViewById<View>(R.id.layout_line_code).setBackgroundColor((activity as RegistNickNameActivity).resources.getColor(AppR.color.editext_bottom_divider_select))
                    (activity as RegistNickNameActivity).findViewById<View>(R.id.layout_line_name).setBackgroundColor((activity as RegistNickNameActivity).resources.getColor(AppR.color.editext_bottom_divider_unselect))
                }
                else -> throw NullPointerException()
            }

        }
    }

    /**
     * Implements TextWatcher with no behavior at all.
     */
    internal class EmptyTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    // "Get a name": asks the presenter for a new nickname for the stored sex; the answer comes back
    // through showNickname. Repeat taps are ignored for delayMillis.
    internal class GetNameClickListener(private val view: View, private val delayMillis: Long, private val activity: RegistNickNameActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            // The button stays disabled for delayMillis even though the nickname arrives
            // asynchronously, so only the tap rate is limited.
            view.isClickable = false
            if (activity.presenter != null) {
                (activity.presenter as RegisterPresenterImpl).loadNickname(RegisterInfoStore.getInstance().sex)
            }
            view.postDelayed({ view.isClickable = true }, delayMillis)
        }
    }

    internal class SubmitClickListener(private val view: View, private val delayMillis: Long, private val activity: RegistNickNameActivity) : View.OnClickListener {

        /**
         * Checks run in order: the nickname must be non-empty after trimming. Then, if the global
         * invitation flag is "1" (default "0"), the invite code must be non-empty. Only then is
         * the request built.
         */
        override fun onClick(v: View) {
            view.isClickable = false
            val active = activity

            if (CollectionUtils.isEmpty(activity.findViewById<EditText>(R.id.editText).text.toString().trim())) {
                active.showNicknameRequiredDialog()
            } else if ("1" == PreferenceHelper.getInstance().getGlobalString("login_KEY_REGISTER_INFO_INVITATION_ENABLE", "0") && CollectionUtils.isEmpty(active.findViewById<EditText>(R.id.editTextCode).text.toString().trim())) {
                ToastUtils.showBottom("邀请码不能为空")
            } else {
                // The birthday is sent as the displayed text, from the picker or a restored value.
                // Nickname and invite code are trimmed.
                val nicknameInfo = UserInfo()
                nicknameInfo.nickname = activity.findViewById<EditText>(R.id.editText).text.toString().trim()
                nicknameInfo.birthday = activity.findViewById<TextView>(R.id.textViewBirthDay).text.toString()
                nicknameInfo.invite_code = activity.findViewById<EditText>(R.id.editTextCode).text.toString().trim()
                // "2" is passed through to the presenter's register call. Success or failure comes
                // back through onSuccess or onError.
                if (active.presenter != null)
                    (active.presenter as RegisterPresenterImpl).register("2", nicknameInfo)
            }
            // Runs on every path, including failed validation, so the button always becomes
            // clickable again after delayMillis.
            view.postDelayed({ view.isClickable = true }, delayMillis)
        }
    }

}
