// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Not Cancellable here, unlike Bukkit; getHandlers gives null.
 */
public class PlayerInteractEvent extends Event {
    private final Player player;
    private final Block clicked;

    public PlayerInteractEvent(Player player, Block clicked)
    {
        this.player = player;
        this.clicked = clicked;
    }

    public Player getPlayer() { return player; }
    public Block getClickedBlock() { return clicked; }
}
