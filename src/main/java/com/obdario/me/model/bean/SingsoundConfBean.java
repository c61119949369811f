/*
 * Recording settings for a voice signature: example texts, time limits and a switch for a next
 * button. The limits and the switch are Strings that callers must parse or compare.
 */
package com.obdario.me.model.bean;

import com.obdario.me.model.bean.audio.RecordExampleModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 语音签名录制配置：示例文案、最长/最短录制秒数、是否显示“换一个”
 */
public class SingsoundConfBean implements Serializable {

    /**
     * Starts as an empty list, so callers can iterate it right after construction until setContent
     * replaces it, possibly with null.
     */
    private List<RecordExampleModel> content = new ArrayList<>();
    /**
     * The limits are text in seconds, so parse them first. For example, "60" and "5" give a
     * 60-second cap and a 5-second floor.
     */
    private String max_time;
    private String min_time;
    /**
     * Also text, compared by callers rather than tested as a boolean.
     */
    private String show_next_button;

    public List<RecordExampleModel> getContent() { return content; }
    public void setContent(List<RecordExampleModel> content) { this.content = content; }
    public String getMax_time() { return max_time; }
    public void setMax_time(String max_time) { this.max_time = max_time; }
    public String getMin_time() { return min_time; }
    public void setMin_time(String min_time) { this.min_time = min_time; }
    public String getShow_next_button() { return show_next_button; }
    public void setShow_next_button(String show_next_button) { this.show_next_button = show_next_button; }
}
