/*
 * Fetches a user's avatar album list on a background thread, turns each returned photo into a
 * UserAlbumInfo, caches the converted list as JSON through AvatarAlbumDao under the request id,
 * and returns the parsed bean to the TaskCallback held by WeakAsyncTask. doInBackground parses the
 * body with Gson into AvatarListBean. It then fills the bean's albums list from photos and returns
 * the bean. Conversion and caching run only when errno is 0. A null result means the request
 * failed, the code was not 200, or the body was empty.
 */
package com.obdario.more.asynctask;

import com.rensavio.android.data.db.dao.AvatarAlbumDao;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.WeakAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.Gson;
import com.obdario.control.util.StringUtils;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import lib.android.common.util.CollectionUtils;

/**
 * Arguments passed to execute are ignored. The request key comes only from the constructor.
 */
public class AvatarListAsyncTask extends WeakAsyncTask<String, Void, AvatarListAsyncTask.AvatarListBean> {

    /**
     * Set once in the constructor and read on the background thread for the request, each
     * converted entry and the cache key.
     */
    private String rensavioId;

    /**
     * rensavioId is the request key and the cache key, and it is copied into every converted entry
     * as m_rensavioName.
     */
    public AvatarListAsyncTask(String rensavioId, TaskCallback<AvatarListBean> taskCallback) {
        super(taskCallback);
        this.rensavioId = rensavioId;
    }

    /**
     * There are three outcomes. A failed request or empty body returns null. A nonzero errno
     * returns the bean with albums still null and writes nothing to the cache. Otherwise the bean
     * comes back with albums set, and that list may be empty.
     */
    @Override protected AvatarListBean doInBackground(String... strings) throws JSONException {
        HttpNet.HttpResult result = ApiClient.getAvatarList(rensavioId);
        /**判断是否请求成功*/
        String info = null;
        // The transport flag and HTTP 200 must both hold. Otherwise info stays null and the method
        // returns null without touching the cache.
        if (result.success && result.code == 200)
            info = result.body;
        AvatarListBean avatarListBean = null;
        if (!StringUtils.isEmpty(info)) {
            /**解析返回的数据*/
            avatarListBean = gson.fromJson(info, AvatarListBean.class);
            // Created before the errno and photos checks, so a successful response with no photos
            // still caches and returns an empty list.
            List<UserAlbumInfo> albumList = new ArrayList<UserAlbumInfo>();
            // A nonzero errno skips conversion and caching, and the bean is returned with albums
            // left null.
            if (avatarListBean != null && avatarListBean.getErrno() == 0) {
                if (CollectionUtils.isNotEmpty(avatarListBean.getPhotos())) {
                    // index records server order. The first photo gets m_ord 0 and the third gets
                    // 2.
                    int index = 0;
                    for (AvatarListBean.AlbumBean album : avatarListBean.getPhotos()) {
                        UserAlbumInfo userAlbumInfo = new UserAlbumInfo();
                        // Numeric values arrive as strings and go through StringUtils.toInt. That
                        // method decides what lands here for blank or malformed values.
                        userAlbumInfo.m_id = StringUtils.toInt(album.getId());
                        userAlbumInfo.m_rensavioName = rensavioId;
                        userAlbumInfo.m_icoNetWorkUrl = album.getThumb();
                        userAlbumInfo.m_imageNetWorkUrl = album.getLarge();
                        userAlbumInfo.m_desc = album.getDescription();
                        userAlbumInfo.m_treadCount = StringUtils.toInt(album.getEgg());
                        userAlbumInfo.m_praiseCount = StringUtils.toInt(album.getPraise());
                        userAlbumInfo.m_ord = index++;
                        // String fields that may be absent from the JSON pass through
                        // CollectionUtils.emptyIfNull instead of being copied directly.
                        userAlbumInfo.price = CollectionUtils.emptyIfNull(album.getPrice());
                        userAlbumInfo.is_praise = CollectionUtils.emptyIfNull(album.getIs_praise());
                        userAlbumInfo.unlock_times = CollectionUtils.emptyIfNull(album.getUnlock_times());
                        userAlbumInfo.status = CollectionUtils.emptyIfNull(album.getStatus());
                        userAlbumInfo.share = CollectionUtils.emptyIfNull(album.getShare());
                        // Width and height go through StringUtils.parseSize rather than toInt.
                        userAlbumInfo.width = StringUtils.parseSize(album.getWidth());
                        userAlbumInfo.height = StringUtils.parseSize(album.getHeight());
                        albumList.add(userAlbumInfo);
                    }
                }
                // The converted list is serialized, not the raw photos, so the cached JSON has
                // UserAlbumInfo's field layout. Readers of AvatarAlbumDao must parse it as that
                // type.
                Gson gson = new Gson();
                String albumJson = gson.toJson(albumList);
                // The cache write happens on the background thread before the bean is returned, so
                // it occurs whether or not the callback later runs.
                AvatarAlbumDao.getInstance().saveAvatarAlbum(CollectionUtils.emptyIfNull(rensavioId), CollectionUtils.emptyIfNull(albumJson));
                // Callers read albums. photos keeps the raw server entries.
                avatarListBean.setAlbums(albumList);
            }
        }
        return avatarListBean;

    }

    /**
     * Gson target for the response, with errno inherited from BaseBean. photos is filled from the
     * JSON, while albums is set by doInBackground after parsing.
     */
    public static class AvatarListBean extends com.rensavio.obdario.commonlibrary.bean.BaseBean {

        private List<AlbumBean> photos;

        private List<UserAlbumInfo> albums;

        public List<UserAlbumInfo> getAlbums() {
            return albums;
        }

        public List<AlbumBean> getPhotos() {
            return photos;
        }

        public void setAlbums(List<UserAlbumInfo> albums) {
            this.albums = albums;
        }

        public void setPhotos(List<AlbumBean> photos) {
            this.photos = photos;
        }

        /**
         * One photo entry exactly as the server sends it, with every field kept as a string.
         * doInBackground reads 13 of them: id, thumb, large, description, egg, praise, price,
         * status, is_praise, unlock_times, share, width and height.
         */
        public static class AlbumBean implements Serializable {

            /**
             * Field names double as JSON keys for Gson, so renaming one stops that value from
             * being parsed.
             */
            private String id;
            private String userid;
            private String album_id;
            private String description;
            private String src;
            private String thumb;
            private String large;
            private String create_date;
            private String face_num;
            private String egg;
            private String praise;
            private String price;
            private String status;
            private String is_praise;
            private String unlock_times;
            private String share;
            private String width;
            private String height;
            private String weight;

            public String getId() {
                return id;
            }

            public String getUserid() {
                return userid;
            }

            public String getAlbum_id() {
                return album_id;
            }

            public String getDescription() {
                return description;
            }

            public String getSrc() {
                return src;
            }

            public String getThumb() {
                return thumb;
            }

            public String getLarge() {
                return large;
            }

            public String getCreate_date() {
                return create_date;
            }

            public String getFace_num() {
                return face_num;
            }

            public String getEgg() {
                return egg;
            }

            public String getPraise() {
                return praise;
            }

            public String getPrice() {
                return price;
            }

            public String getStatus() {
                return status;
            }

            public String getIs_praise() {
                return is_praise;
            }

            public String getUnlock_times() {
                return unlock_times;
            }

            public String getShare() {
                return share;
            }

            public String getWidth() {
                return width;
            }

            public String getHeight() {
                return height;
            }

            public String getWeight() {
                return weight;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public void setAlbum_id(String album_id) {
                this.album_id = album_id;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public void setLarge(String large) {
                this.large = large;
            }

            public void setCreate_date(String create_date) {
                this.create_date = create_date;
            }

            public void setFace_num(String face_num) {
                this.face_num = face_num;
            }

            public void setEgg(String egg) {
                this.egg = egg;
            }

            public void setPraise(String praise) {
                this.praise = praise;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setIs_praise(String is_praise) {
                this.is_praise = is_praise;
            }

            public void setUnlock_times(String unlock_times) {
                this.unlock_times = unlock_times;
            }

            public void setShare(String share) {
                this.share = share;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }
        }

    }

}
