/*
 * Cancels ServerPlayer.openMenu at its start for unauthenticated players, returning an empty
 * OptionalInt so no menu opens.
 */
package dorverix.lunauth.mixin;

import java.util.OptionalInt;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import dorverix.lunauth.AuthManager;

@Mixin(ServerPlayer.class)
public abstract class ServerPlayerOpenMenuMixin {

    @Inject(method = "openMenu", at = @At("HEAD"), cancellable = true)
    private void lunauth$preventMenuWhileUnauthenticated(MenuProvider menuProvider, CallbackInfoReturnable<OptionalInt> cir) {
        // The double cast is needed because, at compile time, the mixin class isn't a
        // ServerPlayer.
        ServerPlayer self = (ServerPlayer) (Object) this;
        if (!AuthManager.isPlayerAuthenticated(self.getUUID())) {
            cir.setReturnValue(OptionalInt.empty());
        }
    }
}
