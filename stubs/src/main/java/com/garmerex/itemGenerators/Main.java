// Stand-in for the ItemGenerators plugin: generator locations from plugins/ItemGenerators/config.yml.
package com.garmerex.itemGenerators;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    private final List<Location> locations = new ArrayList<>();

    @Override
    public void onEnable()
    {
        for(String generator : getConfig().getStringList("generators"))
        {
            String[] v = generator.split(" ");
            locations.add(new Location(getServer().getWorld(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]), Integer.parseInt(v[3])));
        }
    }

    public List<Location> getLocations() { return locations; }
}
