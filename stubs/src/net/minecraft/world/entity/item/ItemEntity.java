// Stand-in for Minecraft.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;

public class ItemEntity extends Entity {
	/**
	 * Public here, while Minecraft keeps it private.
	 */
	public int pickupDelay;

	public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
}
