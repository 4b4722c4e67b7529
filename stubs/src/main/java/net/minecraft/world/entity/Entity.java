// Stand-in for Minecraft's Entity: position, motion, rotation, level, fluids and the plain block-collision move (floor, walls, step-up, fall, speed factor).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.fluids.FluidType;

public abstract class Entity {
    protected Level level;
    private UUID uuid = UUID.randomUUID();
    public double f_19854_, f_19855_, f_19856_;
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public int f_19797_;
    protected boolean onGround;
    public boolean horizontalCollision, verticalCollision;
    public float fallDistance;
    public boolean isInPowderSnow;
    protected boolean wasTouchingWater, wasEyeInWater, wasTouchingLava;
    private boolean swimming, sprinting, shiftKeyDown;
    @Nullable
    private Entity vehicle;
    private final float width, height;
    private float maxUpStep;

    protected Entity(Level level, float width, float height) {
        this.level = level;
        this.width = width;
        this.height = height;
    }

    public Level m_9236_() {
        return level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public void setUUID(UUID id) {
        uuid = id;
    }

    // — position, box, rotation, motion —

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public float getEyeHeight() {
        return height * 0.85F;
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, y + getEyeHeight(), z);
    }

    public AABB m_20191_() {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public final float m_20206_() {
        return height;
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public float m_146908_() {
        return yRot;
    }

    public void setYRot(float degrees) {
        yRot = degrees;
    }

    public float m_146909_() {
        return xRot;
    }

    public void setXRot(float degrees) {
        xRot = degrees;
    }

    /** The unit look vector from pitch and yaw. */
    public Vec3 m_20252_(float partialTick) {
        // partialTick is ignored here; Minecraft blends the previous and current rotation by it.
        float pitch = xRot * ((float) Math.PI / 180F);
        float yaw = -yRot * ((float) Math.PI / 180F);
        float cosPitch = Mth.m_14089_(pitch);
        return new Vec3(Mth.m_14031_(yaw) * cosPitch, -Mth.m_14031_(pitch), Mth.m_14089_(yaw) * cosPitch);
    }

    /** Adds the input, turned by the yaw and scaled to speed, to the motion. */
    public void moveRelative(float speed, Vec3 input) {
        double lengthSqr = input.lengthSqr();
        if (lengthSqr < 1.0E-7) return;
        Vec3 v = (lengthSqr > 1.0 ? input.normalize() : input).m_82490_(speed);
        float sin = Mth.m_14031_(yRot * ((float) Math.PI / 180F));
        float cos = Mth.m_14089_(yRot * ((float) Math.PI / 180F));
        setDeltaMovement(deltaMovement.add(v.f_82479_ * cos - v.f_82481_ * sin, v.f_82480_, v.f_82481_ * cos + v.f_82479_ * sin));
    }

    // — flags —

    public boolean m_20142_() {
        return sprinting;
    }

    public void m_6858_(boolean value) {
        sprinting = value;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean value) {
        shiftKeyDown = value;
    }

    public boolean isSteppingCarefully() {
        return shiftKeyDown;
    }

    public boolean isCrouching() {
        // Follows the shift key here; in Minecraft it follows the crouching pose.
        return shiftKeyDown;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean m_20159_() {
        return vehicle != null;
    }

    public boolean m_20096_() {
        return onGround;
    }

    public void setOnGround(boolean value) {
        onGround = value;
    }

    /** Whether this side moves the entity itself (a server's player is moved by its client). */
    public boolean isControlledByLocalInstance() {
        // Fixed true here; in Minecraft it depends on the controlling passenger, or else on
        // whether this side runs the entity's AI.
        return true;
    }

    // — fluids —

    public boolean m_20069_() {
        return wasTouchingWater;
    }

    public boolean isUnderWater() {
        return wasEyeInWater;
    }

    public boolean m_20077_() {
        return wasTouchingLava;
    }

    public boolean isSwimming() {
        return swimming;
    }

    /** How deep the entity stands in the fluid: from its feet to the top of the fluid column it stands in. */
    public double getFluidTypeHeight(FluidType type) {
        // Treats each fluid block as full here; Minecraft measures to the fluid's own surface
        // height, which is lower for flowing fluid.
        BlockPos pos = blockPosition();
        if (level.m_8055_(pos).m_60734_().getFluidType() != type) return 0.0;
        while (level.m_8055_(pos).m_60734_().getFluidType() == type) pos = pos.above();
        return pos.getY() - y;
    }

    public double m_20204_() {
        return getEyeHeight() < 0.4 ? 0.0 : 0.4;
    }

    private boolean touching(FluidType type) {
        // Only a test here; Minecraft's check also pushes the entity along flowing fluid.
        for (BlockPos pos : blocksIn(m_20191_())) if (level.m_8055_(pos).m_60734_().getFluidType() == type) return true;
        return false;
    }

    // — ticking and moving —

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        // Only positions, tick count, fluid flags and swimming here; Minecraft's base tick also
        // burns in fire and lava and counts powder-snow freezing.
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        f_19797_++;
        wasTouchingWater = touching(ForgeMod.WATER_TYPE.get());
        wasTouchingLava = touching(ForgeMod.LAVA_TYPE.get());
        wasEyeInWater = level.m_8055_(BlockPos.containing(x, y + getEyeHeight(), z)).m_60734_().getFluidType() == ForgeMod.WATER_TYPE.get();
        if (wasTouchingWater) fallDistance = 0.0F;
        swimming = sprinting && !m_20159_() && (swimming ? wasTouchingWater : wasEyeInWater);
    }

    /** Speed multiplier of the block the entity is in, or else of the block under its feet. */
    protected float m_6041_() {
        BlockState at = level.m_8055_(blockPosition());
        float factor = at.m_60734_().getSpeedFactor();
        if (at.m_60734_().getFluidType() != null || factor != 1.0F) return factor;
        return level.m_8055_(getBlockPosBelowThatAffectsMyMovement()).m_60734_().getSpeedFactor();
    }

    protected BlockPos getBlockPosBelowThatAffectsMyMovement() {
        return BlockPos.containing(x, y - 0.5000001, z);
    }

    public void setMaxUpStep(float value) {
        maxUpStep = value;
    }

    public float getStepHeight() {
        return maxUpStep;
    }

    /** Moves by motion as far as the blocks allow, stepping up low ledges; lands, falls, steps on and enters blocks. */
    public void move(Vec3 motion) {
        AABB box = m_20191_();
        // Collides with full-cube blocks only; Minecraft's move also uses block shapes, other
        // entities' boxes and the world border, and stops sneaking players at edges.
        Vec3 moved = collide(box, motion);
        boolean blockedSideways = moved.f_82479_ != motion.f_82479_ || moved.f_82481_ != motion.f_82481_;
        float step = getStepHeight();
        if (step > 0 && blockedSideways && (onGround || motion.f_82480_ < 0 && moved.f_82480_ != motion.f_82480_)) {
            double up = clip(box, 1, step);
            AABB raised = box.m_82386_(0, up, 0);
            Vec3 across = collide(raised, new Vec3(motion.f_82479_, 0, motion.f_82481_));
            double down = clip(raised.m_82386_(across.f_82479_, 0, across.f_82481_), 1, -up + motion.f_82480_);
            Vec3 stepped = new Vec3(across.f_82479_, up + down, across.f_82481_);
            if (stepped.m_165925_() > moved.m_165925_()) moved = stepped;
        }
        setPos(x + moved.f_82479_, y + moved.f_82480_, z + moved.f_82481_);
        boolean hitX = moved.f_82479_ != motion.f_82479_, hitZ = moved.f_82481_ != motion.f_82481_;
        horizontalCollision = hitX || hitZ;
        verticalCollision = moved.f_82480_ != motion.f_82480_;
        onGround = verticalCollision && motion.f_82480_ < 0;
        checkFallDamage(moved.f_82480_, onGround);
        Vec3 v = deltaMovement;
        // Vertical motion always drops to zero on a collision here; in Minecraft the block landed
        // on decides, so slime blocks and beds bounce.
        setDeltaMovement(new Vec3(hitX ? 0 : v.f_82479_, verticalCollision ? 0 : v.f_82480_, hitZ ? 0 : v.f_82481_));
        touchBlocks();
        float factor = m_6041_();
        setDeltaMovement(deltaMovement.multiply(factor, 1.0, factor));
    }

    /** Steps on the block underfoot when on the ground, and enters the blocks the box overlaps. */
    protected void touchBlocks() {
        if (onGround) {
            BlockPos below = BlockPos.containing(x, y - 0.2, z);
            BlockState state = level.m_8055_(below);
            state.m_60734_().stepOn(level, below, state, this);
        }
        isInPowderSnow = false;
        for (BlockPos pos : blocksIn(m_20191_())) {
            BlockState state = level.m_8055_(pos);
            state.m_60734_().entityInside(state, level, pos, this);
        }
    }

    private Vec3 collide(AABB box, Vec3 motion) {
        double dy = clip(box, 1, motion.f_82480_);
        box = box.m_82386_(0, dy, 0);
        double dx = clip(box, 0, motion.f_82479_);
        box = box.m_82386_(dx, 0, 0);
        return new Vec3(dx, dy, clip(box, 2, motion.f_82481_));
    }

    /** How far box can go along axis (0 x, 1 y, 2 z), up to d, before a colliding block (a full cube) stops it. */
    private double clip(AABB box, int axis, double d) {
        if (d == 0) return 0;
        double[] b = {box.f_82288_, box.f_82289_, box.f_82290_, box.f_82291_, box.f_82292_, box.f_82293_};
        double[] s = b.clone();
        if (d > 0) s[axis + 3] += d;
        else s[axis] += d;
        for (BlockPos pos : blocksIn(new AABB(s[0], s[1], s[2], s[3], s[4], s[5]))) {
            if (!level.m_8055_(pos).hasCollision()) continue;
            double[] c = {pos.getX(), pos.getY(), pos.getZ()};
            boolean across = true;
            for (int a = 0; a < 3; a++) if (a != axis && !(c[a] < b[a + 3] && c[a] + 1 > b[a])) across = false;
            if (!across) continue;
            if (d > 0 && c[axis] >= b[axis + 3] - 1.0E-7) d = Math.min(d, c[axis] - b[axis + 3]);
            else if (d < 0 && c[axis] + 1 <= b[axis] + 1.0E-7) d = Math.max(d, c[axis] + 1 - b[axis]);
        }
        return d;
    }

    private static List<BlockPos> blocksIn(AABB box) {
        List<BlockPos> list = new ArrayList<>();
        for (int bx = Mth.m_14107_(box.f_82288_); bx <= Mth.m_14107_(box.f_82291_ - 1.0E-7); bx++)
            for (int by = Mth.m_14107_(box.f_82289_); by <= Mth.m_14107_(box.f_82292_ - 1.0E-7); by++)
                for (int bz = Mth.m_14107_(box.f_82290_); bz <= Mth.m_14107_(box.f_82293_ - 1.0E-7); bz++)
                    list.add(new BlockPos(bx, by, bz));
        return list;
    }

    /** Adds up the fall while going down; on landing, the fall hurts. */
    protected void checkFallDamage(double dy, boolean landed) {
        if (landed) {
            // Hurts directly here; in Minecraft the landed-on block's fallOn does this, so hay
            // bales, slime blocks and beds change the damage.
            if (fallDistance > 0.0F) causeFallDamage(fallDistance, 1.0F, new DamageSource(DamageTypes.FALL));
            fallDistance = 0.0F;
        } else if (dy < 0.0) {
            fallDistance -= (float) dy;
        }
    }

    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return false;
    }
}
