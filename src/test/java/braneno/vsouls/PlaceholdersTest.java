package braneno.vsouls;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.tr7zw.nbtapi.NBTItem;

import org.junit.jupiter.api.Test;

class PlaceholdersTest extends ServerTest {

    @Test
    void papiParseAnswersTheSoulPlaceholders() {
        // A level 4 active Miner: level and percentage forms use the level, a code not held gives 0/no.
        new NBTItem(joinWithSoul("PhAlex", "Miner", true), true).setInteger("Level", 4);
        assertEquals("yes yes no 4 0 7 20 52 5 50 %vsouls_nothing%", run("papi parse PhAlex"
                + " %vsouls_has_active_soul% %vsouls_active_miner% %vsouls_active_warrior%"
                + " %vsouls_level_miner% %vsouls_level_warrior% %vsouls_random_7-7%"
                + " %vsouls_level_random_miner_5-5% %vsouls_percentage_random_miner_50-50%"
                + " %vsouls_level_random_warrior_5-5% %vsouls_percentage_random_warrior_50-50% %vsouls_nothing%"));
        // A soul held but not activated is no active soul.
        joinWithSoul("PhBen", "Miner", false);
        assertEquals("no", run("papi parse PhBen %vsouls_has_active_soul%"));
    }

    @Test
    void aCodeThatStartsWithAnotherCodeIsAnsweredForItself() {
        // souls/rules.yml has codes rsoul and rsoul_big; the player holds only rsoul_big, active.
        joinWithSoul("PhBig", "RulesBig", true);
        assertEquals("yes 1", run("papi parse PhBig %vsouls_active_rsoul_big% %vsouls_level_rsoul_big%"));
    }
}
