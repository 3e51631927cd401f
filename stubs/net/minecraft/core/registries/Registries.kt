// Stand-in for Minecraft's built-in registries: the block registry alone.
package net.minecraft.core.registries

import net.minecraft.resources.ResourceLocation
import net.minecraft.world.level.block.Block

class Registry<T> {
    private val byId = LinkedHashMap<ResourceLocation, T>()

    fun register(id: ResourceLocation, value: T): T = value.also { byId[id] = it }

    fun get(id: ResourceLocation): T? = byId[id]

    /**
     * An unknown value throws here, whereas Minecraft's registries do not throw.
     */
    fun getKey(value: T): ResourceLocation = byId.entries.first { it.value == value }.key
}

object BuiltInRegistries {
    val BLOCK = Registry<Block>()
}
