// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.inventory;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Material type;
    private int amount;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type)
    {
        this(type, 1);
    }

    public ItemStack(Material type, int amount)
    {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public ItemMeta getItemMeta() { return meta.clone(); }
    /**
     * Only a display name or lore counts as meta here.
     */
    public boolean hasItemMeta() { return meta.hasDisplayName() || meta.hasLore(); }

    /**
     * A null meta throws here, where Bukkit clears the meta.
     */
    public boolean setItemMeta(ItemMeta meta)
    {
        this.meta = meta.clone();
        return true;
    }

    public boolean isSimilar(ItemStack item) { return item != null && type == item.type && meta.equals(item.meta); }

    @Override
    public boolean equals(Object o) { return o instanceof ItemStack && isSimilar((ItemStack)o) && amount == ((ItemStack)o).amount; }

    @Override
    public int hashCode() { return Objects.hash(type, amount, meta); }

    @Override
    public ItemStack clone()
    {
        ItemStack item = new ItemStack(type, amount);
        item.meta = meta.clone();
        return item;
    }

    @Override
    public String toString() { return type + "*" + amount + meta; }

    /**
     * Name and lore sit flat beside type and amount, not in a nested meta map as Bukkit writes
     * them.
     */
    public Map<String, Object> serialize()
    {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("==", "ItemStack");
        map.put("type", type.name());
        map.put("amount", amount);
        if(meta.hasDisplayName())
            map.put("name", meta.getDisplayName());
        if(meta.hasLore())
            map.put("lore", meta.getLore());
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<?, ?> map)
    {
        ItemStack item = new ItemStack(Material.valueOf((String)map.get("type")), (Integer)map.get("amount"));
        item.meta.setDisplayName((String)map.get("name"));
        item.meta.setLore((List<String>)map.get("lore"));
        return item;
    }
}
