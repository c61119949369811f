/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): the family hall of the
 * live. service -- the tab titles with the user's own family and its members, and one tab's
 * page of families (hot: most members first; new: newest first).
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class FamilyApi {

    static void register(AppServer s) {
        // getFamilyTabList(familyId, pageNo, tabKey, tabValue): tabKey "title" asks for the tabs;
        // FamilyTabAsyncTask sends (offset, page size, tab name, position) in those places.
        s.on("/family_tab_list.php", r -> {
            Store.Family mine = null;
            for (Store.Family f : r.store.families.values()) {
                if (f.members.containsKey(r.myId())) {
                    mine = f;
                }
            }
            JsonObject o = Api.ok();
            if ("title".equals(r.param("tabKey"))) {
                JsonArray titles = new JsonArray();
                titles.add(Api.obj("name", "hot", "title", "热门"));
                titles.add(Api.obj("name", "new", "title", "最新"));
                o.add("title", titles);
            } else {
                List<Store.Family> all = new ArrayList<>(r.store.families.values());
                if ("new".equals(r.param("tabKey"))) {
                    Collections.reverse(all);
                } else {
                    all.sort(Comparator.comparingInt((Store.Family f) -> f.members.size()).reversed());
                }
                int offset = Math.max(r.intParam("familyId", 0), 0);
                int size = r.intParam("pageNo", 20);
                JsonArray page = new JsonArray();
                for (int i = offset; i < all.size() && i < offset + size; i++) {
                    // a row (FamilyInfo) reads prestige as a number's text: the gifts given in the family's room
                    JsonObject row = r.store.familyJson(all.get(i), r.myId());
                    row.addProperty("prestige", String.valueOf(r.store.familyGifts(all.get(i), null)));
                    page.add(row);
                }
                o.add("family_list", page);
            }
            JsonArray members = new JsonArray();
            if (mine != null) {
                for (Map.Entry<String, String> m : mine.members.entrySet()) {
                    Store.User u = r.store.user(m.getKey());
                    if (u != null) {
                        JsonObject j = r.store.userJson(u, r.myId());
                        j.addProperty("role", m.getValue());
                        members.add(j);
                    }
                }
                o.add("myfamily", r.store.familyJson(mine, r.myId()));
            }
            o.add("member_list", members);
            return o;
        });

        // the family stamp (logo) upload of FamilyStateAsyncTask: (image file, familyId); with a
        // family id the head's family takes it as its logo, without one (creating) only the url comes back
        s.on("/set_family_state.php", r -> {
            String stored = r.files.getOrDefault("p1", "");
            if (stored.isEmpty()) {
                return Api.error(1, "请选择图片");
            }
            String url = UserApi.fileUrl(r, stored);
            Store.Family f = r.store.families.get(r.param("p2"));
            if (f != null) {
                if (!"15".equals(f.members.get(r.myId()))) {
                    return Api.error(1, "只有族长可以修改");
                }
                f.info.put("logo", url);
            }
            JsonObject o = Api.ok("已上传");
            o.addProperty("url", url);
            return o;
        });
        // the head's (or an admin's) review of join requests, ApplyFragment: the join list
        // (offset, size), the quit list (quitting takes effect at once here, so it stays empty)
        // and the answer to one request or all ("all"): (userid, familyId, "1" accept / "2" ignore)
        s.on("/family_type.php", r -> {
            JsonArray a = new JsonArray();
            Store.Family f = managed(r);
            if (f != null) {
                for (Map.Entry<String, String> q : f.requests.entrySet()) {
                    Store.User u = r.store.user(q.getKey());
                    if (u != null) {
                        a.add(Api.obj("userid", u.id, "nickname", u.nickname, "avatar", u.avatar,
                                "gender", u.gender, "age", String.valueOf(r.store.age(u)), "status", 0,
                                "reason", q.getValue()));
                    }
                }
            }
            return Api.data(Api.page(a, r.intParam("p1", 0) / Math.max(r.intParam("p2", 20), 1) + 1, r.intParam("p2", 20)));
        });
        s.on("/family_int_query.php", r -> Api.data(new JsonArray()));
        s.on("/family_members.php", r -> {
            Store.Family f = r.store.families.get(r.param("p2"));
            if (f == null || managed(r) != f) {
                return Api.error(1, "只有族长可以处理申请");
            }
            List<String> who = new ArrayList<>("all".equals(r.param("p1"))
                    ? f.requests.keySet() : Collections.singletonList(r.param("p1")));
            for (String id : who) {
                if (f.requests.remove(id) != null && "1".equals(r.param("p3"))) {
                    f.members.put(id, "0");
                }
            }
            return Api.ok();
        });
        // SetFamilyInfoActivity's edits: (familyId, "2", declaration, "") and (familyId, "1", "", name).
        // The head (role 15) may change both; an admin (role 10) the declaration.
        s.on("/family_member_list.php", r -> {
            Store.Family f = r.store.families.get(r.param("p1"));
            if (f == null) {
                return Api.error(1, "家族不存在");
            }
            String role = f.members.getOrDefault(r.myId(), "");
            if ("2".equals(r.param("p2")) && ("15".equals(role) || "10".equals(role))) {
                f.notice = r.param("p3");
                return Api.ok("已保存");
            }
            if ("1".equals(r.param("p2")) && "15".equals(role)) {
                if (r.param("p4").trim().isEmpty()) {
                    return Api.error(1, "请输入家族名称");
                }
                f.name = r.param("p4");
                return Api.ok("已保存");
            }
            return Api.error(1, "只有族长可以修改");
        });
        // disbanding (familyId, reason): the head only
        s.on("/family_manage.php", r -> {
            Store.Family f = r.store.families.get(r.param("p1"));
            if (f == null || !"15".equals(f.members.get(r.myId()))) {
                return Api.error(1, "只有族长可以解散家族");
            }
            r.store.families.remove(f.id);
            return Api.ok("家族已解散");
        });
        // quitting (familyId, reason): a member leaves; the head cannot leave its own family
        s.on("/family_notice.php", r -> {
            Store.Family f = r.store.families.get(r.param("p1"));
            if (f == null || !f.members.containsKey(r.myId())) {
                return Api.error(1, "你不在这个家族");
            }
            if ("15".equals(f.members.get(r.myId()))) {
                return Api.error(1, "族长不能退出家族，请解散家族");
            }
            f.members.remove(r.myId());
            return Api.ok("你已退出家族");
        });
    }

    /** The family the user heads (role 15) or helps run (role 10), or null. */
    private static Store.Family managed(Api.Req r) {
        for (Store.Family f : r.store.families.values()) {
            String role = f.members.get(r.myId());
            if ("15".equals(role) || "10".equals(role)) {
                return f;
            }
        }
        return null;
    }

    private FamilyApi() {
    }
}
