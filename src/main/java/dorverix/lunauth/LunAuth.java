/*
 * Sets the mod up at start: it loads settings, calls PlayerAuthListener.register(), then adds
 * /register and /login, each taking one word as the password. A new registration and a correct
 * login both end in authenticate(). That method marks the UUID through AuthManager, calls
 * PlayerAuthListener.onPlayerAuthenticated, and sends the logged-in message. With hidden
 * coordinates, it also teleports the player to their stored position. Accounts are keyed by player
 * name; attempts, sessions and positions are keyed by UUID.
 */
package dorverix.lunauth;

import java.util.UUID;

import com.mojang.brigadier.arguments.StringArgumentType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class LunAuth implements ModInitializer {

    @Override
    public void onInitialize() {
        Config.load();
        PlayerAuthListener.register();
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(Commands.literal("register").then(Commands.argument("password", StringArgumentType.word())
                .executes(context -> register(context.getSource().getPlayer(), StringArgumentType.getString(context, "password")))));
            dispatcher.register(Commands.literal("login").then(Commands.argument("password", StringArgumentType.word())
                .executes(context -> login(context.getSource().getPlayer(), StringArgumentType.getString(context, "password")))));
        });
    }

    private static int register(ServerPlayer player, String password) {
        String name = player.getName().getString();
        // A taken name only gets the login prompt, so its stored hash is not replaced.
        if (AuthStorage.isRegistered(name)) {
            tell(player, Config.LOGIN_PROMPT);
        } else {
            AuthStorage.register(name, password);
            authenticate(player);
        }
        return 1;
    }

    private static int login(ServerPlayer player, String password) {
        UUID uuid = player.getUUID();
        String name = player.getName().getString();
        // Because the checks run in this order, an authenticated player's /login counts no
        // attempt, and an unregistered name is sent to /register without any hashing.
        if (AuthManager.isPlayerAuthenticated(uuid)) {
            tell(player, Config.LOGGED_IN);
        } else if (!AuthStorage.isRegistered(name)) {
            tell(player, Config.REGISTER_PROMPT);
        } else if (AuthStorage.checkPassword(name, password)) {
            authenticate(player);
        } else {
            AuthManager.incrementLoginAttempts(uuid);
            // If the count reads 1, 2, 3 over three wrong tries, the default limit of 3 warns
            // twice and kicks on the third, since 3 < 3 is false.
            if (AuthManager.getLoginAttempts(uuid) < Config.MAX_LOGIN_ATTEMPTS.get()) {
                tell(player, Config.WRONG_PASSWORD);
            } else {
                player.connection.disconnect(Component.literal(Config.ATTEMPTS_KICK.get()));
            }
        }
        return 1;
    }

    private static void authenticate(ServerPlayer player) {
        UUID uuid = player.getUUID();
        AuthManager.authenticatePlayer(uuid);
        PlayerAuthListener.onPlayerAuthenticated(uuid);
        tell(player, Config.LOGGED_IN);
        // The teleport happens only with hideCoordinates on and a stored position; the player's
        // current rotation is passed through unchanged.
        if (Config.HIDE_COORDINATES.get() && PositionStorage.hasPosition(uuid)) {
            Vec3 position = PositionStorage.getPosition(uuid);
            player.connection.teleport(position.x, position.y, position.z, player.getYRot(), player.getXRot());
        }
    }

    private static void tell(ServerPlayer player, Config<String> message) {
        player.sendSystemMessage(Component.literal(message.get()));
    }
}
