/*
 * Lifts a mute by deleting the lowercased name and its expiry from the config's paired lists, then
 * saving. It reloads and writes under the plug-in's lock, so it cannot interleave with the chat
 * listener or the mute command.
 */
package com.dorviren.kev.KMute;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class KUnMuteCmdExecutor implements CommandExecutor{
	private KMute plugin;
	public KUnMuteCmdExecutor(KMute plugin){
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if(!cmd.getName().equalsIgnoreCase("kunmute") || !sender.hasPermission("kmute.mute")){
			plugin.getLogger().info("Syntax error in unmute command.");
			sender.sendMessage("Syntax error in unmute command.");
			return false;
		}
		if(args.length == 1){
			// Chat is handled off the main thread, so the config is read and written under the
			// plug-in's lock.
			synchronized(plugin){
				plugin.reloadConfig();
				List<String> mutedPlayers = (List<String>) plugin.getConfig().getList("muteLists.player");
				List<Long> mutedUntil = (List<Long>) plugin.getConfig().getList("muteLists.until");
				// Names are stored lowercased, so "Steve" matches an entry saved as "steve".
				if (mutedPlayers.contains(args[0].toLowerCase())) {
					plugin.getLogger().info("Player "+args[0]+" found in KMuteList!");

					// Every matching index is deleted from both lists together, keeping names and
					// expiries aligned by position.
					KMute.removeMutes(mutedPlayers, mutedUntil, args[0].toLowerCase());

					plugin.getConfig().set("muteLists.player", mutedPlayers);
					plugin.getConfig().set("muteLists.until", mutedUntil);
					plugin.saveConfig();

					plugin.getLogger().info(sender.getName()+" unmuted "+args[0]+"!");
					sender.sendMessage("You unmuted "+args[0]+"!");
					return true;
				}else{
					plugin.getLogger().info("Player "+args[0]+" is not muted!");
					sender.sendMessage("Player "+args[0]+" is not muted!");
					// An unlisted name still returns true; only a wrong argument count returns
					// false.
					return true;
				}
			}
		}else{
			plugin.getLogger().info("Syntax error in unmute command.");
			sender.sendMessage("Syntax error in unmute command.");
			return false;
		}
	}
}
