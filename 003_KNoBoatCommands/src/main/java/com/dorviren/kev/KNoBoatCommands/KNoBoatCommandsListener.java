/*
 * Cancels a command when its sender rides any vehicle and the command text, minus its first
 * character, exactly equals an entry in the config's "commands" list. The config is reloaded on
 * each such command, so edits to the file apply without a restart.
 */
package com.dorviren.kev.KNoBoatCommands;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Blocks the configured commands for players riding a vehicle.
 */
public class KNoBoatCommandsListener implements Listener
{
    private KNoBoatCommands plugin;
    public KNoBoatCommandsListener(KNoBoatCommands plugin)
    {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerCommandPreprocessEvent(PlayerCommandPreprocessEvent event)
    {
        Entity vehicle = event.getPlayer().getVehicle();
        if(vehicle != null)
        {
            String cmd = event.getMessage();
            plugin.reloadConfig();

            @SuppressWarnings("unchecked")
            List<String> blockedCmds = (List<String>) plugin.getConfig().getList("commands");
            // Matching is whole-string and case-sensitive, so "/home x" does not match an entry
            // "home". There is no break, so a duplicate entry sends the message once per match.
            for(Integer index = 0; index < blockedCmds.size(); index++) {
                // Compare the message without its leading slash
                if(cmd.substring(1).equals(blockedCmds.get(index))) {
                    event.setCancelled(true);
                    event.getPlayer().sendMessage("Can't use '" + cmd + "' command while riding a " + vehicle + "!");
                }
            }
        }
    }
}
