/*
 * Plain value object for a place: an optional address and a latitude/longitude pair that default
 * to 0. It can be made empty and filled through setters, or built through the self-typed builder,
 * whose Impl hands itself to the constructor. Equality and hashing cover all three fields. Because
 * the setters change those fields, an instance stored in a hash-based collection must not be
 * mutated while there.
 */
package com.syvatix.sdk.im.message;

public class LTLocation {
    private String address;
    private double latitude = 0;
    private double longitude = 0;

    /**
     * Copies the builder's fields directly; coordinates not set on the builder are 0.0, the same
     * as with the no-argument constructor.
     */
    public LTLocation(LTLocationBuilder<?, ?> b) {
        this.address = b.address;
        this.latitude = b.latitude;
        this.longitude = b.longitude;
    }

    public LTLocation() {
    }

    public static LTLocationBuilder<?, ?> builder() {
        return new LTLocationBuilderImpl();
    }

    public String getAddress() {
        return this.address;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Double.compare treats -0.0 and 0.0 as different and NaN as equal to itself. This matches the
     * bit-based hash below, so equal objects always hash alike.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof LTLocation)) return false;
        LTLocation other = (LTLocation) o;
        if (!other.canEqual(this)) return false;
        String thisAddress = getAddress();
        String otherAddress = other.getAddress();
        if (thisAddress == null ? otherAddress != null : !thisAddress.equals(otherAddress)) return false;
        if (Double.compare(getLatitude(), other.getLatitude()) != 0) return false;
        return Double.compare(getLongitude(), other.getLongitude()) == 0;
    }

    public boolean canEqual(Object other) {
        return other instanceof LTLocation;
    }

    /**
     * Each double is folded to an int by XOR of its high and low 32 bits. For a null address and
     * both coordinates 0.0 the bits are 0, giving (59 + 43) * 59 * 59 = 355062.
     */
    public int hashCode() {
        String address = getAddress();
        int result = 59 + (address == null ? 43 : address.hashCode());
        long latitudeBits = Double.doubleToLongBits(getLatitude());
        result = result * 59 + (int) (latitudeBits ^ (latitudeBits >>> 32));
        long longitudeBits = Double.doubleToLongBits(getLongitude());
        return result * 59 + (int) ((longitudeBits >>> 32) ^ longitudeBits);
    }

    public String toString() {
        return "LTLocation(address=" + getAddress() + ", latitude=" + getLatitude() + ", longitude=" + getLongitude() + ")";
    }

    /**
     * Builder fields start at null and 0.0; each setter returns self() so calls chain on the
     * concrete builder type.
     */
    public static abstract class LTLocationBuilder<C extends LTLocation, B extends LTLocationBuilder<C, B>> {
        private String address;
        private double latitude;
        private double longitude;

        public B address(String address) {
            this.address = address;
            return self();
        }

        public B latitude(double latitude) {
            this.latitude = latitude;
            return self();
        }

        public B longitude(double longitude) {
            this.longitude = longitude;
            return self();
        }

        public abstract B self();

        public abstract C build();

        public String toString() {
            return "LTLocation.LTLocationBuilder(address=" + this.address + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ")";
        }
    }

    public static final class LTLocationBuilderImpl extends LTLocationBuilder<LTLocation, LTLocationBuilderImpl> {
        private LTLocationBuilderImpl() {
        }

        public LTLocationBuilderImpl self() {
            return this;
        }

        public LTLocation build() {
            return new LTLocation(this);
        }
    }
}
