/*
 * Keeps a process-wide singleton list of activities as weak references. Callers can push an
 * activity, finish one specific activity, or finish every live activity of a given class. Holding
 * weak references keeps the list from holding activities in memory. The finish methods also prune
 * entries whose activity has already been collected.
 */
package com.rensavio.obdario.commonlibrary.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

/**
 * @类名 ActivityStack
 */
public class ActivityStack {

    /**
     * Created lazily on the first pushActivity call. While it is null, both finish methods skip
     * the list.
     */
    private Stack<WeakReference<Activity>> activities;
    private static ActivityStack instance;

    private ActivityStack() {
    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    /**
     * @描述   结束对应的Activity页面
     */
    public void finishActivity(Activity cls) {
        // Walks every entry, dropping cleared references and each entry that is the same object as
        // cls, since the same activity may have been pushed more than once. It then calls
        // cls.finish(). If the list was never created, the null check stops the method and nothing
        // is finished.
        if (cls != null && activities != null) {
            Iterator<WeakReference<Activity>> iterator = activities.iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next().get();
                if (activity == null) {
                    iterator.remove();
                } else if (activity == cls) {
                    iterator.remove();
                }
            }
            cls.finish();
        }
    }

    /**
     * @描述   将Activity页面加入栈中
     */
    public void pushActivity(Activity cls) {
        if (activities == null) {
            activities = new Stack<>();
        }
        // Appends to the end of the list. Duplicates are not checked, so pushing the same activity
        // twice stores two entries.
        activities.add(new WeakReference<>(cls));
    }

    /**
     * Matches by exact class equality, so an instance of a subclass of cls is not finished. Each
     * matching activity is removed from the list before it is finished, and cleared entries are
     * pruned along the way.
     */
    public void finishActivitiesOf(Class<?> cls) {
        if (activities != null) {
            Iterator<WeakReference<Activity>> iterator = activities.iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next().get();
                if (activity == null) {
                    iterator.remove();
                } else if (activity.getClass().equals(cls)) {
                    iterator.remove();
                    activity.finish();
                }
            }
        }
    }



}
