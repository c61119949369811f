/*
 * Runs a subclass's doInBackground on a pool thread and delivers its outcome through one
 * main-thread Handler. executeOnExecutor moves the task from PENDING to RUNNING, calls
 * onPreExecute on the caller's thread, converts the parameters and submits a FutureTask. The
 * worker posts its result in a finally block, and FutureTask.done posts only when the worker never
 * ran. finish then chooses onCancelled or onPostExecute from the cancelled flag and marks the task
 * FINISHED.
 */
package com.obdario.common.asynctask;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

/**
 * The app's own asynchronous task: the work runs on a background thread, the result is delivered
 * on the main thread. A task runs once.
 *
 * <p>Subclasses override either doInBackground / onPreExecute / onPostExecute / onCancelled, or
 * the short forms runInBackground / onStart / onResult / onCancel, which the long forms call.
 * A JSONException thrown by the background work ends the task with a null result.
 *
 * <p>execute, start, startTask and executeWith are the same call: the tasks run one after another
 * on {@link #SERIAL_EXECUTOR}; executeTask and runTask run the task at once on
 * {@link #THREAD_POOL_EXECUTOR}; executeOnExecutor picks the executor.
 */
public abstract class AsyncTask<Params, Progress, Result> {
    private static final String TAG = "AsyncTask";

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 8 processors the core size is max(2, min(7, 4)) = 4 and the maximum is 17; with 2
     * processors they are 2 and 5.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + count.getAndIncrement());
        }
    };

    /**
     * The pool starts threads beyond the core size only once these 128 slots are full. When both
     * the queue and the maximum thread count are full, execute throws RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<Runnable>(128);

    /** Runs tasks in parallel. */
    public static final Executor THREAD_POOL_EXECUTOR;

    static {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 30,
                TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY);
        // Even core threads end after 30 idle seconds, so an idle app keeps no task threads.
        executor.allowCoreThreadTimeOut(true);
        THREAD_POOL_EXECUTOR = executor;
    }

    /** Runs tasks one at a time, in the order they were started. */
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    private static volatile Executor defaultExecutor = SERIAL_EXECUTOR;

    private static Handler mainHandler;

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED,
    }

    private final Callable<Result> worker;
    private final FutureTask<Result> future;
    /**
     * Written on the caller's thread by executeOnExecutor and on the main thread by finish.
     */
    private volatile Status status = Status.PENDING;
    /**
     * Set by cancel and also by any background failure other than a JSONException, so such a
     * failure ends in onCancelled rather than onPostExecute.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Set as soon as the worker starts; it tells done() that the worker's finally block will post,
     * so the result is posted only once.
     */
    private final AtomicBoolean taskInvoked = new AtomicBoolean();
    private Params[] params;

    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        Runnable active;

        public synchronized void execute(final Runnable r) {
            tasks.offer(new Runnable() {
                public void run() {
                    try {
                        r.run();
                    } finally {
                        // In finally, so the next queued task starts even when this one throws.
                        scheduleNext();
                    }
                }
            });
            // Starts the chain only when nothing is running; otherwise the running wrapper's
            // finally reaches this task.
            if (active == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                // Serial tasks still run on pool threads and share its queue with executeTask
                // work.
                THREAD_POOL_EXECUTOR.execute(active);
            }
        }
    }

    private static Handler getMainHandler() {
        synchronized (AsyncTask.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            return mainHandler;
        }
    }

    public AsyncTask() {
        worker = new Callable<Result>() {
            public Result call() throws Exception {
                taskInvoked.set(true);
                Result result = null;
                try {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    result = doInBackground(params);
                } catch (JSONException e) {
                    Log.w(TAG, "task " + getClass().getName() + " failed to parse its answer", e);
                } catch (Throwable t) {
                    // The task is marked cancelled before finally posts null, so the main thread
                    // sees onCancelled(null); the rethrown exception then reaches done() through
                    // the future.
                    cancelled.set(true);
                    throw t instanceof Exception ? (Exception) t : new RuntimeException(t);
                } finally {
                    postResult(result);
                }
                return result;
            }
        };
        future = new FutureTask<Result>(worker) {
            @Override
            protected void done() {
                try {
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                    Log.w(TAG, e);
                } catch (ExecutionException e) {
                    // A background failure is rethrown from done on the pool thread, after
                    // onCancelled(null) has already been posted.
                    throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
                } catch (CancellationException e) {
                    // Cancelled before the worker started: nothing else will post, so
                    // onCancelled(null) is posted from here.
                    postResultIfNotInvoked(null);
                }
            }
        };
    }

    private void postResultIfNotInvoked(Result result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    private void postResult(final Result result) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                finish(result);
            }
        });
    }

    private void finish(Result result) {
        // Read on the main thread at delivery time, so a cancel that lands after the work ended
        // but before this runs still routes the result to onCancelled.
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        // Set after the callback, so code inside onPostExecute or onCancelled still sees RUNNING.
        status = Status.FINISHED;
    }

    // ---------------------------------------------------------------- overridables

    /** The background work; by default the short form runInBackground. */
    @SuppressWarnings("unchecked")
    protected Result doInBackground(Params... params) throws JSONException {
        return runInBackground(params);
    }

    protected Result runInBackground(Params[] params) throws JSONException {
        return null;
    }

    protected void onPreExecute() {
        onStart();
    }

    protected void onStart() {
    }

    protected void onPostExecute(Result result) {
        onResult(result);
    }

    protected void onResult(Result result) {
    }

    @SuppressWarnings("unchecked")
    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
        onCancel();
    }

    protected void onCancel() {
    }

    // ---------------------------------------------------------------- control

    public final Status getStatus() {
        return status;
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set whatever the future's state: for a task already done, cancel returns
        // false, but a delivery still pending becomes onCancelled.
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * Blocks the caller; after a background failure it throws ExecutionException, and after a
     * cancel CancellationException.
     */
    public final Result get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    public final Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException,
            java.util.concurrent.TimeoutException {
        return future.get(timeout, unit);
    }

    @SuppressWarnings("unchecked")
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(defaultExecutor, params);
    }

    @SuppressWarnings("unchecked")
    public final AsyncTask<Params, Progress, Result> start(Params... params) {
        return executeOnExecutor(defaultExecutor, params);
    }

    @SuppressWarnings("unchecked")
    public final AsyncTask<Params, Progress, Result> startTask(Params... params) {
        return executeOnExecutor(defaultExecutor, params);
    }

    @SuppressWarnings("unchecked")
    public final AsyncTask<Params, Progress, Result> executeWith(Params... params) {
        return executeOnExecutor(defaultExecutor, params);
    }

    /** Runs the task at once on THREAD_POOL_EXECUTOR, beside other tasks. */
    @SuppressWarnings("unchecked")
    public final AsyncTask<Params, Progress, Result> executeTask(Params... params) {
        return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }

    /** The same as executeTask. */
    @SuppressWarnings("unchecked")
    public final AsyncTask<Params, Progress, Result> runTask(Params... params) {
        return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }

    @SuppressWarnings("unchecked")
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        // A task runs at most once: calling again while RUNNING or FINISHED throws.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed "
                            + "(a task can be executed only once)");
                default:
                    break;
            }
        }
        status = Status.RUNNING;
        // onPreExecute runs on the calling thread, before params are set and before the work is
        // queued.
        onPreExecute();
        this.params = (Params[]) typed(params);
        exec.execute(future);
        return this;
    }

    /**
     * Tasks declared without type arguments are started with an Object[] (javac's varargs array of the
     * erased type) and cast it to the array type of their arguments (String[], Integer[]): the array
     * takes the class its elements share (String[] when it is empty or holds only nulls).
     */
    private static Object[] typed(Object[] params) {
        if (params == null || params.getClass() != Object[].class) {
            return params;
        }
        Class<?> type = null;
        for (Object p : params) {
            if (p != null && type == null) {
                type = p.getClass();
            } else if (p != null && p.getClass() != type) {
                // Mixed element classes, such as a String with an Integer, keep the original
                // Object[].
                return params;
            }
        }
        // {"a", null} gives String[2], {} or {null} gives String[], and {1, 2} gives Integer[].
        Object[] a = (Object[]) java.lang.reflect.Array.newInstance(type == null ? String.class : type, params.length);
        System.arraycopy(params, 0, a, 0, params.length);
        return a;
    }

    /** Runs a plain runnable on the default executor. */
    public static void execute(Runnable runnable) {
        // Goes through the serial executor by default, so the runnable waits behind queued tasks.
        defaultExecutor.execute(runnable);
    }

    @SuppressWarnings("unchecked")
    protected final void publishProgress(final Progress... values) {
        // Checked only at call time; an update already posted still runs if the task is cancelled
        // afterwards.
        if (!isCancelled()) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    onProgressUpdate(values);
                }
            });
        }
    }
}
