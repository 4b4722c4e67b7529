// Stand-in for Forge's LazyOptional: a capability value made on first use.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Supplier;

public final class LazyOptional<T> {
    private final Supplier<T> supplier;
    private T value;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return new LazyOptional<>(supplier);
    }

    public Optional<T> resolve() {
        // A null from the supplier is not cached here; Forge's LazyOptional throws on a null
        // value.
        if (value == null) value = supplier.get();
        return Optional.ofNullable(value);
    }
}
