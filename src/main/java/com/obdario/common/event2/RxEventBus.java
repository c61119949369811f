/*
 * Keeps a process-wide map from any key object to a list of serialized PublishSubjects, so posting
 * to a key fans an EventMsg out to every stream subscribed under that key. A caller gets a fresh
 * stream from subscribe, keeps it, and hands that same stream back to unregister when done. post
 * reaches only subjects present at the moment it runs, and events for a key with no subscribers
 * are dropped, since a PublishSubject keeps no history.
 */
package com.obdario.common.event2;

import androidx.annotation.NonNull;

import com.obdario.common.model.bean.EventMsg;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RxEventBus {
    /**
     * The lists are CopyOnWriteArrayList so that subscribe and unregister can add and remove while
     * another thread iterates without a ConcurrentModificationException.
     */
    private ConcurrentHashMap<Object, List<Subject>> subscribers =
            new ConcurrentHashMap<>();

    /**
     * The holder class delays creating the singleton until getInstance first touches it, and class
     * initialization creates it exactly once.
     */
    private static class InstanceHolder {
        private static RxEventBus instance = new RxEventBus();
    }

    @NonNull
    public static RxEventBus getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 注册订阅者
     *
     * @param eventKey 唯一 Key
     * @param <T>
     * @return
     */
    @NonNull
    public <T> Observable<T> subscribe(@NonNull Object eventKey) {
        List<Subject> subjectList = subscribers.get(eventKey);
        // putIfAbsent settles two threads subscribing to a new key at once: the thread that loses
        // adopts the winner's list, so neither subscriber is lost.
        if (subjectList == null) {
            subjectList = new CopyOnWriteArrayList<>();
            List<Subject> existing = subscribers.putIfAbsent(eventKey, subjectList);
            if (existing != null) {
                subjectList = existing;
            }
        }
        // toSerialized makes concurrent onNext calls on one subject arrive one after another.
        Subject subject = PublishSubject.create().toSerialized();
        subjectList.add(subject);
        return subject;
    }

    /**
     * 取消注册
     *
     * @param eventKey
     * @param disposable
     */
    public void unregister(@NonNull Object eventKey, @NonNull Observable disposable) {
        if (null != disposable) {
            List<Subject> subjects = subscribers.get(eventKey);
            if (subjects == null) {
                return;
            }
            // Removal matches by equals against the exact stream subscribe returned, so passing a
            // stream derived from it (for example through map) removes nothing.
            subjects.remove(disposable);

            // Dropping the empty list keeps dead keys out of the map, and a later subscribe
            // creates a new list.
            if (subjects.isEmpty()) {
                subscribers.remove(eventKey);
            }
        }
    }

    /**
     * 推送消息
     *
     * @param eventKey
     * @param event
     */
    public void post(@NonNull Object eventKey, @NonNull EventMsg event) {
        List<Subject> subjectList = subscribers.get(eventKey);
        if (subjectList == null || subjectList.isEmpty()) {
            return;
        }
        // a copy: a subscriber may unregister while it handles the event (a call screen closing on "call ended")
        for (Subject subject : new ArrayList<>(subjectList)) {
            subject.onNext(event);
        }
    }
}
