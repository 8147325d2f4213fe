/* Stand-in for the Bukkit API: only the members that the plug-ins here call. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/** The base of a plug-in's main class. Its config is config.yml in the plug-in's data folder. */
public abstract class JavaPlugin implements Plugin {
	private Server server;
	private File configFile;
	private Map<String, PluginCommand> commands;
	private Logger logger;
	private FileConfiguration config;

	/** Called by the server before onEnable. */
	public final void init(Server server, String name, File dataFolder, Map<String, PluginCommand> commands){
		this.server = server;
		this.configFile = new File(dataFolder, "config.yml");
		this.commands = commands;
		// Prints through the server's logger, each line behind the plug-in's name.
		logger = new Logger(name, null){
			@Override
			public void log(LogRecord record){
				record.setMessage("[" + name + "] " + record.getMessage());
				super.log(record);
			}
		};
		logger.setParent(server.getLogger());
	}

	public void onEnable(){
	}

	public void onDisable(){
	}

	public Server getServer(){
		return server;
	}

	public Logger getLogger(){
		return logger;
	}

	public PluginCommand getCommand(String name){
		return commands.get(name);
	}

	public FileConfiguration getConfig(){
		if(config == null) reloadConfig();
		return config;
	}

	public void reloadConfig(){
		config = new FileConfiguration();
		config.load(configFile);
	}

	public void saveConfig(){
		getConfig().save(configFile);
	}

	/** Copies the config.yml inside the plug-in jar to the data folder, unless one is there. */
	public void saveDefaultConfig(){
		if(configFile.exists()) return;
		configFile.getParentFile().mkdirs();
		try(InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")){
			Files.copy(in, configFile.toPath());
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}
}
