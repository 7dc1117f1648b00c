// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, COBBLESTONE, DIAMOND, GOLD_INGOT, IRON_INGOT, STICK, CHEST, TRAPPED_CHEST
}
