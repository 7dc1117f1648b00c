// Stand-in for the Minecraft server's Bukkit API. Stacks hold up to 64; setItem and addItem keep copies.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {
    private final ItemStack[] items;

    public Inventory(int size)
    {
        items = new ItemStack[size];
    }

    public ItemStack[] getContents() { return items.clone(); }
    public ItemStack getItem(int index) { return items[index]; }
    public void setItem(int index, ItemStack item) { items[index] = item == null ? null : item.clone(); }
    public void clear() { Arrays.fill(items, null); }

    /**
     * Returns nothing, so whatever does not fit is lost, where Bukkit returns the leftovers. Every
     * type stacks to 64, and an empty slot ahead of a partial stack fills first.
     */
    public void addItem(ItemStack... add)
    {
        for(ItemStack item : add)
        {
            int left = item.getAmount();
            for(int i = 0; i < items.length && left > 0; i++)
            {
                if(items[i] == null)
                {
                    items[i] = item.clone();
                    items[i].setAmount(0);
                }
                int n = item.isSimilar(items[i]) ? Math.min(left, 64 - items[i].getAmount()) : 0;
                items[i].setAmount(items[i].getAmount() + n);
                left -= n;
            }
        }
    }

    /**
     * Returns nothing, where Bukkit returns what could not be removed.
     */
    public void removeItem(ItemStack... remove)
    {
        for(ItemStack item : remove)
        {
            int left = item.getAmount();
            for(int i = 0; i < items.length && left > 0; i++)
            {
                if(item.isSimilar(items[i]))
                {
                    int n = Math.min(left, items[i].getAmount());
                    items[i].setAmount(items[i].getAmount() - n);
                    left -= n;
                    if(items[i].getAmount() == 0)
                        items[i] = null;
                }
            }
        }
    }

    public void remove(ItemStack item)
    {
        for(int i = 0; i < items.length; i++)
            if(item != null && item.equals(items[i]))
                items[i] = null;
    }
}
