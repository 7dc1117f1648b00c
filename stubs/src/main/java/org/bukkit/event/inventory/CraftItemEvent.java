// Stand-in for the Minecraft server's Bukkit API. A result of DENY is a cancelled craft.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;

public class CraftItemEvent extends Event implements Cancellable {
    private final CraftingInventory inventory;
    private Result result = Result.DEFAULT;
    private ItemStack cursor;

    public CraftItemEvent(CraftingInventory inventory)
    {
        this.inventory = inventory;
    }

    public CraftingInventory getInventory() { return inventory; }
    public void setResult(Result result) { this.result = result; }
    public boolean isCancelled() { return result == Result.DENY; }
    /**
     * Uncancelling sets DEFAULT here, where Bukkit sets ALLOW.
     */
    public void setCancelled(boolean cancel) { result = cancel ? Result.DENY : Result.DEFAULT; }
    public ItemStack getCursor() { return cursor; }
    public void setCursor(ItemStack cursor) { this.cursor = cursor; }
}
