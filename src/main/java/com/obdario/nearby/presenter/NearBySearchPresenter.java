/*
 * Presenter for nearby search, serving either a user-list view or a search-filter view depending
 * on the constructor used. start() must run before loading filters, because it creates the cache
 * store they read. Filter definitions are shown from cache first, then fetched from the network,
 * shown again and written back to cache. The user's chosen filter values live in per-user prefs,
 * where saveSearchParams writes them and applySearchResult reads them back. City options come from
 * a bundled asset, and searchUsers passes conditions and the page number to a network task. stop()
 * drops both views, so later callbacks do nothing.
 */
package com.obdario.nearby.presenter;

import com.rensavio.android.data.db.table.entity.AppCacheEntity;
import com.rensavio.android.data.prefs.PrefsHelper;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.obdario.cache.AppCacheStore;
import com.obdario.common.model.bean.AssetJsonData;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.Province;
import com.obdario.nearby.asynctask.NearbySearchTask2;
import com.obdario.nearby.asynctask.SearchUserListTask;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.model.bean.SearchResult;
import com.obdario.nearby.model.bean.SearchUserListResult;
import app.text.CommonUtils;
import app.core.base.check.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Presenter 具体逻辑
 */
public class NearBySearchPresenter implements NearByPresenter {

    /**
     * Each constructor sets only one of these two views and leaves the other null, and every
     * callback checks for null before using a view.
     */
    private NearByUserListView userListView;
    private SearchParamView searchParamView;

    private AppCacheStore appCacheDao;
    /**
     * Holds the cache row from the most recent load call. The network callbacks read this field
     * when they run, so a later load call changes which entity an earlier request's result is
     * saved into.
     */
    private AppCacheEntity cacheEntity;

    public NearBySearchPresenter(NearByUserListView userListView) {
        this.userListView = userListView;
        // Registers itself with the view so the view can call back into this presenter.
        userListView.setPresenter(this);
    }

    public NearBySearchPresenter(SearchParamView searchParamView) {
        this.searchParamView = searchParamView;
        searchParamView.setPresenter(this);
    }


    @Override
    public void start() {
        // Opens the cache store at the current user's database path; appCacheDao is null until
        // this runs.
        appCacheDao = new AppCacheStore(UserConfig.getInstance().getDbPath());
    }


    /**
     * 加载缓存和网络加载搜索过滤条件
     */
    public void loadSearchParams(String type) {
        // The cache is always read under the general key here, but the key used for saving is
        // chosen later from type, so type "1" writes the network result to the sample entry.
        cacheEntity = appCacheDao.buildKey("KEY_SEARCH_PARMEAR");
        if (cacheEntity != null) {
            SearchResult searchResult = CommonUtils.gsonParse(cacheEntity.getJson(), SearchResult.class);
            // Cached data is shown at once and marked isFromCache so that it is not written back.
            applySearchResult(type, cacheEntity, searchResult, true);
            Logger.debugWithTag(LOG_HEADER, CommonUtils.newBuilderOne("缓存数据:").append(cacheEntity.getJson()).toString());
        } else {
            Logger.debugWithTag(LOG_HEADER, "无缓存数据");
        }
        Logger.debugWithTag(LOG_HEADER, "缓存数据完后，继续网络请求");
        // The network request runs whether or not the cache held data, and its result replaces
        // what was shown.
        NearbySearchTask2 searchTask = new NearbySearchTask2(new TaskCallback<SearchResult>() {
            @Override
            public void onSuccess(SearchResult data) {
                Logger.debugWithTag(LOG_HEADER, "网络请求成功");
                applySearchResult(type, cacheEntity, data, false);
            }

            @Override
            public void onError2(NetResult netResult) {
                Logger.debugWithTag(LOG_HEADER, "网络请求失败");
                if (searchParamView != null) {
                    searchParamView.setNetCallback(netResult);
                }
            }
        }, type);
        // The task's inputs come through its constructor, so it is started with an empty argument
        // array.
        searchTask.execute(new String[0]);
    }

    private static final String KEY_NEARBY_PREFIX = "KEY_NEARBY_";

    /**
     * Joins KEY_NEARBY_, the parameter key and _NAME through CommonUtils.concat3, giving each
     * filter its own prefs entry for the shown name; buildValueKey does the same for the value.
     */
    private String buildNameKey(String key) {
        return CommonUtils.concat3(KEY_NEARBY_PREFIX, key, "_NAME");
    }

    private String buildValueKey(String key) {
        return CommonUtils.concat3(KEY_NEARBY_PREFIX, key, "_VALUE");
    }

    /**
     * 过滤条件 保存缓存
     *
     * @param params
     */
    public void saveSearchParams(List<SearchParameterEntity> params) {
        for (SearchParameterEntity searchParameterEntity : params) {
            // Writes go to the current user's prefs file asynchronously. An empty list writes
            // nothing.
            PrefsHelper.getInstance().putStringAsync(currentUserId(), buildNameKey(searchParameterEntity.getKey()), searchParameterEntity.getName());
            PrefsHelper.getInstance().putStringAsync(currentUserId(), buildValueKey(searchParameterEntity.getKey()), searchParameterEntity.getValue());
        }
    }


    /**
     * Same flow as loadSearchParams, but it reads the sample cache entry instead.
     */
    public void loadSampleParams(String type) {
        cacheEntity = appCacheDao.buildKey("KEY_SEARCH_SAMPLE_PARMEAR");
        if (cacheEntity != null) {
            SearchResult searchResult = CommonUtils.gsonParse(cacheEntity.getJson(), SearchResult.class);
            applySearchResult(type, cacheEntity, searchResult, true);
            Logger.debugWithTag(LOG_HEADER, CommonUtils.newBuilderOne("缓存数据:").append(cacheEntity.getJson()).toString());
        } else {
            Logger.debugWithTag(LOG_HEADER, "无缓存数据");
        }
        Logger.debugWithTag(LOG_HEADER, "缓存数据完后，继续网络请求");
        NearbySearchTask2 searchTask = new NearbySearchTask2(new TaskCallback<SearchResult>() {
            @Override
            public void onSuccess(SearchResult data) {
                Logger.debugWithTag(LOG_HEADER, "网络请求成功");
                applySearchResult(type, cacheEntity, data, false);
            }

            @Override
            public void onError2(NetResult netResult) {
                Logger.debugWithTag(LOG_HEADER, "网络请求失败");
                if (searchParamView != null) {
                    searchParamView.setNetCallback(netResult);
                }
            }
        }, type);
        searchTask.execute(new String[0]);
    }


    private static final String LOG_HEADER = "NearBySearchPresenter";

    private String currentUserId() {
        // Read on each call, so prefs always follow the user who is logged in at that moment.
        return UserConfig.getInstance().getUserId();
    }

    private void applySearchResult(String type, AppCacheEntity cacheEntity, SearchResult data, boolean isFromCache) {

        // A null result or null payload returns early: nothing is shown and nothing is cached.
        if (data == null) {
            return;
        }

        if (data.data == null) {
            return;
        }

        List<SearchParameterEntity> searchParameterEntities = new ArrayList<>();

        if (CollectionUtils.hasItems(data.data.ordinary)) {
            for (SearchParameterEntity searchParameterEntity : data.data.ordinary) {
                // Ordinary filters are marked level 0 and come first; senior filters are marked
                // level 1 and come after.
                searchParameterEntity.setLevel(0);
            }
            searchParameterEntities.addAll(data.data.ordinary);
        }


        if (CollectionUtils.hasItems(data.data.senior)) {

            // A view-type-1 entry is inserted ahead of the senior filters only when senior has
            // items and option_tips is "1".
            if ("1".equals(data.data.option_tips)) {
                SearchParameterEntity searchParameterEntity = new SearchParameterEntity();
                searchParameterEntity.setViewType(1);
                searchParameterEntities.add(searchParameterEntity);
            }

            for (SearchParameterEntity searchParameterEntity : data.data.senior) {
                searchParameterEntity.setLevel(1);
            }

            searchParameterEntities.addAll(data.data.senior);
        }

        for (SearchParameterEntity searchParameterEntity : searchParameterEntities) {

            Logger.debugWithTag(LOG_HEADER, CommonUtils.newBuilderOne("for searchParameterEntity:").append(searchParameterEntity.getKey()).toString());

            if (CollectionUtils.hasItems(searchParameterEntity.getOptions())) {

                //取到默认值和默认显示的名字
                //标题默认值判定为：列表的第一个值
                String nameDefault = searchParameterEntity.getOptions().get(0).getName();
                String valueDefault = searchParameterEntity.getOptions().get(0).getValue();
                searchParameterEntity.setNameDefault(nameDefault);
                searchParameterEntity.setValueDefault(valueDefault);

                // A saved selection overrides the default, which is the first option.
                String name = PrefsHelper.getInstance().getStringInFile(currentUserId(), buildNameKey(searchParameterEntity.getKey()), nameDefault);

                String value = PrefsHelper.getInstance().getStringInFile(currentUserId(), buildValueKey(searchParameterEntity.getKey()), valueDefault);

                //性别特殊处理
                if ("gender".equals(searchParameterEntity.getKey())) {
                    // Read with an empty default so that it shows whether the user ever saved a
                    // gender choice.
                    String name1 = PrefsHelper.getInstance().getStringInFile(currentUserId(), buildNameKey(searchParameterEntity.getKey()), "");
                    String currentGender = ApplicationBase.getUserInfo().getGender();
                    for (SearchParameterEntity.OptionsEntity optionsEntity : searchParameterEntity.getOptions()) {

                        Logger.debugWithTag(LOG_HEADER, CommonUtils.newBuilderThree("gender:", currentGender, ",option:").append(optionsEntity.getName()).toString());

                        // The user's own gender and the unlimited option are skipped. With options
                        // [不限, A value "m", B value "f"] and user gender "m", B becomes the
                        // default, and also the selection if nothing was saved. If every option is
                        // skipped, the defaults stay the first option.
                        if (optionsEntity.getValue().equals(currentGender) || "不限".equals(optionsEntity.getName())) {
                            //跳过与自己同性别的选项和不限
                        } else {
                            //取第一个异性选项
                            Logger.debugWithTag(LOG_HEADER, "name:" + name1);
                            if (CollectionUtils.isEmpty(name1)) {
                                name = optionsEntity.getName();
                                value = optionsEntity.getValue();
                            }

                            nameDefault = optionsEntity.getName();
                            valueDefault = optionsEntity.getValue();
                            break;
                        }
                    }
                    Logger.debugWithTag(LOG_HEADER, "最终性别为:" + name + ",showValue:" + value);
                }
                searchParameterEntity.setNameDefault(nameDefault);
                searchParameterEntity.setValueDefault(valueDefault);
                searchParameterEntity.setName(name);
                searchParameterEntity.setValue(value);
            } else {
                //字段无具体选项（如：年龄;身高）

                //取缓存的值
                String name = PrefsHelper.getInstance().getStringInFile(currentUserId(), buildNameKey(searchParameterEntity.getKey()), "不限");
                String value = PrefsHelper.getInstance().getStringInFile(currentUserId(), buildValueKey(searchParameterEntity.getKey()), "不限");

                searchParameterEntity.setNameDefault("不限");
                searchParameterEntity.setValueDefault("不限");
                searchParameterEntity.setName(name);
                searchParameterEntity.setValue(value);

                if (CollectionUtils.isNotEmpty(searchParameterEntity.getSection())) {
                    List<SearchParameterEntity.OptionsEntity> options = new ArrayList<>();

                    // Age and height get 不限 as their first option, ahead of the generated range.
                    if ("age".equals(searchParameterEntity.getKey()) || "height".equals(searchParameterEntity.getKey())) {
                        SearchParameterEntity.OptionsEntity unlimit = new SearchParameterEntity.OptionsEntity();//不限置首
                        unlimit.setName("不限");
                        unlimit.setValue("不限");
                        options.add(unlimit);
                    }

                    String section = searchParameterEntity.getSection();
                    //"section":"18|60|岁"
                    String[] sectionList = section.split("\\|");
                    // The section must split into exactly min, max and unit. For "18|60|岁" this
                    // yields 18岁 to 60岁 with values "18" to "60", which is 43 entries, or 44 with
                    // 不限. Any other shape leaves options without a range. Non-numeric bounds throw
                    // NumberFormatException out of this method, and min greater than max adds
                    // nothing.
                    if (CollectionUtils.hasItems(sectionList) && sectionList.length == 3) {
                        int vmix = Integer.parseInt(sectionList[0]);
                        int vmax = Integer.parseInt(sectionList[1]);
                        String unit = sectionList[2];
                        searchParameterEntity.setUnit(unit);
                        for (; vmix <= vmax; vmix++) {
                            SearchParameterEntity.OptionsEntity optionsEntity = new SearchParameterEntity.OptionsEntity();
                            optionsEntity.setName(vmix + unit);
                            optionsEntity.setValue(String.valueOf(vmix));
                            options.add(optionsEntity);
                        }
                    }

                    searchParameterEntity.setOptions(options);
                }
            }


        }

        if (searchParamView != null) {
            // Called once for the cached result and once more for the network result, so the view
            // may receive two updates.
            searchParamView.showSearchParams(data.data.dialog, searchParameterEntities);
        }

        if (isFromCache) {
            return;
        }


        AppCacheEntity toSaveEntity;
        // When a cache row was loaded, that same object is filled and saved; otherwise a new
        // entity is created.
        if (cacheEntity == null) {
            toSaveEntity = new AppCacheEntity();
        } else {
            toSaveEntity = cacheEntity;
        }

        if ("1".equals(type)) {
            toSaveEntity.setKey("KEY_SEARCH_SAMPLE_PARMEAR");
        } else {
            toSaveEntity.setKey("KEY_SEARCH_PARMEAR");
        }
        toSaveEntity.setJson(data.jsonData);
        // The key and json are set in every case, but the entity is saved only when the response
        // carried JSON text.
        if (CollectionUtils.isNotEmpty(data.jsonData)) {

            appCacheDao.saveJsonData(toSaveEntity);
        }
    }


    public void loadCityOptions() {

        // Reads and parses city.json in doInBackground; an empty asset yields null, and nothing is
        // shown.
        AsyncTask<Void, Void, AssetJsonData> asyncTask = new AsyncTask<Void, Void, AssetJsonData>() {


            @Override
            protected AssetJsonData doInBackground(Void[] params) throws JSONException {

                String data = CollectionUtils.readAsset("city.json");

                if (CollectionUtils.isEmptyValue((Object) data)) {
                    return null;
                } else {
                    AssetJsonData assetJsonData = CommonUtils.gsonParse(data, AssetJsonData.class);
                    return assetJsonData;
                }
            }

            @Override
            protected void onPostExecute(AssetJsonData data) {


                try {


                    if (data != null) {
                        List<Province> options = data.DATA;
                        if (CollectionUtils.hasItems(options)) {

                            List<String> provinceList = new ArrayList<>();
                            List<List<String>> citiesList = new ArrayList<>();

                            // A leading 不限 province, whose only city is 不限, keeps both lists
                            // index-aligned: provinceList[i] pairs with citiesList[i]. Two
                            // provinces in the asset therefore give lists of size 3.
                            Province province = new Province();
                            province.setProvince("不限");
                            ArrayList<String> cityArray = new ArrayList<>();
                            cityArray.add("不限");
                            province.setCityArray(cityArray);

                            provinceList.add(province.getProvince());
                            citiesList.add(province.getCityArray());

                            if (CollectionUtils.hasItems(options)) {
                                for (Province p : options) {
                                    provinceList.add(p.state);
                                    citiesList.add(p.cities);
                                }
                            }


                            if (searchParamView != null) {
                                searchParamView.showCityOptions(provinceList, citiesList);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Failures while building the options are swallowed, and the view is not
                    // updated.
                    e.printStackTrace();
                }
            }
        };
        asyncTask.execute(new Void[0]);
    }

    /**
     * 获取列表
     *
     * @param conditionMap
     * @param dialogType
     * @param pageNo
     * @param newSearch
     */
    public void searchUsers(Map<String, Object> conditionMap, int dialogType, int pageNo, String newSearch) {

        // The conditions, dialog type, page and newSearch flag pass unchanged to the task. The
        // result or network error goes to the list view if it is still attached.
        SearchUserListTask task = new SearchUserListTask(new TaskCallback<SearchUserListResult>() {
            @Override
            public void onSuccess(SearchUserListResult data) {
                if (userListView != null) {
                    userListView.showUserList(data);
                }
            }

            @Override
            public void onError2(NetResult netResult) {
                if (userListView != null) {

                    userListView.setNetCallback(netResult);
                }
            }
        }, conditionMap, dialogType, pageNo, newSearch);

        task.execute(new String[0]);
    }

    @Override
    public void stop() {
        // Late task callbacks still run, but the null checks make them do nothing.
        searchParamView = null;
        userListView = null;
    }
}
