/*
 * Drives the mod through MinecraftServer with scripted lines and checks what it prints. The server
 * starts on the first play() of each test, so only that call's settings reach the file and get
 * loaded; later calls pass "" and just run more lines. Files under config are deleted after each
 * test.
 */
package dorverix.lunauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.item.ItemEntity;
import org.junit.After;
import org.junit.Test;

public class LunAuthTest {
    private MinecraftServer server;

    @After
    public void removeFiles() {
        List.of(new File("config").listFiles()).forEach(File::delete);
    }

    private String play(String settings, String... lines) throws Exception {
        if (server == null) {
            Files.createDirectories(Path.of("config"));
            Files.writeString(Path.of("config/lunauth.properties"), settings);
            server = new MinecraftServer();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A new stream for each call makes the result hold only what this call's lines print.
        System.setOut(new PrintStream(out));
        List.of(lines).forEach(server::run);
        return out.toString();
    }

    @Test
    public void logsInBackToTheHiddenPositionAndKicksAtTheThirdWrongPassword() throws Exception {
        String back = "[Ann] Logged in.\n[Ann] teleported to 8.0 70.0 8.0\n";
        assertTrue(play("hideCoordinates=true\nspawnX=100", "join Ann", "Ann say hi", "Ann /register pw", "Ann say hi")
            .endsWith("100.0 64.0 0.0\n[Ann] Log in to chat.\n" + back + "<Ann> hi\n"));
        assertTrue(play("", "leave Ann", "join Ann", "Ann /login no", "Ann /login pw").endsWith("100.0 64.0 0.0\n[Ann] Wrong password.\n" + back));
        // The last of these wrong passwords reaches the limit of 3, so a warning comes before the
        // kick.
        assertTrue(play("", "leave Ann", "join Ann", "Ann /login a", "Ann /login b", "Ann /login c")
            .endsWith("Wrong password.\n[Ann] disconnected: Too many wrong passwords.\n"));
    }

    @Test
    public void ticksHoldBlindAndTimeOut() throws Exception {
        play("authTimeout=0", "join Dan");
        ItemEntity item = new ItemEntity();
        // Moving Dan off his join spot lets the first tick show him pulled back to x and z of 8,
        // while y stays at 60.
        server.getPlayerList().getPlayers().get(0).setPos(20, 60, 20);
        assertEquals("[Dan] effect blindness\n[Dan] teleported to 8.0 60.0 8.0\n", play("", "tick 1"));
        assertEquals(30, item.pickupDelay);
        // With authTimeout=0, waiting one second makes the next tick disconnect Dan.
        Thread.sleep(1000);
        assertEquals("[Dan] disconnected: Login timed out.\n", play("", "tick 1"));
    }
}
