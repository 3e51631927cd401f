/*
 * Adds an operator-only "sculkxp reload" command that rereads the common TOML file from disk and
 * pushes its values into the live spec. Reload resolves the file path and creates the file if it
 * is absent. It then loads the file, corrects it against SculkXpConfig.SPEC, reads both keys with
 * fallbacks and applies them through SculkXpConfig.applyReloadedValues. A RuntimeException
 * anywhere on that path becomes a failure message and result 0.
 */
package com.jalnedex.sculkxp.command

import com.electronwill.nightconfig.core.CommentedConfig
import com.electronwill.nightconfig.core.file.CommentedFileConfig
import com.jalnedex.sculkxp.SculkXpMod
import com.jalnedex.sculkxp.config.SculkXpConfig
import com.mojang.brigadier.context.CommandContext
import java.nio.file.Files
import java.nio.file.Path
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.minecraft.network.chat.Component
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.fml.config.ModConfig
import net.neoforged.fml.config.ModConfigs
import net.neoforged.fml.loading.FMLPaths
import net.neoforged.neoforge.event.RegisterCommandsEvent

object SculkXpCommand {
    @SubscribeEvent
    fun onRegisterCommands(event: RegisterCommandsEvent) {
        event.dispatcher.register(
            Commands.literal(SculkXpMod.MOD_ID)
                .requires { source -> source.hasPermission(2) }
                .then(Commands.literal("reload").executes(::reload))
        )
    }

    private fun reload(context: CommandContext<CommandSourceStack>): Int {
        val source = context.source

        return try {
            val result = reloadConfigFromDisk()
            // Passing true also broadcasts the message to other operators.
            source.sendSuccess(
                { Component.literal("Sculk XP config reloaded: disable-drop-xp=${result.disableDropXp}, xp-amount=${result.xpAmount}") },
                true
            )
            // Brigadier treats 1 as success and 0 as failure.
            1
        } catch (exception: RuntimeException) {
            SculkXpMod.LOGGER.debug("Failed to reload sculk XP config", exception)
            source.sendFailure(Component.literal("Failed to reload Sculk XP config: ${exception.message}"))
            0
        }
    }

    private fun reloadConfigFromDisk(): ReloadResult {
        val path = resolveConfigPath()
        ensureConfigFileExists(path)

        CommentedFileConfig.builder(path)
            .sync()
            .build()
            .use { fileConfig ->
                fileConfig.load()

                // Correcting before reading replaces entries the spec rejects, and saving keeps
                // the file consistent with what is applied.
                val corrected = if (!SculkXpConfig.SPEC.isCorrect(fileConfig)) {
                    SculkXpConfig.SPEC.correct(fileConfig)
                    fileConfig.save()
                    true
                } else {
                    false
                }

                val disableDropXp = readDisableDropXp(fileConfig)
                val xpAmount = readXpAmount(fileConfig)
                // The live values are captured before applying so they can be restored if applying
                // throws.
                val previousDisableDropXp = SculkXpConfig.disableDropXp()
                val previousXpAmount = SculkXpConfig.xpAmount()

                try {
                    SculkXpConfig.applyReloadedValues(disableDropXp, xpAmount)
                } catch (exception: RuntimeException) {
                    // Try to roll back to the previous values before propagating the failure
                    runCatching {
                        SculkXpConfig.applyReloadedValues(previousDisableDropXp, previousXpAmount)
                    }.exceptionOrNull()?.let {
                        SculkXpMod.LOGGER.debug("Failed to restore previous sculk XP config values", it)
                    }
                    throw exception
                }

                SculkXpMod.LOGGER.debug("Reloaded sculk XP config from {} (corrected={})", path, corrected)
                return ReloadResult(disableDropXp = disableDropXp, xpAmount = xpAmount)
            }
    }

    private fun resolveConfigPath(): Path {
        val config = commonConfig()
        // If no registered common config matches, the path falls back to the config directory plus
        // the fixed file name.
        return config?.fullPath ?: FMLPaths.CONFIGDIR.get().resolve(SculkXpConfig.FILE_NAME)
    }

    private fun commonConfig(): ModConfig? {
        // Both the type and the file name must match the entry registered in SculkXpMod.
        return ModConfigs.getModConfigs(SculkXpMod.MOD_ID).firstOrNull {
            it.type == ModConfig.Type.COMMON && it.fileName == SculkXpConfig.FILE_NAME
        }
    }

    private fun ensureConfigFileExists(path: Path) {
        if (Files.exists(path)) return

        // Parent directories must exist before the spec is saved.
        Files.createDirectories(path.parent)
        SculkXpConfig.SPEC.save()
    }

    private fun readDisableDropXp(config: CommentedConfig): Boolean {
        // A missing or null value falls back to true.
        return config.get<Boolean>("disable-drop-xp") ?: SculkXpConfig.DEFAULT_DISABLE_DROP_XP
    }

    private fun readXpAmount(config: CommentedConfig): Int {
        // Any Number is truncated and negatives are clamped. For example, 7.9 becomes 7 and -3
        // becomes 0, while a string falls back to 1.
        val rawValue = config.get<Any?>("xp-amount") ?: return SculkXpConfig.DEFAULT_XP_AMOUNT

        val parsedValue = when (rawValue) {
            is Number -> rawValue.toInt()
            else -> SculkXpConfig.DEFAULT_XP_AMOUNT
        }

        return parsedValue.coerceAtLeast(0)
    }

    /**
     * Carries the values that were applied, for the success message.
     */
    private data class ReloadResult(
        val disableDropXp: Boolean,
        val xpAmount: Int
    )
}
