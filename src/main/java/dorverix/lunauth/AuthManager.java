/*
 * Keeps static, in-memory login state per player UUID: who is authenticated and, for players still
 * waiting, when they joined and how many login attempts they have made. Joining sets a timestamp
 * and zero attempts, and authenticating clears both. Leaving clears everything, including
 * authentication. The maps are plain collections with no locking.
 */
package dorverix.lunauth;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AuthManager {

    private static final Set<UUID> authenticatedPlayers = new HashSet<>();
    private static final Map<UUID, Long> joinTimes = new HashMap<>();
    private static final Map<UUID, Integer> loginAttempts = new HashMap<>();

    public static boolean isPlayerAuthenticated(UUID uuid) {
        return authenticatedPlayers.contains(uuid);
    }

    public static void authenticatePlayer(UUID uuid) {
        authenticatedPlayers.add(uuid);
        joinTimes.remove(uuid);
        loginAttempts.remove(uuid);
    }

    public static void onPlayerJoin(UUID uuid) {
        joinTimes.put(uuid, System.currentTimeMillis());
        loginAttempts.put(uuid, 0);
    }

    public static void onPlayerLeave(UUID uuid) {
        authenticatedPlayers.remove(uuid);
        joinTimes.remove(uuid);
        loginAttempts.remove(uuid);
    }

    public static long getJoinTime(UUID uuid) {
        // A result of 0 means no join was recorded, which callers treat as no timeout running.
        return joinTimes.getOrDefault(uuid, 0L);
    }

    public static int getLoginAttempts(UUID uuid) {
        return loginAttempts.getOrDefault(uuid, 0);
    }

    public static void incrementLoginAttempts(UUID uuid) {
        loginAttempts.put(uuid, getLoginAttempts(uuid) + 1);
    }
}
