/*
 * Hosts one flow view per MyViewFlowsType and switches which one is visible. setCount must run
 * first: it resets the view list and indicator map, and before it has run findOrCreateFlows
 * returns null, so setupFlows does nothing. setupFlows finds or creates the view for a type,
 * attaches it to this layout, pairs it with an optional page indicator, fills it with face or menu
 * items and refreshes it. setViewFlowShowIndex then shows one type and hides the rest. Item events
 * from every created view pass through one shared listener, which turns the int state back into a
 * type before calling itemSelectListener.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obdario.chat.entity.MediaMenuInfo;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.face.FaceUtil.FaceType;
import com.obdario.chat.view.viewflow.CircleFlowsIndicator;
import com.obdario.chat.view.viewflow.MyViewFlows;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.obdario.control.callback.ActionListener;
import com.obdario.view.ScreenUtil;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FaceListControl extends LinearLayout {
    /**
     * Passed to each MyViewFlows created after the last setCount call, and used as the initial
     * capacity of the list and map; a negative value makes setCount throw IllegalArgumentException
     * from the ArrayList constructor.
     */
    private int                      count         = 0;
    /**滑动控件类表**/
    public ArrayList<MyViewFlows>    viewFlowsList = null;
    /**滑动图标指示器**/
    private HashMap<Integer, CircleFlowsIndicator> indicatorMap = null;
    /**表情选择响应监听器**/
    public FaceSelectListener        itemSelectListener = null;
    /**
     * Kept from the constructor so findOrCreateFlows can build new MyViewFlows instances.
     */
    public Context                   context            = null;

    /**
     * <p>Description:各表情选择的响应事件 </p>
     *
     */
    public interface FaceSelectListener {
        /**
         * flowsType is derived from the int state the flow view reports, and itemInfo is passed
         * through unchanged.
         */
        void onFaceSelected(MyViewFlowsType flowsType, Object itemInfo);
    }

    public FaceListControl(Context context) {
        super(context);
        this.context = context;
    }

    public FaceListControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * <p>Description:将滑动控件的事件转发给表情选择监听器 </p>
     */
    private ActionListener               flowsListener = new ActionListener() {

                                                           @Override
                                                           public void onAction(int state, Object param) {
                                                               // With no listener set, events are dropped, not
                                                               // queued.
                                                               if (itemSelectListener == null)
                                                                   return;
                                                               // The flow views report an int state, so it is
                                                               // mapped back to a type before the callback.
                                                               MyViewFlowsType flowsType = MyViewFlowsType
                                                                       .valueOfDefault(state);
                                                               itemSelectListener.onFaceSelected(flowsType, param);
                                                           }
                                                       };

    /**
     * <p>Description:设置表情滑动控件列表 </p>
     * @param count
     */
    public void setCount(int count) {
        this.count = count;

        // An existing map is reused and only emptied, so the capacity argument matters only on the
        // first call.
        if (indicatorMap != null) {
            indicatorMap.clear();
        } else {
            indicatorMap = new HashMap<Integer, CircleFlowsIndicator>(count);
        }
        // The old list is discarded and a new one sized to count is made; removeAllViews below
        // detaches the old views, so findOrCreateFlows will create fresh ones for each type.
        if (viewFlowsList != null) {
            viewFlowsList.clear();
            viewFlowsList = null;
        }
        viewFlowsList = new ArrayList<MyViewFlows>(count);
        removeAllViews();
    }

    /**
     * <p>Description:按类别填充对应滑动控件的内容 </p>
     * @param type
     * @param indicator
     */
    public void setupFlows(MyViewFlowsType type, CircleFlowsIndicator indicator) {
        // Null comes back only when setCount has not been called yet, and then nothing is filled.
        MyViewFlows f = findOrCreateFlows(type, indicator);
        if (f == null)
            return;
        switch (type) {
            case DefaultFace:
                // The default, GIF and second-set face types all use a page setting of 18 and
                // differ only in which FaceType set FaceUtil returns.
                f.setPageNums(18);
                f.setItems_Face(FaceUtil.toFaceInfoList(FaceUtil.getFaces(FaceType.DefaultFace)));
                break;
            case DefaultGifFace:
                f.setPageNums(18);
                f.setItems_Face(FaceUtil.toFaceInfoList(FaceUtil.getFaces(FaceType.DefaultGifFace)));
                break;
            case DefaultFace2:
                f.setPageNums(18);
                f.setItems_Face(FaceUtil.toFaceInfoList(FaceUtil.getFaces(FaceType.DefaultFace2)));
                break;
            case DefaultGifFace2:
                f.setPageNums(18);
                f.setItems_Face(FaceUtil.toFaceInfoList(FaceUtil.getFaces(FaceType.DefaultGifFace2)));
                break;
            case BigFace_1:
                // Big faces use a page setting of 8 instead of 18.
                f.setPageNums(8);
                f.setItems_Face(FaceUtil.toFaceInfoList(FaceUtil.getFaces(FaceType.BigFace_1)));
                break;
            case BigFaceAll:
            {
                f.setPageNums(8);
                // The shared static bigFacesAll map is filled only while empty, so these 40
                // entries are added on the first call and later calls reuse them; if the map
                // already holds any entries, this block is skipped.
                if (FaceUtil.bigFacesAll.size() == 0) {
                    FaceUtil.bigFacesAll.put("微笑", R.drawable.big_emo11x);
                    FaceUtil.bigFacesAll.put("色", R.drawable.big_emo20x);
                    FaceUtil.bigFacesAll.put("发呆", R.drawable.big_emo04x);
                    FaceUtil.bigFacesAll.put("得意", R.drawable.big_emo10x);
                    FaceUtil.bigFacesAll.put("流泪", R.drawable.big_emo18x);
                    FaceUtil.bigFacesAll.put("害羞", R.drawable.big_emo09x);
                    FaceUtil.bigFacesAll.put("调皮", R.drawable.big_emo21x);
                    FaceUtil.bigFacesAll.put("呲牙", R.drawable.big_emo08x);
                    FaceUtil.bigFacesAll.put("偷笑", R.drawable.big_emo02x);
                    FaceUtil.bigFacesAll.put("惊恐", R.drawable.big_emo12x);
                    FaceUtil.bigFacesAll.put("流汗", R.drawable.big_emo17x);
                    FaceUtil.bigFacesAll.put("疑问", R.drawable.big_emo19x);
                    FaceUtil.bigFacesAll.put("晕", R.drawable.big_emo16x);
                    FaceUtil.bigFacesAll.put("敲打", R.drawable.big_emo15x);
                    FaceUtil.bigFacesAll.put("再见", R.drawable.big_emo03x);
                    FaceUtil.bigFacesAll.put("擦汗", R.drawable.big_emo14x);
                    FaceUtil.bigFacesAll.put("抠鼻", R.drawable.big_emo13x);
                    FaceUtil.bigFacesAll.put("鼓掌", R.drawable.big_emo24x);
                    FaceUtil.bigFacesAll.put("鄙视", R.drawable.big_emo22x);
                    FaceUtil.bigFacesAll.put("阴险", R.drawable.big_emo23x);
                    FaceUtil.bigFacesAll.put("亲亲", R.drawable.big_emo01x);
                    FaceUtil.bigFacesAll.put("吓", R.drawable.big_emo07x);
                    FaceUtil.bigFacesAll.put("可怜", R.drawable.big_emo06x);
                    FaceUtil.bigFacesAll.put("发怒", R.drawable.big_emo05x);
                    FaceUtil.bigFacesAll.put("尴尬", R.drawable.big_emo25x);
                    FaceUtil.bigFacesAll.put("哈欠", R.drawable.big_emo26x);
                    FaceUtil.bigFacesAll.put("憨笑", R.drawable.big_emo27x);
                    FaceUtil.bigFacesAll.put("惊讶", R.drawable.big_emo28x);
                    FaceUtil.bigFacesAll.put("冷汗", R.drawable.big_emo29x);
                    FaceUtil.bigFacesAll.put("难过", R.drawable.big_emo30x);
                    FaceUtil.bigFacesAll.put("糗大了", R.drawable.big_emo31x);
                    FaceUtil.bigFacesAll.put("睡", R.drawable.big_emo32x);
                    FaceUtil.bigFacesAll.put("猪头", R.drawable.big_emo33x);
                    FaceUtil.bigFacesAll.put("爱心", R.drawable.big_emo34x);
                    FaceUtil.bigFacesAll.put("强", R.drawable.big_emo35x);
                    FaceUtil.bigFacesAll.put("弱", R.drawable.big_emo36x);
                    FaceUtil.bigFacesAll.put("握手", R.drawable.big_emo37x);
                    FaceUtil.bigFacesAll.put("胜利", R.drawable.big_emo38x);
                    FaceUtil.bigFacesAll.put("勾引", R.drawable.big_emo39x);
                    FaceUtil.bigFacesAll.put("ok", R.drawable.big_emo40x);
                }
                f.setItems_Face(FaceUtil.toFaceInfoList(FaceUtil.bigFacesAll));
                break;
            }
            case WXFace:
                // WXFace is the only type with a page setting of 21.
                f.setPageNums(21);
                f.setItems_Face(FaceUtil.toFaceInfoList(FaceUtil.getFaces(FaceType.WXFace)));
                break;
            // All five media types get the same menu.
            case Photo:
            case Image:
            case Video:
            case Location:
            case Transfer:
                f.setPageNums(8);
                LinkedHashMap<Integer, MediaMenuInfo> menuItems = MediaMenuCache.mediaMenus;
                // The shared MediaMenuCache map is created on first use and emptied otherwise, so
                // each call rebuilds it from the entries below instead of piling up duplicates.
                if (menuItems == null) {
                    MediaMenuCache.mediaMenus = new LinkedHashMap<Integer, MediaMenuInfo>(5);
                } else {
                    menuItems.clear();
                }
                MediaMenuInfo m = new MediaMenuInfo(
                        R.drawable.chating_down_medialaytout_bg_image, "照片", 2,
                        false);
                // Entries are keyed by m_MidiaId, and the LinkedHashMap keeps insertion order, so
                // the photo entry comes before the capture entry in the menu.
                MediaMenuCache.mediaMenus.put(m.m_MidiaId, m);
                m = new MediaMenuInfo(R.drawable.chating_down_medialaytout_bg_photo, "拍摄",
                        3, false);
                MediaMenuCache.mediaMenus.put(m.m_MidiaId, m);

                // The map values are copied, in that order, into a list because setItems_ChatMenu
                // takes a list.
                ArrayList<Object> chatMenuItems = new ArrayList<Object>(
                        MediaMenuCache.mediaMenus.size());
                for (Map.Entry<Integer, MediaMenuInfo> entry : MediaMenuCache.mediaMenus.entrySet()) {
                    chatMenuItems.add(entry.getValue());
                }
                f.setItems_ChatMenu(chatMenuItems);
                break;
            default:
                break;
        }
        // Runs for every type, including ones that fall to default with no items set.
        f.refreshItems(type);
    }

    /**
     * <p>Description:根据传入类别,找到对应的MyViewFlows,若单位未添加至布局设置,则添加,否者忽略 </p>
     * @param type
     * @param indicator
     * @return
     */
    MyViewFlows findOrCreateFlows(MyViewFlowsType type, CircleFlowsIndicator indicator) {
        // A flow view counts as attached when a descendant with its hashCode id is found; a view
        // still in the list but not attached is added back to this layout, and a type with no view
        // gets a new one.
        MyViewFlows vf = null;
        if (viewFlowsList == null)
            return vf;
        // 之前已设置并已添加至布局
        boolean attached = false;
        for (int i = 0; i < viewFlowsList.size(); i++) {
            // Only the first view with a matching type is considered.
            if (viewFlowsList.get(i).flowsType.equals(type)) {
                vf = viewFlowsList.get(i);
                if (findViewById(vf.hashCode()) != null)
                    attached = true;
                break;
            }
        }

        if (!attached) {
            // 动态创建
            if (vf == null) {
                // The id is set to the hashCode so the attached check above and the indicator map
                // can find the view again, and the shared flowsListener is installed so its events
                // reach itemSelectListener.
                vf = new MyViewFlows(context, count);
                vf.setId(vf.hashCode());
                vf.actionListener = flowsListener;
                vf.setViewFlowsType(type);
                viewFlowsList.add(vf);
            }
            android.view.ViewGroup.LayoutParams lp = ScreenUtil.matchParentParams;
            this.addView(vf, lp);
        }
        if (vf == null)
            return vf;
        // Without an indicator, any indicator registered earlier for this view stays in the map.
        if (indicatorMap == null || indicator == null)
            return vf;
        // 给表情滑动控件添加页面指示器
        indicatorMap.put(vf.hashCode(), indicator);
        vf.setFlowsIndicator(indicator);

        return vf;
    }

    /**
     * <p>Description:设置表情滑动控件列表的显示位置 </p>
     * @param type - 要显示的滑动控件类别
     */
    public void setViewFlowShowIndex(MyViewFlowsType type) {
        // Each view whose type equals the argument becomes VISIBLE and every other one GONE, so
        // hidden views take no layout space; each registered indicator follows its view. A type
        // with no view hides everything.
        if (viewFlowsList != null) {
            for (int i = 0; i < viewFlowsList.size(); i++) {
                if (viewFlowsList.get(i).flowsType.equals(type)) {
                    viewFlowsList.get(i).setVisibility(View.VISIBLE);
                    if (indicatorMap != null && indicatorMap.size() > 0) {
                        if (indicatorMap.containsKey(viewFlowsList.get(i).hashCode())) {
                            indicatorMap.get(viewFlowsList.get(i).hashCode()).setVisibility(
                                    View.VISIBLE);
                        }
                    }
                } else {
                    viewFlowsList.get(i).setVisibility(View.GONE);
                    if (indicatorMap != null && indicatorMap.size() > 0) {
                        if (indicatorMap.containsKey(viewFlowsList.get(i).hashCode())) {
                            indicatorMap.get(viewFlowsList.get(i).hashCode()).setVisibility(
                                    View.GONE);
                        }
                    }
                }
            }
        }

        invalidate();
    }

    public void showFirstFlows() {
        // The first view in the list is the first one created since setCount, so its type is
        // shown.
        if (viewFlowsList != null && viewFlowsList.size() > 0) {
            setViewFlowShowIndex(viewFlowsList.get(0).flowsType);
        }
    }

}
