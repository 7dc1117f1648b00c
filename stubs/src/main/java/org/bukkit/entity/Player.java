// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final World world;
    private final Set<String> permissions;
    private final PlayerInventory inventory = new PlayerInventory();
    public boolean sneaking;
    public final List<String> messages = new ArrayList<>();

    public Player(String name, World world, List<String> permissions)
    {
        this.name = name;
        this.world = world;
        this.permissions = new HashSet<>(permissions);
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return Server.uuidOf(name); }
    public boolean isSneaking() { return sneaking; }
    public PlayerInventory getInventory() { return inventory; }
    public World getWorld() { return world; }
    /**
     * Fixed at 0, 64, 0 in the player's world.
     */
    public Location getLocation() { return new Location(world, 0, 64, 0); }

    /**
     * Only the names passed in count, with no permission defaults or operator status as in Bukkit.
     */
    public boolean hasPermission(String name) { return permissions.contains(name); }

    public void sendMessage(String message)
    {
        System.out.println("[" + name + "] " + message);
        messages.add(message);
    }
}
