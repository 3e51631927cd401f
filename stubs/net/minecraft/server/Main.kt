// Stand-in for the Minecraft dedicated server: loads one mod, posts the game's events, runs console lines.
package net.minecraft.server

import com.electronwill.nightconfig.core.Config
import com.electronwill.nightconfig.toml.TomlFormat
import com.mojang.brigadier.CommandDispatcher
import net.minecraft.commands.CommandSourceStack
import net.minecraft.core.BlockPos
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.state.BlockState
import net.neoforged.fml.ModContainer
import net.neoforged.fml.ModLoadingContext
import net.neoforged.fml.common.Mod
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.RegisterCommandsEvent
import net.neoforged.neoforge.event.level.BlockDropsEvent

object Main {
    private const val METADATA = "META-INF/neoforge.mods.toml"

    @JvmStatic
    fun main(args: Array<String>) {
        // Takes a mod class name as its only argument and reads commands from standard input,
        // whereas Minecraft's Main parses server options and starts a world.
        val dispatcher = start(args[0])
        generateSequence(::readLine).forEach { runLine(dispatcher, it) }
    }

    fun start(modClassName: String): CommandDispatcher<CommandSourceStack> {
        val loader = Main::class.java.classLoader
        val modId = Class.forName(modClassName, false, loader).getAnnotation(Mod::class.java)?.value
        val metadata = loader.getResourceAsStream(METADATA)!!.reader().use { TomlFormat.instance().createParser().parse(it) }
        val declaredIds = metadata.get<List<Config>>("mods").orEmpty().map { it.get<String>("modId") }
        require(modId != null && modId in declaredIds) { "$modClassName is no @Mod class that $METADATA declares" }

        ModLoadingContext.get().activeContainer = ModContainer(modId)
        Class.forName(modClassName, true, loader)
        return CommandDispatcher<CommandSourceStack>().also { NeoForge.EVENT_BUS.post(RegisterCommandsEvent(it)) }
    }

    /** Returns what the block drops when a player breaks it. */
    fun breakBlock(id: String, experience: Int): Int {
        val location = ResourceLocation.parse(id)
        val block = BuiltInRegistries.BLOCK.get(location) ?: BuiltInRegistries.BLOCK.register(location, Block())
        return NeoForge.EVENT_BUS.post(BlockDropsEvent(BlockPos(0, 64, 0), BlockState(block), experience)).droppedExperience
    }

    private fun runLine(dispatcher: CommandDispatcher<CommandSourceStack>, line: String) {
        val words = line.trim().split(Regex("\\s+"))
        val experience = words.getOrNull(2)?.toIntOrNull()
        if (words.size == 3 && words[0] == "break" && experience != null) {
            // The break line is handled here, outside the dispatcher; Minecraft has no such
            // console command.
            println("${ResourceLocation.parse(words[1])} dropped ${breakBlock(words[1], experience)} xp")
            return
        }
        try {
            dispatcher.execute(line.trim().removePrefix("/"), CommandSourceStack(4))
        } catch (exception: IllegalArgumentException) {
            println(exception.message)
        }
    }
}
