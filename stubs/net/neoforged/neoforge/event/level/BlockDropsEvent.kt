// Stand-in for NeoForge's event posted when a broken block drops its items and experience.
package net.neoforged.neoforge.event.level

import net.minecraft.core.BlockPos
import net.minecraft.world.level.block.state.BlockState
import net.neoforged.bus.api.Event

class BlockDropsEvent(val pos: BlockPos, val state: BlockState, var droppedExperience: Int) : Event()
