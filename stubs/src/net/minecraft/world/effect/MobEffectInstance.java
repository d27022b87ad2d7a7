// Stand-in for Minecraft.
package net.minecraft.world.effect;

/**
 * A plain record, with no duration ticking.
 */
public record MobEffectInstance(Object effect, int ticks, int amplifier, boolean ambient, boolean visible) {
}
