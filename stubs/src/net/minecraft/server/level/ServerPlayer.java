// Stand-in for Minecraft: a player with an offline UUID, joining at 8 70 8, who sees what follows their name.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;

public class ServerPlayer extends Entity {
	private final String name;
	public final Connection connection = new Connection();

	public ServerPlayer(String name) {
		this.name = name;
		setPos(8, 70, 8);
	}

	/**
	 * The UUID hashes the bare name here, whereas Minecraft's offline UUID hashes "OfflinePlayer:"
	 * followed by the name.
	 */
	public UUID getUUID() { return UUID.nameUUIDFromBytes(name.getBytes()); }
	public Component getName() { return Component.literal(name); }
	public void sendSystemMessage(Component message) { print(message.getString()); }
	public void addEffect(MobEffectInstance effect) { print("effect " + effect.effect()); }
	private void print(String text) { System.out.println("[" + name + "] " + text); }

	public class Connection {
		public Runnable onDisconnect;

		public void teleport(double x, double y, double z, float yRot, float xRot) {
			setPos(x, y, z);
			print("teleported to " + x + " " + y + " " + z);
		}

		public void disconnect(Component reason) {
			print("disconnected: " + reason.getString());
			onDisconnect.run();
		}
	}
}
