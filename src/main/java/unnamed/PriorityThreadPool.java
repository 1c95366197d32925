/*
 * A fixed pool of three threads whose queue orders image load tasks. submit wraps each
 * ImageLoadTask in a PriorityFutureTask, and the priority queue picks tasks by that class's
 * compareTo, so higher priority runs first and equal priorities run in sequence order.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPool extends ThreadPoolExecutor {
    public PriorityThreadPool() {
        // Core and maximum sizes are both 3, so the pool never grows. The unbounded queue holds
        // the extra tasks, and because it compares entries, anything queued must be a
        // PriorityFutureTask.
        super(3, 3, 0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue(), new ExecutorUtils.PoolThreadFactory());
    }

    @Override
    public Future<?> submit(Runnable task) {
        // Only ImageLoadTask runnables may be submitted; anything else throws ClassCastException here.
        PriorityFutureTask ftask = new PriorityFutureTask((ImageLoadTask) task);
        // The task is passed to execute, so the Future returned is the same object the queue
        // orders.
        execute(ftask);
        return ftask;
    }

    public static final class PriorityFutureTask extends FutureTask<ImageLoadTask> implements Comparable {
        public final ImageLoadTask priorityTask;

        public PriorityFutureTask(ImageLoadTask task) {
            super(task, null);
            this.priorityTask = task;
        }

        // Orders by descending priority ordinal, then by ascending sequence.
        @Override
        public int compareTo(Object o) {
            PriorityFutureTask another = (PriorityFutureTask) o;
            ImageLoader.Priority lPriority = this.priorityTask.priority;
            ImageLoader.Priority rPriority = another.priorityTask.priority;

            // For example, ordinals 2 and 0 give 0 − 2 = −2, so the ordinal-2 task sorts first.
            // Equal priorities with sequences 4 and 7 give −3, so sequence 4 runs first.
            return lPriority == rPriority ? this.priorityTask.sequence - another.priorityTask.sequence
                    : rPriority.ordinal() - lPriority.ordinal();
        }
    }
}
