/*
 * Fires one scripted action for each reward kind at a player who holds an active RwSoul, then
 * checks the printed output for that reward's message or side effect. Actions go through act,
 * which wraps run("act ..."). The helpers count and number pull counts and rolled values out of
 * the returned text, and RequirementsTest reuses act and count. The triggers covered are block,
 * fishing, combat, item, life-cycle, interact, toggle and command, along with action sequences,
 * or-choices, random tokens and targets.
 */
package braneno.vsouls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Jobs 21 and 23: the RwSoul rewards of souls/rewards.yml, each answering with a message "rw ...". */
class RewardsTest extends ServerTest {

    /** Runs "act PLAYER WORDS" and returns what was printed. */
    static String act(String player, String words) {
        return run("act " + player + " " + words);
    }

    static int count(String text, String needle) {
        // Splitting with limit -1 keeps trailing empty parts, so a needle at the very end still
        // counts. For example, "x rw a" split on "rw a" gives 2 parts, a count of 1. Pattern.quote
        // makes the needle literal.
        return text.split(Pattern.quote(needle), -1).length - 1;
    }

    @Test
    void blockRewardsFireOnBreakAndPlace() {
        joinWithSoul("RwBlocks", "RwSoul", true);
        assertTrue(act("RwBlocks", "break STONE").contains("[RwBlocks] rw break"));
        // The torch is put in slot 1 and held first, so the place action has a block in hand.
        act("RwBlocks", "put 1 TORCH");
        act("RwBlocks", "hold 1");
        assertTrue(act("RwBlocks", "place TORCH").contains("[RwBlocks] rw build"));
    }

    @Test
    void fishingRewardsFireForACaughtItemAndEntity() {
        joinWithSoul("RwFish", "RwSoul", true);
        assertTrue(act("RwFish", "fish CAUGHT_FISH COD").contains("[RwFish] rw fish item"));
        assertTrue(act("RwFish", "fish CAUGHT_ENTITY ZOMBIE").contains("[RwFish] rw fish entity"));
    }

    @Test
    void combatRewardsFireOnKillDeathAttackAndAttacked() {
        joinWithSoul("RwFight", "RwSoul", true);
        assertTrue(act("RwFight", "kill ZOMBIE").contains("[RwFight] rw kill"));
        assertTrue(act("RwFight", "attack ZOMBIE").contains("[RwFight] rw attack"));
        assertTrue(act("RwFight", "attacked-by ZOMBIE").contains("[RwFight] rw was attacked"));
        assertTrue(act("RwFight", "die").contains("[RwFight] rw die"));
    }

    @Test
    void itemRewardsFireOnConsumeBreakPickupDropAndHeld() {
        joinWithSoul("RwItems", "RwSoul", true);
        assertTrue(act("RwItems", "consume APPLE").contains("[RwItems] rw consume"));
        assertTrue(act("RwItems", "item-break WOODEN_PICKAXE").contains("[RwItems] rw item break"));
        assertTrue(act("RwItems", "pickup DIAMOND").contains("[RwItems] rw pickup"));
        assertTrue(act("RwItems", "drop DIRT").contains("[RwItems] rw drop"));
        // Selecting slot 2, which now holds the sword, is what fires the held reward.
        act("RwItems", "put 2 DIAMOND_SWORD");
        assertTrue(act("RwItems", "hold 2").contains("[RwItems] rw held"));
    }

    @Test
    void bedWorldRespawnLeaveAndJoinRewardsFire() {
        joinWithSoul("RwLife", "RwSoul", true);
        assertTrue(act("RwLife", "bed-enter").contains("[RwLife] rw bed enter"));
        assertTrue(act("RwLife", "bed-leave").contains("[RwLife] rw bed leave"));
        assertTrue(act("RwLife", "world world_nether").contains("[RwLife] rw world"));
        assertFalse(act("RwLife", "world world").contains("rw world"), "the new world is compared, not the old one");
        assertTrue(act("RwLife", "respawn").contains("[RwLife] rw respawn"));
        // quit and join go through run directly because they are not act commands. Their output
        // carries the leave and join rewards.
        assertTrue(run("quit RwLife").contains("[RwLife] rw leave"));
        assertTrue(run("join RwLife").contains("[RwLife] rw join"));
    }

    @Test
    void interactRewardsFireForAnItemABlockAndAnEntity() {
        joinWithSoul("RwTouch", "RwSoul", true);
        act("RwTouch", "put 1 STICK");
        act("RwTouch", "hold 1");
        assertTrue(act("RwTouch", "interact RIGHT_CLICK_AIR").contains("[RwTouch] rw interact item"));
        assertTrue(act("RwTouch", "interact RIGHT_CLICK_BLOCK CHEST").contains("[RwTouch] rw interact block"));
        assertTrue(act("RwTouch", "interact-entity COW").contains("[RwTouch] rw interact entity"));
        assertTrue(act("RwTouch", "interact-entity ITEM_FRAME").contains("[RwTouch] rw interact entity"), "an entity that is not living");
    }

    @Test
    void toggleRewardsFireOnlyWhenTheActionStarts() {
        joinWithSoul("RwToggle", "RwSoul", true);
        assertTrue(act("RwToggle", "fly").contains("[RwToggle] rw fly"));
        assertTrue(act("RwToggle", "sprint").contains("[RwToggle] rw sprint"));
        assertTrue(act("RwToggle", "sneak").contains("[RwToggle] rw sneak"));
        assertFalse(act("RwToggle", "sneak").contains("rw sneak"), "ending a sneak pays nothing");
    }

    @Test
    void commandRewardMatchesTheWholeTypedLine() {
        joinWithSoul("RwCmd", "RwSoul", true);
        assertTrue(act("RwCmd", "/spawn").contains("[RwCmd] rw command"));
        // Extra words after /spawn stop the match, so the command reward needs the exact typed
        // line.
        assertFalse(act("RwCmd", "/spawn now").contains("rw command"));
    }

    @Test
    void everyActionOfAnAndSequenceRuns() {
        joinWithSoul("RwActs", "RwSoul", true);
        // A second online player receives the broadcast and broadcast-title actions, which the
        // lines addressed to RwActs2 show.
        run("join RwActs2");
        String out = act("RwActs", "/rwacts");
        assertTrue(out.contains("[server] ran command: say rw console"), out);
        assertTrue(out.contains("[server] RwActs ran command: rwpc"), out);
        assertTrue(out.contains("[RwActs] rw message"), out);
        assertTrue(out.contains("[RwActs] title: rw t | subtitle: rw s"), out);
        assertTrue(out.contains("[RwActs] sound ENTITY_PLAYER_LEVELUP (volume 1.0, pitch 2.0)"), out);
        assertTrue(out.contains("[RwActs2] rw bc"), out);
        assertTrue(out.contains("[RwActs2] title: rw bt | subtitle: rw bs"), out);
        // JSON actions run as console tellraw commands, aimed at the player or, for the broadcast
        // one, at RwActs2.
        assertTrue(out.contains("[server] ran command: tellraw RwActs {\"text\":\"rw json\"}"), out);
        assertTrue(out.contains("[server] ran command: tellraw RwActs2 {\"text\":\"rw jb\"}"), out);
        assertTrue(out.contains("[RwActs] effect SPEED (duration 200"), out);
    }

    @Test
    void orChoicesRunExactlyOneOption() {
        joinWithSoul("RwPick", "RwSoul", true);
        String all = "";
        // Across twenty runs, each must print exactly one option, and both options must appear
        // overall, so a choice stuck on one option fails.
        for (int i = 0; i < 20; i++) {
            String out = act("RwPick", "/rwpick");
            assertEquals(1, count(out, "rw pick "), out);
            all += out;
        }
        assertTrue(all.contains("rw pick a") && all.contains("rw pick b"), "both options get picked");
    }

    @Test
    void randomTokensStayInRangeAndScaleWithLevel() {
        joinWithSoul("RwTokens", "RwSoul", true);
        // At level 3 the lvl roll lands on a multiple of 3 between 6 and 12. pct is 103, which
        // fits the percentage rule in RulesTest, where 20 at level 5 becomes 21, that is value ×
        // (1 + level/100).
        run("vsouls setlevel 3 RwTokens");
        String out = act("RwTokens", "/rwtokens");
        double rand = number(out, "rand"), lvl = number(out, "lvl");
        assertTrue(rand >= 3 && rand <= 5, out);
        assertTrue(lvl >= 6 && lvl <= 12 && lvl % 3 == 0, out);
        assertEquals(103.0, number(out, "pct"), out);
    }

    private static double number(String out, String label) {
        // Captures the first run of digits and dots after "rw LABEL ", so a negative value fails
        // the find.
        Matcher m = Pattern.compile("rw " + label + " ([0-9.]+)").matcher(out);
        assertTrue(m.find(), out);
        return Double.parseDouble(m.group(1));
    }

    @Test
    void targetsReachTheOpponentThePlayerAndAPlaceholderName() {
        joinWithSoul("RwHitter", "RwSoul", true);
        run("join RwVictim");
        run("join RwTgt7");
        // Attacking a player makes RwVictim the opponent target and RwTgt7 the placeholder-named
        // target, and each gets its own message or effect.
        String out = act("RwHitter", "attack RwVictim");
        assertTrue(out.contains("[RwVictim] rw hit by RwHitter"), out);
        assertTrue(out.contains("[RwHitter] title: rw hit RwVictim | subtitle: rw sub"), out);
        assertTrue(out.contains("[RwTgt7] rw papi target"), out);
        assertTrue(out.contains("[RwVictim] effect POISON (duration 40"), out);
        // A mob opponent and a name no one online has are skipped as targets; the next action runs.
        out = act("RwHitter", "attack SKELETON");
        assertTrue(out.contains("[RwHitter] rw after mob") && !out.contains("rw to"), out);
    }
}
