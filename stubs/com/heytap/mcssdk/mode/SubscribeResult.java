// Stand-in for the OPPO / HeyTap push SDK (not on Maven): only the members this app calls. No push service runs here.
package com.heytap.mcssdk.mode;

public class SubscribeResult {
    private String subscribeId;
    private String content;

    public String getSubscribeId() {
        return subscribeId;
    }

    public void setSubscribeId(String subscribeId) {
        this.subscribeId = subscribeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "SubscribeResult{subscribeId='" + subscribeId + "', content='" + content + "'}";
    }
}
