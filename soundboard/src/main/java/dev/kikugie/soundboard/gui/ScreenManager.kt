/*
 * Opens and closes one screen class by reflection. open queues a new no-argument instance through
 * RenderSystem.recordRenderCall and passes it to method_1507. close calls method_25419 only when
 * the current field_1755 screen is exactly that class, not a subclass.
 */
package dev.kikugie.soundboard.gui

import com.mojang.blaze3d.systems.RenderSystem
import kotlin.reflect.KClass
import kotlin.reflect.full.createInstance
import net.minecraft.class_310
import net.minecraft.class_437

abstract class ScreenManager(private val cls: KClass<out class_437>) {
    fun open() {
        RenderSystem.recordRenderCall {
            class_310.method_1551().method_1507(cls.createInstance())
        }
    }

    fun close() = class_310.method_1551().field_1755?.run {
        if (this::class == cls) method_25419()
    }
}
