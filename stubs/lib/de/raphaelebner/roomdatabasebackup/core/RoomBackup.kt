/*
 * Stand-in for de.raphaelebner.roomdatabasebackup's RoomBackup (that library is not served here),
 * written for this app with only the members SettingsActivity calls. backup() writes a whole copy
 * of the Room database (VACUUM INTO) into the app's own storage, keeping at most maxFileCount
 * copies; restore() copies the tables of the newest copy back into the open database. Encryption
 * and the library's location choices are not reproduced: every copy goes to the app's files folder.
 */
package de.raphaelebner.roomdatabasebackup.core

import android.app.Activity
import android.content.Intent
import androidx.room.RoomDatabase
import java.io.File

class RoomBackup(private val activity: Activity) {

    private var database: RoomDatabase? = null
    private var maxFiles = 0
    private var listener: ((Boolean, String, Int) -> Unit)? = null

    fun database(database: RoomDatabase): RoomBackup { this.database = database; return this }

    /** Accepted for the caller's chain; copies are never encrypted. */
    fun backupIsEncrypted(encrypted: Boolean): RoomBackup = this

    /** Accepted for the caller's chain; copies always go to the app's files folder. */
    fun backupLocation(location: Int): RoomBackup = this

    fun maxFileCount(count: Int): RoomBackup { this.maxFiles = count; return this }

    fun onCompleteListener(listener: (success: Boolean, message: String, exitCode: Int) -> Unit): RoomBackup {
        this.listener = listener
        return this
    }

    private fun backupFolder() = File(activity.filesDir, "databasebackup").apply { mkdirs() }

    private fun backups() =
        backupFolder().listFiles { f -> f.name.endsWith(".sqlite3") }.orEmpty().sortedBy { it.name }

    fun backup() {
        val db = database ?: return finish(false, "No database set", EXIT_ERROR)
        runCatching {
            val file = File(backupFolder(), "${db.openHelper.databaseName}-${System.currentTimeMillis()}.sqlite3")
            db.openHelper.writableDatabase.execSQL("VACUUM INTO ?", arrayOf<Any>(file.absolutePath))
            if (maxFiles > 0) backups().dropLast(maxFiles).forEach { it.delete() }
            file
        }.fold(
            { finish(true, "Backup saved: ${it.name}", EXIT_SUCCESS) },
            { finish(false, "Backup failed: ${it.message}", EXIT_ERROR) }
        )
    }

    fun restore() {
        val db = database ?: return finish(false, "No database set", EXIT_ERROR)
        val file = backups().lastOrNull() ?: return finish(false, "No backup found", EXIT_NO_BACKUP)
        val sql = db.openHelper.writableDatabase
        runCatching {
            sql.execSQL("ATTACH DATABASE ? AS backup", arrayOf<Any>(file.absolutePath))
            try {
                val tables = ArrayList<String>()
                sql.query("SELECT name FROM backup.sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name NOT IN ('android_metadata', 'room_master_table')").use {
                    while (it.moveToNext()) tables.add(it.getString(0))
                }
                sql.beginTransaction()
                try {
                    tables.forEach {
                        sql.execSQL("DELETE FROM main.`$it`")
                        sql.execSQL("INSERT INTO main.`$it` SELECT * FROM backup.`$it`")
                    }
                    sql.setTransactionSuccessful()
                } finally {
                    sql.endTransaction()
                }
            } finally {
                sql.execSQL("DETACH DATABASE backup")
            }
        }.fold(
            { finish(true, "Restored from ${file.name}", EXIT_SUCCESS) },
            { finish(false, "Restore failed: ${it.message}", EXIT_ERROR) }
        )
    }

    /** Starts the given activity as a new task and closes this one, so the app reopens on the data. */
    fun restartApp(restartIntent: Intent) {
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(restartIntent)
        activity.finish()
    }

    private fun finish(success: Boolean, message: String, exitCode: Int) {
        listener?.invoke(success, message, exitCode)
    }

    companion object {
        const val EXIT_SUCCESS = 0
        const val EXIT_ERROR = 1
        const val EXIT_NO_BACKUP = 2
    }
}
