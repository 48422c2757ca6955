// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryInteractEvent).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

public abstract class InventoryInteractEvent extends InventoryEvent implements Cancellable {
    private Event.Result result = Event.Result.DEFAULT;

    public InventoryInteractEvent(InventoryView transaction) {
        super(transaction);
    }

    public HumanEntity getWhoClicked() {
        return getView().getPlayer();
    }

    public void setResult(Event.Result newResult) {
        result = newResult;
    }

    public Event.Result getResult() {
        return result;
    }

    @Override
    public boolean isCancelled() {
        return getResult() == Event.Result.DENY;
    }

    @Override
    public void setCancelled(boolean toCancel) {
        setResult(toCancel ? Event.Result.DENY : Event.Result.ALLOW);
    }
}
