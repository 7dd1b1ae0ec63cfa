// Stand-in for Minecraft's RenderSystem: calls queued from any thread, run by the host's frame loop.
package com.mojang.blaze3d.systems

import java.util.concurrent.ConcurrentLinkedQueue

object RenderSystem {
    private val queue = ConcurrentLinkedQueue<() -> Unit>()

    fun recordRenderCall(call: () -> Unit) {
        queue += call
    }

    /** The frame loop's part: runs the queued calls. */
    fun replayQueue() {
        while (true) (queue.poll() ?: return)()
    }
}
