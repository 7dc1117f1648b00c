// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit;

import java.util.regex.Pattern;

public class ChatColor {

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate)
    {
        return textToTranslate.replaceAll(Pattern.quote("" + altColorChar) + "(?i)([0-9a-fk-or])", "\u00a7$1");
    }
}
