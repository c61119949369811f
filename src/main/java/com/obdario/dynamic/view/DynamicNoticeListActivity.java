/*
 * Shows a paged list of blog notices and lets the user reply to one through an input bar, an emoji
 * panel and the soft keyboard. The list is loaded through a presenter: refresh and load-more pass
 * the current offset, last load time and hasMore flag, and onNoticesLoaded stores the values it
 * returns. Tapping or long-pressing a row, its avatar or its picture either opens a profile or
 * blog detail, or arms the reply fields (reviewTo, nickName, blogId) that the send button posts as
 * a comment. The showingPanel flag coordinates the emoji panel checkbox with keyboard show and
 * hide callbacks. An EventBus message shows a header that triggers a refresh. An empty list offers
 * a gallery picker whose result is routed to the publish screen.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.android.app.util.CollectionUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.common.internal.AppPrefs;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.blogposter.contract.BlogPresenter;
import com.obdario.blogposter.contract.BlogPresenterImpl;
import com.obdario.blogposter.contract.NoticeView;
import com.obdario.notice.DynamicNoticeManager;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.span.FaceSpanFactory;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.dynamic.adapter.NoticeListAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.ScreenUtil;
import com.ms.rensavio.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

/**
 * Registered for EventBus delivery through the annotation; onMessageEvent handles only one tag
 * here and forwards every event to the base class first.
 */
@BindEventMsg
public class DynamicNoticeListActivity extends BaseDynamicActivity implements NoticeView, KeyboardChangeListener.OnKeyboardChangeListener, ExpressPanelFragment.OnExpressSelectedListener, EmojiFragment.EmojiListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private NoticeListAdapter adapter;
    private View emptyView;
    private CommonTitleView titleBar;
    private BlogPresenter presenter;
    /**
     * Backing list shared with the adapter and the presenter; it is cleared on refresh and
     * appended on each load, then the adapter is told to redraw.
     */
    private List<BlogNoticeEntity> list = new ArrayList<>();
    /**
     * Page size sent to the presenter, and also the amount pageIndex moves forward after each
     * non-empty page.
     */
    private int pageSide = 20;
    /**
     * Offset of the next page. onNoticesLoaded overwrites it with the presenter's value and then
     * adds pageSide when rows arrived.
     */
    private int pageIndex = 0;
    private LoadingDataView loadingDataView;
    /**
     * Paging cursor returned by the presenter and sent back unchanged on load-more; it is reset to
     * 0 on refresh.
     */
    private long lastLoadTime;
    private boolean hasMore = true;
    private View headerView;
    private TextView textView;
    LinearLayout inputLayout;
    EditText inputEditText;
    /**
     * User id that the next comment replies to, sent as replyto_userid; it is set together with
     * nickName and blogId when a row is chosen for reply.
     */
    private String reviewTo;
    private String nickName;
    private String blogId;
    private TextView textSend;
    /**
     * Zero while the input is within 140 characters, otherwise 140 minus the length, so it is
     * negative. Send only proceeds when it is at least 0.
     */
    private int extraCharCount = 0;
    /**
     * Guards against double submission. It is set before the request is posted and cleared here
     * only on the rejected-input branches.
     */
    boolean sending = false;
    private String content = "";
    CustomToast progressDialog = null;
    private KeyboardChangeListener keyboardChangeListener;

    private RecyclerView.OnScrollListener onScrollListener;
    private CheckBox expressCheckBox;
    private FrameLayout toolPanel;
    private Fragment currentFragment;
    /**
     * True when the next hide of the emoji panel or keyboard was caused by code rather than the
     * user. The checkbox listener then skips reopening the keyboard, and the keyboard listener
     * then collapses the input bar.
     */
    private boolean showingPanel;
    /**
     * Adapter callback. Type 1 prepares a reply to the notice, the same as a row tap; type 2 opens
     * the profile of the notice's replyto_userid when it is set.
     */
    private EventCallback itemCallback = new EventCallback() {
        @Override
        public void onEvent(int type, Object param) {
            if (type == 1) {
                BlogNoticeEntity noticeListInfo = (BlogNoticeEntity) param;
                inputEditText.setText("");
                reviewTo = noticeListInfo.userid;
                nickName = noticeListInfo.nickname;
                // This local shadows the reviewTo field, so the hint becomes "nick:" while the
                // field keeps the user id.
                String reviewTo = nickName + ":";
                inputEditText.setHint(reviewTo);
                AppPrefs.showKeyboard(DynamicNoticeListActivity.this, inputEditText);
                blogId = noticeListInfo.getBlog_id();
                if (inputLayout.getVisibility() == View.GONE) {
                    inputLayout.setVisibility(View.VISIBLE);
                }
            } else if (type == 2) {//评论后的头像信息
                // The assignment compiles because BlogNoticeEntity is a subtype of CommentsInfo,
                // so only the inherited reply fields are used here.
                CommentsInfo commentsInfo = (BlogNoticeEntity) param;
                if (commentsInfo!=null&&StringUtils.isNotNullString(commentsInfo.replyto_userid)){
                    Intent intent = new Intent(DynamicNoticeListActivity.this, UserInfoDetailActivity.class);
                    intent.putExtra("comefrom", "blog");
                    intent.putExtra("userid", commentsInfo.replyto_userid);
                    DynamicNoticeListActivity.this.startActivity(intent);
                }

            }
        }

        @Override
        public void onEventDetail(int type, Object param, Object param1, Object param2) {

        }
    };

    /**
     * Handles the gallery result started from the empty view's button, under
     * PictureConfig.CHOOSE_REQUEST, and only when the result is RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {// 结果码等于-1的情况下
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> lMedia = PictureSelector.obtainMultipleResult(data);
                    // A video is decided by the first selected item alone; in that case only that
                    // item's path is passed on, and any other selections are ignored.
                    if (lMedia != null && lMedia.size() > 0) {
                        // 图片选择结果回调
                        if (PictureMimeType.ofVideo() == lMedia.get(0).getMimeType()) {
                            // 处理视频
                            Intent intent = new Intent(this, Dynamic_PublicActivity.class);
                            intent.putExtra("videPath", lMedia.get(0).getPath());
                            this.startActivity(intent);
                        } else {
                            // For images, each pick is copied as a scaled bitmap into the record
                            // directory under its own file name, and the list is handed to the
                            // publish screen as a UserPhotos extra.
                            UserPhotos userPhotos = new UserPhotos();
                            ArrayList<UserAlbumInfo> listProvider = new ArrayList<>();
                            for (int i = 0; i < lMedia.size(); i++) {
                                LocalMedia nUserAlbumInfo = lMedia.get(i);
                                boolean bRet = false;
                                String imgName = MediaManager.getFileName(nUserAlbumInfo.getPath());
                                CharSequence destFileName = StorageUtils2.recordDir
                                        + "/" + imgName;
                                // An existing file with the same name is reused as is, so picking
                                // the same image twice does not scale it again.
                                if (!AppPrefs.fileExists(destFileName.toString()))
                                {
                                    bRet = MediaManager.saveScaledBitmap(nUserAlbumInfo.getPath(), destFileName.toString(), new ImageSize2(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 50);
                                }else {
                                    bRet = true;
                                }
                                // 保存照片
                                if (bRet && !StringUtils.isNullString(destFileName.toString())) {
                                    // Only images that were saved, or already existed, are added;
                                    // failed ones are dropped silently, so the list passed on may
                                    // be shorter than the selection.
                                    UserAlbumInfo photo = new DragUserAlbumInfo();
                                    photo.m_saveName = destFileName.toString();
                                    listProvider.add(photo);
                                }

                            }
                            userPhotos.setAlbumInfos(listProvider);
                            Intent intent = new Intent(this, Dynamic_PublicActivity.class);
                            intent.putExtra("userPhotos", userPhotos);
                            startActivity(intent);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Wires up the views, the keyboard listener, the emoji panel, the adapter and the refresh
     * callbacks, then starts the first latest-notice check and the first page load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_dynamic_notice_list);
        // the presenter registers itself through setPresenter()
        new BlogPresenterImpl(this);
        // Keyboard show and hide events arrive in onKeyboardChanged, which works with the emoji
        // checkbox through showingPanel.
        keyboardChangeListener = new KeyboardChangeListener(this);
        keyboardChangeListener.setKeyboardChangeListener(this);
        titleBar = (CommonTitleView) findViewById(R.id.titleBar);
        inputLayout = (LinearLayout) findViewById(R.id.layout_input);
        inputEditText = (EditText) findViewById(R.id.et_input_text);
        expressCheckBox = findViewById(R.id.expressCheckBox);
        toolPanel = findViewById(R.id.toolPanel);
        loadingDataView = (LoadingDataView) findViewById(R.id.loadingDataView);
        // The loading overlay stays up until the first onNoticesLoaded call hides it.
        loadingDataView.showLoading();
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        titleBar.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicNoticeListActivity.this.finish();
            }
        });
        textSend = (TextView) findViewById(R.id.textSend);
        textSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 145 characters typed, extraCharCount is -5, so the limit dialog is shown
                // instead of sending.
                if (extraCharCount >= 0) {
                    checkData();

                } else {
                    showWordLimitDialog();
                }
            }

            // Validates the reply text and posts it. Input that is exactly "nick:" or "@nick" is
            // rejected with a toast. Otherwise a leading mention is stripped, e.g. nickName "Ann"
            // and text "@Ann:hi" give content "hi".
            private void checkData() {
                String time = inputEditText.getText().toString();
                // The input text is read into time. Nothing happens when it is empty or a send is
                // already in flight, but the panel-closing step at the end still runs.
                if (StringUtils.isNotNullString(time) && !sending) {
                    sending = true;
                    String reviewToNick = null;
                    if (StringUtils.isNotNullString(nickName)) {
                        reviewToNick = nickName + ":";
                    }
                    String reviewToNickName = null;
                    if (StringUtils.isNotNullString(nickName)) {
                        reviewToNickName = "@" + nickName;
                    }
                    if ((StringUtils.isNullString(reviewToNick) || !reviewToNick.equals(time)) &&
                            (StringUtils.isNullString(reviewToNickName) || !reviewToNickName.equals(time))) {
                        // "@nick:" is checked before "@nick", so the colon is removed together
                        // with the mention instead of being left at the start of the content.
                        if (StringUtils.isNotNullString(nickName) && time.contains("@" + nickName + ":")) {
                            content = time.replace("@" + nickName + ":", "");
                        } else if (StringUtils.isNotNullString(nickName) && time.contains("@" + nickName)) {
                            content = time.replace("@" + nickName, "");
                        } else {
                            content = time;
                        }
                        if (!StringUtils.isNullString(content)) {
                            // The comment is posted with xUtils to comment_publish.php on the
                            // blognew subdomain of the API domain. The request carries headers
                            // from HttpNet plus blog_id, content and replyto_userid from the last
                            // chosen row. NoticeSendCallback receives the response.
                            String path = "https://blognew." + ApiClient.getDomain() + "/comment_publish.php";
                            RequestParams requestParams = new RequestParams(path);
                            HttpNet.applyRequestHeaders(requestParams);
                            requestParams.addBodyParameter("blog_id", blogId);
                            requestParams.addBodyParameter("content", content);
                            requestParams.addBodyParameter("replyto_userid", reviewTo);
                            org.xutils.x.http().post(requestParams, new NoticeSendCallback(DynamicNoticeListActivity.this));
                        } else {
                            CustomToast.showToast(DynamicNoticeListActivity.this, "", 1);
                            sending = false;
                        }
                    } else {
                        CustomToast.showToast(DynamicNoticeListActivity.this, "", 1);
                        sending = false;
                    }
                }
                // showingPanel is set before the checkbox is unchecked, so the listener closes the
                // emoji panel without popping the keyboard back up.
                if (toolPanel.getVisibility() == View.VISIBLE) {
                    showingPanel = true;
                    expressCheckBox.setChecked(false);
                }
            }
        });
        expressCheckBox.setChecked(false);
        expressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Opening the panel clears showingPanel before the keyboard is hidden. The
                // resulting keyboard-hidden callback then leaves the input bar visible.
                if (isChecked) {
                    showingPanel = false;
                    toolPanel.setVisibility(View.VISIBLE);
                    Class<?> clazz = EmojiFragment.class;
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // The panel reuses one EmojiFragment found by its class-name tag. It is added
                    // on first use and re-attached later, and whatever was shown before is
                    // detached.
                    if (currentFragment != null) {
                        fragmentTransaction.detach(currentFragment);
                    }
                    String tag = clazz.getName();
                    Fragment fragment = fragmentManager.findFragmentByTag(tag);
                    if (fragment == null) {
                        fragment = Fragment.instantiate(DynamicNoticeListActivity.this, clazz.getName());
                        fragmentTransaction.add(R.id.toolPanel, fragment, tag);
                    } else {
                        fragmentTransaction.attach(fragment);
                    }

                    // The clazz check is always true here; the argument turns off the express tab
                    // of the emoji panel.
                    if (EmojiFragment.class == clazz) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("KEY_OPEN_EXPRESS", false);  // 不显示表情页签
                        fragment.setArguments(bundle);
                    }
                    // Executing pending transactions at once makes the fragment live in toolPanel
                    // before currentFragment is updated and the keyboard is hidden.
                    fragmentTransaction.commitAllowingStateLoss();
                    fragmentManager.executePendingTransactions();
                    currentFragment = fragment;
                    AppPrefs.hideKeyboard(DynamicNoticeListActivity.this, inputEditText);
                } else {
                    // Unchecking by the user reopens the keyboard. Unchecking triggered by code
                    // (showingPanel true) only resets the flag.
                    toolPanel.setVisibility(View.GONE);
                    if (!showingPanel) {
                        AppPrefs.showKeyboard(DynamicNoticeListActivity.this, inputEditText);
                    } else {
                        showingPanel = false;
                    }
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter shares the list field, so changes to it appear after notifyDataSetChanged;
        // itemCallback receives the row events described above.
        adapter = new NoticeListAdapter(this, R.layout.ms_dynamic_item_notice, list, itemCallback);
        headerView = View.inflate(this, R.layout.dynamic_header_notice, null);
        textView = (TextView) headerView.findViewById(R.id.textView);
        // The header starts hidden and is shown only by the new-notice event in onMessageEvent.
        headerView.setVisibility(View.GONE);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        // Tapping the header hides it and starts a pull-to-refresh, which calls onRefresh below.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerView.setVisibility(View.GONE);
                refreshLayout.autoRefresh();
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                return false;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Notices of type 1 open blog detail through the presenter. Any other type
                // prepares a reply to that row's user on that row's blog and shows the input bar.
                BlogNoticeEntity bNoticeListInfo = (BlogNoticeEntity) adapter.getData().get(position);
                if (1 == bNoticeListInfo.getType()) {
                    ((BlogPresenterImpl) presenter).loadBlogDetail(bNoticeListInfo.blog_id);
                } else {
                    // Clearing the text first drops any half-typed reply meant for a different
                    // notice before the hint and target change.
                    inputEditText.setText("");
                    reviewTo = bNoticeListInfo.userid;
                    nickName = bNoticeListInfo.nickname;
                    String reviewTo = nickName + ":";
                    inputEditText.setHint(reviewTo);
                    AppPrefs.showKeyboard(DynamicNoticeListActivity.this, inputEditText);
                    blogId = bNoticeListInfo.getBlog_id();
                    if (inputLayout.getVisibility() == View.GONE) {
                        inputLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The avatar (image_left) opens the poster's profile, and the picture
                // (image_right) loads the blog detail, the same as a type-1 row tap.
                CommentsInfo commentsInfo = (BlogNoticeEntity) adapter.getData().get(position);
                if (view.getId() == R.id.image_left) {//用户头像
                    Intent intent = new Intent(DynamicNoticeListActivity.this, UserInfoDetailActivity.class);
                    intent.putExtra("userid", commentsInfo.getUserid());
                    startActivity(intent);
                } else if (view.getId() == R.id.image_right) {//动态图片
                    ((BlogPresenterImpl) presenter).loadBlogDetail(commentsInfo.blog_id);
                }
            }
        });

        // Load-more sends the stored offset, cursor and hasMore together with the list. Refresh
        // first resets the offset and cursor to 0 and passes hasMore as false.
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout kernel) {
                ((BlogPresenterImpl) presenter).loadNotices(false, pageIndex, pageSide, hasMore, lastLoadTime, list);
            }

            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout kernel) {
                pageIndex = 0;
                lastLoadTime = 0;
                hasMore = false;
                ((BlogPresenterImpl) presenter).loadNotices(true, pageIndex, pageSide, hasMore, lastLoadTime, list);
            }
        });
        ((BlogPresenterImpl) presenter).getLatestNotice();
        ((BlogPresenterImpl) presenter).loadNotices(false, pageIndex, pageSide, hasMore, lastLoadTime, null);
        // Watches the input to decide whether the send button is shown and to update
        // extraCharCount for the 140-character limit.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CollectionUtils.setTextSize(inputEditText, 0.0F);
                String content = s.toString().trim();
                if (CollectionUtils.isBlank(content)) {
                    textSend.setVisibility(View.GONE);
                } else {
                    // The limit uses the untrimmed length, while the blank check uses the trimmed
                    // text, so surrounding spaces count toward the 140.
                    int length = s.length();
                    if (length > 140) {
                        extraCharCount = 140 - length;
                    } else {
                        extraCharCount = 0;
                    }
                    textSend.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The listener is kept in a field so onDestroy can remove the same instance.
        if (onScrollListener == null) {
            onScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    Logger.debugWithTag(TAG, "onScrolled");
                }
            };
        }
        recyclerView.addOnScrollListener(onScrollListener);
        // A drag over the list clears the reply text, hides the keyboard and collapses the input
        // bar. Returning false lets the RecyclerView still handle the touch and scroll.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.debugWithTag(TAG, "onTouch");
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Logger.debugWithTag(TAG, "ACTION_MOVE");
                        inputEditText.setText("");
                        AppPrefs.hideKeyboard(DynamicNoticeListActivity.this, inputEditText);
                        inputLayout.setVisibility(View.GONE);
                        break;
                    default:
                        break;

                }
                return false;
            }
        });
    }

    /**
     * Removes the scroll listener registered in onCreate and stops the presenter.
     */
    @Override
    protected void onDestroy() {
        AppPrefs.showKeyboard(this, inputEditText);
        super.onDestroy();
        recyclerView.removeOnScrollListener(onScrollListener);
        presenter.stop();
    }

    /**
     * Runs on the main thread because it changes header visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        final String tag = event.getTag();
        switch (tag) {
            case "EVENT_CODE_0015":
                // consumeNewCount is read once per event; a positive count shows the refresh
                // header, and zero or less hides it.
                int noticeCount = DynamicNoticeManager.getInstance().consumeNewCount();
                if (noticeCount <= 0) {
                    headerView.setVisibility(View.GONE);
                } else {
                    headerView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shown when send is pressed while extraCharCount is negative. The OK listener takes no
     * further action, so the user edits the text and sends again.
     */
    protected void showWordLimitDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage("你输入的文字超过了规定的字数,请重新编辑");
        confirmDialog.setCancelable(true);
        confirmDialog.setPositiveButton(getString(R.string.dialog_ok), null, null);
        confirmDialog.setOnPickListener(CustomzieHelp.DialogType.ok, new ConfirmDialog.DialogPickListener() {
            @Override
            public void onPick(CustomzieHelp.DialogPick which, ConfirmDialog dialog, Object tag, Object param) {
                if (CustomzieHelp.DialogPick.ok.equals(which)) {

                }
            }
        });
        confirmDialog.show();
    }

    /**
     * Network results reported by the presenter are handed to the base activity's error handling.
     */
    @Override
    public void setNetCallback(NetResult netResult) {
        handleErrorAction(netResult);
    }

    /**
     * The presenter is stored here, and every cast call in onCreate and the listeners relies on it
     * being set before they run.
     */
    @Override
    public void setPresenter(BlogPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Receives a loaded page together with the paging state to keep. On refresh, old rows, the
     * new-notice header and the manager's new counts are cleared before the rows are appended.
     */
    @Override
    public void onNoticesLoaded(List<BlogNoticeEntity> response, boolean hasMore, int pageIndex, long lastLoadTime, boolean isRefresh) {
        refreshLayout.setVisibility(View.VISIBLE);
        loadingDataView.hideLoading();
        // The presenter's pageIndex, cursor and hasMore replace the local ones, so the next
        // load-more continues from what the presenter returned.
        this.pageIndex = pageIndex;
        this.lastLoadTime = lastLoadTime;
        this.hasMore = hasMore;
        if (isRefresh) {
            list.clear();
            headerView.setVisibility(View.GONE);
            DynamicNoticeManager.getInstance().resetNewCounts();
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A non-empty page moves the offset by pageSide, e.g. from 0 to 20 with the default page
        // size, and keeps load-more on. An empty page turns load-more off until the next refresh.
        if (CollectionUtils.isNotEmpty(response)) {
            list.addAll(response);
            this.pageIndex += pageSide;
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }

        // The empty view is inflated and attached to the adapter only once, on the first result,
        // and the adapter shows it whenever the list is empty.
        if (emptyView == null) {
            emptyView = View.inflate(this, R.layout.item_empty_dynamic_notice, null);
            emptyChatText = emptyView.findViewById(R.id.tv_chat);
            adapter.setEmptyView(emptyView);
            emptyChatText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a multi-select image gallery for 1 to 9 pictures without the camera.
                    // The pick returns to onActivityResult under PictureConfig.CHOOSE_REQUEST.
                    PictureSelector.create(DynamicNoticeListActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_white_style)
                            .maxSelectNum( 9)
                            .minSelectNum( 1)
                            .imageSpanCount( 4)
                            .selectionMode(PictureConfig.MULTIPLE)
                            .previewImage( true)
                            .previewVideo(true)
                            .isCamera( false)
                            .isZoomAnim( true)
                            .enableCrop(false)
                            .compress(true)
                            .synOrAsy(true)
                            .glideOverride(160, 160)
                            .selectionMedia(null)
                            .minimumCompressSize( 100)
                            .fromActivity(DynamicListActivity.class.getName())
                            .forMultiResult(PictureConfig.CHOOSE_REQUEST);
                }
            });
        }
        // Both the refresh and the load-more indicators are finished above regardless of which one
        // started the call, then the whole list is redrawn.
        adapter.notifyDataSetChanged();
    }

    private TextView emptyChatText;

    @Override
    public void onBlogDetail(BlogEntity blogEntity) {
        Intent intent = new Intent(this, Dynamic_Details_Activity.class);
        intent.putExtra("entity", blogEntity);
        intent.putExtra("boolean", false);
        startActivity(intent);
    }


    /**
     * 弹出自定义的loading窗口
     *
     * @param custom 是否自定义dialog样式
     */
    public CustomToast getProgressDialog(Boolean custom) {
        // One CustomToast is cached. It is replaced only when the requested custom flag differs
        // from the cached one, and the old one is cancelled first.
        if (progressDialog == null) {
            progressDialog = new CustomToast(this, custom);
        } else if (progressDialog.isCustom() != custom) {
            progressDialog.cancel();
            progressDialog = new CustomToast(this, custom);
        }
        return progressDialog;
    }

    /**
     * A keyboard that shows reopens the input bar and unchecks the emoji box with showingPanel
     * set, so the panel closes without bouncing the keyboard. A keyboard hidden while showingPanel
     * is set collapses the bar and clears the text.
     */
    @Override
    public void onKeyboardChanged(boolean isShow, int keyboardHeight) {
        if (isShow) {
            inputLayout.setVisibility(View.VISIBLE);
            showingPanel = true;
            //取消表情面板勾选
            expressCheckBox.setChecked(false);
        } else {
            if (showingPanel) {
                inputLayout.setVisibility(View.GONE);
                inputEditText.setText("");
            }
        }
    }

    @Override
    public void onExpressSelected(int type, ExpressionImageInfo item) {
        if (item == null) {
            return;
        }
        if (item.faceId.startsWith("")) {
            FaceUtil.deleteFaceBeforeCursor(inputEditText, true, null);
            return;
        }
        // The face id is wrapped into its text form. For type 1 ids listed in
        // internal_emoji_strings, an image span is inserted; otherwise the wrapped text is
        // inserted at the cursor.
        String insertFaceStr = FaceUtil.wrapFaceName(item.faceId);
        if (type == 1 && Arrays.asList(getResources().getStringArray(R.array.internal_emoji_strings)).contains(item.faceId)) {
            SpannableString tempString = FaceSpanFactory.createSpan(this, FaceUtil.getResId(item.faceId, FaceUtil.FaceType.WXFace), insertFaceStr);
            inputEditText.getText().insert(inputEditText.getSelectionStart(), tempString);
        } else {
            inputEditText.getText().insert(inputEditText.getSelectionStart(), insertFaceStr);
        }
    }

    /**
     * The delete key removes one item behind the cursor. Any other key inserts its unicode text at
     * the cursor, and a null value inserts nothing.
     */
    @Override
    public void onEmojiSelected(boolean deleteKey, String unicode) {
        if (deleteKey) {
            CollectionUtils.deleteBackward(inputEditText);
            return;
        }
        inputEditText.getText().insert(inputEditText.getSelectionStart(), StringUtils.emptyIfNull(unicode));
    }
}
