// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.block;

public class BlockState {
    final Block block;

    BlockState(Block block)
    {
        this.block = block;
    }
}
