// Stand-in for the mod loader's paths: config/ in the working directory.
package net.neoforged.fml.loading

import java.nio.file.Path

enum class FMLPaths(private val folder: String) {
    CONFIGDIR("config");

    fun get(): Path = Path.of(folder).toAbsolutePath()
}
