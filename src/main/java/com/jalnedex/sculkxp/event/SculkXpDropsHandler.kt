/*
 * Overrides the experience dropped by vanilla blocks whose registry id contains "sculk", setting
 * it to zero or to a configured amount, and leaves all other block drops untouched.
 */
package com.jalnedex.sculkxp.event

import com.jalnedex.sculkxp.SculkXpMod
import com.jalnedex.sculkxp.config.SculkXpConfig
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.world.level.block.state.BlockState
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.neoforge.event.level.BlockDropsEvent

object SculkXpDropsHandler {
    @SubscribeEvent
    fun onBlockDrops(event: BlockDropsEvent) {
        try {
            if (!isVanillaSculkFamily(event.state)) {
                return
            }

            val oldExperience = event.droppedExperience
            // The disable flag wins over the configured amount, so xpAmount is only read when
            // drops are enabled.
            val newExperience = if (SculkXpConfig.disableDropXp()) 0 else SculkXpConfig.xpAmount()
            event.droppedExperience = newExperience

            SculkXpMod.LOGGER.debug(
                "Adjusted direct sculk XP at {} from {} to {}",
                event.pos,
                oldExperience,
                newExperience
            )
        } catch (exception: RuntimeException) {
            // A RuntimeException thrown before the assignment leaves the event's original
            // experience unchanged, and the failure is only visible at debug level.
            SculkXpMod.LOGGER.debug("Failed to adjust sculk block XP drop", exception)
        }
    }

    private fun isVanillaSculkFamily(state: BlockState): Boolean {
        val location = BuiltInRegistries.BLOCK.getKey(state.block)
        // This is a substring match, so "minecraft:sculk_vein" and "minecraft:sculk_shrieker" both
        // qualify, while a modded "othermod:sculk" does not.
        return location.namespace == "minecraft" && location.path.contains("sculk")
    }
}
