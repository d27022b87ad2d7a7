// Stand-in for Fabric API.
package net.fabricmc.fabric.api.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerPlayer;

public interface ServerMessageEvents {
	Event<ServerMessageEvents> ALLOW_CHAT_MESSAGE = new Event<>();

	/**
	 * The message and params are Object here, while Fabric types them.
	 */
	boolean allowChatMessage(Object message, ServerPlayer sender, Object params);
}
