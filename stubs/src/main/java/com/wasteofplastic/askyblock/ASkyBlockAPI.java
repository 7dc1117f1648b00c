// Stand-in for the ASkyBlock plugin: islands from plugins/ASkyBlock/config.yml.
package com.wasteofplastic.askyblock;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class ASkyBlockAPI {
    static ASkyBlockAPI instance;
    final List<Island> islands = new ArrayList<>();

    public static ASkyBlockAPI getInstance() { return instance; }

    // null off every island
    public Island getIslandAt(Location location)
    {
        for(Island island : islands)
            if(island.contains(location))
                return island;
        return null;
    }
}
