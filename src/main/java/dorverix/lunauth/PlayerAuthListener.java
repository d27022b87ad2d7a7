/*
 * Locks players out of the game on a Fabric server until AuthManager marks them authenticated.
 * register hooks chat, block breaking, block attacks, block use and damage, and cancels each
 * action for an unauthenticated player. It also adds a tick pass that freezes such players and
 * kicks them once the configured timeout passes. On join a player gets a login or register prompt;
 * with coordinate hiding on, they are held at the configured spawn point and their real position
 * goes to PositionStorage.
 */
package dorverix.lunauth;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;

public class PlayerAuthListener {

    /**
     * Position each waiting player is pinned to when coordinates aren't hidden; cleared on leave
     * and on authentication.
     */
    private static final Map<UUID, Vec3> freezeAnchors = new HashMap<>();

    private PlayerAuthListener() {
    }

    public static void register() {
        ServerPlayerEvents.JOIN.register(PlayerAuthListener::onPlayerJoin);
        ServerPlayerEvents.LEAVE.register(PlayerAuthListener::onPlayerLeave);
        ServerMessageEvents.ALLOW_CHAT_MESSAGE.register((message, sender, params) -> {
            // A message with no sending player is let through unchecked.
            if (sender == null) return true;
            if (!AuthManager.isPlayerAuthenticated(sender.getUUID())) {
                sender.sendSystemMessage(getAuthMessage(Config.NO_CHAT.get()));
                return false;
            }
            return true;
        });
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            if (player instanceof ServerPlayer serverPlayer) {
                // Returning false cancels the break, so only authenticated players can break
                // blocks.
                return AuthManager.isPlayerAuthenticated(serverPlayer.getUUID());
            }
            return true;
        });
        AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
            if (player instanceof ServerPlayer serverPlayer) {
                if (!AuthManager.isPlayerAuthenticated(serverPlayer.getUUID())) {
                    return InteractionResult.FAIL;
                }
            }
            return InteractionResult.PASS;
        });
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (player instanceof ServerPlayer serverPlayer) {
                if (!AuthManager.isPlayerAuthenticated(serverPlayer.getUUID())) {
                    serverPlayer.sendSystemMessage(getAuthMessage(Config.NO_INTERACT.get()));
                    return InteractionResult.FAIL;
                }
            }
            return InteractionResult.PASS;
        });
        // An unauthenticated player takes no damage and deals none; only the attacker is told why.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (entity instanceof ServerPlayer victim) {
                if (!AuthManager.isPlayerAuthenticated(victim.getUUID())) {
                    return false;
                }
            }
            if (source.getEntity() instanceof ServerPlayer attacker) {
                if (!AuthManager.isPlayerAuthenticated(attacker.getUUID())) {
                    attacker.sendSystemMessage(getAuthMessage(Config.NO_DAMAGE.get()));
                    return false;
                }
            }
            return true;
        });
        ServerTickEvents.START_SERVER_TICK.register(server -> {
            // Iterates over a copy, so a timeout kick during the loop doesn't change the list
            // being walked.
            for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
                tickUnauthenticatedPlayer(player);
            }
        });
    }

    private static Component getAuthMessage(String configValue) {
        return Component.literal(configValue);
    }

    private static void onPlayerJoin(ServerPlayer player) {
        UUID uuid = player.getUUID();
        String name = player.getName().getString();
        // An already authenticated player gets no prompt, timer or freeze.
        if (AuthManager.isPlayerAuthenticated(uuid)) {
            return;
        }
        AuthManager.onPlayerJoin(uuid);
        // Anchored at the join position first; coordinate hiding below replaces this with the
        // spawn point.
        freezeAnchors.put(uuid, player.position());
        player.sendSystemMessage(getAuthMessage(Config.WELCOME_MESSAGE.get()));
        if (AuthStorage.isRegistered(name)) {
            player.sendSystemMessage(getAuthMessage(Config.LOGIN_PROMPT.get()));
        } else {
            player.sendSystemMessage(getAuthMessage(Config.REGISTER_PROMPT.get()));
        }
        if (Config.HIDE_COORDINATES.get()) {
            // An existing stored position is kept, so a saved real position isn't overwritten by a
            // later join.
            if (!PositionStorage.hasPosition(uuid)) {
                PositionStorage.storePosition(uuid, player.position());
            }
            double sx = Config.SPAWN_X.get(), sy = Config.SPAWN_Y.get(), sz = Config.SPAWN_Z.get();
            player.connection.teleport(sx, sy, sz, player.getYRot(), player.getXRot());
            // Clears fall distance so the teleport can't cause fall damage.
            player.resetFallDistance();
            freezeAnchors.put(uuid, new Vec3(sx, sy, sz));
        }
    }

    private static void onPlayerLeave(ServerPlayer player) {
        UUID uuid = player.getUUID();
        // An authenticated player's real position is saved and the player is left at the spawn point
        if (AuthManager.isPlayerAuthenticated(uuid)) {
            if (Config.HIDE_COORDINATES.get()) {
                PositionStorage.storePosition(uuid, player.position());
                double sx = Config.SPAWN_X.get(), sy = Config.SPAWN_Y.get(), sz = Config.SPAWN_Z.get();
                player.setPos(sx, sy, sz);
            }
        }
        AuthManager.onPlayerLeave(uuid);
        freezeAnchors.remove(uuid);
    }

    /**
     * Drops the anchor; the tick pass itself already skips authenticated players.
     */
    static void onPlayerAuthenticated(UUID uuid) {
        freezeAnchors.remove(uuid);
    }

    private static void tickUnauthenticatedPlayer(ServerPlayer serverPlayer) {
        UUID uuid = serverPlayer.getUUID();
        if (AuthManager.isPlayerAuthenticated(uuid)) {
            return;
        }
        long joinTime = AuthManager.getJoinTime(uuid);
        // A join time of 0 means no record, so the timeout check is skipped.
        if (joinTime != 0) {
            // Integer division truncates: joined 61,500 ms ago gives 61 seconds, and with a
            // timeout of 60, 61 > 60 kicks.
            long secondsPassed = (System.currentTimeMillis() - joinTime) / 1000;
            if (secondsPassed > Config.AUTH_TIMEOUT.get()) {
                serverPlayer.connection.disconnect(getAuthMessage(Config.TIMEOUT_KICK.get()));
                return;
            }
        }
        // Reapplied every 20 ticks with an 80-tick duration, so blindness never lapses while
        // waiting.
        if (Config.USE_BLINDNESS.get() && (serverPlayer.tickCount % 20 == 0)) {
            serverPlayer.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 80, 255, false, false));
        }
        // Every 10 ticks, items within 2 blocks get a pickup delay of 30 ticks, which is refreshed
        // before it runs out, so they can't be picked up.
        if (serverPlayer.tickCount % 10 == 0) {
            List<ItemEntity> items = serverPlayer.level().getEntitiesOfClass(
                ItemEntity.class,
                serverPlayer.getBoundingBox().inflate(2.0)
            );
            for (ItemEntity item : items) {
                item.setPickUpDelay(30);
            }
        }
        serverPlayer.resetFallDistance();
        // Only downward vertical motion survives, so the player can fall but can't walk or jump.
        serverPlayer.setDeltaMovement(0, serverPlayer.getDeltaMovement().y < 0 ? serverPlayer.getDeltaMovement().y : 0, 0);
        if (Config.HIDE_COORDINATES.get()) {
            double sx = Config.SPAWN_X.get(), sy = Config.SPAWN_Y.get(), sz = Config.SPAWN_Z.get();
            // Any difference from the spawn point, on any axis, snaps the player back.
            if (serverPlayer.getX() != sx || serverPlayer.getY() != sy || serverPlayer.getZ() != sz) {
                serverPlayer.connection.teleport(sx, sy, sz, serverPlayer.getYRot(), serverPlayer.getXRot());
                serverPlayer.resetFallDistance();
            }
        } else {
            Vec3 anchor = freezeAnchors.get(uuid);
            // Sets an anchor for a player who has none, such as one whose anchor was removed while
            // still unauthenticated.
            if (anchor == null) {
                anchor = serverPlayer.position();
                freezeAnchors.put(uuid, anchor);
            }
            // Only x and z are pinned; y is left free so the player can still fall to the ground.
            if (serverPlayer.getX() != anchor.x || serverPlayer.getZ() != anchor.z) {
                serverPlayer.connection.teleport(anchor.x, serverPlayer.getY(), anchor.z, serverPlayer.getYRot(), serverPlayer.getXRot());
                serverPlayer.resetFallDistance();
            }
        }
    }
}
