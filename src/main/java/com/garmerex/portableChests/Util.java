/*
 * Converts & colour codes to section-sign codes, and turns any object Bukkit's object streams can
 * write into one line of Base64 text and back again.
 */
package com.garmerex.portableChests;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import org.bukkit.ChatColor;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

/**
 * Colour codes, and objects such as chest contents as base64 text for data.yml. The serialize
 * methods give null where the stream fails.
 */
public class Util {
    Main plugin;

    public Util(Main plugin)
    {
        this.plugin = plugin;
    }

    public String cc(String s)
    {
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    public String bukkitSerialize(Object o)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        // The stream is closed before toByteArray runs, so every written byte has been flushed
        // into the buffer.
        try(BukkitObjectOutputStream out = new BukkitObjectOutputStream(bytes))
        {
            out.writeObject(o);
        } catch (IOException ex)
        {
            // NotSerializableException is an IOException, so an object the stream cannot write
            // also ends here.
            return null;
        }

        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    public Object bukkitDeserialize(String s)
    {
        // If the text is not Base64, decode throws IllegalArgumentException, which is not caught
        // here.
        try(BukkitObjectInputStream in = new BukkitObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(s))))
        {
            return in.readObject();
        } catch (IOException | ClassNotFoundException ex)
        {
            return null;
        }
    }
}
