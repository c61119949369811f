/*
 * Hosts the level-up frame layout in a dialog: onCreateView gives it the entity and a callback and
 * starts its animation, and any event from the layout dismisses the dialog. setEntity must come
 * before the view is created; a null entity is ignored by setModel, leaving the layout's default
 * views.
 */
package com.obdario.live.view;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.obdario.common.interfaces.EventCallback;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.ms.rensavio.R;

public class XgThUpdateFragmentDialog extends DialogFragment {
    private XgThMlUpdateFrameLayout frameLayout;
    
    private XGTHMLAnimEntity entity;
    /**
     * Dismisses on every onEvent regardless of type; onEventDetail does nothing.
     */
    private EventCallback callback = new EventCallback() {
        @Override
        public void onEvent(int type, Object object) {
            dismiss();
        }

		@Override
		public void onEventDetail(int type, Object object, Object object1, Object object2) {
		}
    };
    
    public void setEntity(XGTHMLAnimEntity entity) {
        this.entity = entity;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.adDialog);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View frameLayout1 = inflater.inflate(R.layout.xgthml_layout, container, false);
        frameLayout = (XgThMlUpdateFrameLayout) frameLayout1.findViewById(R.id.xgthml_framelayout);
        frameLayout.setCallback(callback);
        frameLayout.setModel(entity);
        
        AnimatorSet animatorSet = frameLayout.startAnimation();
        animatorSet.addListener(new XgThUpdateAnimatorListener(this));

        return frameLayout1;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hiding the root resets the glow tag; the null check covers a view that was never
        // created.
        if (frameLayout != null) {
        	frameLayout.hideRoot();
        }
    }

    @Override
    public void onStart(){
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog != null){
            // Set in onStart, once the dialog's window exists, so the dialog fills the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            		ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
