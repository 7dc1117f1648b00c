// Stand-in for the Minecraft server's Bukkit API. The PluginManager calls the handlers.
package org.bukkit.event;

public class Event {

    public HandlerList getHandlers() { return null; }

    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}
