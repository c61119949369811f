/*
 * Stores blog posts waiting to be uploaded in a per-user task table and converts between the
 * BlogEntity model and the TaskBlogEntity row. getInstance must be called first: it binds the
 * shared instance to the user's database and rebuilds the static userDb that every save, update,
 * delete and query goes through. toTaskBlog and toBlogEntity copy the same fields in opposite
 * directions, with the row id carried as the blog's task id and the publish time stored as text.
 * getBlogList and getNextBlog read rows back and convert them, and getBlogList can present them as
 * the current user's own posts.
 */
package com.obdario.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.dao.TaskBlogDao;
import com.rensavio.android.data.db.table.entity.TaskBlogEntity;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.database.UserDatabaseManager;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.Pic_Size;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BlogTaskDao extends BaseDao {
    /**
     * Shared instance, replaced whenever getInstance is asked for a user whose database differs.
     */
    public static BlogTaskDao instance;
    /**
     * Guards the creation and replacement of instance and userDb across threads.
     */
    public static Lock lock = new ReentrantLock();

    /**
     * Static, so it points at whichever user's file the last getInstance call named. All instance
     * methods use it.
     */
    public static TaskBlogDao userDb;

    public BlogTaskDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }


    public static BlogTaskDao getInstance(String userid) {

        lock.lock();
        try {
            // Databases are compared by reference, so a user switch that yields a different
            // database object rebuilds the instance.
            if (instance == null) {
                instance = new BlogTaskDao(UserDatabaseManager.getInstance(). getDatabase(userid), ApplicationBase.instance);
            } else if (instance.database != UserDatabaseManager.getInstance(). getDatabase(userid)) {
                instance = new BlogTaskDao(UserDatabaseManager.getInstance(). getDatabase(userid), ApplicationBase.instance);
            }
            // Rebuilt on every call, even when the instance is kept. The file name is userid +
            // "_users.db", e.g. "42_users.db".
            userDb = new TaskBlogDao(userid + "_users.db");
        } catch (Exception e) {

        }
        // Any exception during setup is swallowed, and the previous instance is returned, or null
        // on first use.
        lock.unlock();
        return instance;
    }


    public TaskBlogEntity toTaskBlog(BlogEntity blogEntity, boolean isInsert) {
        if (blogEntity == null) return null;
        TaskBlogEntity taskBlogEntity = new TaskBlogEntity();
        // New rows leave _id unset so the database assigns it; updates reuse the blog's task id.
        if (!isInsert) {
            taskBlogEntity.set_id((long) blogEntity.getTaskId());
        }
        taskBlogEntity.setTaskBlogId(blogEntity.getLocalid());
        // Stored as text, e.g. 1234 becomes "1234", which toBlogEntity parses back with
        // Long.parseLong.
        taskBlogEntity.setPublictime(String.valueOf(blogEntity.getPublictime()));
        taskBlogEntity.setVideo_url(blogEntity.getVideo_url());
        taskBlogEntity.setVideo_time(blogEntity.getVideo_time());
        taskBlogEntity.setDescription(blogEntity.getDescription());
        taskBlogEntity.setSoundTime(blogEntity.getSoundtime());
        taskBlogEntity.setSoundPath(blogEntity.getSoundPath());
        taskBlogEntity.setUpstate(blogEntity.getIsUploadSuccess());
        taskBlogEntity.setPicnums(blogEntity.getPic_nums());
        taskBlogEntity.setRetrytime(blogEntity.getRetrytime());
        taskBlogEntity.setNetBlogId(blogEntity.getId());
        taskBlogEntity.setNetBlogId(blogEntity.getId());
        taskBlogEntity.setTopicType(blogEntity.getTopicType());
        // Width and height stay at their defaults when the blog has no picture size.
        if (blogEntity.getPicture_size() != null) {
            taskBlogEntity.setWidth(blogEntity.getPicture_size().getWidth());
            taskBlogEntity.setHeight(blogEntity.getPicture_size().getHeight());
        }
        taskBlogEntity.setShare(blogEntity.getSharetotal());

        return taskBlogEntity;
    }

    public synchronized boolean deleteTask(String taskBlogId) {
        // Deletes by the blog's local id, which toTaskBlog stores as TaskBlogId.
        return userDb.deleteByBlogId(taskBlogId);
    }
    public BlogEntity toBlogEntity(TaskBlogEntity taskBlogEntity) {
        if (taskBlogEntity == null) return null;
        BlogEntity blogEntity = new BlogEntity();
        // The long _id passes through text into an int, so an id beyond int range throws
        // NumberFormatException.
        blogEntity.setTaskId(Integer.parseInt(String.valueOf(taskBlogEntity.get_id())));
        blogEntity.setLocalid(taskBlogEntity.getTaskBlogId());
        // A null or non-numeric stored time throws here.
        blogEntity.setPublictime(Long.parseLong(taskBlogEntity.getPublictime()));
        blogEntity.setVideo_url(taskBlogEntity.getVideo_url());
        blogEntity.setVideo_time(taskBlogEntity.getVideo_time());
        blogEntity.setDescription(taskBlogEntity.getDescription());
        blogEntity.setSoundtime(taskBlogEntity.getSoundTime());
        blogEntity.setSoundPath(taskBlogEntity.getSoundPath());
        blogEntity.setIsUploadSuccess(taskBlogEntity.getUpstate());
        blogEntity.setPic_nums(taskBlogEntity.getPicnums());
        blogEntity.setRetrytime(taskBlogEntity.getRetrytime());
        blogEntity.setId(taskBlogEntity.getNetBlogId());
        // Always builds a Pic_Size, so a blog read back has a non-null size even if none was
        // saved.
        blogEntity.setPicture_size(new Pic_Size(taskBlogEntity.getWidth(),taskBlogEntity.getHeight()));
        blogEntity.setSharetotal(taskBlogEntity.getShare());
        blogEntity.setTopicType(taskBlogEntity.getTopicType());

        return blogEntity;
    }

    public synchronized boolean saveTask(BlogEntity blogEntity) {
        // Passes true so the row gets a new database id rather than the blog's task id.
        return userDb.saveEntity(toTaskBlog(blogEntity, true));
    }

    public synchronized boolean updateTaskUpload(int taskId, String retryTime, int uploadState) {
        // Non-positive ids are rejected without touching the database.
        if (taskId > 0) {
            return userDb.updateRetryById(taskId, retryTime, uploadState);
        }
        return false;
    }

    public synchronized boolean updateTaskPic(String taskId, String netPath, int index) {
        // Returns false when StringUtils.isNotNullString rejects the id.
        if (StringUtils.isNotNullString(taskId)) {
            return userDb.updateByBlogId(taskId, netPath, index);
        }
        return false;
    }

    public synchronized boolean updateTaskState(String taskId, int uploadState) {
        if (StringUtils.isNotNullString(taskId)) {
            return userDb.updateUpState(taskId, uploadState);
        }
        return false;
    }

    /**
     * Converts rows in the order findAllOrderById returns them; page is not read.
     */
    public synchronized ArrayList<BlogEntity> getBlogList(int page, final int loadMoreType) {
        List<TaskBlogEntity> taskBlogs = userDb.findAllOrderById();
        ArrayList<BlogEntity> list = new ArrayList<>();
        for (TaskBlogEntity taskBlogEntity : taskBlogs) {
            BlogEntity blogEntity = toBlogEntity(taskBlogEntity);
            if (loadMoreType == 1) {// pending posts are shown as the current user's, just published
                // toBlogEntity returns null only for a null row. In this mode such a row still
                // gets an empty entity, while other modes add the null as it is.
                if (blogEntity == null) blogEntity = new BlogEntity();
                blogEntity.setUserid(ApplicationBase.getUserInfo().getUserid());
                blogEntity.setAge(ApplicationBase.getUserInfo().getAge());
                blogEntity.setAvatar(ApplicationBase.getUserInfo().getAvatar());
                blogEntity.setNickname(ApplicationBase.getUserInfo().getNickname());
                blogEntity.setAvatar_verify(ApplicationBase.getUserInfo().getAvatar_verify());
                blogEntity.setGender(ApplicationBase.getUserInfo().getGender());
                // Counters are set to zero and the date label to fixed text, instead of values
                // taken from the row.
                blogEntity.setGifts("0");
                blogEntity.setDateline("刚刚");
                blogEntity.setComments("0");
                blogEntity.setHot("0");
            }
            list.add(blogEntity);
        }
        return list;
    }

    /** The newest stored blog (highest id), or null. */
    public synchronized BlogEntity getLatestBlog() {
        // Returns whatever getNextBlog gives, which is the row userDb.findFirst picks.
        return getNextBlog();
    }

    public synchronized boolean updateRetryTime(int taskId, String retryTime, int retryCount) {
        // retryCount is passed on as the uploadState argument of updateTaskUpload.
        return updateTaskUpload(taskId, retryTime, retryCount);
    }

    public synchronized BlogEntity getNextBlog() {
        TaskBlogEntity taskBlogEntity = null;
        // Returns null when findFirst returns null, since toBlogEntity maps null to null.
        taskBlogEntity = userDb.findFirst();
        return  toBlogEntity(taskBlogEntity);
    }

}
