/*
 * Drives players through scripted actions on the test server and then reads the exp, level, cost,
 * name and lore stored on their soul items. Each test joins players with a soul and fires actions
 * through run("act ..."). It then waits for the delayed awards before reading the tags. The reload
 * test is the exception: the reload command applies pending exp itself. Expected values come from
 * the souls' configured entries, and every matching entry adds its own exp, so one action can pay
 * several entries.
 */
package braneno.vsouls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import de.tr7zw.nbtapi.NBTItem;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class LevelingTest extends ServerTest {

    static double exp(ItemStack soul) {
        return tags(soul).getDouble("Exp");
    }

    /** Places a block as a player does: with that block held. */
    static void place(String player, String block) {
        run("act " + player + " put 1 " + block);
        run("act " + player + " hold 1");
        run("act " + player + " place " + block);
    }

    @Test
    void breakingPaysEveryMatchingEntry() throws InterruptedException {
        // Three players with one soul each, so each sum below belongs to a single action.
        ItemStack stone = joinWithSoul("LtBrStone", "SoulsDigger", true);
        ItemStack data = joinWithSoul("LtBrData", "SoulsDigger", true);
        ItemStack dirt = joinWithSoul("LtBrDirt", "SoulsDigger", true);
        run("act LtBrStone break STONE");
        run("act LtBrData break STONE:1");
        run("act LtBrDirt break DIRT");
        // Awards arrive after a delay, so exp is read only after waiting for them.
        waitForAwards();
        assertEquals(11.0, exp(stone));  // STONE;10 + ALL;1
        assertEquals(111.0, exp(data));  // STONE;10 + STONE:1;100 + ALL;1
        assertEquals(1.0, exp(dirt));    // ALL;1
    }

    @Test
    void buildingPaysEveryMatchingEntry() throws InterruptedException {
        ItemStack data = joinWithSoul("LtBuData", "SoulsDigger", true);
        ItemStack stone = joinWithSoul("LtBuStone", "SoulsDigger", true);
        // The expected 101 is the data-1 entry's 100 plus ALL's 1.
        place("LtBuData", "STONE:1");
        place("LtBuStone", "STONE");
        waitForAwards();
        assertEquals(101.0, exp(data));
        assertEquals(1.0, exp(stone));   // ALL;1 only: STONE:1 wants data 1
    }

    @Test
    void fishingPaysOnlyACaughtItemOfTheList() throws InterruptedException {
        ItemStack cod = joinWithSoul("LtFiCod", "SoulsDigger", true);
        ItemStack other = joinWithSoul("LtFiOther", "SoulsDigger", true);
        // Only the CAUGHT_FISH state with a listed item pays: COD gives 20, while SALMON and the
        // BITE and REEL_IN states give nothing.
        run("act LtFiCod fish CAUGHT_FISH COD");
        run("act LtFiOther fish CAUGHT_FISH SALMON");
        run("act LtFiOther fish BITE COD");
        run("act LtFiOther fish REEL_IN COD");
        waitForAwards();
        assertEquals(20.0, exp(cod));
        assertEquals(0.0, exp(other));
    }

    @Test
    void killingPaysOnlyAKilledEntityOfTheList() throws InterruptedException {
        ItemStack zombie = joinWithSoul("LtKiZombie", "SoulsDigger", true);
        ItemStack other = joinWithSoul("LtKiOther", "SoulsDigger", true);
        run("act LtKiZombie kill ZOMBIE");
        run("act LtKiOther kill SKELETON");
        waitForAwards();
        assertEquals(30.0, exp(zombie));
        assertEquals(0.0, exp(other));
    }

    @Test
    void noExpForInactiveOtherMaxedSoulsOrWhereTheRegionDenies() throws InterruptedException {
        // There is one soul for each case: inactive, a soul with another code, a maxed level,
        // region flags that deny the action, and pvp denied against a player.
        ItemStack inactive = joinWithSoul("LtNoInactive", "SoulsDigger", false);
        ItemStack other = joinWithSoul("LtNoOther", "SoulsOther", true);
        ItemStack maxed = joinWithSoul("LtNoMaxed", "SoulsDigger", true);
        // NBT-API's direct-apply flag writes Level 100 straight into the held stack, and the test
        // expects that level to leave no room for exp.
        new NBTItem(maxed, true).setInteger("Level", 100);
        ItemStack denied = joinWithSoul("LtNoDenied", "SoulsDigger", true);
        ItemStack pvp = joinWithSoul("LtNoPvp", "SoulsDigger", true);
        run("join LtNoVictim");
        for (String player : List.of("LtNoInactive", "LtNoOther", "LtNoMaxed")) {
            run("act " + player + " break STONE");
        }
        run("act LtNoInactive kill ZOMBIE");
        place("LtNoOther", "DIRT");
        run("act LtNoMaxed fish CAUGHT_FISH COD");
        // The finally block clears the three global flags again, so a failing action cannot leave
        // later tests running under denied regions.
        try {
            run("rg flag __global__ block-break deny");
            run("rg flag __global__ block-place deny");
            run("rg flag __global__ pvp deny");
            run("act LtNoDenied break STONE");
            place("LtNoDenied", "DIRT");
            run("act LtNoPvp kill LtNoVictim");
            run("act LtNoPvp kill ZOMBIE");  // pvp applies to players only
        } finally {
            run("rg flag __global__ block-break");
            run("rg flag __global__ block-place");
            run("rg flag __global__ pvp");
        }
        waitForAwards();
        assertEquals(0.0, exp(inactive));
        assertEquals(0.0, exp(other));
        assertEquals(0.0, exp(maxed));
        assertEquals(0.0, exp(denied));
        // The 30 is the ZOMBIE kill alone; the denied player kill adds nothing.
        assertEquals(30.0, exp(pvp));
    }

    static void assertLevel3(ItemStack soul) {
        // The tag dump is the failure message, so every tag shows when the level is wrong.
        assertEquals(3, tags(soul).getInteger("Level"), tags(soul).toString());
        assertEquals(5.0, exp(soul));
        assertEquals(30.0, tags(soul).getDouble("Cost"));
        assertEquals("Climber Soul [3]", ChatColor.stripColor(soul.getItemMeta().getDisplayName()));
        assertEquals(List.of("Level: 3", "Exp: 5.0/30.0"),
                soul.getItemMeta().getLore().stream().map(ChatColor::stripColor).toList());
    }

    @Test
    void expForTwoLevelsLevelsUpTwiceAndRefreshesTheSoul() throws InterruptedException {
        ItemStack soul = joinWithSoul("LtUp", "SoulsClimber", true);
        // Only lines printed after this index are searched, so messages from earlier tests don't
        // count.
        int from = printed.size();
        // 35 - 10 - 20 leaves 5 exp at level 3, and the next cost of 30 matches assertLevel3.
        run("act LtUp break STONE");  // 35 exp: level 2 costs 10, level 3 costs 20
        waitForAwards();
        assertLevel3(soul);
        // Takes a copy of printed before slicing, then joins the new lines so both level messages
        // can be searched in one string.
        List<String> lines = new ArrayList<>(printed);
        String said = String.join("\n", lines.subList(from, lines.size()));
        assertTrue(said.contains("[LtUp] [V-Souls] Your soul soulsclimb reached level 2!"), said);
        assertTrue(said.contains("[LtUp] [V-Souls] Your soul soulsclimb reached level 3!"), said);
        // The delayed award runs on the server's main thread, as the console line did.
        assertEquals("Server thread", threadOf("[LtUp] [V-Souls] Your soul soulsclimb reached level 2!"));
    }

    @Test
    void reloadLevelsUpAndRefreshesOnlineSouls() {
        ItemStack active = joinWithSoul("LtReloadOn", "SoulsClimber", true);
        // Exp pending beyond the cost, as a lowered level-cost leaves it, is applied by the reload.
        new NBTItem(active, true).setDouble("Exp", 35.0);
        // An inactive Warrior (level-cost 50, after Miner's 100 in the config) levels with its own
        // level-cost and the cost the refresh stores: 180 - 50 - 100.
        ItemStack inactive = joinWithSoul("LtReloadOff", "Warrior", false);
        new NBTItem(inactive, true).setDouble("Exp", 180.0);
        // No waitForAwards follows, so the reload command must apply the pending exp and refresh
        // the items by the time it returns.
        run("vsouls reload");
        // For the active soul, 35 exp again pays 10 and then 20, ending at level 3 with 5 left.
        assertLevel3(active);
        assertEquals(3, tags(inactive).getInteger("Level"));
        assertEquals(30.0, exp(inactive));
        assertEquals(150.0, tags(inactive).getDouble("Cost"));
    }
}
