// Stand-in for the mod loader's annotation that marks a mod's main class.
package net.neoforged.fml.common

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Mod(val value: String)
