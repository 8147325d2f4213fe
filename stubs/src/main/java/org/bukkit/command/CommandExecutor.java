/* Stand-in for the Bukkit API: only the members that the plug-ins here call. */
package org.bukkit.command;

public interface CommandExecutor {
	/** Returns false when the command was used wrongly, so that the sender gets its usage. */
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
