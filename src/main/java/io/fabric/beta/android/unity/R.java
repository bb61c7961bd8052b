package io.fabric.beta.android.unity;

public final class R {
    public static final class anim {
        public static final int loading_screen_animation=0x7f040000;
    }
    public static final class attr {
    }
    public static final class bool {
        public static final int is_tablet=0x7f060000;
        public static final int is_hardware_on=0x7f060001;
    }
    public static final class color {
        public static final int splash_background_color=0x7f070002;
        public static final int android_loading_background=0x7f070000;
        public static final int android_loading_text_color=0x7f070001;
    }
    public static final class drawable {
        public static final int splash_screen_plugin=0x7f020003;
        public static final int app_banner=0x7f020000;
        public static final int app_icon=0x7f020001;
        public static final int loading_icon=0x7f020002;
    }
    public static final class id {
        public static final int androidLoadingScreen=0x7f0a0000;
        public static final int androidLoadingImage=0x7f0a0001;
        public static final int androidLoadingText=0x7f0a0002;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f080000;
    }
    public static final class layout {
        public static final int loading_screen=0x7f030000;
        public static final int splash_screen=0x7f030001;
    }
    public static final class string {
        public static final int com_crashlytics_android_build_id=0x7f050000;
        public static final int android_loading_text=0x7f050001;
        public static final int app_name=0x7f050002;
    }
    public static final class style {
        public static final int CustomDialogTheme=0x7f090000;
        public static final int SplashDialogTheme=0x7f090001;
        public static final int UnityThemeSelector=0x7f090002;
    }
}
