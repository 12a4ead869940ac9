/*
 * Stand-in for org.jetbrains.anko's doAsync/uiThread (the Anko library is not served here):
 * the two calls this app makes, written for it. doAsync runs the block on a background thread;
 * uiThread posts its block to the main thread while the receiver is still alive (a fragment: still
 * added to its activity).
 */
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool()

fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return backgroundExecutor.submit<Unit> {
        try {
            context.task()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}

fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val receiver = weakRef.get() ?: return false
    Handler(Looper.getMainLooper()).post {
        if (receiver !is Fragment || receiver.isAdded) f(receiver)
    }
    return true
}
