// Stand-in for Placebo's GradientColor: a colour that steps through a gradient as client ticks pass.
package dev.shadowsoffire.placebo.color;

import net.minecraft.network.chat.TextColor;

public class GradientColor extends TextColor {
    /** Client ticks so far; the stand-in client sets it. */
    public static int ticks;
    private final int[] gradient;
    private final float speed;

    public GradientColor(int[] gradient, String id, float speed) {
        super(gradient[0], id);
        this.gradient = gradient;
        this.speed = speed;
    }

    /** Moves speed frames a tick, wrapping round. */
    @Override
    public int getValue() {
        return gradient[(int) (ticks * speed) % gradient.length];
    }
}
