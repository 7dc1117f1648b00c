// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Server server;
    public final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();

    public PluginManager(Server server)
    {
        this.server = server;
    }

    public Plugin getPlugin(String name) { return plugins.get(name); }

    /**
     * Public methods only, and the plugin is ignored. A second listener of the same class replaces
     * the first one's handlers.
     */
    public void registerEvents(Listener listener, Plugin plugin)
    {
        for(Method method : listener.getClass().getMethods())
            if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
                handlers.put(method, listener);
    }

    public void callEvent(Event event)
    {
        // Handlers run in registration order, with no priorities.
        for(Map.Entry<Method, Listener> handler : handlers.entrySet())
        {
            Method method = handler.getKey();
            if(!method.getParameterTypes()[0].isInstance(event))
                continue;
            if(method.getAnnotation(EventHandler.class).ignoreCancelled() && event instanceof Cancellable && ((Cancellable)event).isCancelled())
                continue;
            try {
                method.invoke(handler.getValue(), event);
            } catch (ReflectiveOperationException ex)
            {
                server.log("Could not pass event " + event.getClass().getSimpleName() + " to " + method + ": " + ex.getCause());
            }
        }
    }
}
