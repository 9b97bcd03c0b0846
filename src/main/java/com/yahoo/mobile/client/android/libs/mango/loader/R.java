package com.yahoo.mobile.client.android.libs.mango.loader;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int size_normal = 2131166916;
        public static final int size_small = 2131166917;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int icon_loader = 2131232787;

        private drawable() {
        }
    }
}
