package com.q2.vertifi

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.q2.vertifi.model.DepositModel
import com.q2.vertifi.model.RDCDatabase
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/** Waits until what was queued on the executor has run, then runs what it posted to the main thread. */
fun drain(executor: Executor = AppExecutors.getInstance().diskIO()) {
    val done = CountDownLatch(1)
    executor.execute { done.countDown() }
    done.await(10, TimeUnit.SECONDS)
    shadowOf(Looper.getMainLooper()).idle()
}

/** Runs the main looper until the condition holds (work on other threads posts back to it). */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
    check(condition()) { "timed out" }
}

/** The value the LiveData settles on that meets the condition, observed as a screen would. */
fun <T> LiveData<T>.awaitValue(condition: (T?) -> Boolean): T? {
    val observer = Observer<T> {}
    observeForever(observer)
    try {
        waitUntil { condition(value) }
        return value
    } finally {
        removeObserver(observer)
    }
}

fun openModel(): DepositModel {
    DepositModel.setApplicationContext(RuntimeEnvironment.getApplication())
    return DepositModel.sharedInstance()
}

/** Drops the model and closes its database, so the next test starts on a new one. */
fun closeModel() {
    val database = DepositModel.getDatabase(DepositModel.sharedInstance())
    DepositModel.release()
    drain()
    database.close()
    RDCDatabase.release()
}
