// Stand-in for the WorldGuard plugin: regions from plugins/WorldGuard/config.yml.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Map;

public class RegionManager {
    private final Map<String, ProtectedRegion> regions;

    public RegionManager(Map<String, ProtectedRegion> regions)
    {
        this.regions = regions;
    }

    public Map<String, ProtectedRegion> getRegions() { return regions; }
}
