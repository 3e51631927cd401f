// Stand-in for NeoForge's game event bus and config spec; the spec's values live in a night-config file.
package net.neoforged.neoforge.common

import com.electronwill.nightconfig.core.CommentedConfig
import com.electronwill.nightconfig.core.file.CommentedFileConfig
import net.neoforged.bus.api.BusBuilder
import net.neoforged.bus.api.IEventBus

object NeoForge {
    val EVENT_BUS: IEventBus = BusBuilder.builder().build()
}

class ModConfigSpec private constructor(private val values: List<ConfigValue<*>>) {
    /** The loaded file, handed in by the mod loader. */
    internal var config: CommentedFileConfig? = null

    val isLoaded get() = config != null

    fun save() = config!!.save()

    /**
     * Keys that the spec does not define are ignored here, whereas NeoForge counts them as
     * incorrect and removes them when correcting.
     */
    fun isCorrect(config: CommentedConfig) = values.all { it.correct(config.get(it.path)) == config.get<Any?>(it.path) }

    /** Gives a missing or wrongly typed value its default, clamps an int into its range, and writes the comments. */
    fun correct(config: CommentedConfig) = values.forEach { value ->
        config.set<Any>(value.path, value.correct(config.get(value.path)))
        value.comment?.let { config.setComment(value.path, it) }
    }

    class Builder {
        private val values = ArrayList<ConfigValue<*>>()
        private var comment: String? = null

        fun comment(comment: String) = apply { this.comment = comment }

        fun define(path: String, defaultValue: Boolean) = add(BooleanValue(path, defaultValue, comment))

        fun defineInRange(path: String, defaultValue: Int, min: Int, max: Int) =
            add(IntValue(path, defaultValue, min..max, comment))

        private fun <V : ConfigValue<*>> add(value: V) = value.also { values += it; comment = null }

        fun build() = ModConfigSpec(values).also { spec -> values.forEach { it.spec = spec } }
    }

    abstract class ConfigValue<T>(internal val path: String, internal val comment: String?) {
        internal lateinit var spec: ModConfigSpec

        /**
         * Before a file is loaded this throws NullPointerException, where NeoForge throws
         * IllegalStateException; NeoForge also caches the value, which is reread here on each
         * call.
         */
        fun get(): T = spec.config!!.get(path)

        fun set(value: T) {
            spec.config!!.set<T>(path, value)
        }

        internal abstract fun correct(value: Any?): T
    }

    class BooleanValue(path: String, private val defaultValue: Boolean, comment: String?) :
        ConfigValue<Boolean>(path, comment) {
        override fun correct(value: Any?) = value as? Boolean ?: defaultValue
    }

    class IntValue(path: String, private val defaultValue: Int, private val range: IntRange, comment: String?) :
        ConfigValue<Int>(path, comment) {
        override fun correct(value: Any?) = (value as? Int)?.coerceIn(range) ?: defaultValue
    }
}
