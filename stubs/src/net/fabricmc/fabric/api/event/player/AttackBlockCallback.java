// Stand-in for Fabric API.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.InteractionResult;

public interface AttackBlockCallback {
	Event<AttackBlockCallback> EVENT = new Event<>();

	/**
	 * Takes Object where Fabric uses typed Minecraft arguments.
	 */
	InteractionResult interact(Object player, Object world, Object hand, Object pos, Object direction);
}
