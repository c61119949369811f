/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): real-name verification to become
 * a host -- the ID photos (user./tp.php: str = the picture, tp 1 front, 2 back, 3 in hand) and the
 * Alipay Zhima certification (user./zhi_ma_ren_zheng.php: p1 "init" starts one for name p2, ID number
 * p3 and phone p4 and answers the biz_no and the page Alipay opens; p1 "select" asks for the result of
 * biz_no p5). Alipay itself is outside: nobody certifies here, so a check stays pending and the user's
 * truenameverify stays unset until a certification is recorded as passed.
 */
package server.standin;

final class VerifyApi {

    static void register(AppServer s) {
        s.on("/tp.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            int tp = r.intParam("tp", 0);
            String stored = r.files.get("str");
            if (tp < 1 || tp > 3) {
                return Api.error(1, "未知的证件照类型");
            }
            if (stored == null) {
                return Api.error(1, "没有收到照片");
            }
            Store.IdCheck check = r.store.idChecks.computeIfAbsent(r.me.id, k -> new Store.IdCheck());
            check.photos.put(tp, stored);
            com.google.gson.JsonObject o = Api.ok("已上传");
            o.addProperty("url", UserApi.fileUrl(r, stored));
            return o;
        });
        s.on("/zhi_ma_ren_zheng.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            Store.IdCheck check = r.store.idChecks.computeIfAbsent(r.me.id, k -> new Store.IdCheck());
            if ("select".equals(r.param("p1"))) {
                if (check.bizNo.isEmpty() || !check.bizNo.equals(r.param("p5"))) {
                    return Api.error(1, "还没有开始认证");
                }
                if (!"passed".equals(check.state)) {
                    return Api.error(1, "支付宝还没有认证你");
                }
                r.me.fields.put("truenameverify", "1");
                return Api.ok("已认证");
            }
            if (r.param("p2").trim().isEmpty() || r.param("p4").trim().isEmpty()) {
                return Api.error(1, "请输入姓名和手机号");
            }
            if (!r.param("p3").matches("\\d{17}[\\dXx]|\\d{15}")) {
                return Api.error(1, "身份证号码无效");
            }
            check.name = r.param("p2").trim();
            check.idNo = r.param("p3");
            check.phone = r.param("p4");
            check.bizNo = "ZM" + r.store.nextId();
            check.state = "pending";
            String domain = AppServer.current() == null ? AppServer.HOST : AppServer.current().domain();
            return Api.data(Api.obj("appid", "", "biz_no", check.bizNo,
                    "verify_url", "http://user." + domain + "/zhima_certify.php?biz_no=" + check.bizNo));
        });
    }

    private VerifyApi() {
    }
}
