/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): the user. service's forgotten
 * password calls. ApiClient.verifyCodeComparison checks the SMS code verify_code.php sent to the number
 * (vcUserMobile, vcCode); ApiClient.lostPassword checks it again and sets the account's new password
 * (lpUserMobile, lpCode, lpPassword), which the app then logs in with.
 */
package server.standin;

final class PasswordApi {

    static void register(AppServer s) {
        s.on("/verify_code_comparison.php", r -> UserApi.codeMatches(r, r.param("vcUserMobile"), r.param("vcCode"))
                ? Api.ok() : Api.error(1, "验证码错误"));
        s.on("/lost_password.php", r -> {
            Store.User u = r.store.byAccount(r.param("lpUserMobile"));
            if (u == null) {
                return Api.error(1, "该手机号没有账号");
            }
            if (!UserApi.codeMatches(r, r.param("lpUserMobile"), r.param("lpCode"))) {
                return Api.error(1, "验证码错误");
            }
            u.password = UserApi.plain(r.param("lpPassword"));
            return Api.ok("密码已重置");
        });
    }

    private PasswordApi() {
    }
}
