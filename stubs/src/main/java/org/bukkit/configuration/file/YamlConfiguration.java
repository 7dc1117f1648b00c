// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file)
    {
        YamlConfiguration config = new YamlConfiguration();
        if(file.exists())
        {
            try(Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))
            {
                // Malformed YAML throws out of this method here, where Bukkit logs it and returns
                // an empty configuration.
                Map<?, ?> yaml = new Yaml().load(in);
                if(yaml != null)
                    config.fromYaml(yaml);
            } catch (IOException ex)
            {
                System.out.println("Cannot load " + file + ": " + ex);
            }
        }
        return config;
    }
}
