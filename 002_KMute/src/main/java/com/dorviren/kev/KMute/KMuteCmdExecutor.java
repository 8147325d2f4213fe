package com.dorviren.kev.KMute;

import java.util.Date;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Handles /kmute name [minutes]. It appends the lowercased name and its expiry time to the two
 * parallel lists.
 */
public class KMuteCmdExecutor implements CommandExecutor{
	private KMute plugin;
	public KMuteCmdExecutor(KMute plugin){
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// A missing kmute.mute permission gets the same syntax message and false return as a wrong
		// command.
		if(!cmd.getName().equalsIgnoreCase("kmute") || !sender.hasPermission("kmute.mute")){
			plugin.getLogger().info("Syntax error in mute command.");
			sender.sendMessage("Syntax error in mute command.");	
			return false;
		}
		if(args.length == 1){ // DEFAULT MUTE TIME CMD
			// Chat is handled off the main thread, so the config is read and written under the
			// plug-in's lock.
			synchronized(plugin){
				plugin.reloadConfig();
				Date timeNow = new Date();
				List<String> mutedPlayers = (List<String>) plugin.getConfig().getList("muteLists.player");
				List<Long> mutedUntil = (List<Long>) plugin.getConfig().getList("muteLists.until");
				Integer defaultMuteTime = plugin.getConfig().getInt("config.defaultMuteTime");
				// Configured minutes become milliseconds after now: 10 gives 10*60*1000 = 600000.
				Long timeEntry = timeNow.getTime()+(defaultMuteTime*60L*1000);
				// A name that is already listed loses its old entries, so the new expiry is the
				// one used.
				KMute.removeMutes(mutedPlayers, mutedUntil, args[0].toLowerCase());
				mutedPlayers.add(args[0].toLowerCase());
				mutedUntil.add(timeEntry);
				plugin.getConfig().set("muteLists.player", mutedPlayers);
				plugin.getConfig().set("muteLists.until", mutedUntil);
				plugin.saveConfig();
				plugin.getLogger().info(sender.getName()+" muted "+args[0]+" for "+defaultMuteTime+" minutes!");
				
				sender.sendMessage("You muted "+args[0]+" for "+defaultMuteTime+" minutes!");
				return true;
			}
		}else if(args.length == 2){ // CUSTOM MUTE TIME ARG
			// ASSUME MINUTES
			Integer minutes = timeArgToIntMinutes(args[1]);
			// A custom time must be between 1 and 60 minutes. Anything else, including
			// non-numbers, is rejected before the config is touched.
			if(minutes == null || minutes > 60 || minutes < 1){
				plugin.getLogger().info("Syntax error in mute command.");
				sender.sendMessage("Syntax error in mute command.");	
				return false;
			}
			synchronized(plugin){
				plugin.reloadConfig();
				Date timeNow = new Date();
				List<String> mutedPlayers = (List<String>) plugin.getConfig().getList("muteLists.player");
				List<Long> mutedUntil = (List<Long>) plugin.getConfig().getList("muteLists.until");
				// For example, 5 minutes adds 5*60*1000 = 300000 ms to the current time.
				Long timeEntry = timeNow.getTime()+(minutes*60*1000);
				// A name that is already listed loses its old entries, so the new expiry is the
				// one used.
				KMute.removeMutes(mutedPlayers, mutedUntil, args[0].toLowerCase());
				mutedPlayers.add(args[0].toLowerCase());
				mutedUntil.add(timeEntry);
				plugin.getConfig().set("muteLists.player", mutedPlayers);
				plugin.getConfig().set("muteLists.until", mutedUntil);
				plugin.saveConfig();
				plugin.getLogger().info(sender.getName()+" muted "+args[0]+" for "+minutes+" minutes!");
				
				sender.sendMessage("You muted "+args[0]+" for "+minutes+" minutes!");
				return true;
			}
		}else{ // ERROR..
			plugin.getLogger().info("Syntax error in mute command.");
			sender.sendMessage("Syntax error in mute command.");	
			return false;
		}
	}
	
	/**
	 * Returns null instead of throwing for non-numeric input such as "5m".
	 */
	private Integer timeArgToIntMinutes(String arg){
		try{
			return Integer.parseInt(arg);
		}catch(NumberFormatException e){
			return null;
		}
	}

}
