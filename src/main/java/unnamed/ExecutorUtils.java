/*
 * Thread factory whose threads are all named ImageLoader and run at the lowest priority.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class ExecutorUtils {
    public static final class PoolThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ImageLoader");
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    }
}
