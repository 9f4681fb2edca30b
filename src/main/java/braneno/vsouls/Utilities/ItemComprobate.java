/*
 * Decides whether an ItemStack matches an item description from configuration, written as TYPE or
 * TYPE:DATA and optionally followed by a condition block such as "(name:&bBlade && unbreakable)".
 * check splits the description, compares the material name case-insensitively and, when DATA is
 * given, the durability value. It then hands each condition to checkName, checkLore,
 * checkEnchantments or checkAttributes, or reads the unbreakable flag directly from the item meta.
 * A match needs every listed condition to pass. Name and lore text on both sides goes through
 * Utilities.hex, so "&" and "#RRGGBB" codes in configuration compare against the item's translated
 * text.
 */
package braneno.vsouls.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

import braneno.vsouls.vsouls;

public class ItemComprobate {

    /**
     * Plugin instance, passed on to each Utilities object the check methods create.
     */
    private final vsouls main;

    public ItemComprobate(vsouls main) {
        this.main = main;
    }

    /**
     * Returns true only when the type (and data, if given) matches and every condition in the
     * block adds one entry to conditions. Example: "DIAMOND_SWORD:0(name:&bBlade && unbreakable)"
     * is split into the header "DIAMOND_SWORD:0" and the conditions "name:&bBlade " and "
     * unbreakable".
     */
    public boolean check(ItemStack item, String configItem) {
        String newConfigItem;
        // Only one trailing ")" is removed, so a condition value can still end in ")" when the
        // description closes with "))".
        if (configItem.endsWith(")")) {
            newConfigItem = configItem.substring(0, configItem.length() - 1);
        } else {
            newConfigItem = configItem;
        }
        // The limit of 2 splits only at the first "(", so any "(" inside a condition value stays
        // in the condition text.
        String[] separateItemInfo = newConfigItem.split("\\(", 2);
        // The limit of 2 keeps anything after the first ":" together as the data part.
        String[] separateItem = separateItemInfo[0].split(":", 2);
        String pathType = separateItem[0];
        String itemType = String.valueOf(item.getType());
        // The durability value serves as the data value that the configured DATA number is
        // compared against.
        short itemData = item.getDurability();
        // Collects one "true" per satisfied condition. An unknown key adds nothing, so a
        // description that contains one can never match.
        List<String> conditions = new ArrayList<>();
        if (separateItem.length == 2) {
            // A DATA part that is not a valid short throws NumberFormatException here.
            short pathData = Short.parseShort(separateItem[1]);
            if (pathType.equalsIgnoreCase(itemType) && pathData == itemData) {
                if (separateItemInfo.length == 2) {
                    String[] separateInfo = separateItemInfo[1].split("&&");
                    for (String info : separateInfo) {
                        String[] separatePathItem = info.split(":", 2);
                        // Spaces are removed only from the key. The value keeps its surrounding
                        // spaces, such as the trailing space in "&bBlade " from the example above,
                        // and those spaces take part in the comparison.
                        String selected = separatePathItem[0].replace(" ", "");
                        // In this branch an empty value counts as a failed condition. The key
                        // "unbreakable" is the only one that never reads a value.
                        if (selected.equalsIgnoreCase("name") && separatePathItem[1] != null && !separatePathItem[1].isEmpty()) {
                            String selectedInfo = separatePathItem[1];

                            if (checkName(item.getItemMeta().getDisplayName(), selectedInfo)) {
                                conditions.add("true");
                            }
                        }
                        if (selected.equalsIgnoreCase("lore") && separatePathItem[1] != null && !separatePathItem[1].isEmpty()) {
                            String selectedInfo = separatePathItem[1];

                            if (checkLore(item.getItemMeta().getLore(), selectedInfo)) {
                                conditions.add("true");
                            }
                        }
                        if (selected.equalsIgnoreCase("enchants") && separatePathItem[1] != null && !separatePathItem[1].isEmpty()) {
                            String selectedInfo = separatePathItem[1];

                            if (checkEnchantments(item.getItemMeta().getEnchants(), selectedInfo)) {
                                conditions.add("true");
                            }
                        }
                        if (selected.equalsIgnoreCase("attributes") && separatePathItem[1] != null && !separatePathItem[1].isEmpty()) {
                            String selectedInfo = separatePathItem[1];

                            if (checkAttributes(item.getItemMeta().getItemFlags(), selectedInfo)) {
                                conditions.add("true");
                            }
                        }
                        if (selected.equalsIgnoreCase("unbreakable") && item.getItemMeta().isUnbreakable()) {
                            conditions.add("true");
                        }
                    }
                    // The count must equal the number of "&&" parts. A key listed twice therefore
                    // has to pass twice.
                    if (conditions.size() == separateInfo.length) {
                        return true;
                    }
                } else {
                    // With no condition block, a matching type and data value is enough.
                    return true;
                }
            }
        } else {
            // Without DATA, any durability value is accepted.
            if (pathType.equalsIgnoreCase(itemType)) {
                if (separateItemInfo.length == 2) {
                    String[] separateInfo = separateItemInfo[1].split("&&");
                    for (String info : separateInfo) {
                        String[] separatePathItem = info.split(":", 2);
                        String selected = separatePathItem[0].replace(" ", "");
                        // Conditions such as "unbreakable" carry no value after a colon
                        String selectedInfo = separatePathItem.length == 2 ? separatePathItem[1] : "";

                        // The empty value from the line above reaches the helpers, and each of
                        // them returns false for an empty configuration value.
                        if (selected.equalsIgnoreCase("name")) {
                            if (checkName(item.getItemMeta().getDisplayName(), selectedInfo)) {
                                conditions.add("true");
                            }
                        }

                        if (selected.equalsIgnoreCase("lore")) {
                            if (checkLore(item.getItemMeta().getLore(), selectedInfo)) {
                                conditions.add("true");
                            }
                        }

                        if (selected.equalsIgnoreCase("enchants")) {
                            if (checkEnchantments(item.getItemMeta().getEnchants(), selectedInfo)) {
                                conditions.add("true");
                            }
                        }

                        if (selected.equalsIgnoreCase("attributes")) {
                            if (checkAttributes(item.getItemMeta().getItemFlags(), selectedInfo)) {
                                conditions.add("true");
                            }
                        }

                        if (selected.equalsIgnoreCase("unbreakable") && item.getItemMeta().isUnbreakable()) {
                            conditions.add("true");
                        }
                    }
                    if (conditions.size() == separateInfo.length) {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both strings go through hex, so "&bBlade" in configuration equals a display name that was
     * stored with translated section codes. A null display name never matches, and neither does an
     * empty configured name.
     */
    public boolean checkName(String item, String path) {
        Utilities utilities = new Utilities(main);
        String stripPathName = utilities.hex(path);
        if (item != null) {
            String stripItemName = utilities.hex(item);
            if (!stripPathName.isEmpty()) {
                return stripItemName.equals(stripPathName);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Configured lore lines are separated by the literal "|n|". Both sides are then turned into
     * their list text and compared whole. Example: "&aOne|n|&bTwo" becomes "[&aOne, &bTwo]", then
     * "[§aOne, §bTwo]" after hex, which equals the text of an item lore of §aOne and §bTwo.
     */
    public boolean checkLore(List<String> item, String path) {
        String[] pathSeparateLore = path.split("\\|n\\|");
        Utilities utilities = new Utilities(main);
        // String.valueOf turns a null lore into "null", so this line runs before the null check
        // without throwing. The result is then discarded by the null check.
        List<String> itemLore = Collections.singletonList(utilities.hex(String.valueOf(item)));
        List<String> pathLore = Collections.singletonList(utilities.hex(Arrays.toString(pathSeparateLore)));
        if (item != null) {
            if (!path.isEmpty()) {
                return itemLore.equals(pathLore);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Configuration lists "NAME;LEVEL" entries separated by commas, with spaces ignored. A listed
     * enchantment that is missing or has another level fails at once. An unknown name only logs a
     * console message and adds nothing to the count.
     */
    public boolean checkEnchantments(Map<Enchantment, Integer> itemEnchantments, String pathEnchantments) {
        Utilities utilities = new Utilities(main);
        List<String> conditions = new ArrayList<>();
        if (itemEnchantments != null) {
            if (pathEnchantments != null && !pathEnchantments.isEmpty()) {
                String[] listEnchantments = pathEnchantments.replace(" ", "").split(",");
                for (String enchantment : listEnchantments) {
                    String[] splitEnchantment = enchantment.split(";", 2);
                    Enchantment enchant = Enchantment.getByName(splitEnchantment[0]);
                    // Each entry needs a ";" followed by an integer level. Otherwise this line
                    // throws.
                    int level = Integer.parseInt(splitEnchantment[1]);
                    if (enchant != null) {
                        if (itemEnchantments.containsKey(enchant)) {
                            int itemLevel = itemEnchantments.get(enchant);
                            if (itemLevel == level) {
                                conditions.add("true");
                            }else{
                                return false;
                            }
                        }else{
                            return false;
                        }
                    } else {
                        Bukkit.getConsoleSender().sendMessage(utilities.hex("&8[&dV-RewardArmor&8] &cInvalid enchant: " + splitEnchantment[0]));
                    }
                }
            } else {
                return false;
            }
        }
        // The count of matched entries must equal the number of enchantments on the item, so extra
        // enchantments fail the match. Example: an item with DAMAGE_ALL 5 and DURABILITY 3 checked
        // against "DAMAGE_ALL;5" gives 1 against 2, which returns false.
        if (conditions.size() == itemEnchantments.size()) {
            return true;
        }
        return false;
    }

    /**
     * Compares the item's flag set with a comma-separated list by their text forms. The configured
     * flags must therefore be upper case and in the same order as the set's iteration order.
     */
    public boolean checkAttributes(Set<ItemFlag> itemSetFlags, String flags) {
        String[] pathFlagsSeparate = flags.replace(" ", "").split(",");
        List<String> pathFlags = new ArrayList<>(Arrays.asList(pathFlagsSeparate));
        // The set's text, such as "[HIDE_ENCHANTS, HIDE_ATTRIBUTES]", loses its outer brackets and
        // becomes one element. When printed as a list, it has the same form as the configured list
        // "HIDE_ENCHANTS,HIDE_ATTRIBUTES".
        List<String> itemFlags = new ArrayList<>(Collections.singleton(String.valueOf(itemSetFlags).replaceFirst("\\[", "").replaceFirst("]", "").toUpperCase()));
        if (itemSetFlags != null) {
            if (!flags.isEmpty()) {
                if (itemFlags.toString().equals(pathFlags.toString())) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
