// Stand-in for Forge's LazyOptional: a handler made on first use, emptied by invalidate.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class LazyOptional<T> {
    private Supplier<T> supplier;
    private T value;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) { return new LazyOptional<>(supplier); }

    public static <T> LazyOptional<T> empty() { return new LazyOptional<>(null); }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    private Optional<T> resolve() {
        // A supplier that gives null yields empty here and is called again next time; Forge's
        // LazyOptional throws IllegalStateException instead.
        if (supplier != null && value == null) value = supplier.get();
        return supplier == null ? Optional.empty() : Optional.ofNullable(value);
    }

    public <U> Optional<U> map(Function<? super T, ? extends U> mapper) { return resolve().map(mapper); }

    public void ifPresent(Consumer<? super T> consumer) { resolve().ifPresent(consumer); }

    public void invalidate() {
        supplier = null;
        value = null;
    }
}
