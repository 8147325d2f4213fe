/* Stand-in for the Bukkit API: only the members that the plug-ins here call. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** A player's chat message or command, which a handler may cancel. */
public abstract class PlayerEvent {
	private final Player player;
	private final String message;
	private boolean cancelled;

	protected PlayerEvent(Player player, String message){
		this.player = player;
		this.message = message;
	}

	public Player getPlayer(){
		return player;
	}

	public String getMessage(){
		return message;
	}

	public boolean isCancelled(){
		return cancelled;
	}

	public void setCancelled(boolean cancel){
		cancelled = cancel;
	}
}
