package com.obdario.chat.entity;

import com.obdario.nearby.entity.GiftUserBean;
import com.obdario.nearby.entity.MyGift;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer of a user's gift wall: the error number, the received-gift count as text, the
 * received gifts and the ranking of the users who sent the most.
 */
public class MyGiftBean implements Serializable {
    public int errno;
    public String count;
    public List<MyGift> data;
    public List<GiftUserBean> send_gift_ranking;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<MyGift> getData() {
        return data;
    }

    public void setData(List<MyGift> data) {
        this.data = data;
    }

    public List<GiftUserBean> getSend_gift_ranking() {
        return send_gift_ranking;
    }

    public void setSend_gift_ranking(List<GiftUserBean> send_gift_ranking) {
        this.send_gift_ranking = send_gift_ranking;
    }
}
