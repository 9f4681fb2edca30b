/*
 * Checks that the requirement lines of a soul's rewards gate each reward: soul level, placeholder
 * values, block and entity type lists with optional data, event subtypes and or-alternatives. Each
 * test joins a player with an active RqSoul, acts through RewardsTest.act, and looks for the
 * reward's message in the printed output. When the true marker cancels the event, it also looks
 * for the server's cancel line.
 */
package braneno.vsouls;

import static braneno.vsouls.RewardsTest.act;
import static braneno.vsouls.RewardsTest.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 22: the RqSoul rewards of souls/rewards.yml, each answering with a message "rq ...". */
class RequirementsTest extends ServerTest {

    @Test
    void levelLineComparesTheSoulLevel() {
        joinWithSoul("RqLevel", "RqSoul", true);
        String out = act("RqLevel", "/rqlevel");
        assertTrue(out.contains("[RqLevel] rq level one"), out);
        assertFalse(out.contains("rq level five"), out);
        // Raising the level to 5 both enables the level-five reward and turns off the level-one
        // reward, so each level line excludes the other level.
        run("vsouls setlevel 5 RqLevel");
        out = act("RqLevel", "/rqlevel");
        assertTrue(out.contains("[RqLevel] rq level five"), out);
        assertFalse(out.contains("rq level one"), out);
    }

    @Test
    void papiLineComparesThePlaceholderValue() {
        joinWithSoul("RqPapi", "RqSoul", true);
        String out = act("RqPapi", "/rqpapi");
        assertTrue(out.contains("[RqPapi] rq papi yes"), out);
        assertFalse(out.contains("rq papi no"), out);
    }

    @Test
    void typeListAndTheTrueMarkerThatCancels() {
        joinWithSoul("RqType", "RqSoul", true);
        assertTrue(act("RqType", "break STONE:3").contains("[RqType] rq list"), "no data: any data matches");
        assertTrue(act("RqType", "break GRAVEL").contains("[RqType] rq list"));
        assertFalse(act("RqType", "break GRAVEL:1").contains("rq list"), "GRAVEL:0 needs data 0");
        // DIRT's reward carries the true marker, so the break event is cancelled. SAND's reward
        // fires without cancelling. An attack reward cancels its damage event the same way.
        String out = act("RqType", "break DIRT");
        assertTrue(out.contains("[RqType] rq cancel") && out.contains("[server] BlockBreakEvent cancelled"), out);
        out = act("RqType", "break SAND");
        assertTrue(out.contains("[RqType] rq keep") && !out.contains("cancelled"), out);
        out = act("RqType", "attack COW");
        assertTrue(out.contains("[RqType] rq cancel hit") && out.contains("[server] EntityDamageByEntityEvent cancelled"), out);
    }

    @Test
    void subtypesMustMatchTheEvent() {
        joinWithSoul("RqSub", "RqSoul", true);
        // Both attack and attacked-by satisfy the any-combat reward, but only the attacked-by
        // subtype pays rq attacked. Fishing pays rq caught only in the CAUGHT_FISH state.
        String out = act("RqSub", "attack SKELETON");
        assertTrue(out.contains("rq any combat") && !out.contains("rq attacked"), out);
        out = act("RqSub", "attacked-by SKELETON");
        assertTrue(out.contains("rq any combat") && out.contains("[RqSub] rq attacked"), out);
        assertTrue(act("RqSub", "fish CAUGHT_FISH SALMON").contains("[RqSub] rq caught"));
        assertFalse(act("RqSub", "fish CAUGHT_ENTITY SALMON").contains("rq caught"));
    }

    @Test
    void orAlternativesPayOnceWhicheverMatches() {
        joinWithSoul("RqAlt", "RqSoul", true);
        // The test uses count rather than contains, so a reward whose alternatives both match must
        // still fire just once.
        assertEquals(1, count(act("RqAlt", "break COBBLESTONE"), "rq alt"), "both alternatives match");
        assertEquals(1, count(act("RqAlt", "break OBSIDIAN"), "rq alt"), "only the last one matches");
    }
}
