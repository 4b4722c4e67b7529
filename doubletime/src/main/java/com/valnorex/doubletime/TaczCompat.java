/*
 * Reads TaCZ gun state through reflection, so the mod runs whether or not TaCZ is present. The
 * player checks (bolting, aiming, reloading) go through operator(), which calls ready() to look up
 * TaCZ methods once and keep them in static fields. Any reflective failure sets gaveUp, and from
 * then on each of those checks returns false. Gun detection and type lookup take a separate path
 * with their own flags and a per-id type cache. status() reports how far the player-check path has
 * got.
 */
package com.valnorex.doubletime;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

/** Необязательная связь с TaCZ через отражение: при ошибке связь просто отключается. */
public final class TaczCompat {

    private static final String GUN_ID = "GunId";

    /** Установлен ли TaCZ; {@code null} — ещё не проверяли. */
    private static Boolean installed;
    /**
     * ready() assigns these in order, so if a later lookup fails fromLivingEntity can be non-null
     * while the rest stay null; that is why gaveUp is tested before fromLivingEntity in both
     * ready() and status().
     */
    private static Method fromLivingEntity;
    private static Method getSynIsAiming;
    private static Method getSynIsBolting;
    private static Method getSynReloadState;
    private static Method getStateType;
    private static Method isReloading;
    /**
     * Nothing here sets this back to false, so one failure disables the player checks until
     * restart.
     */
    private static boolean gaveUp;

    private TaczCompat() {}

    private static boolean installed() {
        if (installed == null) {
            // ModList is queried once and the answer is cached in installed.
            installed = ModList.get().isLoaded("tacz");
        }
        return installed;
    }

    /** Просят ли об этом в конфиге. */
    public static boolean integrating() {
        try {
            // When the client config is not loaded, the IllegalStateException is caught and
            // integration counts as off.
            return DoubleTimeConfig.CLIENT.taczIntegration.get();
        } catch (IllegalStateException notLoadedHere) {
            // Клиентский конфиг здесь не загружен
            return false;
        }
    }

    /**
     * Готова ли связь: включена, TaCZ установлен, нужные методы найдены.
     *
     * @return {@code true} если методы нашлись и пора их звать, {@code false} иначе.
     */
    private static boolean ready() {
        // integrating() is re-read on each call, so switching the option off stops the checks
        // without clearing the cached methods.
        if (gaveUp || !integrating()) return false;
        if (!installed()) {
            gaveUp = true;
            return false;
        }
        // A non-null fromLivingEntity with gaveUp false means every lookup below succeeded on an
        // earlier call.
        if (fromLivingEntity != null) return true;

        try {
            Class<?> operator = Class.forName("com.tacz.guns.api.entity.IGunOperator");
            fromLivingEntity = operator.getMethod("fromLivingEntity", LivingEntity.class);
            getSynIsAiming = operator.getMethod("getSynIsAiming");
            getSynIsBolting = operator.getMethod("getSynIsBolting");
            getSynReloadState = operator.getMethod("getSynReloadState");

            Class<?> reloadState = Class.forName("com.tacz.guns.api.entity.ReloadState");
            getStateType = reloadState.getMethod("getStateType");
            // isReloading is looked up on whatever type getStateType returns, so that type's class
            // name is never needed.
            isReloading = getStateType.getReturnType().getMethod("isReloading");
            return true;
        } catch (ReflectiveOperationException | LinkageError broken) {
            // Не та версия TaCZ: больше не пытаемся.
            gaveUp = true;
            return false;
        }
    }

    /** Состояние связи с TaCZ для отладки. */
    public static String status() {
        if (!integrating()) return "tacz-integration-off";
        // Before installed() has run, installed is null, so this line does not match and the
        // result falls through to "tacz-untried".
        if (installed != null && !installed) return "no-tacz";
        if (gaveUp) return "tacz-unreadable";
        return fromLivingEntity == null ? "tacz-untried" : "tacz-ok";
    }

    private static Class<?> gunInterface;
    private static boolean noGunInterface;
    /**
     * Maps a gun id to its type; an empty string marks a failed lookup so it is not retried until
     * forgetTypes() runs.
     */
    private static final Map<String, String> TYPES = new ConcurrentHashMap<>();
    private static Method getClientGunIndex;
    private static Method getCommonGunIndex;
    private static boolean noTypes;

    /** Оружие ли сейчас в руке. */
    public static boolean isGun(ItemStack stack) {
        if (stack.m_41619_() || noGunInterface) return false;
        // The IGun class is looked up only once; a missing class sets noGunInterface, which makes
        // every later call return false.
        if (gunInterface == null) {
            if (!installed()) {
                noGunInterface = true;
                return false;
            }
            try {
                gunInterface = Class.forName("com.tacz.guns.api.item.IGun");
            } catch (ClassNotFoundException | LinkageError broken) {
                noGunInterface = true;
                return false;
            }
        }
        return gunInterface.isInstance(stack.m_41720_());
    }

    /** id пушки из тега стака или {@code null}. */
    public static @Nullable String gunId(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // 8 — строковый тег
        return tag != null && tag.m_128425_(GUN_ID, 8) ? tag.m_128461_(GUN_ID) : null;
    }

    /** Тип пушки из стака; кэшируется по id пушки. */
    public static @Nullable String gunType(ItemStack stack) {
        if (noTypes || !isGun(stack)) return null;
        String id = gunId(stack);
        if (id == null) return null;

        String known = TYPES.get(id);
        // A cached empty string means the type was already found to be missing.
        if (known != null) return known.isEmpty() ? null : known;
        // A null location is cached as "", so a bad id is parsed only once.
        ResourceLocation location = ResourceLocation.m_135820_(id);
        if (location == null) {
            TYPES.put(id, "");
            return null;
        }

        try {
            // Both methods are resolved on the first lookup; getClientGunIndex stays null where
            // that method does not exist.
            if (getCommonGunIndex == null) {
                Class<?> api = Class.forName("com.tacz.guns.api.TimelessAPI");
                /* getCommonGunIndex есть везде, getClientGunIndex — только где есть клиент. */
                getCommonGunIndex = api.getMethod("getCommonGunIndex", ResourceLocation.class);
                try {
                    getClientGunIndex = api.getMethod("getClientGunIndex", ResourceLocation.class);
                } catch (NoSuchMethodException | LinkageError dedicatedServer) {
                    getClientGunIndex = null;
                }
            }
            // The client index is tried first, then the common one; if both give nothing, "" is
            // cached and null returned.
            String type = typeFrom(getClientGunIndex, location);
            if (type == null) type = typeFrom(getCommonGunIndex, location);
            TYPES.put(id, type == null ? "" : type);
            return type;
        } catch (ReflectiveOperationException | LinkageError | RuntimeException broken) {
            // Any failure, including an exception thrown inside TaCZ, stops type lookups for good,
            // because noTypes is never reset.
            noTypes = true;
            return null;
        }
    }

    private static @Nullable String typeFrom(@Nullable Method lookup, ResourceLocation id)
            throws ReflectiveOperationException {
        if (lookup == null) return null;
        // A result that is not an Optional, or an empty Optional, counts as no type.
        if (!(lookup.invoke(null, id) instanceof Optional<?> found) || found.isEmpty()) return null;
        Object index = found.get();
        Object type = index.getClass().getMethod("getType").invoke(index);
        // A type that is not a String, or is an empty one, is treated as unknown.
        return type instanceof String name && !name.isEmpty() ? name : null;
    }

    /** Чистим кэш типов пушек. */
    public static void forgetTypes() {
        // Only the cache is cleared; noTypes and the resolved methods stay as they are.
        TYPES.clear();
    }

    /**
     * Оператор TaCZ для сущности через {@code fromLivingEntity}.
     *
     * @return {@code null}, если связь не готова или сломалась.
     */
    private static @Nullable Object operator(LivingEntity entity) {
        if (!ready()) return null;
        try {
            return fromLivingEntity.invoke(null, entity);
        } catch (ReflectiveOperationException | LinkageError broken) {
            gaveUp = true;
            return null;
        }
    }

    /** Задать оператору один вопрос; при ошибке связь отключается. */
    private static boolean ask(LivingEntity entity, Supplier<Method> question) {
        Object operator = operator(entity);
        if (operator == null) return false;
        try {
            // The Supplier reads the Method field only after operator() has run ready(); the field
            // is still null before the first ready() call, so reading it in the caller would pass
            // null.
            return (Boolean) question.get().invoke(operator);
        } catch (ReflectiveOperationException | ClassCastException | LinkageError broken) {
            gaveUp = true;
            return false;
        }
    }

    /** Передёргивает ли затвор. */
    public static boolean bolting(LivingEntity entity) {
        return ask(entity, () -> getSynIsBolting);
    }

    /** Целится ли. */
    public static boolean aiming(LivingEntity entity) {
        return ask(entity, () -> getSynIsAiming);
    }

    /** Перезаряжается ли. */
    public static boolean reloading(LivingEntity entity) {
        Object operator = operator(entity);
        if (operator == null) return false;
        try {
            // Chains the operator's reload state to its state type, then asks that type whether it
            // is reloading; a null state type gives false.
            Object state = getStateType.invoke(getSynReloadState.invoke(operator));
            return state != null && (Boolean) isReloading.invoke(state);
        } catch (ReflectiveOperationException | ClassCastException | LinkageError broken) {
            gaveUp = true;
            return false;
        }
    }
}
