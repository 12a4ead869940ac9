/*
 * Holds one Bluetooth printer's name and MAC, reachable through the public properties or the
 * equivalent get/set methods.
 */
package com.pellenix.billhere.print

class BTPrinter {
    var btName: String? = null
    var btMac: String? = null

    fun getName(): String? {
        return btName
    }

    fun setName(name: String?) {
        this.btName = name
    }

    fun getMac(): String? {
        return btMac
    }

    fun setMac(mac: String?) {
        this.btMac = mac
    }
}
