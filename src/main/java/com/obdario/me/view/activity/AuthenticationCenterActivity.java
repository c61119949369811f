package com.obdario.me.view.activity;

import com.obdario.more.view.MoreVerifyActivity;

/**
 * 认证中心（obdario://verifycenter）：即“我的认证”页，头像认证与实名认证的入口。
 */
public class AuthenticationCenterActivity extends MoreVerifyActivity {
}
