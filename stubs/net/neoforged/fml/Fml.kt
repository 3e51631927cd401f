// Stand-in for the mod loader's container and loading context; registerConfig loads the file as the loader does.
package net.neoforged.fml

import com.electronwill.nightconfig.core.file.CommentedFileConfig
import java.nio.file.Files
import net.neoforged.fml.config.ModConfig
import net.neoforged.fml.config.ModConfigs
import net.neoforged.fml.loading.FMLPaths
import net.neoforged.neoforge.common.ModConfigSpec

class ModLoadingContext private constructor() {
    lateinit var activeContainer: ModContainer

    companion object {
        private val INSTANCE = ModLoadingContext()

        fun get() = INSTANCE
    }
}

class ModContainer(val modId: String) {
    /**
     * Loads the file at once and fires no ModConfigEvent, whereas NeoForge loads configs at a
     * later stage and fires ModConfigEvent.Loading.
     */
    fun registerConfig(type: ModConfig.Type, spec: ModConfigSpec, fileName: String) {
        val modConfig = ModConfig(type, fileName, FMLPaths.CONFIGDIR.get().resolve(fileName))
        ModConfigs.add(modId, modConfig)

        Files.createDirectories(modConfig.fullPath.parent)
        val file = CommentedFileConfig.builder(modConfig.fullPath).sync().build()
        file.load()
        if (!spec.isCorrect(file)) {
            spec.correct(file)
            file.save()
        }
        spec.config = file
    }
}
