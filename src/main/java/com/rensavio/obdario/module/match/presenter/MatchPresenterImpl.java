/*
 * Connects the match view to the app-level service found through ARouter. The constructor
 * registers itself with the view, start looks up the service and stop drops it. submit,
 * fetchStatus and loadRule each forward a request to that service. When the service answers, they
 * pass the caller's type or the returned rule text back to the view, and failures from the first
 * two go to setNetCallback.
 */
package com.rensavio.obdario.module.match.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.service.callback.ServiceCallback;
import com.rensavio.obdario.module.match.bean.MatchRuleBean;
import com.alibaba.android.arouter.launcher.ARouter;

public class MatchPresenterImpl implements MatchPresenter {
    private MatchView view;
    private IObdarioModuleSeivice obdarioService;

    public MatchPresenterImpl(MatchView view) {
        this.view = view;
        // The view gets its presenter reference here, before start has run.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // Until start() runs, or if no service is routed at this path, obdarioService stays null
        // and every request below returns without touching the view.
        obdarioService = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
    }

    @Override
    public void stop() {
        // Only the service is dropped, so a request already sent still calls the view when its
        // callback fires.
        obdarioService = null;
    }

    public void submit(int type){
        if(null == obdarioService){
            return;
        }
        obdarioService.fetchGiftList(new ServiceCallback() {
            @Override
            public void onSuccess(Object obj) {
                // The type given to submit is passed back unchanged, and the result object is not
                // read.
                view.showSubmitResult(type);
            }

            @Override
            public void onError(NetResult result) {
                view.setNetCallback(result);
            }
        });
    }


    public void fetchStatus(int type){
        if(null == obdarioService){
            return;
        }
        obdarioService.requestUserInfo(new ServiceCallback() {
            @Override
            public void onSuccess(Object obj) {
                view.showMatchStatus(type);
            }

            @Override
            public void onError(NetResult result) {
                view.setNetCallback(result);
            }
        });
    }

    public void loadRule(final int type){
        if(null == obdarioService){
            return;
        }
        obdarioService.fetchOnlineStatus(new ServiceCallback() {
            @Override
            public void onSuccess(Object obj) {
                // The result object must be a MatchRuleBean, otherwise the cast throws
                // ClassCastException.
                String data = ((MatchRuleBean)obj).data;
                view.showRule(3,data);
            }

            @Override
            public void onError(NetResult result) {

            }
        });
    }

}
