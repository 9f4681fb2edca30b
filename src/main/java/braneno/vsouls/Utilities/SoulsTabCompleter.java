/*
 * Picks a candidate list from how many arguments have been typed and what the first one is. It
 * keeps the candidates whose lower-cased form starts with the lower-cased last argument, in list
 * order. Souls and players are fetched from UtilitiesMain on each call, and any other position
 * completes to nothing.
 */
package braneno.vsouls.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

import braneno.vsouls.vsouls;

/**
 * Completes /vsouls: the subcommands, the soul of give, the player of the commands that take one
 * and the plug-in named by use. Each list is filtered by what has been typed.
 */
public class SoulsTabCompleter implements TabCompleter {

    private final vsouls main;

    public SoulsTabCompleter(vsouls main) {
        this.main = main;
    }

    private static final List<String> SUBCOMMANDS = Arrays.asList("reload", "give", "addexp", "setexp", "addlevel", "setlevel", "setlevelhand", "list", "check", "use");
    /**
     * These are the subcommands whose third argument is a player name; setlevelhand is left out.
     */
    private static final List<String> PLAYER_SUBCOMMANDS = Arrays.asList("give", "addexp", "setexp", "addlevel", "setlevel");

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] strings) {
        UtilitiesMain utilitiesMain = new UtilitiesMain(main);
        List<String> options = new ArrayList<>();
        // strings holds the arguments typed so far, and the last may be empty: "vsouls " gives one
        // empty string, which every subcommand matches.
        if (strings.length == 1) {
            options = SUBCOMMANDS;
        } else if (strings.length == 2 && strings[0].equalsIgnoreCase("give")) {
            options = utilitiesMain.getSouls();
        } else if (strings.length == 2 && strings[0].equalsIgnoreCase("use")) {
            options = Arrays.asList("worldguard", "nbtapi");
        } else if (strings.length == 3 && PLAYER_SUBCOMMANDS.contains(strings[0].toLowerCase())) {
            options = utilitiesMain.getPlayers();
        }
        List<String> completions = new ArrayList<>();
        // For "vsouls give wa", typed is "wa" and only Warrior is kept.
        String typed = strings.length == 0 ? "" : strings[strings.length - 1].toLowerCase();
        for (String option : options) {
            if (option.toLowerCase().startsWith(typed)) {
                completions.add(option);
            }
        }
        return completions;
    }
}
