package com.pellenix.billhere

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.pellenix.billhere.cart.CartInfo
import com.pellenix.billhere.data.database.AppDatabase
import com.pellenix.billhere.data.entities.Sales
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.Executors

/** Shared by the screen tests: a fresh database per test, and waits for the app's background work. */
abstract class AppTest {

    val context: Context get() = ApplicationProvider.getApplicationContext()

    /** Room refuses the main thread, as the app's own calls do: run database work off it. */
    fun <T> db(block: (AppDatabase) -> T): T =
        background.submit<T> { block(AppDatabase.getInstance(context)) }.get()

    /** Lets background work and main-thread posts run until the condition holds. */
    fun idleUntil(what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (runCatching(condition).getOrDefault(false)) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    fun sale(invoice: String, dateTime: String, customer: String, total: String, payType: String = "Cash") =
        Sales().apply {
            invoiceNo = invoice; this.dateTime = dateTime; customerName = customer
            subTotal = total; totalAmount = total; this.payType = payType
        }

    /** The row views of a list, laid out as on a screen. */
    fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, 10000)
        return (0 until childCount).map { getChildAt(it) }
    }

    fun RecyclerView.texts(id: Int): List<String> = rows().map { it.findViewById<TextView>(id).text.toString() }

    /** As in a new app process: an empty cart, and the app's sound known to Robolectric's player. */
    @Before
    fun newProcess() {
        CartInfo().clearCart()
        // Activities of earlier tests are never destroyed: forget them, as a new process would,
        // so that a change of night mode recreates only this test's screens.
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .get(null) as MutableCollection<*>).clear()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource("android.resource://${context.packageName}/${R.raw.success}"),
            ShadowMediaPlayer.MediaInfo(300, 0)
        )
    }

    /** Builds the activity that [from] started last, from the intent it started it with. */
    fun <T : Activity> started(from: Activity, cls: Class<T>): ActivityController<T> {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** The user comes back to a screen that was covered by another. */
    fun <T : Activity> ActivityController<T>.comeBack(): T = pause().stop().restart().start().resume().get()

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    @After
    fun closeDatabase() {
        val field = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as AppDatabase?)?.close()
        field.set(null, null)
    }

    companion object {
        val background = Executors.newSingleThreadExecutor()
    }
}
