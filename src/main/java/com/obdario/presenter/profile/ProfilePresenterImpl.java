/*
 * Presenter for profile screens that loads data on background or request tasks and pushes results
 * to whichever view it was built with. Each constructor binds one view kind and registers itself
 * as that view's presenter; the other four view fields stay null, and every callback checks its
 * own view for null, so a load whose view was not bound does its work but delivers nothing. stop()
 * clears all views, so results that arrive afterwards are dropped. Two loads parse bundled assets,
 * city.json and edu.json; three go through request tasks, whose failures reach the view through
 * setNetCallback except for the singsound configuration, whose errors are ignored.
 */
package com.obdario.presenter.profile;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.google.gson.Gson;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.model.bean.AssetJsonData;
import com.obdario.me.asynctask.AuthenticityAsyncTask;
import com.obdario.me.asynctask.GetVerifyinfoAsyncTask;
import com.obdario.me.asynctask.SingsoundConfAsyncTask;
import com.obdario.me.model.bean.SingsoundConfBean;
import com.obdario.me.model.result.AuthenticityResult;
import com.obdario.me.model.result.SingsoundConfResult;
import com.obdario.model.entity.Province;

import base.android.common.util.CollectionUtils;
import app.text.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ProfilePresenterImpl implements ProfilePresenter {
    /**
     * Only one of these five fields is set per instance, by the matching constructor.
     */
    private SingsoundConfView singsoundView;
    private AuthenticityView authenticityView;
    private AreaView areaView;
    private UniversityView universityView;
    private GetVerifyInfoView verifyView;

    public ProfilePresenterImpl(SingsoundConfView singsoundView) {
        this.singsoundView = singsoundView;
        this.singsoundView.setPresenter(this);
    }

    public ProfilePresenterImpl(AuthenticityView authenticityView) {
        this.authenticityView = authenticityView;
        this.authenticityView.setPresenter(this);
    }

    public ProfilePresenterImpl(AreaView areaView) {
        this.areaView = areaView;
        this.areaView.setPresenter(this);
    }

    public ProfilePresenterImpl(UniversityView universityView) {
        this.universityView = universityView;
        this.universityView.setPresenter(this);
    }

    public ProfilePresenterImpl(GetVerifyInfoView verifyView) {
        this.verifyView = verifyView;
        this.verifyView.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        singsoundView = null;
        authenticityView = null;
        areaView = null;
        universityView = null;
        verifyView = null;
    }

    /**
     * Reads city.json off the calling thread and hands the view parallel lists of province names
     * and city lists, both led by a "不限" province whose only city is "不限". Example: provinces P
     * and Q give [不限, P, Q] and [[不限], P's cities, Q's cities].
     */
    public void loadCities() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] paramArrayOfObject) throws JSONException {
                String data = CollectionUtils.readAsset("city.json");
                // When the asset text counts as empty, null is returned and onPostExecute shows
                // nothing.
                if (CollectionUtils.isEmpty((Object) data)) {
                    return null;
                }
                return CommonUtils.gsonParse(data, AssetJsonData.class);
            }

            @Override
            protected void onPostExecute(Object result) {
                AssetJsonData data = (AssetJsonData) result;

                if (data != null) {
                    try {
                        // Each province adds exactly one entry to both lists, which keeps
                        // list.get(i) paired with params.get(i).
                        List<Province> provinces = data.DATA;
                        if (CollectionUtils.isNotEmpty(provinces)) {
                            List<String> list = new ArrayList<>();
                            List<List<String>> params = new ArrayList<>();

                            Province unlimited = new Province();
                            unlimited.setProvince("不限");
                            ArrayList<String> cities = new ArrayList<>();
                            cities.add("不限");
                            unlimited.setCityArray(cities);

                            list.add(unlimited.getProvince());
                            params.add(unlimited.getCityArray());

                            if (CollectionUtils.isNotEmpty(provinces)) {
                                for (Province province : provinces) {
                                    list.add(province.state);
                                    params.add(province.cities);
                                }
                            }

                            if (areaView != null) {
                                areaView.showAreas(list, params);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute(new Void[0]);

    }

    /**
     * Requests the singsound configuration and passes its data, cast to SingsoundConfBean, to
     * singsoundView; onError2 is empty, so a failure leaves the view without any callback.
     */
    public void loadSingsoundConf() {
        new SingsoundConfAsyncTask(new TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                SingsoundConfResult singsoundConfResult = (SingsoundConfResult) result;
                if (singsoundView != null) {
                    singsoundView.showSingsoundConf((SingsoundConfBean) singsoundConfResult.data);
                }
            }

            @Override
            public void onError2(NetResult result) {
            }
        }).execute(new String[0]);

    }

    /**
     * Sends testVoice and userid with the request; success hands the whole AuthenticityResult to
     * the view, failure hands over the NetResult through setNetCallback.
     */
    public void loadAuthenticity(String testVoice, String userid) {
        new AuthenticityAsyncTask(testVoice, userid, new TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                AuthenticityResult authenticityResult = (AuthenticityResult) result;
                if (authenticityView != null) {
                    authenticityView.showAuthenticity(authenticityResult);
                }
            }

            @Override
            public void onError2(NetResult result) {
                if (authenticityView != null) {
                    authenticityView.setNetCallback(result);
                }
            }
        }).execute(new String[0]);
    }

    /**
     * Parses edu.json into a UniversityBean list in the background; the view is called only for a
     * non-empty list, so an empty asset gives no callback.
     */
    public void loadUniversities() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) throws JSONException {
                String data = CollectionUtils.readAsset("edu.json");
                if (CollectionUtils.isEmpty((Object) data)) {
                    return null;
                }
                // Gson needs the UniversityTypeToken subclass to keep the UniversityBean element
                // type, which a plain List.class would lose to erasure.
                return new Gson().fromJson(data, new UniversityTypeToken().getType());
            }

            @Override
            protected void onPostExecute(Object o) {
                List<UniversityBean> list = (List<UniversityBean>) o;
                if (CollectionUtils.isNotEmpty(list) && universityView != null) {
                    universityView.showUniversities(list);
                }
            }
        }.execute(new Void[0]);

    }

    /**
     * Fetches the verify info and delivers the GetVerifyInfoBean on success, or the NetResult
     * through setNetCallback on failure.
     */
    public void loadVerifyInfo() {
        new GetVerifyinfoAsyncTask(new TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                GetVerifyinfoAsyncTask.GetVerifyInfoBean getVerifyInfoBean = (GetVerifyinfoAsyncTask.GetVerifyInfoBean) result;
                if (verifyView != null) {
                    verifyView.showVerifyInfo(getVerifyInfoBean);
                }
            }

            @Override
            public void onError2(NetResult result) {
                if (verifyView != null) {
                    verifyView.setNetCallback(result);
                }
            }


        }

        ).execute(new String[0]);
    }


}
