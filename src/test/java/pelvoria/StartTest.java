/*
 * End-to-end tests: each sets up the palette file, runs StandInLoader, and searches the captured
 * console for the client's line, which lists every name and level part with its hex colour at
 * ticks 0, 30 and 60.
 */
package pelvoria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.StandInLoader;

import org.junit.jupiter.api.Test;

/** Each start applies the mixins and reads the palette afresh; null stands for no palette file. */
class StartTest {
    private static final Path PALETTE = Path.of("config/apothic-colored-client.json");

    private static String start(String palette, String... enchantments) throws Exception {
        // Created first so writeString works when config is absent.
        Files.createDirectories(PALETTE.getParent());
        if (palette == null) Files.deleteIfExists(PALETTE);
        else Files.writeString(PALETTE, palette);
        // Restored in finally, so a failing start leaves no test printing into the buffer.
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            StandInLoader.main(enchantments);
        } finally {
            System.setOut(console);
        }
        return out.toString();
    }

    @Test
    void nameAboveMaxTakesTierColor() throws Exception {
        // Level 7 exceeds sharpness's max of 5, so both parts take #55FF55 from the default
        // palette.
        assertTrue(start(null, "sharpness:5:7").contains("tick 0: [sharpness]#55FF55 [ 7]#55FF55"));
    }

    @Test
    void namesAt21To127GetTierPrefix() throws Exception {
        // Level 21 reaches the default second tier, which adds a prefix part before the name.
        assertTrue(start(null, "sharpness:5:21").contains("tick 0: [Rare ]#5555FF [sharpness]#5555FF [ 21]#5555FF"));
    }

    @Test
    void cursesAndLevelsUpToMaxAreLeftAsTheyWere() throws Exception {
        // A curse keeps red even at 30; level 3 at max 3 keeps gray.
        String out = start(null, "binding:1:30:curse", "unbreaking:3:3");
        assertTrue(out.contains("tick 0: [binding]#FF5555 [ 30]#FF5555"), out);
        assertTrue(out.contains("tick 0: [unbreaking]#AAAAAA [ 3]#AAAAAA"), out);
    }

    @Test
    void gradientCyclesAtAnimationSpeedAndPulses() throws Exception {
        // onlyAboveOriginalMax false colours level 5; at speed 0.5, ticks 30 and 60 land on frames
        // 15 and 30.
        String out = start("""
                {"schemaVersion": 1, "enabled": true, "onlyAboveOriginalMax": false, "animateGradients": true,
                 "animationSpeed": 0.5, "tiers": [{"minLevel": 1, "maxLevel": 127, "colors": ["#FF0000", "#0000FF"], "pulse": true}]}""",
                "sharpness:5:5");
        assertTrue(out.contains("0: [sharpness]#FF0000 [ 5]#FF0000 | tick 30: [sharpness]#7C0029 [ 5]#7C0029"
                + " | tick 60: [sharpness]#260026"), out);
    }

    @Test
    void paletteFileIsWrittenThenEditedOrKeptWhenBroken() throws Exception {
        start(null, "sharpness:5:7");
        assertEquals(ColorSettings.defaultJson(), Files.readString(PALETTE));
        String edited = ColorSettings.defaultJson().replace("\"#55FF55\"", "\"#123456\", \"#654321\"")
                .replace("\"animateGradients\": true", "\"animateGradients\": false");
        // Animation off: tick 60 still shows the first colour.
        assertTrue(start(edited, "sharpness:5:7").contains("tick 60: [sharpness]#123456"));
        // schemaVersion 2 is rejected: default green is shown and the file is not overwritten.
        assertTrue(start("{\"schemaVersion\": 2}", "sharpness:5:7").contains("tick 0: [sharpness]#55FF55"));
        assertEquals("{\"schemaVersion\": 2}", Files.readString(PALETTE));
    }
}
