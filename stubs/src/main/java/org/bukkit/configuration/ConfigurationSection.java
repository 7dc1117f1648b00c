// Stand-in for the Minecraft server's Bukkit API. Keys are plain (no dotted paths); an ItemStack is kept in YAML as a map marked "==".
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

public class ConfigurationSection {
    protected final Map<String, Object> values = new LinkedHashMap<>();

    public boolean isConfigurationSection(String path) { return values.get(path) instanceof ConfigurationSection; }

    public ConfigurationSection createSection(String path)
    {
        ConfigurationSection section = new ConfigurationSection();
        values.put(path, section);
        return section;
    }

    public ConfigurationSection getConfigurationSection(String path)
    {
        return isConfigurationSection(path) ? (ConfigurationSection)values.get(path) : null;
    }

    public void set(String path, Object value)
    {
        if(value == null)
            values.remove(path);
        else
            values.put(path, value);
    }

    public String getString(String path) { return values.containsKey(path) ? values.get(path).toString() : null; }
    public boolean getBoolean(String path) { return Boolean.TRUE.equals(values.get(path)); }
    public ItemStack getItemStack(String path) { return values.get(path) instanceof ItemStack ? (ItemStack)values.get(path) : null; }
    /**
     * The deep flag is ignored, so nested keys are never listed, unlike Bukkit.
     */
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(values.keySet()); }

    /**
     * Gives back the stored list itself, with no copy and no conversion of numbers to strings,
     * both of which Bukkit does.
     */
    @SuppressWarnings("unchecked")
    public List<String> getStringList(String path) { return values.get(path) instanceof List ? (List<String>)values.get(path) : new ArrayList<>(); }

    protected Map<String, Object> toYaml()
    {
        Map<String, Object> yaml = new LinkedHashMap<>();
        for(Map.Entry<String, Object> e : values.entrySet())
        {
            Object v = e.getValue();
            yaml.put(e.getKey(), v instanceof ConfigurationSection ? ((ConfigurationSection)v).toYaml() : v instanceof ItemStack ? ((ItemStack)v).serialize() : v);
        }
        return yaml;
    }

    protected void fromYaml(Map<?, ?> yaml)
    {
        for(Map.Entry<?, ?> e : yaml.entrySet())
        {
            String key = String.valueOf(e.getKey());
            if(e.getValue() instanceof Map && ((Map<?, ?>)e.getValue()).containsKey("=="))
                set(key, ItemStack.deserialize((Map<?, ?>)e.getValue()));
            else if(e.getValue() instanceof Map)
                createSection(key).fromYaml((Map<?, ?>)e.getValue());
            else
                set(key, e.getValue());
        }
    }
}
