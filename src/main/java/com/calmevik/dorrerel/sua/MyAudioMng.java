/*
 * Static holder for call audio state, shared across the process. audioConfig is read by whoever
 * needs the tuning, and its values can be replaced from an adapter table. Init must run before
 * setSpeakerOn has any effect, and getRecordSource is a constant that needs no setup.
 */
package com.calmevik.dorrerel.sua;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;

/**
 * The call audio settings and routing of the SIP engine: the current device's tuning
 * (audioConfig, replaced from the audio adapter table), the speaker/earpiece switch and the
 * record source.
 */
public class MyAudioMng {

    /** The tuning in force; SipManager overwrites it from the audio adapter table. */
    public static AudioConfig audioConfig = new AudioConfig();

    /**
     * Stays null until Init runs.
     */
    private static AudioManager audioManager;

    /** Gets the audio service ready; called once when the SIP engine starts. */
    public static void Init(Context context) {
        // The application context is used, so the held service does not keep the caller's context
        // alive.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /** Routes call audio to the speaker (true) or the earpiece (false). */
    public static void setSpeakerOn(boolean on) {
        // Calls made before Init are dropped without error.
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(on);
        }
    }

    /** The microphone source for call recording. */
    public static int getRecordSource() {
        // This Android source lets the platform apply voice processing, such as echo cancellation
        // or gain control, where the device has it.
        return MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    }

    /**
     * Sample rates, then per route (speaker, inside = earpiece): audio mode, route, AEC on (1) and
     * its tail length in ms, play and record AGC on (1), play and record gain, play stream type.
     */
    public static class AudioConfig {

        /**
         * Both rates start at 16000 Hz, and the two may be set apart from each other.
         */
        private int audioRecordSampleRate = 16000;
        private int audioPlaySampleRate = 16000;
        /**
         * Each speaker field has an earpiece twin further down with the same default, so a table
         * that leaves one set unchanged gives both routes the same behaviour.
         */
        private int speakAudioModeConfType = AudioManager.MODE_IN_COMMUNICATION;
        private int speakAudioRoute = 0;
        /**
         * AEC is on by default (1) with a 200 ms tail.
         */
        private int speakEnabledAEC = 1;
        private int speakAECTailLen = 200;
        /**
         * Play and record AGC start off (0).
         */
        private int speakEnablePlayAgc = 0;
        private int speakEnableRecordAgc = 0;
        /**
         * Gains are floats starting at 1.0f; AudioConfigInfo carries them in p9/p10 for the
         * speaker and p17/p18 for the earpiece.
         */
        private float speakPlayExtraAmp = 1.0f;
        private float speakRecordExtraAmp = 1.0f;
        /**
         * Per AudioConfigInfo's order, this speaker stream type and its earpiece twin come from
         * the last two table fields, p19 and p20, not from within each route's set.
         */
        private int speakAudioPlayStreamType = AudioManager.STREAM_VOICE_CALL;
        private int insideAudioModeConfType = AudioManager.MODE_IN_COMMUNICATION;
        /**
         * Both routes start at 0.
         */
        private int insideAudioRoute = 0;
        private int insideEnabledAEC = 1;
        private int insideAECTailLen = 200;
        private int insideEnablePlayAgc = 0;
        private int insideEnableRecordAgc = 0;
        private float insidePlayExtraAmp = 1.0f;
        private float insideRecordExtraAmp = 1.0f;
        private int insideAudioPlayStreamType = AudioManager.STREAM_VOICE_CALL;

        public int getAudioRecordSampleRate() {
            return audioRecordSampleRate;
        }

        /**
         * None of the setters check their range, so any int or float the table holds is taken as
         * it is.
         */
        public void setAudioRecordSampleRate(int value) {
            this.audioRecordSampleRate = value;
        }

        public int getAudioPlaySampleRate() {
            return audioPlaySampleRate;
        }

        public void setAudioPlaySampleRate(int value) {
            this.audioPlaySampleRate = value;
        }

        public int getSpeakAudioModeConfType() {
            return speakAudioModeConfType;
        }

        public void setSpeakAudioModeConfType(int value) {
            this.speakAudioModeConfType = value;
        }

        public int getSpeakAudioRoute() {
            return speakAudioRoute;
        }

        /**
         * The route value is kept as an int code and is not looked up against AudioManager here.
         */
        public void setSpeakAudioRoute(int value) {
            this.speakAudioRoute = value;
        }

        public int getSpeakEnabledAEC() {
            return speakEnabledAEC;
        }

        public void setSpeakEnabledAEC(int value) {
            this.speakEnabledAEC = value;
        }

        public int getSpeakAECTailLen() {
            return speakAECTailLen;
        }

        /**
         * The tail length is in ms, as for its earpiece twin.
         */
        public void setSpeakAECTailLen(int value) {
            this.speakAECTailLen = value;
        }

        public int getSpeakEnablePlayAgc() {
            return speakEnablePlayAgc;
        }

        public void setSpeakEnablePlayAgc(int value) {
            this.speakEnablePlayAgc = value;
        }

        public int getSpeakEnableRecordAgc() {
            return speakEnableRecordAgc;
        }

        public void setSpeakEnableRecordAgc(int value) {
            this.speakEnableRecordAgc = value;
        }

        public float getSpeakPlayExtraAmp() {
            return speakPlayExtraAmp;
        }

        /**
         * A gain of 0 or a negative value is accepted like any other.
         */
        public void setSpeakPlayExtraAmp(float value) {
            this.speakPlayExtraAmp = value;
        }

        public float getSpeakRecordExtraAmp() {
            return speakRecordExtraAmp;
        }

        public void setSpeakRecordExtraAmp(float value) {
            this.speakRecordExtraAmp = value;
        }

        public int getSpeakAudioPlayStreamType() {
            return speakAudioPlayStreamType;
        }

        /**
         * Expected to be an AudioManager stream constant, like the STREAM_VOICE_CALL default.
         */
        public void setSpeakAudioPlayStreamType(int value) {
            this.speakAudioPlayStreamType = value;
        }

        public int getInsideAudioModeConfType() {
            return insideAudioModeConfType;
        }

        public void setInsideAudioModeConfType(int value) {
            this.insideAudioModeConfType = value;
        }

        public int getInsideAudioRoute() {
            return insideAudioRoute;
        }

        public void setInsideAudioRoute(int value) {
            this.insideAudioRoute = value;
        }

        public int getInsideEnabledAEC() {
            return insideEnabledAEC;
        }

        public void setInsideEnabledAEC(int value) {
            this.insideEnabledAEC = value;
        }

        public int getInsideAECTailLen() {
            return insideAECTailLen;
        }

        /**
         * Changing only the earpiece tail leaves the speaker's 200 ms in place.
         */
        public void setInsideAECTailLen(int value) {
            this.insideAECTailLen = value;
        }

        public int getInsideEnablePlayAgc() {
            return insideEnablePlayAgc;
        }

        public void setInsideEnablePlayAgc(int value) {
            this.insideEnablePlayAgc = value;
        }

        public int getInsideEnableRecordAgc() {
            return insideEnableRecordAgc;
        }

        public void setInsideEnableRecordAgc(int value) {
            this.insideEnableRecordAgc = value;
        }

        public float getInsidePlayExtraAmp() {
            return insidePlayExtraAmp;
        }

        public void setInsidePlayExtraAmp(float value) {
            this.insidePlayExtraAmp = value;
        }

        public float getInsideRecordExtraAmp() {
            return insideRecordExtraAmp;
        }

        public void setInsideRecordExtraAmp(float value) {
            this.insideRecordExtraAmp = value;
        }

        public int getInsideAudioPlayStreamType() {
            return insideAudioPlayStreamType;
        }

        /**
         * This is the last table field applied.
         */
        public void setInsideAudioPlayStreamType(int value) {
            this.insideAudioPlayStreamType = value;
        }
    }
}
