// Stand-in for owo-lib's flow layout: a container that lays its children out in one direction.
package io.wispforest.owo.ui.container

class FlowLayout(val direction: String)
