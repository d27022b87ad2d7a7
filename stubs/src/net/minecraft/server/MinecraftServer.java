// Stand-in for Minecraft: starts the mod in fabric.mod.json, then plays the lines of standard input.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.commands.Commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
	private final List<ServerPlayer> players = new ArrayList<>();
	private final CommandDispatcher dispatcher = new CommandDispatcher();

	/**
	 * In Minecraft, Fabric Loader starts mods. Here the constructor itself runs the first "main"
	 * entrypoint named in fabric.mod.json, then fires command registration once.
	 */
	public MinecraftServer() throws Exception {
		String main = new String(getClass().getResourceAsStream("/fabric.mod.json").readAllBytes())
			.replaceAll("(?s).*\"main\": \\[\"([^\"]+)\".*", "$1");
		((ModInitializer) Class.forName(main).getConstructor().newInstance()).onInitialize();
		CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
	}

	public static void main(String[] args) throws Exception {
		new Scanner(System.in).useDelimiter("\n").forEachRemaining(new MinecraftServer()::run);
	}

	public PlayerList getPlayerList() { return new PlayerList(players); }

	/**
	 * Only "join N", "leave N", "tick n", "N say text" and "N /cmd args" are understood, and no
	 * damage or block events are ever fired, unlike Minecraft.
	 */
	public void run(String line) {
		String[] words = line.split(" ", 3);
		if (words[0].equals("join")) {
			ServerPlayer player = new ServerPlayer(words[1]);
			player.connection.onDisconnect = () -> {
				ServerPlayerEvents.LEAVE.invoker().accept(player);
				players.remove(player);
			};
			players.add(player);
			ServerPlayerEvents.JOIN.invoker().accept(player);
		} else if (words[0].equals("leave")) {
			find(words[1]).connection.onDisconnect.run();
		} else if (words[0].equals("tick")) {
			for (int i = Integer.parseInt(words[1]); i > 0; i--) {
				ServerTickEvents.START_SERVER_TICK.invoker().accept(this);
				players.forEach(player -> player.tickCount++);
			}
		} else if (words[1].equals("say")) {
			if (ServerMessageEvents.ALLOW_CHAT_MESSAGE.invoker().allowChatMessage(words[2], find(words[0]), null)) {
				System.out.println("<" + words[0] + "> " + words[2]);
			}
		} else {
			dispatcher.execute(line.substring(words[0].length() + 2), new CommandSourceStack(find(words[0])));
		}
	}

	private ServerPlayer find(String name) {
		return players.stream().filter(player -> player.getName().getString().equals(name)).findFirst().orElseThrow();
	}

	public record PlayerList(List<ServerPlayer> getPlayers) {
	}
}
