/*
 * Calls the plugin's rule helpers directly with fixed inputs: EvalLevels for comparison lines,
 * ItemComprobate for item conditions, and Utilities for block, item and entity lists, the cancel
 * marker and random tokens. Helpers that need the plugin take the running VSouls instance from the
 * plugin manager, so these tests depend on the test server being up. The expectations pin down
 * case handling, data parts, and what each helper returns for lines it cannot use.
 */
package braneno.vsouls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import braneno.vsouls.Utilities.EvalLevels;
import braneno.vsouls.Utilities.ItemComprobate;
import braneno.vsouls.Utilities.Utilities;

class RulesTest extends ServerTest {

    static vsouls plugin() {
        return (vsouls) Bukkit.getPluginManager().getPlugin("VSouls");
    }

    @Test
    void evalComparesNumbersWithEachOperator() {
        EvalLevels e = new EvalLevels();
        assertTrue(e.eval("5 >= 5"));
        assertFalse(e.eval("4 >= 5"));
        assertTrue(e.eval("5 <= 5"));
        assertFalse(e.eval("6 <= 5"));
        // Both sides are compared as numbers, so 3 equals 3.0.
        assertTrue(e.eval("3 == 3.0"));
        assertTrue(e.eval("3 != 4"));
        assertFalse(e.eval("3 != 3"));
        assertTrue(e.eval("6 > 5"));
        assertFalse(e.eval("5 > 5"));
        assertTrue(e.eval("9 < 10"));
        assertFalse(e.eval("10 < 10"));
        // Lines it cannot read, and text (eval is for numbers only), give false.
        assertFalse(e.eval("abc >= 1"));
        assertFalse(e.eval("5 5"));
        assertFalse(e.eval("Steve == Steve"));
    }

    @Test
    void evaluateStringComparesNumbersAsNumbersAndTextWithEqualsOnly() {
        EvalLevels e = new EvalLevels();
        // 12 > 3 holds only because the sides are read as numbers; as text, '1' sorts before '3'.
        assertTrue(e.evaluateString("12 > 3"));
        assertTrue(e.evaluateString("9 < 10"));
        assertTrue(e.evaluateString("yes == yes"));
        assertFalse(e.evaluateString("yes == no"));
        assertTrue(e.evaluateString("Steve != Alex"));
        assertFalse(e.evaluateString("Steve != Steve"));
        // Text supports only == and !=, so any other operator on text gives false.
        assertFalse(e.evaluateString("b > a"));
    }

    @Test
    void itemConditionsMatchTypeAndData() {
        ItemComprobate c = new ItemComprobate(plugin());
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        // The type name ignores case.
        assertTrue(c.check(sword, "diamond_sword"));
        assertFalse(c.check(sword, "IRON_SWORD"));
        assertTrue(c.check(sword, "DIAMOND_SWORD:0"));
        assertFalse(c.check(sword, "DIAMOND_SWORD:3"));
        // The data part is compared with the item's durability, and a condition without one
        // matches both 0 and 3.
        sword.setDurability((short) 3);
        assertTrue(c.check(sword, "DIAMOND_SWORD:3"));
        assertTrue(c.check(sword, "DIAMOND_SWORD"));
    }

    @Test
    void itemConditionsCheckEveryPart() {
        ItemComprobate c = new ItemComprobate(plugin());
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        ItemMeta m = sword.getItemMeta();
        m.setDisplayName("§cBlade");
        m.setLore(List.of("§aOne", "§7Two"));
        m.addEnchant(Enchantment.getByName("SHARPNESS"), 5, true);
        m.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        m.setUnbreakable(true);
        sword.setItemMeta(m);

        // Names and lore use & colour codes, which are matched against the § form stored on the
        // item.
        assertTrue(c.check(sword, "DIAMOND_SWORD(name:&cBlade)"));
        assertFalse(c.check(sword, "DIAMOND_SWORD(name:&aBlade)"));
        // |n| separates lore lines, and the whole lore must match, so naming only the first line
        // fails.
        assertTrue(c.check(sword, "DIAMOND_SWORD(lore:&aOne|n|&7Two)"));
        assertFalse(c.check(sword, "DIAMOND_SWORD(lore:&aOne)"));
        // Enchant entries are NAME;LEVEL with Bukkit's legacy names: DAMAGE_ALL is sharpness, and
        // DURABILITY, used below, is unbreaking.
        assertTrue(c.check(sword, "DIAMOND_SWORD(enchants:DAMAGE_ALL;5)"));
        assertFalse(c.check(sword, "DIAMOND_SWORD(enchants:SHARPNESS;4)"));
        // attributes lists item flags.
        assertTrue(c.check(sword, "DIAMOND_SWORD(attributes:HIDE_ENCHANTS)"));
        assertFalse(c.check(sword, "DIAMOND_SWORD(attributes:HIDE_ATTRIBUTES)"));
        assertTrue(c.check(sword, "DIAMOND_SWORD(unbreakable)"));
        assertFalse(c.check(new ItemStack(Material.DIAMOND_SWORD), "DIAMOND_SWORD(unbreakable)"));
        // All "&&" parts must hold, with or without a data part; an unknown key fails.
        assertTrue(c.check(sword, "DIAMOND_SWORD:0(name:&cBlade&&unbreakable)"));
        assertFalse(c.check(sword, "DIAMOND_SWORD:0(name:&cBlade&&lore:&aOne)"));
        assertTrue(c.check(sword, "DIAMOND_SWORD(name:&cBlade&&enchants:DAMAGE_ALL;5)"));
        assertFalse(c.check(sword, "DIAMOND_SWORD(name:&cBlade&&colour:red)"));
        // A listed enchant is not enough when the item has another one too.
        m.addEnchant(Enchantment.getByName("UNBREAKING"), 1, true);
        sword.setItemMeta(m);
        assertFalse(c.check(sword, "DIAMOND_SWORD(enchants:DAMAGE_ALL;5)"));
        assertTrue(c.check(sword, "DIAMOND_SWORD(enchants:DAMAGE_ALL;5,DURABILITY;1)"));
        // Hex colours in a configured name match the translated name.
        m.setDisplayName("§x§f§f§0§0§0§0Blade");
        sword.setItemMeta(m);
        assertTrue(c.check(sword, "DIAMOND_SWORD(name:#ff0000Blade)"));
    }

    @Test
    void blockItemAndEntityListsMatch() {
        Utilities u = new Utilities(plugin());
        // The arguments are type, data and the configured list. all matches anything, in any case,
        // and block entries ignore case, data part included. An entry without data matches any
        // data, so STONE matches data 5.
        assertTrue(u.blockVerification("STONE", "0", new String[] {"all"}));
        assertTrue(u.blockVerification("STONE", "1", new String[] {"DIRT", "stone:1"}));
        assertFalse(u.blockVerification("STONE", "1", new String[] {"STONE:2"}));
        assertTrue(u.blockVerification("STONE", "5", new String[] {"STONE"}));
        assertFalse(u.blockVerification("STONE", "0", new String[] {"DIRT"}));

        // Items are stricter: apple fails against APPLE, and APPLE:0 rejects data 1.
        assertTrue(u.itemVerification("APPLE", "0", new String[] {"ALL"}));
        assertTrue(u.itemVerification("APPLE", "0", new String[] {"STICK", "APPLE:0"}));
        assertFalse(u.itemVerification("APPLE", "1", new String[] {"APPLE:0"}));
        assertFalse(u.itemVerification("APPLE", "0", new String[] {"apple"}));
        // Gear ignores the data part, and without one its type ignores case.
        assertTrue(u.itemVerification("DIAMOND_SWORD", "7", new String[] {"DIAMOND_SWORD:0"}));
        assertTrue(u.itemVerification("DIAMOND_SWORD", "0", new String[] {"Diamond_SWORD"}));
        assertFalse(u.itemVerification("IRON_SWORD", "0", new String[] {"DIAMOND_SWORD"}));

        assertTrue(u.entityVerification(new String[] {"ALL"}, "ZOMBIE"));
        assertTrue(u.entityVerification(new String[] {"SKELETON", "zombie"}, "ZOMBIE"));
        assertFalse(u.entityVerification(new String[] {"SKELETON"}, "ZOMBIE"));

        // Only a (true) suffix, in any case, marks the event for cancelling; false, another word
        // or no suffix does not.
        assertTrue(u.eventCancel("BREAKING(true)"));
        assertTrue(u.eventCancel("BREAKING(TRUE)"));
        assertFalse(u.eventCancel("BREAKING(false)"));
        assertFalse(u.eventCancel("BREAKING(yes)"));
        assertFalse(u.eventCancel("BREAKING"));
    }

    @Test
    void randomTokensRollInTheirRange() {
        Utilities u = new Utilities(plugin());
        // random returns the roll of a %random_MIN-MAX% token, or 0 when the line has none, and a
        // level:random token does not count.
        assertEquals(4.0, u.random("give %random_4-4% stone"));
        assertEquals(0.0, u.random("no token"));
        assertEquals(0.0, u.random("%level:random_2-2%"));
        Set<Double> rolls = new HashSet<>();
        // Sixty rolls of 1-2 must give both 1.0 and 2.0 and nothing else, so both bounds are
        // inclusive and the rolls are whole numbers.
        for (int i = 0; i < 60; i++) rolls.add(u.random("%random_1-2%"));
        assertEquals(Set.of(1.0, 2.0), rolls);

        // randomLevel multiplies the roll by the level, 2 × 3 = 6. percentageLevel raises the roll
        // by level percent, 20 × (1 + 5/100) = 21. Each returns 0 for the other's token.
        assertEquals(6.0, u.randomLevel("%level:random_2-2%", 3));
        assertEquals(0.0, u.randomLevel("%random_2-2%", 3));
        assertEquals(21.0, u.percentageLevel("%percentage:random_20-20%", 5));
        assertEquals(0.0, u.percentageLevel("%level:random_20-20%", 5));
    }
}
