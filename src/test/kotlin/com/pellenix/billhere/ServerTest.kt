/*
 * Runs the notification list and the shop-name change against a local server process started from
 * stubs/server/AppServer.java. It also checks what the app does when the server is down or answers
 * with an error. startServer blocks until the process prints its first line, so requests are made
 * only once it announces itself. The @After method ends the process after each test. A test that
 * does not call startServer has nothing listening, and that gives the server-down path.
 */
package com.pellenix.billhere

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pellenix.billhere.activity.MainActivity
import com.pellenix.billhere.activity.SettingsActivity
import com.pellenix.billhere.utils.SharedPreferenceUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Against the replacement server in stubs/server, on the port BuildConfig.API_URL names. */
@RunWith(RobolectricTestRunner::class)
class ServerTest : AppTest() {

    private var server: Process? = null

    /** Starts the server as the README does, and waits for it to listen. */
    private fun startServer(data: String = "stubs/server/notifications.json") {
        // Uses the java binary of the JVM that runs the tests to launch the single source file.
        val java = File(System.getProperty("java.home"), "bin/java").path
        // The arguments are the port and the data file. Merging stderr into stdout means a startup
        // error becomes the first line and fails the assertion below.
        server = ProcessBuilder(java, "stubs/server/AppServer.java", "8085", data).redirectErrorStream(true).start()
        assertTrue(server!!.inputStream.bufferedReader().readLine().startsWith("App server on"))
    }

    @After
    fun stopServer() {
        // Waiting for the process to end, after destroying it, releases the port before the next
        // test starts its own server.
        server?.destroy()
        server?.waitFor()
    }

    private fun openNotifications(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the tab shows the notifications view, which appears only after the posts run.
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_notifications
        idleUntil("tab") { activity.findViewById<View>(R.id.rv_notifications) != null }
        return activity
    }

    /**
     * Stores an old name and an access id, then submits the new name through the dialog. It
     * returns the settings activity and the dialog's name field, so a caller can read an error set
     * on that field.
     */
    private fun changeName(name: String): Pair<SettingsActivity, TextView> {
        SharedPreferenceUtils(context).apply { setName("Old Shop"); setAccessId("acc-1") }
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.click(R.id.layout_change_name)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_name).setText(name)
        dialog.findViewById<Button>(R.id.btn_update).performClick()
        return settings to dialog.findViewById(R.id.et_name)
    }

    @Test
    fun notificationsFromTheServerAreListed() {
        startServer()
        val activity = openNotifications()
        val list = activity.findViewById<RecyclerView>(R.id.rv_notifications)
        // The default data file yields two notifications.
        idleUntil("notifications") { list.adapter?.itemCount == 2 }
        assertEquals(listOf("Welcome to BillHere", "Receipt printing"), list.texts(R.id.tv_title))
        val buttons = list.rows().map { it.findViewById<Button>(R.id.btn_action) }
        // Only the first notification has an action button. Tapping it starts an activity whose
        // data points at the local server's help page.
        assertEquals(listOf(View.VISIBLE, View.GONE), buttons.map { it.visibility })
        buttons[0].performClick()
        assertEquals("http://127.0.0.1:8085/help", org.robolectric.Shadows.shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun noNotificationsShowWhenTheServerIsDownOrAnswersAnError() {
        // No server has been started yet, so the request fails: the progress view hides, no
        // adapter is set, and a toast reports the failure.
        val down = openNotifications()
        idleUntil("spinner hidden") { down.findViewById<View>(R.id.progress).visibility == View.GONE }
        assertNull(down.findViewById<RecyclerView>(R.id.rv_notifications).adapter)
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast())

        // A body holding only an error field is an answer the app does not list. No toast is
        // asserted for this case.
        val error = File.createTempFile("notifications", ".json").apply { writeText("""{"error":1}""") }
        startServer(error.path)
        val answered = openNotifications()
        idleUntil("spinner hidden") { answered.findViewById<View>(R.id.progress).visibility == View.GONE }
        assertNull(answered.findViewById<RecyclerView>(R.id.rv_notifications).adapter)
    }

    @Test
    fun aNameTheServerAcceptsIsStoredAndShown() {
        startServer()
        val (settings, _) = changeName("Corner Shop")
        val tvName = settings.findViewById<TextView>(R.id.tv_name)
        // The name is shown only after the server has answered, so the test waits for it.
        idleUntil("name shown") { tvName.text == "Corner Shop" }
        // A new home screen shows the name, which proves the name was stored and not only
        // displayed.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("Corner Shop", home.findViewById<TextView>(R.id.tv_name).text)
    }

    @Test
    fun aBlankNameIsRefusedAndWithTheServerDownTheOldNameStays() {
        // A name of only spaces is refused on the field itself, before any request, which is why
        // no server is needed here.
        val (_, field) = changeName("  ")
        assertEquals("Enter your name.", field.error)

        // With nothing listening, the change fails with a toast, and both the screen and the
        // stored preferences keep "Old Shop".
        val (settings, _) = changeName("Corner Shop")
        idleUntil("message") { ShadowToast.getTextOfLatestToast() == "Something went wrong!" }
        assertEquals("Old Shop", settings.findViewById<TextView>(R.id.tv_name).text)
        assertEquals("Old Shop", SharedPreferenceUtils(context).getName())
    }
}
