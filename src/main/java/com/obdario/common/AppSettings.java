package com.obdario.common;

import com.obdario.control.init.ApplicationBase;
import com.ms.rensavio.R;

/**
 * The brand texts (see BrandStrings) under the names the profile cards use.
 */
public class AppSettings extends BrandStrings {

    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    /** Label of the user's account number. */
    public String getAccountName() {
        return getAiNumberLabel();
    }

    public String getIdLabel() {
        return getAiNumberLabel();
    }

    /** The app's name. */
    public String getName() {
        return ApplicationBase.instance.getString(R.string.app_name);
    }
}
