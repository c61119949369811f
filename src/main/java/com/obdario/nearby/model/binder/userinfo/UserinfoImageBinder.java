/*
 * Shows album photos and blog covers as square thumbnails in a user detail screen, and routes taps
 * on them. onBindViewHolder loads each image, remembers the host context, and tags the clickable
 * container with the adapter position and the bound item. onClick reads both tags back and works
 * only when the host is a UserInfoDetailActivity with a loaded user. Album taps either open the
 * photo screen for the add-photo slot on the viewer's own profile, or build a photo list headed by
 * the avatar and open a viewer at the matching index. Blog taps open DynamicListActivity.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.android.common.util.CollectionUtils;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogBaseEntity;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.helper.AppHelper;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.ViewEventTag;
import com.obdario.view.EventNavigator;
import com.ms.rensavio.R;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

/**
 * @Description:用户信息相册设置
 */
public class UserinfoImageBinder extends ItemViewBinder<Object, UserinfoImageBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Context of the most recently bound item, refreshed on every bind; onClick returns early
     * unless it is a UserInfoDetailActivity.
     */
    private Context context;
    /**
     * Side length in pixels of every square thumbnail, computed once in the constructor and
     * applied by each ViewHolder.
     */
    private float imageSize;

    public UserinfoImageBinder() {
        // Screen width minus 118dp, divided by 3.8: if 118dp converts to 354 px on a 1080 px
        // screen, (1080 - 354) / 3.8 ≈ 191.05, which ViewHolder truncates to 191 px.
        imageSize = (ApplicationBase.screenWidth - AppUtils.dpToPx(ApplicationBase.instance, 118.0f)) / 3.8f;
    }

    @Override
    public void onClick(View view) {
        // Goes on only for the container view when its plain tag is an Integer and its
        // R.id.rel_image tag is set; instanceof already rejects a null tag.
        if (!(view.getId() != R.id.rel_image || view.getTag() == null || !(view.getTag() instanceof Integer) || view.getTag(R.id.rel_image) == null)) {
            // The Integer tag is the adapter position stored in onBindViewHolder, and the
            // R.id.rel_image tag is the bound item.
            final int position = (int) view.getTag();
            Object object = view.getTag(R.id.rel_image);
            if (context == null || !(context instanceof UserInfoDetailActivity)) {
                return;
            }
            UserInfoDetailActivity mContextActivity = (UserInfoDetailActivity) context;
            // Nothing opens until the activity has a user with a non-empty id.
            if (mContextActivity.userInfo == null || StringUtils.isNullString(mContextActivity.userInfo.getUserid())) {
                return;
            }
            if (object instanceof UserAlbumInfo) {
                // On the viewer's own profile, slot 0 is the add-photo cell, so it opens the photo
                // screen with request code 1002 instead of a preview.
                if (CommonUtils.isSelf(mContextActivity.userInfo.getUserid()) && position == 0) {//添加相片
                    EventNavigator.startEventActivityForResult(ViewEventTag.View_UserPhoto, AppHelper.createUserIntent(mContextActivity.userInfo.getUserid(), false, mContextActivity.userInfo.getNickname()), mContextActivity, 1002);
                    return;
                }
                //做相册预览
                if (CollectionUtils.isNotEmpty(mContextActivity.albumBean.getUserinfoImageBeans()) && position < mContextActivity.albumBean.getUserinfoImageBeans().size() && mContextActivity.albumBean.getUserinfoImageBeans().get(position) != null) {
                    if (!CommonUtils.isSelf(mContextActivity.userInfo.getUserid()) || position != 0) {
                        final UserPhotos userPhotos = new UserPhotos();
                        ArrayList<DragUserAlbumInfo> userAlbum = new ArrayList<DragUserAlbumInfo>();

                        final UserInfo userInfo = mContextActivity.userInfo;
                        // The viewer list always starts with the user's avatar as entry 0, using
                        // id -1, order -1 and zeroed own counts so it differs from real album
                        // photos.
                        DragUserAlbumInfo dragUserAlbumInfo0 = new DragUserAlbumInfo();
                        dragUserAlbumInfo0.userid = userInfo.getUserid();
                        dragUserAlbumInfo0.m_icoNetWorkUrl = userInfo.getAvatar();
                        dragUserAlbumInfo0.m_imageNetWorkUrl = userInfo.getAvatar_large();
                        try {
                            // The pictrues string gives the avatar's praise count; an empty string
                            // gives 0, and a non-numeric value is caught and also gives 0.
                            dragUserAlbumInfo0.m_praiseCount = Long.parseLong(TextUtils.isEmpty(userInfo.getPictrues()) ? "0" : userInfo.getPictrues());
                        } catch (NumberFormatException e) {
                            dragUserAlbumInfo0.m_praiseCount = 0L;
                        }

                        dragUserAlbumInfo0.m_id = -1L;
                        dragUserAlbumInfo0.m_myTreadCount = 0L;
                        dragUserAlbumInfo0.m_ord = -1;
                        dragUserAlbumInfo0.m_myPraiseCount = 0L;
                        dragUserAlbumInfo0.status = "1";
                        dragUserAlbumInfo0.is_praise = "0";
                        userAlbum.add(dragUserAlbumInfo0);

                        // Copies each album entry after the avatar. On the own profile, album
                        // entry 0 (the add-photo slot) is skipped, so list index equals album
                        // index; for other users, list index is album index plus one.
                        for (int n = 0; n < mContextActivity.albumBean.getUserinfoImageBeans().size(); n++) {
                            if (CommonUtils.isSelf(mContextActivity.userInfo.getUserid()) && n == 0) {
                                continue;
                            }
                            DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
                            UserAlbumInfo re = (UserAlbumInfo) mContextActivity.albumBean.getUserinfoImageBeans().get(n);
                            dragUserAlbumInfo.userid = mContextActivity.userInfo.getUserid();
                            dragUserAlbumInfo.m_icoNetWorkUrl = re.m_icoNetWorkUrl;
                            dragUserAlbumInfo.m_id = re.m_id;
                            dragUserAlbumInfo.m_imageNetWorkUrl = re.m_imageNetWorkUrl;
                            dragUserAlbumInfo.m_myPraiseCount = re.m_myPraiseCount;
                            dragUserAlbumInfo.m_myTreadCount = re.m_myTreadCount;
                            dragUserAlbumInfo.m_ord = re.m_ord;
                            dragUserAlbumInfo.m_praiseCount = re.m_praiseCount;
                            dragUserAlbumInfo.status = re.status;
                            dragUserAlbumInfo.price = re.price;
                            dragUserAlbumInfo.share = re.share;
                            dragUserAlbumInfo.is_praise = re.is_praise;
                            dragUserAlbumInfo.unlock_times = re.unlock_times;
                            userAlbum.add(dragUserAlbumInfo);
                        }
                        userPhotos.setAlbumInfos(userAlbum);
                        // Maps the tapped position to the list index. For another user with 3
                        // photos the list holds 4 entries, so a tap at 1 becomes 2, which is photo
                        // 1. On the own profile the increment is undone: a tap at 2 stays 2,
                        // because the add slot was skipped.
                        int iCurrentPosition = position;
                        if (StringUtils.isNotNullString(mContextActivity.userInfo.getUserid())) {
                            if (iCurrentPosition + 1 < userAlbum.size()) {
                                iCurrentPosition++;
                                if (CommonUtils.isSelf(mContextActivity.userInfo.getUserid()))
                                    iCurrentPosition--;
                            }
                            // Opens the viewer only for an index inside the built list, passing
                            // the nickname and the value 2 as given.
                            if (iCurrentPosition >= 0 && userAlbum.size() > iCurrentPosition) {
                                com.google.android.gms.common.internal.AppPrefs.openPhotos(userPhotos, iCurrentPosition, mContextActivity.userInfo.getNickname(), 2);
                            }
                        }
                    } else {
                        EventNavigator.startEventActivityForResult(ViewEventTag.View_UserPhoto, AppHelper.createUserIntent(mContextActivity.userInfo.getUserid(), true, mContextActivity.userInfo.getNickname()), mContextActivity, 1002);
                    }
                }

            } else if (object instanceof BlogBaseEntity) {
                // Blog items open the user's dynamic list, and the extras depend on whether the
                // profile is the logged-in user's.
                Intent intent = new Intent(context, DynamicListActivity.class);
                intent.putExtra("userid", mContextActivity.userInfo.getUserid());
                intent.putExtra("userName", mContextActivity.userInfo.getNickname());
                intent.putExtra("isFromDetail", true);
                // The own profile gets indexFrom 2 and no follow flag; any other user gets
                // indexFrom 1 plus the current follow state.
                if (UserConfig.getInstance().getUserId().equals(mContextActivity.userInfo.getUserid())) {
                    intent.putExtra("indexFrom", 2);
                } else {
                    intent.putExtra("isfollowed", mContextActivity.userInfo.getIsfollowed());
                    intent.putExtra("indexFrom", 1);
                }
                intent.putExtra("userid", mContextActivity.userInfo.getUserid());
                intent.putExtra("userName", mContextActivity.userInfo.getNickname());
                mContextActivity.startActivity(intent);
            }

        }
    }


    @Override
    protected void onBindViewHolder(ViewHolder holder, Object object) {
        // Kept for onClick, which reaches the hosting activity only through this field.
        context = holder.itemView.getContext();
        // Clears the previous image from a recycled holder so it does not show while the new one
        // loads.
        holder.imageView.setImageResource(0);
        // Position and item are stored as tags on the clickable container; onClick ignores a click
        // when either tag is missing.
        holder.imageContainer.setTag(getPosition(holder));
        holder.imageContainer.setTag(R.id.rel_image, object);
        if (object instanceof UserAlbumInfo) {
            UserAlbumInfo userAlbumInfo = (UserAlbumInfo) object;
            // An album entry without a thumbnail URL shows the add-picture drawable instead of
            // loading an image.
            if (!TextUtils.isEmpty(userAlbumInfo.m_icoNetWorkUrl))
                RensaVioImageLoader.getInstance().display(holder.itemView.getContext(), (Object) StringUtils.emptyIfNull(userAlbumInfo.m_icoNetWorkUrl), holder.imageView, RensaVioImageLoader.defaultPlaceholder);
            else
                holder.imageView.setImageResource(R.drawable.add_picture_bg);
        } else if (object instanceof BlogBaseEntity) {
            BlogBaseEntity entity = (BlogBaseEntity) object;
            // Blog items follow the same rule, using the post's picture.
            if (!TextUtils.isEmpty(entity.getPicture()))
                RensaVioImageLoader.getInstance().display(holder.itemView.getContext(), (Object) StringUtils.emptyIfNull(entity.getPicture()), holder.imageView, RensaVioImageLoader.defaultPlaceholder);
            else
                holder.imageView.setImageResource(R.drawable.add_picture_bg);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_userinfoheader_image, parent, false);
        return new ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;

        RelativeLayout imageContainer;

        /**
         * Sets the thumbnail to a square of imageSize truncated to int, and sends every container
         * click to the one binder instance.
         */
        ViewHolder(View itemView) {
            super(itemView);
            imageView = (RoundedImageView) itemView.findViewById(R.id.iv_image);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            param.width = (int) imageSize;
            param.height = (int) imageSize;
            imageView.setLayoutParams(param);
            imageContainer = (RelativeLayout) itemView.findViewById(R.id.rel_image);
            imageContainer.setOnClickListener(UserinfoImageBinder.this);
        }
    }
}
