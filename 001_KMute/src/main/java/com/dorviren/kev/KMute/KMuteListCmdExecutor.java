/*
 * Shows staff the muted names, numbered from 1, under the kmute.mute permission. Entries whose
 * time has passed stay listed until that player chats, is unmuted or is muted again.
 */
package com.dorviren.kev.KMute;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class KMuteListCmdExecutor implements CommandExecutor
{
    private KMute plugin;
    public KMuteListCmdExecutor(KMute plugin)
    {
        this.plugin = plugin;
    }
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        if(command.getName().equalsIgnoreCase("kmutelist") && sender.hasPermission("kmute.mute"))
        {
            // Chat is handled off the main thread, so the config is read under the plug-in's lock.
            synchronized (plugin)
            {
                plugin.reloadConfig();
                List playerList = plugin.getConfig().getList("muteLists.player");
                sender.sendMessage("-=-==-===[KMute List]===-==-=-");
                sender.sendMessage(playerList.size() + " total KMutes:");
                // The count and numbering include expired entries, because this command only reads
                // the list.
                for(Integer i = 0; i < playerList.size(); i++)
                {
                    sender.sendMessage("#" + (i+1) + " : " + playerList.get(i));
                }
                return true;
            }
        }
        else
        {
            // A false return makes the server answer with the command's usage text.
            return false;
        }
    }
}
