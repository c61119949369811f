/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): chat media. A picture, voice
 * or video of a chat message goes to the object store first (OssApi); the app then registers the
 * stored object with user/upload_oss_file.php (ossKey: "image", "video" or empty; fileName: "/" and
 * the object key) and sends the message with the answered "mid" as its body. The registered file is
 * served by chat.<domain>/file.php?file=<mid>, where the receiving app loads it.
 */
package server.standin;

import com.google.gson.JsonObject;

final class ChatMediaApi {

    static void register(AppServer s) {
        // user.<domain> only: the app's single caller of this path is the chat upload (UploadOssFileAsynacTask)
        s.on("user/upload_oss_file.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            String key = r.param("fileName").startsWith("/") ? r.param("fileName").substring(1) : r.param("fileName");
            byte[] object = r.store.ossObjects.get(key);
            if (object == null) {
                return Api.error(1, "文件没有上传");
            }
            String mid = "f" + (++r.store.seq) + "_" + key.substring(key.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "");
            r.store.files.put(mid, object);
            JsonObject o = Api.data(Api.obj("mid", mid, "url", UserApi.fileUrl(r, mid), "type", r.param("ossKey")));
            o.addProperty("mid", mid);
            return o;
        });
    }

    private ChatMediaApi() {
    }
}
