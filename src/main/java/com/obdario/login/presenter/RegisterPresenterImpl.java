/*
 * Drives the sign-up screens by reading configuration stored in preferences (image, nickname,
 * birthday, invitation code, gender) and turning it into models or defaults, and by starting the
 * register and login tasks. Each constructor binds exactly one view and registers itself as that
 * view's presenter. Task callbacks then notify whichever view fields are still set. Because stop()
 * clears them all, results that arrive later reach no screen.
 */
package com.obdario.login.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.service.util.TimeFormatter;
import com.obdario.login.cache.RegisterInfoStore;
import com.obdario.login.data.bean.LoginResultBean;
import com.obdario.login.data.model.GenderConfigModel;
import com.obdario.login.data.model.ImageConfigModel;
import com.obdario.login.data.model.InvitionCodeConfigModel;
import com.obdario.login.data.model.NicknameConfigModel;
import com.obdario.login.task.LoginTask;
import com.obdario.login.task.RegisterTask;
import com.obdario.user.model.UserInfo;

import java.util.Calendar;

import org.json.JSONObject;

import base.android.app.util.CollectionUtils;
import app.text.CommonUtils;

public class RegisterPresenterImpl implements RegisterPresenter {

    /**
     * Only one of these four is set per instance, by whichever constructor was used; the rest stay
     * null.
     */
    private RegisterView registerView;
    private ProfileView profileView;
    private NicknameView nicknameView;
    private SuccessView successView;

    public RegisterPresenterImpl(RegisterView registerView) {
        this.registerView = registerView;
        registerView.setPresenter(this);
    }

    public RegisterPresenterImpl(ProfileView registerView) {
        this.profileView = registerView;
        profileView.setPresenter(this);
    }

    public RegisterPresenterImpl(SuccessView successView) {
        this.successView = successView;
        successView.setPresenter(this);
    }

    public RegisterPresenterImpl(NicknameView nicknameView) {
        this.nicknameView = nicknameView;
        nicknameView.setPresenter(this);
    }

    /**
     * Nothing to start: the presenter works as soon as it is built.
     */
    @Override
    public void start() {
    }

    @Override
    public void stop() {
        // Clearing every view turns pending task callbacks into no-ops, since each callback checks
        // its view for null before calling it.
        nicknameView = null;
        successView = null;
        profileView = null;
        registerView = null;
    }

    /**
     * Returns null when no image config is stored; otherwise parses the stored JSON with
     * CommonUtils.parseCached.
     */
    public ImageConfigModel getImageConfig() {
        String imageConfig = PreferenceHelper.getInstance().getStringWithDefault("login_KEY_CONFIG_IMAGE_CFG", "");
        if (!StringUtils.isEmpty(imageConfig)) {
            return (ImageConfigModel) CommonUtils.parseCached(imageConfig, ImageConfigModel.class);
        }
        return null;
    }

    public NicknameConfigModel getNicknameConfig() {
        String nicknameConfig = PreferenceHelper.getInstance().getStringWithDefault("login_KEY_CONFIG_NICKNAME_CFG", "");
        if (!StringUtils.isEmpty(nicknameConfig)) {
            return (NicknameConfigModel) CommonUtils.parseCached(nicknameConfig, NicknameConfigModel.class);
        }
        return null;
    }

    /**
     * Picks a default birthday for the given sex. A stored birthday config other than the "{}"
     * default is parsed, and its boy, girl or all entry is used; a missing key gives an empty
     * string. With no config, the year is fixed per sex and the month and day are today's,
     * formatted as MM and dd, so on 5 March a MAN gets 1993-03-05. Any sex other than MAN or
     * WOMAN, null included, takes the all or 1995 branch.
     */
    public String getDefaultBirthday(String sex) {
        String birthday = "";

        String registerBirthday = PreferenceHelper.getInstance().getStringWithDefault("login_KEY_CONFIG_BIRTHDAY_CFG", "{}");
        try {
            if (!"{}".equals(registerBirthday)) {
                JSONObject object = new JSONObject(registerBirthday);

                if (UserInfo.MAN.equals(sex)) {
                    birthday = object.optString("boy", "");
                } else if (UserInfo.WOMAN.equals(sex)) {
                    birthday = object.optString("girl", "");
                } else {
                    birthday = object.optString("all", "");
                }

            } else {
                if (UserInfo.MAN.equals(sex)) {
                    birthday = "1993-" + TimeFormatter.format(Calendar.getInstance(), "MM") + "-" + TimeFormatter.format(Calendar.getInstance(), "dd");
                } else if (UserInfo.WOMAN.equals(sex)) {
                    birthday = "1996-" + TimeFormatter.format(Calendar.getInstance(), "MM") + "-" + TimeFormatter.format(Calendar.getInstance(), "dd");
                } else {
                    birthday = "1995-" + TimeFormatter.format(Calendar.getInstance(), "MM") + "-" + TimeFormatter.format(Calendar.getInstance(), "dd");
                }
            }
        } catch (Exception e) {

        }

        // If the stored config is not valid JSON, the JSONObject constructor throws before any
        // assignment, so the empty string set at the start is returned.
        return birthday;
    }

    /**
     * Same pattern as the image config: an empty or missing preference gives null instead of a
     * model.
     */
    public InvitionCodeConfigModel getInvitationCodeConfig() {
        String invitionCodeConfig = PreferenceHelper.getInstance().getStringWithDefault("login_KEY_CONFIG_INVITATION_CODE_CFG", "");
        if (!StringUtils.isEmpty(invitionCodeConfig)) {
            return (InvitionCodeConfigModel) CommonUtils.parseCached(invitionCodeConfig, InvitionCodeConfigModel.class);
        }
        return null;
    }

    /**
     * Only type "1" reads a sex value from preferences; every other type sends sex 0 to the task.
     */
    public void register(final String type, final UserInfo userInfo) {
        int sex = 0;
        if ("1".equals(type)) {
            sex = PreferenceHelper.getInstance().getInt("login_KEY_REGISTER_INFO_A");
        } else if ("3".equals(type)) {
        }

        // One callback for all bound views: on success the result is cast to LoginResultBean but
        // not otherwise used, and each non-null view gets onSuccess; on error each non-null view
        // gets the NetResult through setNetCallback.
        final TaskCallback taskCallback = new TaskCallback() {
            @Override
            public void onSuccess(Object o) {
                LoginResultBean bean = (LoginResultBean) o;
                if (profileView != null) {
                    profileView.onSuccess();
                }

                if (nicknameView != null) {
                    nicknameView.onSuccess();
                }

                if (successView != null) {
                    successView.onSuccess();
                }
            }


            @Override
            public void onError2(NetResult netResult) {
                if (profileView != null) {
                    profileView.setNetCallback(netResult);
                }

                if (nicknameView != null) {
                    nicknameView.setNetCallback(netResult);
                }

                if (successView != null) {
                    successView.setNetCallback(netResult);
                }
            }

        };

        // The type string is passed as RegisterTask's account argument and sex as its int type
        // argument; execute is given an empty array, which doInBackground ignores.
        new RegisterTask(type, sex, userInfo, taskCallback).execute(new String[0]);

    }

    /**
     * Fetches login info for the ticket through LoginTask and shows the returned nickname on the
     * nickname view only; other bound views get neither the result nor the error.
     */
    public void loadNickname(String ticket) {
        TaskCallback taskCallback = new TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                LoginResultBean bean = (LoginResultBean) result;
                if (nicknameView != null) {
                    nicknameView.showNickname(bean.nickname);
                }
            }

            @Override
            public void onError2(NetResult netResult) {
                if (nicknameView != null) {
                    nicknameView.setNetCallback(netResult);
                }
            }
        };
        LoginTask weChatLoginTask = new LoginTask(ticket, taskCallback);
        weChatLoginTask.execute(new String[0]);
    }

    /**
     * Builds a GenderConfigModel from the stored sex config, which defaults to "{}". Both a boy
     * and a girl object, each with msg and type strings, must be present. With the default "{}",
     * getJSONObject("boy") throws, the exception is caught and null is returned.
     */
    public GenderConfigModel getGenderConfig() {
        String genderConfig = RegisterInfoStore.getInstance().getSexConfig();
        if (CollectionUtils.isNotEmpty(genderConfig)) {
            try {
                JSONObject genderMsgObject = new JSONObject(genderConfig);
                GenderConfigModel genderConfigModel = new GenderConfigModel();
                JSONObject boyObject = genderMsgObject.getJSONObject("boy");
                genderConfigModel.setBoyMsg(boyObject.getString("msg"));
                genderConfigModel.setBoyType(boyObject.getString("type"));
                JSONObject girlObject = genderMsgObject.getJSONObject("girl");
                genderConfigModel.setGirlMsg(girlObject.getString("msg"));
                genderConfigModel.setGirlType(girlObject.getString("type"));
                return genderConfigModel;
            } catch (Exception e) {

            }
        }

        return null;
    }

}
