package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * Call options the server offers for a conversation: the voice and the video call entry.
 */
public class CallButton implements Serializable {
    private ButtonBean voice_button;
    private ButtonBean video_button;

    public ButtonBean getVoice_button() {
        return voice_button;
    }

    public void setVoice_button(ButtonBean voice_button) {
        this.voice_button = voice_button;
    }

    public ButtonBean getVideo_button() {
        return video_button;
    }

    public void setVideo_button(ButtonBean video_button) {
        this.video_button = video_button;
    }

    /**
     * One call entry: whether the call may be placed (is_call 1), its price text, and the dialog
     * button shown when it may not.
     */
    public static class ButtonBean implements Serializable {
        private int is_call;
        private String desc;
        private DialogButton button;

        public int getIs_call() {
            return is_call;
        }

        public void setIs_call(int is_call) {
            this.is_call = is_call;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public DialogButton getButton() {
            return button;
        }

        public void setButton(DialogButton button) {
            this.button = button;
        }
    }
}
