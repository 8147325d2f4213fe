/*
 * Lifts mutes for a sender holding kmute.mute who gives exactly one name. The name is lowercased
 * to match the stored entries, and every entry for it is removed from both lists. The lists are
 * then saved. Any other argument count or a missing permission gets a syntax message and a false
 * return.
 */
package com.dorviren.kev.KMute;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Handles /kunmute <player>, removing the player's entries from both mute lists before they expire.
 */
public class KUnMuteCmdExecutor implements CommandExecutor
{
    private KMute plugin;
    public KUnMuteCmdExecutor(KMute plugin)
    {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        // The same permission guards muting and listing, so one grant covers all three commands.
        if (command.getName().equalsIgnoreCase("kunmute") && sender.hasPermission("kmute.mute"))
        {
            if (args.length == 1)
            {
                // Chat is handled off the main thread, so the config is read and written under the
                // plug-in's lock.
                synchronized (plugin)
                {
                    plugin.reloadConfig();
                    List playerList = plugin.getConfig().getList("muteLists.player");
                    List untilList = plugin.getConfig().getList("muteLists.until");
                    // An unlisted name still returns true, because the request was well formed and
                    // only the target was wrong.
                    if(playerList.contains(args[0].toLowerCase()))
                    {
                        plugin.getLogger().info("Player " + args[0] + " found in KMuteList!");
                        // removeMutes clears repeated entries too, so a name added twice is fully
                        // unmuted.
                        KMute.removeMutes(playerList, untilList, args[0].toLowerCase());

                        // Saving is required because the next chat message reloads the file and
                        // would otherwise bring back the removed entries.
                        plugin.getConfig().set("muteLists.player", playerList);
                        plugin.getConfig().set("muteLists.until", untilList);
                        plugin.saveConfig();

                        plugin.getLogger().info(sender.getName() + " unmuted " + args[0] + "!");
                        sender.sendMessage("You unmuted " + args[0] + "!");
                        return true;
                    }
                    else
                    {
                        plugin.getLogger().info("Player " + args[0] + " is not muted!");
                        sender.sendMessage("Player " + args[0] + " is not muted!");
                        return true;
                    }
                }
            }
            else
            {
                plugin.getLogger().info("Syntax error in unmute command.");
                sender.sendMessage("Syntax error in unmute command.");
                // A false return also makes the server show the command's usage text after this
                // message.
                return false;
            }
        }
        else
        {
            plugin.getLogger().info("Syntax error in unmute command.");
            sender.sendMessage("Syntax error in unmute command.");
            return false;
        }
    }
}
