/*
 * libGDX application listener that plays one Spine skeleton animation for a gift. create loads a
 * texture atlas and skeleton JSON. Gift id "1865" uses the bundled kh/lipstick files; any other id
 * reads anim_gift_<id>/texiaoliwu.atlas and .json from the gift download directory. create then
 * starts the clip named "animation" once on track 0. render advances and draws the animation each
 * frame, and a SpineAnimationListener reports start and completion to the callback. setGift and
 * setCallback must be called before create runs.
 */
package com.obdario.live.Fragment.libgdx;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.obdario.common.util.StorageUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveGift;

public class GiftAnimationRenderer implements ApplicationListener{
    private PolygonSpriteBatch batch;
    private AssetManager assetManager;
    private SkeletonData skeletonData;
    private AnimationState animationState;
    private Skeleton skeleton;
    private SkeletonRenderer skeletonRenderer;
    private boolean ready = false;
    private LiveGift gift;
    private TextureAtlas downloadedAtlas;
    /**
     * Read by SpineAnimationListener; it may stay null, and then events are only ignored.
     */
    AnimFragment.AnimationStateListener callback;

    @Override
    public void create() {
        assetManager = new AssetManager();
        // The bundled atlas is loaded for every gift, whichever gift is shown, and finishLoading
        // blocks until it is ready.
        assetManager.load("kh/lipstick.atlas", TextureAtlas.class);
        assetManager.finishLoading();

        skeletonRenderer = new SkeletonRenderer();

        TextureAtlas textureAtlas = null;

        if (gift!=null){
            if ("1865".equals(gift.getId()))
            {
                textureAtlas = assetManager.get("kh/lipstick.atlas", TextureAtlas.class);
            }else {
                textureAtlas = new TextureAtlas(Gdx.files.absolute(StorageUtils2.giftSrcGiftsDir+"anim_gift_"+gift.getId()+"/texiaoliwu.atlas"));
                // Kept separately because this atlas does not belong to the asset manager and must
                // be disposed by this class.
                downloadedAtlas = textureAtlas;
            }
        }
        SkeletonJson skeletonAtlasLoader = new SkeletonJson(textureAtlas);
        // Sizes the skeleton against a 750-unit-wide design; for example, a 1080-pixel screen
        // gives a scale of 1080 / 750 = 1.44.
        skeletonAtlasLoader.setScale(ApplicationBase.screenWidth/750f);

        if (gift!=null) {
            if ("1865".equals(gift.getId())) {
                skeletonData = skeletonAtlasLoader.readSkeletonData(Gdx.files.internal("kh/lipstick.json"));
            } else {
                skeletonData = skeletonAtlasLoader.readSkeletonData(Gdx.files.absolute(StorageUtils2.giftSrcGiftsDir + "anim_gift_" + gift.getId() + "/texiaoliwu.json"));
            }
        }

        AnimationStateData mixData = new AnimationStateData(skeletonData);
        animationState = new AnimationState(mixData);
        animationState.addListener(new SpineAnimationListener(this));
        skeleton = new Skeleton(skeletonData);

        batch = new PolygonSpriteBatch();
        // Places the skeleton's origin at the horizontal centre of the screen and at the bottom
        // edge.
        skeleton.setPosition(ApplicationBase.screenWidth/2f,0);
        ready = true;
        // The false argument means no loop, so the clip plays once and complete fires when it
        // finishes.
        animationState.setAnimation(0, "animation", false);

    }
    @Override
    public void resize(int width, int height) {
    }
    @Override
    public void render() {
        // The clear runs even before ready, so the surface stays cleared until create finishes.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (!ready) return;
        float delta = Gdx.graphics.getDeltaTime();
        // Long gaps are replaced by a fixed step so the animation does not jump. For example, a
        // 0.8 s frame advances only 0.016372766 s, while a 0.02 s frame advances the full 0.02 s.
        if (delta > 0.5f) {
            animationState.update(0.016372766f);
        } else {
            animationState.update(delta);
        }
        animationState.apply(skeleton);
        skeleton.updateWorldTransform();

        batch.begin();
        skeletonRenderer.draw(batch, skeleton);
        batch.end();

    }
    @Override
    public void pause() {
    }
    @Override
    public void resume() {
    }
    @Override
    public void dispose() {
        // Disposing the manager also frees the bundled atlas it loaded.
        if (assetManager != null)
            assetManager.dispose();
        if (downloadedAtlas != null) {
            downloadedAtlas.dispose();
            downloadedAtlas = null;
        }
    }


    public void setGift(LiveGift gift) {
        this.gift = gift;
    }

    public void setCallback(AnimFragment.AnimationStateListener callback) {
        this.callback = callback;
    }

}
