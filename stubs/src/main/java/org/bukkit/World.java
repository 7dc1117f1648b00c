// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    private final Map<Location, Block> blocks = new HashMap<>();
    public final List<ItemStack> drops = new ArrayList<>();

    public World(String name)
    {
        this.name = name;
    }

    public String getName() { return name; }

    public Block getBlockAt(Location location)
    {
        return blocks.computeIfAbsent(location, Block::new);
    }

    /**
     * This stub only records the item; Bukkit spawns an Item entity and returns it.
     */
    public void dropItemNaturally(Location location, ItemStack item)
    {
        System.out.println("Dropped " + item + " at " + location);
        drops.add(item);
    }
}
