/*
 * Plain holder of a name plus an optional nested Currency giving code, symbol and name.
 */
package com.pellenix.billhere.data.entities

class CurrencySymbol {

    var name:String=""

    inner class Currency {

        var code:String=""
        var symbol:String=""
        var name:String=""
    }
    var currency:CurrencySymbol.Currency?=null
}
