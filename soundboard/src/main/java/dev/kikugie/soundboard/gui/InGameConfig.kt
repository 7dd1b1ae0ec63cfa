/*
 * Screen built from the UI model named by BROWSER. build adds nothing of its own, and method_25419
 * saves Soundboard.config before delegating to the superclass. The companion gives callers open
 * and close through ScreenManager.
 */
package dev.kikugie.soundboard.gui

import dev.kikugie.soundboard.Soundboard
import dev.kikugie.soundboard.util.modId
import io.wispforest.owo.ui.base.BaseUIModelScreen
import io.wispforest.owo.ui.container.FlowLayout

class InGameConfig : BaseUIModelScreen<FlowLayout>(FlowLayout::class.java, BROWSER) {
    val config = Soundboard.config

    override fun build(root: FlowLayout) {
    }

    override fun method_25419() {
        config.save()
        super.method_25419()
    }

    companion object : ScreenManager(InGameConfig::class) {
        val BROWSER = modId("play-config")
    }
}
