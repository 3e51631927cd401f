// Stand-in for Brigadier's command and dispatcher: walks literal words and runs the matched node's command.
package com.mojang.brigadier

import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.context.CommandContext

fun interface Command<S> {
    fun run(context: CommandContext<S>): Int
}

class CommandDispatcher<S> {
    private val roots = ArrayList<LiteralArgumentBuilder<S>>()

    fun register(command: LiteralArgumentBuilder<S>) {
        roots += command
    }

    fun execute(input: String, source: S): Int {
        var nodes: List<LiteralArgumentBuilder<S>>? = roots
        var command: Command<S>? = null
        for (word in input.trim().split(Regex("\\s+"))) {
            val node = nodes?.firstOrNull { it.literal == word && it.requirement(source) }
            nodes = node?.children
            command = node?.command
        }
        // Unknown input throws IllegalArgumentException here, whereas Brigadier throws
        // CommandSyntaxException.
        return command?.run(CommandContext(source)) ?: throw IllegalArgumentException("Unknown or incomplete command: $input")
    }
}
