// Stand-in for Minecraft's chat component: plain text.
package net.minecraft.network.chat

class Component private constructor(val text: String) {
    companion object {
        fun literal(text: String) = Component(text)
    }
}
