/*
 * Shared helpers for the plugin: colour translation with hex support, soul lookups in a player's
 * inventory through NBT keys, numeric rolls taken from %random_…%-style tokens, a 50-segment
 * coloured progress bar, and matching of configured block, item and entity lists. The soul lookups
 * read the "Soul", "Status" and "Level" keys through an NBTSoul object. Apart from the plugin
 * reference and that object the class keeps no state, and callers create a fresh instance for each
 * use.
 */
package braneno.vsouls.Utilities;

import de.tr7zw.nbtapi.NBTItem;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import braneno.vsouls.vsouls;

public class Utilities {

    private final vsouls main;

    public Utilities(vsouls main) {
        this.main = main;
    }

    /**
     * The field shares its name with its type. Java resolves "NBTSoul." in the methods below to
     * this field rather than to the class.
     */
    NBTSoul NBTSoul = new NBTSoul();

    public String doubleToString(double i) {
        return String.valueOf(i);
    }

    public String hex(String message) {
        // Expands each #RRGGBB into &x&R&R&G&G&B&B before translating color codes
        Pattern pattern = Pattern.compile("#[a-fA-F0-9]{6}");
        // Example: "#ff00aa" becomes "xff00aa" and then "&x&f&f&0&0&a&a", which the translation
        // step turns into the section-code form for that RGB colour.
        Matcher matcher = pattern.matcher(message);
        while (matcher.find()) {
            String hexCode = message.substring(matcher.start(), matcher.end());
            String replaceSharp = hexCode.replace('#', 'x');

            char[] ch = replaceSharp.toCharArray();
            StringBuilder builder = new StringBuilder("");
            for (char c : ch) {
                builder.append("&" + c);
            }

            // replace rewrites every copy of the same code at once. The new text has no "#", so it
            // cannot match again.
            message = message.replace(hexCode, builder.toString());
            // The matcher is rebuilt because message has changed and the old matcher still scans
            // the previous string.
            matcher = pattern.matcher(message);
        }
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    /**
     * Returns the Level of the first item, in inventory order, whose Soul key equals code exactly
     * and whose Status is "Active" in any case. It returns 0 otherwise, so a level of 0 looks the
     * same as no active soul.
     */
    public int activeSoul(Player player, String code) {
        ItemStack[] items = player.getInventory().getContents();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            if (item != null) {
                NBTItem nbt = new NBTItem(item);
                if (nbt.hasKey("Soul")) {
                    String soul = NBTSoul.getSoulKey(item, "Soul");
                    if (soul.equals(code)) {
                        String status = NBTSoul.getSoulStatus(item, "Status");
                        if (status.equalsIgnoreCase("Active")) {
                            return NBTSoul.getSoulLevel(item, "Level");
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Like activeSoul, but any soul item with an "Active" status counts, whatever its code.
     */
    public boolean hasActive(Player player) {
        ItemStack[] items = player.getInventory().getContents();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            if (item != null) {
                NBTItem nbt = new NBTItem(item);
                if (nbt.hasKey("Soul")) {
                    String status = NBTSoul.getSoulStatus(item, "Status");
                    if (status.equalsIgnoreCase("Active")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Rolls from the first %random_MIN-MAX% token. Splitting at the first "-" gives "%random_5"
     * and "10%", which are stripped to 5 and 10, so the roll is 5 to 10 inclusive. Without a token
     * the result is 0, which is also a possible roll.
     */
    public double random(String sentence) {
        Pattern pattern = Pattern.compile("%random_\\d+-\\d+%");
        Matcher matcher = pattern.matcher(sentence);
        if (matcher.find()) {
            String variable = matcher.group();
            String[] variableSeparate = variable.split("-", 2);

            double min = Double.parseDouble(variableSeparate[0].replace("%random_", "").replace("%", ""));
            double max = Double.parseDouble(variableSeparate[1].replace("%random_", "").replace("%", ""));
            Random rand = new Random();
            double randomNumber = rand.nextInt((int) (max - min + 1)) + min;

            return randomNumber;
        } else {
            return 0;
        }
    }

    /**
     * Multiplies a roll from %level:random_MIN-MAX% by level. Example: %level:random_2-4% at level
     * 3 with a roll of 3 returns 9.0.
     */
    public double randomLevel(String sentence, int level) {
        Pattern pattern = Pattern.compile("%level:random_\\d+-\\d+%");
        Matcher matcher = pattern.matcher(sentence);
        if (matcher.find()) {
            String variable = matcher.group();
            String[] variableSeparate = variable.split("-", 2);

            double min = Double.parseDouble(variableSeparate[0].replace("%level:random_", "").replace("%", ""));
            double max = Double.parseDouble(variableSeparate[1].replace("%level:random_", "").replace("%", ""));
            Random rand = new Random();
            double randomNumber = rand.nextInt((int) (max - min + 1)) + min;
            return (randomNumber * level);
        } else {
            return 0;
        }
    }

    /**
     * Adds level percent of the roll to the roll, without the truncation the placeholder form
     * applies. Example: a roll of 50 at level 10 returns 55.0.
     */
    public double percentageLevel(String sentence, int level) {
        Pattern pattern = Pattern.compile("%percentage:random_\\d+-\\d+%");
        Matcher matcher = pattern.matcher(sentence);
        if (matcher.find()) {
            String variable = matcher.group();
            String[] variableSeparate = variable.split("-", 2);

            double min = Double.parseDouble(variableSeparate[0].replace("%percentage:random_", "").replace("%", ""));
            double max = Double.parseDouble(variableSeparate[1].replace("%percentage:random_", "").replace("%", ""));
            Random rand = new Random();
            double randomNumber = rand.nextInt((int) (max - min + 1)) + min;
            double percentage = (randomNumber / 100) * level;
            return (randomNumber + percentage);
        } else {
            return 0;
        }
    }

    /**
     * Always draws 50 segments when progress is at most the maximum. Example: 30 of 120 gives 0.25
     * × 50 = 12.5, which rounds to 13 green and 37 red. Progress above the maximum yields more
     * than 50 green segments and no red ones.
     */
    public String progressBar(double actualProgress, double maxProgress) {
        double porcentajeCompletado = actualProgress / maxProgress;
        int barrasCompletadas = (int) Math.round(porcentajeCompletado * 50);
        StringBuilder barraDeProgreso = new StringBuilder();
        for (int i = 0; i < barrasCompletadas; i++) {
            barraDeProgreso.append(ChatColor.GREEN + "|" + ChatColor.RESET);
        }
        for (int i = barrasCompletadas; i < 50; i++) {
            barraDeProgreso.append(ChatColor.RED + "|" + ChatColor.RESET);
        }
        return barraDeProgreso.toString();
    }

    /**
     * Returns true at the first entry that is "ALL", or whose type (and data, if given) equals the
     * block's, ignoring case. An empty array returns false.
     */
    public boolean blockVerification(String getType, String getData, String[] blocksSeparate) {
        for (String block : blocksSeparate) {
            String[] blockSeparate = block.split(":", 2);
            String blockType = blockSeparate[0];
            if (blockSeparate.length == 2) {
                String blockData = blockSeparate[1];
                // The whole entry is compared, so "ALL:0" is not a wildcard. It is read as the
                // type "ALL" with data 0.
                if (block.equalsIgnoreCase("ALL")) {
                    return true;
                } else {
                    if (blockType.equalsIgnoreCase(String.valueOf(getType)) && blockData.equalsIgnoreCase(String.valueOf(getData))) {
                        return true;
                    }
                }
            } else if (blockSeparate.length == 1) {
                if (block.equalsIgnoreCase("ALL")) {
                    return true;
                } else {
                    if (blockType.equalsIgnoreCase(String.valueOf(getType))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Entries are "TYPE", "TYPE:DATA" or "ALL". For types recognised below as tools, weapons or
     * armour, the data part is ignored. For other types the data must match as well, and the type
     * comparison is case-sensitive except for single-part tool entries.
     */
    public boolean itemVerification(String getType, String getData, String[] itemsSeparate) {
        for (String item : itemsSeparate) {
            String[] itemSeparate = item.split(":", 2);
            String itemType = itemSeparate[0].replace(" ", "");
            // Recognition is by substring, so names such as WOODEN_AXE and GOLDEN_PICKAXE are
            // caught, and so is any type containing BOW, such as BOWL.
            boolean itemVerification = itemType.contains("SWORD") || itemType.contains("AXE") ||
                    itemType.contains("PICKAXE") || itemType.contains("SHOVEL") ||
                    itemType.contains("HOE") || itemType.contains("HELMET") ||
                    itemType.contains("CHESTPLATE") || itemType.contains("LEGGINGS") ||
                    itemType.contains("BOOTS") || itemType.contains("BOW") ||
                    itemType.contains("SHEARS") || itemType.contains("ROD") ||
                    itemType.contains("CARROT_ON_A_STICK") || itemType.contains("FLINT_AND_STEEL") ||
                    itemType.contains("ELYTRA") || itemType.contains("TRIDENT") ||
                    itemType.contains("CROSSBOW") || itemType.contains("WARPED_FUNGUS_ON_A_STICK") ||
                    itemType.contains("SHIELD");
            if (itemSeparate.length == 2) {
                String itemData = itemSeparate[1];
                if (itemType.equalsIgnoreCase("ALL")) {
                    return true;
                } else {
                    if (itemVerification) {
                        if (itemType.equals(String.valueOf(getType))) {
                            return true;
                        }
                    } else {
                        boolean materialItem = itemType.equals(String.valueOf(getType)) && String.valueOf(itemData).equals(String.valueOf(getData));
                        if (materialItem) {
                            return true;
                        }
                    }
                }
            } else if (itemSeparate.length == 1) {
                if (itemType.equalsIgnoreCase("ALL")) {
                    return true;
                } else {
                    if (itemVerification) {
                        if (itemType.equalsIgnoreCase(String.valueOf(getType))) {
                            return true;
                        }
                    } else {
                        boolean materialItem = itemType.equals(String.valueOf(getType));
                        if (materialItem) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads the text inside a trailing "(…)". Only "true", in any case, returns true. Missing
     * parentheses or any other value returns false.
     */
    public boolean eventCancel(String info) {
        if (info.endsWith(")")) {
            String[] eventSeparate = info.split("\\(", 2);
            String status = eventSeparate[1].replace(")", "");
            if (status.equalsIgnoreCase("true")) {
                return true;
            } else if (status.equalsIgnoreCase("false")) {
                return false;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns true at the first entry that is "ALL" or equals the opponent name, ignoring case.
     */
    public boolean entityVerification(String[] entitiesSeparate, String getOpponent) {
        for (String entity : entitiesSeparate) {
            if (entity.equalsIgnoreCase("ALL")) {
                return true;
            } else {
                if (entity.equalsIgnoreCase(String.valueOf(getOpponent))) {
                    return true;
                }
            }
        }
        return false;
    }
}
