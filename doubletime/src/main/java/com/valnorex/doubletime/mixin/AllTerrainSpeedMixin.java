package com.valnorex.doubletime.mixin;

import com.valnorex.doubletime.AllTerrainInsolesItem;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * All-Terrain Insoles say that movement is unaffected by terrain, so the
 * block speed factor under a wearer is always answered with 1.0, whatever
 * block it stands on.
 */
@Mixin(Entity.class)
public abstract class AllTerrainSpeedMixin {

    @Inject(method = "m_6041_()F", at = @At("HEAD"), cancellable = true, remap = false)
    private void doubletime$groundIsGround(CallbackInfoReturnable<Float> cir) {
        if (AllTerrainInsolesItem.on((Entity) (Object) this)) cir.setReturnValue(1.0F);
    }
}
