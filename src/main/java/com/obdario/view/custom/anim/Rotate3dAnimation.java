package com.obdario.view.custom.anim;

/**
 * 绕 Y 轴的 3D 翻转动画（红包开启时使用）；旋转本身由模块中的同名动画完成。
 */
public class Rotate3dAnimation extends com.rensavio.obdario.module.match.view.animation.Rotate3dAnimation {

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
        super(fromDegrees, toDegrees, centerX, centerY, depthZ, reverse);
    }
}
