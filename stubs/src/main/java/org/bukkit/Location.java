// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit;

import java.util.Objects;

public class Location {
    private final World world;
    /**
     * Coordinates are ints here, with no yaw or pitch; Bukkit's Location uses doubles.
     */
    private final int x, y, z;

    public Location(World world, int x, int y, int z)
    {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    @Override
    public boolean equals(Object o)
    {
        if(!(o instanceof Location))
            return false;
        Location l = (Location)o;
        return world == l.world && x == l.x && y == l.y && z == l.z;
    }

    @Override
    public int hashCode() { return Objects.hash(world, x, y, z); }

    @Override
    public String toString() { return x + " " + y + " " + z; }
}
