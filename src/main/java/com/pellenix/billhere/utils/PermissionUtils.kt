/*
 * Checks runtime permissions and asks the system only for those still missing. It then reads the
 * result callback by request code.
 */
package com.pellenix.billhere.utils

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionUtils {

    fun requestPermission(
        activity: Activity,
        requestCode: Int,
        vararg permissions: String
    ): Boolean {
        // Starts as true, so an empty permission list returns true and makes no request.
        var granted = true
        val permissionsNeeded = ArrayList<String>()

        permissions.forEach {
            val permissionAvailable =
                ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
            granted = granted and permissionAvailable
            if (!permissionAvailable) {
                permissionsNeeded.add(it)
            }
        }

        // A false return means the request was launched. The answer arrives later through the
        // activity's result callback, which permissionGranted reads.
        if (!granted) {
            ActivityCompat.requestPermissions(
                activity,
                permissionsNeeded.toTypedArray(), requestCode
            )
        }
        return granted
    }

    fun permissionGranted(
        requestCode: Int,
        permissionCode: Int,
        grantResults: IntArray
    ): Boolean {
        // Only the first grant result is checked, so with several permissions requested it
        // reflects only the first one.
        return requestCode == permissionCode && grantResults.isNotEmpty() &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED
    }
}
