package com.valnorex.doubletime.client;

import com.valnorex.doubletime.DoubleTimeConfig;
import com.valnorex.doubletime.TacSprint;
import com.valnorex.doubletime.TaczCompat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "doubletime", value = Dist.CLIENT)
public final class HighReady
{
    // How far, in degrees per unit of stride, the weapon tilts and the free arm
    // swings forward and back.
    private static final float WEAPON_SWING = 8.0f;
    private static final float FREE_UP = 6.5f;
    private static final float FREE_DOWN = 20.0f;

    // How far, in degrees per unit of stride, the off-hand item swings.
    private static final float SWING_DEGREES = 18.0f;

    // The stride, run through a damped spring so the sway lags behind the legs
    // and settles instead of locking to them. The free arm hangs loosest.
    private static final Inertia FREE_ARM = new Inertia( 30.0f, 0.62f );

    // The weapon is slower and more damped: a heavier thing.
    private static final Inertia WEAPON = new Inertia( 18.0f, 0.48f );

    // Where the free arm is placed before it is swung.
    private static final float FREE_OUT = 0.64000005f;
    private static final float FREE_REST_DOWN = -0.6f;
    private static final float FREE_FORWARD = -0.71999997f;

    /// The stance from which the off hand counts as let go.
    private static final float LET_GO_AT = 0.35f;

    // The raised weapon arm's rotation on the player model.
    private static final float ARM_X = -2.85f;
    private static final float ARM_Y = 0.0f;
    private static final float ARM_Z = -0.12f;

    // The stance's easing per tick, coming up and letting go.
    private static final float RISING = 0.16f;
    private static final float FALLING = 0.55f;

    /// A damped spring towards a target, stepped a fixed number of times per
    /// client tick, so the frame rate never reaches the swing.
    private static final class Inertia
    {
        private static final int STEPS = 4;
        private static final float STEP = 0.0125f;

        private final float omega;
        private final float damping;
        private float value, was, velocity;

        Inertia( final float omega, final float damping )
        {
            this.omega = omega;
            this.damping = damping;
        }

        /// Step towards the target - called once per tick.
        final void towards( final float target )
        {
            was = value;
            for( int i = 0; i < STEPS; i++ )
            {
                velocity += ( omega * omega * ( target - value ) - 2.0f * damping * omega * velocity ) * STEP;
                value += velocity * STEP;
            }
        }

        /// Bring it to rest at the centre.
        final void forget()
        {
            value = was = velocity = 0;
        }

        /// The sway at a frame's depth into the last tick.
        final float at( final float partialTick )
        {
            return Mth.m_14179_( partialTick, was, value );
        }
    }

    /// Whether the player's hand is being drawn right now; cleared every
    /// client tick.
    private static boolean drawingHand;

    /// The stance, eased on the tick from 0 (ordinary) to 1 (high ready) so
    /// every frame rate blends the same. It comes up slowly and lets go quickly.
    private static float blend;
    private static float blendWas;

    private HighReady()
    {
    }

    /// Whether the off hand currently hangs free of the weapon.
    public final static boolean freeingOffHand()
    {
        final Minecraft client = Minecraft.m_91087_();
        return blend >= LET_GO_AT
            && (Boolean) DoubleTimeConfig.CLIENT.highReady.get()
            && TaczCompat.integrating()
            && client.f_91074_ != null
            && DoubleTimeConfig.showsHighReadyFor( client.f_91074_.m_21205_() );
    }

    public final static void drawingHand( final boolean drawing )
    {
        drawingHand = drawing;
    }

    public final static boolean drawingHand()
    {
        return drawingHand;
    }

    /// Ease the stance towards the current sprint state, and step the sway
    /// towards the stride.
    @SubscribeEvent
    public final static void onClientTick( final TickEvent.ClientTickEvent event )
    {
        if( event.phase != TickEvent.Phase.END )
            return;
        else
        {
            final Minecraft client = Minecraft.m_91087_();
            final boolean running = client.f_91074_ != null && TacSprint.of( client.f_91074_ ).running();

            drawingHand = false;
            blendWas = blend;

            final float step = running ? RISING : FALLING;
            blend = Mth.m_14179_( step, blend, running ? 1.0f : 0.0f );

            if( client.f_91074_ == null )
            {
                FREE_ARM.forget();
                WEAPON.forget();
            }
            else
            {
                // The springs chase the stride's cosine, so they turn around at
                // each end of the swing instead of jumping.
                final float stride = Mth.m_14089_( client.f_91074_.f_267362_.m_267756_() * 0.6662f );

                FREE_ARM.towards( stride );
                WEAPON.towards( stride );
            }
        }
    }

    /// Raise the weapon in first person and swing the other hand with the stride.
    @SubscribeEvent(priority = EventPriority.HIGH)
    public final static void onRenderHand( final RenderHandEvent event )
    {
        if( blend < 0.01f )
            return;
        else if( !(Boolean) DoubleTimeConfig.CLIENT.highReady.get() )
            return;
        else
        {
            final Minecraft client = Minecraft.m_91087_();
            if( client.f_91074_ == null || event.getItemStack().m_41619_() )
                return;
            else if( !DoubleTimeConfig.showsHighReadyFor( client.f_91074_.m_21205_() ) )
                return;

            final boolean weaponHand = event.getHand() == InteractionHand.MAIN_HAND;
            final HumanoidArm arm = weaponHand ? client.f_91074_.m_5737_()
                                              : client.f_91074_.m_5737_().m_20828_();

            // Mirror everything for a left-handed arm.
            final float side = arm == HumanoidArm.RIGHT ? 1.0f : -1.0f;

            final float partialTick = event.getPartialTick();
            final float step = Mth.m_14179_( partialTick, blendWas, blend );

            final float freeStride = FREE_ARM.at( partialTick ) * step;
            final float weaponStride = WEAPON.at( partialTick ) * step;

            // Asymmetric: the free arm swings forward less than it swings back.
            final float freeSwing = freeStride * ( freeStride > 0 ? FREE_UP : FREE_DOWN );

            // The weapon answers in the opposite direction to the stride.
            final float weaponSwing = -weaponStride * WEAPON_SWING;

            final PoseStack poseStack = event.getPoseStack();
            if( weaponHand )
            {
                // Draw the empty off-hand arm only when nothing is held in it.
                if( freeingOffHand() && client.f_91074_.m_21206_().m_41619_() )
                {
                    freeArm( event, -side, freeSwing );
                }
                raise( poseStack, side, weaponSwing, step );
            }
            else
            {
                pendulum( poseStack, -freeStride );
            }
        }
    }

    /// Raise the weapon by the configured stance, scaled by how far the stance
    /// has eased in.
    private final static void raise( final PoseStack poseStack,
                                     final float side,
                                     final float swing,
                                     final float step )
    {
        final DoubleTimeConfig.Client config = DoubleTimeConfig.CLIENT;

        // Swing first, then raise on top of it.
        poseStack.m_252781_( Axis.f_252529_.m_252977_( swing ) );
        poseStack.m_85837_( side * (Double) config.highReadyX.get() * step,
                            (Double) config.highReadyY.get() * step,
                            (Double) config.highReadyZ.get() * step );

        poseStack.m_252781_( Axis.f_252529_.m_252977_( ((Double) config.highReadyPitch.get()).floatValue() * step ) );
        poseStack.m_252781_( Axis.f_252436_.m_252977_( side * ((Double) config.highReadyYaw.get()).floatValue() * step ) );
        poseStack.m_252781_( Axis.f_252403_.m_252977_( side * ((Double) config.highReadyRoll.get()).floatValue() * step ) );
    }

    /// Draw the empty off-hand arm, swung with the stride.
    private final static void freeArm( final RenderHandEvent event, final float side, final float swing )
    {
        final Minecraft client = Minecraft.m_91087_();

        if( !((Object) client.m_91290_().m_114382_( client.f_91074_ ) instanceof PlayerRenderer renderer) )
            return;
        else
        {
            final PoseStack poseStack = event.getPoseStack();

            poseStack.m_85836_();

            // Rotated about the shoulder by the swing, then placed like a bare
            // first-person arm.
            poseStack.m_252781_( Axis.f_252529_.m_252977_( swing ) );
            poseStack.m_252880_( side * FREE_OUT, FREE_REST_DOWN, FREE_FORWARD );
            poseStack.m_252781_( Axis.f_252436_.m_252977_( side * 45 ) );
            poseStack.m_252880_( side * -1.0f, 3.6f, 3.5f );
            poseStack.m_252781_( Axis.f_252403_.m_252977_( side * 120 ) );
            poseStack.m_252781_( Axis.f_252529_.m_252977_( 200 ) );
            poseStack.m_252781_( Axis.f_252436_.m_252977_( side * -135 ) );
            poseStack.m_252880_( side * 5.6f, 0, 0 );

            if( side < 0 )
                renderer.m_117813_( poseStack, event.getMultiBufferSource(), event.getPackedLight(), client.f_91074_ );
            else
                renderer.m_117770_( poseStack, event.getMultiBufferSource(), event.getPackedLight(), client.f_91074_ );

            poseStack.m_85849_();
        }
    }

    /// Swing the off hand with the stride.
    private final static void pendulum( final PoseStack poseStack, final float swing )
    {
        poseStack.m_85837_( 0.0, swing * 0.05, swing * 0.09 );
        poseStack.m_252781_( Axis.f_252529_.m_252977_( swing * SWING_DEGREES ) );
    }

    /// Pose the player model: the weapon arm raised and rocking slightly with
    /// the stride, the free arm swinging. Our own player eases in with the
    /// stance; other players get it in full.
    public final static void pose( final HumanoidModel<?> model,
                                   final Player player,
                                   final float limbSwing,
                                   final float limbSwingAmount,
                                   final float ageInTicks )
    {
        final float partialTick = ageInTicks - Mth.m_14143_( ageInTicks );
        final float step = player == Minecraft.m_91087_().f_91074_
            ? Mth.m_14179_( partialTick, blendWas, blend )
            : 1.0f;

        if( step < 0.01f || !DoubleTimeConfig.showsHighReadyFor( player.m_21205_() ) )
            return;
        else
        {
            final ModelPart arm = player.m_5737_() == HumanoidArm.RIGHT ? model.f_102811_ : model.f_102812_;
            final float side = player.m_5737_() == HumanoidArm.RIGHT ? 1.0f : -1.0f;

            final float stride = Math.min( 1.0f, limbSwingAmount );
            final float swing = Mth.m_14089_( limbSwing * 0.6662f ) * 0.07f * stride * step;
            final float sway = Mth.m_14031_( limbSwing * 0.6662f * 2.0f ) * 0.05f * stride * step;

            arm.f_104203_ = Mth.m_14179_( step, arm.f_104203_, ARM_X + swing );
            arm.f_104204_ = Mth.m_14179_( step, arm.f_104204_, side * ARM_Y );
            arm.f_104205_ = Mth.m_14179_( step, arm.f_104205_, side * ( ARM_Z + sway ) );

            // The free arm swings with the stride and otherwise hangs straight.
            final ModelPart free = player.m_5737_() == HumanoidArm.RIGHT ? model.f_102812_ : model.f_102811_;
            final float phase = player.m_5737_() == HumanoidArm.RIGHT ? 0.0f : (float) Math.PI;
            final float counter = Mth.m_14089_( limbSwing * 0.6662f + phase ) * limbSwingAmount;

            free.f_104203_ = Mth.m_14179_( step, free.f_104203_, counter );
            free.f_104204_ = Mth.m_14179_( step, free.f_104204_, 0.0f );
            free.f_104205_ = Mth.m_14179_( step, free.f_104205_, 0.0f );
        }
    }
}
