/*
 * Stores one pinned top message per sender in a per-user database, converting between
 * NewchatTopMessage and its flat entity form. getInstance must run first: it binds the static
 * store to the requested user's file and keeps the shared instance until a different user id
 * arrives. On the way in only the first button's text and tag are kept; on the way out a
 * one-button list is always rebuilt from them.
 */
package com.obdario.chat.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.table.entity.NewchatTopMessageEntity;
import com.obdario.chat.entity.NewchatTopMessage;
import com.obdario.chat.entity.NewchatTopMessageButton;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.database.UserDatabaseManager;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NewchatTopMessageDao extends BaseDao {

    private static NewchatTopMessageDao instance;
    private static com.rensavio.android.data.db.dao.NewchatTopMessageDao topMessageDao;
    private static Lock lock = new ReentrantLock();
    /**
     * The user id that the static store is bound to; null until the first successful getInstance.
     */
    private static String currentUserId = null;

    public NewchatTopMessageDao(SQLiteDatabase db, Context context) {
        super(db, context);
    }


    public static NewchatTopMessageDao getInstance(String currentUserId) {
        try {
            // Rebuilds on first use, after an earlier failure, or when the user id differs;
            // repeated calls for the same user return the cached instance without taking the lock.
            if (instance == null || NewchatTopMessageDao.currentUserId == null || !NewchatTopMessageDao.currentUserId.equals(currentUserId)) {
                if (lock != null) {
                    lock.lock();
                }
                try {
                    // instance and currentUserId are assigned only after both constructions
                    // succeed, so a failure in either leaves the previous binding as it was.
                    NewchatTopMessageDao newInstance = new NewchatTopMessageDao(UserDatabaseManager.getInstance().getDatabase(currentUserId), ApplicationBase.instance);
                    topMessageDao = new com.rensavio.android.data.db.dao.NewchatTopMessageDao(currentUserId+"_users.db");
                    instance = newInstance;
                    NewchatTopMessageDao.currentUserId = currentUserId;
                } finally {
                    if (lock != null) {
                        lock.unlock();
                    }
                }
            }
        } catch (Exception e) {
            // The error is printed and the earlier instance, possibly null, is returned.
            e.printStackTrace();
        }
        return instance;
    }

    public NewchatTopMessageEntity toEntity(NewchatTopMessage data, boolean isNew) {
        if (data == null) {
            return null;
        }
        NewchatTopMessageEntity entity = new NewchatTopMessageEntity();
        // New records leave _id unset, while updates carry the existing one.
        if (!isNew) {
            entity.set_id(data.get_id());
        }
        entity.setTitle(data.getTitle());
        entity.setBody(data.getBody());
        entity.setFromUserid(data.getFromUserid());
        // Only the first button is stored; with two buttons, just button 0's text and tag are
        // kept.
        if (data.button != null && data.button.size() > 0) {
            entity.setText(data.getButton().get(0).getText());
            entity.setTag(data.getButton().get(0).getTag());
        }
        return entity;
    }

    /**
     * 根据_id删除消息
     */
    public synchronized boolean  deleteTopMessage(NewchatTopMessage data) {
        // Deletes by the message's _id and reports true whatever the store does.
        topMessageDao.deleteById(data._id);
        return true;
    }


    /**
     * 根据userId获取消息
     */
    public synchronized NewchatTopMessage getTopMessage(String userId) {
        NewchatTopMessageEntity entity = topMessageDao.getByUserId(userId);
        return toMessage(entity);
    }

    public NewchatTopMessage toMessage(NewchatTopMessageEntity entity) {
        if (entity == null) {
            return null;
        }
        NewchatTopMessage newchatTopMessage = new NewchatTopMessage();
        newchatTopMessage.set_id(entity.get_id());
        newchatTopMessage.setTitle(entity.getTitle());
        newchatTopMessage.setBody(entity.getBody());
        newchatTopMessage.setFromUserid(entity.getFromUserid());
        // The button is created even when text and tag are null, so callers always get a list of
        // exactly one.
        NewchatTopMessageButton messageButton = new NewchatTopMessageButton();
        messageButton.setText(entity.getText());
        messageButton.setTag(entity.getTag());
        List<NewchatTopMessageButton> list = new ArrayList<>();
        list.add(messageButton);
        newchatTopMessage.setButton(list);
        return newchatTopMessage;
    }
    /**
     * 保存消息
     */
    public synchronized boolean saveTopMessage(NewchatTopMessage data) {
        // Saved as new, so any _id on data is dropped.
        return topMessageDao.saveEntity(toEntity(data, true));
    }
}
