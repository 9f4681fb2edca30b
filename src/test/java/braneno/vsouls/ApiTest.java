/*
 * Checks, through VSoulsAPI, that another plug-in's exp and level calls land only on the player's
 * active soul and refresh its cost, name and lore. Level changes that would go past 100 are
 * refused.
 */
package braneno.vsouls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ApiTest extends ServerTest {

    @Test
    void anotherPluginChangesTheActiveSoul() {
        VSoulsAPI api = new VSoulsAPI((vsouls) Bukkit.getPluginManager().getPlugin("VSouls"));
        ItemStack miner = joinWithSoul("ApCora", "Miner", true);
        run("vsouls give Warrior ApCora"); // inactive, slot 1
        Player p = Bukkit.getPlayer("ApCora");

        // The exp is read back at once, without waiting for a delayed award task.
        api.addExp(p, 30);
        api.addLevel(p, 2);
        assertEquals(30.0, api.getExpSpecific(p, "MINER"));
        assertEquals(3, api.getLevelSpecific(p, "miner"));
        assertEquals(300.0, tags(miner).getDouble("Cost"));
        assertTrue(miner.getItemMeta().getDisplayName().contains("[3]"));
        assertTrue(String.valueOf(miner.getItemMeta().getLore()).contains("30.0"));

        // The level is 1 + 2 = 3 now; adding 98 would give 101 and adding 101 would give 104, so
        // both calls leave level 3.
        api.addLevel(p, 98);  // would pass 100: unchanged
        api.addLevel(p, 101);
        assertEquals(3, api.getLevelSpecific(p, "miner"));

        api.setLevel(p, 10);
        // 101 is above the maximum, so the level set just before, 10, stays.
        api.setLevel(p, 101);
        assertEquals(10, api.getLevelSpecific(p, "miner"));
        assertTrue(miner.getItemMeta().getDisplayName().contains("[10]"));

        // The inactive Warrior is neither changed nor read.
        assertEquals(0, api.getLevelSpecific(p, "warrior"));
        // Slot 1 holds the given Warrior, still at level 1 with zero exp.
        assertEquals(1, tags(p.getInventory().getItem(1)).getInteger("Level"));
        assertEquals(0.0, tags(p.getInventory().getItem(1)).getDouble("Exp"));
    }
}
