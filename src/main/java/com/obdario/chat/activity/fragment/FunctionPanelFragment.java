/*
 * Builds the grid of chat function buttons and forwards taps to the host activity. onCreateView
 * reads the KEY_INDEX argument and assembles a FunctionEntity list from fixed entries plus game
 * entries from ApplicationBase.getAfterBean(). It wraps that list in a FunctionGridAdapter and,
 * after the first layout, spreads the columns evenly. Taps go to the activity when it implements
 * OnFunctionItemClickListener. refreshAdapter and refreshItem let the host redraw cells once
 * onCreateView has created the adapter.
 */
package com.obdario.chat.activity.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.adapter.FunctionGridAdapter;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.BaseFragment;
import com.ms.rensavio.R;
import com.calmevik.sip.SipManager;

import base.android.common.util.CollectionUtils;
import lib.log.text.builder.TextLogHelper;

import java.util.ArrayList;
import java.util.List;

public class FunctionPanelFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Null until onCreateView runs. refreshAdapter checks for this, but onItemClick and
     * refreshItem expect the adapter to exist.
     */
    private FunctionGridAdapter adapter;
    private GridView gridView;
    /**
     * Defaults to "0" when there are no arguments. Arguments without KEY_INDEX set it to null,
     * which matches no branch and yields an empty grid.
     */
    private String type = "0";

    /**
     * The host activity implements this to receive the tapped position and the entity the adapter
     * holds at that position.
     */
    public interface OnFunctionItemClickListener {
        void onFunctionItemClick(int position, FunctionEntity functionEntity);
    }

    /**
     * Redraws every cell after entities have changed; it does nothing before the view exists.
     */
    public void refreshAdapter() {
        FunctionGridAdapter functionGridAdapter = this.adapter;
        if (functionGridAdapter != null) {
            functionGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Entries are added in display order, so the list order is the grid order and the position
        // passed to onItemClick.
        List<FunctionEntity> list;
        FunctionEntity functionEntity;
        FunctionEntity functionEntity2;
        FunctionEntity functionEntity3;
        View view = inflater.inflate(R.layout.fragment_function_panel, container, false);
        if (getArguments() != null) {
            this.type = getArguments().getString("KEY_INDEX");
            TextLogHelper.appendAndLog(TextLogHelper.newBuilder("onCreateView index\uff1a"), this.type, "FunctionPanelFragment");
        }
        this.gridView = (GridView) view.findViewById(R.id.functionGridView);
        // This runs on every view creation, and the changeVoice(0) call happens only while
        // NewChatActivity.currentCallUserId is judged empty by StringUtils.isNullString.
        if (StringUtils.isNullString(NewChatActivity.currentCallUserId)) {
            SipManager.getInstance().getPjSipHelper().changeVoice(0);
        }
        // Type "0" adds gift, truth text, an optional red packet, image, private image and small
        // video, then any enabled games, then the optional love tree.
        if ("0".equals(this.type)) {
            list = new ArrayList<>();
            FunctionEntity functionEntity4 = new FunctionEntity();
            functionEntity4.logoResId = R.drawable.selector_gift_open;
            functionEntity4.titleResId = R.string.gift;
            list.add(functionEntity4);
            FunctionEntity functionEntity5 = new FunctionEntity();
            functionEntity5.logoResId = R.drawable.selector_sincere_open;
            functionEntity5.titleResId = R.string.truth_text;
            list.add(functionEntity5);
            // The default "0" means the red packet appears whenever the gift_list_show_type
            // preference is unset.
            if (StringUtils.parseIntOrZero(com.google.android.gms.common.internal.AppPrefs.getString("gift_list_show_type", "0")) == 0) {
                FunctionEntity functionEntity6 = new FunctionEntity();
                functionEntity6.logoResId = R.drawable.selector_redpacket_open;
                functionEntity6.titleResId = R.string.redpacket;
                list.add(functionEntity6);
            }
            FunctionEntity functionEntity7 = new FunctionEntity();
            functionEntity7.logoResId = R.drawable.selector_picture_open;
            functionEntity7.titleResId = R.string.image;
            list.add(functionEntity7);
            FunctionEntity functionEntity8 = new FunctionEntity();
            functionEntity8.logoResId = R.drawable.selector_private_photos_open;
            functionEntity8.titleResId = R.string.privateimage;
            list.add(functionEntity8);
            FunctionEntity functionEntity9 = new FunctionEntity();
            functionEntity9.logoResId = R.drawable.selector_small_video_open;
            functionEntity9.titleResId = R.string.small_video;
            list.add(functionEntity9);
            // This proceeds only when game_conf is non-null and its chat list is not empty. Each
            // entry with is_show "1" adds dice for type "1" or finger for type "2", and other
            // types are skipped. For example, the entries {show 1, type 2}, {show 0, type 1} and
            // {show 1, type 3} add only finger.
            if (!(ApplicationBase.getAfterBean().getGame_conf() == null || !CollectionUtils.isNotEmpty(ApplicationBase.getAfterBean().getGame_conf().getChat()))) {
                for (int i = 0; i < ApplicationBase.getAfterBean().getGame_conf().getChat().size(); i++) {
                    AfterBean.GameConf.Chat chat = (AfterBean.GameConf.Chat) ApplicationBase.getAfterBean().getGame_conf().getChat().get(i);
                    if ("1".equals(chat.getIs_show())) {
                        if ("1".equals(chat.getType())) {
                            functionEntity3 = new FunctionEntity();
                            functionEntity3.logoResId = R.drawable.selector_dice_open;
                            functionEntity3.titleResId = R.string.dice;
                        } else if ("2".equals(chat.getType())) {
                            functionEntity3 = new FunctionEntity();
                            functionEntity3.logoResId = R.drawable.selector_finger_open;
                            functionEntity3.titleResId = R.string.finger;
                        } else {
                            functionEntity3 = null;
                        }
                        if (functionEntity3 != null) {
                            list.add(functionEntity3);
                        }
                    }
                }
            }
            // The love tree shows only when private_chat_treeicon_show is "1". Its new badge
            // defaults to true, so it stays marked new until that preference is stored as false.
            if ("1".equals(ApplicationBase.getAfterBean().getPrivate_chat_treeicon_show())) {
                FunctionEntity functionEntity10 = new FunctionEntity();
                functionEntity10.logoResId = R.drawable.selector_love_tree_open;
                functionEntity10.titleResId = R.string.love_tree;
                functionEntity10.isNew = PreferenceHelper.getInstance().getBoolean("chat_KEY_LOVE_TREE_FUNC_NEW", true);
                list.add(functionEntity10);
            }
        } else if ("1".equals(this.type)) {
            // Type "1" always shows the red packet, unlike type "0", and takes its games from
            // room_chat instead of chat.
            list = new ArrayList<>();
            FunctionEntity functionEntity11 = new FunctionEntity();
            functionEntity11.logoResId = R.drawable.selector_gift_open;
            functionEntity11.titleResId = R.string.gift;
            list.add(functionEntity11);
            FunctionEntity functionEntity12 = new FunctionEntity();
            functionEntity12.logoResId = R.drawable.selector_redpacket_open;
            functionEntity12.titleResId = R.string.redpacket;
            list.add(functionEntity12);
            FunctionEntity functionEntity13 = new FunctionEntity();
            functionEntity13.logoResId = R.drawable.selector_picture_open;
            functionEntity13.titleResId = R.string.image;
            list.add(functionEntity13);
            // The same filtering as the chat list applies: show flag "1", with type "1" for dice
            // and "2" for finger.
            if (!(ApplicationBase.getAfterBean().getGame_conf() == null || !CollectionUtils.isNotEmpty(ApplicationBase.getAfterBean().getGame_conf().getRoom_chat()))) {
                for (int i2 = 0; i2 < ApplicationBase.getAfterBean().getGame_conf().getRoom_chat().size(); i2++) {
                    AfterBean.GameConf.Chat chat2 = (AfterBean.GameConf.Chat) ApplicationBase.getAfterBean().getGame_conf().getRoom_chat().get(i2);
                    if ("1".equals(chat2.getIs_show())) {
                        if ("1".equals(chat2.getType())) {
                            functionEntity2 = new FunctionEntity();
                            functionEntity2.logoResId = R.drawable.selector_dice_open;
                            functionEntity2.titleResId = R.string.dice;
                        } else if ("2".equals(chat2.getType())) {
                            functionEntity2 = new FunctionEntity();
                            functionEntity2.logoResId = R.drawable.selector_finger_open;
                            functionEntity2.titleResId = R.string.finger;
                        } else {
                            functionEntity2 = null;
                        }
                        if (functionEntity2 != null) {
                            list.add(functionEntity2);
                        }
                    }
                }
            }
        } else if ("2".equals(this.type)) {
            // Type "2" matches type "1" but inserts the family notice after image, ahead of the
            // room_chat games.
            list = new ArrayList<>();
            FunctionEntity functionEntity14 = new FunctionEntity();
            functionEntity14.logoResId = R.drawable.selector_gift_open;
            functionEntity14.titleResId = R.string.gift;
            list.add(functionEntity14);
            FunctionEntity functionEntity15 = new FunctionEntity();
            functionEntity15.logoResId = R.drawable.selector_redpacket_open;
            functionEntity15.titleResId = R.string.redpacket;
            list.add(functionEntity15);
            FunctionEntity functionEntity16 = new FunctionEntity();
            functionEntity16.logoResId = R.drawable.selector_picture_open;
            functionEntity16.titleResId = R.string.image;
            list.add(functionEntity16);
            FunctionEntity functionEntity17 = new FunctionEntity();
            functionEntity17.logoResId = R.drawable.selector_notice_open;
            functionEntity17.titleResId = R.string.family_notice;
            list.add(functionEntity17);
            if (!(ApplicationBase.getAfterBean().getGame_conf() == null || !CollectionUtils.isNotEmpty(ApplicationBase.getAfterBean().getGame_conf().getRoom_chat()))) {
                for (int i3 = 0; i3 < ApplicationBase.getAfterBean().getGame_conf().getRoom_chat().size(); i3++) {
                    AfterBean.GameConf.Chat chat3 = (AfterBean.GameConf.Chat) ApplicationBase.getAfterBean().getGame_conf().getRoom_chat().get(i3);
                    if ("1".equals(chat3.getIs_show())) {
                        if ("1".equals(chat3.getType())) {
                            functionEntity = new FunctionEntity();
                            functionEntity.logoResId = R.drawable.selector_dice_open;
                            functionEntity.titleResId = R.string.dice;
                        } else if ("2".equals(chat3.getType())) {
                            functionEntity = new FunctionEntity();
                            functionEntity.logoResId = R.drawable.selector_finger_open;
                            functionEntity.titleResId = R.string.finger;
                        } else {
                            functionEntity = null;
                        }
                        if (functionEntity != null) {
                            list.add(functionEntity);
                        }
                    }
                }
            }
        } else {
            // Any other type, including null, ends up as an empty list rather than a null one, so
            // the adapter always gets a list.
            list = null;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        // The adapter keeps list order, which lets onItemClick map a grid index straight back to
        // its entity.
        this.adapter = new FunctionGridAdapter(getActivity(), list);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(this);
        // The grid only has a real width after layout, so the spacing is computed in this listener
        // rather than directly in onCreateView.
        this.gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @TargetApi(16)
            public void onGlobalLayout() {
                // Spread the remaining width evenly between the columns
                try {
                    // Measures the first cell with MeasureSpec mode UNSPECIFIED to get its natural
                    // width, which is assumed to be the same for every cell.
                    View adView = FunctionPanelFragment.this.adapter.getView(0, null, FunctionPanelFragment.this.gridView);
                    adView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                    int measuredWidth = adView.getMeasuredWidth();
                    // The leftover width is split across the numColumns - 1 gaps and rounded by
                    // adding 0.5. For example, width 1080, padding 20 + 20, 4 columns and cells of
                    // 200 give (1080 - 40 - 800) / 3 + 0.5 = 80.5, so the spacing is 80. Any
                    // exception thrown while measuring leaves the spacing unchanged.
                    FunctionPanelFragment.this.gridView.setHorizontalSpacing((int) ((FunctionPanelFragment.this.gridView.getWidth() - FunctionPanelFragment.this.gridView.getPaddingLeft() - FunctionPanelFragment.this.gridView.getPaddingRight() - FunctionPanelFragment.this.gridView.getNumColumns() * measuredWidth) / ((FunctionPanelFragment.this.gridView.getNumColumns() - 1) * 1.0F) + 0.5));
                } catch (Exception e) {
                }
                int i = Build.VERSION.SDK_INT;
                // Removing the listener makes the spacing compute once. Otherwise it would run
                // again on every later layout pass, including the one that setHorizontalSpacing
                // triggers. This call needs API 16, which is why @TargetApi(16) is on this method.
                FunctionPanelFragment.this.gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int index, long id) {
        FragmentActivity activity = getActivity();
        if (activity != null && (activity instanceof OnFunctionItemClickListener)) {
            ((OnFunctionItemClickListener) activity).onFunctionItemClick(index, this.adapter.getItem(index));
        }
    }

    /**
     * Clears the new badge in memory only, then rebinds the existing child view as convertView so
     * that one cell updates without a full notifyDataSetChanged. The position is used both as the
     * adapter position and as the child index, and these match only while the first visible item
     * is position 0.
     */
    public void refreshItem(int position, FunctionEntity functionEntity) {
        functionEntity.isNew = false;
        this.adapter.getView(position, this.gridView.getChildAt(position), this.gridView);
    }
}
