/*
 * Seeds sales from a system property, drives the home screen under Robolectric until it settles,
 * then prints the visible texts and saves a fixed-size PNG of the whole window. The sales are
 * inserted before the activity is built, so the home screen's first load already finds them.
 * Everything it produces goes to standard output, plus one file under target.
 */
package com.pellenix.billhere

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pellenix.billhere.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's start under Robolectric (README): enters today's sales given as
 * -Dsales="Customer=amount;...", launches MainActivity, prints the texts on the screen and writes
 * target/screenshot.png. Not a test: surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : AppTest() {

    @Test
    fun start() {
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        // Pieces without '=' are dropped before numbering, so invoice numbers follow the position
        // among kept entries: "Ann=5;bad;Bob=2" gives INV1 to Ann and INV2 to Bob.
        System.getProperty("sales").orEmpty().split(";").filter { "=" in it }.forEachIndexed { i, entry ->
            val (customer, amount) = entry.split("=", limit = 2)
            db { it.salesDao().insert(sale("INV${i + 1}", now, customer.trim(), amount.trim())) }
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The wait ends once today's total shows some text; the 300 ms pause and one more idle
        // pass give later posted work a chance to run before the snapshot.
        idleUntil("home") { activity.findViewById<TextView>(R.id.tv_today_sales).text.isNotEmpty() }
        Thread.sleep(300)
        idleUntil { true }

        val root = activity.window.decorView
        // The decor view is measured and laid out at exactly 1080 by 2200, so the drawing fills
        // the bitmap created below with no gaps.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2200)
        println("== ${activity.title} ==")
        printTexts(root)
        val bitmap = Bitmap.createBitmap(1080, 2200, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshot.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    /**
     * Walks the tree depth first, skipping a view that is not VISIBLE along with all its children,
     * and prints non-blank text in child order; buttons and edit fields print too, since they are
     * TextViews.
     */
    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
