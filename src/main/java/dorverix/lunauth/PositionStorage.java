/*
 * Keeps each hidden player's real position by UUID. The table is loaded once, and the whole file
 * is rewritten on each store.
 */
package dorverix.lunauth;

import java.util.Properties;
import java.util.UUID;

import net.minecraft.world.phys.Vec3;

// Hidden players' real positions, "x y z" by UUID, in config/lunauth-positions.properties.
final class PositionStorage {

    private static final String FILE = "lunauth-positions.properties";
    private static final Properties positions = Config.read(FILE);

    static boolean hasPosition(UUID uuid) {
        return positions.containsKey(uuid.toString());
    }

    static void storePosition(UUID uuid, Vec3 position) {
        positions.setProperty(uuid.toString(), position.x + " " + position.y + " " + position.z);
        Config.write(positions, FILE);
    }

    /**
     * Callers must check hasPosition first, since an unknown UUID gives null and split throws. A
     * value of "8.0 70.0 8.0" parses back to (8, 70, 8).
     */
    static Vec3 getPosition(UUID uuid) {
        String[] xyz = positions.getProperty(uuid.toString()).split(" ");
        return new Vec3(Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2]));
    }
}
