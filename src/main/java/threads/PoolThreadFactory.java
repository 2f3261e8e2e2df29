/*
 * Creates pool threads named pool-worker-0, pool-worker-1 and so on from an atomic counter, so
 * concurrent calls never reuse a number.
 */
package threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Names the threads of a pool; mode 0 makes worker threads that do not keep the process alive. */
public class PoolThreadFactory implements ThreadFactory {

    public int mode;
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable task) {
        Thread thread = new Thread(task, "pool-worker-" + count.getAndIncrement());
        // mode is read on every call, so changing it affects only threads made afterwards.
        thread.setDaemon(mode == 0);
        return thread;
    }
}
