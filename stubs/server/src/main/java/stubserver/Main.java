// The stand-in Minecraft server's entry point: loads ./plugins/*.jar and reads console lines from standard input.
package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class Main {
    public static void main(String[] args) throws Exception {
        StandInServer server = StandInServer.start(new File("."), new File("plugins"), false);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) server.console(line);
        server.stop();
        // Threads a plug-in starts itself need not be daemons, so the process is ended here.
        System.exit(0);
    }
}
