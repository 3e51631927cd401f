// Stand-in for the mod loader's record of the configs that each mod registered.
package net.neoforged.fml.config

import java.nio.file.Path

class ModConfig(val type: Type, val fileName: String, val fullPath: Path) {
    enum class Type { COMMON }
}

object ModConfigs {
    private val configs = HashMap<String, MutableList<ModConfig>>()

    fun getModConfigs(modId: String): List<ModConfig> = configs[modId].orEmpty()

    internal fun add(modId: String, config: ModConfig) {
        configs.getOrPut(modId, ::ArrayList) += config
    }
}
