/*
 * Presenter that sends a family join request and routes the outcome to its view. The constructor
 * registers itself with the view. After stop clears the view, both task callbacks discard their
 * results, since each checks for a null view first.
 */
package com.obdario.family.join;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.family.asynctask.FamilyJoinAsyncTask;
import com.obdario.family.data.bean.FamilyJoinResult;

import app.util.CollectionUtils;

public class JoinPresenterImpl implements JoinPresenter {

    private JoinView view;

    public JoinPresenterImpl(JoinView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // Nothing is loaded up front; joinFamily runs on request.
    }

    @Override
    public void stop() {
        // Clearing the reference lets a late network reply arrive without touching a destroyed
        // screen.
        this.view = null;
    }

    public void joinFamily(String roomId, String message) {
        // Both arguments pass through nullToEmpty before the task is built, and the task is
        // executed with no parameters.
        new FamilyJoinAsyncTask(CollectionUtils.nullToEmpty(roomId), CollectionUtils.nullToEmpty(message), new TaskCallback() {
            @Override
            public void onSuccess(Object object) {
                FamilyJoinResult result = (FamilyJoinResult) object;
                if (view != null) {
                    view.showJoinResult(result);
                }
            }

            @Override
            public void onError2(NetResult tag) {
                if (view != null) {
                    view.setNetCallback(tag);
                }
            }
        }).execute(new String[0]);
    }

}
