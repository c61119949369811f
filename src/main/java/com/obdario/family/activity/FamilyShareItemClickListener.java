/*
 * Runs the share action for a tapped entry in the share list, chosen by the entry's type string.
 * The four types weixin, weixin_moments, qq and qzone all pass weixinShareEntity. obdario_friend
 * passes obdarioFriendShareEntity, obdario_square sends obdarioPublicShareEntity to
 * shareToChatRoom, and sina_weibo calls shareToWeibo with no payload.
 */
package com.obdario.family.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;

class FamilyShareItemClickListener implements AdapterView.OnItemClickListener {
    final FamilyShareActivity activity;

    FamilyShareItemClickListener(FamilyShareActivity familyShareActivity) {
        this.activity = familyShareActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The adapter's item must be a ShareEntity or the cast fails; a null item is skipped.
        ShareEntity shareEntity = (ShareEntity) adapterView.getItemAtPosition(i);
        if (shareEntity != null) {
            // A switch on a String throws NullPointerException when getType returns null, so every
            // entry needs a type; unknown types fall to default and do nothing.
            switch (shareEntity.getType()) {
                case "weixin_moments": {
                    FamilyShareActivity familyShareActivity = this.activity;
                    familyShareActivity.shareToWeixinTimeline(familyShareActivity.weixinShareEntity);
                    break;
                }
                case "weixin": {
                    FamilyShareActivity familyShareActivity = this.activity;
                    familyShareActivity.shareToWeixinFriend(familyShareActivity.weixinShareEntity);
                    break;
                }
                // Each case declares its own familyShareActivity local inside braces so the same
                // name can be reused.
                case "qzone": {
                    FamilyShareActivity familyShareActivity = this.activity;
                    familyShareActivity.shareToQqZone(familyShareActivity.weixinShareEntity);
                    break;
                }
                case "qq": {
                    FamilyShareActivity familyShareActivity = this.activity;
                    familyShareActivity.shareToQq(familyShareActivity.weixinShareEntity);
                    break;
                }
                case "sina_weibo":
                    this.activity.shareToWeibo();
                    break;
                case "obdario_friend": {
                    FamilyShareActivity familyShareActivity = this.activity;
                    familyShareActivity.shareToObdarioFriend(familyShareActivity.obdarioFriendShareEntity);
                    break;
                }
                case "obdario_square": {
                    FamilyShareActivity familyShareActivity = this.activity;
                    familyShareActivity.shareToChatRoom(familyShareActivity.obdarioPublicShareEntity);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
