/* Stand-in for the Bukkit API: only the members that the plug-ins here call. */
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
	/** The entity the player rides, or null. */
	Entity getVehicle();
}
