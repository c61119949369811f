/*
 * Defines the broadcast Intent action strings that the app's senders and receivers share. Each
 * value is ApplicationBase.packageName followed by a dotted suffix, so every action carries the
 * running package's name. A sender puts one of these strings on an Intent, and a receiver
 * registers the same string in its IntentFilter; Android matches actions by exact, case-sensitive
 * string equality. Some constants are aliases that hold the same object as an earlier field.
 * Others join two or three prefixed suffixes into one longer string that matches none of its
 * pieces.
 */
package com.obdario.broadcast;

import com.obdario.control.init.ApplicationBase;

/**
 * Holds only public static final String fields, with no instance state and no methods, so callers
 * read the fields statically. Java rejects a forward reference by simple name in a static
 * initializer, so each alias must stay below the field it copies. None of the values can change
 * once the class is initialised.
 */
public class IntentActions {

    /**
     * The value is the package name followed by '.loginsip.action', the same text as
     * loginSipRequestAction further down. A filter registered for either name therefore receives
     * broadcasts sent under both.
     */
    public static final String loginSipAction = ApplicationBase.packageName + ".loginsip.action";
    /**
     * WEB 登录成功
     */
    public static final String loginWebSuccessAction = ApplicationBase.packageName + ".login.web.success.action";
    /**
     * ACTION_LOGIN_WEB below is assigned from this field, so changing this suffix changes both
     * names together. Both names stay one action.
     */
    public static final String loginWebAction = ApplicationBase.packageName + ".login.web.action";
    /**
     * REGISTER_USER_INFO_UPDATE_ACTION is assigned from this field. Unlike most entries, the
     * suffix has no '.action' ending, so a filter must use this constant rather than a retyped
     * guess.
     */
    public static final String registerUserInfoUpdateAction = ApplicationBase.packageName + ".register.userdetail.userinfo.update";
    /**
     * dynamicLockedFrameAction two lines down shares the '.dynamic.locked' start but is a
     * different string. A receiver registered for one of them does not get broadcasts sent with
     * the other.
     */
    public static final String dynamicLockedAction=ApplicationBase.packageName+".dynamic.locked.action";
    public static final String dynamicNewPointAction=ApplicationBase.packageName+".dynamic.newpoint.action";
    public static final String dynamicLockedFrameAction=ApplicationBase.packageName+".dynamic.locked.frame.action";
    public static final String getNewDynamicListAction=ApplicationBase.packageName+".get.new_dynamic_list.action";
    public static final String rechargeOkAction=ApplicationBase.packageName + ".recharge.ok.action";
    public static final String closeMainTab=ApplicationBase.packageName+".close.maintab";
    /**
     * With package name P, the value is P.show.task.pointP.net.change.action. The package name
     * appears twice, with nothing separating the halves, so the string equals neither
     * P.show.task.point nor P.net.change.action. Only a filter built from this constant matches
     * it.
     */
    public static final String showTaskPointNetChangeAction=ApplicationBase.packageName+ ".show.task.point" + ApplicationBase.packageName+ ".net.change.action";
    /**
     * ACTION_APP_FOREGROUND is this same field under another name.
     * startBackgroundOnOffLoginSipFailedAction begins with this text, but a filter for this action
     * does not match that longer string, because actions are compared whole.
     */
    public static final String startBackgroundOnAction = ApplicationBase.packageName + ".start.backgroud.on.action";
    public static final String refreshSetConfigAction = ApplicationBase.packageName + ".refresh_set_config.action";
    /**
     * ACTION_APP_BACKGROUND holds this same string. The on and off actions differ only in their
     * '.on.' and '.off.' segment, so a receiver that must react to both needs both strings in its
     * filter.
     */
    public static final String startBackgroundOffAction = ApplicationBase.packageName + ".start.backgroud.off.action";
    public static final String checkUploadLocationAction = ApplicationBase.packageName + ".check.uploadlocation.action";
    public static final String makeCallAction = ApplicationBase.packageName + ".make.call.action";
    /**
     * The upper-case tail is part of the action. Matching is case-sensitive, so a lower-case
     * spelling of the same words would be a different action.
     */
    public static final String yinyuanDoNextShow = ApplicationBase.packageName+".action.YINYUAN_DONEXT_SHOW";

    public static final String perfectInformation = ApplicationBase.packageName + ".perfect.information";
    /**
     * The cached registration data (gender, nickname, photo) changed; the registration screens show
     * it again. The same action as registerUserInfoUpdateAction, which its senders broadcast.
     */
    public static final String REGISTER_USER_INFO_UPDATE_ACTION = registerUserInfoUpdateAction;
    /**
     * Two prefixed suffixes are joined into one string: with package name P, P.userinfo.userreg
     * followed by P.view.action_fans_and_focus_operate. It matches neither half on its own.
     */
    public static final String userInfoUserRegFansAndFocusOperate = ApplicationBase.packageName + ".userinfo.userreg" + ApplicationBase.packageName + ".view.action_fans_and_focus_operate";
    /**
     * With package name P, the value is P.userinfo.userreg_2 followed by P.setting.disturb.action.
     * That tail is exactly the text of SETTING_DISTURB_ACTION, yet the whole string differs from
     * it. A receiver for SETTING_DISTURB_ACTION does not get this broadcast, and a receiver for
     * this one does not get that one.
     */
    public static final String userInfoUserReg2SettingDisturbAction = ApplicationBase.packageName + ".userinfo.userreg_2" + ApplicationBase.packageName + ".setting.disturb.action";
    public static final String settingClearDataAction = ApplicationBase.packageName + ".setting.clear.data.action";
    public static final String settingNoticeAction = ApplicationBase.packageName + ".setting.SETTING_NOTICE_ACTION";
	/**
	 * This is a joined two-part value, P.userlevel.action followed by P.login.wx.action with
	 * package name P. It has to be used through this constant, since neither piece matches it.
	 */
	public static final String userLevelLoginWxAction = ApplicationBase.packageName+".userlevel.action" + ApplicationBase.packageName + ".login.wx.action";
    /**
     * Three prefixed suffixes are joined here, ending in P.IICallService.nofince. ACTION_EVENT
     * and, through it, voiceUploadAction hold this same object. All three names are therefore one
     * action, and a filter for any of them receives all their broadcasts.
     */
    public static final String goldCoinGotoLoginIICallNofince = ApplicationBase.packageName+".goldcoin.action" + ApplicationBase.packageName + ".goto.login.action" + ApplicationBase.packageName + ".IICallService.nofince";
    /**
     * The value ends in '.acaion', as do the four calling actions below it. A filter written with
     * '.action' in its place would not match, so refer to these constants rather than retyping
     * their text.
     */
    public static final String doubleClickPraiseAction = ApplicationBase.packageName + ".double_click_praise.acaion";
    /**
     * This is a different string from callNetStateAction, which is the package name plus
     * '.call.net.state.action'. A receiver registered for one of them never sees broadcasts sent
     * with the other.
     */
    public static final String callingStateNetAction = ApplicationBase.packageName + ".calling.state.net.acaion";
    /**
     * This is distinct from callStateAction and from its alias CALL_STATE. The two texts differ in
     * both wording and ending, so the two are separate actions.
     */
    public static final String callingStateAction = ApplicationBase.packageName + ".calling.state.acaion";
    /**
     * This is distinct from callTimeoutAction and from its alias CALL_TIMEOUT. Each receiver gets
     * only the timeout action it registered for.
     */
    public static final String callingTimeOutStateAction = ApplicationBase.packageName + ".calling.time.out.state.acaion";
    public static final String callingFinishViewAction = ApplicationBase.packageName + ".calling.finish.view.acaion";
    /**
     * This is a different action from refreshNewChatListAction and ACTION_CHAT_REFRESH, even
     * though all three names mention refreshing chats.
     */
    public static final String msgRefreshChatList = ApplicationBase.packageName + ".msg.refresh.chat.list";
    /**聊天一键忽略*/
    public static final String msgAllIgnoreChatList = ApplicationBase.packageName + ".msg.all.ginore.chat.list";
    /**陌生人聊天一键忽略*/
    public static final String msgAllIgnoreStrangerChatList = ApplicationBase.packageName + ".msg.all.ginore.stranger.chat.list";
    public static final String msgRefreshChatMessageCount = ApplicationBase.packageName + ".msg.refresh.chatmessage.count";
    /**
     * friendBlackRecoverAction on the next line extends this prefix with '.recover'. It is still a
     * separate action, not matched by a filter for this one.
     */
    public static final String friendBlackAction = ApplicationBase.packageName + ".friend.black.action";
    public static final String friendBlackRecoverAction=ApplicationBase.packageName+".friend.black.recover.action";
    public static final String userInfoRefreshAction = ApplicationBase.packageName + ".user.info.refresh.action";
    public static final String nearbyMatchStatusChange=ApplicationBase.packageName+".nearby.match.statu.change";
    public static final String nearbyTipsStatusChange=ApplicationBase.packageName+".nearby.NEARBY_TIPS_STATUE_CHANGE";
    /**
     * With package name P, the value is P.file.down.complate.notice followed by
     * P.intent.action.GIFT_LIST_REFRESH. It is a single action that equals neither piece.
     */
    public static final String fileDownCompleteNoticeGiftListRefresh = ApplicationBase.packageName + ".file.down.complate.notice" + ApplicationBase.packageName + ".intent.action.GIFT_LIST_REFRESH";

    /**
     * App退出
     */
    public static final String appExitAction = ApplicationBase.packageName + ".intent.action.ACTION_APP_EXIT";
    /**
     * 聊天室踢出
     */
    public static final String familyTickOutAction = ApplicationBase.packageName+".intent.action.ACTION_FAMILY_TICKOUT";
    /**
     * 聊天室退出群
     */
    public static final String familyQuitAction = ApplicationBase.packageName+".intent.action.ACTION_FAMILY_QUIT";
    /**
     * 聊天室禁言
     */
    public static final String chatForbiddenAction = ApplicationBase.packageName+".intent.action.ACTION_CHAT_FORBIDDEN";
    /**
     * 聊天室@ME消息提示广播
     */
    public static final String chatRoomAtMeTipsAction = ApplicationBase.packageName+".intent.action.ACTION_CHATROOM_ATME_TIPS";
    /**
     * 聊天室礼物商店关闭广播
     */
    public static final String giftShopCloseAction = ApplicationBase.packageName+".intent.action.ACTION_GIFT_SHOP_CLOSE";
    /**
     * 聊天室礼物发送广播
     */
    public static final String giftLiveSendAction = ApplicationBase.packageName+".intent.action.action_gift_live_send";
    /**
     * 聊天室消息通知
     */
    public static final String roomListNoticeAction = ApplicationBase.packageName+".AppReceiver.nofince" + ApplicationBase.packageName+".intent.action.ROOMLIST_NOTICE";
    /**
     * 聊天室@ME消息提示列表广播
     */
    public static final String roomListAtMeNoticeAction = ApplicationBase.packageName+".intent.action.ROOMLIST_ATME_NOTICE";

    /**
     * With package name P, the value is P.start.backgroud.on.action, then
     * P.start.backgroud.off.action, then P.login.sip.failed.action, all in one string. It contains
     * the text of startBackgroundOnAction and startBackgroundOffAction but matches neither.
     */
    public static final String startBackgroundOnOffLoginSipFailedAction = ApplicationBase.packageName + ".start.backgroud.on.action"+ ApplicationBase.packageName + ".start.backgroud.off.action"+ ApplicationBase.packageName + ".login.sip.failed.action";
    /**
     * ACTION_SIP_LOGIN_STATE is assigned from this field and names the same action.
     */
    public static final String loginSipState = ApplicationBase.packageName + ".login.sip.state";
    public static final String callComingAction = ApplicationBase.packageName + ".call.coming.action";
    public static final String sipMessageAction = ApplicationBase.packageName + ".sip.message.action";
    public static final String sendSipMessageStateAction = ApplicationBase.packageName + ".send.sip.message.state.action";
    /**
     * CALL_STATE is this same field under another name.
     */
    public static final String callStateAction = ApplicationBase.packageName + ".call.state.action";
    /**
     * CALL_NET_STATE is assigned from this field.
     */
    public static final String callNetStateAction = ApplicationBase.packageName + ".call.net.state.action";
    public static final String receiveBytesViaWwanAction = ApplicationBase.packageName + ".receive.bytesviawwan.action";
    public static final String callingVoiceAction = ApplicationBase.packageName + ".calling.voice.action";
    /**
     * CALL_TIMEOUT is assigned from this field.
     */
    public static final String callTimeoutAction = ApplicationBase.packageName + ".call.timeout.action";
    /**
     * This holds the same text as loginSipAction near the top, so the two names are
     * interchangeable for both sending and registering.
     */
    public static final String loginSipRequestAction = ApplicationBase.packageName + ".loginsip.action";
    public static final String userPopTipsAction = ApplicationBase.packageName + ".user.poptips.action";
    /**开始配对*/
    public static final String matchStartUserOpenMusicAction = ApplicationBase.packageName + ".match.start" + ApplicationBase.packageName + ".user.open.music.action";
    /**userinit 远程获取接口*/
    public static final String userRemoteInitAction = ApplicationBase.packageName + ".user.remote.init.action";
    /**更新金币*/
    public static final String updateCoinNumberAction = ApplicationBase.packageName+".intent.action.UPDATE_COIN_NUMBER";
    /**显示礼物动画*/
    public static final String showGiftAnimationAction = ApplicationBase.packageName+".intent.action.SHOW_GIFT_ANIMATION";
    /**显示亲密度动画*/
    public static final String showFriendlyAnimationAddMessageAction = ApplicationBase.packageName+".intent.action.SHOW_FRIENDLY_ANIMATION" + ApplicationBase.packageName+".intent.action.ADD_MESSAGE";
    /**在聊天界面 打开相册*/
    public static final String openAlbumOnNewChatAction=ApplicationBase.packageName+".intent.action.OPEN_ALBLUM_ON_NEWCHAT";
    /**
     * The open-camera actions for the new chat, for the chat room, for beauty and in the generic
     * OPEN_CAMERA / ACTION_OPEN_CAMERA pair all have different texts. A receiver gets only the
     * variant it registered.
     */
    public static final String openCameraOnNewChatAction=ApplicationBase.packageName+".intent.action.OPEN_CAMERA_ON_NEWCHAT";
    public static final String openAlbumOnChatRoomChatAction=ApplicationBase.packageName+".intent.action.OPEN_ALBLUM_ON_CHATROOM_CHAT";
    public static final String openCameraOnChatRoomChatAction=ApplicationBase.packageName+".intent.action.OPEN_CAMERA_ON_CHATROOM_CHAT";
    public static final String openPrivateImageOnNewChatAction = ApplicationBase.packageName + ".intent.action.OPEN_PRIVATE_IMAGE_ON_NEWCHAT";
    /**在个人详情界面 打开相册*/
    public static final String openAlbumOnMyInfoAction=ApplicationBase.packageName+".intent.action.OPEN_ALBLUM_ON_MYINFO";
    /**阅后即焚信息*/
    public static final String fireMessageAction=ApplicationBase.packageName+".intent.action.ACTION_FIRE_MESSAGE";
    /**刷新聊天列表*/
    public static final String refreshNewChatListAction=ApplicationBase.packageName+".intent.action.ACTION_REFRESH_NEWCHAT_LIST";
    public static final String	authPhotoAction		= ApplicationBase.packageName+".auth_photo.action";
    public static final String getNewCommendAction = ApplicationBase.packageName + ".get.newcommend.action";
    /**
     * This is a joined two-part value: P.action_moreset_refresh_userinfo.action followed by
     * P.baidu.location.start.action, with package name P. ACTION_BAIDU_LOCATION_START is assigned
     * from this field.
     */
    public static final String moreSetRefreshUserInfoBaiduLocationStartAction = ApplicationBase.packageName + ".action_moreset_refresh_userinfo.action"+ApplicationBase.packageName+".baidu.location.start.action";
    public static final String sendBlogGiftAction = ApplicationBase.packageName + ".seng.blog.gift.action";
    /**
     * The suffix contains '.action_reget_blog_boardcast.action', with the word 'action' twice.
     * Filters must use the constant, since retyped text is easy to get wrong.
     */
    public static final String regetBlogBroadcastAction = ApplicationBase.packageName + ".action_reget_blog_boardcast.action";
    public static final String	updateBlogInfoAction	= ApplicationBase.packageName+".update.blog.info.action";

	public static final String sendBlogAction = ApplicationBase.packageName + ".sendblog.action";
    /**
     * ACTION_BLOG_PUBLISHED is assigned from this field.
     */
    public static final String sendBlogSuccessAction = ApplicationBase.packageName + ".sendblog.success.action";
    /**
     * This is a separate action from sendBlogSuccessAction and from ACTION_BLOG_PUBLISHED, so a
     * receiver for the plain blog success does not get this one.
     */
    public static final String sendVideoBlogSuccessAction = ApplicationBase.packageName + ".sendvideoblog.success.action";
    public static final String sendBlogFailAction = ApplicationBase.packageName + ".sendblog.fail.action";
    /** Same action as sendBlogFailAction: a blog whose publishing failed for good. */
    public static final String ACTION_BLOG_PUBLISH_FAILED = sendBlogFailAction;
    public static final String	stopVoiceUserInfoToYinyuanAction	= ApplicationBase.packageName+".stop.voice.action.userinfo.to.yinyuan";
    /**
     * This is a joined two-part value: P.stop.voice.action.yinyuan.to.userinfo followed by
     * P.yinyuan.RECEVIER_FOR_LIKED, with package name P.
     */
    public static final String	stopVoiceYinyuanToUserInfoReceiverForLiked	= ApplicationBase.packageName+".stop.voice.action.yinyuan.to.userinfo" + ApplicationBase.packageName+".yinyuan.RECEVIER_FOR_LIKED";
    /**
     * This is a joined two-part value built from P.action_userinfo_detail_bloglist_refresh and
     * P.action.action_bloglist_refresh. It is distinct from BLOG_LIST_REFRESH and
     * ACTION_BLOG_LIST_UPDATE.
     */
    public static final String	userInfoDetailBlogListRefreshAction	= ApplicationBase.packageName+".action_userinfo_detail_bloglist_refresh" + ApplicationBase.packageName+".action.action_bloglist_refresh";
    public static final String	stopVoiceChatRoomTopMsgBroadcast	= ApplicationBase.packageName+".stop.voice.ACTION_CHATROOM_TOPMSG_BOARDCAST";
    public static final String	dynamicDetailsAction	=ApplicationBase.packageName+".dynamic.details.action";
    public static final String	dynamicPicChooseAction	=ApplicationBase.packageName+".dynamic.pic.choose.action";
    public static final String	dynamicMultiPicComplete	=ApplicationBase.packageName+".dynamic.multipic.complete";

    public static final String viewPhotoUploadedAction = ApplicationBase.packageName + ".view.photo.uploaded.action";
    public static final String viewEndCallAddFriendlyAction = ApplicationBase.packageName + ".view.end.call.add.friendly.action";

    public static final String viewMatchGirlAction		= ApplicationBase.packageName+".view.match.girl.action";

    /*********客户端通知*******************************/
    public static final String joinNoticeAction	= ApplicationBase.packageName + ".intent.action.JOIN_NOTICE";
    /**
     * This and the two fields after it all end in CLOSE_NOTICE but have different middle segments.
     * They are three distinct actions, and each filter picks exactly one.
     */
    public static final String closeNoticeAction = ApplicationBase.packageName + ".intent.action.CLOSE_NOTICE";
    public static final String appShowCloseNoticeAction	= ApplicationBase.packageName + ".intent.action.app.show.CLOSE_NOTICE";
    public static final String currentActivityCloseNoticeAction	= ApplicationBase.packageName + ".intent.action.current.activity.CLOSE_NOTICE";
    public static final String closeLiveNoticeAction = ApplicationBase.packageName + ".intent.action.CLOSE_LIVE_NOTICE";
    public static final String showShareResultNotice	= ApplicationBase.packageName + ".intent.action.show.share.result.notice";
    public static final String shareResultInviteRefreshNotice	= ApplicationBase.packageName + ".intent.action.share.result.invite.refresh.notice";
    public static final String userStatusAction = ApplicationBase.packageName+".intent.action.USER_STATUS";
    public static final String startLiveAction = ApplicationBase.packageName+".intent.action.START_LIVE";
    /**
     * This is a joined two-part value: P.intent.action.UPDATE_FINISH_STATE followed by
     * P.intent.action.ACTION_UPDATE_LAST_DATA.
     */
    public static final String updateFinishStateLastDataAction = ApplicationBase.packageName+".intent.action.UPDATE_FINISH_STATE" + ApplicationBase.packageName+".intent.action.ACTION_UPDATE_LAST_DATA";
    public static final String	watchListChangeAction	= ApplicationBase.packageName+".view.action_watch_list_change";
    /**
     * dynamicNewOperateCommentListAction further down starts with the same text and adds
     * '.commentlist'. It is a different action.
     */
    public static final String dynamicNewOperateAction	= ApplicationBase.packageName+".dynamic.newopreate.action";
    public static final String dynamicMaintabNewRed	= ApplicationBase.packageName+".dynamic.maintab.new.red";
    public static final String msgMaintabNewRedFans	= ApplicationBase.packageName+".msg.maintab.new.red.fans";
    /**
     * This is distinct from ACTION_SOUND_PLAY and SOUND_PLAY_STATE. All three mention sound
     * playing, but none matches another.
     */
    public static final String	soundPlayOperateAction	= ApplicationBase.packageName+".view.action_sound_play_operate.action";
    /*--------------------------动态-----------------------------------*/
    public static final String	dynamicShareShowAction	= ApplicationBase.packageName+".dynamic.shareshow.action";
    public static final String	dynamicNewOperateCommentListAction	= ApplicationBase.packageName+".dynamic.newopreate.commentlist.action";

    /*--------------------------直播-----------------------------------*/
    public static final String	liveStartAction	= ApplicationBase.packageName+".live.action.live.start";
    /**
     * The upper-case part of the suffix is significant, because action comparison is
     * case-sensitive.
     */
    public static final String	liveFollowAndFansChange	= ApplicationBase.packageName+".live.action.FOLLOW_AND_FANS_CHANGE";
    public static final String	liveShowUserInfoSmall	= ApplicationBase.packageName+".live.action.live.show.userinfo.small";
    public static final String	liveSetControlStr	= ApplicationBase.packageName+".live.action.live.set.control.str";
    /**
     * This is a joined two-part value, P.live.action.live.join.room followed by
     * P.live.action.live.control.set. Neither piece alone matches it.
     */
    public static final String	liveJoinRoomControlSet	= ApplicationBase.packageName+".live.action.live.join.room" + ApplicationBase.packageName+".live.action.live.control.set";
    public static final String	liveBecomeVipAction	= ApplicationBase.packageName+".live.action.live.become.vip";
    /**
     * This is a joined two-part value whose tail is P.live.action.live.gift.selected.update.
     * ACTION_LIVE_GIFT_SELECTED_UPDATE is the package name plus
     * '.live.gift.selected.update.action', a different text, so the two never match each other.
     */
    public static final String	liveCarInfoUpdateGiftSelectedUpdate	= ApplicationBase.packageName+".live.car.info.update" + ApplicationBase.packageName+".live.action.live.gift.selected.update";
    /**liveviewpager滑动动画*/
    public static final String	liveViewPagerScroll	= ApplicationBase.packageName+".live.action.live.viewpager.scroll";
    /**礼物动画*/
    public static final String	liveGiftAnimation	= ApplicationBase.packageName+".live.action.live.gift.animation";
    /**更美key更新*/
    public static final String	liveBeautyKeyUpdate	= ApplicationBase.packageName+".live.action.live.BEAUTY_KEY_UPDATE";
    /**更美 打开相机*/
    public static final String openCameraOnBeauty=ApplicationBase.packageName+".intent.action.OPEN_CAMERA_ON_BEAUTY";
    /**
     * This result action is separate from openCameraOnBeauty above it, so the request and the
     * result need their own filters.
     */
    public static final String openCameraResult=ApplicationBase.packageName+".intent.action.ACTION_OPEN_CAMERA_RESULT";
    public static final String closeBeautyConfigFragment=ApplicationBase.packageName+".intent.action.CLOSE_BEAUTY_CONFIG_FRAGMENT";
    /**秘书提示消息显示器*/
    public static final String	liveMishuMsgShower	= ApplicationBase.packageName+".live.action.live.mishu.msg.shower";
    /**秘书打赏提示消息显示器*/
    public static final String	liveMishuMsgRewardShower	= ApplicationBase.packageName+".live.action.live.mishu.msg.reward.shower";
    /**礼物连送动画*/
    public static final String	liveGiftLinkAnimation	= ApplicationBase.packageName+".live.action.live.gift.link.animation";
    /**警告类型通知*/
    public static final String	liveWarning	= ApplicationBase.packageName+".live.action.live.warning";
    /**等级提高消息通知*/
    public static final String	liveLevelNotice	= ApplicationBase.packageName+".live.action.live.level.notice";
    /**广告消息通知*/
    public static final String	liveAdNotice	= ApplicationBase.packageName+".live.action.live.ad.notice";
    /**关注/取消关注*/
    public static final String	liveFocusCancelFocus	= ApplicationBase.packageName+".live.action.live.focus.cancel.focus";
    /**主播停止推流广播*/
    public static final String	liveAnchorStop	= ApplicationBase.packageName+".live.action.live.anchor.stop";
    /**红包接收*/
    public static final String	liveRedPacketReceiver	= ApplicationBase.packageName+".live.action.live.red.packet.recever";
    /**红包结束*/
    public static final String	liveRedPacketEnd	= ApplicationBase.packageName+".live.action.live.red.packet.end";
    /**
     * This shares the '.live.action.live.red.packet' start with the two red packet actions above
     * but is a third, separate action.
     */
    public static final String	liveRedPacketUnpoint	= ApplicationBase.packageName+".live.action.live.red.packet.unpoint";
/**显示水印*/
public static final String	liveShowWatermark	= ApplicationBase.packageName+".live.action.live.show.watermark";
    /**加载时隐藏水印*/
    public static final String	liveLoadingHideWatermark	= ApplicationBase.packageName+".live.action.live.loading.hide.watermark";
    /**主播切换摄像头广播*/
    public static final String	liveSwitchCamera	= ApplicationBase.packageName+".live.action.live.switch.camera";
    /**主播镜像广播*/
    public static final String	liveSetMirror	= ApplicationBase.packageName+".live.action.live.set.mirror";
    /**弹幕消息添加广播*/
    public static final String	liveDanmakuItemAdd	= ApplicationBase.packageName+".live.action.live.danmaku.item.add";
    /**请求直播列表广播*/
    public static final String	liveRequestLiveList	= ApplicationBase.packageName+".live.action.live.request.live.list";
    /**连麦广播信息*/
    public static final String	liveConference	= ApplicationBase.packageName+".live.action.live.conference";
    /**pk广播信息*/
    public static final String	livePk	= ApplicationBase.packageName+".live.action.live.pk";
    /**更新邀请界面 红包个数*/
    public static final String inviteForRedPaperNum=ApplicationBase.packageName+".live.action.invite.for.red.paper.num";
    /**更新邀请主播界面 红包时间个数*/
    public static final String inviteForRedPaperPacketsTime=ApplicationBase.packageName+".live.action.invite.for.red.paper.packets.time";
    /**邀请主播界面提交操作*/
    public static final String inviteForRedPaperClick=ApplicationBase.packageName+".live.action.invite.for.red.paper.click";
    /**关闭麦克风*/
    public static final String closeMic=ApplicationBase.packageName+".live.action.close.mic";
    /**
     * This is distinct from liveScreenShot, which is the package name plus
     * '.live.screen.shot.action'.
     */
    public static final String screenShotForApi21 = ApplicationBase.packageName+".action.sreen.shot.for.api21";

    /**
     * showMedalAnimation2 two lines down extends this text with a trailing '2'. It is a separate
     * action.
     */
    public static final String showMedalAnimation = ApplicationBase.packageName+".action.show.medal.animation";
    public static final String showXgthmlAnimation = ApplicationBase.packageName+".action.show.xgthml.animation";
    public static final String showMedalAnimation2 = ApplicationBase.packageName+".action.show.medal.animation2";
    /**
     * This is distinct from livePk and officialPkAction, so each pk-related broadcast reaches only
     * its own receivers.
     */
    public static final String anchorGotoPk = ApplicationBase.packageName+".action.anchor.goto.pk";
    /**
     * joinFamilyAction is assigned from this field. ACTION_FAMILY_JOIN_APPLY is a different text
     * and does not match it.
     */
    public static final String joinFamily = ApplicationBase.packageName+".action.join.family";
    /**
     * quitFamilyAction is assigned from this field. familyQuitAction and ACTION_LEAVE_FAMILY are
     * separate actions with their own texts.
     */
    public static final String quitFamily = ApplicationBase.packageName+".action.quit.family";
    public static final String applyIgnoreAll = ApplicationBase.packageName+".action.apply.ignore.all";
    /**
     * familyUpAction is this same field under another name.
     */
    public static final String familyUp = ApplicationBase.packageName+".action.family.up";
    public static final String guardUp = ApplicationBase.packageName+".action.guard.up";
    public static final String hotList = ApplicationBase.packageName+".action.hotlist";
    /**
     * This is distinct from setRoleAction, which is the package name plus '.set.role.action'.
     */
    public static final String familyRoleSet = ApplicationBase.packageName+".action.family.role.set";
    public static final String familyAnnounce = ApplicationBase.packageName+".action.family.announce";
    /**
     * This is distinct from addFamilyMedalAction further down.
     */
    public static final String familyMedal = ApplicationBase.packageName+".action.family.medal";
    public static final String liveVertify = ApplicationBase.packageName+".action.live.vertify";
    public static final String chargeTips = ApplicationBase.packageName+".action.charge.tips";
    public static final String packetsReward = ApplicationBase.packageName+".action.packets.reward";
    /**
     * This is distinct from dynamicNotifyDataSetChanged on the next line and from
     * DYNAMIC_FRAME_EVENT.
     */
    public static final String dynamicRefresh = ApplicationBase.packageName+".action.dynamic.refresh";
    public static final String dynamicNotifyDataSetChanged = ApplicationBase.packageName+".action.dynamic.notifydatasetchanged";
    /**观察者点黑暗勋章后更新黑暗勋章个数*/
    public static final String viewerClickDarkMedal = ApplicationBase.packageName+".action.action_viewer_click_dark_medal";
    public static final String yinyuanSecondClick = ApplicationBase.packageName+".action.yinyuansecondclick";
    public static final String liveSecondClick = ApplicationBase.packageName+".action.live_second_click";
    public static final String liveRefresh = ApplicationBase.packageName+".action.live_refresh";
    public static final String rankingSecondClick = ApplicationBase.packageName+".action.ranking_second_click";
    /**私密直播 认证成功后认证    更新礼物*/
    public static final String privateLiveVertifyGiftSelectedUpdateForNewChat = ApplicationBase.packageName+".action.action_private_live_vertify" + ApplicationBase.packageName+".action.action_live_gift_selected_update_for_newchat";
    /**解析标签 进入直播间    关注此人*/
    public static final String parseTagFocusUser = ApplicationBase.packageName+".action.action_parse_tag_focus_user";


    // Actions the callers name; the first group are other names of the actions above.
    // The base screens send startBackgroundOnAction on resume (AppHelper.sendRefreshBroadcast) and
    // startBackgroundOffAction once the app is in the background (sendNotifyBroadcast).
    public static final String ACTION_APP_BACKGROUND = startBackgroundOffAction;
    /**
     * This holds the very object in startBackgroundOnAction, so both == and equals between the two
     * names give true.
     */
    public static final String ACTION_APP_FOREGROUND = startBackgroundOnAction;
    /**
     * This holds the joined two-part string of moreSetRefreshUserInfoBaiduLocationStartAction, not
     * a plain location action.
     */
    public static final String ACTION_BAIDU_LOCATION_START = moreSetRefreshUserInfoBaiduLocationStartAction;
    public static final String ACTION_BLOG_PUBLISHED = sendBlogSuccessAction;
    public static final String ACTION_GIFT_LIVE_SEND = giftLiveSendAction;
    /**
     * LIVE_GIFT_ANIMATION further down is also assigned from liveGiftAnimation, so three names
     * refer to one action.
     */
    public static final String ACTION_LIVE_GIFT_ANIMATION = liveGiftAnimation;
    public static final String ACTION_LOGIN_WEB = loginWebAction;
    public static final String ACTION_LOGIN_WEB_SUCCESS = loginWebSuccessAction;
    /**
     * This is the same object as loginSipState.
     */
    public static final String ACTION_SIP_LOGIN_STATE = loginSipState;
    public static final String CALL_NET_STATE = callNetStateAction;
    public static final String CALL_STATE = callStateAction;
    public static final String CALL_TIMEOUT = callTimeoutAction;
    public static final String LIVE_GIFT_ANIMATION = liveGiftAnimation;
    /**
     * This and the next three fields copy familyUp, joinFamily, liveWarning and quitFamily. Each
     * pair is one action under two names.
     */
    public static final String familyUpAction = familyUp;
    public static final String joinFamilyAction = joinFamily;
    public static final String liveWarningAction = liveWarning;
    public static final String quitFamilyAction = quitFamily;
    /**
     * From here down to visitantAction, every field is a fresh one-suffix action except
     * ACTION_EVENT and viewMedalAction, which reuse earlier fields. A few of the fresh texts still
     * coincide with each other, as noted on them.
     */
    public static final String ACTION_AVATAR_VERIFY_UPDATE = ApplicationBase.packageName + ".avatar.verify.update.action";
    public static final String ACTION_BEAUTY_MODEL = ApplicationBase.packageName + ".beauty.model.action";
    public static final String ACTION_BLOG_CONTRIBUTION = ApplicationBase.packageName + ".blog.contribution.action";
    public static final String ACTION_BLOG_DELETED = ApplicationBase.packageName + ".blog.deleted.action";
    public static final String ACTION_BLOG_DETAIL_LOADED = ApplicationBase.packageName + ".blog.detail.loaded.action";
    public static final String ACTION_BLOG_LIST_UPDATE = ApplicationBase.packageName + ".blog.list.update.action";
    public static final String ACTION_CARD_VANISH = ApplicationBase.packageName + ".card.vanish.action";
    public static final String ACTION_CHAT_REFRESH = ApplicationBase.packageName + ".chat.refresh.action";
    public static final String ACTION_CLEAR_ALL_UNREAD = ApplicationBase.packageName + ".clear.all.unread.action";
    public static final String ACTION_CLEAR_USER_FLAG = ApplicationBase.packageName + ".clear.user.flag.action";
    public static final String ACTION_DYNAMIC_COMMENT_NUMS = ApplicationBase.packageName + ".dynamic.comment.nums.action";
    /**
     * This is the three-part goldCoinGotoLoginIICallNofince string, so a filter for ACTION_EVENT
     * also receives everything sent under that name and under voiceUploadAction.
     */
    public static final String ACTION_EVENT = goldCoinGotoLoginIICallNofince;
    public static final String ACTION_FAMILY_JOIN_APPLY = ApplicationBase.packageName + ".family.join.apply.action";
    public static final String ACTION_FAMILY_QUIT_APPLY = ApplicationBase.packageName + ".family.quit.apply.action";
    public static final String ACTION_FAMILY_REMOVED = ApplicationBase.packageName + ".family.removed.action";
    public static final String ACTION_FOLLOW_USER = ApplicationBase.packageName + ".follow.user.action";
    public static final String ACTION_GIFT_PAGE_INDEX = ApplicationBase.packageName + ".gift.page.index.action";
    /**
     * This differs from giftSend by one letter ('.gift.sent.action' against '.gift.send.action').
     * The two are separate actions.
     */
    public static final String ACTION_GIFT_SENT = ApplicationBase.packageName + ".gift.sent.action";
    public static final String ACTION_IGNORED = ApplicationBase.packageName + ".ignored.action";
    public static final String ACTION_LEAVE_FAMILY = ApplicationBase.packageName + ".leave.family.action";
    /**
     * This has the same text as liveGiftMultiSend further down, so the two names are
     * interchangeable despite being separate fields.
     */
    public static final String ACTION_LIVE_GIFT_MULTI_SEND = ApplicationBase.packageName + ".live.gift.multi.send.action";
    public static final String ACTION_LIVE_GIFT_PROCESS = ApplicationBase.packageName + ".live.gift.process.action";
    public static final String ACTION_LIVE_GIFT_SELECTED_UPDATE = ApplicationBase.packageName + ".live.gift.selected.update.action";
    public static final String ACTION_LOAD_BLOG_DETAIL = ApplicationBase.packageName + ".load.blog.detail.action";
    public static final String ACTION_LOCATION_CHECK = ApplicationBase.packageName + ".location.check.action";
    public static final String ACTION_MATCH_REFRESH = ApplicationBase.packageName + ".match.refresh.action";
    public static final String ACTION_MESSAGES_DELETED = ApplicationBase.packageName + ".messages.deleted.action";
    public static final String ACTION_MESSAGE_LIST_REFRESH = ApplicationBase.packageName + ".message.list.refresh.action";
    /**
     * This is distinct from the joined showTaskPointNetChangeAction, whose tail also ends in
     * '.net.change.action'.
     */
    public static final String ACTION_NETWORK_CHANGE = ApplicationBase.packageName + ".network.change.action";
    public static final String ACTION_NETWORK_CONTACT = ApplicationBase.packageName + ".network.contact.action";
    public static final String ACTION_NOTIFICATION_STATE = ApplicationBase.packageName + ".notification.state.action";
    /**
     * This has the same text as OPEN_CAMERA further down, so a filter for either name receives
     * broadcasts sent under both.
     */
    public static final String ACTION_OPEN_CAMERA = ApplicationBase.packageName + ".open.camera.action";
    public static final String ACTION_PICTURE_RESULT = ApplicationBase.packageName + ".picture.result.action";
    public static final String ACTION_PLAY_SIGN_SOUND = ApplicationBase.packageName + ".play.sign.sound.action";
    public static final String ACTION_RECENT_NOTIFY = ApplicationBase.packageName + ".recent.notify.action";
    public static final String ACTION_RECOMMEND_LIST = ApplicationBase.packageName + ".recommend.list.action";
    public static final String ACTION_REFRESH_BLOG_DETAIL = ApplicationBase.packageName + ".refresh.blog.detail.action";
    public static final String ACTION_REFRESH_PROFILE = ApplicationBase.packageName + ".refresh.profile.action";
    public static final String ACTION_REFRESH_RECENT_MESSAGE = ApplicationBase.packageName + ".refresh.recent.message.action";
    public static final String ACTION_RELOAD_USER_INFO = ApplicationBase.packageName + ".reload.user.info.action";
    public static final String ACTION_ROOM_CHANGED = ApplicationBase.packageName + ".room.changed.action";
    public static final String ACTION_ROOM_MESSAGE = ApplicationBase.packageName + ".room.message.action";
    public static final String ACTION_SEND_PROCESS = ApplicationBase.packageName + ".send.process.action";
    public static final String ACTION_SET_USER_FLAG = ApplicationBase.packageName + ".set.user.flag.action";
    public static final String ACTION_SOUND_PLAY = ApplicationBase.packageName + ".sound.play.action";
    public static final String ACTION_STOP_SIGN_SOUND = ApplicationBase.packageName + ".stop.sign.sound.action";
    public static final String ACTION_UPDATE_DISTANCE = ApplicationBase.packageName + ".update.distance.action";
    public static final String ACTION_USER_SET = ApplicationBase.packageName + ".user.set.action";
    public static final String APP_EVENT_ACTION = ApplicationBase.packageName + ".app.event.action";
    public static final String BLOG_EVENT = ApplicationBase.packageName + ".blog.event.action";
    public static final String BLOG_LIST_REFRESH = ApplicationBase.packageName + ".blog.list.refresh.action";
    public static final String BLOG_TASK_EVENT = ApplicationBase.packageName + ".blog.task.event.action";
    public static final String CAMERA_PHOTO_PATH = ApplicationBase.packageName + ".camera.photo.path.action";
    public static final String CHATROOM_UPDATE = ApplicationBase.packageName + ".chatroom.update.action";
    /**
     * This is distinct from ACTION_ROOM_MESSAGE, liveChatMessage and CHAT_MESSAGE-like actions
     * elsewhere, since each text is unique.
     */
    public static final String CHAT_MESSAGE_INSERT = ApplicationBase.packageName + ".chat.message.insert.action";
    public static final String CLOSE_CHAT = ApplicationBase.packageName + ".close.chat.action";
    public static final String DYNAMIC_FRAME_EVENT = ApplicationBase.packageName + ".dynamic.frame.event.action";
    /**
     * This differs from FRIENDLY_UPDATED on the next line only in the verb, so a receiver of one
     * does not get the other.
     */
    public static final String FRIENDLY_CHANGED = ApplicationBase.packageName + ".friendly.changed.action";
    public static final String FRIENDLY_UPDATED = ApplicationBase.packageName + ".friendly.updated.action";
    public static final String GENDER_CHANGE = ApplicationBase.packageName + ".gender.change.action";
    public static final String GIFT_LINK_PROGRESS = ApplicationBase.packageName + ".gift.link.progress.action";
    public static final String GIFT_MULTI_CLICK = ApplicationBase.packageName + ".gift.multi.click.action";
    public static final String NEW_FOLLOW = ApplicationBase.packageName + ".new.follow.action";
    /**
     * This has the same text as ACTION_OPEN_CAMERA above.
     */
    public static final String OPEN_CAMERA = ApplicationBase.packageName + ".open.camera.action";
    public static final String REFRESH_EXPRESS = ApplicationBase.packageName + ".refresh.express.action";
    public static final String REFRESH_FUNCTION = ApplicationBase.packageName + ".refresh.function.action";
    public static final String REFRESH_USER_STATE = ApplicationBase.packageName + ".refresh.user.state.action";
    /**
     * This text forms the tail of userInfoUserReg2SettingDisturbAction, but that longer string is
     * a separate action.
     */
    public static final String SETTING_DISTURB_ACTION = ApplicationBase.packageName + ".setting.disturb.action";
    public static final String SOUND_PLAY_STATE = ApplicationBase.packageName + ".sound.play.state.action";
    public static final String TABS_REFRESH = ApplicationBase.packageName + ".tabs.refresh.action";
    public static final String addFamilyMedalAction = ApplicationBase.packageName + ".add.family.medal.action";
    public static final String addFollowAction = ApplicationBase.packageName + ".add.follow.action";
    public static final String addMedalAction = ApplicationBase.packageName + ".add.medal.action";
    public static final String announceAction = ApplicationBase.packageName + ".announce.action";
    public static final String assignMeAction = ApplicationBase.packageName + ".assign.me.action";
    public static final String atMeListRefreshAction = ApplicationBase.packageName + ".at.me.list.refresh.action";
    public static final String beautyConfigAction = ApplicationBase.packageName + ".beauty.config.action";
    public static final String chatRoomRefreshAction = ApplicationBase.packageName + ".chat.room.refresh.action";
    public static final String closeGiftPanel = ApplicationBase.packageName + ".close.gift.panel.action";
    public static final String closeLivePanel = ApplicationBase.packageName + ".close.live.panel.action";
    public static final String closeRewardNotice = ApplicationBase.packageName + ".close.reward.notice.action";
    public static final String endMicAction = ApplicationBase.packageName + ".end.mic.action";
    public static final String familyChangedAction = ApplicationBase.packageName + ".family.changed.action";
    public static final String forbiddenStateAction = ApplicationBase.packageName + ".forbidden.state.action";
    public static final String giftComboProgress = ApplicationBase.packageName + ".gift.combo.progress.action";
    /**
     * This is distinct from giftLiveSendAction and its alias ACTION_GIFT_LIVE_SEND, and from
     * ACTION_GIFT_SENT.
     */
    public static final String giftSend = ApplicationBase.packageName + ".gift.send.action";
    public static final String liveChatMessage = ApplicationBase.packageName + ".live.chat.message.action";
    /**
     * This has the same text as ACTION_LIVE_GIFT_MULTI_SEND. liveGiftMultiSendClose on the next
     * line adds '.close' and is a different action.
     */
    public static final String liveGiftMultiSend = ApplicationBase.packageName + ".live.gift.multi.send.action";
    public static final String liveGiftMultiSendClose = ApplicationBase.packageName + ".live.gift.multi.send.close.action";
    public static final String liveMirrorChange = ApplicationBase.packageName + ".live.mirror.change.action";
    public static final String liveRewardAction = ApplicationBase.packageName + ".live.reward.action";
    public static final String liveScreenShot = ApplicationBase.packageName + ".live.screen.shot.action";
    /**
     * This is distinct from liveAnchorStop, which lives under the '.live.action.live.' prefix.
     */
    public static final String liveStopAction = ApplicationBase.packageName + ".live.stop.action";
    public static final String liveTipMessage = ApplicationBase.packageName + ".live.tip.message.action";
    public static final String newBlogAction = ApplicationBase.packageName + ".new.blog.action";
    public static final String noticeAction = ApplicationBase.packageName + ".notice.action";
    public static final String officialPkAction = ApplicationBase.packageName + ".official.pk.action";
    /**
     * This is distinct from startLiveAction and liveStartAction, so a filter must name the exact
     * one its sender uses.
     */
    public static final String openLiveAction = ApplicationBase.packageName + ".open.live.action";
    public static final String packetsMsgAction = ApplicationBase.packageName + ".packets.msg.action";
    public static final String setRoleAction = ApplicationBase.packageName + ".set.role.action";
    /**
     * This is distinct from familyTickOutAction near the top, whose suffix is
     * '.intent.action.ACTION_FAMILY_TICKOUT'.
     */
    public static final String tickoutFamilyAction = ApplicationBase.packageName + ".tickout.family.action";
    public static final String updateAtMeBadgeAction = ApplicationBase.packageName + ".update.at.me.badge.action";
    /**
     * This is the same object as viewerClickDarkMedal, so a receiver registered under either name
     * gets broadcasts from senders using both.
     */
    public static final String viewMedalAction = viewerClickDarkMedal; // obdario://viewmedal: the room's dark medal tapped
    public static final String visitantAction = ApplicationBase.packageName + ".visitant.action";
    /** IICallService's event action: the voice signature upload is its event_tag 10003. */
    public static final String voiceUploadAction = ACTION_EVENT;
}
