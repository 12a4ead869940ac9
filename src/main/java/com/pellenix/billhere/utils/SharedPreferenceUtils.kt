/*
 * Stores app settings, business profile, printer setup, login identifiers, and push and
 * subscription flags in one private SharedPreferences file. Each getter and setter reaches that
 * file through getSharedPref. Reads use a fixed default, and writes use apply, so a new value is
 * visible in memory at once while the disk write happens in the background. The private string
 * fields are the preference keys, and the three theme integers are codes handed out to callers.
 * Besides the Context, the instance keeps nothing cached.
 */
package com.pellenix.billhere.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The context must stay usable for the object's whole life, because every access calls
 * getSharedPreferences on it and getContext returns it.
 */
class SharedPreferenceUtils(
    private val context: Context
) {
    /**
     * All accessors share this file name; changing it would leave every saved value behind in the
     * old file.
     */
    private val prefName: String = "bill_here"
    /**
     * The key strings below are what is stored on disk. Changing one makes its old value
     * unreachable, and the getter falls back to its default.
     */
    private val symbol: String = "symbol"
    private val country: String = "country"
    private val invoiceSeries: String = "inv_series"
    private val taxType: String = "tax_type"
    private val taxPercentage: String = "tax_percentage"
    private val transSound: String = "trans_sound"
    private val theme: String = "theme"
    /**
     * Theme codes 0, 1 and 2 are the values getTheme and setTheme exchange. An unset theme reads
     * as 0, the system-default code.
     */
    private var themeSystemDefault: Int = 0
    private val themeLight: Int = 1
    private val themeDark: Int = 2
    private val receiptPrinterBTAddress: String = "receipt_printer_bt_address"
    private val receiptPrinterIpAddress: String = "receipt_printer_ip_address"
    private val receiptPrinterPaperSize: String = "receipt_printer_paper_size"
    private val receiptPrinterType: String = "receipt_printer_type"
    private val addressLine1: String = "address_line_1"
    private val addressLine2: String = "address_line_2"
    private val addressLine3: String = "address_line_3"
    private val name: String = "name"
    private val receiptFooter: String = "receipt_footer"
    private val info: String = "info"
    private val profileImage: String = "profile_image"
    private val access_id: String = "access_id"
    private val userId: String = "user_id"
    private val playerId: String = "player_id"
    private val fcmToken: String = "fcm_token"
    private val isTokenUploaded: String = "is_token_uploaded"
    private val isSoundEffectsOn: String = "is_sound_effects_on"
    private val isVIPMember: String = "is_vip_member"
    private val vipPlan: String = "vip_plan"

    fun setReceiptPrinterBTAddress(macAddress: String) {
        getSharedPref().edit().putString(receiptPrinterBTAddress, macAddress).apply()
    }

    /**
     * Returns a fixed placeholder address until a printer address has been saved.
     */
    fun getReceiptPrinterBTAddress(): String? {
        return getSharedPref().getString(receiptPrinterBTAddress, "00:11:22:33:44:55")
    }

    fun setReceiptPrinterIpAddress(ipAddress: String) {
        getSharedPref().edit().putString(receiptPrinterIpAddress, ipAddress).apply()
    }

    fun getReceiptPrinterIpAddress(): String? {
        return getSharedPref().getString(receiptPrinterIpAddress, "192.168.0.2")
    }

    fun setReceiptPrinterPaperSize(type: Int) {
        getSharedPref().edit().putInt(receiptPrinterPaperSize, type).apply()
    }

    /**
     * An unset paper size reads as 80.
     */
    fun getReceiptPrinterPaperSize(): Int {
        return getSharedPref().getInt(receiptPrinterPaperSize, 80)
    }

    fun setReceiptPrinterType(type: Int) {
        getSharedPref().edit().putInt(receiptPrinterType, type).apply()
    }

    /**
     * An unset printer type reads as -1.
     */
    fun getReceiptPrinterType(): Int {
        return getSharedPref().getInt(receiptPrinterType, -1)
    }

    fun getTheme(): Int {
        return getSharedPref().getInt(theme, 0)
    }

    fun setTheme(value: Int) {
        getSharedPref().edit().putInt(theme, value).apply()
    }

    fun getTranSound(): Boolean {
        return getSharedPref().getBoolean(transSound, true)
    }

    fun setTranSound(value: Boolean) {
        getSharedPref().edit().putBoolean(transSound, value).apply()
    }

    fun getTaxType(): String {
        // The !! cannot fail here. The default is non-null, and putString with null removes the
        // key, so getString returns either the stored text or "N".
        return getSharedPref().getString(taxType, "N")!!
    }

    fun setTaxType(taxType: String) {
        getSharedPref().edit().putString(this.taxType, taxType).apply()
    }

    fun getTaxPercentage(): String {
        // The percentage is kept as text, so callers must parse it. An unset value reads as "8".
        return getSharedPref().getString(taxPercentage, "8")!!
    }

    fun setTaxPercentage(taxPercentage: String) {
        getSharedPref().edit().putString(this.taxPercentage, taxPercentage).apply()
    }

    fun getInvoiceSeries(): String {
        // An unset invoice series reads as "INV000".
        return getSharedPref().getString(invoiceSeries, "INV000")!!
    }

    fun setInvoiceSeries(invoiceSeries: String) {
        getSharedPref().edit().putString(this.invoiceSeries, invoiceSeries).apply()
    }

    fun getAddressLine1(): String {
        return getSharedPref().getString(addressLine1, "1600 Amphitheatre Parkway")!!
    }

    fun setAddressLine1(addressLine1: String) {
        getSharedPref().edit().putString(this.addressLine1, addressLine1).apply()
    }

    fun getAddressLine2(): String {
        return getSharedPref().getString(addressLine2, "Mountain View")!!
    }

    fun setAddressLine2(addressLine2: String) {
        getSharedPref().edit().putString(this.addressLine2, addressLine2).apply()
    }

    fun getAddressLine3(): String {
        return getSharedPref().getString(addressLine3, " CA 94043")!!
    }

    fun setAddressLine3(addressLine3: String) {
        getSharedPref().edit().putString(this.addressLine3, addressLine3).apply()
    }

    fun getCurrencySymbol(): String {
        // Unset text fields here and below read as the four-letter string "null", not Kotlin null,
        // so callers compare against that text.
        return getSharedPref().getString(symbol, "null")!!
    }

    fun setCurrencySymbol(symbol: String) {
        getSharedPref().edit().putString(this.symbol, symbol).apply()
    }

    fun getCountry(): String {
        return getSharedPref().getString(country, "null")!!
    }

    fun setCountry(country: String) {
        getSharedPref().edit().putString(this.country, country).apply()
    }

    fun getName(): String {
        return getSharedPref().getString(name, "null")!!
    }

    /**
     * Passing null removes the key, so getName then returns "null" again. The same holds for the
     * other setters that accept null.
     */
    fun setName(name: String?) {
        getSharedPref().edit().putString(this.name, name).apply()
    }

    fun getReceiptFooter(): String {
        // An unset footer reads as "THANK YOU! VISIT AGAIN.".
        return getSharedPref().getString(receiptFooter, "THANK YOU! VISIT AGAIN.")!!
    }

    fun setReceiptFooter(footer: String?) {
        getSharedPref().edit().putString(receiptFooter, footer).apply()
    }

    fun getInfo(): String {
        return getSharedPref().getString(info, "null")!!
    }

    fun setInfo(info: String?) {
        getSharedPref().edit().putString(this.info, info).apply()
    }

    fun getProfileImage(): String {
        return getSharedPref().getString(profileImage, "null")!!
    }

    fun setProfileImage(profileImage: String?) {
        getSharedPref().edit().putString(this.profileImage, profileImage).apply()
    }

    fun getAccessId(): String {
        return getSharedPref().getString(access_id, "null")!!
    }

    fun setAccessId(accessId: String) {
        getSharedPref().edit().putString(this.access_id, accessId).apply()
    }

    /**
     * After removal, getAccessId returns "null" again.
     */
    fun removeAccessId() {
        getSharedPref().edit().remove(this.access_id).apply()
    }

    fun getUserId(): String {
        return getSharedPref().getString(userId, "null")!!
    }

    fun setUserId(userId: String) {
        getSharedPref().edit().putString(this.userId, userId).apply()
    }

    fun getPlayerId(): String {
        return getSharedPref().getString(playerId, "null")!!
    }

    fun setPlayerId(playerId: String?) {
        getSharedPref().edit().putString(this.playerId, playerId).apply()
    }

    fun setFcmToken(token: String) {
        getSharedPref().edit().putString(fcmToken, token).apply()
    }

    fun getFcmToken(): String {
        // An unset token and an unset VIP plan read as an empty string rather than "null".
        return getSharedPref().getString(fcmToken, "")!!
    }

    fun isTokenUploaded(): Boolean {
        // Defaults to false, so a fresh install treats the token as not yet uploaded.
        return getSharedPref().getBoolean(isTokenUploaded, false)
    }

    fun setTokenUploaded(value: Boolean) {
        getSharedPref().edit().putBoolean(isTokenUploaded, value).apply()
    }

    fun isSoundEffectsOn(): Boolean {
        // Sound effects and transaction sound both default to on.
        return getSharedPref().getBoolean(isSoundEffectsOn, true)
    }

    fun setSoundEffectsOn(value: Boolean) {
        getSharedPref().edit().putBoolean(isSoundEffectsOn, value).apply()
    }

    fun isVipMember(): Boolean {
        // Unset VIP status reads as false.
        return getSharedPref().getBoolean(isVIPMember, false)
    }

    fun setVipMember(value: Boolean) {
        getSharedPref().edit().putBoolean(isVIPMember, value).apply()
    }

    fun setVipPlan(sku: String) {
        getSharedPref().edit().putString(vipPlan, sku).apply()
    }

    fun getVipPlan(): String {
        return getSharedPref().getString(vipPlan, "")!!
    }

    private fun getSharedPref(): SharedPreferences {
        // MODE_PRIVATE limits the file to this app. The framework returns the same instance for
        // the same name, so calling this on every access is cheap.
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    }

    fun getContext(): Context {
        return context
    }

    fun getThemeSystemDefault(): Int {
        // Returns 0, which matches getTheme's default when no theme is stored.
        return themeSystemDefault
    }

    fun getThemeLight(): Int {
        return themeLight
    }

    fun getThemeDark(): Int {
        return themeDark
    }
}
