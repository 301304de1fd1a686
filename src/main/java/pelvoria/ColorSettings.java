/*
 * Loads, validates and queries the tier palette. load writes the bundled defaults only when the
 * file is missing, then parse checks the whole JSON and throws on the first bad value. The result
 * is an immutable record whose tiers are contiguous from level 1 and reach at least 127. The query
 * methods decide whether a level is colored, which tier it falls in and which prefix it gets, and
 * gradient expands a tier's colors into the frame array used for animation.
 */
package pelvoria;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

public record ColorSettings(boolean enabled, boolean onlyAboveOriginalMax, boolean animateGradients,
        float animationSpeed, List<Tier> tiers) {
    public record Tier(int minLevel, int maxLevel, List<Integer> colors, boolean pulse, String prefix) {}

    public static String defaultJson() throws IOException {
        try (InputStream stream = ColorSettings.class.getResourceAsStream("/apothic-colored-defaults.json")) {
            if (stream == null) throw new IOException("Missing bundled palette");
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static ColorSettings load(Path path) throws IOException {
        // CREATE_NEW makes the write fail rather than replace a file that appeared in the
        // meantime; an existing file is never written.
        if (!Files.exists(path)) {
            Files.createDirectories(path.toAbsolutePath().getParent());
            Files.writeString(path, defaultJson(), StandardCharsets.UTF_8, StandardOpenOption.CREATE_NEW);
        }
        return parse(Files.readString(path, StandardCharsets.UTF_8));
    }

    public static ColorSettings parse(String text) {
        JsonObject root = JsonParser.parseString(text).getAsJsonObject();
        // integer throws on a fractional or out-of-int value, and a missing key fails as well, so
        // every bad field ends as an exception.
        if (integer(root, "schemaVersion") != 1) throw new IllegalArgumentException("Unsupported schemaVersion");
        float speed = root.get("animationSpeed").getAsFloat();
        if (!Float.isFinite(speed) || speed <= 0 || speed > 10) throw new IllegalArgumentException("animationSpeed must be > 0 and <= 10");

        List<Tier> tiers = new ArrayList<>();
        // Each tier must start exactly one above the previous maximum: with tiers 1-20 and 21-127,
        // nextMin goes 1, 21, 128 and passes the coverage check below.
        int nextMin = 1;
        for (JsonElement element : root.getAsJsonArray("tiers")) {
            JsonObject object = element.getAsJsonObject();
            int min = integer(object, "minLevel"), max = integer(object, "maxLevel");
            if (min != nextMin || max < min || max > 255)
                throw new IllegalArgumentException("Tiers must be contiguous, ascending and within 1-255");
            List<Integer> colors = new ArrayList<>();
            for (JsonElement color : object.getAsJsonArray("colors")) {
                String hex = color.getAsString();
                if (!hex.matches("#[0-9a-fA-F]{6}")) throw new IllegalArgumentException("Expected #RRGGBB: " + hex);
                colors.add(Integer.parseInt(hex.substring(1), 16));
            }
            // Checked after parsing, so both an empty array and a ninth color fail here.
            if (colors.isEmpty() || colors.size() > 8) throw new IllegalArgumentException("Each tier requires 1-8 colors");
            String prefix = object.has("prefix") ? object.get("prefix").getAsString() : "";
            if (prefix.length() > 12 || prefix.codePoints().anyMatch(Character::isISOControl))
                throw new IllegalArgumentException("Prefix must be at most 12 characters without controls");
            // pulse is optional and defaults to false, but when present it must be a real boolean.
            tiers.add(new Tier(min, max, List.copyOf(colors), object.has("pulse") && bool(object, "pulse"), prefix));
            nextMin = max + 1;
        }
        // Tiers may reach past 127 up to 255, but must not stop before 127.
        if (tiers.isEmpty() || nextMin < 128) throw new IllegalArgumentException("Palette must cover levels 1-127");
        return new ColorSettings(bool(root, "enabled"), bool(root, "onlyAboveOriginalMax"),
                bool(root, "animateGradients"), speed, List.copyOf(tiers));
    }

    private static int integer(JsonObject object, String key) {
        return object.get(key).getAsBigDecimal().intValueExact();
    }

    private static boolean bool(JsonObject object, String key) {
        JsonPrimitive value = object.getAsJsonPrimitive(key);
        if (value == null || !value.isBoolean()) throw new IllegalArgumentException(key + " must be boolean");
        return value.getAsBoolean();
    }

    public boolean shouldColor(int level, int maxLevel, boolean curse) {
        // With onlyAboveOriginalMax set, a level 5 enchantment whose maximum is 5 stays uncolored
        // while level 6 is colored; curses and non-positive levels never are.
        return enabled && !curse && level > 0 && (!onlyAboveOriginalMax || level > maxLevel);
    }

    public int tierIndex(int level) {
        // Picks the first tier whose maximum reaches the level; since tiers start at 1, zero and
        // negative levels map to tier 0, and levels beyond the last maximum fall back to the last
        // tier.
        for (int i = 0; i < tiers.size(); i++) if (level <= tiers.get(i).maxLevel()) return i;
        return tiers.size() - 1;
    }

    public String prefixForLevel(int level) {
        // Ignores curses and onlyAboveOriginalMax; callers check shouldColor separately.
        return enabled && level >= 21 && level <= 127 ? tiers.get(tierIndex(level)).prefix() : "";
    }

    public static int[] gradient(List<Integer> colors, boolean pulse) {
        if (colors.size() == 1) return new int[] { colors.getFirst() };
        // Sixty frames per color, so two colors give 120 entries, and the last segment blends back
        // into the first so the loop has no jump.
        int[] out = new int[colors.size() * 60];
        for (int segment = 0; segment < colors.size(); segment++) {
            int from = colors.get(segment), to = colors.get((segment + 1) % colors.size());
            for (int step = 0; step < 60; step++) {
                int value = 0;
                for (int shift : new int[] { 16, 8, 0 }) {
                    int a = from >> shift & 255, b = to >> shift & 255;
                    // Linear blend per channel: at step 30, halfway from 0 to 255, this gives
                    // 127.5, which rounds to 128.
                    float blended = a + (b - a) * step / 60f;
                    // The factor is 1.0 at step 0 and falls to 0.3 at step 30, so each segment
                    // dims midway and brightens again; it never exceeds 1, so a channel stays
                    // within 0 to 255 and cannot spill into its neighbor.
                    if (pulse) blended *= (float) (0.65 + 0.35 * Math.cos(Math.PI * 2 * step / 60));
                    value |= Math.round(blended) << shift;
                }
                out[segment * 60 + step] = value;
            }
        }
        return out;
    }
}
