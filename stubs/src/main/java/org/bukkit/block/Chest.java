// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Chest extends BlockState {
    private String customName;

    Chest(Block block)
    {
        super(block);
        customName = block.customName;
    }

    public Inventory getBlockInventory() { return block.inventory; }

    public void setCustomName(String name) { customName = name; }

    /**
     * Always true here, where Bukkit returns false if the block's type has changed.
     */
    public boolean update()
    {
        block.customName = customName;
        return true;
    }
}
