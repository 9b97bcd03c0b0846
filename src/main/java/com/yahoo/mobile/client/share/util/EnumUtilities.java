package com.yahoo.mobile.client.share.util;

import java.lang.reflect.InvocationTargetException;
import java.util.EnumSet;

public class EnumUtilities {

    /**
     * Encodes bit field from an EnumSet.
     *
     * @param enumSet the set to be encoded
     * @return the bit field encoding the enum values in enumSet
     */
    public static <E extends Enum<E>> int encode(final EnumSet<E> enumSet) {
        int bitField = 0;
        for(final E e : enumSet) {
            // Ordinals at or above 32 wrap, because int shift counts are taken mod 32; ordinal 32
            // collides with ordinal 0.
            bitField |= 1 << e.ordinal();
        }
        return bitField;
    }

    /**
     * Decodes bit field to enum set.
     *
     * @param bitField the bit field to decode
     * @param clazz the enum class to obtain values from
     * @return an enum set with the values encoded in bitField.
     */
    public static <E extends Enum<E>> EnumSet<E> decode(final int bitField,
                                                        final Class<E> clazz) {
        try {

            @SuppressWarnings("unchecked")
            final E[] all = (E[])clazz.getMethod("values").invoke(null);
            int i = bitField;
            final EnumSet<E> result = EnumSet.noneOf(clazz);
            while (i != 0) {
                // The lowest set bit's position is its ordinal; clearing it with XOR makes the
                // loop run once per set bit.
                int tmp = Integer.numberOfTrailingZeros(i);
                i ^= Integer.lowestOneBit(i);
                // A bit beyond the enum's constant count throws ArrayIndexOutOfBoundsException.
                result.add(all[tmp]);
            }
            return result;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            // Rethrows the cause unwrapped; an Error cause would fail this cast with
            // ClassCastException.
            throw (RuntimeException) e.getCause();
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Convenience method, equivalent to EnumSet.allOf, but more descriptive.
     *
     * @param enumSet the enum class to generate the enum set for.
     * @return same as <code>EnumSet.allOf</code>
     */
    public static <E extends Enum<E>> EnumSet<E> enableAll(final Class<E> enumSet) {
        return EnumSet.allOf(enumSet);
    }

    /**
     * Convenience method, equivalent to EnumSet.noneOf, but more descriptive.
     *
     * @param enumSet the enum class to generate the enum set for.
     * @return same as <code>EnumSet.noneOf</code>
     */
    public static <E extends Enum<E>> EnumSet<E> disableAll(final Class<E> enumSet) {
        return EnumSet.noneOf(enumSet);
    }
}
