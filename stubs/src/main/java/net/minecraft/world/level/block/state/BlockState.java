/* Stand-in for Minecraft 1.20.1: a block in the world (here air, stone or water). */
package net.minecraft.world.level.block.state;

public class BlockState {
    private final String name;
    private final boolean solid;

    public BlockState(String name, boolean solid) {
        this.name = name;
        this.solid = solid;
    }

    /** blocksMotion: true for stone only. */
    public boolean m_280555_() {
        return solid;
    }

    public String getName() {
        return name;
    }
}
