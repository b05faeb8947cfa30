/*
 * Runs background work on two shared thread pools built once when the class loads, and offers a
 * Runnable base class that reports start, progress and end on the Android main thread. execute
 * sends tasks to one pool, whose threads are named by a counting factory. executeEx sends them to
 * a second, slightly larger pool that uses default thread names. Both pools share one rejection
 * handler and a two-second keep-alive. ThreadPoolRunnable works with either pool: its run method
 * posts messages to a main-looper Handler around the subclass's onBackground call.
 */
package com.alvaza.base.lib.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolUtils {

    /** 线程池维护线程的最少数量 */
    private final static int SIZE_CORE_POOL = 4;
    /** 线程池维护线程的最大数量 */
    private final static int SIZE_MAX_POOL = 5;
    private static int keepAliveSeconds = 2;
    /**
     * Each pool has its own bounded queue of 100. An executor adds threads above its core size of
     * 4 only once that queue is full, so threads beyond the fourth appear only after 100 tasks are
     * waiting.
     */
    private static BlockingQueue<Runnable> acknowledgeQueue = new ArrayBlockingQueue<Runnable>(100);
    private static BlockingQueue<Runnable> mineQueue = new ArrayBlockingQueue<Runnable>(100);
    /** 线程池对象 **/
    private static ThreadPoolExecutor acknowledge;
    private static ThreadPoolExecutor mine;


    private static final AtomicInteger threadCount = new AtomicInteger();

    private static ThreadFactory threadFactory = new ThreadFactory() {

        @Override
        public Thread newThread(Runnable runnable) {
            // Thread numbers count up from 0 for the pool that uses this factory, giving names
            // such as RdThreadPool thread:0 and RdThreadPool thread:1.
            Thread t = new Thread(runnable, "RdThreadPool thread:" + threadCount.getAndIncrement());
            return t;
        }
    };

    /**
     * A task reaches this handler when its pool has its maximum number of threads and a full
     * queue. The handler does nothing, so such a task is neither run nor reported.
     */
    private static RejectedExecutionHandler rejectHandler = new RejectedExecutionHandler() {

        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {

        }
    };

    static {
        acknowledge = new ThreadPoolExecutor(SIZE_CORE_POOL, SIZE_MAX_POOL, keepAliveSeconds, TimeUnit.SECONDS,
                acknowledgeQueue, threadFactory, rejectHandler);
        // The maximum is 5 * 7 / 5 = 7 in integer math. No factory is passed, so these threads get
        // the executor's default names rather than the RdThreadPool prefix.
        mine = new ThreadPoolExecutor(SIZE_CORE_POOL, SIZE_MAX_POOL * 7 / 5, keepAliveSeconds, TimeUnit.SECONDS,
                mineQueue, rejectHandler);

    }

    private ThreadPoolUtils() {

    }

    /**
     * 往线程池中添加任务
     *
     * @param runnable
     *            任务
     */
    public static void execute(Runnable runnable) {
        acknowledge.execute(runnable);
    }

    /**
     * 往线程池中添加任务
     *
     * @param runnable
     *            任务
     */
    public static void executeEx(Runnable runnable) {

        mine.execute(runnable);
    }


    public static abstract class ThreadPoolRunnable implements Runnable {
        /**
         * These final fields have constant initializers, which lets them serve as the switch case
         * labels below.
         */
        private final int whatStart = 0;
        private final int whatEnd = 1;
        private final int whatProgress = 2;
        /**
         * Set to true on the worker thread in run, and back to false on the main thread when the
         * end message is handled. publishProgress posts nothing outside that window.
         */
        private boolean running = false;
        public Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case whatStart:
                        onStart();
                        break;
                    case whatEnd:
                        running = false;
                        onEnd();
                        break;

                    case whatProgress:
                        // The progress int was boxed into msg.obj, so toString followed by
                        // parseInt restores the same value, e.g. 42 -> "42" -> 42.
                        onprogressUpdate(Integer.parseInt(msg.obj.toString()));
                        break;

                    default:
                        break;
                }
                // Returning false lets the Handler go on to its own handleMessage after this
                // callback.
                return false;
            }
        });

        // 正在执行
        public abstract void onBackground();

        // 开始执行
        public void onStart() {

        }

        // 执行完毕
        public void onEnd() {

        }

        // 发布进度
        public final void publishProgress(int progress) {
            if (running) {
                Message msg = handler.obtainMessage(whatProgress);
                msg.obj = progress;
                msg.sendToTarget();
            }
        }

        //进度更新
        public void onprogressUpdate(int progress) {

        }

        @Override
        public void run() {
            // Order matters: running is set before any message, start is queued before
            // onBackground runs, and end is queued only after onBackground returns normally. An
            // exception from onBackground skips the end message and leaves running true.
            running = true;
            handler.sendEmptyMessage(whatStart);
            onBackground();
            handler.sendEmptyMessage(whatEnd);
        }
    }
}
