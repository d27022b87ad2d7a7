// Stand-in for Fabric API.
package net.fabricmc.fabric.api.entity.event.v1;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerPlayer;

public interface ServerPlayerEvents {
	/**
	 * Each event keeps one handler, while Fabric's events accept many listeners.
	 */
	Event<Consumer<ServerPlayer>> JOIN = new Event<>(), LEAVE = new Event<>();
}
