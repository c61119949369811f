/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): avatar (real person) verification.
 * user./check_authenticity.php takes the photo the camera took (ShowYourPhotoActivity after processing
 * it; the file authenticityName), keeps it and puts the user's avatar_verify under review ("3"; "1" once
 * a reviewer passes it, nobody does here); a user already verified or under review is told so.
 * user./invite_avatar_verify.php (a link obdario://invite_avatar_verify?userid=) sends the user a message
 * asking them to verify their avatar.
 */
package server.standin;

final class AvatarVerifyApi {

    static void register(AppServer s) {
        s.on("/check_authenticity.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            String state = r.me.fields.getOrDefault("avatar_verify", "0");
            if ("1".equals(state)) {
                return Api.error(1, "你的头像已经认证过了");
            }
            if ("3".equals(state)) {
                return Api.error(1, "你的照片已在审核中");
            }
            String stored = r.files.get("authenticityName");
            if (stored == null) {
                return Api.error(404, "没有收到照片");
            }
            r.store.avatarVerifyPhotos.put(r.me.id, stored);
            r.me.fields.put("avatar_verify", "3");
            return Api.ok("照片已收到，正在审核");
        });
        s.on("/invite_avatar_verify.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            Store.User to = r.store.user(r.any("img", "userid"));
            if (to == null) {
                return Api.error(1, "用户不存在");
            }
            if ("1".equals(to.fields.get("avatar_verify"))) {
                return Api.error(1, "该用户的头像已经认证过了");
            }
            SocialApi.message(r, to.id, to.id, r.me.nickname + " 邀请你认证头像",
                    "invite_avatar_verify");
            return Api.ok("邀请已发送");
        });
    }

    private AvatarVerifyApi() {
    }
}
