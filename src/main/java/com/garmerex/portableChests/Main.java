/*
 * Plugin entry point, which wires the parts together and owns the shared state: the map of chest
 * contents by id, the message prefix, the wrench item and the optional plugin hooks. onEnable
 * creates Util, UUIDManager and the listener in that order, then sets up hooks, registers
 * listeners and writes config defaults. It then reads the wrench and its recipe and loads saved
 * contents from data.yml. onDisable writes the map back to data.yml, and that is the only place
 * the map reaches the file. onCommand handles givewrench, reload and import for players.
 */
package com.garmerex.portableChests;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.wasteofplastic.askyblock.ASkyBlock;
import com.wasteofplastic.askyblock.ASkyBlockAPI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    Main plugin;
    File data;
    FileConfiguration datacfg;
    Util util;
    UUIDManager uuidManager;
    EventListener eventListener;
    String prefix;
    ItemStack wrench;
    ASkyBlockAPI as;
    com.garmerex.itemGenerators.Main ig;
    WorldGuardPlugin wgp;
    
    /**
     * Maps an id to chest contents, where list positions match chest slots and nulls mark empty
     * ones. handle, import and loading add entries, and placing removes them.
     */
    Map<String, List<ItemStack>> portablechests = new HashMap<>();

    public void onEnable()
    {
        getLogger().info("===========================================================");
        getLogger().info("Portable Chest version " + this.getDescription().getVersion() + " by AuthorOne and AuthorTwo.");
        getLogger().info("            Thank you for using portable chest.            ");
        getLogger().info("===========================================================");

        // Util and UUIDManager must exist before EventListener is built, because its constructor
        // copies both.
        plugin = this;
        util = new Util(plugin);
        uuidManager = new UUIDManager(plugin);
        eventListener = new EventListener(plugin);

        // Each setup leaves its field null when the plugin is absent, and EventListener takes null
        // to mean that check is skipped.
        setupASkyBlock();
        setupItemGenerators();
        setupWorldGuard();

        Bukkit.getPluginManager().registerEvents(eventListener, plugin);
        Bukkit.getPluginManager().registerEvents(new CraftingManager(), plugin);

        // addDefault together with copyDefaults(true) writes the prefix only when the key is
        // missing.
        getConfig().addDefault("prefix", "&8&lPortable &a&lChest &8&l\u00bb &7");

        // This stack is only the default stored when the wrench section is first created, and
        // after that the stack saved in config is used.
        ItemStack wrench = new ItemStack(Material.STICK);
        ItemMeta wrenchm = wrench.getItemMeta();
        wrenchm.setDisplayName(util.cc("&e&lWrench"));
        wrenchm.setLore(Arrays.asList("Shift-Right-Click on chest to pick up chest."));
        wrench.setItemMeta(wrenchm);
        
        // These three keys are set only when the section is created, so edits to them in config.yml
        // are kept, as they are for prefix.
        if(!getConfig().isConfigurationSection("wrench"))
        {
            getConfig().createSection("wrench");
            getConfig().getConfigurationSection("wrench").set("wrench", wrench);
            getConfig().getConfigurationSection("wrench").set("recipe_enabled", true);
            // Recipe entries are Material enum names in row-major order, nine of them; the default
            // puts iron top right, a stick in the centre and a stick bottom left.
            getConfig().getConfigurationSection("wrench").set("recipe", Arrays.asList("AIR", "AIR", "IRON_INGOT", "AIR", "STICK", "AIR", "STICK", "AIR", "AIR"));
        }

        getConfig().options().copyDefaults(true);

        saveConfig();

        prefix = util.cc(getConfig().getString("prefix"));
        // This stored stack is what click and CraftingManager compare with equals.
        this.wrench = getConfig().getConfigurationSection("wrench").getItemStack("wrench");
        
        if(getConfig().getConfigurationSection("wrench").getBoolean("recipe_enabled"))
        {
            List<ItemStack> recipeItems = new ArrayList<>();
            
            // Material.valueOf throws IllegalArgumentException for an unknown name, and a list of
            // fewer than nine names fails inside registerShaped.
            for(String s : getConfig().getConfigurationSection("wrench").getStringList("recipe"))
            {
                recipeItems.add(new ItemStack(Material.valueOf(s)));
            }
            
            CraftingManager.registerShaped(recipeItems, this.wrench);
        }

        // On the first run data.yml gets an empty "chests" section and is saved at once, so the
        // file exists before contents are read.
        data = new File(getDataFolder(), "data.yml");
        datacfg = YamlConfiguration.loadConfiguration(data);

        if(!datacfg.isConfigurationSection("chests"))
            datacfg.createSection("chests");

        try {
            datacfg.save(data);
        } catch (IOException ex)
        {
            this.getLogger().severe("Could not save data.yml: " + ex);
        }

        // Each key under "chests" is a chest id, and its string value is turned back into that
        // chest's list of stacks by util.bukkitDeserialize.
        for(String UUID : datacfg.getConfigurationSection("chests").getKeys(false))
        {
            List<ItemStack> items = (List<ItemStack>)util.bukkitDeserialize(datacfg.getConfigurationSection("chests").getString(UUID));

            portablechests.put(UUID, items);
        }
    }

    public void onDisable()
    {
        for(Map.Entry<String, List<ItemStack>> e : portablechests.entrySet())
        {
            // Each entry is serialized under its id and overwrites any older value for that id.
            datacfg.getConfigurationSection("chests").set(e.getKey(), util.bukkitSerialize(e.getValue()));
        }

        try {
            datacfg.save(data);
        } catch (IOException ex)
        {
            this.getLogger().severe("Could not save data.yml: " + ex);
        }
    }

    /**
     * Only players are handled.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        // A command from a non-player sender returns true without any reply.
        if(sender instanceof Player)
        {
            if(cmd.getName().equalsIgnoreCase("portableChests"))
            {
                if(args.length <= 0)
                {
                    sender.sendMessage(prefix + "Subcommand needed, subcommands : Givewrench, Reload, Import");
                    // Returning false also makes Bukkit show the usage text declared for the
                    // command.
                    return false;
                }

                if(args[0].equalsIgnoreCase("givewrench"))
                {
                    if(!sender.hasPermission("pc.givewrench"))
                    {
                        sender.sendMessage(prefix + "No permission!");
                        return false;
                    }
                    
                    if(args.length != 2)
                    {
                        sender.sendMessage(prefix + "Wrong syntax, syntax : /pc givewrench [Player]");
                        return false;
                    }
                    
                    // When no player matches, getPlayer returns null, contains fails and the
                    // unknown-player message is sent.
                    if(!this.getServer().getOnlinePlayers().contains(Bukkit.getPlayer(args[1])))
                    {
                        sender.sendMessage(prefix + "Unknown player " + args[1] + ".");
                        return false;
                    }
                    
                    Bukkit.getPlayer(args[1]).getInventory().addItem(wrench);
                    sender.sendMessage(prefix + "Given " + args[1] + " a wrench.");
                } else if (args[0].equalsIgnoreCase("reload"))
                {
                    // Without pc.reload nothing is sent and the method returns true.
                    if(sender.hasPermission("pc.reload"))
                    {
                        if(args.length != 1)
                        {
                            sender.sendMessage(prefix + "Wrong syntax, syntax : /pc reload");
                            return false;
                        }
                        
                        // reloadConfig reads config.yml from disk again, so the prefix and wrench
                        // are refreshed from the file.
                        reloadConfig();
                        prefix = util.cc(getConfig().getString("prefix"));
                        wrench = getConfig().getConfigurationSection("wrench").getItemStack("wrench");
                        
                        if(getConfig().getConfigurationSection("wrench").getBoolean("recipe_enabled"))
                        {
                            List<ItemStack> recipeItems = new ArrayList<>();

                            for(String s : getConfig().getConfigurationSection("wrench").getStringList("recipe"))
                            {
                                recipeItems.add(new ItemStack(Material.valueOf(s)));
                            }

                            // The list is emptied before registering, so the handlers only check
                            // against the newly read wrench.
                            CraftingManager.shapedRecipes.clear();
                            CraftingManager.registerShaped(recipeItems, wrench);
                        }
                        
                        sender.sendMessage(prefix + "Reloaded Portable Chest.");
                    }
                } else if (args[0].equalsIgnoreCase("import"))
                {
                    if(!sender.hasPermission("pc.import"))
                    {
                        sender.sendMessage(prefix + "No permission!");
                        return false;
                    }
                    
                    if(args.length != 1)
                    {
                        sender.sendMessage(prefix + "Wrong syntax, syntax : /pc import");
                        return false;
                    }
                    
                    File parent = getDataFolder().getParentFile().getAbsoluteFile();
                    
                    // The legacy data is read from saves.yml in a "PortableChest" folder next to
                    // this plugin's data folder.
                    File pc1 = new File(new File(parent, "PortableChest"), "saves.yml");
                    
                    if(pc1.exists())
                    {
                        FileConfiguration pc1c = YamlConfiguration.loadConfiguration(pc1);
                        
                        for(String s : pc1c.getKeys(false))
                        {
                            // Each top-level key is a legacy id, and its value deserializes to an
                            // ItemStack array.
                            ItemStack[] items = (ItemStack[])util.bukkitDeserialize(pc1c.getString(s));
                            List<ItemStack> allItems = new ArrayList<>();
                            // The array is copied into a list so legacy entries have the same
                            // shape as current ones; an id already in the map is overwritten, and
                            // the data stays in memory until onDisable saves it.
                            allItems.addAll(Arrays.asList(items));
                            portablechests.put(s, allItems);
                        }
                        
                        sender.sendMessage(prefix + "Imported Portable Chest data to Portable Chests.");
                    } else
                    {
                        sender.sendMessage(prefix + "Portable Chest data not found!");
                    }
                } else {
                    sender.sendMessage(prefix + "Unknown subcommand, subcommands : Givewrench, Reload, Import");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Stores the island API only when a plugin named "ASkyBlock" is loaded and has the expected
     * type, and otherwise leaves as null.
     */
    private void setupASkyBlock() {
        Plugin plugin = this.getServer().getPluginManager().getPlugin("ASkyBlock");
        if (plugin != null && plugin instanceof ASkyBlock) {
            this.getLogger().info("ASkyBlock plugin has been found, hooking into it!.");
            as = ASkyBlockAPI.getInstance();
        } else
        {
            this.getLogger().info("ASkyBlock plugin not found, disabling hook.");
        }
    }

    private void setupItemGenerators() {
        Plugin plugin = this.getServer().getPluginManager().getPlugin("ItemGenerators");
        if (plugin != null && plugin instanceof com.garmerex.itemGenerators.Main) {
            this.getLogger().info("ItemGenerators plugin has been found, hooking into it!.");
            ig = (com.garmerex.itemGenerators.Main)plugin;
        } else
        {
            this.getLogger().info("ItemGenerators plugin not found, disabling hook.");
        }
    }
    
    private void setupWorldGuard() {
        Plugin plugin = this.getServer().getPluginManager().getPlugin("WorldGuard");
        if (plugin == null || !(plugin instanceof WorldGuardPlugin)) {
            this.getLogger().info("WorldGuard plugin not found, disabling hook.");
            return;
        }
        this.getLogger().info("WorldGuard plugin has been found, hooking into it!.");
        wgp = (WorldGuardPlugin)plugin;
    }
}
