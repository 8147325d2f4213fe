/*
 * Sends a sender with the kmute.mute permission a numbered list of the names in the config's mute
 * list, reloaded from disk under the plug-in's lock. Expiry times are not shown, so a name stays
 * listed until that player chats after expiry or is unmuted.
 */
package com.dorviren.kev.KMute;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class KMuteListCmdExecutor implements CommandExecutor{
	private KMute plugin;
	public KMuteListCmdExecutor(KMute plugin){
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!cmd.getName().equalsIgnoreCase("kmutelist")) return false;
		if(sender.hasPermission("kmute.mute")){
			// Chat is handled off the main thread, so the config is read under the plug-in's lock.
			synchronized(plugin){
				plugin.reloadConfig();
				List<String> mutedPlayers = (List<String>) plugin.getConfig().getList("muteLists.player");

				sender.sendMessage("-=-==-===[KMute List]===-==-=-");
				sender.sendMessage(mutedPlayers.size()+" total KMutes:");
				for(Integer i=0; i<mutedPlayers.size(); i++){
					sender.sendMessage("#"+(i+1)+" : "+mutedPlayers.get(i));
				}
				return true;
			}
		}
		// Without the permission, false is returned and nothing is sent.
		return false;
	}

}
