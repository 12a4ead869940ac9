package com.pellenix.billhere.model

/**
 * The server's answer to an account call: error 0 on success.
 */
class Auth {
    var error: Int? = null
}
