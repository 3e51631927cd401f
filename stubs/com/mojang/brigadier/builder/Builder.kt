// Stand-in for Brigadier's literal builder, which here is also the node the dispatcher walks.
package com.mojang.brigadier.builder

import com.mojang.brigadier.Command

class LiteralArgumentBuilder<S>(val literal: String) {
    var requirement: (S) -> Boolean = { true }
        private set
    var command: Command<S>? = null
        private set
    val children = ArrayList<LiteralArgumentBuilder<S>>()

    fun requires(requirement: (S) -> Boolean) = apply { this.requirement = requirement }

    fun then(child: LiteralArgumentBuilder<S>) = apply { children += child }

    fun executes(command: Command<S>) = apply { this.command = command }
}
