/*
 * Keeps per-user upload tasks (local file, remote path, state and upload count) in a task table
 * and converts between TaskEntity and TaskUpEntity rows. getInstance has to run first: it binds
 * the shared instance to the user's database and rebuilds the static userDb that every save,
 * delete, query and update runs through. Tasks are grouped by task type, which both getTaskList
 * and deleteTask filter on. Several update methods are thin aliases that forward to
 * updateTaskNetPath or updateTaskState.
 */
package com.obdario.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import base.app.common.util.CollectionUtils;

import com.rensavio.android.data.db.dao.TaskUpDao;
import com.rensavio.android.data.db.table.entity.TaskUpEntity;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.database.UserDatabaseManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.dynamic.entity.TaskEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TaskUploadDao extends BaseDao {
    public static TaskUploadDao instance;

    //加Lock锁
    public static Lock lock = new ReentrantLock();

    /**
     * Static and rebuilt by every getInstance call, so it points at the file of the user last
     * requested.
     */
    public static TaskUpDao userDb;

    public TaskUploadDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }


    public static TaskUploadDao getInstance(String userid) {

        lock.lock();
        try {
            if (instance == null) {
                instance = new TaskUploadDao(UserDatabaseManager.getInstance(). getDatabase(userid), ApplicationBase.instance);
            } else if (instance.database != UserDatabaseManager.getInstance(). getDatabase(userid)) {
                instance = new TaskUploadDao(UserDatabaseManager.getInstance(). getDatabase(userid), ApplicationBase.instance);
            }
            userDb =new TaskUpDao(userid + "_users.db");
        } catch (Exception e) {

        }
        // Exceptions during setup are swallowed, and the previous instance is returned, or null on
        // first use.
        lock.unlock();
        return instance;
    }


    public TaskUpEntity toTaskUp(TaskEntity taskEntity, boolean isInsert) {
        if (taskEntity == null) {
            return null;
        }
        TaskUpEntity taskUpEntity = new TaskUpEntity();
        // Inserts leave _id unset for the database to assign.
        if (!isInsert) {
            taskUpEntity.set_id((long) taskEntity.getTaskId());
        }
        taskUpEntity.setTaskType(taskEntity.getTaskType());
        taskUpEntity.setLocalPath(taskEntity.getLocalPath());
        taskUpEntity.setNetPath(taskEntity.getNetPath());
        taskUpEntity.setUpstate(taskEntity.getUpState());
        taskUpEntity.setIsFirstBlog(taskEntity.getIsFirstBlog());
        // The task's picture size must be set, since width and height are read from it directly.
        taskUpEntity.setWidth(taskEntity.getPicture_size().getWidth());
        taskUpEntity.setHeight(taskEntity.getPicture_size().getHeight());
        taskUpEntity.setFiletype(taskEntity.getFiletype());
        taskUpEntity.setFilelengh(taskEntity.getFilelengh());
        taskUpEntity.setTaskUploadCount(taskEntity.getTaskUploadCount());
        return taskUpEntity;
    }

    public synchronized boolean deleteTask(String taskType) {


        // Removes every task of the given type, not just one task.
        return userDb.deleteByTaskType(taskType);

    }

    public synchronized ArrayList<TaskEntity> getTaskList(String loadMoreType) {
        List<TaskUpEntity> taskUpEntities = userDb.findByTaskType(loadMoreType);
        List<TaskEntity> list = toTaskEntities(taskUpEntities);
        // The cast holds because toTaskEntities always builds an ArrayList.
        return (ArrayList<TaskEntity>) list;
    }

    public List<TaskEntity> toTaskEntities(List<TaskUpEntity> taskUpEntities) {
        List<TaskEntity> list = new ArrayList<>();
        // When the list has no items the result is an empty list rather than null.
        if (CollectionUtils.isListNotEmpty(taskUpEntities)) {
            for (TaskUpEntity taskUpEntity : taskUpEntities) {
                TaskEntity taskEntity = null;
                // A null row becomes a null entry, so the output has the same length as the input.
                if (taskUpEntity != null) {
                    taskEntity =new TaskEntity();
                    // An _id outside int range throws NumberFormatException.
                    taskEntity.setTaskId(Integer.parseInt(String.valueOf(taskUpEntity.get_id())));
                    taskEntity.setTaskType(taskUpEntity.getTaskType());
                    taskEntity.setLocalPath(taskUpEntity.getLocalPath());
                    taskEntity.setNetPath(taskUpEntity.getNetPath());
                    taskEntity.setUpState(taskUpEntity.getUpstate());
                    taskEntity.setIsFirstBlog(taskUpEntity.getIsFirstBlog());
                    taskEntity.setPicture_size(new Pic_Size(taskUpEntity.getWidth(),taskUpEntity.getHeight()));
                    taskEntity.setFiletype(taskUpEntity.getFiletype());
                    taskEntity.setFilelengh(taskUpEntity.getFilelengh());
                    taskEntity.setTaskUploadCount(taskUpEntity.getTaskUploadCount());
                }
                list.add(taskEntity);
            }
        }

        return list;
    }

    public synchronized boolean saveTask(TaskEntity taskEntity) {
        // true means the row is inserted with a new database id.
        return userDb.saveEntity(toTaskUp(taskEntity, true));
    }

    public synchronized boolean updateTaskNetPath(int taskId, String netPath) {
        return userDb.updateNetPath(taskId,netPath);
    }

    public synchronized boolean updateNetPath(int taskId, String netPath) {
        return updateTaskNetPath(taskId, netPath);
    }

    /**
     * This overload sets the upload count through updateTaskState; no path is changed.
     */
    public synchronized boolean updateNetPath(int taskId, int uploadCount) {
        return updateTaskState(taskId, uploadCount);
    }

    public synchronized boolean updateTaskState(int taskId, int uploadCount) {
        return userDb.updateUploadCount(taskId,uploadCount);
    }


}
