package com.valnorex.doubletime;

import java.lang.reflect.Method;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

/**
 * Optional Tacz integration, read through reflection because Tacz may be
 * absent at runtime.
 */
public final class TaczCompat {

	private static Boolean installed;

	private static Method fromLivingEntity;
	private static Method getSynIsAiming;
	private static Method getSynReloadState;
	private static Method getStateType;
	private static Method isReloading;

	// Resolved separately from the methods above, so a failure to find one
	// cannot strand the other.
	private static Class<?> gunInterface;
	private static boolean noGunInterface;

	/**
	 * Set once any reflective lookup or call against Tacz has failed, so it
	 * is not retried every tick.
	 */
	private static boolean gaveUp;

	private TaczCompat() {}

	/** Whether the integration is switched on; false while the client config is not loaded. */
	public static boolean integrating() {
		try {
			return DoubleTimeConfig.CLIENT.taczIntegration.get();
		} catch (IllegalStateException notLoadedHere) {
			return false;
		}
	}

	/**
	 * Resolves Tacz's operator methods once; false if the integration is off,
	 * Tacz is missing, or the methods could not be found.
	 */
	private static boolean ready() {
		if (gaveUp || !integrating())
			return false;
		if (installed == null)
			installed = ModList.get().isLoaded("tacz");
		if (!installed) {
			gaveUp = true;
			return false;
		}
		if (fromLivingEntity == null) {
			try {
				Class<?> operator = Class.forName("com.tacz.guns.api.entity.IGunOperator");
				fromLivingEntity = operator.getMethod("fromLivingEntity", LivingEntity.class);
				getSynIsAiming = operator.getMethod("getSynIsAiming");
				getSynReloadState = operator.getMethod("getSynReloadState");

				// isReloading is looked up on whatever type getStateType returns.
				Class<?> reloadState = Class.forName("com.tacz.guns.api.entity.ReloadState");
				getStateType = reloadState.getMethod("getStateType");
				isReloading = getStateType.getReturnType().getMethod("isReloading");
			} catch (ReflectiveOperationException | LinkageError nothingToHook) {
				gaveUp = true;
				return false;
			}
		}
		return true;
	}

	/** A short description of the integration's state. */
	public static String status() {
		if (!integrating())
			return "tacz-integration-off";
		if (installed != null && !installed)
			return "no-tacz";
		if (gaveUp)
			return "tacz-unreadable";
		return fromLivingEntity == null ? "tacz-untried" : "tacz-ok";
	}

	/**
	 * Whether the entity is reloading a Tacz gun.
	 */
	public static boolean reloading(LivingEntity entity) {
		if (!ready())
			return false;
		try {
			Object operator = fromLivingEntity.invoke(null, entity);
			if (operator == null)
				return false;
			Object state = getStateType.invoke(getSynReloadState.invoke(operator));
			return state != null && (boolean) isReloading.invoke(state);
		} catch (ReflectiveOperationException | ClassCastException | LinkageError ifTheirsChanged) {
			gaveUp = true;
			return false;
		}
	}

	/**
	 * Whether the entity is aiming a Tacz gun.
	 */
	public static boolean aiming(LivingEntity entity) {
		if (!ready())
			return false;
		try {
			Object operator = fromLivingEntity.invoke(null, entity);
			return operator != null && (boolean) getSynIsAiming.invoke(operator);
		} catch (ReflectiveOperationException | ClassCastException | LinkageError ifTheirsChanged) {
			gaveUp = true;
			return false;
		}
	}

	/**
	 * Whether the stack holds a Tacz gun.
	 */

	public static boolean isGun(ItemStack stack) {
		if (stack.m_41619_() || noGunInterface)
			return false;
		if (gunInterface == null) {
			if (installed == null)
				installed = ModList.get().isLoaded("tacz");
			// Cached, so without Tacz no lookup is tried again.
			if (!installed) {
				noGunInterface = true;
				return false;
			}
			try {
				gunInterface = Class.forName("com.tacz.guns.api.item.IGun");
			} catch (ClassNotFoundException | LinkageError ill) {
				noGunInterface = true;
				return false;
			}
		}
		return gunInterface.isInstance(stack.m_41720_());
	}
}
