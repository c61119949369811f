package com.obdario.login.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer of login.php / register.php: errno and content (BaseBean), then the account the server
 * logged in or created.
 */
public class LoginResultBean extends BaseBean {

    public String userid;
    public String token;
    /** "1" while the profile (gender, nickname) is still to be filled in. */
    public String isblank;
    public String gender;
    public String avatar;
    public String nickname;
    public String im_type;
}
