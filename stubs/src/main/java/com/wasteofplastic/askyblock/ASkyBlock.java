// Stand-in for the ASkyBlock plugin: islands from plugins/ASkyBlock/config.yml.
package com.wasteofplastic.askyblock;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

public class ASkyBlock extends JavaPlugin {

    @Override
    public void onEnable()
    {
        ASkyBlockAPI.instance = new ASkyBlockAPI();
        ConfigurationSection section = getConfig().getConfigurationSection("islands");
        if(section == null)
            return;
        for(String id : section.getKeys(false))
        {
            ConfigurationSection island = section.getConfigurationSection(id);
            ASkyBlockAPI.instance.islands.add(new Island(island.getString("box"), island.getStringList("members")));
        }
    }
}
