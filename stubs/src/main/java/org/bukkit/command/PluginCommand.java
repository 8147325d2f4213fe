/* Stand-in for the Bukkit API: only the members that the plug-ins here call. */
package org.bukkit.command;

/** A command that a plug-in declares in its plugin.yml. */
public class PluginCommand extends Command {
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage){
		super(name);
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor){
		this.executor = executor;
	}

	/** Runs the executor; when it returns false, the sender gets the usage with <command> replaced by the label. */
	public void execute(CommandSender sender, String label, String[] args){
		if(!executor.onCommand(sender, this, label, args) && usage != null){
			sender.sendMessage(usage.replace("<command>", label));
		}
	}
}
