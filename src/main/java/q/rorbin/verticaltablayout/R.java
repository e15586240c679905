package q.rorbin.verticaltablayout;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int indicator_color = 0x7f04020a;
        public static final int indicator_corners = 0x7f04020b;
        public static final int indicator_gravity = 0x7f04020e;
        public static final int indicator_width = 0x7f040211;
        public static final int tab_height = 0x7f040487;
        public static final int tab_margin = 0x7f040488;
        public static final int tab_mode = 0x7f040489;

        private attr() {
        }
    }

    public static final class color {
        public static final int colorAccent = 0x7f06004c;
        public static final int colorPrimary = 0x7f060053;
        public static final int colorPrimaryDark = 0x7f060054;

        private color() {
        }
    }

    public static final class drawable {
        public static final int man_01_none = 0x7f08015a;
        public static final int man_01_pressed = 0x7f08015b;
        public static final int man_02_none = 0x7f08015c;
        public static final int man_02_pressed = 0x7f08015d;
        public static final int man_03_none = 0x7f08015e;
        public static final int man_03_pressed = 0x7f08015f;
        public static final int man_04_none = 0x7f080160;
        public static final int man_04_pressed = 0x7f080161;

        private drawable() {
        }
    }

    public static final class id {
        public static final int fill = 0x7f090183;
        public static final int fixed = 0x7f090190;
        public static final int left = 0x7f090266;
        public static final int right = 0x7f0903f2;
        public static final int scrollable = 0x7f090411;

        private id() {
        }
    }

    public static final class layout {
        public static final int item_qtabview = 0x7f0c00ca;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f110025;

        private string() {
        }
    }

    public static final class styleable {
        public static final int VerticalTabLayout_indicator_color = 0;
        public static final int VerticalTabLayout_indicator_corners = 1;
        public static final int VerticalTabLayout_indicator_gravity = 2;
        public static final int VerticalTabLayout_indicator_width = 3;
        public static final int VerticalTabLayout_tab_height = 4;
        public static final int VerticalTabLayout_tab_margin = 5;
        public static final int VerticalTabLayout_tab_mode = 6;
        public static final int[] VerticalTabLayout = {
                0x7f04020a, 0x7f04020b, 0x7f04020e, 0x7f040211,
                0x7f040487, 0x7f040488, 0x7f040489
        };

        private styleable() {
        }
    }
}
