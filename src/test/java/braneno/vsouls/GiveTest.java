/*
 * Checks that a soul handed to a joining player is a player head whose NBT tags carry the
 * lower-cased code, level 1, cost 100, an Inactive status and a Counter, with a display name that
 * names the soul.
 */
package braneno.vsouls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class GiveTest extends ServerTest {

    @Test
    void giveLandsALevelOneHeadSoul() {
        ItemStack soul = joinWithSoul("Giver", "Miner", false);
        assertEquals(Material.PLAYER_HEAD, soul.getType());
        assertEquals("miner", tags(soul).getString("Soul"));
        assertEquals(1, tags(soul).getInteger("Level"));
        assertEquals(100.0, tags(soul).getDouble("Cost"));
        assertEquals("Inactive", tags(soul).getString("Status"));
        assertTrue(tags(soul).hasKey("Counter"));
        assertTrue(soul.getItemMeta().getDisplayName().contains("Miner Soul"));
    }
}
