package com.pellenix.billhere.model

/**
 * The server's notifications answer: error 0 on success, with the list under content.
 */
class Notifications {
    var error: Int? = null
    var content: Content? = null

    class Content {
        var notifications: List<Notification>? = null
    }

    class Notification {
        var title: String? = null
        var content: String? = null
        var action: String? = null
        var url: String? = null
    }
}
