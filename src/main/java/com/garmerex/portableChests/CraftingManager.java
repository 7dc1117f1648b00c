/*
 * Registers shaped crafting recipes with the server and then checks them more strictly than the
 * server does. registerShaped builds a ShapedRecipe that matches by material only, and it also
 * keeps the exact ItemStacks in the static shapedRecipes list. When a craft is prepared or taken,
 * the two handlers look for stored recipes whose result equals the current result. They compare
 * the grid against the stored stacks, so items that match by material but differ in amount or
 * metadata lose the result. Main clears the shared list on reload before registering again.
 */
package com.garmerex.portableChests;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

public class CraftingManager extends Event implements Listener {
    // Each entry holds the 9 grid ingredients followed by the result at index 9
    public static List<List<ItemStack>> shapedRecipes = new ArrayList<>();

    /**
     * Expects at least nine ingredients in row-major order: 0-2 are the top row, 3-5 the middle
     * and 6-8 the bottom, and a shorter list throws IndexOutOfBoundsException. Example: the
     * default wrench recipe has air, air, iron / air, stick, air / stick, air, air, which gives
     * the shape "  C", " E ", "G  ".
     */
    public static void registerShaped(List<ItemStack> ingredients, ItemStack result)
    {
        ShapedRecipe recipe = new ShapedRecipe(result);
        String a = "ABC";
        String b = "DEF";
        String c = "GHI";

        // Each air slot becomes a space in the shape, so the server requires that cell to be
        // empty; each letter occurs once, so replaceAll changes just one character.
        if(ingredients.get(0).getType() == Material.AIR)
            a = a.replaceAll("A", " ");
        if(ingredients.get(1).getType() == Material.AIR)
            a = a.replaceAll("B", " ");
        if(ingredients.get(2).getType() == Material.AIR)
            a = a.replaceAll("C", " ");
        if(ingredients.get(3).getType() == Material.AIR)
            b = b.replaceAll("D", " ");
        if(ingredients.get(4).getType() == Material.AIR)
            b = b.replaceAll("E", " ");
        if(ingredients.get(5).getType() == Material.AIR)
            b = b.replaceAll("F", " ");
        if(ingredients.get(6).getType() == Material.AIR)
            c = c.replaceAll("G", " ");
        if(ingredients.get(7).getType() == Material.AIR)
            c = c.replaceAll("H", " ");
        if(ingredients.get(8).getType() == Material.AIR)
            c = c.replaceAll("I", " ");
        recipe.shape(a,b,c);

        // Only the letters still in the shape get a binding, since a letter bound but absent from
        // the shape, or present but unbound, would not match the shape.
        if(ingredients.get(0).getType() != Material.AIR)
            recipe.setIngredient('A', ingredients.get(0).getType());
        if(ingredients.get(1).getType() != Material.AIR)
            recipe.setIngredient('B', ingredients.get(1).getType());
        if(ingredients.get(2).getType() != Material.AIR)
            recipe.setIngredient('C', ingredients.get(2).getType());
        if(ingredients.get(3).getType() != Material.AIR)
            recipe.setIngredient('D', ingredients.get(3).getType());
        if(ingredients.get(4).getType() != Material.AIR)
            recipe.setIngredient('E', ingredients.get(4).getType());
        if(ingredients.get(5).getType() != Material.AIR)
            recipe.setIngredient('F', ingredients.get(5).getType());
        if(ingredients.get(6).getType() != Material.AIR)
            recipe.setIngredient('G', ingredients.get(6).getType());
        if(ingredients.get(7).getType() != Material.AIR)
            recipe.setIngredient('H', ingredients.get(7).getType());
        if(ingredients.get(8).getType() != Material.AIR)
            recipe.setIngredient('I', ingredients.get(8).getType());

        // The stored copy keeps the full stacks, with the nine ingredients at 0-8 and the result
        // at 9, which is the layout both handlers index into.
        List<ItemStack> recipeItems = new ArrayList<>();

        for(Integer i = 0; i<9; i++)
        {
            recipeItems.add(ingredients.get(i));
        }

        recipeItems.add(result);

        // Once the recipe is registered, the server fills the result slot on a material match, and
        // prepareShaped then takes the result away again if the exact stacks differ.
        Bukkit.addRecipe(recipe);
        
        shapedRecipes.add(recipeItems);
    }

    @EventHandler
    public void prepareShaped(PrepareItemCraftEvent e)
    {
        try
        {
            for(List<ItemStack> recipe : shapedRecipes)
            {
                // Only a result equal to the stored result starts the strict check. When the
                // result slot is empty, getResult gives null, and the NullPointerException it
                // throws lands in the catch below, which clears the result.
                if(e.getInventory().getResult().equals(recipe.get(9)))
                {
                    ItemStack[] contents = e.getInventory().getContents();

                    // Slot 0 of the crafting inventory is the result slot, the grid starts at 1
                    for(Integer i = 0; i<9; i++)
                    {
                        // Air slots in the recipe are not compared here. Each other slot must
                        // equal the grid stack, amount and metadata included, and the loop keeps
                        // going after a mismatch has cleared the result.
                        if(recipe.get(i).getType() != Material.AIR && !recipe.get(i).equals(contents[i + 1]))
                        {
                            e.getInventory().setResult(null);
                        }
                    }
                }
            }
        } catch (NullPointerException ex)
        {
            // Any null met while reading the inventory ends with an empty result slot rather than
            // an exception.
            e.getInventory().setResult(null);
        }
    }

    @EventHandler
    public void craftShaped(CraftItemEvent e)
    {
        try
        {
            for(List<ItemStack> recipe : shapedRecipes)
            {
                if(e.getInventory().getResult().equals(recipe.get(9)))
                {
                    ItemStack[] contents = e.getInventory().getContents();

                    for(Integer i = 0; i<9; i++)
                    {
                        // Unlike prepareShaped, every slot, air included, is compared with equals,
                        // and any mismatch clears the result and cancels the craft.
                        if(!recipe.get(i).equals(contents[i + 1]))
                        {
                            e.setResult(null);
                            e.setCancelled(true);
                        } else if(i == 8 && !e.isCancelled()) {
                            for(ItemStack j : e.getInventory().getContents())
                                e.getInventory().remove(j);
                            e.setCursor(recipe.get(9));
                        }
                    }
                }
            }
        } catch (NullPointerException ex)
        {
            e.getInventory().setResult(null);
        }
    }
    
    @Override
    public HandlerList getHandlers()
    {
        return null;
    }
}
