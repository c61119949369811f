/*
 * Pushes one BeautyLevelData into a FURenderer: each level is read from the data object, parsed to
 * a float where it is held as text, and passed to a method of the object returned by h(). Empty
 * text levels are first replaced by "0" in the data object itself, so the caller's object is
 * changed by the call. All steps share one try block, so the first exception skips every later
 * setting and is only logged.
 */
package com.rensavio.im.data.avc.beauty;

import app.text.CommonUtils;

import base.android.common.util.CollectionUtils;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.log.Logger;
import com.faceunity.nama.FURenderer;

/**
 * 美颜参数设置
 */
public class BeautyConfig {

    private static final String TAG = "BeautyConfig";

    /*** 设置美颜数据 */
    public static void setBeautyData(FURenderer mFURenderer, BeautyLevelData data) {
        // A null renderer or null data returns at once, with nothing applied or logged.
        if (mFURenderer == null) {
            return;
        }

        if (data == null) {
            return;
        }
        try {
            if (CollectionUtils.isEmpty(data.getSmallface())) {
                data.setSmallface("0");
            }
            // Text that is not a number makes parseFloat throw here, and the settings after it are
            // skipped.
            float smallface = Float.parseFloat(data.getSmallface());
            mFURenderer.h().u(smallface);
            //设置大眼值
            if (CollectionUtils.isEmpty(data.getBigeye())) {
                data.setBigeye("0");
            }
            float bigeye = Float.parseFloat(data.getBigeye());
            mFURenderer.h().E(bigeye);
            //美白
            if (CollectionUtils.isEmpty(data.getWhiten())) {
                data.setWhiten("0");
            }
            float whiten = Float.parseFloat(data.getWhiten());
            mFURenderer.h().D(whiten);
            if (CollectionUtils.isEmpty(data.getBeautify())) {
                data.setBeautify("0");
            }
            float redblurStrength = Float.parseFloat(data.getBeautify());
            // The beautify level is doubled before use, e.g. "0.5" is sent as 1.0.
            mFURenderer.h().n(redblurStrength * 2);
            //红润
            float redden = CollectionUtils.isEmpty(data.getRedden()) ? 0f : Float.parseFloat(data.getRedden());
            mFURenderer.h().w(redden);
            //眼睛亮
            mFURenderer.h().j(data.getEyebright());

            mFURenderer.h().F(data.getToothwhiten());
            //去眼袋 、 去法令纹
            mFURenderer.h().l(data.getPouch_strength());
            mFURenderer.h().q(data.getNasolabial_folds_strength());
            //微笑嘴角强度
            mFURenderer.h().r(data.getIntensity_smile());
            mFURenderer.h().C(data.getV_face());
            mFURenderer.h().h(data.getNarrow_face());
            mFURenderer.h().g(data.getThin_face());
            mFURenderer.h().v(data.getThin_cheekbone());
            mFURenderer.h().z(data.getThin_mandibular());
            /** 添加滤镜 */
            if (CollectionUtils.isNotEmpty(data.getFilter_type())) {
                mFURenderer.h().a(data.getFilter_type());
                // filter_num is parsed only when a filter type is present, and it is not defaulted
                // to "0" like the levels above.
                float filter_num = Float.parseFloat(data.getFilter_num());
                mFURenderer.h().c(filter_num);
            }
        } catch (Exception e) {
            Logger.errorWithTag(TAG, CommonUtils.newBuilderOne("美颜参数设置异常:").append(e.getMessage()).toString());
        }
        // data is non-null here because of the early return, so this log runs even after a failed
        // step.
        if (SdkConfig.debugEnabled) {
            Logger.debugWithTag(TAG, CommonUtils.newBuilderOne("美颜参数设置详情:").append(data.toString()).toString());
        }
    }

}
