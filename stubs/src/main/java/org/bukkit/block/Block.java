// Stand-in for the Minecraft server's Bukkit API. A chest block keeps a 27-slot inventory.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

/**
 * This is a concrete class here; Bukkit's Block is an interface.
 */
public class Block {
    private final Location location;
    private Material type = Material.AIR;
    Inventory inventory;
    String customName;

    public Block(Location location)
    {
        this.location = location;
    }

    public Material getType() { return type; }

    public void setType(Material type)
    {
        this.type = type;
        inventory = type == Material.CHEST || type == Material.TRAPPED_CHEST ? new Inventory(27) : null;
        customName = null;
    }

    public BlockState getState() { return inventory != null ? new Chest(this) : new BlockState(this); }
    public Location getLocation() { return location; }
    public World getWorld() { return location.getWorld(); }
    public int getX() { return location.getX(); }
    public int getY() { return location.getY(); }
    public int getZ() { return location.getZ(); }

    @Override
    public String toString() { return type + (customName != null ? " \"" + customName + "\"" : "") + " at " + location; }
}
