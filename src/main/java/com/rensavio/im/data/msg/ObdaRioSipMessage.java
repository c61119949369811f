package com.rensavio.im.data.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's own IM message, carried as a custom attachment: msgType ("0" call signalling, "1"
 * and "2" call data), sender, receiver, body and send time. toJson and the String constructor
 * read and write the same JSON keys (msgType, from, to, body, timestr).
 */
public class ObdaRioSipMessage implements MsgAttachment {
    private static final long serialVersionUID = 1L;

    private String msgType = "0";
    private String from;
    private String to;
    private String body;
    private String timestr;

    public ObdaRioSipMessage() {
    }

    /** A message whose body is content. */
    public ObdaRioSipMessage(String content) {
        this.body = content;
    }

    /** Reads a message from its JSON form (as written by toJson); null for text that is not JSON. */
    public static ObdaRioSipMessage fromJson(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            ObdaRioSipMessage message = new ObdaRioSipMessage(jo.optString("body", ""));
            message.msgType = jo.optString("msgType", "0");
            message.from = jo.optString("from", "");
            message.to = jo.optString("to", "");
            message.timestr = jo.optString("timestr", "");
            return message;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toJson(boolean send) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("msgType", msgType);
            jo.put("from", from);
            jo.put("to", to);
            jo.put("body", body);
            jo.put("timestr", timestr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTimestr() {
        return timestr;
    }

    public void setTimestr(String timestr) {
        this.timestr = timestr;
    }
}
