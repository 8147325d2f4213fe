package com.dorviren.kev.KMute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * Runs this module's KMute in the stand-in server, as the server loads it, and types console and player lines.
 * Both KMute versions run these tests.
 */
public class KMuteTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final PrintStream systemOut = System.out;
    private StandInServer server;
    private File configFile;

    @Before
    public void start() throws Exception
    {
        System.setOut(new PrintStream(output, true));
        server = new StandInServer(folder.getRoot());
        server.load(new File("target/classes"));
        // The data folder is plugins/ plus the name in plugin.yml, so this path holds only while
        // that name is KMute.
        configFile = new File(folder.getRoot(), "plugins/KMute/config.yml");
    }

    @After
    public void restoreOutput()
    {
        System.setOut(systemOut);
    }

    /** Types the lines and returns what the server printed for them. */
    private String type(String... lines)
    {
        output.reset();
        for (String line : lines)
        {
            server.type(line);
        }
        return output.toString();
    }

    private List<?> saved(String path)
    {
        // A new configuration on each call reads the file as it is now, not the plug-in's copy in
        // memory, and a missing path gives null.
        FileConfiguration config = new FileConfiguration();
        config.load(configFile);
        return config.getList(path);
    }

    private void assertMutedFor(int minutes, String line)
    {
        // Taken before typing, so with 5 minutes the saved until must lie between before + 300000
        // and the time after typing + 300000.
        long before = System.currentTimeMillis();
        assertEquals("[KMute] CONSOLE muted Bob for " + minutes + " minutes!\nYou muted Bob for " + minutes + " minutes!\n", type(line));
        assertEquals(List.of("bob"), saved("muteLists.player"));
        // Millisecond times exceed the int range, so SnakeYAML reads them back as Long and this
        // cast holds.
        long until = (Long) saved("muteLists.until").get(0);
        assertTrue(until >= before + minutes * 60000L && until <= System.currentTimeMillis() + minutes * 60000L);
    }

    @Test
    public void enableWritesDefaultConfigAndDisableLogs()
    {
        assertEquals("[KMute] KMute enabled!\n", output.toString());
        assertTrue(configFile.exists());
        assertEquals(List.of(), saved("muteLists.player"));
        output.reset();
        server.stop();
        assertEquals("[KMute] KMute disabled!\n", output.toString());
    }

    @Test
    public void muteWithoutTimeUsesDefaultMuteTime()
    {
        assertMutedFor(10, "kmute Bob");
    }

    @Test
    public void muteWithTime()
    {
        assertMutedFor(5, "kmute Bob 5");
    }

    @Test
    public void unmuteRemovesOnlyThatPlayer() throws Exception
    {
        type("kmute Alice 5", "kmute Bob 7");
        Object aliceUntil = saved("muteLists.until").get(0);
        // Only the end is checked, because a logged line comes before it.
        assertTrue(type("kunmute Bob").endsWith("\nYou unmuted Bob!\n"));
        assertEquals(List.of("alice"), saved("muteLists.player"));
        // The until list runs parallel to the player list, so alice keeps her own time at the same
        // index.
        assertEquals(List.of(aliceUntil), saved("muteLists.until"));
        // A player listed twice, as older saves may hold, is unmuted from both entries.
        Files.writeString(configFile.toPath(), "muteLists:\n  player: [bob, alice, bob]\n  until: [4102444800000, 4102444800001, 4102444800002]\n");
        type("kunmute Bob");
        assertEquals(List.of("alice"), saved("muteLists.player"));
        assertEquals(List.of(4102444800001L), saved("muteLists.until"));
        assertEquals("<Bob> hi\n", type("Bob: hi"));
    }

    @Test
    public void muteListShowsNamesToThoseWithPermissionOnly()
    {
        type("kmute Bob 5", "kmute Alice");
        // Names are listed as stored, in lower case and in the order they were muted.
        assertEquals("-=-==-===[KMute List]===-==-=-\n2 total KMutes:\n#1 : bob\n#2 : alice\n", type("kmutelist"));
        assertEquals("[to Dave] /kmutelist\n", type("Dave: /kmutelist"));
    }

    @Test
    public void mutedPlayerCannotChatOthersCan()
    {
        type("kmute Bob 5");
        // The chat is cancelled, so no <Bob> line follows.
        assertEquals("[KMute] Player: 'Bob' Prevented from saying: 'hi'\n[to Bob] You are muted!\n", type("Bob: hi"));
        assertEquals("<Carol> hi\n", type("Carol: hi"));
    }

    @Test
    public void expiredMuteIsLiftedOnChat() throws Exception
    {
        Files.writeString(configFile.toPath(), "muteLists:\n  player: [carol, bob]\n  until: [4102444800000, 1000000000000]\n");
        // The expired mute is lifted while the chat itself is handled, and that same message then
        // goes through.
        assertEquals("[KMute] Unmuting Bob, time expired!\n[to Bob] You are now unmuted. Be good!\n<Bob> hi\n", type("Bob: hi"));
        assertEquals(List.of("carol"), saved("muteLists.player"));
        assertEquals(List.of(4102444800000L), saved("muteLists.until"));
    }

    @Test
    public void wrongMuteCommandsGiveSyntaxErrorAndUsage()
    {
        // 0 and 61 are refused, while 5 and 10 pass in other tests; 5m is no number, and the last
        // line names no player.
        for (String line : new String[] {"kmute Bob 0", "kmute Bob 61", "kmute Bob 5m", "kmute"})
        {
            assertEquals(line, "[KMute] Syntax error in mute command.\nSyntax error in mute command.\n/kmute <player> [minutes]\n", type(line));
        }
        // Without permission Dave still gets the syntax error and usage, while the log line goes
        // to the console.
        assertEquals("[KMute] Syntax error in mute command.\n[to Dave] Syntax error in mute command.\n[to Dave] /kmute <player> [minutes]\n", type("Dave: /kmute Bob"));
        assertEquals(List.of(), saved("muteLists.player"));
        assertEquals(List.of(), saved("muteLists.until"));
    }

    @Test
    public void wrongUnmuteCommands()
    {
        assertEquals("[KMute] Player Bob is not muted!\nPlayer Bob is not muted!\n", type("kunmute Bob"));
        assertEquals("[KMute] Syntax error in unmute command.\nSyntax error in unmute command.\n/kunmute <player>\n", type("kunmute"));
        assertEquals("[KMute] Syntax error in unmute command.\n[to Dave] Syntax error in unmute command.\n[to Dave] /kunmute <player>\n", type("Dave: /kunmute Bob"));
    }
}
