/*
 * Fragment base whose toast helpers use ToastHelper when ApplicationBase.networkAvailable is true
 * and a plain Toast otherwise. It has the same speaker and earpiece routing and first-play tip as
 * the activity base, but takes its AudioManager from the application. Its lifecycle overrides only
 * call through to the superclass.
 */
package com.obdario.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ChatStateManager;
import com.obdario.control.util.ToastHelper;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.calmevik.dorrerel.sua.MyAudioMng;

public class BaseFragment extends BaseCommonFragment
{
	public void showToast(String toast)
	{
		FragmentActivity activity=this.getActivity();
		// Returns without showing anything when the fragment is detached and has no activity.
		if(activity==null) return;
		if (ApplicationBase.networkAvailable) ToastHelper.getInstance().show(activity, toast); else Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
	}


	public void showToastRes(int id)
	{
		FragmentActivity activity=this.getActivity();
		if(activity==null) return;
		if (ApplicationBase.networkAvailable) ToastHelper.getInstance().show(activity, id); else Toast.makeText(activity, id, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Fetched from ApplicationBase.instance on first use, so it does not depend on the fragment
	 * being attached.
	 */
	private AudioManager audioManager = null;

	public void applySpeakerState(boolean speakerOn) {
		// shouldDisableSpeaker forces the speaker off whatever speakerOn says; when speakerOn is
		// false, only the AudioManager is changed.
		if (ChatStateManager.getInstance().shouldDisableSpeaker()){
			DorrerelInterface.setSpeakerOn(false);
			MyAudioMng.setSpeakerOn(false);
			disableSpeaker();
		}else {
			if (speakerOn){
				DorrerelInterface.setSpeakerOn(true);
				MyAudioMng.setSpeakerOn(true);
				enableMediaMode();
			}else {
				enableVoiceCall();
			}
		}
	}

	public void disableSpeaker()
	{
		if (audioManager == null) audioManager = (AudioManager) (ApplicationBase.instance.getSystemService(Context.AUDIO_SERVICE));
		audioManager.setSpeakerphoneOn(false);
	}

	public void enableVoiceCall()
	{
		if (audioManager == null) audioManager = (AudioManager) (ApplicationBase.instance.getSystemService(Context.AUDIO_SERVICE));
		audioManager.setSpeakerphoneOn(false);
		// API 11 or later uses MODE_IN_COMMUNICATION; earlier releases use MODE_IN_CALL.
		if(Build.VERSION.SDK_INT>10) audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		else audioManager.setMode(AudioManager.MODE_IN_CALL);
	}

	public void enableMediaMode()
	{
		if (audioManager == null) audioManager = (AudioManager) (ApplicationBase.instance.getSystemService(Context.AUDIO_SERVICE));
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setSpeakerphoneOn(true);
	}

	public boolean showFirstPlayTip()
	{
		// getActivity() is used without a null check, so this must only be called while the
		// fragment is attached.
		SharePreferenceHelp help=SharePreferenceHelp.getInstance(getActivity().getApplicationContext());
		if (!help.getBooleanValue("FirstPlay"))
		{
			Toast toast = Toast.makeText(getActivity().getApplicationContext(), "手机贴近耳朵，声音会自动内放", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			(new Thread(new FragmentToastRepeater(this, 5, toast))).start();
			help.setBooleanValue("FirstPlay", true);
			return true;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
