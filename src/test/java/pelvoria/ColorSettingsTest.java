/*
 * Unit tests for ColorSettings: parse must reject a palette with any one field out of range, and
 * tier lookup, prefixes, the colouring rule and gradient frames must hold at their edges.
 */
package pelvoria;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ColorSettingsTest {
    private static final String PALETTE = """
            {"schemaVersion": 1, "enabled": true, "onlyAboveOriginalMax": true, "animateGradients": true, "animationSpeed": 1,
             "tiers": [{"minLevel": 1, "maxLevel": 20, "colors": ["#00FF00"]},
                       {"minLevel": 21, "maxLevel": 127, "colors": ["#0000FF"], "prefix": "Rare"}]}""";

    @Test
    void parseRefusesBrokenPalettes() {
        // The untouched palette must parse, so each throw below comes from its one edit.
        ColorSettings.parse(PALETTE);
        // Target and replacement pairs, each applied alone: minLevel 22 leaves level 21 in no
        // tier, 20 overlaps the first tier, then a five-digit colour, no colours, nine colours, a
        // 13-character prefix, a number for enabled.
        String[] edits = { "\"schemaVersion\": 1", "\"schemaVersion\": 2", "\"animationSpeed\": 1", "\"animationSpeed\": 0",
                "\"animationSpeed\": 1", "\"animationSpeed\": 10.5", "\"minLevel\": 21", "\"minLevel\": 22", "\"minLevel\": 21",
                "\"minLevel\": 20", "\"maxLevel\": 127", "\"maxLevel\": 126", "#00FF00", "#00FF0", "[\"#00FF00\"]", "[]",
                "\"#00FF00\"", "\"#00FF00\"" + ", \"#00FF00\"".repeat(8), "\"Rare\"", "\"Thirteen char\"", "\"enabled\": true", "\"enabled\": 1" };
        for (int i = 0; i < edits.length; i += 2) {
            String edited = PALETTE.replace(edits[i], edits[i + 1]);
            // The edited palette is the failure message, naming the edit that got through.
            assertThrows(RuntimeException.class, () -> ColorSettings.parse(edited), edited);
        }
    }

    @Test
    void tiersPrefixesColoringAndGradientsAtTheirEdges() {
        ColorSettings settings = ColorSettings.parse(PALETTE);
        // 255, above the last tier's 127, still maps to the last tier.
        assertEquals(List.of(0, 1, 1), List.of(settings.tierIndex(20), settings.tierIndex(21), settings.tierIndex(255)));
        assertEquals(List.of("", "Rare", "Rare", ""), List.of(settings.prefixForLevel(20), settings.prefixForLevel(21),
                settings.prefixForLevel(127), settings.prefixForLevel(128)));
        assertTrue(settings.shouldColor(6, 5, false));
        assertFalse(settings.shouldColor(5, 5, false) || settings.shouldColor(6, 5, true) || settings.shouldColor(0, -1, false));
        assertArrayEquals(new int[] { 0x00FF00 }, ColorSettings.gradient(List.of(0x00FF00), true));
        int[] frames = ColorSettings.gradient(List.of(0x0000FF, 0xFF0000), false);
        // Frame 30 is the halfway mix, 0x80 red and blue.
        assertEquals(List.of(120, 0x0000FF, 0x800080, 0xFF0000), List.of(frames.length, frames[0], frames[30], frames[60]));
        int[] pulse = ColorSettings.gradient(List.of(0xFFFFFF, 0xFFFFFF), true);
        // Pulse dims even identical colours: 255 falls to 77 by frame 30.
        assertEquals(List.of(0xFFFFFF, 0x4D4D4D), List.of(pulse[0], pulse[30]));
    }
}
