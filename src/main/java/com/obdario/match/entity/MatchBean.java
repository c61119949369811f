/*
 * Exposes the audio and video match settings (titles, descriptions, counts and enable flags) as
 * bean accessors. Every instance reads and writes the same stored values, so two MatchBean objects
 * never disagree. Getters return an empty string or 0 when nothing is stored.
 */
package com.obdario.match.entity;

import com.google.android.gms.common.internal.AppPrefs;

import java.io.Serializable;

/**
 * Declares no fields: every property goes through AppPrefs under its string key, so a serialized
 * instance carries no values.
 */
public class MatchBean implements Serializable{

	public String getAudio_match_desc() {
		return AppPrefs.getString("audio_match_desc", "");
	}

	public void setAudio_match_desc(String audio_match_desc) {
		AppPrefs.putString("audio_match_desc", audio_match_desc);
	}

	/**
	 * A count of 0 is also what an unset value returns, so a stored zero cannot be told apart from
	 * a missing one.
	 */
	public int getAudio_match_num() {
		return AppPrefs.getInt("audio_match_num", 0);
	}

	public void setAudio_match_num(int audio_match_num) {
		AppPrefs.putInt("audio_match_num", audio_match_num);
	}

	public String getAudio_match_title() {
		return AppPrefs.getString("audio_match_title", "");
	}

	public void setAudio_match_title(String audio_match_title) {
		AppPrefs.putString("audio_match_title", audio_match_title);
	}

	/**
	 * The stored key is "match_enable_" with a trailing underscore, unlike the other keys. Any
	 * other code that reads this setting must use the same spelling.
	 */
	public int getMatch_enable() {
		return AppPrefs.getInt("match_enable_", 0);
	}

	public void setMatch_enable(int match_enable) {
		AppPrefs.putInt("match_enable_", match_enable);
	}

	public String getVideo_match_desc() {
		return AppPrefs.getString("video_match_desc", "");
	}

	public void setVideo_match_desc(String video_match_desc) {
		AppPrefs.putString("video_match_desc", video_match_desc);
	}

	public int getVideo_match_enable() {
		return AppPrefs.getInt("video_match_enable", 0);
	}

	public void setVideo_match_enable(int video_match_enable) {
		AppPrefs.putInt("video_match_enable", video_match_enable);
	}

	public int getVideo_match_num() {
		return AppPrefs.getInt("video_match_num",0);
	}

	public void setVideo_match_num(int video_match_num) {
		AppPrefs.putInt("video_match_num", video_match_num);
	}

	public String getVideo_match_title() {
		return AppPrefs.getString("video_match_title", "");
	}

	public void setVideo_match_title(String video_match_title) {
		AppPrefs.putString("video_match_title", video_match_title);
	}

}
