/*
 * Runs the vsouls command, branching first on whether the sender is the console or a player and
 * then on the first argument, matched ignoring case. Both sides offer reload, give, use and four
 * commands that change the exp or level of the first active soul in a named online player's
 * inventory, while only players get setlevelhand, list and check, and each player sub-command is
 * tied to a vsouls.<name> permission. A soul item is linked to an entry under Config.Souls by the
 * code stored under its NBT key Soul, and its Status, Exp, Level, Cost and Counter live in further
 * NBT keys read and written through the NBTSoul helper. The four exp and level commands write the
 * item and schedule the checker 60 ticks later with that entry's level-cost, while setlevelhand
 * rewrites the held item's name and lore and then levels it up at once from stored exp. Every
 * return hands back false.
 */
package braneno.vsouls.Soul;

import de.tr7zw.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitScheduler;

import braneno.vsouls.SoulUpgrader.SoulUpgrader;
import braneno.vsouls.Utilities.NBTSoul;
import braneno.vsouls.Utilities.Utilities;
import braneno.vsouls.Utilities.UtilitiesMain;
import braneno.vsouls.vsouls;

/**
 * Keeps no per-command state. The only fields are the plugin, the NBT helper and the scheduler,
 * and every other object, including both configuration files and the four helper classes, is
 * looked up or built inside onCommand on each call.
 */
public class CommandsSoul implements CommandExecutor {
    /**
     * The plugin instance. It supplies the config and messages files and the reload steps, gives
     * access to the plugin manager for the use command, and is passed as the owner of every task
     * scheduled here.
     */
    private final vsouls main;

    public CommandsSoul(vsouls main) {
        this.main = main;
    }

    /**
     * The field has the same name as its class, and Java resolves a simple name to a variable
     * before a type, so every NBTSoul.method(...) call below goes through this instance. Renaming
     * the field makes those calls refer to the class instead.
     */
    NBTSoul NBTSoul = new NBTSoul();
    /**
     * The server's scheduler runs every delayed task this command schedules on the server main
     * thread, one at a time, each 3 seconds (60 ticks) after its command.
     */
    private final BukkitScheduler scheduler = Bukkit.getScheduler();

    /**
     * strings holds the arguments after the label, and strings[0] names the sub-command. A
     * sub-command not listed in a branch sends nothing and reaches the final return. Most
     * sub-commands want an exact argument count: three for give, addexp, setexp, addlevel and
     * setlevel, two for setlevelhand and one for list and check. Bukkit sends the command's
     * plugin.yml usage text, if one is set, whenever false comes back.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] strings) {
        // Both files are fetched on every call, so each command sees what the plugin holds at that
        // moment. Later code reads them by string paths such as Config.Souls.<name>.code and
        // Messages.<key>.
        FileConfiguration config = main.getConfigFile();
        FileConfiguration messages = main.getMessages();
        // Fresh helpers per call, each built with the plugin. itemSoul builds items for give,
        // utilities formats text through hex and answers hasActive and activeSoul, soulUpgrader
        // serves reload and setlevelhand, and utilitiesMain provides checker for the exp and level
        // commands.
        ItemSoul itemSoul = new ItemSoul(main);
        Utilities utilities = new Utilities(main);
        SoulUpgrader soulUpgrader = new SoulUpgrader(main);
        UtilitiesMain utilitiesMain = new UtilitiesMain(main);

        // Console branch. No permission is checked here, admin replies go to Bukkit's console
        // sender, and only the player-facing confirmations go to the named player.
        if (!(sender instanceof Player)) {
            // With no arguments at all, the console gets the help list at the end of this branch.
            if ((strings.length > 0)) {
                if (strings[0].equalsIgnoreCase("reload")) {
                    // The reload steps run in this fixed order. upgradeOnline comes last, after
                    // reloadConfig, registerSouls, reloadMessages and loadFile have all run, so it
                    // works on what they loaded.
                    main.reloadConfig();
                    main.registerSouls();
                    main.reloadMessages();
                    main.loadFile();
                    soulUpgrader.upgradeOnline();
                    // The Reloaded line is sent only after all five steps finish; an exception in
                    // any step ends the command before it.
                    Bukkit.getConsoleSender().sendMessage(utilities.hex("&8[&fV-Souls&8] &aReloaded"));
                } else if (strings[0].equalsIgnoreCase("give")) {
                    // Wants exactly give, a soul name and a player name. One or two arguments
                    // print the usage line; four or more match neither branch and nothing is sent.
                    if (strings.length == 3) {
                        // getPlayer looks the name up among online players and returns null when
                        // none matches. That case is answered with offline-player before any soul
                        // name is checked.
                        Player player = Bukkit.getPlayer(strings[2]);
                        if (player == null) {
                            String offline = messages.getString("Messages.offline-player");
                            Bukkit.getConsoleSender().sendMessage(utilities.hex(offline));
                        } else {
                            String stringSoul = strings[1];
                            // The names are the direct keys of Config.Souls, nested keys excluded.
                            // If the section is missing, requireNonNull throws
                            // NullPointerException; if it is empty, the loop never runs and no
                            // reply is sent.
                            List<String> souls = new ArrayList<>(Objects.requireNonNull(config.getConfigurationSection("Config.Souls")).getKeys(false));

                            // A missing soul is reported only on the last pass. With keys Fire and
                            // Ice and the argument ice, pass one sees Fire with pos 1 of 2 and
                            // moves on, and pass two matches Ice ignoring case. An argument
                            // matching neither name reaches pos 2 on Ice and gets
                            // soul-doesnt-exist.
                            for (int i = 0; i < souls.size(); i++) {
                                int pos = i + 1;
                                String soul = souls.get(i);

                                // Both messages are built on every pass, for each name, before the
                                // comparison. A missing given-soul-player or given-soul-admin key
                                // therefore makes requireNonNull throw on the first pass, whether
                                // or not any name matches.
                                String receiverMessage = Objects.requireNonNull(messages.getString("Messages.given-soul-player")).replace("%soul%", soul);
                                String senderMessage = Objects.requireNonNull(messages.getString("Messages.given-soul-admin")).replace("%player%", player.getName()).replace("%soul%", soul);

                                if (soul.equalsIgnoreCase(stringSoul)) {
                                    // firstEmpty gives the index of the first free slot, or -1
                                    // when there is none. Only an index that is neither -1 nor 36
                                    // counts as room; either of those two sends
                                    // inventory-no-space. The player is looked up by name again
                                    // here rather than reusing player.
                                    int playerGiveInv = Objects.requireNonNull(Bukkit.getPlayer(strings[2])).getInventory().firstEmpty();
                                    // info.item decides the builder: a value containing basehead-
                                    // goes to createHeadSoul, and anything else goes to
                                    // createItemSoul. A missing info.item makes requireNonNull
                                    // throw before either is called.
                                    String stringHead = config.getString("Config.Souls." + soul + ".info.item");
                                    if (playerGiveInv != 36 && playerGiveInv != -1) {
                                        if (Objects.requireNonNull(stringHead).contains("basehead-")) {
                                            ItemStack skull = itemSoul.createHeadSoul(soul);
                                            Objects.requireNonNull(Bukkit.getPlayer(strings[2])).getInventory().addItem(skull);
                                            Objects.requireNonNull(Bukkit.getPlayer(strings[2])).sendMessage(utilities.hex(receiverMessage));
                                            Bukkit.getConsoleSender().sendMessage(utilities.hex(senderMessage));
                                            // Returning right after the first match means one item
                                            // at most per command, even if two keys differ only in
                                            // case.
                                            return false;
                                        } else {
                                            ItemStack stack = itemSoul.createItemSoul(soul);
                                            Objects.requireNonNull(Bukkit.getPlayer(strings[2])).getInventory().addItem(stack);
                                            Objects.requireNonNull(Bukkit.getPlayer(strings[2])).sendMessage(utilities.hex(receiverMessage));
                                            Bukkit.getConsoleSender().sendMessage(utilities.hex(senderMessage));

                                            return false;
                                        }
                                    } else {
                                        String nospace = messages.getString("Messages.inventory-no-space");
                                        // Here hex runs before %player% is filled in, and
                                        // replaceAll reads the player name as a regex replacement,
                                        // where $ and backslash carry meaning. The other messages
                                        // use plain replace before hex.
                                        Bukkit.getConsoleSender().sendMessage(utilities.hex(nospace).replaceAll("%player%", strings[2]));
                                        return false;
                                    }
                                } else if (pos == souls.size()) {
                                    // Only the final pass without a match gets here, because every
                                    // match returns above. soul-doesnt-exist is read without a
                                    // contains check.
                                    String souldoesntexist = messages.getString("Messages.soul-doesnt-exist");
                                    Bukkit.getConsoleSender().sendMessage(utilities.hex(souldoesntexist));
                                    return false;
                                }
                            }
                        }
                    } else if (strings.length <= 2) {
                        Bukkit.getConsoleSender().sendMessage(utilities.hex("&8[&fV-Souls&8] &f/vsouls give <soul> <player>"));
                    }
                } else if (strings[0].equalsIgnoreCase("use")) {
                    if (strings.length > 1) {
                        if (strings[1].equalsIgnoreCase("worldguard")) {
                            if (main.getServer().getPluginManager().isPluginEnabled("WorldGuard")) {
                                // With WorldGuard on, the text depends only on whether
                                // PlaceholderAPI is enabled. Unlike the player form, nothing is
                                // resolved through PlaceholderAPI, so this form cannot tell
                                // whether the WorldGuard expansion is present and only lists the
                                // install commands.
                                if (!main.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                                    Bukkit.getConsoleSender().sendMessage(utilities.hex("&8&m--------------------------------"));
                                    Bukkit.getConsoleSender().sendMessage(utilities.hex("&r"));
                                    Bukkit.getConsoleSender().sendMessage(utilities.hex("&cIt was detected that you have WorldGuard, but you do not have "));
                                    Bukkit.getConsoleSender().sendMessage(utilities.hex("&cPlaceholderAPI. It is recommended that you install PlaceholderAPI so"));
                                    Bukkit.getConsoleSender().sendMessage(utilities.hex("&cthat V-Souls does not have problems with protected regions."));
                                    Bukkit.getConsoleSender().sendMessage(utilities.hex("&cOnce installed use the command /papi ecloud download WorldGuard"));
                                    Bukkit.getConsoleSender().sendMessage(utilities.hex("&cand then /papi reload."));
                                    Bukkit.getConsoleSender().sendMessage(utilities.hex("&r"));
                                    Bukkit.getConsoleSender().sendMessage(utilities.hex("&8&m--------------------------------"));
                                } else {
                                    Bukkit.getConsoleSender().sendMessage(utilities.hex("&8&m--------------------------------"));
                                    Bukkit.getConsoleSender().sendMessage(utilities.hex("&r"));
                                    Bukkit.getConsoleSender().sendMessage(utilities.hex("&aYou already have the plugins installed on the server. Check if you have"));
                                    Bukkit.getConsoleSender().sendMessage(utilities.hex("&athe WorldGuard expansion in PlaceholderAPI using the commands:"));
                                    Bukkit.getConsoleSender().sendMessage(utilities.hex("&8* &7papi ecloud download WorldGuard"));
                                    Bukkit.getConsoleSender().sendMessage(utilities.hex("&8* &7papi reload"));
                                    Bukkit.getConsoleSender().sendMessage(utilities.hex("&r"));
                                    Bukkit.getConsoleSender().sendMessage(utilities.hex("&cYou can also use the in-game command to have V-Souls detect if"));
                                    Bukkit.getConsoleSender().sendMessage(utilities.hex("&cyou already have the expansion on your server (Command: /vsoul use)."));
                                    Bukkit.getConsoleSender().sendMessage(utilities.hex("&r"));
                                    Bukkit.getConsoleSender().sendMessage(utilities.hex("&8&m--------------------------------"));
                                }
                            }
                        } else if (strings[1].equalsIgnoreCase("nbtapi")) {
                            // Reports only whether a plugin named NBTAPI is enabled; the command
                            // goes on to return either way.
                            if (main.getServer().getPluginManager().isPluginEnabled("NBTAPI")) {
                                Bukkit.getConsoleSender().sendMessage(utilities.hex("&8&m--------------------------------"));
                                Bukkit.getConsoleSender().sendMessage(utilities.hex("&r"));
                                Bukkit.getConsoleSender().sendMessage(utilities.hex("&aYou already have NBTAPI on your server."));
                                Bukkit.getConsoleSender().sendMessage(utilities.hex("&r"));
                                Bukkit.getConsoleSender().sendMessage(utilities.hex("&8&m--------------------------------"));
                            } else {
                                Bukkit.getConsoleSender().sendMessage(utilities.hex("&8&m--------------------------------"));
                                Bukkit.getConsoleSender().sendMessage(utilities.hex("&r"));
                                Bukkit.getConsoleSender().sendMessage(utilities.hex("&cYou don't have NBTAPI on your server."));
                                Bukkit.getConsoleSender().sendMessage(utilities.hex("&r"));
                                Bukkit.getConsoleSender().sendMessage(utilities.hex("&8&m--------------------------------"));
                            }
                        }
                    } else {
                        Bukkit.getConsoleSender().sendMessage(utilities.hex("&8[&fV-Souls&8] &fUse: /vsouls use <worldguard/nbtapi>"));
                    }
                } else if (strings[0].equalsIgnoreCase("addexp")) {
                    // <exp> is strings[1] and <player> is strings[2]; any other count prints the
                    // usage line.
                    if (strings.length == 3) {
                        // An unknown or offline <player> gets offline-player. hasActive decides
                        // whether the inventory is scanned at all.
                        if (Bukkit.getPlayer(strings[2]) == null) {
                            String offline = messages.getString("Messages.offline-player");
                            Bukkit.getConsoleSender().sendMessage(utilities.hex(offline));
                        } else if (utilities.hasActive(Objects.requireNonNull(Bukkit.getPlayer(strings[2])))) {
                            Player jugador = Bukkit.getPlayer(strings[2]);
                            assert jugador != null;
                            // getContents lists the inventory slots in index order, and null
                            // entries are skipped. The scan returns at the first soul whose Status
                            // is Active, so at most one item changes per command.
                            ItemStack[] items = jugador.getInventory().getContents();

                            for (int i = 0; i < items.length; i++) {
                                ItemStack item = items[i];

                                if (item != null) {
                                    // NBTItem wraps the stack to read its NBT. Only stacks
                                    // carrying the Soul key are considered, and among those Status
                                    // is compared to Active ignoring case.
                                    NBTItem nbt = new NBTItem(item);

                                    if (nbt.hasKey("Soul")) {
                                        String status = NBTSoul.getSoulStatus(item, "Status");

                                        if (status.equalsIgnoreCase("Active")) {
                                            // Only exactly "0" and anything containing "-" are
                                            // refused here, so "0.0" or "00" pass and add nothing.
                                            // Non-numeric text passes this check. It then makes
                                            // Double.parseDouble throw NumberFormatException
                                            // before the task is scheduled and before any
                                            // confirmation is sent.
                                            if (!(strings[1].equals("0")) && !(strings[1].contains("-"))) {
                                                // Looks up the config entry whose code equals the
                                                // item's Soul value exactly, with case counting; the
                                                // first such entry in section order wins. The item's
                                                // key is read again on each pass.
                                                String matchedSoul = null;

                                                for (String soul : Objects.requireNonNull(config.getConfigurationSection("Config.Souls")).getKeys(false)) {
                                                    String itemCode = NBTSoul.getSoulKey(item, "Soul");
                                                    String pathCode = config.getString("Config.Souls." + soul + ".code");

                                                    if (itemCode.equals(pathCode)) {
                                                        matchedSoul = soul;
                                                        break;
                                                    }
                                                }

                                                // no configured soul has the item's code
                                                if (matchedSoul == null) {
                                                    // Returns silently. Nothing on the item has been
                                                    // changed at this point and no task is scheduled.
                                                    return false;
                                                }

                                                // level-cost is read now and copied into the task,
                                                // so the task uses this value even if the config
                                                // changes during the next 60 ticks. With no default
                                                // set, a missing key gives 0.
                                                double levelCost = config.getDouble("Config.Souls." + matchedSoul + ".upgrade.level-cost");

                                                double addedExp = Double.parseDouble(strings[1]);
                                                // The stored exp is read when the task runs, not
                                                // now, so any change made meanwhile is kept: Exp 40
                                                // with addexp 25 becomes 65 three seconds later. The
                                                // task writes to the stack taken from getContents
                                                // and then hands the player to checker.
                                                scheduler.runTaskLater(main, () -> {
                                                    double exp = NBTSoul.getSoulExp(item, "Exp");
                                                    double newExp = exp + addedExp;
                                                    NBTSoul.setSoulExp(item, "Exp", newExp);

                                                    // checker gets the messages file, the player and the
                                                    // copied level-cost. It runs only after the new Exp
                                                    // is stored, so it sees the added exp.
                                                    utilitiesMain.checker(messages, jugador, levelCost);
                                                }, 60L);

                                                // The confirmations go out at once, three seconds
                                                // before the exp is added. %exp% shows the argument
                                                // as typed, so 25.50 stays 25.50 instead of the
                                                // parsed 25.5.
                                                String messagePlayer = messages.getString("Messages.add-exp-player");
                                                String messageAdmin = messages.getString("Messages.add-exp-admin");

                                                // Each confirmation is sent only when its key
                                                // exists, so a missing key drops that line instead
                                                // of throwing.
                                                if (messages.contains("Messages.add-exp-player")) {
                                                    jugador.sendMessage(utilities.hex(Objects.requireNonNull(messagePlayer).replace("%exp%", strings[1])));
                                                }
                                                if (messages.contains("Messages.add-exp-admin")) {
                                                    Bukkit.getConsoleSender().sendMessage(utilities.hex(Objects.requireNonNull(messageAdmin).replace("%exp%", strings[1]).replace("%player%", jugador.getName())));
                                                }
                                                return false;
                                            } else if (messages.contains("Messages.invalid-exp")) {
                                                String invalidExp = messages.getString("Messages.invalid-exp");
                                                Bukkit.getConsoleSender().sendMessage(utilities.hex(invalidExp));
                                            }
                                            return false;
                                        } else if (i == items.length - 1 && messages.contains("Messages.has-active-soul")) {
                                            String hasActive = messages.getString("Messages.has-active-soul");
                                            Bukkit.getConsoleSender().sendMessage(utilities.hex(Objects.requireNonNull(hasActive).replace("%player%", strings[2])));
                                        }
                                    }
                                }
                            }
                        } else if (messages.contains("Messages.has-active-soul")) {
                            String hasActive = messages.getString("Messages.has-active-soul");
                            Bukkit.getConsoleSender().sendMessage(utilities.hex(Objects.requireNonNull(hasActive).replace("%player%", strings[2])));
                        }
                    } else {
                        Bukkit.getConsoleSender().sendMessage(utilities.hex("&8[&fV-Souls&8] &fUse: /vsouls addexp <exp> <player>"));
                    }
                } else if (strings[0].equalsIgnoreCase("setexp")) {
                    if (strings.length == 3) {
                        if (Bukkit.getPlayer(strings[2]) == null) {
                            String offline = messages.getString("Messages.offline-player");
                            Bukkit.getConsoleSender().sendMessage(utilities.hex(offline));
                        } else if (utilities.hasActive(Objects.requireNonNull(Bukkit.getPlayer(strings[2])))) {
                            Player jugador = Bukkit.getPlayer(strings[2]);
                            assert jugador != null;
                            ItemStack[] items = jugador.getInventory().getContents();

                            for (int i = 0; i < items.length; i++) {
                                ItemStack item = items[i];

                                if (item != null) {
                                    NBTItem nbt = new NBTItem(item);

                                    if (nbt.hasKey("Soul")) {
                                        String status = NBTSoul.getSoulStatus(item, "Status");

                                        if (status.equalsIgnoreCase("Active")) {
                                            // Only text with a minus sign is refused here, so 0 is
                                            // a valid target that clears the exp. Text that is not
                                            // a number makes parseDouble throw on the next line
                                            // before anything is written.
                                            if (!(strings[1].contains("-"))) {
                                                // Exp is written here, before the code lookup. An
                                                // item whose code matches no configured soul
                                                // therefore keeps the new Exp even though the
                                                // command then returns without a message. The write
                                                // after the lookup stores the same number again.
                                                NBTSoul.setSoulExp(item, "Exp", Double.parseDouble(strings[1]));
                                                String matchedSoul = null;

                                                for (String soul : Objects.requireNonNull(config.getConfigurationSection("Config.Souls")).getKeys(false)) {
                                                    String itemCode = NBTSoul.getSoulKey(item, "Soul");
                                                    String pathCode = config.getString("Config.Souls." + soul + ".code");

                                                    if (itemCode.equals(pathCode)) {
                                                        matchedSoul = soul;
                                                        break;
                                                    }
                                                }

                                                // no configured soul has the item's code
                                                if (matchedSoul == null) {
                                                    return false;
                                                }

                                                double levelCost = config.getDouble("Config.Souls." + matchedSoul + ".upgrade.level-cost");

                                                NBTSoul.setSoulExp(item, "Exp", Double.parseDouble(strings[1]));

                                                // The task only runs checker, because the new Exp is
                                                // already stored when it is scheduled; addexp
                                                // instead adds its exp inside the task. Setting 0 on
                                                // a soul at Exp 80 leaves 0 when checker runs.
                                                scheduler.runTaskLater(main, () -> {
                                                    utilitiesMain.checker(messages, jugador, levelCost);
                                                }, 60L);

                                                String messagePlayer = messages.getString("Messages.set-exp-player");
                                                String messageAdmin = messages.getString("Messages.set-exp-admin");

                                                if (messages.contains("Messages.set-exp-player")) {
                                                    jugador.sendMessage(utilities.hex(Objects.requireNonNull(messagePlayer).replace("%exp%", strings[1])));
                                                }
                                                if (messages.contains("Messages.set-exp-admin")) {
                                                    Bukkit.getConsoleSender().sendMessage(utilities.hex(Objects.requireNonNull(messageAdmin).replace("%exp%", strings[1]).replace("%player%", jugador.getName())));
                                                }
                                                return false;
                                            } else if (messages.contains("Messages.invalid-exp")) {
                                                String invalidExp = messages.getString("Messages.invalid-exp");
                                                Bukkit.getConsoleSender().sendMessage(utilities.hex(invalidExp));
                                            }
                                            return false;
                                        } else if (i == items.length - 1 && messages.contains("Messages.has-active-soul")) {
                                            String hasActive = messages.getString("Messages.has-active-soul");
                                            Bukkit.getConsoleSender().sendMessage(utilities.hex(Objects.requireNonNull(hasActive).replace("%player%", strings[2])));
                                        }
                                    }
                                }
                            }
                        } else if (messages.contains("Messages.has-active-soul")) {
                            String hasActive = messages.getString("Messages.has-active-soul");
                            Bukkit.getConsoleSender().sendMessage(utilities.hex(Objects.requireNonNull(hasActive).replace("%player%", strings[2])));
                        }
                    } else {
                        Bukkit.getConsoleSender().sendMessage(utilities.hex("&8[&fV-Souls&8] &fUse: /vsouls setexp <exp> <player>"));
                    }
                } else if (strings[0].equalsIgnoreCase("addlevel")) {
                    // Exactly three arguments: addlevel, the amount and the player.
                    if (strings.length == 3) {
                        if (Bukkit.getPlayer(strings[2]) == null) {
                            String offline = messages.getString("Messages.offline-player");
                            Bukkit.getConsoleSender().sendMessage(utilities.hex(offline));
                        } else if (utilities.hasActive(Objects.requireNonNull(Bukkit.getPlayer(strings[2])))) {
                            Player jugador = Bukkit.getPlayer(strings[2]);
                            assert jugador != null;
                            ItemStack[] items = jugador.getInventory().getContents();

                            for (int i = 0; i < items.length; i++) {
                                int pos = i + 1;
                                ItemStack item = items[i];

                                if (item != null) {
                                    NBTItem nbt = new NBTItem(item);

                                    if (nbt.hasKey("Soul")) {
                                        String status = NBTSoul.getSoulStatus(item, "Status");

                                        if (status.equalsIgnoreCase("Active")) {
                                            // The test refuses only text that holds both - and .,
                                            // such as -1.5. A plain -5 passes, parses to -5 and is
                                            // turned away by the range check as invalid-level; 2.5
                                            // passes and makes parseInt throw
                                            // NumberFormatException.
                                            if (!(strings[1].contains("-") && strings[1].contains("."))) {
                                                int setLevel = Integer.parseInt(strings[1]);

                                                // The argument itself must be from 1 to 100. A sum
                                                // above 100 is handled by the clamp further down.
                                                if (setLevel > 0 && setLevel <= 100) {
                                                    // activeSoul is asked about this item's code for the
                                                    // player. A result of 0 or 100 is refused with
                                                    // maxed-soul, and the item is left unchanged.
                                                    int activeSoul = utilities.activeSoul(jugador, NBTSoul.getSoulKey(item, "Soul"));

                                                    if (activeSoul == 0 || activeSoul == 100) {
                                                        if (messages.contains("Messages.maxed-soul")) {
                                                            String maxedMessage = messages.getString("Messages.maxed-soul");
                                                            Bukkit.getConsoleSender().sendMessage(utilities.hex(maxedMessage));
                                                        }
                                                        return false;
                                                    } else {
                                                        // Level is read only after that gate. Level 40 with
                                                        // addlevel 25 gives 65, while level 95 with 10 gives
                                                        // 105, which is stored as 100.
                                                        int level = NBTSoul.getSoulLevel(item, "Level");
                                                        int verifyLevel = setLevel + level;
                                                        int newLevel;
                                                        if (verifyLevel > 100) {
                                                            newLevel = 100;
                                                        } else {
                                                            newLevel = verifyLevel;
                                                        }
                                                        // Same exact, case-sensitive code lookup as in
                                                        // addexp. It runs after newLevel is worked out but
                                                        // before anything is written.
                                                        String matchedSoul = null;

                                                        for (String soul : Objects.requireNonNull(config.getConfigurationSection("Config.Souls")).getKeys(false)) {
                                                            String itemCode = NBTSoul.getSoulKey(item, "Soul");
                                                            String pathCode = config.getString("Config.Souls." + soul + ".code");

                                                            if (itemCode.equals(pathCode)) {
                                                                matchedSoul = soul;
                                                                break;
                                                            }
                                                        }

                                                        // no configured soul has the item's code
                                                        if (matchedSoul == null) {
                                                            return false;
                                                        }

                                                        double levelCost = config.getDouble("Config.Souls." + matchedSoul + ".upgrade.level-cost");
                                                        // Only Level is written; Exp and Cost keep their old
                                                        // values.
                                                        NBTSoul.setSoulLevel(item, "Level", newLevel);

                                                        // The task holds only levelCost, the messages file
                                                        // and the player. It runs checker after Level has
                                                        // already been stored.
                                                        scheduler.runTaskLater(main, () -> {
                                                            utilitiesMain.checker(messages, jugador, levelCost);
                                                        }, 60L);

                                                        String messagePlayer = messages.getString("Messages.add-level-player");
                                                        String messageAdmin = messages.getString("Messages.add-level-admin");

                                                        if (messages.contains("Messages.add-level-player")) {
                                                            // %level% is the amount typed and %newLevel% is the
                                                            // capped result, so 95 plus 10 shows 10 and 100. The
                                                            // console line fills only %level% and %player%.
                                                            jugador.sendMessage(utilities.hex(Objects.requireNonNull(messagePlayer).replace("%level%", strings[1]).replace("%newLevel%", String.valueOf(newLevel))));
                                                        }
                                                        if (messages.contains("Messages.add-level-admin")) {
                                                            Bukkit.getConsoleSender().sendMessage(utilities.hex(Objects.requireNonNull(messageAdmin).replace("%level%", strings[1]).replace("%player%", jugador.getName())));
                                                        }
                                                        return false;
                                                    }
                                                } else if (messages.contains("Messages.invalid-level")) {
                                                    String invalidMessage = messages.getString("Messages.invalid-level");
                                                    Bukkit.getConsoleSender().sendMessage(utilities.hex(invalidMessage));
                                                }
                                                return false;
                                            }
                                            // A value holding both - and . ends here with no
                                            // message at all.
                                            return false;
                                        } else if (pos == items.length && messages.contains("Messages.has-active-soul")) {
                                            String hasActive = messages.getString("Messages.has-active-soul");
                                            Bukkit.getConsoleSender().sendMessage(utilities.hex(Objects.requireNonNull(hasActive).replace("%player%", strings[2])));
                                        }
                                    }
                                }
                            }
                        } else if (messages.contains("Messages.has-active-soul")) {
                            String hasActive = messages.getString("Messages.has-active-soul");
                            Bukkit.getConsoleSender().sendMessage(utilities.hex(Objects.requireNonNull(hasActive).replace("%player%", strings[2])));
                        }
                    } else {
                        Bukkit.getConsoleSender().sendMessage(utilities.hex("&8[&fV-Souls&8] &fUse: /vsouls addlevel <level> <player>"));
                    }
                } else if (strings[0].equalsIgnoreCase("setlevel")) {
                    if (strings.length == 3) {
                        if (Bukkit.getPlayer(strings[2]) == null) {
                            String offline = messages.getString("Messages.offline-player");
                            Bukkit.getConsoleSender().sendMessage(utilities.hex(offline));
                        } else if (utilities.hasActive(Objects.requireNonNull(Bukkit.getPlayer(strings[2])))) {
                            Player jugador = Bukkit.getPlayer(strings[2]);
                            assert jugador != null;
                            ItemStack[] items = jugador.getInventory().getContents();

                            for (int i = 0; i < items.length; i++) {
                                int pos = i + 1;
                                ItemStack item = items[i];

                                if (item != null) {
                                    NBTItem nbt = new NBTItem(item);

                                    if (nbt.hasKey("Soul")) {
                                        String status = NBTSoul.getSoulStatus(item, "Status");

                                        if (status.equalsIgnoreCase("Active")) {
                                            if (!(strings[1].contains("-") && strings[1].contains("."))) {
                                                // Same filter as addlevel: parseInt throws for text
                                                // that is not a whole number, and the result must be
                                                // 1 to 100.
                                                int setLevel = Integer.parseInt(strings[1]);

                                                if (setLevel > 0 && setLevel <= 100) {
                                                    int activeSoul = utilities.activeSoul(jugador, NBTSoul.getSoulKey(item, "Soul"));

                                                    // The activeSoul gate runs before the config lookup,
                                                    // so a maxed answer stops the command even for a
                                                    // soul missing from the config.
                                                    if (activeSoul == 0 || activeSoul == 100) {
                                                        if (messages.contains("Messages.maxed-soul")) {
                                                            String maxedMessage = messages.getString("Messages.maxed-soul");
                                                            Bukkit.getConsoleSender().sendMessage(utilities.hex(maxedMessage));
                                                        }
                                                        return false;
                                                    } else {
                                                        String matchedSoul = null;

                                                        for (String soul : Objects.requireNonNull(config.getConfigurationSection("Config.Souls")).getKeys(false)) {
                                                            String itemCode = NBTSoul.getSoulKey(item, "Soul");
                                                            String pathCode = config.getString("Config.Souls." + soul + ".code");

                                                            if (itemCode.equals(pathCode)) {
                                                                matchedSoul = soul;
                                                                break;
                                                            }
                                                        }

                                                        // no configured soul has the item's code
                                                        if (matchedSoul == null) {
                                                            return false;
                                                        }

                                                        double levelCost = config.getDouble("Config.Souls." + matchedSoul + ".upgrade.level-cost");
                                                        // The typed value replaces the level, with no sum or
                                                        // cap beyond the range check, so level 80 with
                                                        // setlevel 20 stores 20. Exp and Cost are left
                                                        // alone.
                                                        NBTSoul.setSoulLevel(item, "Level", setLevel);

                                                        scheduler.runTaskLater(main, () -> {
                                                            utilitiesMain.checker(messages, jugador, levelCost);
                                                        }, 60L);

                                                        String messagePlayer = messages.getString("Messages.set-level-player");
                                                        String messageAdmin = messages.getString("Messages.set-level-admin");

                                                        if (messages.contains("Messages.set-level-player")) {
                                                            // Only %level% is filled in the player line;
                                                            // setlevel has no %newLevel%.
                                                            jugador.sendMessage(utilities.hex(Objects.requireNonNull(messagePlayer).replace("%level%", strings[1])));
                                                        }
                                                        if (messages.contains("Messages.set-level-admin")) {
                                                            Bukkit.getConsoleSender().sendMessage(utilities.hex(Objects.requireNonNull(messageAdmin).replace("%level%", strings[1]).replace("%player%", jugador.getName())));
                                                        }
                                                        return false;
                                                    }
                                                } else if (messages.contains("Messages.invalid-level")) {
                                                    String invalidMessage = messages.getString("Messages.invalid-level");
                                                    Bukkit.getConsoleSender().sendMessage(utilities.hex(invalidMessage));
                                                }
                                                return false;
                                            }
                                            return false;
                                        } else if (pos == items.length && messages.contains("Messages.has-active-soul")) {
                                            String hasActive = messages.getString("Messages.has-active-soul");
                                            Bukkit.getConsoleSender().sendMessage(utilities.hex(Objects.requireNonNull(hasActive).replace("%player%", strings[2])));
                                        }
                                    }
                                }
                            }
                        } else if (messages.contains("Messages.has-active-soul")) {
                            String hasActive = messages.getString("Messages.has-active-soul");
                            Bukkit.getConsoleSender().sendMessage(utilities.hex(Objects.requireNonNull(hasActive).replace("%player%", strings[2])));
                        }
                    } else {
                        Bukkit.getConsoleSender().sendMessage(utilities.hex("&8[&fV-Souls&8] &fUse: /vsouls setlevel <level> <player>"));
                    }
                }
            } else {
                // Help for a console command with no arguments. It leaves out setlevelhand, list
                // and check, which only the player branch handles.
                Bukkit.getConsoleSender().sendMessage(utilities.hex("&8&m--------------------------------"));
                Bukkit.getConsoleSender().sendMessage(utilities.hex("&8&m*&r &f/vsouls reload"));
                Bukkit.getConsoleSender().sendMessage(utilities.hex("&r"));
                Bukkit.getConsoleSender().sendMessage(utilities.hex("&8&m*&r &f/vsouls give <soul> <player>"));
                Bukkit.getConsoleSender().sendMessage(utilities.hex("&8&m*&r &f/vsouls addexp <exp> <player>"));
                Bukkit.getConsoleSender().sendMessage(utilities.hex("&8&m*&r &f/vsouls setexp <exp> <player>"));
                Bukkit.getConsoleSender().sendMessage(utilities.hex("&8&m*&r &f/vsouls addlevel <level> <player>"));
                Bukkit.getConsoleSender().sendMessage(utilities.hex("&8&m*&r &f/vsouls setlevel <level> <player>"));
                Bukkit.getConsoleSender().sendMessage(utilities.hex("&r"));
                Bukkit.getConsoleSender().sendMessage(utilities.hex("&8&m*&r &f/vsouls use <worldguard/nbtapi>"));
                Bukkit.getConsoleSender().sendMessage(utilities.hex("&r"));
                Bukkit.getConsoleSender().sendMessage(utilities.hex("&8&m--------------------------------"));
            }
        } else {
            // Player branch. Each sub-command checks its own vsouls.<name> permission, and admin
            // replies go to the executor instead of the console.
            Player executor = (Player) sender;

            // String.valueOf turns a missing no-permission key into the text null, which is then
            // formatted and sent instead of throwing.
            String noPermission = utilities.hex(String.valueOf(messages.getString("Messages.no-permission")));

            if ((strings.length > 0)) {
                if (strings[0].equalsIgnoreCase("reload")) {
                    // Same reload order as the console form; only the vsouls.reload check and the
                    // reply target differ.
                    if (executor.hasPermission("vsouls.reload")) {
                        main.reloadConfig();
                        main.registerSouls();
                        main.reloadMessages();
                        main.loadFile();
                        soulUpgrader.upgradeOnline();
                        executor.sendMessage(utilities.hex("&8[&fV-Souls&8] &aReloaded"));
                    } else {
                        executor.sendMessage(noPermission);
                    }
                } else if (strings[0].equalsIgnoreCase("give")) {
                    // vsouls.give is checked before the argument count, so a caller without it
                    // gets no-permission even when the arguments are wrong.
                    if (executor.hasPermission("vsouls.give")) {
                        if (strings.length == 3) {
                            Player player = Bukkit.getPlayer(strings[2]);
                            // Unlike the console form, the soul search sits inside this non-null
                            // test, and the offline-player reply comes from the else at the end.
                            // The other rules match the console give, with the giver's lines going
                            // to the executor.
                            if (player != null) {
                                    String stringSoul = strings[1];
                                    List<String> souls = new ArrayList<>(Objects.requireNonNull(config.getConfigurationSection("Config.Souls")).getKeys(false));
                                    for (int i = 0; i < souls.size(); i++) {
                                        int pos = i + 1;

                                        String soul = souls.get(i);
                                        String receiverMessage = Objects.requireNonNull(messages.getString("Messages.given-soul-player")).replace("%soul%", soul);
                                        String senderMessage = Objects.requireNonNull(messages.getString("Messages.given-soul-admin")).replace("%player%", player.getName()).replace("%soul%", soul);

                                        if (soul.equalsIgnoreCase(stringSoul)) {
                                            // The free-slot test matches the console form: -1 and
                                            // 36 both mean no room.
                                            int playerGiveInv = Objects.requireNonNull(Bukkit.getPlayer(strings[2])).getInventory().firstEmpty();
                                            String stringHead = config.getString("Config.Souls." + soul + ".info.item");
                                            if (playerGiveInv != 36 && playerGiveInv != -1) {
                                                if (Objects.requireNonNull(stringHead).contains("basehead-")) {
                                                    ItemStack skull = itemSoul.createHeadSoul(soul);
                                                    Objects.requireNonNull(Bukkit.getPlayer(strings[2])).getInventory().addItem(skull);
                                                    Objects.requireNonNull(Bukkit.getPlayer(strings[2])).sendMessage(utilities.hex(receiverMessage));
                                                    executor.sendMessage(utilities.hex(senderMessage));
                                                    return false;
                                                } else {
                                                    ItemStack stack = itemSoul.createItemSoul(soul);
                                                    Objects.requireNonNull(Bukkit.getPlayer(strings[2])).getInventory().addItem(stack);
                                                    Objects.requireNonNull(Bukkit.getPlayer(strings[2])).sendMessage(utilities.hex(receiverMessage));
                                                    executor.sendMessage(utilities.hex(senderMessage));

                                                    return false;
                                                }
                                            } else {
                                                String nospace = messages.getString("Messages.inventory-no-space");
                                                // As in the console form, the player name is put in
                                                // by replaceAll after hex.
                                                executor.sendMessage(utilities.hex(nospace).replaceAll("%player%", strings[2]));
                                                return false;
                                            }
                                        } else if (pos == souls.size()) {
                                            String souldoesntexist = messages.getString("Messages.soul-doesnt-exist");
                                            executor.sendMessage(utilities.hex(souldoesntexist));
                                            return false;
                                        }
                                    }
                            } else {
                                // Sent when no online player matches the name.
                                String offline = messages.getString("Messages.offline-player");
                                executor.sendMessage(utilities.hex(offline));
                            }
                        } else if (strings.length <= 2) {
                            executor.sendMessage(utilities.hex("&8[&fV-Souls&8] &f/vsouls give <soul> <player>"));
                        }
                    } else {
                        executor.sendMessage(noPermission);
                    }
                } else if (strings[0].equalsIgnoreCase("setlevelhand")) {
                    if (executor.hasPermission("vsouls.setlevelhand")) {
                        // Needs exactly setlevelhand and a level. One argument prints the usage
                        // line below; three or more send nothing.
                        if (strings.length == 2) {
                            // The held item is read once here, and its meta is taken from
                            // this reference below.
                            ItemStack item = executor.getInventory().getItemInHand();

                            // The held item's Soul value is read once. For a stack without that
                            // key, whatever getSoulKey returns is compared, and null never matches
                            // because of the null test below.
                            String key = NBTSoul.getSoulKey(item, "Soul");
                            List<String> souls = new ArrayList<>(Objects.requireNonNull(config.getConfigurationSection("Config.Souls")).getKeys(false));

                            // If no code matches, not-a-soul is sent on the last pass and the loop
                            // ends; an empty Config.Souls sends nothing.
                            for (int i = 0; i < souls.size(); i++) {
                                int pos = i + 1;
                                String soul = souls.get(i);
                                String code = config.getString("Config.Souls." + soul + ".code");

                                // This match ignores case, unlike the exact equals used by addexp,
                                // setexp, addlevel and setlevel.
                                if (key != null && key.equalsIgnoreCase(code)) {
                                    // getStringList gives an empty list for a missing key. A soul
                                    // without lore therefore gets an empty lore, and one without
                                    // progress lines drops every %progress% line.
                                    List<String> itemLore = config.getStringList("Config.Souls." + soul + ".info.lore");
                                    List<String> lore = new ArrayList<>();
                                    List<String> progress = config.getStringList("Config.Souls." + soul + ".upgrade.progress");

                                    // levelCost, read once here, prices both the new Cost below
                                    // and every pass of the level-up loop.
                                    double levelCost = config.getDouble("Config.Souls." + soul + ".upgrade.level-cost");

                                    ItemMeta meta = item.getItemMeta();
                                    String name = config.getString("Config.Souls." + soul + ".info.name");
                                    // getCost and cost feed only the %cost% placeholder and the
                                    // %progress_bar% of the progress-maxed lines.
                                    double getCost = Double.parseDouble(utilities.doubleToString(config.getDouble("Config.Souls." + soul + ".upgrade.level-cost")).replace("%level%", "1"));
                                    String cost = utilities.doubleToString(getCost);
                                    // Exp is read before any write and is used by both lore
                                    // branches, so the progress lines show the exp held before
                                    // this command.
                                    double exp = NBTSoul.getSoulExp(item, "Exp");

                                    // Text that is not a whole number makes parseInt throw
                                    // NumberFormatException before the item changes.
                                    int level = Integer.parseInt(strings[1]);
                                    // Levels 0 to 99 get the normal progress lines and a new
                                    // Cost. Exactly 100 gets progress-maxed lines and zeroed exp
                                    // and cost. Anything above 100 or below 0 gets invalid-level
                                    // and stops.
                                    if (level >= 0 && level <= 99) {
                                        // Exactly 0 skips the rewrite and sends nothing, yet
                                        // control still reaches the level-up loop below, which may
                                        // raise the level from the stored Exp and Cost. The text
                                        // 00 also parses to 0 but differs from 0 as text, so it
                                        // goes through and sets level 0.
                                        if (!(strings[1].equalsIgnoreCase("-")) && !(strings[1].equalsIgnoreCase("0"))) {
                                            int nextLevel = level + 1;
                                            // The stored Cost works out to level × level-cost:
                                            // level 5 with level-cost 100 gives 6 × 100 − 100 =
                                            // 500, and level 1 gives 100.
                                            double newCost = nextLevel * levelCost - levelCost;

                                            // Each template line is tested on its raw text but
                                            // filled in on its hex form. A line with %level% gets
                                            // the typed level, and a line with %progress% is
                                            // replaced by one line per progress entry. A line
                                            // holding both only has %level% filled, since that
                                            // test comes first.
                                            for (int n = 0; n < itemLore.size(); n++) {
                                                String loreWC = utilities.hex(itemLore.get(n));

                                                if (itemLore.get(n).contains("%level%")) {
                                                    lore.add(loreWC.replace("%level%", strings[1]));
                                                } else if (itemLore.get(n).contains("%progress%")) {
                                                    for (String line : progress) {
                                                        // %exp% and %cost% get Java's double text, so Exp 30
                                                        // and Cost 500 show as 30.0 and 500.0.
                                                        // %progress_bar% comes from progressBar with the
                                                        // same two numbers and is replaced across the whole
                                                        // line after %progress% is filled, so it works both
                                                        // in the template and inside a progress entry.
                                                        String progressCorrect = line.replace("%exp%", String.valueOf(exp)).replace("%cost%", String.valueOf(newCost));
                                                        lore.add(loreWC.replace("%progress%", utilities.hex(progressCorrect)).replace("%progress_bar%", utilities.progressBar(exp, newCost)));
                                                    }
                                                } else {
                                                    lore.add(loreWC);
                                                }
                                            }

                                            // assert checks only when the JVM runs with -ea.
                                            // Otherwise a null name or meta fails with
                                            // NullPointerException on the next lines.
                                            assert name != null;
                                            assert meta != null;
                                            meta.setDisplayName(utilities.hex(name.replace("%level%", strings[1])));
                                            meta.setLore(lore);
                                            // The hand is read again, and the edited meta is set
                                            // on the stack it returns now. Level and Cost then go
                                            // to the hand stack the same way, while Exp stays as
                                            // it was.
                                            Objects.requireNonNull(executor.getInventory().getItemInHand()).setItemMeta(meta);

                                            NBTSoul.setSoulLevel(executor.getInventory().getItemInHand(), "Level", level);
                                            NBTSoul.setSoulCost(executor.getInventory().getItemInHand(), "Cost", newCost);

                                            // set-level-hand is read without a contains check, and
                                            // %level% is filled after hex.
                                            String soulUpdated = messages.getString("Messages.set-level-hand");
                                            executor.sendMessage(utilities.hex(soulUpdated).replace("%level%", strings[1]));
                                        }
                                    } else if (level == 100) {
                                        // The maxed lore uses progress-maxed lines. Their %cost%
                                        // and bar take the level-1 cost from getCost and cost
                                        // instead of a per-level cost.
                                        List<String> progressMaxed = config.getStringList("Config.Souls." + soul + ".upgrade.progress-maxed");
                                        for (int n = 0; n < itemLore.size(); n++) {
                                            String loreWC = utilities.hex(itemLore.get(n));

                                            if (itemLore.get(n).contains("%level%")) {
                                                lore.add(loreWC.replace("%level%", strings[1]));
                                            } else if (itemLore.get(n).contains("%progress%")) {
                                                for (String line : progressMaxed) {
                                                    String progressCorrect = line.replace("%exp%", String.valueOf(exp)).replace("%cost%", String.valueOf(cost));
                                                    lore.add(loreWC.replace("%progress%", utilities.hex(progressCorrect)).replace("%progress_bar%", utilities.progressBar(exp, getCost)));
                                                }
                                            } else {
                                                lore.add(loreWC);
                                            }
                                        }

                                        assert name != null;
                                        assert meta != null;
                                        meta.setDisplayName(utilities.hex(name.replace("%level%", strings[1])));
                                        meta.setLore(lore);
                                        Objects.requireNonNull(executor.getInventory().getItemInHand()).setItemMeta(meta);

                                        NBTSoul.setSoulLevel(executor.getInventory().getItemInHand(), "Level", level);
                                        // Both Exp and Cost become 0 here, so any exp the item
                                        // held is dropped.
                                        NBTSoul.setSoulExp(executor.getInventory().getItemInHand(), "Exp", 0.0);
                                        NBTSoul.setSoulCost(executor.getInventory().getItemInHand(), "Cost", 0.0);

                                        String soulUpdated = messages.getString("Messages.set-level-hand");
                                        executor.sendMessage(utilities.hex(soulUpdated).replace("%level%", strings[1]));
                                    } else {
                                        // invalid-level is read without a contains check. The
                                        // return skips the loop, so the item keeps its values.
                                        String invalidLevel = messages.getString("Messages.invalid-level");
                                        executor.sendMessage(utilities.hex(invalidLevel));
                                        return false;
                                    }

                                    // Read back from item, the stack taken at the start, after the
                                    // writes in the branch above; the loop starts from whatever
                                    // these reads return.
                                    double obtainedExp = NBTSoul.getSoulExp(item, "Exp");
                                    double obtainedCost = NBTSoul.getSoulCost(item, "Cost");
                                    int obtainedLevel = NBTSoul.getSoulLevel(item, "Level");

                                    // Turns stored exp into levels. Each pass spends the stored
                                    // Cost, raises the level by one, stores new level ×
                                    // level-cost as the next Cost, as upgrade does, announces the
                                    // level and calls upgrade. With level-cost 100, level 5, cost
                                    // 500 and exp 1250, the first pass gives level 6, exp 750 and
                                    // cost 600. The second gives level 7, exp 150 and cost 700,
                                    // and then 150 < 700 ends the loop. Every pass raises the
                                    // level, so the test on 99 is what ends the loop when Cost is
                                    // 0. A level-100 soul runs no pass at all.
                                    while (obtainedExp >= obtainedCost && obtainedLevel <= 99) {
                                        int newLevel = obtainedLevel + 1;
                                        // The next Cost is the new level times level-cost, so
                                        // level 6 with level-cost 100 stores 600.
                                        double newCost = (newLevel * levelCost);
                                        // Exp is read from the item again, not taken from
                                        // obtainedExp, and is then reduced by the cost just paid.
                                        double newExp = NBTSoul.getSoulExp(item, "Exp") - obtainedCost;

                                        NBTSoul.setSoulLevel(item, "Level", newLevel);
                                        NBTSoul.setSoulCost(item, "Cost", newCost);
                                        NBTSoul.setSoulExp(item, "Exp", newExp);

                                        String levelup = messages.getString("Messages.soul-levelup");
                                        // %soul% is filled with the item's code, not the config
                                        // name. A missing soul-levelup key makes requireNonNull
                                        // throw here, after this pass's values are already stored.
                                        executor.sendMessage(utilities.hex(Objects.requireNonNull(levelup).replace("%soul%", key).replace("%level%", String.valueOf(newLevel))));

                                        // upgrade runs for the executor on each pass, and the
                                        // three values are read back after it, so any change it
                                        // makes to this item's NBT is seen by the loop test.
                                        soulUpgrader.upgrade(executor);
                                        obtainedExp = NBTSoul.getSoulExp(item, "Exp");
                                        obtainedCost = NBTSoul.getSoulCost(item, "Cost");
                                        obtainedLevel = NBTSoul.getSoulLevel(item, "Level");
                                    }

                                    // Returns after the matched soul is handled, so later entries
                                    // are never compared.
                                    return false;
                                } else if (pos == souls.size()) {
                                    // Sent only on the last pass; the loop then ends and the
                                    // return after it runs.
                                    String isntSoul = messages.getString("Messages.not-a-soul");
                                    executor.sendMessage(utilities.hex(isntSoul));
                                }
                            }

                            return false;
                        } else if (strings.length <= 2) {
                            executor.sendMessage(utilities.hex("&8[&fV-Souls&8] &f/vsouls setlevelhand <level>"));
                        }
                    } else {
                        executor.sendMessage(noPermission);
                    }
                } else if (strings[0].equalsIgnoreCase("addexp")) {
                    // Same flow as the console addexp. The admin confirmation and invalid-exp go
                    // to the executor.
                    if (executor.hasPermission("vsouls.addexp")) {
                        // Runs only with vsouls.addexp. Without it nothing is sent, because this
                        // if has no else, unlike reload, give and setlevelhand, which answer with
                        // no-permission.
                        if (strings.length == 3) {
                            if (Bukkit.getPlayer(strings[2]) == null) {
                                String offline = messages.getString("Messages.offline-player");
                                executor.sendMessage(utilities.hex(offline));
                            } else if (utilities.hasActive(Objects.requireNonNull(Bukkit.getPlayer(strings[2])))) {
                                Player jugador = Bukkit.getPlayer(strings[2]);
                                assert jugador != null;
                                ItemStack[] items = jugador.getInventory().getContents();

                                for (int i = 0; i < items.length; i++) {
                                    ItemStack item = items[i];

                                    if (item != null) {
                                        NBTItem nbt = new NBTItem(item);

                                        if (nbt.hasKey("Soul")) {
                                            String status = NBTSoul.getSoulStatus(item, "Status");

                                            if (status.equalsIgnoreCase("Active")) {
                                                if (!(strings[1].equals("0")) && !(strings[1].contains("-"))) {
                                                    String matchedSoul = null;

                                                    for (String soul : Objects.requireNonNull(config.getConfigurationSection("Config.Souls")).getKeys(false)) {
                                                        String itemCode = NBTSoul.getSoulKey(item, "Soul");
                                                        String pathCode = config.getString("Config.Souls." + soul + ".code");

                                                        if (itemCode.equals(pathCode)) {
                                                            matchedSoul = soul;
                                                            break;
                                                        }
                                                    }

                                                    // no configured soul has the item's code
                                                    if (matchedSoul == null) {
                                                        return false;
                                                    }

                                                    double levelCost = config.getDouble("Config.Souls." + matchedSoul + ".upgrade.level-cost");

                                                    // Parsed before scheduling, as in the console form.
                                                    // With 2.5 on a soul holding Exp 10, the task stores
                                                    // 12.5 three seconds later, after the confirmations
                                                    // have already gone out.
                                                    double addedExp = Double.parseDouble(strings[1]);
                                                    scheduler.runTaskLater(main, () -> {
                                                        double exp = NBTSoul.getSoulExp(item, "Exp");
                                                        double newExp = exp + addedExp;
                                                        NBTSoul.setSoulExp(item, "Exp", newExp);

                                                        utilitiesMain.checker(messages, jugador, levelCost);
                                                    }, 60L);

                                                    String messagePlayer = messages.getString("Messages.add-exp-player");
                                                    String messageAdmin = messages.getString("Messages.add-exp-admin");

                                                    if (messages.contains("Messages.add-exp-player")) {
                                                        jugador.sendMessage(utilities.hex(Objects.requireNonNull(messagePlayer).replace("%exp%", strings[1])));
                                                    }
                                                    if (messages.contains("Messages.add-exp-admin")) {
                                                        executor.sendMessage(utilities.hex(Objects.requireNonNull(messageAdmin).replace("%exp%", strings[1]).replace("%player%", jugador.getName())));
                                                    }
                                                    return false;
                                                } else if (messages.contains("Messages.invalid-exp")) {
                                                    String invalidExp = messages.getString("Messages.invalid-exp");
                                                    executor.sendMessage(utilities.hex(invalidExp));
                                                }
                                                return false;
                                            } else if (i == items.length - 1 && messages.contains("Messages.has-active-soul")) {
                                                String hasActive = messages.getString("Messages.has-active-soul");
                                                executor.sendMessage(utilities.hex(Objects.requireNonNull(hasActive).replace("%player%", strings[2])));
                                            }
                                        }
                                    }
                                }
                            } else if (messages.contains("Messages.has-active-soul")) {
                                String hasActive = messages.getString("Messages.has-active-soul");
                                executor.sendMessage(utilities.hex(Objects.requireNonNull(hasActive).replace("%player%", strings[2])));
                            }
                        } else {
                            executor.sendMessage(utilities.hex("&8[&fV-Souls&8] &fUse: /vsouls addexp <exp> <player>"));
                        }
                    }
                } else if (strings[0].equalsIgnoreCase("setexp")) {
                    // Without vsouls.setexp nothing is sent; this if has no else either.
                    if (executor.hasPermission("vsouls.setexp")) {
                        if (strings.length == 3) {
                            if (Bukkit.getPlayer(strings[2]) == null) {
                                String offline = messages.getString("Messages.offline-player");
                                executor.sendMessage(utilities.hex(offline));
                            } else if (utilities.hasActive(Objects.requireNonNull(Bukkit.getPlayer(strings[2])))) {
                                Player jugador = Bukkit.getPlayer(strings[2]);
                                assert jugador != null;
                                ItemStack[] items = jugador.getInventory().getContents();

                                for (int i = 0; i < items.length; i++) {
                                    ItemStack item = items[i];

                                    if (item != null) {
                                        NBTItem nbt = new NBTItem(item);

                                        if (nbt.hasKey("Soul")) {
                                            String status = NBTSoul.getSoulStatus(item, "Status");

                                            if (status.equalsIgnoreCase("Active")) {
                                                // Only text with a minus is refused, so 0 clears the
                                                // exp.
                                                if (!(strings[1].contains("-"))) {
                                                    String matchedSoul = null;

                                                    for (String soul : Objects.requireNonNull(config.getConfigurationSection("Config.Souls")).getKeys(false)) {
                                                        String itemCode = NBTSoul.getSoulKey(item, "Soul");
                                                        String pathCode = config.getString("Config.Souls." + soul + ".code");

                                                        if (itemCode.equals(pathCode)) {
                                                            matchedSoul = soul;
                                                            break;
                                                        }
                                                    }

                                                    // no configured soul has the item's code
                                                    if (matchedSoul == null) {
                                                        return false;
                                                    }

                                                    double levelCost = config.getDouble("Config.Souls." + matchedSoul + ".upgrade.level-cost");

                                                    // Exp is written once, after the lookup, so here an
                                                    // item whose code matches no configured soul is left
                                                    // unchanged. parseDouble throws for non-numeric text
                                                    // before the write.
                                                    NBTSoul.setSoulExp(item, "Exp", Double.parseDouble(strings[1]));

                                                    scheduler.runTaskLater(main, () -> {
                                                        utilitiesMain.checker(messages, jugador, levelCost);
                                                    }, 60L);

                                                    String messagePlayer = messages.getString("Messages.set-exp-player");
                                                    String messageAdmin = messages.getString("Messages.set-exp-admin");

                                                    if (messages.contains("Messages.set-exp-player")) {
                                                        jugador.sendMessage(utilities.hex(Objects.requireNonNull(messagePlayer).replace("%exp%", strings[1])));
                                                    }
                                                    if (messages.contains("Messages.set-exp-admin")) {
                                                        executor.sendMessage(utilities.hex(Objects.requireNonNull(messageAdmin).replace("%exp%", strings[1]).replace("%player%", jugador.getName())));
                                                    }
                                                    return false;
                                                } else if (messages.contains("Messages.invalid-exp")) {
                                                    String invalidExp = messages.getString("Messages.invalid-exp");
                                                    executor.sendMessage(utilities.hex(invalidExp));
                                                }
                                                return false;
                                            } else if (i == items.length - 1 && messages.contains("Messages.has-active-soul")) {
                                                String hasActive = messages.getString("Messages.has-active-soul");
                                                executor.sendMessage(utilities.hex(Objects.requireNonNull(hasActive).replace("%player%", strings[2])));
                                            }
                                        }
                                    }
                                }
                            } else if (messages.contains("Messages.has-active-soul")) {
                                String hasActive = messages.getString("Messages.has-active-soul");
                                executor.sendMessage(utilities.hex(Objects.requireNonNull(hasActive).replace("%player%", strings[2])));
                            }
                        } else {
                            executor.sendMessage(utilities.hex("&8[&fV-Souls&8] &fUse: /vsouls setexp <exp> <player>"));
                        }
                    }
                } else if (strings[0].equalsIgnoreCase("addlevel")) {
                    // Without vsouls.addlevel nothing is sent; the if has no else.
                    if (executor.hasPermission("vsouls.addlevel")) {
                        if (strings.length == 3) {
                            if (Bukkit.getPlayer(strings[2]) == null) {
                                String offline = messages.getString("Messages.offline-player");
                                executor.sendMessage(utilities.hex(offline));
                            } else if (utilities.hasActive(Objects.requireNonNull(Bukkit.getPlayer(strings[2])))) {
                                Player jugador = Bukkit.getPlayer(strings[2]);
                                assert jugador != null;
                                ItemStack[] items = jugador.getInventory().getContents();

                                for (int i = 0; i < items.length; i++) {
                                    int pos = i + 1;
                                    ItemStack item = items[i];

                                    if (item != null) {
                                        NBTItem nbt = new NBTItem(item);

                                        if (nbt.hasKey("Soul")) {
                                            String status = NBTSoul.getSoulStatus(item, "Status");

                                            if (status.equalsIgnoreCase("Active")) {
                                                // Whatever this test lets through, parseInt throws
                                                // on text that is not a whole number, and the range
                                                // check turns away values such as -5 with
                                                // invalid-level.
                                                if (!(strings[1].contains("-") && strings[1].equals("."))) {
                                                    int setLevel = Integer.parseInt(strings[1]);
                                                    if (setLevel > 0 && setLevel <= 100) {
                                                        // The activeSoul gate matches the console form, with
                                                        // maxed-soul going to the executor.
                                                        int activeSoul = utilities.activeSoul(jugador, NBTSoul.getSoulKey(item, "Soul"));

                                                        if (activeSoul == 0 || activeSoul == 100) {
                                                            if (messages.contains("Messages.maxed-soul")) {
                                                                String maxedMessage = messages.getString("Messages.maxed-soul");
                                                                executor.sendMessage(utilities.hex(maxedMessage));
                                                            }
                                                            return false;
                                                        } else {
                                                            // Level 30 with addlevel 80 sums to 110 and is
                                                            // stored as 100.
                                                            int level = NBTSoul.getSoulLevel(item, "Level");
                                                            int verifyLevel = setLevel + level;
                                                            int newLevel;
                                                            if (verifyLevel > 100) {
                                                                newLevel = 100;
                                                            } else {
                                                                newLevel = verifyLevel;
                                                            }
                                                            String matchedSoul = null;

                                                            for (String soul : Objects.requireNonNull(config.getConfigurationSection("Config.Souls")).getKeys(false)) {
                                                                String itemCode = NBTSoul.getSoulKey(item, "Soul");
                                                                String pathCode = config.getString("Config.Souls." + soul + ".code");

                                                                if (itemCode.equals(pathCode)) {
                                                                    matchedSoul = soul;
                                                                    break;
                                                                }
                                                            }

                                                            // no configured soul has the item's code
                                                            if (matchedSoul == null) {
                                                                return false;
                                                            }

                                                            double levelCost = config.getDouble("Config.Souls." + matchedSoul + ".upgrade.level-cost");

                                                            // Only Level is written, and this happens before the
                                                            // task is scheduled.
                                                            NBTSoul.setSoulLevel(item, "Level", newLevel);

                                                            scheduler.runTaskLater(main, () -> {
                                                                utilitiesMain.checker(messages, jugador, levelCost);
                                                            }, 60L);

                                                            String messagePlayer = messages.getString("Messages.add-level-player");
                                                            String messageAdmin = messages.getString("Messages.add-level-admin");

                                                            if (messages.contains("Messages.add-level-player")) {
                                                                jugador.sendMessage(utilities.hex(Objects.requireNonNull(messagePlayer).replace("%level%", strings[1]).replace("%newLevel%", String.valueOf(newLevel))));
                                                            }
                                                            if (messages.contains("Messages.add-level-admin")) {
                                                                executor.sendMessage(utilities.hex(Objects.requireNonNull(messageAdmin).replace("%level%", strings[1]).replace("%player%", jugador.getName())));
                                                            }
                                                            // checker also runs here at once, so this form calls
                                                            // it twice: now, and again from the task 60 ticks
                                                            // later.
                                                            utilitiesMain.checker(messages, jugador, levelCost);
                                                            return false;
                                                        }
                                                    } else if (messages.contains("Messages.invalid-level")) {
                                                        String invalidMessage = messages.getString("Messages.invalid-level");
                                                        executor.sendMessage(utilities.hex(invalidMessage));
                                                    }
                                                    return false;
                                                }
                                                return false;
                                            } else if (pos == items.length && messages.contains("Messages.has-active-soul")) {
                                                String hasActive = messages.getString("Messages.has-active-soul");
                                                executor.sendMessage(utilities.hex(Objects.requireNonNull(hasActive).replace("%player%", strings[2])));
                                            }
                                        }

                                    }
                                }
                            } else if (messages.contains("Messages.has-active-soul")) {
                                String hasActive = messages.getString("Messages.has-active-soul");
                                executor.sendMessage(utilities.hex(Objects.requireNonNull(hasActive).replace("%player%", strings[2])));
                            }
                        } else {
                            executor.sendMessage(utilities.hex("&8[&fV-Souls&8] &fUse: /vsouls addlevel <level> <player>"));
                        }
                    }
                } else if (strings[0].equalsIgnoreCase("setlevel")) {
                    // Without vsouls.setlevel nothing is sent; the if has no else.
                    if (executor.hasPermission("vsouls.setlevel")) {
                        if (strings.length == 3) {
                            if (Bukkit.getPlayer(strings[2]) == null) {
                                String offline = messages.getString("Messages.offline-player");
                                executor.sendMessage(utilities.hex(offline));
                            } else if (utilities.hasActive(Objects.requireNonNull(Bukkit.getPlayer(strings[2])))) {
                                Player jugador = Bukkit.getPlayer(strings[2]);
                                assert jugador != null;
                                ItemStack[] items = jugador.getInventory().getContents();

                                for (int i = 0; i < items.length; i++) {
                                    int pos = i + 1;
                                    ItemStack item = items[i];

                                    if (item != null) {
                                        NBTItem nbt = new NBTItem(item);

                                        if (nbt.hasKey("Soul")) {
                                            String status = NBTSoul.getSoulStatus(item, "Status");

                                            if (status.equalsIgnoreCase("Active")) {
                                                // Whatever this test lets through, parseInt throws
                                                // on text that is not a whole number, and the range
                                                // check then needs 1 to 100.
                                                if (!(strings[1].contains("-") && strings[1].equals("."))) {
                                                    int setLevel = Integer.parseInt(strings[1]);
                                                    if (setLevel > 0 && setLevel <= 100) {
                                                        int activeSoul = utilities.activeSoul(jugador, NBTSoul.getSoulKey(item, "Soul"));

                                                        if (activeSoul == 0 || activeSoul == 100) {
                                                            if (messages.contains("Messages.maxed-soul")) {
                                                                String maxedMessage = messages.getString("Messages.maxed-soul");
                                                                executor.sendMessage(utilities.hex(maxedMessage));
                                                            }
                                                            return false;
                                                        } else {
                                                            String matchedSoul = null;

                                                            for (String soul : Objects.requireNonNull(config.getConfigurationSection("Config.Souls")).getKeys(false)) {
                                                                String itemCode = NBTSoul.getSoulKey(item, "Soul");
                                                                String pathCode = config.getString("Config.Souls." + soul + ".code");

                                                                if (itemCode.equals(pathCode)) {
                                                                    matchedSoul = soul;
                                                                    break;
                                                                }
                                                            }

                                                            // no configured soul has the item's code
                                                            if (matchedSoul == null) {
                                                                return false;
                                                            }

                                                            double levelCost = config.getDouble("Config.Souls." + matchedSoul + ".upgrade.level-cost");
                                                            // Level 50 with setlevel 5 stores 5, because the
                                                            // value replaces the level. Unlike addlevel in this
                                                            // branch, checker runs only from the task.
                                                            NBTSoul.setSoulLevel(item, "Level", setLevel);

                                                            scheduler.runTaskLater(main, () -> {
                                                                utilitiesMain.checker(messages, jugador, levelCost);
                                                            }, 60L);

                                                            String messagePlayer = messages.getString("Messages.set-level-player");
                                                            String messageAdmin = messages.getString("Messages.set-level-admin");

                                                            if (messages.contains("Messages.set-level-player")) {
                                                                jugador.sendMessage(utilities.hex(Objects.requireNonNull(messagePlayer).replace("%level%", strings[1])));
                                                            }
                                                            if (messages.contains("Messages.set-level-admin")) {
                                                                executor.sendMessage(utilities.hex(Objects.requireNonNull(messageAdmin).replace("%level%", strings[1]).replace("%player%", jugador.getName())));
                                                            }
                                                            return false;
                                                        }
                                                    } else if (messages.contains("Messages.invalid-level")) {
                                                        String invalidMessage = messages.getString("Messages.invalid-level");
                                                        executor.sendMessage(utilities.hex(invalidMessage));
                                                    }
                                                    return false;
                                                }
                                                return false;
                                            } else if (pos == items.length && messages.contains("Messages.has-active-soul")) {
                                                String hasActive = messages.getString("Messages.has-active-soul");
                                                executor.sendMessage(utilities.hex(Objects.requireNonNull(hasActive).replace("%player%", strings[2])));
                                            }
                                        }

                                    }
                                }
                            } else if (messages.contains("Messages.has-active-soul")) {
                                String hasActive = messages.getString("Messages.has-active-soul");
                                executor.sendMessage(utilities.hex(Objects.requireNonNull(hasActive).replace("%player%", strings[2])));
                            }
                        } else {
                            executor.sendMessage(utilities.hex("&8[&fV-Souls&8] &fUse: /vsouls setlevel <level> <player>"));
                        }
                    }
                } else if (strings[0].equalsIgnoreCase("list")) {
                    if (executor.hasPermission("vsouls.list")) {
                        // Only the bare list command answers; any extra argument sends nothing.
                        if (strings.length == 1) {
                            List<String> souls = new ArrayList<>(Objects.requireNonNull(config.getConfigurationSection("Config.Souls")).getKeys(false));
                            List<String> withCodeSouls = new ArrayList<>();
                            for (int i = 0; i < souls.size(); i++) {
                                String soul = souls.get(i);
                                // A soul without a code shows as Code: null, since concatenating a
                                // null String prints null.
                                String code = config.getString("Config.Souls." + soul + ".code");
                                String correctSoul = utilities.hex("&f" + soul + " &7(&7Code: " + code + "&7)");
                                withCodeSouls.add(correctSoul);
                            }

                            // Each entry is hex formatted on its own, and the joined line is sent
                            // unchanged. An empty Config.Souls gives an empty line between the
                            // header and the closing blank line.
                            String toSend = String.join(", ", withCodeSouls);
                            executor.sendMessage(utilities.hex("&r"));
                            executor.sendMessage(utilities.hex("&fSouls:"));
                            executor.sendMessage(toSend);
                            executor.sendMessage(utilities.hex("&r"));
                        }
                    } else {
                        executor.sendMessage(noPermission);
                    }
                } else if (strings[0].equalsIgnoreCase("check")) {
                    if (executor.hasPermission("vsouls.check")) {
                        // Only the bare check command answers; extra arguments send nothing.
                        if (strings.length == 1) {
                            // Player.getItemInHand reads the held stack. Null or AIR counts as not
                            // a soul before NBTItem is built.
                            ItemStack item = executor.getItemInHand();

                            if (item == null || item.getType().equals(Material.AIR)) {
                                String isntSoul = messages.getString("Messages.not-a-soul");
                                executor.sendMessage(utilities.hex(isntSoul));
                            } else {
                                NBTItem nbt = new NBTItem(item);
                                if (nbt.hasKey("Soul")) {
                                    // Shows the item's raw NBT values with no config lookup, so a
                                    // code missing from Config.Souls is still listed. The number
                                    // after # is the Counter value.
                                    String key = NBTSoul.getSoulKey(item, "Soul");
                                    int level = NBTSoul.getSoulLevel(item, "Level");
                                    double cost = NBTSoul.getSoulCost(item, "Cost");
                                    double exp = NBTSoul.getSoulExp(item, "Exp");
                                    String status = NBTSoul.getSoulStatus(item, "Status");


                                    executor.sendMessage(utilities.hex("&r"));
                                    executor.sendMessage(utilities.hex("&m---------------------------------"));
                                    executor.sendMessage(utilities.hex("&fSoul: &7" + key + " &8(#" + NBTSoul.getSoulCounter(item, "Counter") + "&8)"));
                                    executor.sendMessage(utilities.hex("&fLevel: &7" + level));
                                    executor.sendMessage(utilities.hex("&fExp: &7" + exp));
                                    executor.sendMessage(utilities.hex("&fCost: &7" + cost));
                                    executor.sendMessage(utilities.hex("&fStatus: &7" + status));
                                    executor.sendMessage(utilities.hex("&m---------------------------------"));
                                    executor.sendMessage(utilities.hex("&r"));
                                } else {
                                    String isntSoul = messages.getString("Messages.not-a-soul");
                                    executor.sendMessage(utilities.hex(isntSoul));
                                }
                            }
                        }
                    } else {
                        executor.sendMessage(noPermission);
                    }
                } else if (strings[0].equalsIgnoreCase("use")) {
                    // vsouls.use is checked before the argument count.
                    if (executor.hasPermission("vsouls.use")) {
                        if (strings.length > 1) {
                            if (strings[1].equalsIgnoreCase("worldguard")) {
                                // Nothing is printed when WorldGuard is not enabled, or for a
                                // second argument other than worldguard and nbtapi.
                                if (main.getServer().getPluginManager().isPluginEnabled("WorldGuard")) {
                                    if (!main.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                                        executor.sendMessage(utilities.hex("&8&m--------------------------------"));
                                        executor.sendMessage(utilities.hex("&r"));
                                        executor.sendMessage(utilities.hex("&cIt was detected that you have &4WorldGuard&c, but you don´t have"));
                                        executor.sendMessage(utilities.hex("&4PlaceholderAPI&c. It is recommended that you install it"));
                                        executor.sendMessage(utilities.hex("&cso that &fV-Souls &cdoesn´t have any problems with the"));
                                        executor.sendMessage(utilities.hex("&cprotected regions."));
                                        executor.sendMessage(utilities.hex("&r"));
                                        executor.sendMessage(utilities.hex("&cWhen you have installed PlaceholderAPI use the following"));
                                        executor.sendMessage(utilities.hex("&ccommands to install the expansion:"));
                                        executor.sendMessage(utilities.hex("&8* &7/papi ecloud download WorldGuard"));
                                        executor.sendMessage(utilities.hex("&8* &7/papi reload"));
                                        executor.sendMessage(utilities.hex("&r"));
                                        executor.sendMessage(utilities.hex("&8&m--------------------------------"));
                                    } else {
                                        // setPlaceholders leaves a placeholder that no expansion
                                        // handles as written. Getting %worldguard_region_flags%
                                        // back, ignoring case, is therefore read as the WorldGuard
                                        // expansion being absent, and any other text counts as
                                        // installed.
                                        String placeholder = PlaceholderAPI.setPlaceholders(executor, "%worldguard_region_flags%");
                                        executor.sendMessage(utilities.hex("&8&m--------------------------------"));
                                        executor.sendMessage(utilities.hex("&r"));
                                        executor.sendMessage(utilities.hex("&aYou already have PlaceholderAPI installed on your server."));
                                        executor.sendMessage(utilities.hex("&r"));

                                        if (placeholder.equalsIgnoreCase("%worldguard_region_flags%")) {
                                            executor.sendMessage(utilities.hex("&7WorldGuard expansión: &cNot Installed"));
                                            executor.sendMessage(utilities.hex("&r"));
                                            executor.sendMessage(utilities.hex("&cUse the following commands to install the expansion:"));
                                            executor.sendMessage(utilities.hex("&8* &7/papi ecloud download WorldGuard"));
                                            executor.sendMessage(utilities.hex("&8* &7/papi reload"));
                                        } else {
                                            executor.sendMessage(utilities.hex("&7WorldGuard expansion: &aInstalled"));
                                        }
                                        executor.sendMessage(utilities.hex("&r"));
                                        executor.sendMessage(utilities.hex("&8&m--------------------------------"));
                                    }
                                }
                            } else if (strings[1].equalsIgnoreCase("nbtapi")) {
                                // Same NBTAPI check as the console form, with the text sent to the
                                // executor.
                                if (main.getServer().getPluginManager().isPluginEnabled("NBTAPI")) {
                                    executor.sendMessage(utilities.hex("&8&m--------------------------------"));
                                    executor.sendMessage(utilities.hex("&r"));
                                    executor.sendMessage(utilities.hex("&aYou already have NBTAPI on your server."));
                                    executor.sendMessage(utilities.hex("&r"));
                                    executor.sendMessage(utilities.hex("&8&m--------------------------------"));
                                } else {
                                    executor.sendMessage(utilities.hex("&8&m--------------------------------"));
                                    executor.sendMessage(utilities.hex("&r"));
                                    executor.sendMessage(utilities.hex("&cYou don't have NBTAPI on your server."));
                                    executor.sendMessage(utilities.hex("&r"));
                                    executor.sendMessage(utilities.hex("&8&m--------------------------------"));
                                }
                            }
                        } else {
                            executor.sendMessage(utilities.hex("&8[&fV-Souls&8] &fUse: /vsouls use <worldguard/nbtapi>"));
                        }
                    } else {
                        executor.sendMessage(noPermission);
                    }
                }
            } else {
                // A player with no arguments needs vsouls.help for the help list, which adds
                // setlevelhand, list and check to the console's list.
                if (executor.hasPermission("vsouls.help")) {
                    executor.sendMessage(utilities.hex("&8&m--------------------------------"));
                    executor.sendMessage(utilities.hex("&8&m*&r &f/vsouls reload"));
                    executor.sendMessage(utilities.hex("&r"));
                    executor.sendMessage(utilities.hex("&8&m*&r &f/vsouls give <soul> <player>"));
                    executor.sendMessage(utilities.hex("&8&m*&r &f/vsouls addexp <exp> <player>"));
                    executor.sendMessage(utilities.hex("&8&m*&r &f/vsouls setexp <exp> <player>"));
                    executor.sendMessage(utilities.hex("&8&m*&r &f/vsouls addlevel <level> <player>"));
                    executor.sendMessage(utilities.hex("&8&m*&r &f/vsouls setlevel <level> <player>"));
                    executor.sendMessage(utilities.hex("&8&m*&r &f/vsouls setlevelhand <level>"));
                    executor.sendMessage(utilities.hex("&r"));
                    executor.sendMessage(utilities.hex("&8&m*&r &f/vsouls list"));
                    executor.sendMessage(utilities.hex("&8&m*&r &f/vsouls check"));
                    executor.sendMessage(utilities.hex("&8&m*&r &f/vsouls use <worldguard/nbtapi>"));
                    executor.sendMessage(utilities.hex("&8&m--------------------------------"));
                } else {
                    executor.sendMessage(noPermission);
                }
            }
        }

        // Reached after any branch that did not return earlier, including unknown sub-commands,
        // help, reload, list, check and use.
        return false;
    }
}
