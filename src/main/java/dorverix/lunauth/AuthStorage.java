/*
 * Keeps one password hash per player name. The table is read from disk once, when the class is
 * first used, and the whole file is rewritten on every registration. The hash is lowercase hex
 * SHA-256 of the password's UTF-8 bytes, so a login check compares two hashes.
 */
package dorverix.lunauth;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Properties;

// A SHA-256 hex of each name's password, in config/lunauth-accounts.properties.
final class AuthStorage {

    private static final String FILE = "lunauth-accounts.properties";
    private static final Properties accounts = Config.read(FILE);

    static boolean isRegistered(String name) {
        return accounts.containsKey(name);
    }

    static void register(String name, String password) {
        accounts.setProperty(name, hash(password));
        Config.write(accounts, FILE);
    }

    static boolean checkPassword(String name, String password) {
        // An unknown name gives null here, so the comparison is false instead of throwing.
        return hash(password).equals(accounts.getProperty(name));
    }

    private static String hash(String password) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
