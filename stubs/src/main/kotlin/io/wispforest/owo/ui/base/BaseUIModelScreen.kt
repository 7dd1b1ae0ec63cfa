// Stand-in for owo-lib's data-driven screen: its root comes from the UI model assets/<namespace>/owo_ui/<path>.xml.
package io.wispforest.owo.ui.base

import io.wispforest.owo.ui.container.FlowLayout
import javax.xml.parsers.DocumentBuilderFactory
import net.minecraft.class_2960
import net.minecraft.class_437
import org.w3c.dom.Element

abstract class BaseUIModelScreen<R : Any>(private val rootClass: Class<R>, private val model: class_2960) : class_437() {
    protected abstract fun build(root: R)

    /** Reads the model, makes the root component it names and builds the screen on it. */
    override fun method_25426() {
        val xml = javaClass.classLoader.getResourceAsStream("assets/${model.namespace}/owo_ui/${model.path}.xml")
            ?: error("No UI model $model")
        val components = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getElementsByTagName("components").item(0)
        val element = generateSequence(components?.firstChild) { it.nextSibling }.filterIsInstance<Element>().first()
        val root = when (element.tagName) {
            "flow-layout" -> FlowLayout(element.getAttribute("direction"))
            else -> error("Unknown component ${element.tagName} in $model")
        }
        build(rootClass.cast(root))
    }
}
