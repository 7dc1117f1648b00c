// Stand-in for the WorldGuard plugin: regions from plugins/WorldGuard/config.yml.
package com.sk89q.worldguard.domains;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Server;

public class DefaultDomain {
    private final Set<UUID> uniqueIds = new HashSet<>();

    /**
     * WorldGuard's DefaultDomain has no name-list constructor.
     */
    public DefaultDomain(List<String> names)
    {
        for(String name : names)
            uniqueIds.add(Server.uuidOf(name));
    }

    public Set<UUID> getUniqueIds() { return uniqueIds; }
}
