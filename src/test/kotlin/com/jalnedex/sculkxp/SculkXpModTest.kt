/*
 * Starts the server once with the mod, then tests the mod's config file and its `sculkxp reload`
 * command end to end. All tests share one config file and one dispatcher. Each test that depends
 * on config values writes the file through reload first, so the tests do not rely on their running
 * order. reload captures standard output because the command source prints its replies there.
 */
package com.jalnedex.sculkxp

import com.jalnedex.sculkxp.config.SculkXpConfig
import com.mojang.brigadier.CommandDispatcher
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files
import net.minecraft.commands.CommandSourceStack
import net.minecraft.server.Main
import net.neoforged.fml.loading.FMLPaths
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class SculkXpModTest {
    companion object {
        private val file = FMLPaths.CONFIGDIR.get().resolve(SculkXpConfig.FILE_NAME)
        private lateinit var dispatcher: CommandDispatcher<CommandSourceStack>
        private lateinit var loadedFile: List<String>

        @JvmStatic
        @BeforeAll
        fun start() {
            // Deletes the whole config folder so the mod writes its defaults afresh and loadedFile
            // shows them, not the edits of an earlier run.
            file.parent.toFile().deleteRecursively()
            // Loading the mod registers its config and its commands, and the file exists only
            // after this, so it is read next.
            dispatcher = Main.start(SculkXpMod::class.java.name)
            loadedFile = Files.readAllLines(file)
        }
    }

    private fun config(disableDropXp: Any, xpAmount: Any) = "disable-drop-xp = $disableDropXp\nxp-amount = $xpAmount\n"

    private fun reloaded(disableDropXp: Any, xpAmount: Any) =
        1 to "Sculk XP config reloaded: disable-drop-xp=$disableDropXp, xp-amount=$xpAmount"

    /** Writes [text] to the config file (deletes it for null), runs `sculkxp reload`: its result and reply. */
    private fun reload(text: String?): Pair<Int, String> {
        if (text == null) Files.delete(file) else Files.writeString(file, text)
        val stdout = System.out
        val reply = ByteArrayOutputStream()
        // The reply is printed, so stdout is swapped for a buffer; the finally block restores it
        // even when execute throws.
        System.setOut(PrintStream(reply))
        try {
            return dispatcher.execute("sculkxp reload", CommandSourceStack(2)) to reply.toString().trim()
        } finally {
            System.setOut(stdout)
        }
    }

    @Test
    fun `load writes the config file with its defaults and reads from it`() {
        val expected = listOf("disable-drop-xp = true", "xp-amount = 1", "#Experience amount used when disable-drop-xp is false.")
        assertTrue(loadedFile.containsAll(expected), loadedFile.toString())
        assertTrue(SculkXpConfig.SPEC.isLoaded)
    }

    @Test
    fun `drops of vanilla sculk blocks take the configured xp`() {
        reload(config(true, 5))
        // With drops disabled, the block's 5 xp is expected to become 0.
        assertEquals(0, Main.breakBlock("minecraft:sculk_catalyst", 5))
        reload(config(false, 5))
        val drops = listOf("minecraft:sculk_vein" to 2, "minecraft:stone" to 7, "othermod:sculk_ore" to 3)
        // Once drops are enabled, sculk_vein's 2 becomes the configured 5, while stone and the
        // other namespace's sculk_ore keep 7 and 3.
        assertEquals(listOf(5, 7, 3), drops.map { Main.breakBlock(it.first, it.second) })
    }

    @Test
    fun `reload applies the edited file`() {
        assertEquals(reloaded(false, 6), reload(config(false, 6)))
        assertEquals(false to 6, SculkXpConfig.disableDropXp() to SculkXpConfig.xpAmount())
    }

    @Test
    fun `reload is hidden below permission level 2`() {
        // The dispatcher skips nodes whose requirement fails, so a level-1 source matches nothing
        // and execute throws.
        assertThrows<IllegalArgumentException> { dispatcher.execute("sculkxp reload", CommandSourceStack(1)) }
    }

    @Test
    fun `reload corrects a negative amount and wrongly typed values`() {
        // -3 is expected to be raised to 0 and written back to the file.
        assertEquals(reloaded(false, 0), reload(config(false, -3)))
        assertTrue("xp-amount = 0" in Files.readAllLines(file))
        // Strings where a boolean and an int belong fall back to the defaults true and 1.
        assertEquals(reloaded(true, 1), reload(config("\"no\"", "\"five\"")))
    }

    @Test
    fun `reload recreates a deleted file with the values in force`() {
        reload(config(false, 4))
        // The file is expected to be rewritten from the values in force (4), not from the
        // defaults.
        assertEquals(reloaded(false, 4), reload(null))
        assertTrue("xp-amount = 4" in Files.readAllLines(file))
    }

    @Test
    fun `reload of an unreadable file fails and keeps the old values`() {
        reload(config(false, 3))
        // "xp-amount = = 2" is not valid TOML, so the command returns 0 and 3 stays in force.
        val (result, reply) = reload(config(false, "= 2"))
        assertEquals(0, result)
        assertTrue(reply.startsWith("Failed to reload Sculk XP config: "), reply)
        assertEquals(3, SculkXpConfig.xpAmount())
    }
}
