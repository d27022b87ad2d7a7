/*
 * Reads typed settings from config/lunauth.properties and gives the other stores their shared read
 * and write helpers. Each Config constant is a lambda that looks its key up in the shared SETTINGS
 * table and parses the text on every get(). Values therefore follow the last load(), and an absent
 * key falls back to its default. Until load() runs, SETTINGS is empty and every get() returns its
 * default.
 */
package dorverix.lunauth;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.Properties;

// A setting from config/lunauth.properties; a missing file or key keeps the default.
interface Config<T> {

    Properties SETTINGS = new Properties();

    Config<String> WELCOME_MESSAGE = () -> text("welcomeMessage", "Welcome! Log in to play."),
        REGISTER_PROMPT = () -> text("registerPrompt", "Use /register <password>"),
        LOGIN_PROMPT = () -> text("loginPrompt", "Use /login <password>"),
        LOGGED_IN = () -> text("loggedIn", "Logged in."),
        WRONG_PASSWORD = () -> text("wrongPassword", "Wrong password."),
        ATTEMPTS_KICK = () -> text("attemptsKick", "Too many wrong passwords."),
        TIMEOUT_KICK = () -> text("timeoutKick", "Login timed out."),
        NO_CHAT = () -> text("noChat", "Log in to chat."),
        NO_INTERACT = () -> text("noInteract", "Log in to use blocks."),
        NO_DAMAGE = () -> text("noDamage", "Log in to fight.");
    /**
     * An empty value such as "maxLoginAttempts=" counts as present, not absent, so "" reaches
     * Integer.valueOf and get() throws NumberFormatException.
     */
    Config<Integer> MAX_LOGIN_ATTEMPTS = () -> Integer.valueOf(text("maxLoginAttempts", "3")),
        AUTH_TIMEOUT = () -> Integer.valueOf(text("authTimeout", "60"));
    /**
     * Boolean.valueOf gives true only for "true", in any letter case, so a mistyped value turns
     * the option off.
     */
    Config<Boolean> USE_BLINDNESS = () -> Boolean.valueOf(text("useBlindness", "true")),
        HIDE_COORDINATES = () -> Boolean.valueOf(text("hideCoordinates", "false"));
    Config<Double> SPAWN_X = () -> Double.valueOf(text("spawnX", "0")),
        SPAWN_Y = () -> Double.valueOf(text("spawnY", "64")),
        SPAWN_Z = () -> Double.valueOf(text("spawnZ", "0"));

    T get();

    private static String text(String key, String defaultValue) {
        return SETTINGS.getProperty(key, defaultValue).trim();
    }

    static void load() {
        SETTINGS.clear();
        SETTINGS.putAll(read("lunauth.properties"));
    }

    /**
     * A missing file gives an empty table, so a first run starts with no accounts or positions.
     * Any other read error is rethrown as UncheckedIOException.
     */
    static Properties read(String file) {
        Properties properties = new Properties();
        try (var in = Files.newBufferedReader(Path.of("config", file))) {
            properties.load(in);
        } catch (NoSuchFileException e) {
            // Nothing is kept yet.
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties;
    }

    static void write(Properties properties, String file) {
        try (var out = Files.newBufferedWriter(Files.createDirectories(Path.of("config")).resolve(file))) {
            properties.store(out, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
