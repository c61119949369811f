/*
 * Shows the intimacy page between the signed-in user and the user whose id comes in the intent: a
 * progress view, two avatars, a crystal flower, a ring or heart animation, a list of detail items,
 * and looping background music with a spinning music icon. onCreate reads the extras, builds the
 * views and asks the presenter for details. The presenter answers through onDetailsLoaded or
 * onDetailsRefreshed, which store the bean in intimacyDetails and redraw the page through
 * updateView. Music state is spread over musicEnabled, isPageResumed, suspendedByOther and
 * musicStarted, which the lifecycle methods, event handler and prepared callbacks all read and
 * write. onDestroy releases the player, the animations and the GIF helper.
 */
package com.obdario.chat.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.obdario.R;
import com.obdario.chat.adapter.binder.IntimacyItemBinder;
import com.obdario.chat.presenter.IntimacyContract;
import com.obdario.chat.presenter.IntimacyPresenter;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.chat.view.ScrollProgressView;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FilePaths;
import com.obdario.common.util.NumberUtil;
import com.obdario.common.util.SvgaLoader;
import com.obdario.common.util.download.DownloadCallback;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.database.dao.UserInfoDao;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.opensource.svgaplayer.SVGAImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventMsg
public class IntimacyChatActivity extends BaseObdaRioActivity implements IntimacyContract.View2, View.OnClickListener, MediaPlayer.OnErrorListener{

    /**
     * Id of the other user, read from the userid extra; it is used for the local user lookup and
     * for both presenter requests.
     */
    private String userId;
    private SVGAImageView ringSvga;
    private SVGAImageView flowerSvga;
    private ImageView flowerSvgaIv;
    private FrameLayout flowerContainer;
    private TextView matchDayTv;
    private TextView intimacyTv;
    private TextView moreIntimacyTv;
    private CircleBorderImageView leftHeader;
    private CircleBorderImageView rightHeader;
    private MediaPlayer player;
    private ValueAnimator rotateAnimator;
    private LinearLayout leftLl;
    private ImageView ivLeft;
    private TextView titleTv;
    private RecyclerView recycleMiddle;
    private ImageView frameAnimationIv;
    private ImageView heartIv;
    private AnimationDrawable frameAnimation;
    /**
     * Filled only through setPresenter and detached in onDestroy.
     */
    private IntimacyContract.Presenter presenter;
    /**
     * Latest response whose data was non-null; it stays null until the first load arrives, which
     * is why every reader checks it and its data for null.
     */
    private IntimacyDetailsBean intimacyDetails;
    private MultiTypeAdapter adapter = new MultiTypeAdapter();

    /**
     * Backing list handed to the adapter once in initRecycler; updateView changes it in place and
     * then notifies the adapter, so it must not be replaced by a new list.
     */
    private List<Object> items = new ArrayList<>();
    private ImageView ringIv;
    private ScrollProgressView scrollProgressView;
    private ImageView matchDayIv;
    private TextView matchDayTimeTv;
    private FaceGifHelper faceGifHelper;

    private ImageView ivRight;
    private RelativeLayout layoutRight;
    private TextView flowerNameTv;
    private ImageView flowerGlassIv;
    private String title = "";
    private String comeFrom = "";

    /**
     * Read from the locally stored user record in onCreate and passed to the progress view on
     * every update; it stays 0 when no local record exists.
     */
    private int  wingsLevel = 0;
    /**
     * Set when a player finishes preparing, or by onResume once a player exists with music on;
     * onResume and the resume events call start only after it is set.
     */
    private boolean musicStarted = false;
    private String myUserId;
    /**
     * Path the current player was built for; preparePlayer compares against it, so a refresh with
     * the same track keeps the existing player instead of rebuilding it.
     */
    private String musicUrl = "";
    private boolean musicEnabled = true;//标记当前音乐播放
    public boolean suspendedByOther = false;//音频被其他页面暂停
    /**
     * Foreground flag kept by onResume and onPause, so a prepare callback that completes late does
     * not start music on a hidden screen.
     */
    private boolean isPageResumed = false;

    /**
     * Downloads the track to MUSIC_CACHE_PATH plus the track name so a later preparePlayer run can
     * play the local file; the callbacks only forward to the base class, and any exception is
     * printed and swallowed.
     */
    private void downloadMusic(){
        try {
            if (intimacyDetails != null && intimacyDetails.getData()!= null && intimacyDetails.getData().getMusic() != null) {
                FileDownloader mAudioFileController = new FileDownloader(intimacyDetails.getData().getMusic().getPath(), new DownloadCallback() {
                    @Override
                    public void onStart(String fileUrl) throws IOException {
                        super.onStart(fileUrl);
                    }

                    @Override
                    public void onProgress(int progress) {
                        super.onProgress(progress);
                    }

                    @Override
                    public void onStop(int finishedLength) {
                        super.onStop(finishedLength);
                    }

                    @Override
                    public void onError(String url,int letErrType) {
                        super.onError(url,letErrType);
                    }
                },true);
                // This path must match the File built in preparePlayer and onError, which look up
                // the cache by the same directory plus name.
                mAudioFileController.setPath(FilePaths.MUSIC_CACHE_PATH + intimacyDetails.getData().getMusic().getName());
                mAudioFileController.start();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Expects the view's background to be an AnimationDrawable; the reference is kept so
     * updateView can stop it and releaseFrameAnimation can free it.
     */
    private void startFrameAnimation(){
        frameAnimation = (AnimationDrawable) frameAnimationIv.getBackground();
        frameAnimation.start();

    }

    /**
     * Builds a looping player for the track in intimacyDetails. It returns early when there is no
     * music, the path is empty, or the path equals the current one; otherwise it releases any old
     * player, prefers the cached file and falls back to the remote path. Playback begins in the
     * prepared callback, not here.
     */
    private void preparePlayer(){
        try {
            if (intimacyDetails == null || intimacyDetails.getData() == null || intimacyDetails.getData().getMusic() == null) {
                return;
            }

            if(StringUtil.isEmpty(intimacyDetails.getData().getMusic().getPath())){
                return;
            }
            // Example: a refresh returning the same path leaves the running player untouched,
            // while a new path continues below and replaces it.
            if (musicUrl.equals(intimacyDetails.getData().getMusic().getPath())) {
                return;
            }
            musicUrl = intimacyDetails.getData().getMusic().getPath();
            // The old instance is stopped and released before the field is reassigned, so its
            // native resources are not held by an unreachable player.
            if(player != null){
                player.stop();
                player.reset();
                player.release();
            }
            player = new MediaPlayer();
            // Routes playback errors to onError(MediaPlayer, int, int), which rebuilds the player
            // from the remote path.
            player.setOnErrorListener(this);
            File file = new File(FilePaths.MUSIC_CACHE_PATH + intimacyDetails.getData().getMusic().getName());
            // No cached copy: stream from the URL and start a download so a later visit finds the
            // file.
            if (!file.exists()) {
                try {
                    player.setDataSource(this, Uri.parse(intimacyDetails.getData().getMusic().getPath()));
                }catch (Exception w){
                    w.printStackTrace();
                }
                player.setLooping(true);
                player.prepareAsync();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        // Start only when the activity is in the foreground, the music is on and no
                        // other screen holds the audio, because preparation can complete after the
                        // user has left. Otherwise onResume or the music toggle starts it later.
                        musicStarted = true;
                        if (!isFinishing() && isPageResumed && musicEnabled && !suspendedByOther) {
                            player.start();
                        }
                    }
                });
                downloadMusic();
            } else {
                // A cached copy exists; if it cannot be set as the source, the file is deleted and
                // the remote path is used instead, along with a fresh download.
                try {
                    player.setDataSource(this, Uri.fromFile(file));
                }catch (Exception w){
                    w.printStackTrace();
                    try {
                        if (file.exists()){
                            file.delete();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        player.setDataSource(this, Uri.parse(intimacyDetails.getData().getMusic().getPath()));
                        downloadMusic();
                    }catch (Exception rw){
                        rw.printStackTrace();
                    }
                }
                // Looping is set before preparation so the track repeats for as long as the page
                // plays it.
                player.setLooping(true);
                player.prepareAsync();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        musicStarted = true;
                        if (!isFinishing() && isPageResumed && musicEnabled && !suspendedByOther) {
                            player.start();
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the crystal flower. With an SVGA animation, the layered container stays invisible
     * and a static frame image covers the gap until the animation loads; without one, the layered
     * images are shown. Clearing the container first keeps repeated refreshes from stacking
     * petals. The name falls back to a fixed default when the title is empty.
     */
    private void bindCrystalPedal(){
        flowerContainer.removeAllViews();
        if(intimacyDetails == null || intimacyDetails.getData() == null || intimacyDetails.getData().getCrystal_pedal() == null){
            return;
        }
        flowerNameTv.setText("七彩水晶花");
        IntimacyDetailsBean.DataBean.CrystalPedalBean crystalPedalBean = intimacyDetails.getData().getCrystal_pedal();
        if(StringUtil.isNotEmpty(crystalPedalBean.getSvga_img())){
            flowerContainer.setVisibility(View.INVISIBLE);
            flowerSvga.setVisibility(View.VISIBLE);
            flowerSvgaIv.setVisibility(View.VISIBLE);
            // The frame image is a placeholder: onSuccess hides it once the animation is ready,
            // while onError leaves it visible.
            ImageLoader.getInstance().load((Context)this,(Object)crystalPedalBean.getSvga_img_frame(),flowerSvgaIv,-1);
            SvgaLoader.getInstance().load(this, crystalPedalBean.getSvga_img(), flowerSvga, new SvgaLoader.LoadCallback() {
                @Override
                public void onSuccess() {
                    flowerContainer.setVisibility(View.INVISIBLE);
                    flowerSvgaIv.setVisibility(View.GONE);
                }

                @Override
                public void onError() {

                }
            });
        }else{
            flowerContainer.setVisibility(View.VISIBLE);
            flowerSvga.setVisibility(View.GONE);
            flowerSvgaIv.setVisibility(View.GONE);
        }

        // The layers are built even in the SVGA case: the background goes first and each petal on
        // top, because later children draw above earlier ones in a FrameLayout.
        ImageView flowerBgImage = new ImageView(this);
        ImageLoader.getInstance().load((Context)this,(Object)crystalPedalBean.getBg_img(),flowerBgImage,-1);
        flowerContainer.addView(flowerBgImage);
        if(crystalPedalBean.getPedal_list() != null){
            for (int i = 0; i < crystalPedalBean.getPedal_list().size(); i++) {
                ImageView petalImage = new ImageView(this);
                // Each petal turns a further 60 degrees: petal 0 at 0, petal 1 at 60, up to petal
                // 5 at 300, so six petals close the circle.
                petalImage.setRotation(i * 60);
                ImageLoader.getInstance().load((Context)this,(Object)crystalPedalBean.getPedal_list().get(i),petalImage,-1);
                flowerContainer.addView(petalImage);
            }
        }
        if(StringUtil.isNotEmpty(crystalPedalBean.getTitle())){
            flowerNameTv.setText(crystalPedalBean.getTitle());
        }else{
            flowerNameTv.setText("七彩水晶花");
        }
    }


    /**
     * title and comeFrom are null when the extras are missing; initView shows the default title
     * for a null or empty one.
     */
    private void readIntentExtras() {
        userId = getIntent().getStringExtra("userid");
        title = getIntent().getStringExtra("KEY_TITLE_COMMON");
        comeFrom = getIntent().getStringExtra("comefrom");

    }

    /**
     * Registers one binder for the show-list beans; the GIF helper is shared with that binder and
     * released in onDestroy.
     */
    private void initRecycler() {
        faceGifHelper = new FaceGifHelper(this);
        faceGifHelper.setPlaceholderColor(R.color.invite_empty_color);
        faceGifHelper.setLoop(false);
        faceGifHelper.setAutoPlay(true);
        faceGifHelper.init();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycleMiddle.setLayoutManager(linearLayoutManager);
        adapter.setItems(items);
        adapter.register(IntimacyDetailsBean.DataBean.ShowListBean.class, new IntimacyItemBinder(faceGifHelper));
        recycleMiddle.setAdapter(adapter);
    }

    /**
     * Acts only while the animation is running: it stops it, recycles each bitmap frame and clears
     * the callbacks so the drawables stop referring back to the view.
     */
    private void releaseFrameAnimation(){
        if(frameAnimation != null && frameAnimation.isRunning()){
            frameAnimation.stop();
            for (int i = 0; i < frameAnimation.getNumberOfFrames(); i++) {
                Drawable frame = frameAnimation.getFrame(i);
                if (frame instanceof BitmapDrawable) {
                    ((BitmapDrawable) frame).getBitmap().recycle();
                }
                frame.setCallback(null);
            }
            frameAnimation.setCallback(null);
            frameAnimation = null;
        }
    }

    /**
     * Draws the whole page from intimacyDetails on both the first load and a refresh, with each
     * section overwriting what it set earlier. The player is prepared before setMusicPlaying, so a
     * new track exists by the time the toggle state is applied.
     */
    private void updateView(boolean isRefresh){
        if (intimacyDetails != null && intimacyDetails.getData() != null )  {
            if(intimacyDetails.getData().getFriendly_info() != null){
                intimacyTv.setText(intimacyDetails.getData().getFriendly_info().getTitle());
                moreIntimacyTv.setText(intimacyDetails.getData().getFriendly_info().getText());
                scrollProgressView.setProgress(intimacyDetails.getData().getFriendly_info().getVal(), intimacyDetails.getData().getFriendly_info().getText());
            }
            // The wings level and level list are set before refresh so the view redraws once with
            // all values.
            scrollProgressView.setWings(wingsLevel);
            if(intimacyDetails.getData().getFriendly_level() != null){
                scrollProgressView.setList(intimacyDetails.getData().getFriendly_level());
            }
            scrollProgressView.refresh();

            preparePlayer();
            // On the first call this creates and starts the icon rotation but skips the player,
            // which starts in its prepared callback; on later calls it starts an existing paused
            // player when music is on.
            setMusicPlaying(musicEnabled);
            bindCrystalPedal();
            // The tag holds the string handed to SchemeHandler when the avatar is tapped; an empty
            // string is stored when that user is absent.
            if(intimacyDetails.getData().getUserinfo_friend() != null){
                ImageLoader.getInstance().load((Context)this,(Object)intimacyDetails.getData().getUserinfo_friend().getAvatar(),leftHeader,-1);
                leftHeader.setBorderWidth(DensityUtil.dp2px(this,3));
                leftHeader.setBorderColor(this.getResources().getColor(R.color.white));
                leftHeader.setTag(intimacyDetails.getData().getUserinfo_friend().getTag());
            }else{
                leftHeader.setTag("");
            }

            if(intimacyDetails.getData().getUserinfo() != null){
                ImageLoader.getInstance().load((Context)this,(Object)intimacyDetails.getData().getUserinfo().getAvatar(),rightHeader,-1);
                rightHeader.setBorderWidth(DensityUtil.dp2px(this,3));
                rightHeader.setBorderColor(this.getResources().getColor(R.color.white));
                rightHeader.setTag(intimacyDetails.getData().getUserinfo().getTag());
            }else{
                rightHeader.setTag("");
            }
            ImageLoader.getInstance().load((Context)this,(Object)intimacyDetails.getData().getSmall_love_image(),matchDayIv,-1);
            if(StringUtil.isNotEmpty(intimacyDetails.getData().getAcquaintance_days())){
                matchDayTimeTv.setText(intimacyDetails.getData().getAcquaintance_days());
            }else{
                matchDayTimeTv.setText("");
            }
            // A ring with a dynamic image replaces the heart: the static ring image shows until
            // the SVGA loads, and the SVGA becomes clickable to open the ring details.
            if(intimacyDetails.getData().getRing() != null && StringUtil.isNotEmpty(intimacyDetails.getData().getRing().getImage_dynamic())){
                String image_dynamic = intimacyDetails.getData().getRing().getImage_dynamic();
                ImageLoader.getInstance().load((Context)this,(Object)intimacyDetails.getData().getRing().getRing_image(),ringIv,-1);
                SvgaLoader.getInstance().load(IntimacyChatActivity.this, image_dynamic, ringSvga, new SvgaLoader.LoadCallback() {
                    @Override
                    public void onSuccess() {
                        ringIv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                    }
                });
                ringSvga.setOnClickListener(this);
                heartIv.setVisibility(View.GONE);
                frameAnimationIv.setVisibility(View.GONE);
                // When a ring is shown, the heart frame animation is hidden and stopped. A later
                // refresh without a ring starts the same background again, so its bitmaps are
                // released only in onDestroy.
                if (frameAnimation != null) frameAnimation.stop();
            }else {
                // No ring: show the heart and its frame animation, and drop the ring click handler
                // left over from an earlier refresh.
                heartIv.setVisibility(View.VISIBLE);
                frameAnimationIv.setVisibility(View.VISIBLE);
                ringIv.setVisibility(View.GONE);
                ringSvga.setOnClickListener(null);
                startFrameAnimation();
            }

            matchDayTv.setText(intimacyDetails.getData().getKnow_days_text());
            // The list is replaced wholesale, and a null show list leaves it empty.
            items.clear();
            if(intimacyDetails.getData().getShow_list() != null){
                items.addAll(intimacyDetails.getData().getShow_list());
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies the music toggle. When on, it starts an existing player that is not playing and
     * creates or restarts the icon rotation. When off, it pauses the player, stops the rotation
     * and turns the icon back upright.
     */
    private void setMusicPlaying(boolean flag){
        if (flag){
            // Requiring rotateAnimator to exist skips the start on the very first on call; the
            // prepared callback handles that one.
            if(player != null && !player.isPlaying() &&  rotateAnimator != null){
                player.start();
            }
            // One full turn every 13 seconds, linear and repeated forever; for example, after 3.25
            // seconds the icon sits at 90 degrees.
            if(rotateAnimator == null){
                rotateAnimator = new ValueAnimator();
                rotateAnimator.setFloatValues(0, 360);
                rotateAnimator.setInterpolator(new LinearInterpolator());
                rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        ivRight.setRotation((Float)animation.getAnimatedValue());
                    }
                });
                rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                rotateAnimator.setDuration(13000);
                rotateAnimator.start();
            }else{
                // Already spinning: the method returns before setting the icon, which was set when
                // the rotation began.
                if (rotateAnimator.isRunning()) {
                    return;
                }
                rotateAnimator.start();
            }
            ivRight.setImageResource(R.drawable.intimacy_top_music_icon_n);
        }else{
            if(player != null && player.isPlaying()){
                player.pause();
            }
            // end and cancel stop the infinite animator, and the rotation is then reset to 0
            // explicitly.
            if(rotateAnimator != null){
                rotateAnimator.end();
                rotateAnimator.cancel();
            }
            ivRight.setRotation(0);
            ivRight.setImageResource(R.drawable.intimacy_top_music_icon_h);
        }
    }

    /**
     * Binds the views and click targets. A non-empty title extra is shown, otherwise a fixed
     * default title.
     */
    private void initView() {
        StatusBarUtil.setBarHeight(findViewById(com.ms.rensavio.R.id.statusBarTintView));
        flowerNameTv = findViewById(R.id.flower_name_tv);

        flowerContainer = findViewById(R.id.flower_fl);
        flowerGlassIv = findViewById(R.id.flower_glass_iv);
        matchDayTv = findViewById(R.id.match_day_tv);
        moreIntimacyTv = findViewById(R.id.more_intimacy_tv);
        frameAnimationIv = findViewById(R.id.frameAnimation_iv);
        intimacyTv = findViewById(R.id.intimacy_tv);
        heartIv = findViewById(R.id.heart_iv);

        leftHeader = findViewById(R.id.left_header);
        rightHeader = findViewById(R.id.right_header);
        ivRight = findViewById(R.id.iv_right);
        layoutRight = findViewById(R.id.layout_right);
        leftLl = findViewById(R.id.left_ll);
        ivLeft = findViewById(R.id.iv_left);
        titleTv = findViewById(R.id.tv_title);
        ringSvga = findViewById(R.id.ring_svga);
        flowerSvga = findViewById(R.id.flower_svga);
        ringIv = findViewById(R.id.ring_iv);
        flowerSvgaIv = findViewById(R.id.flower_svga_iv);
        matchDayIv = findViewById(R.id.match_day_iv);
        matchDayTimeTv = findViewById(R.id.match_day_time_tv);
        recycleMiddle = findViewById(R.id.recycle_middle);
        scrollProgressView = findViewById(R.id.scrollProgressView);
        ivLeft.setOnClickListener(this);
        leftLl.setOnClickListener(this);
        layoutRight.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        rightHeader.setOnClickListener(this);
        leftHeader.setOnClickListener(this);
        findViewById(R.id.button_image).setOnClickListener(this);
        if(StringUtil.isNotEmpty(title)){
            titleTv.setText(title);
        }else {
            titleTv.setText("亲密印记");
        }
        // Width and height are known only after layout, so the pivot is set in a posted task to
        // make the icon spin about its center; a 48 by 48 pixel icon gets a pivot of 24, 24.
        ivRight.post(() -> {
            ivRight.setPivotX(ivRight.getWidth() / 2);
            ivRight.setPivotY(ivRight.getHeight() / 2);
        });
    }

    /**
     * The back arrow closes the page, the music icon toggles playback, each avatar opens the
     * scheme in its tag, the flower button shows its toast and opens its scheme, and the ring
     * opens the ring details.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left || v.getId() == R.id.left_ll) {
            finish();
        }else if(v.getId() == R.id.iv_right || v.getId() == R.id.layout_right){
            musicEnabled = !musicEnabled;
            setMusicPlaying(musicEnabled);
        }else if(v.getId() == R.id.right_header) {
            // updateView sets the tags; before the first load they are null and the tap is
            // ignored.
            if(v.getTag() == null ){
                return;
            }
            if(v.getTag() instanceof String) {
                SchemeHandler.handle((String) v.getTag(), this);
            }
        }else if(v.getId() == R.id.left_header) {
            if(v.getTag() == null ){
                return;
            }
            if(v.getTag() instanceof String) {
                SchemeHandler.handle((String) v.getTag(), this);
            }
        }else if(v.getId() == R.id.button_image){
            if(intimacyDetails == null || intimacyDetails.getData() == null || intimacyDetails.getData().getCrystal_pedal() == null){
                return;
            }
            if(StringUtil.isNotEmpty(intimacyDetails.getData().getCrystal_pedal().getToast_text())){
                // Texts of up to 50 characters use the short duration and longer ones the long
                // duration; for example, a 60-character text shows LENGTH_LONG.
                Toast toast = Toast.makeText(IntimacyChatActivity.this, intimacyDetails.getData().getCrystal_pedal().getToast_text(),
                        (intimacyDetails.getData().getCrystal_pedal().getToast_text().length() <= 50 ?  Toast.LENGTH_SHORT : Toast.LENGTH_LONG));
                toast.setGravity(Gravity.TOP,0,0);
                toast.show();
            }
            // The scheme is handled even when there is no toast text.
            SchemeHandler.handle(intimacyDetails.getData().getCrystal_pedal().getTag(), this);
        }else if(v.getId() == R.id.ring_svga){
            if(intimacyDetails == null || intimacyDetails.getData() == null || intimacyDetails.getData().getRing() == null){
                return;
            }
            RingInfoBean bean = intimacyDetails.getData().getRing();
            RingInfoActivity.start("3", bean.getRid(), bean.getOid(), bean.getOid_a(), bean.getOid_b(), v.getContext(), true,"15");
        }
    }

    /**
     * Order matters: the presenter must be attached and the extras read before loading, and the
     * views and adapter must exist before any response can reach updateView.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_intimacy);
        setRootViewFitsSystemWindows(false);
        StatusBarUtil.applyTransparentBar(this);
        // The presenter field is filled only through setPresenter, so the load calls below need
        // that to have happened during this construction.
        new IntimacyPresenter(this);
        myUserId = UserConfig.getInstance().getUserId();
        readIntentExtras();
        // Reads the other user's cached record to get the wings level shown on the progress view.
        UserInfo localUserInfo = new UserInfoDao().getUserInfo(userId);
        if(localUserInfo != null){
            wingsLevel = NumberUtil.parseInt(localUserInfo.getWings_level());
        }

        initView();
        initRecycler();
        // Both requests go through the presenter, and their results come back through the View2
        // callbacks below.
        presenter.loadIntimacyDetails(userId, comeFrom);
        presenter.loadIntimacyInfo(userId, comeFrom);
    }

    /**
     * Releases the frame bitmaps, GIF resources, player and rotation, and detaches the presenter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseFrameAnimation();
        if (faceGifHelper != null) {
            faceGifHelper.stop();
            faceGifHelper.release();
        }
        // The player is set to null after release so the null checks elsewhere skip it.
        if(player != null){
            player.stop();//停止播放
            player.reset();   //重置mediaplayer
            player.release(); //此时回收MediaPlayer
            player = null;
        }
        if (presenter != null) {
            presenter.detach();
        }
        if(rotateAnimator != null){
            rotateAnimator.end();
            rotateAnimator.cancel();
        }
    }

    /**
     * Handles playback errors on a player that has this listener. Error code -38 is consumed as it
     * is. Any other error with a non-empty music path releases the player, deletes the cached file
     * and builds a new player from the remote path. Returning true marks the error as handled, so
     * MediaPlayer does not go on to call a completion listener.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (what == -38) {
            return true;
        }

        if (intimacyDetails != null && intimacyDetails.getData()!= null && intimacyDetails.getData().getMusic() != null) {
            if(StringUtil.isEmpty(intimacyDetails.getData().getMusic().getPath())){
                return true;
            }
            if(player != null){
                player.stop();
                player.reset();
                player.release();
            }
            player = new MediaPlayer();
            try {
                File file = new File(FilePaths.MUSIC_CACHE_PATH + intimacyDetails.getData().getMusic().getName());
                if (file.exists()){
                    file.delete();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                player.setDataSource(this, Uri.parse(intimacyDetails.getData().getMusic().getPath()));
                player.setLooping(true);
                player.prepareAsync();
                // Uses the same start rule as preparePlayer: playback waits for the page to be in
                // the foreground, music to be on and no other screen to hold the audio.
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        musicStarted = true;
                        if (!isFinishing() && isPageResumed && musicEnabled && !suspendedByOther) {
                            player.start();
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Receives EventMessage posts on the main thread. Only EVENT_CODE_0118 with a String payload
     * is handled; its flags pause or resume the player and rotation, and set or clear
     * suspendedByOther.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        if (event.getCode().equals("EVENT_CODE_0118")) {
            if (event.getData() != null && event.getData() instanceof String) {
                String flag = (String) event.getData();
                // onResume_15 resumes the rotation and restarts a started player only while music
                // is on; onDestroy_15 does the same after clearing suspendedByOther.
                if ("onResume_15".equals(flag)) {
                    if (player != null && musicEnabled) {
                        if(rotateAnimator != null){
                            rotateAnimator.resume();
                        }
                        if(musicStarted){
                            player.start();
                        }

                    }
                } else if ("onPause_15".equals(flag)) {
                    // onPause_15 pauses the player whatever the toggle, but pauses the rotation
                    // only if it is spinning with music on.
                    if (player != null) {
                        player.pause();
                    }
                    if(musicEnabled && rotateAnimator != null && rotateAnimator.isRunning()){
                        rotateAnimator.pause();
                    }
                } else if ("onDestroy_15".equals(flag)) {
                    suspendedByOther = false;
                    if (player != null && musicEnabled) {
                        if(rotateAnimator != null){
                            rotateAnimator.resume();
                        }
                        if(musicStarted) {
                            player.start();
                        }
                    }
                } else if ("start_15".equals(flag)) {
                    suspendedByOther = true;
                } else if ("error_15".equals(flag)){
                    suspendedByOther = false;
                }
            }
        }
    }

    /**
     * While another screen holds the audio, this leaves the player alone; isPageResumed is still
     * updated first so prepared callbacks see the current state.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isPageResumed = false;
        if(suspendedByOther){
            return;
        }
        if (player != null) {
            player.pause();
        }
        if(musicEnabled && rotateAnimator != null && rotateAnimator.isRunning()){
            rotateAnimator.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPageResumed = true;
        // While suspended by another screen, the player and rotation stay paused even though the
        // page is in the foreground.
        if(suspendedByOther){
            return;
        }
        if (player != null && musicEnabled ) {
            if(rotateAnimator != null){
                rotateAnimator.resume();
            }
            if(musicStarted){
                player.start();
            }
            // After the first resume with a player and music on, musicStarted is true, so later
            // resumes and resume events call start.
            musicStarted = true;
        }
    }

    @Override
    public void onLoadFinished() {

    }

    /**
     * A bean with null data is ignored, so the page keeps showing the previous details.
     */
    @Override
    public void onDetailsLoaded(IntimacyDetailsBean bean) {
        if (bean != null && bean.getData() != null) {
            intimacyDetails = bean;
            updateView(false);
        }
    }

    /**
     * Handled like onDetailsLoaded; only the flag passed to updateView differs.
     */
    @Override
    public void onDetailsRefreshed(IntimacyDetailsBean bean) {
        if (bean != null && bean.getData() != null) {
            intimacyDetails = bean;
            updateView(true);
        }
    }

    @Override
    public void onError(ApiError error) {
    }

    @Override
    public void setPresenter(IntimacyContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
