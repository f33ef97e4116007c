/*
 * Stand-in for Anko's doAsync/uiThread (anko-commons is served only from jcenter, which is gone):
 * doAsync runs the task on a background executor; uiThread runs its block on the main thread
 * unless the receiver (an Activity) is finishing.
 */
package org.jetbrains.anko

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

object BackgroundExecutor {
    var executor: ExecutorService = Executors.newCachedThreadPool()

    fun <T> submit(task: () -> T): Future<T> = executor.submit<T> { task() }
}

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

fun <T> T.doAsync(
        exceptionHandler: ((Throwable) -> Unit)? = null,
        task: AnkoAsyncContext<T>.() -> Unit
): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return BackgroundExecutor.submit {
        try {
            context.task()
        } catch (thr: Throwable) {
            if (exceptionHandler != null) {
                exceptionHandler(thr)
            } else {
                throw thr
            }
        }
    }
}

fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (ref is Activity && ref.isFinishing) {
        return false
    }
    if (Looper.getMainLooper() == Looper.myLooper()) {
        f(ref)
    } else {
        mainHandler.post { f(ref) }
    }
    return true
}
