// Stand-in for the ASkyBlock plugin: islands from plugins/ASkyBlock/config.yml.
package com.wasteofplastic.askyblock;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;

public class Island {
    private final String box;
    private final List<UUID> members = new ArrayList<>();

    Island(String box, List<String> names)
    {
        this.box = box;
        for(String name : names)
            members.add(Server.uuidOf(name));
    }

    boolean contains(Location l) { return box.startsWith(l.getWorld().getName() + " ") && Server.inBox(box, l.getX(), l.getY(), l.getZ()); }

    public List<UUID> getMembers() { return members; }
}
