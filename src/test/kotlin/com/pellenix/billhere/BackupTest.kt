/*
 * Checks the settings screen's backup and restore rows against the category table. A backup
 * restarts at MainActivity on a cleared task, and a restore puts back the backed-up data, restarts
 * and finishes the screen. A restore with no backup starts nothing and changes nothing. The backup
 * folder keeps only the five newest files.
 */
package com.pellenix.billhere

import android.content.Intent
import com.pellenix.billhere.activity.MainActivity
import com.pellenix.billhere.activity.SettingsActivity
import com.pellenix.billhere.data.entities.Category
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BackupTest : AppTest() {

    private fun category(name: String) = db { it.categoryDao().insert(Category().apply { categoryName = name }) }

    private fun names() = db { database -> database.categoryDao().getCategories().map { it.categoryName } }

    @Test
    fun restoreBringsBackTheDataOfTheBackupAndRestartsTheApp() {
        category("Drinks")
        val first = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        first.click(R.id.layout_backup)
        val restart = shadowOf(first).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component?.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)

        // Snacks is added after the backup, so its absence after the restore shows the table was
        // replaced by the backup's contents rather than merged.
        category("Snacks")
        assertEquals(listOf("Drinks", "Snacks"), names())
        val second = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        second.click(R.id.layout_restore)
        assertEquals(MainActivity::class.java.name, shadowOf(second).nextStartedActivity.component?.className)
        assertTrue(second.isFinishing)
        assertEquals(listOf("Drinks"), names())
    }

    @Test
    fun restoreWithoutABackupChangesNothing() {
        category("Drinks")
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.click(R.id.layout_restore)
        assertNull(shadowOf(settings).nextStartedActivity)
        assertFalse(settings.isFinishing)
        assertEquals(listOf("Drinks"), names())
    }

    @Test
    fun atMostFiveBackupsAreKeptTheOldestGoingFirst() {
        category("Drinks")
        val folder = File(context.filesDir, "databasebackup")
        // Seven backups in a row, each from a fresh settings screen. The newest file is taken to
        // be the greatest name in the folder, and the 5 ms pause keeps the runs apart in time.
        val made = (1..7).map {
            Robolectric.buildActivity(SettingsActivity::class.java).setup().get().click(R.id.layout_backup)
            Thread.sleep(5)
            folder.list()!!.max()
        }
        // Of the seven made, the two earliest must be gone and the five latest left, compared in
        // sorted name order.
        assertEquals(made.takeLast(5), folder.list()!!.sorted())
    }
}
