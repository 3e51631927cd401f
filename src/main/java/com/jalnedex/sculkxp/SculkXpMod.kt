/*
 * Bootstraps the mod when the loader creates this object: it registers the common config spec
 * under a fixed file name with the active mod container, then subscribes the drops handler and the
 * command object to the NeoForge event bus.
 */
package com.jalnedex.sculkxp

import com.jalnedex.sculkxp.command.SculkXpCommand
import com.jalnedex.sculkxp.config.SculkXpConfig
import com.jalnedex.sculkxp.event.SculkXpDropsHandler
import net.neoforged.fml.ModContainer
import net.neoforged.fml.ModLoadingContext
import net.neoforged.fml.common.Mod
import net.neoforged.fml.config.ModConfig
import net.neoforged.neoforge.common.NeoForge
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@Mod(SculkXpMod.MOD_ID)
object SculkXpMod {
    const val MOD_ID = "sculkxp"
    @JvmField
    val LOGGER: Logger = LoggerFactory.getLogger(MOD_ID)

    init {
        val container: ModContainer = ModLoadingContext.get().activeContainer

        // Registration lets the loader load this file; until it does, SPEC.isLoaded is false and
        // SculkXpConfig getters return their defaults.
        container.registerConfig(ModConfig.Type.COMMON, SculkXpConfig.SPEC, SculkXpConfig.FILE_NAME)

        NeoForge.EVENT_BUS.register(SculkXpDropsHandler)
        NeoForge.EVENT_BUS.register(SculkXpCommand)
        LOGGER.debug("Registered {} config, event handlers, and commands", MOD_ID)
    }
}
