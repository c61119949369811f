/*
 * Shows a full-screen dialog that plays the medal reveal animation as soon as its view is built.
 * setMedal must be called before the view is created, because the medal is read only in
 * onCreateView, where it is handed to the frame layout together with a dismiss callback. The
 * animation is started there and an animation listener is attached to the returned set. The frame
 * layout fires the callback from its close button, which closes the dialog, and onDestroy resets
 * the layout's sunglow tag.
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
import com.obdario.find.entity.MedalAnimEntity;
import com.ms.rensavio.R;

public class MedalGiftFragmentDialog extends DialogFragment{

    private MedalAnimEntity medal;
    private MedalGiftFrameLayout frameLayout;

    public void setMedal(MedalAnimEntity medal) {
        this.medal = medal;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The adDialog style sets the dialog's look, and onStart then stretches its window to fill
        // the screen.
        Dialog dialog = new Dialog(getActivity(), R.style.adDialog);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View giftView = inflater.inflate(R.layout.medal_gift_dialog_layout, container, false);
        frameLayout = (MedalGiftFrameLayout) giftView.findViewById(R.id.medal_gift_framelayout);
        // The callback must be set before the animation ends, because the close button that fires
        // it is only wired up then.
        frameLayout.setCallback(callback);
        frameLayout.setModel(medal);
        // The set has already been started by playAnimation, so this listener can still receive
        // the end event but not the start.
        AnimatorSet set = frameLayout.playAnimation();
        set.addListener(new MedalGiftAnimListener(MedalGiftFragmentDialog.this));

        return giftView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // frameLayout stays null if the view was never created, for example when the fragment is
        // destroyed before onCreateView.
        if(frameLayout != null){
            frameLayout.resetSunglow();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, and the window size
        // can only be set once the dialog exists.
        if (dialog != null)
        {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * Only onEvent is used: the frame layout calls it with 0 and null when its close button is
     * tapped. Any event closes the dialog.
     */
    private EventCallback callback = new EventCallback() {

        @Override
        public void onEvent(int talkid, Object object) {
            dismiss();
        }

        @Override
        public void onEventDetail(int talkid, Object object, Object object1, Object object2) {

        }
    };
}
