// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
    private final String name;
    public final JavaPlugin plugin;

    public Command(String name, JavaPlugin plugin)
    {
        this.name = name;
        this.plugin = plugin;
    }

    public String getName() { return name; }
}
