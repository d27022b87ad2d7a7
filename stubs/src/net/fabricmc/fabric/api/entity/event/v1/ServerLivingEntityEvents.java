// Stand-in for Fabric API.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.damagesource.DamageSource;

public interface ServerLivingEntityEvents {
	/**
	 * The invoker returns only the last registered handler, while Fabric's calls every listener.
	 */
	Event<ServerLivingEntityEvents> ALLOW_DAMAGE = new Event<>();

	boolean allowDamage(Object entity, DamageSource source, float amount);
}
