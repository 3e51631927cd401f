/*
 * Defines the common config spec with two keys: disable-drop-xp defaults to true, and xp-amount
 * defaults to 1 within 0 to Int.MAX_VALUE. Reads go through readConfigValue, which returns the
 * default until the spec is loaded or when reading throws. Writes go through applyReloadedValues,
 * which sets both values and then saves the spec.
 */
package com.jalnedex.sculkxp.config

import com.jalnedex.sculkxp.SculkXpMod
import net.neoforged.neoforge.common.ModConfigSpec

object SculkXpConfig {
    const val FILE_NAME = "sculkxp-common.toml"
    const val DEFAULT_DISABLE_DROP_XP = true
    const val DEFAULT_XP_AMOUNT = 1

    internal val DISABLE_DROP_XP: ModConfigSpec.BooleanValue
    internal val XP_AMOUNT: ModConfigSpec.IntValue

    val SPEC: ModConfigSpec

    init {
        val builder = ModConfigSpec.Builder()

        DISABLE_DROP_XP = builder
            .comment("If true, direct vanilla sculk block destruction drops no experience.")
            .define("disable-drop-xp", DEFAULT_DISABLE_DROP_XP)

        XP_AMOUNT = builder
            .comment("Experience amount used when disable-drop-xp is false.")
            .defineInRange("xp-amount", DEFAULT_XP_AMOUNT, 0, Int.MAX_VALUE)

        SPEC = builder.build()
    }

    fun disableDropXp(): Boolean {
        return readConfigValue(DISABLE_DROP_XP, DEFAULT_DISABLE_DROP_XP)
    }

    fun xpAmount(): Int {
        // The value is clamped again so callers never see a negative amount, even from a default
        // or a bad read.
        return readConfigValue(XP_AMOUNT, DEFAULT_XP_AMOUNT).coerceAtLeast(0)
    }

    /**
     * The xp amount is clamped before set, so a negative input is stored as 0.
     */
    internal fun applyReloadedValues(disableDropXp: Boolean, xpAmount: Int) {
        DISABLE_DROP_XP.set(disableDropXp)
        XP_AMOUNT.set(xpAmount.coerceAtLeast(0))
        SPEC.save()
    }

    private fun <T> readConfigValue(value: ModConfigSpec.ConfigValue<T>, defaultValue: T): T {
        return try {
            // Reading before the loader has loaded the spec returns defaultValue instead of
            // calling get.
            if (SPEC.isLoaded) value.get() else defaultValue
        } catch (exception: RuntimeException) {
            SculkXpMod.LOGGER.debug("Failed to read config value, using default {}", defaultValue, exception)
            defaultValue
        }
    }
}
