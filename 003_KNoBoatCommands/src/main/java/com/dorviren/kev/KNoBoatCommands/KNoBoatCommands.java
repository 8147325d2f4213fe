package com.dorviren.kev.KNoBoatCommands;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * KNoBoatCommands plugin main class.
 *
 */
public class KNoBoatCommands extends JavaPlugin
{
	//Called when the plugin is enabled.
	public void onEnable()
	{
        // The listener rereads the config on every command, so nothing is read from it here.
        getServer().getPluginManager().registerEvents(new KNoBoatCommandsListener(this), this);
		getServer().getLogger().info("KNoBoatCommands Enabled");
        saveDefaultConfig(); // Save default config if it doesn't exist
	}
	//Called when the plugin is disabled.
	public void onDisable()
	{
		getServer().getLogger().info("KNoBoatCommands Disabled");
	}
}
