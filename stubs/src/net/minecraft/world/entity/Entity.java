// Stand-in for Minecraft: no physics or rotation, and one world, whose search ignores the box.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

public class Entity {
	private static final Level LEVEL = new Level();
	private Vec3 position = new Vec3(0, 0, 0), deltaMovement = position;
	public int tickCount;

	public Entity() { LEVEL.entities.add(this); }

	public Level level() { return LEVEL; }
	public Vec3 position() { return position; }
	public double getX() { return position.x; }
	public double getY() { return position.y; }
	public double getZ() { return position.z; }
	public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
	public float getYRot() { return 0; }
	public float getXRot() { return 0; }
	public Vec3 getDeltaMovement() { return deltaMovement; }
	public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
	public void resetFallDistance() { }
	public AABB getBoundingBox() { return new AABB(); }

	public static class Level {
		private final List<Entity> entities = new ArrayList<>();

		/**
		 * Every entity ever built matches here, whatever the box, and none is ever removed;
		 * Minecraft returns only entities whose boxes meet the given one.
		 */
		public <T> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
			return entities.stream().filter(type::isInstance).map(type::cast).toList();
		}
	}

	public static class AABB {
		public AABB inflate(double amount) { return this; }
	}
}
