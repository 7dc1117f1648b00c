// Stand-in for the WorldGuard plugin: regions from plugins/WorldGuard/config.yml.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldguard.domains.DefaultDomain;

import org.bukkit.Server;

public class ProtectedRegion {
    private final String box;
    private final DefaultDomain members, owners;

    public ProtectedRegion(String box, DefaultDomain members, DefaultDomain owners)
    {
        this.box = box;
        this.members = members;
        this.owners = owners;
    }

    public boolean contains(int x, int y, int z) { return Server.inBox(box, x, y, z); }
    public DefaultDomain getMembers() { return members; }
    public DefaultDomain getOwners() { return owners; }
}
