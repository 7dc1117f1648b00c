// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
    private final Map<String, Object> defaults = new LinkedHashMap<>();

    /**
     * Defaults are seen only after copyDefaults(true) copies them in, whereas Bukkit getters also
     * fall back to unset defaults.
     */
    public void addDefault(String path, Object value) { defaults.put(path, value); }

    public FileConfiguration options() { return this; }

    public FileConfiguration copyDefaults(boolean value)
    {
        if(value)
            defaults.forEach(values::putIfAbsent);
        return this;
    }

    public void save(File file) throws IOException
    {
        file.getAbsoluteFile().getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try(Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))
        {
            new Yaml(options).dump(toYaml(), out);
        }
    }
}
