// Stand-in for the Minecraft server: Bukkit's Server, and the host that loads plugins, fires their
// events and reads the console (see the README).
package org.bukkit;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.wasteofplastic.askyblock.ASkyBlock;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final PluginManager pluginManager = new PluginManager(this);
    private final List<JavaPlugin> enabled = new ArrayList<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final List<Player> players = new ArrayList<>();
    public final List<ShapedRecipe> recipes = new ArrayList<>();
    public final List<String> log = new ArrayList<>();
    public final World world = new World("world");

    public Server(File folder)
    {
        this.folder = folder;
        // Each new Server replaces the static one here, whereas Bukkit.setServer throws once a
        // server is already set.
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public Collection<Player> getOnlinePlayers() { return players; }
    /**
     * This stub has only the one world named world; a Bukkit server can hold several.
     */
    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }

    public Player getPlayer(String name)
    {
        for(Player player : players)
            if(player.getName().equalsIgnoreCase(name))
                return player;
        return null;
    }

    public void log(String line)
    {
        System.out.println(line);
        log.add(line);
    }

    // For the stand-in plugins: offline-mode UUIDs, and boxes "world x1 y1 z1 x2 y2 z2"
    public static UUID uuidOf(String name)
    {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public static boolean inBox(String box, int x, int y, int z)
    {
        String[] v = box.split(" ");
        int[] at = {x, y, z};
        for(int i = 0; i < 3; i++)
        {
            int a = Integer.parseInt(v[i + 1]), b = Integer.parseInt(v[i + 4]);
            if(at[i] < Math.min(a, b) || at[i] > Math.max(a, b))
                return false;
        }
        return true;
    }

    /** Loads the plugin that the plugin.yml of this class loader names. */
    public void load(ClassLoader loader) throws Exception
    {
        Map<?, ?> yml;
        try(InputStream in = loader.getResourceAsStream("plugin.yml"))
        {
            yml = new Yaml().load(in);
        }
        PluginDescriptionFile description = new PluginDescriptionFile(yml);
        enabled.add(add((JavaPlugin)loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance(), description));
    }

    private JavaPlugin add(JavaPlugin plugin, PluginDescriptionFile description)
    {
        plugin.init(this, description, new File(folder, description.getName()));
        pluginManager.plugins.put(description.getName(), plugin);
        for(Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet())
        {
            Command command = new Command(entry.getKey(), plugin);
            commands.put(entry.getKey().toLowerCase(), command);
            for(Object alias : (List<?>)entry.getValue().getOrDefault("aliases", Collections.emptyList()))
                commands.put(alias.toString().toLowerCase(), command);
        }
        return plugin;
    }

    /** Enables the stand-in plugins whose folder is in plugins/, then the loaded ones. */
    public void start()
    {
        String[] names = {"ASkyBlock", "ItemGenerators", "WorldGuard"};
        JavaPlugin[] hooks = {new ASkyBlock(), new com.garmerex.itemGenerators.Main(), new WorldGuardPlugin()};
        for(int i = 0; i < names.length; i++)
            if(new File(folder, names[i]).isDirectory())
                enabled.add(0, add(hooks[i], new PluginDescriptionFile(Collections.singletonMap("name", names[i]))));
        for(JavaPlugin plugin : enabled)
            plugin.onEnable();
    }

    public void stop()
    {
        for(int i = enabled.size() - 1; i >= 0; i--)
            enabled.get(i).onDisable();
    }

    /** Runs one console line; the README lists them. */
    public void console(String line)
    {
        String[] a = line.trim().split(" +");
        Player p = getPlayer(a[0]);
        if(a[0].equals("join"))
            players.add(new Player(a[1], world, Arrays.asList(a).subList(2, a.length)));
        else if(a[0].equals("give"))
            give(line.trim().split(" +", 4));
        else if(a[0].equals("block"))
        {
            Block b = block(a, 1);
            b.setType(item(a[4]).getType());
            for(int i = 5; i < a.length; i++)
                ((Chest)b.getState()).getBlockInventory().setItem(i - 5, item(a[i]));
        } else if(a[0].equals("look"))
        {
            Block b = block(a, 1);
            System.out.println(b + (b.getState() instanceof Chest ? ":" + slots(((Chest)b.getState()).getBlockInventory()) : ""));
        } else if(a[1].startsWith("/"))
        {
            Command command = commands.get(a[1].substring(1).toLowerCase());
            if(command == null)
                p.sendMessage("Unknown command.");
            else
                command.plugin.onCommand(p, command, a[1].substring(1), Arrays.copyOfRange(a, 2, a.length));
        } else if(a[1].equals("sneak"))
            p.sneaking = !p.sneaking;
        else if(a[1].equals("hold"))
            p.getInventory().heldItemSlot = Integer.parseInt(a[2]);
        else if(a[1].equals("click"))
        {
            // A right-click fires once per hand
            Block b = block(a, 2);
            pluginManager.callEvent(new PlayerInteractEvent(p, b));
            pluginManager.callEvent(new PlayerInteractEvent(p, b));
        } else if(a[1].equals("place"))
            place(p, block(a, 2));
        else if(a[1].equals("craft"))
            craft(p, Arrays.copyOfRange(a, 2, 11));
        else if(a[1].equals("inv"))
            System.out.println(p.getName() + ":" + slots(p.getInventory()));
        else
            System.out.println("Unknown line: " + line);
    }

    private Block block(String[] a, int i)
    {
        return world.getBlockAt(new Location(world, Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2])));
    }

    // MATERIAL or MATERIAL*AMOUNT
    private static ItemStack item(String s)
    {
        String[] v = s.split("\\*");
        return new ItemStack(Material.valueOf(v[0].toUpperCase()), v.length > 1 ? Integer.parseInt(v[1]) : 1);
    }

    private static String slots(Inventory inventory)
    {
        StringBuilder s = new StringBuilder();
        ItemStack[] items = inventory.getContents();
        for(int i = 0; i < items.length; i++)
            if(items[i] != null)
                s.append(" ").append(i).append(" ").append(items[i]).append(";");
        return s.toString();
    }

    private void give(String[] a)
    {
        ItemStack item = item(a[2]);
        if(a.length > 3)
        {
            ItemMeta meta = item.getItemMeta();
            meta.setLore(Arrays.asList(ChatColor.translateAlternateColorCodes('&', a[3]).split("\\|")));
            item.setItemMeta(meta);
        }
        getPlayer(a[1]).getInventory().addItem(item);
    }

    // A cancelled place puts the old block back, else one held item is used up if still held
    private void place(Player p, Block b)
    {
        ItemStack held = p.getInventory().getItemInMainHand().clone();
        Material old = b.getType();
        if(held.getType() == Material.AIR)
            return;
        b.setType(held.getType());
        BlockPlaceEvent event = new BlockPlaceEvent(b, held, p);
        pluginManager.callEvent(event);
        if(event.isCancelled())
            b.setType(old);
        else if(held.isSimilar(p.getInventory().getItemInMainHand()))
        {
            held.setAmount(1);
            p.getInventory().removeItem(held);
        }
    }

    // The result, a handler's cursor and what is left on the grid go to the player
    private void craft(Player p, String[] grid)
    {
        CraftingInventory inventory = new CraftingInventory();
        for(int i = 0; i < 9; i++)
            inventory.setItem(i + 1, item(grid[i]));
        for(ShapedRecipe recipe : recipes)
        {
            if(recipe.matches(Arrays.copyOfRange(inventory.getContents(), 1, 10)))
            {
                inventory.setResult(recipe.getResult());
                pluginManager.callEvent(new PrepareItemCraftEvent(inventory));
                break;
            }
        }
        boolean crafted = false;
        CraftItemEvent event = new CraftItemEvent(inventory);
        if(inventory.getResult() != null)
        {
            pluginManager.callEvent(event);
            crafted = !event.isCancelled();
        }
        ItemStack[] contents = inventory.getContents();
        if(crafted && contents[0] != null)
            p.getInventory().addItem(contents[0]);
        for(int i = 1; i < 10; i++)
        {
            if(contents[i] != null && crafted)
                contents[i].setAmount(contents[i].getAmount() - 1);
            if(contents[i] != null && contents[i].getType() != Material.AIR && contents[i].getAmount() > 0)
                p.getInventory().addItem(contents[i]);
        }
        if(event.getCursor() != null)
            p.getInventory().addItem(event.getCursor());
    }

    public static void main(String[] args) throws Exception
    {
        Server server = new Server(new File("plugins"));
        for(File jar : server.folder.listFiles((dir, name) -> name.endsWith(".jar")))
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for(String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine())
        {
            System.out.println("> " + line);
            try {
                if(!line.trim().isEmpty())
                    server.console(line);
            } catch (RuntimeException ex)
            {
                server.log("Error in \"" + line + "\": " + ex);
            }
        }
        server.stop();
    }
}
