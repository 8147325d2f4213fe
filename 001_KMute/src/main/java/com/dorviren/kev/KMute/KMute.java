/*
 * Mutes chat using two parallel config lists: lowercased names under muteLists.player and expiry
 * times in epoch milliseconds under muteLists.until, matched by index. The chat listener reloads
 * both lists on each message. It cancels chat from a listed player whose expiry is still ahead,
 * and it drops the entry and saves once that time has passed. The three command executors get this
 * plug-in instance and edit the same lists, and each locks on it so asynchronous chat and commands
 * never interleave reloads and saves.
 */
package com.dorviren.kev.KMute;

import java.util.Date;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class KMute extends JavaPlugin
{
    @Override
    public void onEnable()
    {
        // Writes the bundled config.yml only when no config file exists yet, so the lists below
        // are read from a real file.
        this.saveDefaultConfig();
        getServer().getPluginManager().registerEvents(new Listener()
        {
            @EventHandler
            public void playerChat(AsyncPlayerChatEvent event)
            {
                // Chat arrives off the main thread, so the config is read and written under the
                // plug-in's lock, as the commands do.
                synchronized (KMute.this)
                {
                    // The config is read from disk on every message so it sees whatever a command
                    // saved most recently.
                    KMute.this.reloadConfig();
                    Date date = new Date();
                    List playerList = KMute.this.getConfig().getList("muteLists.player");
                    List untilList = KMute.this.getConfig().getList("muteLists.until");
                    String playerName = event.getPlayer().getName();
                    // Names are stored lowercased, so "Steve" chatting matches the entry "steve".
                    Integer playerIndex = playerList.indexOf(playerName.toLowerCase());
                    if(playerList.contains(playerName.toLowerCase()))
                    {
                        Long muteExpiration = (Long) untilList.get(playerIndex);
                        // With an expiry of 1000000, chat at 999999 is blocked, while chat at
                        // exactly 1000000 falls through and unmutes.
                        if (date.getTime() < muteExpiration)
                        {
                            KMute.this.getLogger().info("Player: '" + playerName + "' Prevented from saying: '" + event.getMessage() + "'");
                            event.getPlayer().sendMessage("You are muted!");
                            event.setCancelled(true);
                            return;
                        }

                        //Unmute once the mute time has expired
                        KMute.this.getLogger().info("Unmuting " + playerName + ", time expired!");
                        event.getPlayer().sendMessage("You are now unmuted. Be good!");
                        // Only the first entry for the name is dropped here, unlike removeMutes.
                        playerList.remove(playerList.get(playerIndex));
                        untilList.remove(untilList.get(playerIndex));
                        KMute.this.getConfig().set("muteLists.player", playerList);
                        KMute.this.getConfig().set("muteLists.until", untilList);
                        KMute.this.saveConfig();
                        event.setCancelled(false);
                        return;
                    }
                    event.setCancelled(false);
                }
            }
        }, this);

        // Every executor gets this same instance, which is the object they all lock on.
        this.getCommand("kmute").setExecutor(new KMuteCmdExecutor(this));
        this.getCommand("kunmute").setExecutor(new KUnMuteCmdExecutor(this));
        this.getCommand("kmutelist").setExecutor(new KMuteListCmdExecutor(this));
        getLogger().info("KMute enabled!");
    }

    @Override
    public void onDisable()
    {
        getLogger().info("KMute disabled!");
    }

    /**
     * Removes every entry for the lowercased name. The same index is removed from both lists so each
     * remaining name keeps its expiry time.
     */
    static void removeMutes(List playerList, List untilList, String name)
    {
        // With names [a, b, a] and times [t1, t2, t3], this removes index 0 and then index 1,
        // leaving [b] and [t2].
        Integer playerIndex = playerList.indexOf(name);
        while (playerIndex >= 0)
        {
            playerList.remove(playerList.get(playerIndex));
            untilList.remove(untilList.get(playerIndex));
            playerIndex = playerList.indexOf(name);
        }
    }
}
