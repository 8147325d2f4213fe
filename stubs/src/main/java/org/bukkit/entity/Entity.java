/* Stand-in for the Bukkit API: only the members that the plug-ins here call. */
package org.bukkit.entity;

public interface Entity {
}
