// Stand-in for Minecraft's command source and command helpers.
package net.minecraft.commands

import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.minecraft.network.chat.Component

class CommandSourceStack(private val permissionLevel: Int) {
    fun hasPermission(level: Int) = permissionLevel >= level

    /**
     * Prints to stdout, whereas Minecraft sends the message to the source.
     */
    fun sendSuccess(message: () -> Component, allowLogging: Boolean) = println(message().text)

    fun sendFailure(message: Component) = println(message.text)
}

object Commands {
    fun literal(name: String) = LiteralArgumentBuilder<CommandSourceStack>(name)
}
