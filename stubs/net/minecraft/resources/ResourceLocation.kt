// Stand-in for Minecraft's namespaced id.
package net.minecraft.resources

data class ResourceLocation(val namespace: String, val path: String) {
    override fun toString() = "$namespace:$path"

    companion object {
        /**
         * Accepts any characters, whereas Minecraft's parse rejects invalid ones.
         */
        fun parse(id: String) = id.split(':', limit = 2).let {
            if (it.size == 2) ResourceLocation(it[0], it[1]) else ResourceLocation("minecraft", id)
        }
    }
}
