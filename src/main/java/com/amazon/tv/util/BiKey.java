package com.amazon.tv.util;

/**
 * A {@link BiKey} is a container for a pair of key values that can be
 * used with ArrayMap to provide the semantics of a
 * (K1,K2)=&gt;Object map without relying on 2D arrays or nested maps.
 *
 * @param <K1> type of first key in the compound
 * @param <K2> type of second key in the compound
 */
public final class BiKey<K1, K2> {

    /**
     * Both keys are public and mutable. Change neither once the pair has been hashed or stored in
     * a map, because the cached hash would no longer match.
     */
    public K1 mKey1;
    public K2 mKey2;
    public int mHashCode;

    public BiKey(K1 key1, K2 key2) {
        this.mKey1 = key1;
        this.mKey2 = key2;
        mHashCode = -1;
    }

    @Override
    final public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BiKey<?, ?> biKey = (BiKey<?, ?>) o;
        if ((mKey1 != null) ? !(mKey1.equals(biKey.mKey1)) : biKey.mKey1 != null) return false;
        if ((mKey2 != null) ? !(mKey2.equals(biKey.mKey2)) : biKey.mKey2 != null) return false;
        return true;
    }

    @Override
    final public int hashCode() {
        // Computed once and cached; -1 marks "not yet computed"
        if (mHashCode == -1) {
            int result = (mKey1 != null) ? mKey1.hashCode() : 0;
            result = 31 * result + ((mKey2 != null) ? mKey2.hashCode() : 0);
            // A pair whose real hash is -1 is never cached and is recomputed on every call.
            mHashCode = result;
        }
        return mHashCode;
    }
}
