/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): the wallet -- coin packages,
 * VIP packages and noble ranks (one product table), orders, and my balance. order.php creates the
 * order and answers what the app hands to the payment SDK (ChooseRechargeWayActivity: data.paymode,
 * data.alipay_sign as Base64 of the order string, data.wxpay_args); the order stays unpaid, as the
 * Alipay stand-in answers unpaid. json_data.php / query_data.php answer the keys asked for
 * ("goldcoin,jifen"): coins, points (the coin value of the gifts I received) and, for the income
 * page (GoldCoinJiFenEntity), the money the points are worth and the withdraw ways. The free-coin
 * tasks (free_chat_bean_list.php: newbie and daily groups; status 1 done, 2 not done, 3 claimed) are
 * read from the user's record, and claim.php pays a done task's coins once (a daily one once a day).
 * The daily sign-in (signin_info.php, signin.php) pays the day's coins of a seven-day week once a day.
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class WalletApi {

    /** Products: id, title, price in yuan, coins it gives (recharge) or months (VIP, noble), noble level. */
    private static final String[][] PRODUCTS = {
            {"1", "60金币", "6", "60", ""}, {"2", "300金币", "30", "300", ""},
            {"vip_1", "VIP 1个月", "30", "1", ""}, {"vip_3", "VIP 3个月", "78", "3", ""},
            {"noble_1", "骑士", "50", "1", "1"}, {"noble_2", "男爵", "200", "1", "2"}, {"noble_3", "公爵", "500", "1", "3"},
    };

    /** Points per yuan when points are withdrawn as money. */
    private static final int POINTS_PER_YUAN = 10;

    static void register(AppServer s) {
        registerTasks(s);
        s.on("/recharge_list.php", r -> {
            JsonArray a = new JsonArray();
            // Recharge (RechargeCoinsActivity): id, title, price_text, pay_modes ("alipay,wxpay")
            for (String[] p : PRODUCTS) {
                if (p[4].isEmpty() && !p[0].startsWith("vip_")) {
                    a.add(Api.obj("id", p[0], "price", p[2], "price_text", p[2], "coin", p[3], "title", p[1],
                            "pay_modes", "alipay,wxpay"));
                }
            }
            JsonObject o = Api.list(a);
            o.addProperty("goldcoin", r.me == null ? "0" : String.valueOf(r.me.coins));
            return o;
        });
        s.on("/vip_info.php", r -> {
            // VipActivity: packages per tab (VipTotal: title, info = VipInfo list, rights); the user is not VIP
            JsonArray info = new JsonArray();
            for (String[] p : PRODUCTS) {
                if (p[0].startsWith("vip_")) {
                    info.add(info(p));
                }
            }
            JsonArray data = new JsonArray();
            data.add(Api.obj("title", "VIP", "info", info, "rights", new JsonArray()));
            JsonObject o = Api.data(data);
            o.addProperty("vip", "0");
            o.addProperty("vip_level", "0");
            o.addProperty("expire", "");
            return o;
        });
        s.on("/my_noble_info.php", r -> Api.data(Api.obj("nobility_level", "0", "level", "0", "expire", "")));
        s.on("/noble_infos.php", r -> {
            // PrivilegeActivity: NobleLevel list (level, title, icon, info = VipInfo, is_promotion)
            JsonArray a = new JsonArray();
            for (String[] p : PRODUCTS) {
                if (!p[4].isEmpty()) {
                    a.add(Api.obj("level", p[4], "title", p[1], "icon", "", "info", info(p), "is_promotion", ""));
                }
            }
            return Api.list(a);
        });
        s.on("/order.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            String[] p = product(r.param("product_id"));
            String mode = r.param("paymode");
            if (p == null) {
                return Api.error(1, "商品不存在");
            }
            if (!mode.equals("alipay") && !mode.equals("wxpay")) {
                return Api.error(1, "不支持该支付方式");
            }
            // num: for a noble rank, the account it is bought for (ChooseRechargeWayActivity's et_ms_number)
            String orderId = r.store.nextId();
            String amount = p[2];
            r.store.orders.add(Api.obj("order_id", orderId, "userid", r.me.id, "product_id", p[0], "paymode", mode,
                    "num", r.param("num"), "amount", amount, "status", "unpaid"));
            JsonObject data = Api.obj("order_id", orderId, "paymode", mode);
            if (mode.equals("alipay")) {
                String order = "out_trade_no=" + orderId + "&total_amount=" + amount + "&subject=" + p[1];
                data.addProperty("alipay_sign", Base64.getEncoder().encodeToString(order.getBytes(StandardCharsets.UTF_8)));
            } else {
                String time = String.valueOf(Store.now());
                data.add("wxpay_args", Api.obj("appid", "standin", "partnerid", "standin", "prepayid", orderId,
                        "package", "Sign=WXPay", "noncestr", orderId, "timestamp", time,
                        "sign", AppServer.md5(orderId + amount + time)));
            }
            return Api.data(data);
        });
        // data.php: GetZTask's balance (p1 goldcoin), as the gift panels read it
        for (String path : new String[]{"/json_data.php", "/query_data.php", "/data.php"}) {
            s.on(path, r -> {
                if (r.me == null) {
                    return Api.error(303, "未登录");
                }
                JsonObject data = new JsonObject();
                for (String key : r.any("toUserid", "p1").split(",")) {
                    if (key.trim().equals("goldcoin")) {
                        data.addProperty("goldcoin", String.valueOf(r.me.coins));
                    } else if (key.trim().equals("jifen")) {
                        int points = points(r.store, r.me.id);
                        data.addProperty("jifen", String.valueOf(points));
                        data.addProperty("usemoney", String.valueOf(points / POINTS_PER_YUAN));
                        data.add("withdraw", Api.obj("wx", "提现到微信", "alipay", "提现到支付宝"));
                    }
                }
                return Api.data(data);
            });
        }
    }

    /** Free-coin tasks: id, name, coins, group ("newbie" once, "daily" once a day). */
    private static final String[][] TASKS = {
            {"avatar", "上传头像", "20", "newbie"}, {"nickname", "设置昵称", "10", "newbie"},
            {"signin", "今日签到", "5", "daily"}, {"gift", "今日送礼", "10", "daily"},
    };

    static void registerTasks(AppServer s) {
        s.on("/free_chat_bean_list.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            JsonArray newbie = new JsonArray();
            JsonArray daily = new JsonArray();
            for (String[] t : TASKS) {
                (t[3].equals("newbie") ? newbie : daily).add(Api.obj("tid", t[0], "name", t[1], "goldcoin", t[2],
                        "status", String.valueOf(taskStatus(r.store, r.me, t)), "go_to", ""));
            }
            JsonArray groups = new JsonArray();
            groups.add(newbie);
            groups.add(daily);
            return Api.data(groups);
        });
        s.on("/claim.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            for (String[] t : TASKS) {
                if (t[0].equals(r.param("p1"))) {
                    int status = taskStatus(r.store, r.me, t);
                    if (status != 1) {
                        return Api.error(1, status == 3 ? "已领取" : "还未完成");
                    }
                    r.me.settings.put(claimKey(t), "1");
                    r.me.coins += Integer.parseInt(t[2]);
                    JsonObject o = Api.ok("已领取");
                    o.addProperty("goldcoin", String.valueOf(r.me.coins));
                    return o;
                }
            }
            return Api.error(1, "任务不存在");
        });
        // the daily sign-in of the "my" page (MeFragment: GetSigninInfoAsyncTask, UserSigninAsyncTask)
        s.on("/signin_info.php", r -> r.me == null ? Api.error(303, "未登录") : signinInfo(r.me));
        s.on("/signin.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            java.time.LocalDate today = java.time.LocalDate.now();
            if (today.toString().equals(r.me.settings.get("signin:last"))) {
                return Api.error(1, "今天已经签到过了，明天再来吧");
            }
            int days = signedDays(r.me) % SIGNIN_REWARDS.length + 1;
            r.me.settings.put("signin:last", today.toString());
            r.me.settings.put("signin:days", String.valueOf(days));
            r.me.coins += SIGNIN_REWARDS[days - 1];
            return Api.ok("签到成功，获得" + SIGNIN_REWARDS[days - 1] + "金币");
        });
    }

    /** The coins of each day of the sign-in week. */
    private static final int[] SIGNIN_REWARDS = {5, 5, 10, 10, 15, 15, 30};

    /** The days signed in a row up to yesterday or today (0 when the row broke). */
    private static int signedDays(Store.User me) {
        String last = me.settings.get("signin:last");
        java.time.LocalDate today = java.time.LocalDate.now();
        boolean kept = today.toString().equals(last) || today.minusDays(1).toString().equals(last);
        return kept ? Integer.parseInt(me.settings.get("signin:days")) : 0;
    }

    /** SigninInfoBean: is_sign "1" while today is still to sign, sign_num the days signed this week, one cell a day. */
    private static JsonObject signinInfo(Store.User me) {
        boolean signedToday = java.time.LocalDate.now().toString().equals(me.settings.get("signin:last"));
        int days = signedDays(me);
        if (!signedToday) {
            days %= SIGNIN_REWARDS.length; // a full week starts over
        }
        int tomorrow = signedToday ? days : days + 1; // the cell of tomorrow
        JsonArray list = new JsonArray();
        for (int i = 0; i < SIGNIN_REWARDS.length; i++) {
            list.add(Api.obj("desc", "第" + (i + 1) + "天", "img_url", "", "is_sign", !signedToday && i == days ? "1" : "0",
                    "is_tomorrow", i == tomorrow ? "1" : "0", "sign_status", i < days ? "1" : "0",
                    "tips", "第" + (i + 1) + "天签到可领" + SIGNIN_REWARDS[i] + "金币"));
        }
        JsonObject o = Api.ok();
        o.addProperty("is_sign", signedToday ? "0" : "1");
        o.addProperty("title", signedToday ? "已连续签到" + days + "天" : "每日签到");
        o.addProperty("title_sub", signedToday ? "明天再来吧" : "今日签到可领" + SIGNIN_REWARDS[days] + "金币");
        o.addProperty("sign_num", String.valueOf(days));
        o.add("sign_list", list);
        return o;
    }

    private static String claimKey(String[] task) {
        return "task:" + task[0] + (task[3].equals("daily") ? ":" + java.time.LocalDate.now() : "");
    }

    private static int taskStatus(Store store, Store.User me, String[] task) {
        if (me.settings.containsKey(claimKey(task))) {
            return 3;
        }
        boolean done;
        switch (task[0]) {
            case "avatar":
                done = !me.avatar.isEmpty();
                break;
            case "nickname":
                done = !me.nickname.isEmpty();
                break;
            case "gift":
                long dayStart = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
                done = false;
                for (Store.GiftSent g : store.gifts) {
                    done |= me.id.equals(g.from) && g.time >= dayStart;
                }
                break;
            default:
                done = true; // signed in today: this request is made signed in
        }
        return done ? 1 : 2;
    }

    private static JsonObject info(String[] p) {
        return Api.obj("title", p[1], "name", p[1], "description", "", "goldcoin", "", "icon", "",
                "pay_modes", "alipay,wxpay", "price_text", p[2], "product_id", p[0]);
    }

    private static String[] product(String id) {
        for (String[] p : PRODUCTS) {
            if (p[0].equals(id)) {
                return p;
            }
        }
        return CarApi.product(id);
    }

    /** The coin value of the gifts the user received. */
    private static int points(Store store, String userId) {
        int points = 0;
        for (Store.GiftSent g : store.gifts) {
            String[] gift = MallLiveApi.find(g.giftId);
            if (userId.equals(g.to) && gift != null) {
                points += Integer.parseInt(gift[2]) * g.number;
            }
        }
        return points;
    }

    private WalletApi() {
    }
}
