// Stand-in for Minecraft's block type.
package net.minecraft.world.level.block

class Block
