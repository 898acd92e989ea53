/*
 * Runs a subclass's doInBackground on an executor and posts its result back through a static
 * Handler to onPostExecute or onCancelled. Each instance wraps a Callable worker in a FutureTask.
 * finish sends message 1 to the handler, which runs the callback and marks the task FINISHED. The
 * status field moves from PENDING to RUNNING to FINISHED, and a task can be started only once.
 * Three shared executors are available: a bounded thread pool, a serial executor that chains tasks
 * onto that pool one at a time, and a fixed pool of two threads.
 */
package app.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BackgroundTask<Params, Progress, Result> {
    /**
     * Threads are numbered from 1 across every pool that shares this factory.
     */
    public static final ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger count = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + count.getAndIncrement());
        }
    };

    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(10);
    /**
     * With 5 core threads and a queue of 10, tasks 1-5 start threads and 6-15 wait in the queue.
     * Later tasks add threads up to 128. Once all 128 threads are busy and the queue is full, the
     * oldest queued runnable is dropped without being run.
     */
    public static final Executor parallelExecutor = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, workQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
    public static final Executor serialExecutor;
    public static final Executor threadPoolExecutor;
    public static final InternalHandler internalHandler = new InternalHandler();


    public enum Status {
        PENDING,
        RUNNING,
        FINISHED;
    }

    static {
        int version = Build.VERSION.SDK_INT;
        serialExecutor = new SerialExecutor();

        // Two threads with an unbounded queue, so submissions here are never rejected.
        threadPoolExecutor = Executors.newFixedThreadPool(2, threadFactory);
    }

    @TargetApi(11)
    public static class SerialExecutor implements Executor {
        public final ArrayDeque<Runnable> tasks;
        public Runnable active;

        private SerialExecutor() {
            tasks = new ArrayDeque();
        }

        public synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                parallelExecutor.execute(active);
            }
        }

        public synchronized void execute(final Runnable command) {
            tasks.offer(new Runnable() {
                public void run() {
                    try {
                        command.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // active is null only when nothing is running, so the first submission starts the
            // chain and later ones wait their turn.
            if (active == null) {
                scheduleNext();
            }
        }
    }

    public static class InternalHandler extends Handler {
        public InternalHandler() {

        }

        /**
         * what 1 delivers a result and what 2 a progress update. The cancelled flag decides which
         * callback gets the result, and status becomes FINISHED only after that callback returns.
         */
        public void handleMessage(Message msg) {
            AsyncTaskResult result = (AsyncTaskResult) msg.obj;
            switch (msg.what) {
                case 1:
                    if (result.task.cancelled.get()) {
                        // data holds the single value passed to finish.
                        result.task.onCancelled(result.data[0]);
                    } else {
                        result.task.onPostExecute(result.data[0]);
                    }
                    result.task.status = Status.FINISHED;
                    break;
                case 2:
                    result.task.onProgressUpdate();
                    break;
            }
        }
    }

    public static abstract class WorkerTask<Params, Result> implements Callable<Result> {
        /**
         * Set by executeOnExecutor before the future is submitted, then passed to doInBackground.
         */
        public Params[] params;

        private WorkerTask() {

        }
    }

    public static class AsyncTaskResult<Data> {
        public final BackgroundTask task;
        public final Data[] data;

        public AsyncTaskResult(BackgroundTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    public final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Set when call starts. done uses it to post a null result only when call never ran, so a task
     * does not post twice.
     */
    public final AtomicBoolean taskInvoked = new AtomicBoolean();
    public final BackgroundTask.WorkerTask<Params, Result> worker = new BackgroundTask.WorkerTask<Params, Result>() {
        public Result call() {
            taskInvoked.set(true);
            // Priority 10 is Android's background thread priority.
            android.os.Process.setThreadPriority(10);
            Result result = doInBackground(params);
            return finish(result);
        }
    };
    public final FutureTask<Result> future = new FutureTask<Result>(worker) {
        @Override
        public void done() {
            try {
                // get does not block here because done runs after the future completes.
                Result result = get();
                if (!BackgroundTask.this.taskInvoked.get()) {
                    finish(result);
                }
            } catch (InterruptedException e) {
            } catch (ExecutionException e) {
                // Thrown on the worker thread, carrying the exception doInBackground threw.
                throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
            } catch (CancellationException e) {
                if (!BackgroundTask.this.taskInvoked.get()) {
                    finish(null);
                }
            }
        }
    };

    /**
     * Volatile because the starting thread and the handler thread both write it.
     */
    public volatile BackgroundTask.Status status;

    public BackgroundTask() {
        this.status = BackgroundTask.Status.PENDING;
    }

    public abstract Result doInBackground(Params... params);

    // Runs on the main thread with the result of a task that was not cancelled.
    public void onPostExecute(Result result) {
    }

    public void onCancelled(Result result) {
    }

    public void onProgressUpdate() {
    }

    /**
     * Returns the result unchanged so call can hand it to the future as well.
     */
    public final Result finish(Result result) {
        internalHandler.obtainMessage(1, new BackgroundTask.AsyncTaskResult(this, result)).sendToTarget();
        return result;
    }

    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        // A second start throws IllegalStateException, whether the task is still running or
        // already finished.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }

        status = BackgroundTask.Status.RUNNING;
        // Must be set before execute, because the worker reads params only when call runs.
        worker.params = params;
        exec.execute(future);
        return this;
    }

    /** executeOnExecutor under the name ImageLoader starts its load tasks by. */
    public final BackgroundTask<Params, Progress, Result> execute2(Executor exec, Params... params) {
        return executeOnExecutor(exec, params);
    }
}
