/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): red packets sent in a live
 * room (or a chat) -- sending one takes its coins from the sender's balance (param_request.php),
 * each opener gets a random share of what is left, once (result_code_request.php), the packet's
 * openers (three_param_request.php), the packets sent in a room (string.php), a packet's state
 * (check_red_packet.php) and the room's red-packet activity (red_packet.php: none is held).
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class RedPacketApi {

    private static final Random RANDOM = new Random();

    static void register(AppServer s) {
        // send: p1 room id, p2 total coins, p3 number of packets, p4 remark, p5 where from
        s.on("/param_request.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            int coins = r.intParam("p2", 0);
            int count = r.intParam("p3", 0);
            if (coins < 1 || count < 1 || count > coins) {
                return Api.error(1, "每个红包至少一个金币");
            }
            if (coins > r.me.coins) {
                // LiveRedPacketSendFragment reads 108 as "not enough coins" (recharge tips)
                return Api.error(108, "金币不足，请充值");
            }
            r.me.coins -= coins;
            Store.RedPacket p = new Store.RedPacket();
            p.id = r.store.nextId();
            p.from = r.me.id;
            p.roomId = r.param("p1");
            p.coins = coins;
            p.count = count;
            p.remark = r.param("p4");
            p.comeFrom = r.param("p5");
            p.time = Store.now();
            r.store.redPackets.put(p.id, p);
            JsonObject o = Api.ok("红包已发出");
            o.add("data", packetJson(r, p));
            o.addProperty("goldcoin", String.valueOf(r.me.coins));
            return o;
        });
        // open: p1 packet id, p2 "1" on a retry, p3 scene type
        s.on("/result_code_request.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            Store.RedPacket p = r.store.redPackets.get(r.param("p1"));
            if (p == null) {
                return Api.error(1, "红包不存在");
            }
            if (p.opened.containsKey(r.me.id)) {
                // LiveRedPacketShowFragment reads 200 as "received already"
                return Api.error(200, "你已经领过这个红包了");
            }
            if (p.opened.size() >= p.count) {
                return Api.error(1, "来晚了，红包已被抢完");
            }
            int share = share(p);
            p.opened.put(r.me.id, share);
            r.me.coins += share;
            JsonObject o = Api.ok();
            o.add("data", Api.obj("packetsid", p.id, "goldnum", String.valueOf(share), "fromtp", fromTp(p),
                    "packetstp", "0", "content", "已存入你的金币", "goldcoin", String.valueOf(r.me.coins)));
            return o;
        });
        // detail: p1 packet id, p2 offset, p3 page size
        s.on("/three_param_request.php", r -> {
            Store.RedPacket p = r.store.redPackets.get(r.param("p1"));
            if (p == null) {
                return Api.error(1, "红包不存在");
            }
            int best = p.opened.size() < p.count ? -1 : Collections.max(p.opened.values());
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, Integer> e : p.opened.entrySet()) {
                Store.User u = r.store.user(e.getKey());
                rows.add(Api.obj("userid", e.getKey(), "nickname", u == null ? "" : u.nickname,
                        "username", u == null ? "" : u.account, "avatar", u == null ? "" : u.avatar,
                        "gender", u == null ? "" : u.gender, "goldnum", String.valueOf(e.getValue()),
                        "optimal", e.getValue() == best ? "1" : "0"));
            }
            int offset = Math.max(0, r.intParam("p2", 0));
            int size = r.intParam("p3", 0);
            JsonObject o = Api.list(SocialApi.slice(rows, offset, size));
            Store.User from = r.store.user(p.from);
            o.addProperty("packetstp", "0");
            o.addProperty("packetsname", from == null ? "" : from.nickname);
            o.addProperty("avatar", from == null ? "" : from.avatar);
            o.addProperty("remark", p.remark.isEmpty()
                    ? p.opened.size() + "/" + p.count + "个已领取" : p.remark);
            o.addProperty("goldnum", String.valueOf(p.coins));
            return o;
        });
        // record: p1 room id -- the room's red packets, newest first
        s.on("/string.php", r -> {
            List<Store.RedPacket> sent = new ArrayList<>();
            for (Store.RedPacket p : r.store.redPackets.values()) {
                if (!p.roomId.isEmpty() && p.roomId.equals(r.param("p1"))) {
                    sent.add(0, p);
                }
            }
            JsonArray rows = new JsonArray();
            for (Store.RedPacket p : sent) {
                Store.User from = r.store.user(p.from);
                rows.add(Api.obj("packetsid", p.id, "userid", p.from, "packetsname", from == null ? "" : from.nickname,
                        "fromtype", fromTp(p), "packetsstatus", p.opened.size() < p.count ? "0" : "1",
                        "remark", "发出 " + p.coins + " 金币，共 " + p.count + " 个红包，"
                                + p.opened.size() + "个已领取"));
            }
            return Api.list(rows);
        });
        // a chat red packet's state: 0 waiting, 1 taken, 2 gone
        s.on("/check_red_packet.php", r -> {
            Store.RedPacket p = r.store.redPackets.get(r.param("redPacketId"));
            JsonObject o = Api.ok();
            o.addProperty("status", p == null ? "2" : p.opened.size() < p.count ? "0" : "1");
            return o;
        });
        // the room's timed red-packet activity (GetRedPacketBean): the stand-in holds none
        s.on("/red_packet.php", r -> Api.error(1, "这个房间没有红包活动"));
    }

    /** A packet as LiveRedPacket / the chat's RedPacket read it. */
    private static JsonObject packetJson(Api.Req r, Store.RedPacket p) {
        Store.User from = r.store.user(p.from);
        return Api.obj("packetsid", p.id, "pkdtlid", p.id, "userid", p.from, "fromUserid", p.from,
                "nickname", from == null ? "" : from.nickname, "avatar", from == null ? "" : from.avatar,
                "num", String.valueOf(p.count), "goldnum", String.valueOf(p.coins), "content", p.remark,
                "packetstype", "0", "packetstp", "0", "fromtp", fromTp(p), "fromtype", fromTp(p),
                "status", 0, "roomid", p.roomId, "dateline", String.valueOf(p.time));
    }

    /** "1" for a chat's packet (one to one), "0" for a room's. */
    private static String fromTp(Store.RedPacket p) {
        return "chat".equals(p.comeFrom) ? "1" : "0";
    }

    /** A random share of what is left, at least one coin, leaving one for each packet still closed; the last takes the rest. */
    private static int share(Store.RedPacket p) {
        int left = p.coins;
        for (int got : p.opened.values()) {
            left -= got;
        }
        int packets = p.count - p.opened.size();
        if (packets == 1) {
            return left;
        }
        int most = Math.min(2 * left / packets, left - (packets - 1));
        return 1 + RANDOM.nextInt(Math.max(1, most));
    }

    private RedPacketApi() {
    }
}
