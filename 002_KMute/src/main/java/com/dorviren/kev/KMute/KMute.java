package com.dorviren.kev.KMute;

import java.util.Date;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. Mute state lives only in the config, as two lists, muteLists.player and
 * muteLists.until, that are kept in step by index.
 */
public class KMute extends JavaPlugin{
	@Override
	public void onDisable(){
		getLogger().info("KMute disabled!");
	}	

	@Override
	public void onEnable(){
		this.saveDefaultConfig();

		getServer().getPluginManager().registerEvents(new Listener(){
			@EventHandler
			public void playerChat(AsyncPlayerChatEvent event){
				// Chat arrives off the main thread, so the config is read and written under the
				// plug-in's lock, as the commands do.
				synchronized(KMute.this){
					// Reloads on every chat message so mutes written by the commands or edited on disk
					// take effect at once.
					reloadConfig();
					Date timeNow = new Date();
					List<String> mutedPlayers = (List<String>) getConfig().getList("muteLists.player");
					List<Long> mutedUntil = (List<Long>) getConfig().getList("muteLists.until");
					String sender = event.getPlayer().getName();
					// Names are stored lowercase, so the sender's name is lowercased before the
					// lookup.
					Integer muteIndex = mutedPlayers.indexOf(sender.toLowerCase());
					if(mutedPlayers.contains(sender.toLowerCase())){
						/* PLAYER IS ON KMUTELIST */
						Long muteExpiration = mutedUntil.get(muteIndex);
						// Expiry is in epoch milliseconds. The mute ends once the clock reaches it.
						if(timeNow.getTime() < muteExpiration){
							/* PLAYER IS STILL MUTED */
							getLogger().info("Player: '"+sender+"' Prevented from saying: '"+event.getMessage()+"'");
							event.getPlayer().sendMessage("You are muted!");
							event.setCancelled(true);
						}else{
							/* PLAYER IS ON LIST, BUT HAS BEEN UNMUTED */
							getLogger().info("Unmuting "+sender+", time expired!");
							event.getPlayer().sendMessage("You are now unmuted. Be good!");

							// The expired entry is dropped from both lists and saved, so this player
							// is not checked again.
							mutedPlayers.remove(mutedPlayers.get(muteIndex));
							mutedUntil.remove(mutedUntil.get(muteIndex));
							getConfig().set("muteLists.player", mutedPlayers);
							getConfig().set("muteLists.until", mutedUntil);
							saveConfig();

							event.setCancelled(false);
						}
					}else{
						/* PLAYER IS NOT ON KMUTELIST */
						event.setCancelled(false);
					}
				}

			}
		}, this);

		getCommand("kmute").setExecutor(new KMuteCmdExecutor(this));
		getCommand("kunmute").setExecutor(new KUnMuteCmdExecutor(this));
		getCommand("kmutelist").setExecutor(new KMuteListCmdExecutor(this));

		getLogger().info("KMute enabled!");
	}	

	/**
	 * Removes every entry for the lowercased name, at the same index in both lists.
	 */
	static void removeMutes(List<String> mutedPlayers, List<Long> mutedUntil, String name){
		Integer muteIndex = mutedPlayers.indexOf(name);
		while(muteIndex >= 0){
			mutedPlayers.remove(mutedPlayers.get(muteIndex));
			mutedUntil.remove(mutedUntil.get(muteIndex));
			muteIndex = mutedPlayers.indexOf(name);
		}
	}
}
