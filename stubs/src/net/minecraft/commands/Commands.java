// Stand-in for Minecraft.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher.Node;
import net.minecraft.server.level.ServerPlayer;

public class Commands {
	public static Node literal(String name) { return new Node(name); }
	/**
	 * The type is ignored, so any word fills the argument; Minecraft parses it by type.
	 */
	public static Node argument(String name, Object type) { return new Node(name); }

	public record CommandSourceStack(ServerPlayer getPlayer) {
	}
}
