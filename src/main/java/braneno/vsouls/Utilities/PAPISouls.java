/*
 * Registers the "vsouls" PlaceholderAPI expansion and resolves its identifiers for a player. These
 * include random_MIN-MAX rolls, has_active_soul, and, for each soul code from main.getSouls(),
 * active_CODE, level_CODE and random rolls that are scaled by that soul's level. Soul state comes
 * from Utilities.activeSoul and hasActive, which scan the player's inventory. Each request builds
 * a new Utilities object and uses no stored state.
 */
package braneno.vsouls.Utilities;

import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

import braneno.vsouls.vsouls;

public class PAPISouls extends PlaceholderExpansion {

    /**
     * Plugin instance, used for the version string, the soul list and Utilities.
     */
    private final vsouls main;

    public PAPISouls(vsouls plugin) {
        main = plugin;
    }

    /**
     * Returning true keeps the expansion registered when PlaceholderAPI reloads its expansions.
     */
    @Override
    public boolean persist() {
        return true;
    }

    @Override
    public boolean canRegister() {
        return true;
    }

    @Override
    public String getAuthor() {
        return "ExampleAuthor";
    }

    @Override
    public String getIdentifier() {
        return "vsouls";
    }

    /**
     * Reports the version declared in the plugin description.
     */
    @Override
    public String getVersion() {
        return main.getDescription().getVersion();
    }

    @Override
    public String onPlaceholderRequest(Player player, String identifier) {
        Utilities utilities = new Utilities(main);
        // Requests without a player resolve to an empty string rather than null.
        if (player == null) {
            return "";
        } else {
            // && binds tighter than ||, so this block runs for identifiers that contain "random_"
            // but not "percentage", or that lack "level". The regex below still needs digits
            // straight after "random_", so soul-based forms with a non-numeric code fall through.
            if (identifier.toLowerCase().contains("random_") && !identifier.toLowerCase().contains("percentage") || !identifier.toLowerCase().contains("level")) {
                Pattern pattern = Pattern.compile("random_\\d+-\\d+");
                Matcher matcher = pattern.matcher(identifier);
                if (matcher.find()) {
                    String variable = matcher.group();
                    String[] variableSeparate = variable.split("-", 2);
                    double min = Double.parseDouble(variableSeparate[0].replace("random_", ""));
                    double max = Double.parseDouble(variableSeparate[1].replace("random_", ""));
                    Random rand = new Random();
                    // The result is uniform from MIN to MAX inclusive. Example: random_5-10 gives
                    // nextInt(6)+5, which is 5 to 10. When MIN exceeds MAX the bound is not
                    // positive, and nextInt throws.
                    double randomNumber = rand.nextInt((int) (max - min + 1)) + min;
                    return String.valueOf((int) randomNumber);
                }
            }

            if (identifier.equalsIgnoreCase("has_active_soul")) {
                if (utilities.hasActive(player)) {
                    return "yes";
                } else {
                    return "no";
                }
            }

            // The first soul whose form matches the identifier decides the result, and all
            // remaining souls are skipped.
            Set<String> souls = main.getSouls();
            for (String soul : souls) {
                // The random forms are substring tests on the lowercased identifier, tested before
                // "active_<code>" and "level_<code>", which must match the whole identifier.
                if (identifier.toLowerCase().contains("percentage_random_" + soul.toLowerCase() + "_")) {
                    // activeSoul returns the level of an active soul item holding this code, or 0
                    // when there is none.
                    if (utilities.activeSoul(player, soul) != 0) {
                        Pattern pattern = Pattern.compile("percentage_random_" + soul.toLowerCase() + "_\\d+-\\d+");
                        Matcher matcher = pattern.matcher(identifier.toLowerCase());
                        if (matcher.find()) {
                            String variable = matcher.group();
                            String[] variableSeparate = variable.split("-", 2);
                            double min = Double.parseDouble(variableSeparate[0].replace("percentage_random_" + soul.toLowerCase() + "_", ""));
                            double max = Double.parseDouble(variableSeparate[1].replace("percentage_random_" + soul.toLowerCase() + "_", ""));
                            Random rand = new Random();
                            double randomNumber = rand.nextInt((int) (max - min + 1)) + min;
                            // Adds the level as a percentage of the roll, then truncates. Example:
                            // a roll of 50 at level 20 gives 50 + 10 = 60, and a roll of 15 at
                            // level 3 gives 15.45, returned as 15.
                            double percentage = (randomNumber / 100) * utilities.activeSoul(player, soul);
                            int amount = (int) (randomNumber + percentage);
                            return String.valueOf(amount);
                        }
                    } else {
                        Pattern pattern = Pattern.compile("percentage_random_" + soul.toLowerCase() + "_\\d+-\\d+");
                        Matcher matcher = pattern.matcher(identifier.toLowerCase());
                        if (matcher.find()) {
                            String variable = matcher.group();
                            String[] variableSeparate = variable.split("-", 2);
                            double min = Double.parseDouble(variableSeparate[0].replace("percentage_random_" + soul.toLowerCase() + "_", ""));
                            double max = Double.parseDouble(variableSeparate[1].replace("percentage_random_" + soul.toLowerCase() + "_", ""));
                            Random rand = new Random();
                            double randomNumber = rand.nextInt((int) (max - min + 1)) + min;
                            return String.valueOf((int) randomNumber);
                        }
                    }
                } else if (identifier.toLowerCase().contains("level_random_" + soul.toLowerCase() + "_")) {
                    if (utilities.activeSoul(player, soul) != 0) {
                        Pattern pattern = Pattern.compile("level_random_" + soul.toLowerCase() + "_\\d+-\\d+");
                        Matcher matcher = pattern.matcher(identifier.toLowerCase());
                        if (matcher.find()) {
                            String variable = matcher.group();
                            String[] variableSeparate = variable.split("-", 2);
                            double min = Double.parseDouble(variableSeparate[0].replace("level_random_" + soul.toLowerCase() + "_", ""));
                            double max = Double.parseDouble(variableSeparate[1].replace("level_random_" + soul.toLowerCase() + "_", ""));
                            Random rand = new Random();
                            double randomNumber = rand.nextInt((int) (max - min + 1)) + min;
                            // The cast applies to the roll before the multiplication. Example: a
                            // roll of 4 at level 3 returns 12.
                            int amount = (int) randomNumber * utilities.activeSoul(player, soul);
                            return String.valueOf(amount);
                        }
                    } else {
                        Pattern pattern = Pattern.compile("level_random_" + soul.toLowerCase() + "_\\d+-\\d+");
                        Matcher matcher = pattern.matcher(identifier.toLowerCase());
                        if (matcher.find()) {
                            String variable = matcher.group();
                            String[] variableSeparate = variable.split("-", 2);
                            double min = Double.parseDouble(variableSeparate[0].replace("level_random_" + soul.toLowerCase() + "_", ""));
                            double max = Double.parseDouble(variableSeparate[1].replace("level_random_" + soul.toLowerCase() + "_", ""));
                            Random rand = new Random();
                            double randomNumber = rand.nextInt((int) (max - min + 1)) + min;
                            return String.valueOf((int) randomNumber);
                        }
                    }
                } else if (identifier.equalsIgnoreCase("active_" + soul)) {
                    if (utilities.activeSoul(player, soul) != 0) {
                        return "yes";
                    } else {
                        return "no";
                    }
                } else if (identifier.equalsIgnoreCase("level_" + soul)) {
                    if (utilities.activeSoul(player, soul) != 0) {
                        // Without an active soul this form returns "0" rather than null.
                        return String.valueOf(utilities.activeSoul(player, soul));
                    } else {
                        return "0";
                    }
                }
            }
        }
        // Identifiers that match no form, or whose numbers are malformed, end here.
        return null;
    }
}
