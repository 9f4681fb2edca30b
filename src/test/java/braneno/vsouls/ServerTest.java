package braneno.vsouls;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import de.tr7zw.nbtapi.NBTItem;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;

import stubserver.StandInServer;

/**
 * Starts the plug-in once per test run in the stand-in server, as the server's main does, with the
 * jar's config.yml plus the test souls of src/test/resources/souls/*.yml (fragments under
 * Config.Souls), and records every line the server prints, with the thread that printed it.
 */
abstract class ServerTest {

    static StandInServer server;
    static final List<String> printed = new CopyOnWriteArrayList<>();
    static final List<String> printedBy = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void startServer() throws IOException {
        if (server != null) return;
        Path work = Path.of("target", "test-server");
        if (Files.exists(work)) {
            try (Stream<Path> files = Files.walk(work)) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Path data = Files.createDirectories(work.resolve("plugins/VSouls"));
        StringBuilder config = new StringBuilder(Files.readString(Path.of("target/classes/config.yml")));
        try (Stream<Path> souls = Files.list(Path.of("target/test-classes/souls"))) {
            for (Path fragment : souls.sorted().toList()) config.append(Files.readString(fragment));
        }
        Files.writeString(data.resolve("config.yml"), config);
        StandInServer.output = line -> {
            printed.add(line);
            printedBy.add(Thread.currentThread().getName());
        };
        server = StandInServer.start(work.toFile(), null, true);
    }

    /** Runs a console line as typed and returns what the server printed meanwhile. */
    static String run(String line) {
        int from = printed.size();
        server.console(line);
        return String.join("\n", new ArrayList<>(printed.subList(from, printed.size())));
    }

    /** Joins a new op player holding, in slot 0, a soul given by /vsouls give, activated when asked. */
    static ItemStack joinWithSoul(String player, String soul, boolean active) {
        run("join " + player + " op");
        run("vsouls give " + soul + " " + player);
        if (active) run("act " + player + " interact RIGHT_CLICK_AIR");
        return Bukkit.getPlayer(player).getInventory().getItem(0);
    }

    static NBTItem tags(ItemStack item) {
        return new NBTItem(item);
    }

    /** The thread that printed the first line holding the text. */
    static String threadOf(String text) {
        for (int i = 0; i < printed.size(); i++) {
            if (printed.get(i).contains(text)) return printedBy.get(i);
        }
        return null;
    }

    /** Waits out the 3-second delay of exp awards. */
    static void waitForAwards() throws InterruptedException {
        Thread.sleep(3600);
    }
}
