/*
 * Serializable free-coin task: id, name, coin reward, status string, and the go_to address used to
 * carry out the task.
 */
package com.obdario.more.entity;

import java.io.Serializable;

/**
 * 免费赚金币任务。status：1 可领取，2 未完成，3 已领取
 */
public class Task implements Serializable {

    private String tid;
    private String name;
    private String goldcoin;
    private String status;
    /** 去完成的跳转地址 */
    private String go_to;

    public String getTid() { return tid; }
    public void setTid(String tid) { this.tid = tid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getGoldcoin() { return goldcoin; }
    public void setGoldcoin(String goldcoin) { this.goldcoin = goldcoin; }
    /**
     * Status is a string, so compare it with "1", "2" or "3" as text; null or any other value
     * matches none of the documented states.
     */
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getGo_to() { return go_to; }
    public void setGo_to(String go_to) { this.go_to = go_to; }
}
