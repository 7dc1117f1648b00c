// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.plugin;

import java.util.Collections;
import java.util.Map;

public class PluginDescriptionFile {
    private final Map<?, ?> yml;

    public PluginDescriptionFile(Map<?, ?> yml)
    {
        this.yml = yml;
    }

    public String getName() { return (String)yml.get("name"); }
    public String getMain() { return (String)yml.get("main"); }
    /**
     * A missing version gives the text null, where Bukkit rejects such a file.
     */
    public String getVersion() { return String.valueOf(yml.get("version")); }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands()
    {
        return yml.get("commands") == null ? Collections.emptyMap() : (Map<String, Map<String, Object>>)yml.get("commands");
    }
}
