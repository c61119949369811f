package com.obdario.live.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obdario.find.entity.MedalAnimEntity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 直播间点亮勋章界面
 */
public class MedalLiveLightedDialog extends DialogFragment {

    /**
     * The style matches the other medal dialogs in this package.
     */
    private ImageView medalImage;
    private MedalAnimEntity medal;

    public void setMedal(MedalAnimEntity medal) {
        this.medal = medal;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.adDialog);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View giftView = inflater.inflate(R.layout.dialog_medal_live_lighted, container, false);
        medalImage = (ImageView) giftView.findViewById(R.id.iv_medal);
        TextView descTv = (TextView) giftView.findViewById(R.id.tv_desc);

        // The medal is only shown when setMedal was called before the view is created. Unlike
        // the gift layout, no display options are passed, so no placeholders are set here.
        if (this.medal != null) {
            ImageLoader.getInstance().displayImage(this.medal.getPic_color(), medalImage);
        }

        return giftView;
    }
}
