/*
 * Holds two lazily created shared executors: a fixed pool sized to the processor count for
 * background work, and a single-thread scheduler for delayed work. runAsync, supplyAsync and
 * completeFutureAsync submit to the pool, and runScheduledDelayed submits to the scheduler.
 * completeFutureLater chains the two: after the delay, the scheduler thread only hands the task to
 * the pool, which then completes the future. Both getters synchronize on this object, so
 * concurrent first calls create a single executor each.
 */
package group.taczexpands.dist

import com.google.common.util.concurrent.ThreadFactoryBuilder
import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.function.Supplier

object AsyncTasks {
    // Encoded string table; entries 0 and 1 are the thread name formats
    private var strings= initStrings()




    /**
     * Null until the first getter call; because it is public and mutable, assigning another
     * executor redirects later submissions, and setting it back to null makes the next getter call
     * build a fresh one.
     */
    var asyncExecutor: ExecutorService? = null
    var scheduledExecutor: ScheduledExecutorService? = null

    /**
     * Delay is in milliseconds; the returned ScheduledFuture is discarded, so callers cannot
     * cancel or observe the task.
     */
    fun runScheduledDelayed(delay: Long, task: () -> Unit) {
        getOrCreateScheduledExecutor().schedule(Runnable { AsyncTasks.invokeScheduledTask(task) }, delay, TimeUnit.MILLISECONDS)
    }
    private fun initStrings(): Array<String>{
        return arrayOf(
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode(
                "",
                longArrayOf()
            ),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode(
                "",
                longArrayOf()
            ),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode(
                "",
                longArrayOf()
            ),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode(
                "",
                longArrayOf()
            )
        )
    }
    /**
     * completeAsync only completes a future that is still pending; if task throws, the future
     * completes exceptionally.
     */
    private fun <T> completeFutureAsync(future: CompletableFuture<T>, task: () -> T){
        future.completeAsync({ AsyncTasks.invokeSupplier(task) }, getOrCreateAsyncExecutor())
    }

    /**
     * No future is returned, so an exception from task reaches the pool thread's
     * uncaught-exception handling rather than the caller.
     */
    fun runAsync(task: () -> Unit){
        getOrCreateAsyncExecutor().execute({invokeAsyncTask(task)})
    }

    private fun invokeAsyncTask(task: () -> Unit) {
        task()
    }

    /**
     * Unlike runAsync, failures surface through the returned future.
     */
    fun <T> supplyAsync(supplier: Supplier<T>): CompletableFuture<T>{
        return CompletableFuture.supplyAsync(supplier, getOrCreateAsyncExecutor())
    }

    private fun <T> invokeSupplier(task: () -> T): T {
        return task()
    }
    private fun invokeScheduledTask(task: () -> Unit) {
        task()
    }

    @Synchronized
    fun getOrCreateScheduledExecutor(): ScheduledExecutorService {
        if (scheduledExecutor == null){
            // With one thread, delayed tasks run one at a time; a slow task holds back every later
            // one, which is why completeFutureLater moves its work to the pool.
            scheduledExecutor = Executors.newSingleThreadScheduledExecutor(
                ThreadFactoryBuilder().setDaemon((0 and 12028259 shr 16 xor 193429629 and 3200791 shr 6 xor 1) != 0)
                    .setNameFormat(
                        strings[0]
                    ).build()
            )
        }
        return scheduledExecutor!!
    }


    @Synchronized
    fun getOrCreateAsyncExecutor(): ExecutorService {
        if (asyncExecutor == null){
            // With 8 processors this gives 8 threads; further tasks wait in the pool's unbounded
            // queue.
            asyncExecutor = Executors.newFixedThreadPool(
                Runtime.getRuntime().availableProcessors(), ThreadFactoryBuilder().setNameFormat(
                    strings[1]
                ).setDaemon((0 shr 1 ushr 3 shr 4 xor 1) != 0).build()
            )
        }
        return asyncExecutor!!
    }

    /**
     * With delay 500, the scheduler submits task to the pool after roughly 500 ms, and future
     * completes when task returns.
     */
    fun <T> completeFutureLater(future: CompletableFuture<T>, task: () -> T, delay: Long) {
        runScheduledDelayed(delay, { completeFutureAsync(future, task) })
    }



}
