/*
 * Lets a sneaking player who holds the configured wrench pick up a chest or trapped chest as an
 * item, and later place it back with its contents. click filters the interact event, runs the
 * optional island, generator and region checks, then calls handle. handle empties the block and
 * stores the contents in plugin.portablechests under a new id from UUIDManager, then writes that
 * id into the item's lore. place reads the id back, refills the new chest and removes the map
 * entry. An older lore format is accepted only when its id is already in the same map.
 */
package com.garmerex.portableChests;

import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.wasteofplastic.askyblock.Island;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class EventListener extends Event implements Listener {

    Main plugin;
    Util util;
    UUIDManager uuidManager;

    // Toggles per player so that only every other interact event is handled
    Map<String, Boolean> trigger = new HashMap<>();

    /**
     * Util and UUIDManager are copied from the plugin here, so Main has to create them before it
     * builds this listener.
     */
    public EventListener(Main plugin)
    {
        this.plugin = plugin;
        this.util = plugin.util;
        this.uuidManager = plugin.uuidManager;
    }

    @EventHandler
    public void click(PlayerInteractEvent e)
    {
        // The flag is keyed by player name. First event: no key, so the flag becomes true and the
        // event is processed. Second: the flag is true, so it is set false and the event is
        // skipped. Third: it is processed again.
        if(trigger.containsKey(e.getPlayer().getName()))
        {
            if(trigger.get(e.getPlayer().getName()))
            {
                trigger.put(e.getPlayer().getName(), false);
                return;
            }
        }
        
        trigger.put(e.getPlayer().getName(), true);
        
        // The wrench is compared with equals against plugin.wrench in either hand, so only a stack
        // equal to the configured item counts, amount and metadata included.
        if(e.getPlayer().isSneaking() && (e.getPlayer().getInventory().getItemInMainHand().equals(plugin.wrench) || e.getPlayer().getInventory().getItemInOffHand().equals(plugin.wrench)))
        {
            if(e.getClickedBlock() != null && (e.getClickedBlock().getType().equals(Material.CHEST) || e.getClickedBlock().getType().equals(Material.TRAPPED_CHEST)))
            {
                // This check runs only when the island hook was found. A block on no island is
                // refused, as is one on an island where the player is not a member.
                if(plugin.as != null)
                {
                    Island island = plugin.as.getIslandAt(e.getClickedBlock().getLocation());
                    if(island == null || !island.getMembers().contains(e.getPlayer().getUniqueId()))
                    {
                        e.getPlayer().sendMessage(plugin.prefix + "You have no permission to pick a portable chest here.");
                        return;
                    }
                }
                
                // Blocks listed by the generator plugin as generator locations can't be picked up
                // with the wrench.
                if(plugin.ig != null && plugin.ig.getLocations().contains(e.getClickedBlock().getLocation()))
                {
                    e.getPlayer().sendMessage(plugin.prefix + "You may not pick up a generator using a wrench! (Break it with an axe).");
                    return;
                }
                
                if(plugin.wgp != null)
                {
                    RegionManager regions = plugin.wgp.getRegionManager(e.getClickedBlock().getWorld());

                    // Every region containing the block is checked
                    for(Map.Entry<String, ProtectedRegion> regionEntry : regions.getRegions().entrySet())
                    {
                        // The player must be a member or owner of each region that contains the
                        // block, and the first region that fails stops the pickup.
                        if(regionEntry.getValue().contains(e.getClickedBlock().getX(), e.getClickedBlock().getY(), e.getClickedBlock().getZ()))
                        {
                            if(!(regionEntry.getValue().getMembers().getUniqueIds().contains(e.getPlayer().getUniqueId()) || regionEntry.getValue().getOwners().getUniqueIds().contains(e.getPlayer().getUniqueId())))
                            {
                                e.getPlayer().sendMessage(plugin.prefix + "You have no permission to pick a portable chest here.");
                                return;
                            }
                        }
                    }
                }

                // The permission is checked only after all the protection checks have passed.
                if(e.getPlayer().hasPermission("pc.pick"))
                    handle(e.getClickedBlock(), e.getPlayer());
                else
                    e.getPlayer().sendMessage(plugin.prefix + "No permissions!");
            }
        }
    }

    /**
     * b must be a chest or trapped chest, as click ensures, because the cast to Chest and the
     * choice of item both depend on it.
     */
    public void handle(Block b, Player p)
    {
        Chest c = (Chest)b.getState();

        // The contents array is read before clear empties the block inventory, and from then on
        // only this array holds the items.
        ItemStack[] items = c.getBlockInventory().getContents();
        c.getBlockInventory().clear();

        ItemStack serChest = null;

        if(b.getType().equals(Material.CHEST))
            serChest = new ItemStack(Material.CHEST);
        else if(b.getType().equals(Material.TRAPPED_CHEST))
            serChest = new ItemStack(Material.TRAPPED_CHEST);
        // The block type has already been read to pick between chest and trapped chest, so the
        // block can now be removed.
        b.setType(Material.AIR);

        ItemMeta serChestm = serChest.getItemMeta();

        String UUID;
        
        // The same id is used as the key in plugin.portablechests and as the value shown in the
        // lore.
        UUID = uuidManager.newTimeUUID();

        List<ItemStack> itemList = new ArrayList<>();

        // Null entries for empty slots are kept, so list positions match chest slots when place
        // restores them by index.
        for(ItemStack item : items)
        {
            itemList.add(item);
        }

        // Only occupied slots are counted. For example, a chest with 5 stacks shows "Size : 5"
        // whatever the number of empty slots, and place never reads this line.
        Integer size = 0;

        for(Integer i = 0; i < items.length; i++)
        {
            if(items[i] != null)
                size++;
        }

        plugin.portablechests.put(UUID, itemList);
        serChestm.setLore(Arrays.asList(util.cc("&fSize : &e" + size), util.cc("&fUUID : &e" + UUID)));
        serChest.setItemMeta(serChestm);

        Boolean full = true;

        // Slots 0-35 are the player's main inventory and hotbar. The chest item goes into the
        // first empty one, and if there is none it is dropped at the player's feet.
        for(Integer i = 0; i < 36; i++)
        {
            ItemStack item = p.getInventory().getItem(i);
            if(item == null)
            {
                full = false;
                p.getInventory().setItem(i, serChest);
                break;
            }
        }

        if(full)
            p.getWorld().dropItemNaturally(p.getLocation(), serChest);

        p.sendMessage(plugin.prefix + "You picked up a portable chest.");
    }

    /**
     * With ignoreCancelled the handler isn't called for cancelled events, and the check below
     * tests the same thing again.
     */
    @EventHandler(ignoreCancelled = true)
    public void place(BlockPlaceEvent e)
    {
        if(e.isCancelled())
            return;

        if(e.getItemInHand() != null)
        {
            ItemStack item = e.getItemInHand();
            Location loc = e.getBlockPlaced().getLocation();

            if(item.hasItemMeta() && item.getItemMeta().hasLore() && item.getItemMeta().getLore().size() >= 2 && item.getItemMeta().getLore().get(1).split(util.cc(" : &e"))[0].equals(util.cc("&fUUID")))
            {
                if(e.getPlayer().hasPermission("pc.place"))
                {
                    // An id not found in the map gives an empty list, so the chest is placed empty
                    // rather than refused.
                    List<ItemStack> items = plugin.portablechests.getOrDefault(item.getItemMeta().getLore().get(1).split(util.cc(" : &e"))[1], new ArrayList<>());

                    e.getPlayer().getInventory().removeItem(item);

                    Block b = loc.getWorld().getBlockAt(loc);
                    Chest c = (Chest)b.getState();
                    
                    // Only the first 27 slots are restored, and null entries are skipped.
                    for(Integer i = 0; i < 27; i++)
                    {
                        if(items.size() > i && items.get(i) != null)
                            c.getBlockInventory().setItem(i, items.get(i));
                    }

                    // Once the entry is removed, another item carrying the same id falls back to
                    // the empty default list.
                    plugin.portablechests.remove(item.getItemMeta().getLore().get(1).split(util.cc(" : &e"))[1]);


                    e.getPlayer().sendMessage(plugin.prefix + "You placed a portable chest.");
                } else {
                    e.setCancelled(true);
                    e.getPlayer().sendMessage(plugin.prefix + "No permissions!");
                }
            } else if (item.hasItemMeta() && item.getItemMeta().hasLore() && item.getItemMeta().getLore().size() >= 1 && item.getItemMeta().getLore().get(0).split(util.cc(" : &7"))[0].equals(util.cc("&cUUID")))
            {
                // Chest item from the legacy lore format
                if(e.getPlayer().hasPermission("pc.place"))
                {
                    // Unlike the current format, a legacy id missing from the map cancels the
                    // placement, so its data must be imported first.
                    if(plugin.portablechests.containsKey(item.getItemMeta().getLore().get(0).split(util.cc(" : &7"))[1]))
                    {
                        List<ItemStack> items = plugin.portablechests.get(item.getItemMeta().getLore().get(0).split(util.cc(" : &7"))[1]);

                        e.getPlayer().getInventory().removeItem(item);

                        Block b = loc.getWorld().getBlockAt(loc);
                        Chest c = (Chest)b.getState();
                        // The legacy chest is renamed and its state committed with update before
                        // the items are put into its block inventory.
                        c.setCustomName(util.cc("&rChest"));
                        c.update();
                        for(Integer i = 0; i < 27; i++)
                        {
                            if(items.size() > i && items.get(i) != null)
                                c.getBlockInventory().setItem(i, items.get(i));
                        }

                        plugin.portablechests.remove(item.getItemMeta().getLore().get(0).split(util.cc(" : &7"))[1]);


                        e.getPlayer().sendMessage(plugin.prefix + "You placed a portable chest.");
                    } else
                    {
                        e.setCancelled(true);
                        e.getPlayer().sendMessage(plugin.prefix + "You may not place this portable chest since it comes from a legacy portable chests version. Ask the server administrator to import portable chests data from the previous version.");
                    }
                } else {
                    e.setCancelled(true);
                    e.getPlayer().sendMessage(plugin.prefix + "No permissions!");
                }
            }
        }
    }
    
    @Override
    public HandlerList getHandlers()
    {
        return null;
    }
}
