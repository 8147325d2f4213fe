package com.dorviren.kev.KMute;

import java.util.Date;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Handles /kmute <player> [minutes]. A false return lets Bukkit show the command's usage text.
 */
public class KMuteCmdExecutor implements CommandExecutor
{
    private KMute plugin;
    public KMuteCmdExecutor(KMute plugin)
    {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {

        if (command.getName().equalsIgnoreCase("kmute") && sender.hasPermission("kmute.mute"))
        {
            // With no duration, config.defaultMuteTime minutes is used, and that value has no
            // range check.
            if (args.length == 1)
            {
                // Chat is handled off the main thread, so the config is read and written under the
                // plug-in's lock.
                synchronized (plugin)
                {
                    plugin.reloadConfig();
                    Date date = new Date();
                    List playerList = plugin.getConfig().getList("muteLists.player");
                    List untilList = plugin.getConfig().getList("muteLists.until");
                    Integer defaultMuteTime = plugin.getConfig().getInt("config.defaultMuteTime");
                    // Minutes are converted to milliseconds and added to now, so 5 minutes gives
                    // 5*60*1000 = 300000 ms.
                    Long timeEntry = date.getTime() + (defaultMuteTime*60L*1000);
                    // A name that is already listed loses its old entries, so the new expiry is the
                    // one used.
                    KMute.removeMutes(playerList, untilList, args[0].toLowerCase());
                    // Names are stored lowercased because the chat listener and unmute look them up in
                    // lowercase.
                    playerList.add(args[0].toLowerCase());//If we wish to keep capitol, just disregard this and continue
                    // The expiry is appended in the same step as the name so both lists keep matching
                    // indexes.
                    untilList.add(timeEntry);
                    plugin.getConfig().set("muteLists.player", playerList);
                    plugin.getConfig().set("muteLists.until", untilList);
                    plugin.saveConfig();

                    plugin.getLogger().info(sender.getName() + " muted " + args[0] + " for " + defaultMuteTime.toString() + " minutes!");
                    sender.sendMessage("You muted " + args[0] + " for " + defaultMuteTime.toString() + " minutes!");
                    return true;
                }
            }
            else if (args.length == 2)
            {
                Integer minutes = timeArgToIntMinutes(args[1]);
                if(minutes == null)
                {
                    plugin.getLogger().info("Syntax error in mute command.");
                    sender.sendMessage("Syntax error in mute command.");
                    return false;
                }
                else if(minutes > 60 || minutes < 1)
                {
                    plugin.getLogger().info("Syntax error in mute command.");
                    sender.sendMessage("Syntax error in mute command.");
                    return false;
                }
                synchronized (plugin)
                {
                    plugin.reloadConfig();
                    Date date = new Date();
                    List playerList = plugin.getConfig().getList("muteLists.player");
                    List untilList = plugin.getConfig().getList("muteLists.until");
                    Long timeEntry = date.getTime() + (minutes*60*1000);
                    // A name that is already listed loses its old entries, so the new expiry is the
                    // one used.
                    KMute.removeMutes(playerList, untilList, args[0].toLowerCase());
                    playerList.add(args[0].toLowerCase());//If we wish to keep capitol, just disregard this and continue
                    untilList.add(timeEntry);
                    plugin.getConfig().set("muteLists.player", playerList);
                    plugin.getConfig().set("muteLists.until", untilList);
                    plugin.saveConfig();
                    plugin.getLogger().info(sender.getName() + " muted " + args[0] + " for " + minutes.toString() + " minutes!");
                    sender.sendMessage("You muted " + args[0] + " for " + minutes.toString() + " minutes!");
                    return true;
                }
            }
            else
            {
                plugin.getLogger().info("Syntax error in mute command.");
                sender.sendMessage("Syntax error in mute command.");
                return false;
            }
        }
        else
        {
            plugin.getLogger().info("Syntax error in mute command.");
            sender.sendMessage("Syntax error in mute command.");
            return false;
        }
    }

    /**
     * Returns null for anything Integer.parseInt rejects, such as "5m" or "ten", so the caller can
     * report a syntax error.
     */
    private Integer timeArgToIntMinutes(String timeArg)
    {
        try{
            return Integer.parseInt(timeArg);
        }
        catch(NumberFormatException e)
        {
            return null;
        }
    }
}
