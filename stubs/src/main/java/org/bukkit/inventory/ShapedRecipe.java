// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class ShapedRecipe {
    private final ItemStack result;
    private String shape = "";
    private final Map<Character, Material> ingredients = new HashMap<>();

    public ShapedRecipe(ItemStack result)
    {
        this.result = result.clone();
    }

    public ShapedRecipe shape(String... rows)
    {
        shape = String.join("", rows);
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient)
    {
        ingredients.put(key, ingredient);
        return this;
    }

    public ItemStack getResult() { return result.clone(); }

    /**
     * Needs three rows of three and matches only in place, where Bukkit allows smaller shapes
     * anywhere in the grid.
     */
    public boolean matches(ItemStack[] grid)
    {
        for(int i = 0; i < 9; i++)
        {
            Material want = ingredients.getOrDefault(shape.charAt(i), Material.AIR);
            if(want != (grid[i] == null ? Material.AIR : grid[i].getType()))
                return false;
        }
        return true;
    }
}
