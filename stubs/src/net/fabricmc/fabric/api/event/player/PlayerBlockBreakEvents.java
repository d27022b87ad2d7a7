// Stand-in for Fabric API.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;

public interface PlayerBlockBreakEvents {
	Event<PlayerBlockBreakEvents> BEFORE = new Event<>();

	/**
	 * Takes Object arguments where Fabric uses typed Minecraft ones.
	 */
	boolean beforeBlockBreak(Object world, Object player, Object pos, Object state, Object blockEntity);
}
