package braneno.vsouls.LevelingTypes;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

import braneno.vsouls.Utilities.WGCheck;
import braneno.vsouls.vsouls;

/**
 * Awards soul exp when a player kills an entity that matches a soul's KILLING list.
 */
public class KillingType implements Listener {

    private final vsouls main;
    // Not registered as a listener: only its award is used.
    private final BuildingType buildingType;

    public KillingType(vsouls main) {
        this.main = main;
        this.buildingType = new BuildingType(main);
    }

    @EventHandler
    public void action(EntityDeathEvent event) {
        Player killer = event.getEntity().getKiller();
        WGCheck worldGuard = new WGCheck(this.main);
        if (killer != null && worldGuard.isAttackAllow(killer, event.getEntity())) {
            buildingType.award(killer, "killing", "KILLING", String.valueOf(event.getEntity().getType()), (short) 0);
        }
    }
}
