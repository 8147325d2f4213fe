/*
 * Stand-in for the Minecraft server: not the real one. It loads Bukkit plug-ins and runs their commands and events
 * for lines typed on standard input:
 *   <command> [args...]      the console runs a command
 *   <player>: <text>         a player chats, or runs a command when the text starts with /
 *   ride <player> [vehicle]  puts the player on a vehicle of that kind, or takes them off
 *   stop                     disables the plug-ins and exits, as the end of input does
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
	private record Registration(EventPriority priority, Listener listener, Method method) {
	}

	private final File root;
	private final Logger logger = Logger.getAnonymousLogger();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<Registration> registrations = new ArrayList<>();
	private final Map<String, StandInPlayer> players = new HashMap<>();
	private final CommandSender console = new CommandSender(){
		public String getName(){
			return "CONSOLE";
		}

		public void sendMessage(String message){
			System.out.println(message);
		}

		public boolean hasPermission(String name){
			return true;
		}
	};

	/** root is the folder that holds plugins/, where each plug-in gets its data folder. */
	public StandInServer(File root){
		this.root = root;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler(){
			@Override
			public void publish(LogRecord record){
				System.out.println(record.getMessage());
			}

			@Override
			public void flush(){
			}

			@Override
			public void close(){
			}
		});
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."));
		for(String jar : args){
			server.load(new File(jar));
		}
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while((line = input.readLine()) != null && server.type(line));
		server.stop();
	}

	/** Loads the plug-in in a jar, or in a folder of classes and resources, and enables it. */
	@SuppressWarnings("unchecked")
	public void load(File file) throws IOException, ReflectiveOperationException {
		URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description;
		try(InputStream in = loader.findResource("plugin.yml").openStream()){
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		Map<String, PluginCommand> pluginCommands = new HashMap<>();
		((Map<String, Map<String, String>>) description.getOrDefault("commands", Map.of())).forEach(
				(label, properties) -> pluginCommands.put(label, new PluginCommand(label, properties.get("usage"))));
		JavaPlugin plugin = Class.forName((String) description.get("main"), true, loader)
				.asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
		plugin.init(this, name, new File(root, "plugins/" + name), pluginCommands);
		commands.putAll(pluginCommands);
		plugins.add(plugin);
		plugin.onEnable();
	}

	/** Runs one typed line; returns false on stop. */
	public boolean type(String line){
		String[] words = line.trim().split(" ");
		if(words[0].equals("stop")) return false;
		if(words[0].equals("ride")){
			players.computeIfAbsent(words[1], StandInPlayer::new).vehicle = words.length > 2 ? new Entity(){
				@Override
				public String toString(){
					return words[2];
				}
			} : null;
		}else if(words[0].endsWith(":")){
			Player player = players.computeIfAbsent(words[0].substring(0, words[0].length() - 1), StandInPlayer::new);
			String text = line.substring(line.indexOf(':') + 1).trim();
			if(text.startsWith("/")){
				PlayerEvent event = fire(new PlayerCommandPreprocessEvent(player, text));
				if(!event.isCancelled()) runCommand(player, event.getMessage().substring(1));
			}else if(!fire(new AsyncPlayerChatEvent(player, text)).isCancelled()){
				System.out.println("<" + player.getName() + "> " + text);
			}
		}else if(!words[0].isEmpty()){
			runCommand(console, line.trim());
		}
		return true;
	}

	public void stop(){
		plugins.forEach(JavaPlugin::onDisable);
	}

	@Override
	public PluginManager getPluginManager(){
		return this;
	}

	@Override
	public Logger getLogger(){
		return logger;
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin){
		for(Method method : listener.getClass().getDeclaredMethods()){
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if(handler != null){
				method.setAccessible(true);
				registrations.add(new Registration(handler.priority(), listener, method));
			}
		}
		registrations.sort(Comparator.comparing(Registration::priority));
	}

	private PlayerEvent fire(PlayerEvent event){
		for(Registration registration : registrations){
			if(registration.method().getParameterTypes()[0].isInstance(event)){
				try{
					registration.method().invoke(registration.listener(), event);
				}catch(ReflectiveOperationException e){
					// A handler that throws ends the line here, while Bukkit logs the error and
					// still calls the remaining handlers.
					throw new IllegalStateException(e);
				}
			}
		}
		return event;
	}

	private void runCommand(CommandSender sender, String text){
		String[] words = text.split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if(command == null){
			sender.sendMessage("Unknown command: " + words[0]);
		}else{
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	private static class StandInPlayer implements Player {
		private final String name;
		private Entity vehicle;

		StandInPlayer(String name){
			this.name = name;
		}

		public String getName(){
			return name;
		}

		public void sendMessage(String message){
			System.out.println("[to " + name + "] " + message);
		}

		public boolean hasPermission(String permission){
			// Every permission is refused here, even one that plugin.yml grants by default, unlike
			// Bukkit.
			return false;
		}

		public Entity getVehicle(){
			return vehicle;
		}
	}
}
