// Stand-in for the WorldGuard plugin: regions from plugins/WorldGuard/config.yml.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.domains.DefaultDomain;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
    // Regions by world name, then by id
    private final Map<String, Map<String, ProtectedRegion>> regions = new HashMap<>();

    @Override
    public void onEnable()
    {
        ConfigurationSection section = getConfig().getConfigurationSection("regions");
        if(section == null)
            return;
        for(String id : section.getKeys(false))
        {
            ConfigurationSection region = section.getConfigurationSection(id);
            String box = region.getString("box");
            regions.computeIfAbsent(box.split(" ")[0], w -> new LinkedHashMap<>()).put(id, new ProtectedRegion(box, new DefaultDomain(region.getStringList("members")), new DefaultDomain(region.getStringList("owners"))));
        }
    }

    public RegionManager getRegionManager(World world)
    {
        return new RegionManager(regions.getOrDefault(world.getName(), new HashMap<>()));
    }
}
