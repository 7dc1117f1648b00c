// Stand-in for the Minecraft server's Bukkit API. Slots 0-35 and an off hand.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
    public int heldItemSlot;
    public ItemStack offHand;

    public PlayerInventory()
    {
        super(36);
    }

    public ItemStack getItemInMainHand() { return getItem(heldItemSlot) != null ? getItem(heldItemSlot) : new ItemStack(Material.AIR); }
    public ItemStack getItemInOffHand() { return offHand != null ? offHand : new ItemStack(Material.AIR); }
}
