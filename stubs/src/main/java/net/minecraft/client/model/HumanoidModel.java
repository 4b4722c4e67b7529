// Stand-in for Minecraft's HumanoidModel: a biped's arms, posed each frame so they swing with the stride.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> {
    public final ModelPart f_102811_ = new ModelPart();
    public final ModelPart f_102812_ = new ModelPart();

    /** Poses the arms: they start straight and swing opposite each other, as far as the limb swing amount. */
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        f_102811_.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F + (float) Math.PI) * limbSwingAmount;
        f_102811_.f_104204_ = 0F;
        f_102811_.f_104205_ = 0F;
        f_102812_.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F) * limbSwingAmount;
        f_102812_.f_104204_ = 0F;
        f_102812_.f_104205_ = 0F;
    }
}
