package braneno.vsouls.LevelingTypes;

import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;

import braneno.vsouls.vsouls;

/**
 * Awards soul exp when a player catches an item that matches a soul's FISHING list.
 */
public class FishingType implements Listener {

    // Not registered as a listener: only its award is used.
    private final BuildingType buildingType;

    public FishingType(vsouls main) {
        this.buildingType = new BuildingType(main);
    }

    @EventHandler
    public void action(PlayerFishEvent event) {
        if (event.getState() == PlayerFishEvent.State.CAUGHT_FISH && event.getCaught() instanceof Item) {
            ItemStack caught = ((Item) event.getCaught()).getItemStack();
            buildingType.award(event.getPlayer(), "fishing", "FISHING", String.valueOf(caught.getType()), caught.getDurability());
        }
    }
}
