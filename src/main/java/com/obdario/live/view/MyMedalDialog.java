/*
 * Lets the user choose which owned medal to light in a live room, or cancel the lit one.
 * onCreateView builds a grid, reads userId from preferences, and first shows the cached list
 * stored under liveMyMedalList plus userId. It then starts MedalListTask2 and reloads the cache
 * when that task reports success with code 1. A tap either cancels (type "2"), refuses an entry
 * already marked choose or is_own, or lights a medal (type "1"), after first updating the
 * hasSetMedalToLive flag. Result code 2 shows a toast for the outcome. setLiveId must be called
 * before the view is created.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.adapter.MedalAdapter;
import com.obdario.more.entity.MedalEntity;
import com.obdario.task2.MedalActionTask;
import com.obdario.task2.MedalListTask2;
import com.obdario.callback.DataCallback;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;
import com.dorrerel.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyMedalDialog extends DialogFragment implements DataCallback {

    private GridView gridView;
    private ImageView closeButton;
    private MedalAdapter medalAdapter;

    /**
     * Empty until onCreateView reads it. Both preference keys include it, so loadMedals must not
     * run before that.
     */
    private String userId = "";
    private String liveId = "";

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.adDialog);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View giftView = inflater.inflate(R.layout.activity_mymedaldialog, container, false);
        gridView = (GridView) giftView.findViewById(R.id.medal_grid_list);
        closeButton = (ImageView) giftView.findViewById(R.id.close);

        medalAdapter = new MedalAdapter(getActivity());
        gridView.setAdapter(medalAdapter);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The cancel entry is a plain MedalEntity whose only field set is the name, so it
                // is recognised by that name alone.
                MedalEntity model = (MedalEntity) medalAdapter.getItem(i);
                if (model != null) {

                    if(model.getName().equals("取消勋章")){
                        AppPrefs.putBoolean("hasSetMedalToLive" + userId, false);
                        // 取消点亮 要从集合中移除
                        medalAdapter.getMedals().remove(0);
                        medalAdapter.notifyDataSetChanged();
                        dismiss();
                        // Parameter order is action type, medal id (empty when cancelling), user
                        // id, live id.
                        new MedalActionTask(MyMedalDialog.this).startTask(new String[]{"2", "", userId, liveId});
                    }
                    else
                    {
                        // Entries with choose or is_own equal to "1" cannot be picked. Only a
                        // toast is shown and the dialog stays open.
                        if(model.getChoose().equals("1") || model.getIs_own().equals("1")){
                            Toast.makeText(getActivity(), "此勋章已点亮,换一个试试吧!", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // The flag is written before the task reports back, so the next
                            // loadMedals uses it to decide whether to add the cancel entry.
                            AppPrefs.putBoolean("hasSetMedalToLive" + userId, true);
                            dismiss();
                            new MedalActionTask(MyMedalDialog.this).startTask(new String[]{"1", model.getId(), userId, liveId});
                        }

                    }


                }
            }
        });

        // Read after the listeners are set but before loadMedals, which builds its keys from it.
        userId =  SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");

        loadMedals();
        // The cached list is shown at once, and this task's code-1 result triggers a reload from
        // the same cache.
        new MedalListTask2(getActivity(), this).startTask(new String[]{userId,  liveId});

        return giftView;
    }

    /**
     * An empty or missing cache leaves the adapter untouched. Otherwise the list is replaced, and
     * when the lit flag is set, the cancel entry is put at index 0, the index that the click
     * handler removes.
     */
    public void loadMedals(){
        String list = AppPrefs.getString("liveMyMedalList" + userId, "");
        if (!StringUtil.stringEmpty(list)){
            List<MedalEntity> mainMedals = new Gson().fromJson(list, new TypeToken<ArrayList<MedalEntity>>() {
            }.getType());

            medalAdapter.setMedals(mainMedals);
            // 如果已经点亮，再加一个取消勋章
            if(AppPrefs.getBoolean("hasSetMedalToLive" + userId, false)){
                MedalEntity medalEntity = new MedalEntity();
                medalEntity.setName("取消勋章");
                medalAdapter.getMedals().add(0, medalEntity);
            }

            medalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResult(int i, Map<String, Object> map) {
        // Code 1 comes from the list task and reloads only on success. Code 2 comes from the
        // action task, and a type other than "1" or "2" gets no toast.
        if(i == 1){
            if((Boolean) map.get("suc")){
                loadMedals();
            }
        }
        if(i == 2){
            boolean suc = (Boolean) map.get("suc");
            String type = (String) map.get("type");
            if(suc){
                if(type.equals("1")){
                    Toast.makeText(ApplicationBase.instance, "设置勋章成功", Toast.LENGTH_SHORT).show();
                }
                else if(type.equals("2")){
                    Toast.makeText(ApplicationBase.instance, "取消勋章成功", Toast.LENGTH_SHORT).show();
                }
                // The tap already dismissed the dialog. On failure it stays dismissed and only the
                // toast appears.
                dismiss();
            }
            else
            {
                if(type.equals("1")){
                    Toast.makeText(ApplicationBase.instance, "设置勋章失败", Toast.LENGTH_SHORT).show();
                }
                else if(type.equals("2")){
                    Toast.makeText(ApplicationBase.instance, "取消勋章失败", Toast.LENGTH_SHORT).show();
                }
            }

        }


    }
}
