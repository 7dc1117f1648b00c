// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.inventory.meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A Serializable class here; in Bukkit, ItemMeta is an interface, with far more members.
 */
public class ItemMeta implements Serializable {
    private static final long serialVersionUID = 1L;
    private String displayName;
    private List<String> lore;

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name; }
    public boolean hasDisplayName() { return displayName != null; }
    public boolean hasLore() { return lore != null; }
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    public void setLore(List<String> lore) { this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore); }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof ItemMeta && Objects.equals(displayName, ((ItemMeta)o).displayName) && Objects.equals(lore, ((ItemMeta)o).lore);
    }

    @Override
    public int hashCode() { return Objects.hash(displayName, lore); }

    @Override
    public ItemMeta clone()
    {
        ItemMeta meta = new ItemMeta();
        meta.displayName = displayName;
        meta.setLore(lore);
        return meta;
    }

    @Override
    public String toString() { return (displayName != null ? " " + displayName : "") + (lore != null ? " " + lore : ""); }
}
