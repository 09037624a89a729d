package group.taczexpands.dist

import java.util.function.Function
import net.minecraft.world.level.block.state.BlockState

// A bullet's block resistance entries; the lookup built from them is kept once made
class ResistanceTable {
    val entries: List<BlockPenetrationConfig> = emptyList()

    @Transient
    var blockResistanceCache: Function<BlockState, BlockResistanceData?>? = null
}
