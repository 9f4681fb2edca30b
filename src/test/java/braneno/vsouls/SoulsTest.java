package braneno.vsouls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class SoulsTest extends ServerTest {

    @Test
    void rightClickSwitchesTheHeldSoulOnAndOff() {
        ItemStack soul = joinWithSoul("SoSwitch", "SoulsDigger", false);
        String on = run("act SoSwitch interact RIGHT_CLICK_AIR");
        assertEquals("Active", tags(soul).getString("Status"));
        assertTrue(on.contains("[SoSwitch] [V-Souls] Soul activated."), on);
        // A right click on a block toggles as well, here turning the soul back off.
        String off = run("act SoSwitch interact RIGHT_CLICK_BLOCK STONE");
        assertEquals("Inactive", tags(soul).getString("Status"));
        assertTrue(off.contains("[SoSwitch] [V-Souls] Soul deactivated."), off);
    }

    @Test
    void onlyTheMainHandsRightClickOnASoulSwitchesIt() {
        ItemStack soul = joinWithSoul("SoHands", "SoulsDigger", false);
        Player player = Bukkit.getPlayer("SoHands");
        // One right click fires once for each hand: the soul switches once.
        run("act SoHands interact RIGHT_CLICK_AIR");
        // The soul goes in as the event's item, so only the hand sets this event apart; the status
        // still being Active afterwards shows the off-hand copy was ignored.
        server.fire(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, soul, null, EquipmentSlot.OFF_HAND));
        assertEquals("Active", tags(soul).getString("Status"));
        String left = run("act SoHands interact LEFT_CLICK_AIR") + run("act SoHands interact LEFT_CLICK_BLOCK STONE");
        assertEquals("Active", tags(soul).getString("Status"));
        // No line printed by either left click may mention a soul.
        assertFalse(left.contains("Soul"), left);
        // Another item, or an empty hand, held: the soul in slot 0 is left alone.
        run("act SoHands put 1 STONE");
        run("act SoHands hold 1");
        String stone = run("act SoHands interact RIGHT_CLICK_AIR");
        // Slot 2 was never filled, so this right click is made with an empty hand.
        run("act SoHands hold 2");
        String empty = run("act SoHands interact RIGHT_CLICK_AIR");
        assertEquals("Active", tags(soul).getString("Status"));
        assertEquals("", stone + empty);
    }

    @Test
    void aSoulCannotBePlacedAsABlock() {
        ItemStack soul = joinWithSoul("SoPlacer", "Miner", false);
        String head = run("act SoPlacer place PLAYER_HEAD");
        assertTrue(head.contains("BlockPlaceEvent cancelled"), head);
        // The same stack, not a copy, must still be in slot 0, so the cancelled place took nothing
        // from it.
        assertSame(soul, Bukkit.getPlayer("SoPlacer").getInventory().getItem(0));
        assertEquals("miner", tags(soul).getString("Soul"));
        // Other blocks are placed as usual.
        run("act SoPlacer put 1 STONE");
        run("act SoPlacer hold 1");
        String stone = run("act SoPlacer place STONE");
        assertFalse(stone.contains("cancelled"), stone);
        // Placing the stone held in slot 1 uses it up and leaves the slot empty.
        assertNull(Bukkit.getPlayer("SoPlacer").getInventory().getItem(1));
    }
}
