package io.fenrovik.resources;

public final class R {
    private R() {
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0b0000;

        private mipmap() {
        }
    }

    public static final class drawable {
        public static final int ic_stat_gamepot_small = 0x7f060125;

        private drawable() {
        }
    }
}
