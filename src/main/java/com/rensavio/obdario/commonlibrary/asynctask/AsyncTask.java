/*
 * Each task wraps its background call in one FutureTask. Both the task's call and its completion
 * hook go through postResult, and the invoked flag makes sure only one of them posts. postResult
 * delivers onPostExecute or onCancelled on the main thread and then sets the status to FINISHED,
 * so the status runs from PENDING to RUNNING to FINISHED.
 */
package com.rensavio.obdario.commonlibrary.asynctask;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's own AsyncTask: doInBackground runs on a worker thread, onPreExecute, onProgressUpdate,
 * onPostExecute and onCancelled on the main thread. execute runs tasks one after another
 * (SERIAL_EXECUTOR, queued in a CircularDeque); executeTask runs them side by side on
 * THREAD_POOL_EXECUTOR. A task runs at most once.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED
    }

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 8 CPUs the core size is max(2, min(7, 4)) = 4 and the maximum is 17; with 1 CPU they
     * are 2 and 3.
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
     * Idle threads beyond the core size end after 30 seconds. Once all threads are busy and 128
     * tasks are queued, the default ThreadPoolExecutor policy throws RejectedExecutionException.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128), THREAD_FACTORY);

    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static class SerialExecutor implements Executor {
        private final CircularDeque<Runnable> tasks = new CircularDeque<Runnable>(16);
        private Runnable active;

        @Override
        public synchronized void execute(final Runnable r) {
            // Each runnable is wrapped so that the next one is scheduled in finally, even when
            // this one throws.
            tasks.addLast(new Runnable() {
                @Override
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // The chain only starts when nothing is running; otherwise the running task's finally
            // picks this one up.
            if (active == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            // active becomes null when the queue is empty, which lets the next execute restart the
            // chain.
            if ((active = tasks.pollFirst()) != null) {
                THREAD_POOL_EXECUTOR.execute(active);
            }
        }
    }

    private volatile Status status = Status.PENDING;
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final AtomicBoolean invoked = new AtomicBoolean();
    private Params[] params;
    private final FutureTask<Result> future;

    public AsyncTask() {
        future = new FutureTask<Result>(new Callable<Result>() {
            @Override
            public Result call() throws Exception {
                // If the completion hook already claimed the flag, no work is done, so the result
                // is posted only once.
                if (!invoked.compareAndSet(false, true)) {
                    return null;
                }
                Result result = null;
                try {
                    // If doInBackground throws, null is still posted and the exception goes into
                    // the future, where get() throws it as an ExecutionException.
                    result = doInBackground(params);
                } finally {
                    postResult(result);
                }
                return result;
            }
        }) {
            @Override
            protected void done() {
                // The hook runs on completion and on cancel. It posts null only for a running task
                // whose call never started, e.g. a task cancelled while still queued. A task
                // cancelled before execute is still PENDING at this point and posts nothing.
                if (status == Status.RUNNING && invoked.compareAndSet(false, true)) {
                    postResult(null);
                }
            }
        };
    }

    protected abstract Result doInBackground(Params... params) throws Exception;

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * By default this falls through to the no-argument onCancelled.
     */
    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final Status getStatus() {
        return status;
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set first so that a result posted afterwards goes to onCancelled. A task
        // cancelled before execute becomes FINISHED, and executing it later then throws.
        cancelled.set(true);
        boolean done = future.cancel(mayInterruptIfRunning);
        if (done && status == Status.PENDING) {
            status = Status.FINISHED;
        }
        return done;
    }

    public final Result get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    public final Result get(long timeout, TimeUnit unit) throws Exception {
        return future.get(timeout, unit);
    }

    /** Runs the task after the ones started before it with execute. */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(SERIAL_EXECUTOR, params);
    }

    /** Runs the task at once on THREAD_POOL_EXECUTOR, beside other tasks. */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeTask(Params... params) {
        return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
        // A task is one-shot, and a second execute throws whatever state it is in.
        if (status != Status.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is " + (status == Status.RUNNING ? "already running." : "finished."));
        }
        status = Status.RUNNING;
        // onPreExecute runs on the calling thread before the work is queued.
        onPreExecute();
        // params is set before handing the future over, so the worker reads it.
        this.params = params;
        executor.execute(future);
        return this;
    }

    @SafeVarargs
    protected final void publishProgress(final Progress... values) {
        // Progress published after cancel is dropped.
        if (!isCancelled()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    onProgressUpdate(values);
                }
            });
        }
    }

    private void postResult(final Result result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Cancellation is checked on delivery, so a cancel that lands after the work ended
                // but before this runs still gives onCancelled.
                if (isCancelled()) {
                    onCancelled(result);
                } else {
                    onPostExecute(result);
                }
                status = Status.FINISHED;
            }
        });
    }
}
