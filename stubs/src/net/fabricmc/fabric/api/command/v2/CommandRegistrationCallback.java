// Stand-in for Fabric API.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.event.Event;

public interface CommandRegistrationCallback {
	/**
	 * Registering again replaces the handler here, whereas Fabric keeps every callback.
	 */
	Event<CommandRegistrationCallback> EVENT = new Event<>();

	void register(CommandDispatcher dispatcher, Object registryAccess, Object environment);
}
