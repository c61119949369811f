/*
 * Loads ad information in the background and hands it to the view. The constructor registers
 * itself with the view. loadAd runs LoadAdInfoTask, and when its callback fires the AdInfo stored
 * under "adInfo" is shown, unless stop has cleared the view first.
 */
package com.obdario.nearby.ad;

import com.obdario.nearby.asynctask.LoadAdInfoTask;
import com.obdario.callback.DataCallback;
import com.obdario.nearby.entity.AdInfo;

import java.util.Map;

public class AdPresenterImpl implements AdPresenter{

    private AdView view;

    public AdPresenterImpl(AdView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // Nothing loads on start: loadAd is called with the ad slot's id.
    }

    @Override
    public void stop() {
        // With the view cleared, a callback that arrives later drops its result instead of
        // touching a detached view.
        this.view = null;
    }

    public void loadAd(String id) {
        LoadAdInfoTask task = new LoadAdInfoTask(new DataCallback() {

            @Override
            public void onResult(int type, Map<String, Object> objects) {
                AdInfo adInfo = (AdInfo) objects.get("adInfo");
                if (view != null) {
                    view.showAd(adInfo);
                }
            }
        },11);
        // The id reaches the task as a one-element string array.
        task.execute(new String[]{String.valueOf(id)});
    }
}
