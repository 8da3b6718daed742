package com.garmevel.airhockey;

public final class R {
    public static final class array {
        public static final int pause_lines = 0x7f060007;
        public static final int pref_difflevel_entries = 0x7f060000;
        public static final int pref_difflevel_values = 0x7f060001;
        public static final int pref_score_entries = 0x7f060002;
        public static final int pref_score_values = 0x7f060003;
        public static final int pref_time_entries = 0x7f060004;
        public static final int pref_time_values = 0x7f060005;
        public static final int pu_hint_names = 0x7f060006;
    }
    public static final class attr {
        public static final int minValue = 0x7f010000;
        public static final int maxValue = 0x7f010001;
        public static final int defaultValue = 0x7f010002;
        public static final int resolution = 0x7f010003;
        public static final int growthFunction = 0x7f010004;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070000;
        public static final int activity_vertical_margin = 0x7f070001;
        public static final int ah_margin = 0x7f070002;
    }
    public static final class drawable {
        public static final int border = 0x7f020000;
        public static final int border_alpha = 0x7f020001;
        public static final int cog_alpha = 0x7f020002;
        public static final int ic_launcher = 0x7f020003;
        public static final int leather_blue = 0x7f020004;
        public static final int leather_blue_tile = 0x7f020005;
        public static final int logo = 0x7f020006;
        public static final int mallet = 0x7f020007;
        public static final int pu_enlarge = 0x7f020008;
        public static final int pu_immobilize = 0x7f020009;
        public static final int pu_invisible = 0x7f02000a;
        public static final int pu_multiplier = 0x7f02000b;
        public static final int pu_shield = 0x7f02000c;
        public static final int pu_weaken = 0x7f02000d;
        public static final int puck = 0x7f02000e;
        public static final int seamless_blue_leather = 0x7f02000f;
    }
    public static final class id {
        public static final int action_settings = 0x7f0b0038;
        public static final int action_tutorial = 0x7f0b0037;
        public static final int bottomscoreboard = 0x7f0b0001;
        public static final int button1 = 0x7f0b0007;
        public static final int button2 = 0x7f0b0008;
        public static final int buttonpu = 0x7f0b0009;
        public static final int buttonstats = 0x7f0b000a;
        public static final int gameview = 0x7f0b0000;
        public static final int leftscoreboard = 0x7f0b0004;
        public static final int linear_layout = 0x7f0b0006;
        public static final int logoview = 0x7f0b0005;
        public static final int pu_image1 = 0x7f0b0029;
        public static final int pu_image2 = 0x7f0b002b;
        public static final int pu_image3 = 0x7f0b002d;
        public static final int pu_image4 = 0x7f0b002f;
        public static final int pu_image5 = 0x7f0b0031;
        public static final int pu_image6 = 0x7f0b0033;
        public static final int pu_text1 = 0x7f0b002a;
        public static final int pu_text2 = 0x7f0b002c;
        public static final int pu_text3 = 0x7f0b002e;
        public static final int pu_text4 = 0x7f0b0030;
        public static final int pu_text5 = 0x7f0b0032;
        public static final int pu_text6 = 0x7f0b0034;
        public static final int righttimeboard = 0x7f0b0003;
        public static final int row10r = 0x7f0b0028;
        public static final int row10text = 0x7f0b0027;
        public static final int row1l = 0x7f0b000e;
        public static final int row1t = 0x7f0b000d;
        public static final int row1text = 0x7f0b000b;
        public static final int row1w = 0x7f0b000c;
        public static final int row2l = 0x7f0b0012;
        public static final int row2t = 0x7f0b0011;
        public static final int row2text = 0x7f0b000f;
        public static final int row2w = 0x7f0b0010;
        public static final int row3l = 0x7f0b0016;
        public static final int row3t = 0x7f0b0015;
        public static final int row3text = 0x7f0b0013;
        public static final int row3w = 0x7f0b0014;
        public static final int row4l = 0x7f0b001a;
        public static final int row4t = 0x7f0b0019;
        public static final int row4text = 0x7f0b0017;
        public static final int row4w = 0x7f0b0018;
        public static final int row5l = 0x7f0b001e;
        public static final int row5t = 0x7f0b001d;
        public static final int row5text = 0x7f0b001b;
        public static final int row5w = 0x7f0b001c;
        public static final int row6r = 0x7f0b0020;
        public static final int row6text = 0x7f0b001f;
        public static final int row7r = 0x7f0b0022;
        public static final int row7text = 0x7f0b0021;
        public static final int row8r = 0x7f0b0024;
        public static final int row8text = 0x7f0b0023;
        public static final int row9r = 0x7f0b0026;
        public static final int row9text = 0x7f0b0025;
        public static final int slider = 0x7f0b0035;
        public static final int text = 0x7f0b0036;
        public static final int toptimeboard = 0x7f0b0002;
    }
    public static final class layout {
        public static final int activity_air_hockey_game = 0x7f030000;
        public static final int activity_main = 0x7f030001;
        public static final int activity_stats = 0x7f030002;
        public static final int activity_tutorial = 0x7f030003;
        public static final int slider_layout = 0x7f030004;
        public static final int textview_layout = 0x7f030005;
    }
    public static final class menu {
        public static final int main = 0x7f0a0000;
    }
    public static final class raw {
        public static final int disk1 = 0x7f050000;
        public static final int disk2 = 0x7f050001;
        public static final int disk3 = 0x7f050002;
        public static final int disk4 = 0x7f050003;
        public static final int disk5 = 0x7f050004;
        public static final int disk6 = 0x7f050005;
        public static final int fx_in = 0x7f050006;
        public static final int fx_out = 0x7f050007;
        public static final int score1 = 0x7f050008;
        public static final int score2 = 0x7f050009;
        public static final int sound_file_1 = 0x7f05000a;
        public static final int wall1 = 0x7f05000b;
        public static final int wall3 = 0x7f05000c;
    }
    public static final class string {
        public static final int NaN = 0x7f08001c;
        public static final int action_settings = 0x7f080007;
        public static final int app_name = 0x7f080000;
        public static final int button_reset_stats = 0x7f080006;
        public static final int button_start_1 = 0x7f080001;
        public static final int button_start_2 = 0x7f080002;
        public static final int button_start_ai = 0x7f080003;
        public static final int button_start_pu = 0x7f080004;
        public static final int button_stats = 0x7f080005;
        public static final int cancel = 0x7f08001b;
        public static final int default_name_1 = 0x7f080018;
        public static final int default_name_2 = 0x7f080019;
        public static final int dont_show_again = 0x7f08002d;
        public static final int draw = 0x7f080021;
        public static final int enlarge_tut = 0x7f080037;
        public static final int game_over = 0x7f08001d;
        public static final int grab = 0x7f080022;
        public static final int immobilize_tut = 0x7f080033;
        public static final int invisible_tut = 0x7f080034;
        public static final int main_tut = 0x7f08002f;
        public static final int multiplier_tut = 0x7f080035;
        public static final int name2_change_confirmation = 0x7f080028;
        public static final int ok = 0x7f08001a;
        public static final int pref_2_point_lead = 0x7f080013;
        public static final int pref_debug_title = 0x7f08000a;
        public static final int pref_difficulty_level = 0x7f080010;
        public static final int pref_game_settings_title = 0x7f080009;
        public static final int pref_game_volume = 0x7f080011;
        public static final int pref_name1 = 0x7f080016;
        public static final int pref_name2 = 0x7f080017;
        public static final int pref_pause_on_release = 0x7f08000f;
        public static final int pref_powerup_hints = 0x7f080015;
        public static final int pref_score_limit = 0x7f080012;
        public static final int pref_settings_title = 0x7f08000b;
        public static final int pref_summary_draw_debug = 0x7f08000c;
        public static final int pref_summary_pause_on_release = 0x7f08000e;
        public static final int pref_time_limit = 0x7f080014;
        public static final int pref_title_draw_debug = 0x7f08000d;
        public static final int pu_main_tut = 0x7f080032;
        public static final int pumode_goto_tutorial = 0x7f08002c;
        public static final int pumode_show_again_txt = 0x7f08002b;
        public static final int pumode_tutorial = 0x7f08002a;
        public static final int settings_tut = 0x7f080030;
        public static final int shield_tut = 0x7f080038;
        public static final int stat_reset_confirmation = 0x7f080029;
        public static final int stats_header = 0x7f080023;
        public static final int stats_header_l = 0x7f080026;
        public static final int stats_header_r = 0x7f080027;
        public static final int stats_header_t = 0x7f080025;
        public static final int stats_header_w = 0x7f080024;
        public static final int title_activity_air_hockey_game = 0x7f080008;
        public static final int tut_header = 0x7f08002e;
        public static final int tut_pu_header = 0x7f080031;
        public static final int weaken_tut = 0x7f080036;
        public static final int wins = 0x7f080020;
        public static final int you_lose = 0x7f08001e;
        public static final int you_win = 0x7f08001f;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f090000;
        public static final int AppTheme = 0x7f090001;
    }
    public static final class styleable {
        public static final int[] com_garmevel_util_SliderPreference = {
        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004 };
        public static final int com_garmevel_util_SliderPreference_defaultValue = 2;
        public static final int com_garmevel_util_SliderPreference_growthFunction = 4;
        public static final int com_garmevel_util_SliderPreference_maxValue = 1;
        public static final int com_garmevel_util_SliderPreference_minValue = 0;
        public static final int com_garmevel_util_SliderPreference_resolution = 3;
    }
    public static final class xml {
        public static final int preferences = 0x7f040000;
    }
}
