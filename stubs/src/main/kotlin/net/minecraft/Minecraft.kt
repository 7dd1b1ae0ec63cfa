// Stand-in for Minecraft's client, by its intermediary names: only what the mod and the launcher use.
package net.minecraft

import java.util.UUID

/** The client. */
class class_310 {
    /** The current screen. */
    var field_1755: class_437? = null
        private set
    /** The player. */
    var field_1724: class_746? = null

    /** Sets the current screen and initializes it. */
    fun method_1507(screen: class_437?) {
        field_1755 = screen
        screen?.method_25426()
    }

    companion object {
        private val instance = class_310()
        fun method_1551() = instance
    }
}

/** A screen. */
open class class_437 {
    /** Initializes the screen when it is set. */
    open fun method_25426() {}

    /** Closes the screen. */
    open fun method_25419() = class_310.method_1551().method_1507(null)
}

/** An identifier: a namespace and a path. */
data class class_2960(val namespace: String, val path: String) {
    override fun toString() = "$namespace:$path"
}

/** The client's player; method_5667 gives its UUID. */
class class_746(private val uuid: UUID) {
    fun method_5667() = uuid
}
