// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;

public class Bukkit {
    static Server server;

    public static PluginManager getPluginManager() { return server.getPluginManager(); }

    public static Player getPlayer(String name) { return server.getPlayer(name); }

    public static boolean addRecipe(ShapedRecipe recipe) { return server.recipes.add(recipe); }
}
