// The stand-in Minecraft server: loads plug-ins, holds players and commands, and turns console words into the events a game client would cause.
package stubserver;

/*
 * Entry points (also for tests that run the server in-process):
 *   StandInServer s = StandInServer.start(workDir, jarsDir, fromClasspath);
 *       plug-in data folders are workDir/plugins/<name>/; plug-ins are loaded from the jar files in jarsDir (may be null) and,
 *       when fromClasspath is true, from every plugin.yml on the current classpath (getResource reads the file beside it).
 *   s.console("join Steve op"); s.console("vsouls give X Steve"); s.console("act Steve break STONE");  // a console line, as typed
 *   Player p = s.getPlayer("Steve");  // or Bukkit.getPlayer(..); s.fire(event) calls an event as the console words do
 *   s.stop();  // disables the plug-ins, without System.exit
 * Every printed line goes through StandInServer.out(line), which hands it to StandInServer.output (System.out by default):
 * replace output, or System.setOut, to capture what the server prints.
 */

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class StandInServer implements Server {
    /** Where every printed line goes. */
    public static volatile Consumer<String> output = line -> System.out.println(line);

    public static void out(String line) {
        synchronized (StandInServer.class) { output.accept(line); }
    }

    /** Prints a message with the stack trace, as a server reports an error. */
    public static void report(String message, Throwable t) {
        StringWriter w = new StringWriter();
        t.printStackTrace(new PrintWriter(w));
        out("[server] " + message + "\n" + w.toString().stripTrailing());
    }

    private final File workDir;
    private final PluginManager pluginManager = new PluginManager();
    private final StandInScheduler scheduler = new StandInScheduler();
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    private final Map<String, Player> known = new ConcurrentHashMap<>();
    private final Map<String, Player> online = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, World> worlds = new ConcurrentHashMap<>();
    private boolean stopped;
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override public void sendMessage(String message) { out(ChatColor.stripColor(message)); }
        @Override public String getName() { return "CONSOLE"; }
        // Every permission is granted here. Bukkit's console is an operator, so it does not get a
        // permission whose default is false unless that permission is set on it.
        @Override public boolean hasPermission(String name) { return true; }
        @Override public boolean isOp() { return true; }
    };

    private StandInServer(File workDir) { this.workDir = workDir; }

    public static StandInServer start(File workDir, File jarsDir, boolean fromClasspath) {
        StandInServer s = new StandInServer(workDir);
        Bukkit.setServer(s);
        s.world("world");
        s.load(jarsDir, fromClasspath);
        return s;
    }

    // ---- plug-ins

    private record Found(PluginDescriptionFile desc, URL yml, ClassLoader loader) {}

    private void load(File jarsDir, boolean fromClasspath) {
        Map<String, Found> found = new LinkedHashMap<>();
        try {
            if (fromClasspath) {
                ClassLoader cl = Thread.currentThread().getContextClassLoader();
                for (URL u : Collections.list(cl.getResources("plugin.yml"))) find(found, u, cl);
            }
            File[] jars = jarsDir == null ? null : jarsDir.listFiles((d, n) -> n.endsWith(".jar"));
            if (jars != null && jars.length > 0) {
                Arrays.sort(jars);
                URL[] urls = new URL[jars.length];
                for (int i = 0; i < jars.length; i++) urls[i] = jars[i].toURI().toURL();
                // One loader for all jars, so each plug-in sees the classes of those it depends on.
                URLClassLoader cl = new URLClassLoader(urls, StandInServer.class.getClassLoader());
                for (URL u : urls) find(found, new URL("jar:" + u + "!/plugin.yml"), cl);
            }
        } catch (IOException e) {
            report("Could not look for plug-ins", e);
        }
        // depend and softdepend first: a plug-in waits while one it names is still to be loaded.
        List<Found> todo = new ArrayList<>(found.values()), loaded = new ArrayList<>();
        List<Plugin> plugins = new ArrayList<>();
        while (!todo.isEmpty()) {
            Found next = todo.stream().filter(f -> {
                List<String> names = new ArrayList<>(f.desc().getDepend());
                names.addAll(f.desc().getSoftDepend());
                return names.stream().map(n -> found.get(n.toLowerCase())).noneMatch(d -> d != null && d != f && todo.contains(d));
            }).findFirst().orElse(todo.get(0));
            todo.remove(next);
            try {
                for (String d : next.desc().getDepend())
                    if (pluginManager.getPlugin(d) == null) throw new IllegalStateException("Unknown dependency " + d + ". Please download and install " + d + " to run this plugin.");
                Class<? extends JavaPlugin> type = Class.forName(next.desc().getMain(), true, next.loader()).asSubclass(JavaPlugin.class);
                JavaPlugin p = JavaPlugin.create(type, next.desc(), new File(workDir, "plugins" + File.separator + next.desc().getName()), next.yml());
                pluginManager.addPlugin(p);
                // Commands go into the map at load, before onLoad. Bukkit registers a plug-in's
                // commands only when it enables the plug-in, so getCommand finds them during
                // onLoad here but not on a real server.
                registerCommands(p);
                out("[server] Loading " + p.getDescription().getFullName());
                p.onLoad();
                plugins.add(p);
            } catch (Throwable t) {
                report("Could not load '" + next.yml() + "'", t);
            }
        }
        for (Plugin p : plugins) {
            out("[server] Enabling " + p.getDescription().getFullName());
            pluginManager.enablePlugin(p);
        }
        out("[server] Done: " + plugins.size() + " plug-ins loaded");
    }

    private static void find(Map<String, Found> found, URL yml, ClassLoader loader) throws IOException {
        PluginDescriptionFile d;
        try (var in = yml.openStream()) { d = new PluginDescriptionFile(in); }
        if (found.putIfAbsent(d.getName().toLowerCase(), new Found(d, yml, loader)) != null)
            out("[server] Ambiguous plug-in name " + d.getName() + ": skipping " + yml);
    }

    private void registerCommands(Plugin p) {
        p.getDescription().getCommands().forEach((name, m) -> {
            PluginCommand c = new PluginCommand(name, p);
            c.setDescription(m.get("description") == null ? "" : String.valueOf(m.get("description")));
            if (m.get("usage") != null) c.setUsage(String.valueOf(m.get("usage")));
            if (m.get("permission") != null) c.setPermission(String.valueOf(m.get("permission")));
            List<String> aliases = new ArrayList<>();
            if (m.get("aliases") instanceof List<?> l) l.forEach(a -> aliases.add(String.valueOf(a)));
            else if (m.get("aliases") != null) aliases.add(String.valueOf(m.get("aliases")));
            c.setAliases(aliases);
            List<String> labels = new ArrayList<>(aliases);
            labels.add(0, name);
            for (String l : labels) {
                commands.putIfAbsent(l.toLowerCase(), c);
                commands.put(p.getName().toLowerCase() + ":" + l.toLowerCase(), c);
            }
        });
    }

    /** Disables the plug-ins, last loaded first. */
    public synchronized void stop() {
        if (stopped) return;
        stopped = true;
        scheduler.runNow(() -> {
            Plugin[] ps = pluginManager.getPlugins();
            for (int i = ps.length - 1; i >= 0; i--) {
                out("[server] Disabling " + ps[i].getDescription().getFullName());
                pluginManager.disablePlugin(ps[i]);
            }
        });
        online.clear();
    }

    // ---- Server

    @Override public PluginManager getPluginManager() { return pluginManager; }
    @Override public BukkitScheduler getScheduler() { return scheduler; }
    @Override public ConsoleCommandSender getConsoleSender() { return console; }
    @Override public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }
    /**
     * World names match case-sensitively here, whereas CraftBukkit looks worlds up by the
     * lower-cased name, so any case finds them there.
     */
    @Override public World getWorld(String name) { return worlds.get(name); }
    public World world(String name) { return worlds.computeIfAbsent(name, World::new); }
    private Location spawn() { return new Location(world("world"), 0, 64, 0); }

    /**
     * A copied snapshot, whereas CraftBukkit returns a live, unmodifiable view that changes as
     * players join and quit.
     */
    @Override public List<Player> getOnlinePlayers() {
        synchronized (online) { return new ArrayList<>(online.values()); }
    }

    /** The online player of that name (any case), else the one whose name starts with it most closely. */
    @Override public Player getPlayer(String name) {
        String n = name.toLowerCase();
        Player best = null;
        int delta = Integer.MAX_VALUE;
        for (Player p : getOnlinePlayers()) {
            String pn = p.getName().toLowerCase();
            if (pn.equals(n)) return p;
            if (pn.startsWith(n) && pn.length() - n.length() < delta) { best = p; delta = pn.length() - n.length(); }
        }
        return best;
    }

    @Override public Player getPlayerExact(String name) {
        return getOnlinePlayers().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override public Player getPlayer(UUID id) {
        return getOnlinePlayers().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    /**
     * Every online player gets the message. Bukkit sends it only to those with the
     * bukkit.broadcast.user permission, which players have by default.
     */
    @Override public int broadcastMessage(String message) {
        List<Player> players = getOnlinePlayers();
        players.forEach(p -> p.sendMessage(message));
        console.sendMessage(message);
        return players.size();
    }

    /** Runs a command line (with or without "/") for the sender; a line no plug-in owns is printed as run. */
    @Override public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String line = commandLine.startsWith("/") ? commandLine.substring(1) : commandLine;
        String[] parts = line.split(" ");
        PluginCommand c = parts.length == 0 ? null : commands.get(parts[0].toLowerCase());
        if (c == null) {
            out("[server] " + (sender instanceof Player ? sender.getName() + " " : "") + "ran command: " + line);
            return false;
        }
        try {
            c.execute(sender, parts[0].toLowerCase(), Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable t) {
            report("Unhandled exception executing command '" + line + "' in plugin " + c.getPlugin().getDescription().getFullName(), t);
            if (sender instanceof Player) sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
        }
        return true;
    }

    /** What the tab key would offer for the line: command names, or the command's tab completer's answer. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String l = line.startsWith("/") ? line.substring(1) : line;
        int sp = l.indexOf(' ');
        if (sp < 0) return commands.keySet().stream().filter(k -> k.startsWith(l.toLowerCase())).sorted().toList();
        PluginCommand c = commands.get(l.substring(0, sp).toLowerCase());
        if (c == null) return List.of();
        try {
            return c.tabComplete(sender, l.substring(0, sp).toLowerCase(), l.substring(sp + 1).split(" ", -1));
        } catch (Throwable t) {
            report("Exception when " + sender.getName() + " attempted to tab complete " + line, t);
            return List.of();
        }
    }

    /** Calls the event; one left cancelled is printed as cancelled. True when it was not cancelled. */
    public boolean fire(Event e) {
        pluginManager.callEvent(e);
        boolean cancelled = e instanceof Cancellable c && c.isCancelled();
        if (cancelled) out("[server] " + e.getEventName() + " cancelled");
        return !cancelled;
    }

    // ---- players

    public Player join(String name, boolean op) {
        if (getPlayerExact(name) != null) throw new IllegalArgumentException(name + " is already online");
        Player p = known.computeIfAbsent(name.toLowerCase(), k -> new Player(name, spawn()));
        if (op) p.setOp(true);
        online.put(name.toLowerCase(), p);
        PlayerJoinEvent e = new PlayerJoinEvent(p, ChatColor.YELLOW + p.getName() + " joined the game");
        fire(e);
        if (e.getJoinMessage() != null) out(ChatColor.stripColor(e.getJoinMessage()));
        return p;
    }

    public void quit(String name) {
        Player p = need(name);
        PlayerQuitEvent e = new PlayerQuitEvent(p, ChatColor.YELLOW + p.getName() + " left the game");
        fire(e);
        online.remove(p.getName().toLowerCase());
        if (e.getQuitMessage() != null) out(ChatColor.stripColor(e.getQuitMessage()));
    }

    private Player need(String name) {
        Player p = getPlayer(name);
        if (p == null) throw new IllegalArgumentException("no online player " + name);
        return p;
    }

    // ---- console

    /**
     * Runs one console line: a command (e.g. "vsouls give X Steve"), or a console word:
     * join NAME [op] | quit NAME | perm NAME PERMISSION | tab LINE | act NAME ... (see act) | stop
     * It runs on the server's main thread, as the plug-ins' scheduled tasks do.
     */
    public void console(String line) {
        scheduler.runNow(() -> consoleLine(line));
    }

    private void consoleLine(String line) {
        String s = line.stripLeading();
        String[] w = s.strip().split("\\s+");
        if (w[0].isEmpty()) return;
        try {
            switch (w[0].toLowerCase()) {
                case "join" -> join(w[1], w.length > 2 && w[2].equalsIgnoreCase("op"));
                case "quit" -> quit(w[1]);
                case "perm" -> need(w[1]).addPermission(w[2]);
                case "tab" -> out("[server] completions: " + tabComplete(console, s.substring(3).replaceFirst("^ ", "")));
                case "act" -> act(need(w[1]), s.split("\\s+", 3).length > 2 ? s.split("\\s+", 3)[2] : "");
                case "stop" -> stop();
                default -> dispatchCommand(console, s.strip());
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            out("[server] cannot run '" + line.strip() + "': " + e);
        } catch (Throwable t) {
            report("Error running console line '" + line.strip() + "'", t);
        }
    }

    /**
     * Does what the player's game client would, through the event it causes:
     * /COMMAND... | break MAT[:data] | place MAT[:data] | fish STATE [MAT|ENTITY] | kill ENTITY | die [KILLER] |
     * attack ENTITY|PLAYER | attacked-by ENTITY|PLAYER | bed-enter | bed-leave | world NAME | respawn | fly | sneak | sprint |
     * interact ACTION [MAT] | interact-entity ENTITY|ITEM_FRAME [HAND|OFF_HAND] | consume MAT | item-break MAT | pickup MAT | drop MAT |
     * hold SLOT | put SLOT MAT[:data] [display name] | inv | tab LINE
     */
    public void act(Player p, String rest) {
        if (rest.strip().startsWith("/")) {
            PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent(p, rest.strip());
            if (fire(e)) dispatchCommand(p, e.getMessage());
            return;
        }
        String[] a = rest.strip().split("\\s+");
        String arg = a.length > 1 ? a[1] : null;
        PlayerInventory inv = p.getInventory();
        switch (a[0].toLowerCase()) {
            case "break" -> fire(new BlockBreakEvent(block(arg, p), p));
            case "place" -> {
                Block b = block(arg, p);
                ItemStack hand = inv.getItemInMainHand();
                if (fire(new BlockPlaceEvent(b, hand, p)) && hand.getType() == b.getType()) take(inv, inv.getHeldItemSlot());
            }
            case "fish" -> {
                Entity caught = a.length > 2 ? entity(a[2], p) : null;
                if (fire(new PlayerFishEvent(p, caught, PlayerFishEvent.State.valueOf(arg.toUpperCase()))) && caught instanceof Item i) inv.addItem(i.getItemStack());
            }
            case "kill" -> {
                LivingEntity e = living(arg, p);
                e.setKiller(p);
                fire(new EntityDeathEvent(e, new ArrayList<>()));
            }
            case "die" -> {
                p.setKiller(arg == null ? null : need(arg));
                fire(new EntityDeathEvent(p, new ArrayList<>()));
            }
            case "attack" -> fire(new EntityDamageByEntityEvent(p, living(arg, p), 1));
            case "attacked-by" -> fire(new EntityDamageByEntityEvent(living(arg, p), p, 1));
            case "bed-enter" -> fire(new PlayerBedEnterEvent(p, new Block(Material.RED_BED, (byte) 0, p.getLocation())));
            case "bed-leave" -> fire(new PlayerBedLeaveEvent(p, new Block(Material.RED_BED, (byte) 0, p.getLocation())));
            case "world" -> {
                World from = p.getWorld();
                p.teleport(new Location(world(arg), 0, 64, 0));
                fire(new PlayerChangedWorldEvent(p, from));
            }
            case "respawn" -> {
                PlayerRespawnEvent e = new PlayerRespawnEvent(p, spawn());
                fire(e);
                p.teleport(e.getRespawnLocation());
            }
            case "fly" -> {
                PlayerToggleFlightEvent e = new PlayerToggleFlightEvent(p, !p.isFlying());
                if (fire(e)) p.setFlying(e.isFlying());
            }
            case "sneak" -> {
                PlayerToggleSneakEvent e = new PlayerToggleSneakEvent(p, !p.isSneaking());
                if (fire(e)) p.setSneaking(e.isSneaking());
            }
            case "sprint" -> {
                PlayerToggleSprintEvent e = new PlayerToggleSprintEvent(p, !p.isSprinting());
                if (fire(e)) p.setSprinting(e.isSprinting());
            }
            case "interact" -> fire(new PlayerInteractEvent(p, Action.valueOf(arg.toUpperCase()), inv.getItem(inv.getHeldItemSlot()),
                    a.length > 2 ? block(a[2], p) : null, EquipmentSlot.HAND));
            case "interact-entity" -> fire(new PlayerInteractEntityEvent(p, arg.equalsIgnoreCase("ITEM_FRAME")
                    ? new Entity(EntityType.ITEM_FRAME, UUID.randomUUID(), "Item Frame", p.getLocation()) : living(arg, p),
                    a.length > 2 ? EquipmentSlot.valueOf(a[2].toUpperCase()) : EquipmentSlot.HAND));
            case "consume" -> {
                int s = find(inv, arg);
                if (fire(new PlayerItemConsumeEvent(p, s < 0 ? stack(arg) : inv.getItem(s))) && s >= 0) take(inv, s);
            }
            case "item-break" -> {
                int s = find(inv, arg);
                fire(new PlayerItemBreakEvent(p, s < 0 ? stack(arg) : inv.getItem(s)));
                if (s >= 0) inv.setItem(s, null);
            }
            case "pickup" -> {
                Item i = new Item(stack(arg), p.getLocation());
                if (fire(new PlayerPickupItemEvent(p, i, 0))) inv.addItem(i.getItemStack());
            }
            case "drop" -> {
                int s = find(inv, arg);
                ItemStack one = s < 0 ? stack(arg) : inv.getItem(s).clone();
                one.setAmount(1);
                if (fire(new PlayerDropItemEvent(p, new Item(one, p.getLocation()))) && s >= 0) take(inv, s);
            }
            case "hold" -> {
                int n = Integer.parseInt(arg);
                if (n < 0 || n > 8) throw new IllegalArgumentException("slot must be 0 to 8");
                if (fire(new PlayerItemHeldEvent(p, inv.getHeldItemSlot(), n))) inv.setHeldItemSlot(n);
            }
            case "put" -> {
                ItemStack it = stack(a[2]);
                String[] named = rest.strip().split("\\s+", 4);
                if (named.length > 3) {
                    ItemMeta m = it.getItemMeta();
                    m.setDisplayName(ChatColor.translateAlternateColorCodes('&', named[3]));
                    it.setItemMeta(m);
                }
                inv.setItem(Integer.parseInt(arg), it);
            }
            case "inv" -> {
                boolean any = false;
                for (int i = 0; i < inv.getSize(); i++) {
                    if (inv.getItem(i) == null) continue;
                    any = true;
                    out("[" + p.getName() + "] slot " + i + (i == inv.getHeldItemSlot() ? " (held)" : "") + ": " + describe(inv.getItem(i)));
                }
                if (!any) out("[" + p.getName() + "] inventory is empty");
            }
            case "tab" -> out("[" + p.getName() + "] completions: " + tabComplete(p, rest.stripLeading().substring(3).replaceFirst("^ ", "")));
            default -> throw new IllegalArgumentException("unknown act " + a[0]);
        }
    }

    /** One line about an item: type, amount, name, lore, enchants, flags, unbreakable, NBT tags and a head's skin. */
    public static String describe(ItemStack it) {
        StringBuilder b = new StringBuilder(it.getType() + (it.getDurability() != 0 ? ":" + it.getDurability() : "") + " x" + it.getAmount());
        ItemMeta m = it.getItemMeta();
        if (m == null) return b.toString();
        if (m.hasDisplayName()) b.append(" name=\"").append(ChatColor.stripColor(m.getDisplayName())).append('"');
        if (m.hasLore()) b.append(" lore=").append(m.getLore().stream().map(ChatColor::stripColor).toList());
        if (m.hasEnchants()) b.append(" enchants=").append(m.getEnchants());
        if (!m.getItemFlags().isEmpty()) b.append(" flags=").append(m.getItemFlags());
        if (m.isUnbreakable()) b.append(" unbreakable");
        if (!m.nbtTags().isEmpty()) b.append(" tags=").append(m.nbtTags());
        if (m instanceof SkullMeta s && s.getOwnerProfile() != null && s.getOwnerProfile().getTextures().getSkin() != null)
            b.append(" skin=").append(s.getOwnerProfile().getTextures().getSkin());
        return b.toString();
    }

    private static ItemStack stack(String spec) {
        String[] s = spec.split(":", 2);
        Material m = Material.matchMaterial(s[0]);
        if (m == null) throw new IllegalArgumentException("unknown material " + s[0]);
        ItemStack it = new ItemStack(m);
        if (s.length > 1) it.setDurability(Short.parseShort(s[1]));
        return it;
    }

    private static Block block(String spec, Player p) {
        ItemStack it = stack(spec);
        return new Block(it.getType(), (byte) it.getDurability(), p.getLocation());
    }

    /** A dropped item for a material name, else a living entity (see living). */
    private Entity entity(String name, Player p) {
        Material m = Material.matchMaterial(name);
        return m != null && m != Material.AIR ? new Item(new ItemStack(m), p.getLocation()) : living(name, p);
    }

    /** The online player of exactly that name, else a new entity of that type. */
    private LivingEntity living(String name, Player p) {
        Player other = getPlayerExact(name);
        if (other != null) return other;
        return new LivingEntity(EntityType.valueOf(name.toUpperCase()), p.getLocation());
    }

    private static int find(PlayerInventory inv, String spec) {
        ItemStack want = stack(spec);
        for (int i = 0; i < inv.getSize(); i++) {
            ItemStack it = inv.getItem(i);
            if (it != null && it.getType() == want.getType() && (!spec.contains(":") || it.getDurability() == want.getDurability())) return i;
        }
        return -1;
    }

    private static void take(PlayerInventory inv, int slot) {
        ItemStack it = inv.getItem(slot);
        if (it == null) return;
        if (it.getAmount() > 1) it.setAmount(it.getAmount() - 1);
        else inv.setItem(slot, null);
    }
}
