package com.dorviren.kev.KNoBoatCommands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * Runs KNoBoatCommands in the stand-in server, as the server loads it, and types player lines. No plug-in here
 * registers /home, so a command that passes on gets the server's unknown command line.
 */
public class KNoBoatCommandsTest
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
        configFile = new File(folder.getRoot(), "plugins/KNoBoatCommands/config.yml");
    }

    @After
    public void restoreOutput()
    {
        System.setOut(systemOut);
    }

    private String type(String line)
    {
        output.reset();
        server.type(line);
        return output.toString();
    }

    @Test
    public void enableWritesDefaultConfigAndDisableLogs()
    {
        // No [KNoBoatCommands] prefix appears, so this line is not logged through the plug-in's
        // own logger, which adds one.
        assertEquals("KNoBoatCommands Enabled\n", output.toString());
        assertTrue(configFile.exists());
        output.reset();
        server.stop();
        assertEquals("KNoBoatCommands Disabled\n", output.toString());
    }

    @Test
    public void listedCommandIsBlockedWhileRidingAndConfigEditsApply() throws Exception
    {
        type("ride Bob boat");
        // The default config blocks /home.
        assertEquals("[to Bob] Can't use '/home' command while riding a boat!\n", type("Bob: /home"));
        // The file is rewritten with no reload command, and the next command already uses the new
        // list.
        Files.writeString(configFile.toPath(), "commands:\n- warp\n");
        assertEquals("[to Bob] Can't use '/warp' command while riding a boat!\n", type("Bob: /warp"));
        assertEquals("[to Bob] Unknown command: home\n", type("Bob: /home"));
    }

    @Test
    public void otherCommandsPassUntouched()
    {
        assertEquals("[to Bob] Unknown command: home\n", type("Bob: /home"));
        type("ride Bob boat");
        // With an argument, /home passes even while Bob is riding.
        assertEquals("[to Bob] Unknown command: home\n", type("Bob: /home 2"));
        // Upper case also passes, because the server looks commands up in lower case but echoes
        // the word as typed.
        assertEquals("[to Bob] Unknown command: HOME\n", type("Bob: /HOME"));
        assertEquals("[to Bob] Unknown command: tpa\n", type("Bob: /tpa"));
        // Without a vehicle name Bob is taken off, and /home passes again.
        type("ride Bob");
        assertEquals("[to Bob] Unknown command: home\n", type("Bob: /home"));
    }
}
