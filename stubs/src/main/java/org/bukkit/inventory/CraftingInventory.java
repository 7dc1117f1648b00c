// Stand-in for the Minecraft server's Bukkit API. Slot 0 is the result, slots 1-9 the grid.
package org.bukkit.inventory;

public class CraftingInventory extends Inventory {

    public CraftingInventory()
    {
        super(10);
    }

    public ItemStack getResult() { return getItem(0); }
    public void setResult(ItemStack result) { setItem(0, result); }
}
