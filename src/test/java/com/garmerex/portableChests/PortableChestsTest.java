package com.garmerex.portableChests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Chest;
import org.bukkit.inventory.ItemStack;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The plugin in the stand-in server, loaded through plugin.yml and driven by console lines
public class PortableChestsTest {
    /**
     * These are the nine grid cells in the order the craft line takes them. This shape crafts the
     * wrench under the default config.
     */
    static final String IRON = "AIR AIR IRON_INGOT AIR STICK AIR STICK AIR AIR";
    /**
     * The same shape with GOLD_INGOT matches a config whose IRON_INGOT was edited to GOLD_INGOT.
     */
    static final String GOLD = IRON.replace("IRON", "GOLD");
    /**
     * Steve gets the wrench into slot 0, sneaking is turned on, and the chest at 1 64 1 gets 5
     * diamonds in slot 0 and 3 stone in slot 1, because block fills chest slots from its fifth
     * token on.
     */
    static final String[] PICKER = {"join Steve pc.givewrench pc.pick pc.place", "Steve /pc givewrench Steve", "Steve sneak", "block 1 64 1 CHEST DIAMOND*5 STONE*3"};

    /**
     * JUnit gives each test a new empty folder, so no config.yml or data.yml carries over between
     * tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Each start replaces this, so a later assertion reads the newest server.
     */
    Server server;

    // Starts a server on the same plugins folder, as a restart does, and runs the lines
    void start(String... lines) throws Exception
    {
        // A restart is a new JVM, where this static list starts empty.
        CraftingManager.shapedRecipes.clear();
        // A test keeps the same plugins folder across every start, so files written before a stop
        // are read again.
        server = new Server(new File(folder.getRoot(), "plugins"));
        server.load(getClass().getClassLoader());
        server.start();
        run(lines);
    }

    void run(String... lines)
    {
        for(String line : lines)
            server.console(line);
    }

    /**
     * The plugin is looked up on each call because every start makes a new plugin instance.
     */
    Main plugin() { return (Main)server.getPluginManager().getPlugin("PortableChests"); }

    // Everything the player was told, without the prefix
    void told(String name, String... messages)
    {
        List<String> told = new ArrayList<>();
        // The first prefix.length() characters are cut off, which assumes every message begins
        // with the prefix.
        for(String message : server.getPlayer(name).messages)
            told.add(message.substring(plugin().prefix.length()));
        // The whole list is compared in order, so an extra or missing message fails the test.
        assertEquals(Arrays.asList(messages), told);
    }

    ItemStack slot(String name, int i) { return server.getPlayer(name).getInventory().getItem(i); }
    Material block(int x, int y, int z) { return server.world.getBlockAt(new Location(server.world, x, y, z)).getType(); }
    ItemStack[] chest(int x, int y, int z) { return ((Chest)server.world.getBlockAt(new Location(server.world, x, y, z)).getState()).getBlockInventory().getContents(); }
    File file(String path) { return new File(folder.getRoot(), "plugins/" + path); }
    String read(String path) throws IOException { return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8); }

    void write(String path, String text) throws IOException
    {
        file(path).getParentFile().mkdirs();
        Files.write(file(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void enableWritesConfigAndDataAndAddsTheRecipe() throws Exception
    {
        start();
        assertTrue(server.log.contains("[PortableChests] WorldGuard plugin not found, disabling hook."));
        String config = read("PortableChests/config.yml");
        assertTrue(config.contains("prefix: '&8&lPortable") && config.contains("type: STICK") && config.contains("- IRON_INGOT"));
        assertTrue(file("PortableChests/data.yml").exists());
        // The wrench recipe is the only one registered.
        assertEquals(1, server.recipes.size());
    }

    @Test
    public void subcommandMessagesAndGivewrench() throws Exception
    {
        // Alex lacks pc.givewrench. The bare /pc and /pc foo check the two subcommand messages.
        start("join Steve pc.givewrench", "join Alex", "Alex /pc givewrench Alex", "Steve /pc", "Steve /pc foo");
        // With no player name Steve gets the syntax message, not a wrench for himself.
        run("Steve /pc givewrench", "Steve /pc givewrench Bob", "Steve /pc givewrench Alex");
        told("Alex", "No permission!");
        told("Steve", "Subcommand needed, subcommands : Givewrench, Reload, Import", "Unknown subcommand, subcommands : Givewrench, Reload, Import",
                "Wrong syntax, syntax : /pc givewrench [Player]", "Unknown player Bob.", "Given Alex a wrench.");
        // Alex's slots were empty, so the wrench lands in slot 0.
        assertEquals(plugin().wrench, slot("Alex", 0));
    }

    @Test
    public void pickUpAndPlaceBackOrDropWhenFull() throws Exception
    {
        start(PICKER);
        // The click with the wrench in slot 0 puts the chest item into slot 1. hold 1 then selects
        // it for the place at 3 64 1.
        run("Steve click 1 64 1", "Steve hold 1", "Steve place 3 64 1");
        told("Steve", "Given Steve a wrench.", "You picked up a portable chest.", "You placed a portable chest.");
        assertEquals(Material.AIR, block(1, 64, 1));
        // Stone went back to slot 1, the same slot it had at 1 64 1, so the contents move slot for
        // slot.
        assertEquals(new ItemStack(Material.STONE, 3), chest(3, 64, 1)[1]);
        // The placed chest item is used up.
        assertNull(slot("Steve", 1));
        // With slots 1-35 full, the chest item is dropped
        run("Steve hold 0", "give Steve STONE*2240", "block 2 64 1 TRAPPED_CHEST", "Steve click 2 64 1");
        // No other item is dropped in this test, so the trapped chest is at index 0.
        assertEquals(Material.TRAPPED_CHEST, server.world.drops.get(0).getType());
    }

    @Test
    public void pickAndPlaceNeedTheirPermissions() throws Exception
    {
        // The | splits the text into two lore lines, which the plugin reads as a portable chest.
        // It lands in slot 0, so the wrench goes to slot 1.
        start("join Steve pc.givewrench", "join Alex", "give Alex CHEST &fSize : &e0|&fUUID : &e1", "Steve /pc givewrench Alex");
        // With the wrench held, the click is a pick attempt. With slot 0 held, the place is a
        // portable chest place. Alex has neither permission.
        run("block 1 64 1 CHEST", "Alex sneak", "Alex hold 1", "Alex click 1 64 1", "Alex hold 0", "Alex place 2 64 2");
        told("Alex", "No permissions!", "No permissions!");
        assertEquals(Material.AIR, block(2, 64, 2));
        // The refused place is undone and the chest item stays in slot 0.
        assertEquals(Material.CHEST, slot("Alex", 0).getType());
    }

    @Test
    public void importBringsInLegacyChests() throws Exception
    {
        // The first import and place run before any legacy data exists.
        start("join Steve pc.import pc.place", "give Steve CHEST &cUUID : &71001", "Steve /pc import", "Steve place 1 64 1");
        // The legacy folder is PortableChest, without the s, and saves.yml comes from the test
        // resources.
        file("PortableChest").mkdirs();
        Files.copy(getClass().getResourceAsStream("/saves.yml"), file("PortableChest/saves.yml").toPath());
        run("Steve /pc import", "Steve place 1 64 1");
        told("Steve", "Portable Chest data not found!", "You may not place this portable chest since it comes from a legacy portable chests version. Ask the server administrator to import portable chests data from the previous version.",
                "Imported Portable Chest data to Portable Chests.", "You placed a portable chest.");
        assertEquals(new ItemStack(Material.STONE, 3), chest(1, 64, 1)[2]);
    }

    @Test
    public void chestPickedUpBeforeARestartPlacesAfterIt() throws Exception
    {
        start(PICKER);
        run("Steve click 1 64 1");
        // The item object outlives the stop, much as an item saved in a player's inventory would.
        ItemStack picked = slot("Steve", 1);
        // data.yml is written on this stop, so the second plugin instance can find the chest's
        // contents.
        server.stop();
        start("join Steve pc.place");
        // The rejoined player starts empty and no hold line runs, so slot 0 is the held slot.
        server.getPlayer("Steve").getInventory().setItem(0, picked);
        run("Steve place 3 64 1");
        assertEquals(new ItemStack(Material.DIAMOND, 5), chest(3, 64, 1)[0]);
        file("PortableChests/data.yml").delete();
        // A directory in place of data.yml makes the save on the next stop fail.
        file("PortableChests/data.yml").mkdir();
        server.stop();
        // log.toString joins all lines, so the message is found anywhere in the log.
        assertTrue(server.log.toString().contains("[PortableChests] Could not save data.yml"));
    }

    @Test
    public void protectionRefusesOutsidersAndLetsMembersPickUp() throws Exception
    {
        // Steve is a member of the island covering x and z from -50 to 50, which holds all four
        // chests.
        write("ASkyBlock/config.yml", "islands:\n  home: {box: world -50 0 -50 50 255 50, members: [Steve]}\n");
        write("ItemGenerators/config.yml", "generators: [world 5 64 5]\n");
        write("WorldGuard/config.yml", "regions:\n  shop: {box: world 10 0 10 20 99 20, owners: [Bob], members: [Steve]}\n  vault: {box: world 30 0 30 40 99 40, owners: [Bob]}\n");
        start("join Steve pc.givewrench pc.pick", "join Alex pc.pick", "Steve /pc givewrench Alex", "Steve /pc givewrench Steve", "Steve sneak", "Alex sneak");
        run("block 1 64 1 CHEST", "block 5 64 5 CHEST", "block 35 64 35 CHEST", "block 15 64 15 CHEST");
        // Every chest lies on Steve's island, so the refusal at 35 64 35 comes from the vault
        // region alone. The pick at 15 64 15 comes from his membership of shop.
        run("Alex click 1 64 1", "Steve click 5 64 5", "Steve click 35 64 35", "Steve click 15 64 15");
        told("Alex", "You have no permission to pick a portable chest here.");
        told("Steve", "Given Alex a wrench.", "Given Steve a wrench.", "You may not pick up a generator using a wrench! (Break it with an axe).",
                "You have no permission to pick a portable chest here.", "You picked up a portable chest.");
    }

    @Test
    public void craftingGivesTheWrenchOnlyForTheExactStacks() throws Exception
    {
        // Nothing is crafted when a cell holds two sticks, so every grid item comes back: the
        // ingot to slot 0, and the 2 + 1 sticks stacked as 3 in slot 1.
        start("join Steve", "Steve craft AIR AIR IRON_INGOT AIR STICK*2 AIR STICK AIR AIR");
        assertEquals(new ItemStack(Material.IRON_INGOT), slot("Steve", 0));
        assertEquals(new ItemStack(Material.STICK, 3), slot("Steve", 1));
        run("join Alex", "Alex craft " + IRON);
        assertEquals(plugin().wrench, slot("Alex", 0));
        // An exact grid is used up entirely: one item per cell, so no sticks are left over.
        assertNull(slot("Alex", 1));
    }

    @Test
    public void reloadTakesTheEditedPrefixAndRecipe() throws Exception
    {
        start("join Steve pc.reload", "join Alex");
        write("PortableChests/config.yml", read("PortableChests/config.yml").replace("&8&lPortable", "&6&lPC").replace("IRON_INGOT", "GOLD_INGOT"));
        // After the reload the gold shape gives the wrench. The iron shape no longer matches, so
        // its ingot is handed back into slot 1.
        run("Steve /pc reload", "Alex craft " + GOLD, "Alex craft " + IRON);
        // Messages are compared raw here, prefix included, to show the new prefix was coloured
        // with section-sign codes.
        assertEquals(Arrays.asList("\u00a76\u00a7lPC \u00a7a\u00a7lChest \u00a78\u00a7l\u00bb \u00a77Reloaded Portable Chest."), server.getPlayer("Steve").messages);
        assertEquals(plugin().wrench, slot("Alex", 0));
        assertEquals(new ItemStack(Material.IRON_INGOT), slot("Alex", 1));
    }

    @Test
    public void editedConfigIsKeptAcrossARestart() throws Exception
    {
        start();
        write("PortableChests/config.yml", read("PortableChests/config.yml").replace("IRON_INGOT", "GOLD_INGOT").replace("recipe_enabled: true", "recipe_enabled: false"));
        // Neither this stop nor the next start may write defaults back over the edits.
        server.stop();
        start("join Steve", "Steve craft " + GOLD);
        assertTrue(read("PortableChests/config.yml").contains("- GOLD_INGOT") && read("PortableChests/config.yml").contains("recipe_enabled: false"));
        // With the recipe off, the gold shape crafts nothing and the ingot returns to slot 0.
        assertEquals(new ItemStack(Material.GOLD_INGOT), slot("Steve", 0));
    }
}
