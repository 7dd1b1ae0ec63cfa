// Stand-in for owo-lib's data-driven screen.
package io.wispforest.owo.ui.base

import net.minecraft.class_2960
import net.minecraft.class_437

abstract class BaseUIModelScreen<R : Any>(private val rootClass: Class<R>, private val model: class_2960) : class_437() {
    protected abstract fun build(root: R)
}
