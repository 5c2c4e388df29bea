package kr.co.cyvaren;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int fab_close = 0x7f01001c;

        public static final int fab_open = 0x7f01001d;
    }

    public static final class array {
        private array() {}

        public static final int end_time = 0x7f030000;

        public static final int horsepower = 0x7f030001;

        public static final int month = 0x7f030002;

        public static final int place_adjust_item = 0x7f030003;

        public static final int plan_detail_state = 0x7f030004;

        public static final int plan_detail_state_key = 0x7f030005;

        public static final int select_week_4 = 0x7f030006;

        public static final int select_week_5 = 0x7f030007;

        public static final int select_week_6 = 0x7f030008;

        public static final int start_time = 0x7f030009;

        public static final int week = 0x7f03000a;
    }

    public static final class color {
        private color() {}

        public static final int bar_chart_green = 0x7f060021;

        public static final int black = 0x7f060022;

        public static final int chart_gray = 0x7f060035;

        public static final int colorAccent = 0x7f060036;

        public static final int colorPrimary = 0x7f060037;

        public static final int colorPrimaryDark = 0x7f060038;

        public static final int color_bg_blue = 0x7f060039;

        public static final int color_bg_gray = 0x7f06003a;

        public static final int color_bg_purple = 0x7f06003b;

        public static final int color_bg_title = 0x7f06003c;

        public static final int color_black = 0x7f06003d;

        public static final int color_btn_off = 0x7f06003e;

        public static final int color_btn_on = 0x7f06003f;

        public static final int color_chart = 0x7f060040;

        public static final int color_chart_line = 0x7f060041;

        public static final int color_chart_purple = 0x7f060042;

        public static final int color_edit_false = 0x7f060043;

        public static final int color_edit_true = 0x7f060044;

        public static final int color_gray = 0x7f060045;

        public static final int color_login_edit = 0x7f060046;

        public static final int color_main = 0x7f060047;

        public static final int color_progress_background = 0x7f060048;

        public static final int color_purple_opa_50 = 0x7f060049;

        public static final int color_qr_back = 0x7f06004a;

        public static final int color_qr_text = 0x7f06004b;

        public static final int color_sub = 0x7f06004c;

        public static final int color_text_hint = 0x7f06004d;

        public static final int color_text_main = 0x7f06004e;

        public static final int color_transparent = 0x7f06004f;

        public static final int color_white = 0x7f060050;

        public static final int dark_gray = 0x7f06005c;

        public static final int dark_green = 0x7f06005d;

        public static final int dark_purple = 0x7f06005e;

        public static final int dark_yellow = 0x7f06005f;

        public static final int dark_yellow_opa_20 = 0x7f060060;

        public static final int gray = 0x7f06008f;

        public static final int green = 0x7f060090;

        public static final int half_chart_green = 0x7f060091;

        public static final int light_blue = 0x7f060094;

        public static final int light_gray = 0x7f060095;

        public static final int light_green = 0x7f060096;

        public static final int lightgray = 0x7f060097;

        public static final int middle_gray = 0x7f0600a4;

        public static final int modern_gray = 0x7f0600a5;

        public static final int most_dark_gray = 0x7f0600a6;

        public static final int navy = 0x7f0600df;

        public static final int orange = 0x7f0600e3;

        public static final int pie_chart_green = 0x7f0600e4;

        public static final int red = 0x7f0600ed;

        public static final int red_opa_30 = 0x7f0600ee;

        public static final int red_opa_80 = 0x7f0600ef;

        public static final int schedule1 = 0x7f0600f2;

        public static final int schedule2 = 0x7f0600f3;

        public static final int schedule3 = 0x7f0600f4;

        public static final int schedule4 = 0x7f0600f5;

        public static final int schedule5 = 0x7f0600f6;

        public static final int schedule6 = 0x7f0600f7;

        public static final int schedule7 = 0x7f0600f8;

        public static final int schedule_1 = 0x7f0600f9;

        public static final int schedule_2 = 0x7f0600fa;

        public static final int schedule_3 = 0x7f0600fb;

        public static final int schedule_4 = 0x7f0600fc;

        public static final int schedule_5 = 0x7f0600fd;

        public static final int sky = 0x7f060102;

        public static final int switch_regular_text_color = 0x7f060103;

        public static final int switch_selected_text_color = 0x7f060104;

        public static final int transfer = 0x7f06011a;

        public static final int white = 0x7f06011e;

        public static final int yellow = 0x7f06011f;

        public static final int yellow_opa_80 = 0x7f060120;
    }

    public static final class dimen {
        private dimen() {}

        public static final int custom_dialog_button_height = 0x7f07005f;

        public static final int custom_dialog_button_width = 0x7f070060;

        public static final int custom_dialog_width = 0x7f070061;

        public static final int custom_toolbar_height = 0x7f070062;

        public static final int custom_toolbar_image_width = 0x7f070063;

        public static final int default_margin_0dp = 0x7f070068;

        public static final int default_margin_1000dp = 0x7f070069;

        public static final int default_margin_100dp = 0x7f07006a;

        public static final int default_margin_105dp = 0x7f07006b;

        public static final int default_margin_10dp = 0x7f07006c;

        public static final int default_margin_110dp = 0x7f07006d;

        public static final int default_margin_11dp = 0x7f07006e;

        public static final int default_margin_120dp = 0x7f07006f;

        public static final int default_margin_12dp = 0x7f070070;

        public static final int default_margin_130dp = 0x7f070071;

        public static final int default_margin_13dp = 0x7f070072;

        public static final int default_margin_140dp = 0x7f070073;

        public static final int default_margin_14dp = 0x7f070074;

        public static final int default_margin_150dp = 0x7f070075;

        public static final int default_margin_15dp = 0x7f070076;

        public static final int default_margin_160dp = 0x7f070077;

        public static final int default_margin_16dp = 0x7f070078;

        public static final int default_margin_170dp = 0x7f070079;

        public static final int default_margin_17dp = 0x7f07007a;

        public static final int default_margin_180dp = 0x7f07007b;

        public static final int default_margin_18dp = 0x7f07007c;

        public static final int default_margin_190dp = 0x7f07007d;

        public static final int default_margin_19dp = 0x7f07007e;

        public static final int default_margin_1dp = 0x7f07007f;

        public static final int default_margin_200dp = 0x7f070080;

        public static final int default_margin_20dp = 0x7f070081;

        public static final int default_margin_210dp = 0x7f070082;

        public static final int default_margin_21dp = 0x7f070083;

        public static final int default_margin_220dp = 0x7f070084;

        public static final int default_margin_22dp = 0x7f070085;

        public static final int default_margin_230dp = 0x7f070086;

        public static final int default_margin_23dp = 0x7f070087;

        public static final int default_margin_240dp = 0x7f070088;

        public static final int default_margin_24dp = 0x7f070089;

        public static final int default_margin_250dp = 0x7f07008a;

        public static final int default_margin_25dp = 0x7f07008b;

        public static final int default_margin_260dp = 0x7f07008c;

        public static final int default_margin_26dp = 0x7f07008d;

        public static final int default_margin_270dp = 0x7f07008e;

        public static final int default_margin_27dp = 0x7f07008f;

        public static final int default_margin_280dp = 0x7f070090;

        public static final int default_margin_28dp = 0x7f070091;

        public static final int default_margin_290dp = 0x7f070092;

        public static final int default_margin_29dp = 0x7f070093;

        public static final int default_margin_2dp = 0x7f070094;

        public static final int default_margin_300dp = 0x7f070095;

        public static final int default_margin_30dp = 0x7f070096;

        public static final int default_margin_31dp = 0x7f070097;

        public static final int default_margin_32dp = 0x7f070098;

        public static final int default_margin_33dp = 0x7f070099;

        public static final int default_margin_34dp = 0x7f07009a;

        public static final int default_margin_35dp = 0x7f07009b;

        public static final int default_margin_36dp = 0x7f07009c;

        public static final int default_margin_37dp = 0x7f07009d;

        public static final int default_margin_38dp = 0x7f07009e;

        public static final int default_margin_39dp = 0x7f07009f;

        public static final int default_margin_3dp = 0x7f0700a0;

        public static final int default_margin_400dp = 0x7f0700a1;

        public static final int default_margin_40dp = 0x7f0700a2;

        public static final int default_margin_45dp = 0x7f0700a3;

        public static final int default_margin_4dp = 0x7f0700a4;

        public static final int default_margin_500dp = 0x7f0700a5;

        public static final int default_margin_50dp = 0x7f0700a6;

        public static final int default_margin_55dp = 0x7f0700a7;

        public static final int default_margin_5dp = 0x7f0700a8;

        public static final int default_margin_600dp = 0x7f0700a9;

        public static final int default_margin_60dp = 0x7f0700aa;

        public static final int default_margin_65dp = 0x7f0700ab;

        public static final int default_margin_6dp = 0x7f0700ac;

        public static final int default_margin_700dp = 0x7f0700ad;

        public static final int default_margin_70dp = 0x7f0700ae;

        public static final int default_margin_75dp = 0x7f0700af;

        public static final int default_margin_7dp = 0x7f0700b0;

        public static final int default_margin_800dp = 0x7f0700b1;

        public static final int default_margin_80dp = 0x7f0700b2;

        public static final int default_margin_85dp = 0x7f0700b3;

        public static final int default_margin_8dp = 0x7f0700b4;

        public static final int default_margin_900dp = 0x7f0700b5;

        public static final int default_margin_90dp = 0x7f0700b6;

        public static final int default_margin_95dp = 0x7f0700b7;

        public static final int default_margin_9dp = 0x7f0700b8;

        public static final int design_fab_image_size = 0x7f0700d0;

        public static final int design_fab_size_normal = 0x7f0700d2;

        public static final int progress_size = 0x7f07017d;

        public static final int text_size_10dp = 0x7f07018d;

        public static final int text_size_11dp = 0x7f07018e;

        public static final int text_size_12dp = 0x7f07018f;

        public static final int text_size_13dp = 0x7f070190;

        public static final int text_size_14dp = 0x7f070191;

        public static final int text_size_15dp = 0x7f070192;

        public static final int text_size_16dp = 0x7f070193;

        public static final int text_size_17dp = 0x7f070194;

        public static final int text_size_18dp = 0x7f070195;

        public static final int text_size_19dp = 0x7f070196;

        public static final int text_size_20dp = 0x7f070197;

        public static final int text_size_21dp = 0x7f070198;

        public static final int text_size_22dp = 0x7f070199;

        public static final int text_size_23dp = 0x7f07019a;

        public static final int text_size_24dp = 0x7f07019b;

        public static final int text_size_25dp = 0x7f07019c;

        public static final int text_size_26dp = 0x7f07019d;

        public static final int text_size_27dp = 0x7f07019e;

        public static final int text_size_28dp = 0x7f07019f;

        public static final int text_size_29dp = 0x7f0701a0;

        public static final int text_size_30dp = 0x7f0701a1;

        public static final int text_size_35dp = 0x7f0701a2;

        public static final int text_size_40dp = 0x7f0701a3;

        public static final int text_size_45dp = 0x7f0701a4;

        public static final int text_size_50dp = 0x7f0701a5;

        public static final int text_size_5dp = 0x7f0701a6;

        public static final int text_size_6dp = 0x7f0701a7;

        public static final int text_size_7dp = 0x7f0701a8;

        public static final int text_size_8dp = 0x7f0701a9;

        public static final int text_size_9dp = 0x7f0701aa;
    }

    public static final class drawable {
        private drawable() {}

        public static final int arrow_down = 0x7f080056;

        public static final int arrow_left_b = 0x7f080057;

        public static final int arrow_right_b = 0x7f080058;

        public static final int arrow_up = 0x7f080059;

        public static final int back_btn = 0x7f08005c;

        public static final int bg_appcolorwhite_radius = 0x7f08005d;

        public static final int bg_blue_round_opa40 = 0x7f08005e;

        public static final int bg_gra_blue_purple = 0x7f08005f;

        public static final int bg_green_round_opa40 = 0x7f080060;

        public static final int bg_line_bottom = 0x7f080061;

        public static final int bg_line_bottom_black_stroke2 = 0x7f080062;

        public static final int bg_line_bottom_dark_gray = 0x7f080063;

        public static final int bg_line_bottom_dark_gray_stroke2 = 0x7f080064;

        public static final int bg_line_bottom_gray = 0x7f080065;

        public static final int bg_line_bottom_purple_stroke2 = 0x7f080066;

        public static final int bg_line_bottom_stroke2 = 0x7f080067;

        public static final int bg_line_left_purple = 0x7f080068;

        public static final int bg_line_right_purple = 0x7f080069;

        public static final int bg_middle_gray_round_right_top = 0x7f08006a;

        public static final int bg_purple = 0x7f08006d;

        public static final int bg_purple_round = 0x7f08006e;

        public static final int bg_purple_top_opa30 = 0x7f08006f;

        public static final int bg_red_round_opa40 = 0x7f080070;

        public static final int bg_round_black = 0x7f080071;

        public static final int bg_round_blue_30 = 0x7f080072;

        public static final int bg_round_chart = 0x7f080073;

        public static final int bg_round_dark_purple = 0x7f080074;

        public static final int bg_round_dark_purple_20_opa_20 = 0x7f080075;

        public static final int bg_round_dark_purple_top = 0x7f080076;

        public static final int bg_round_gray = 0x7f080077;

        public static final int bg_round_gray_30 = 0x7f080078;

        public static final int bg_round_gray_top = 0x7f080079;

        public static final int bg_round_green = 0x7f08007a;

        public static final int bg_round_green_round_30 = 0x7f08007b;

        public static final int bg_round_light_blue_30 = 0x7f08007c;

        public static final int bg_round_light_blue_except_bottom = 0x7f08007d;

        public static final int bg_round_light_gray_30 = 0x7f08007e;

        public static final int bg_round_light_gray_top = 0x7f08007f;

        public static final int bg_round_light_green_30 = 0x7f080080;

        public static final int bg_round_main = 0x7f080081;

        public static final int bg_round_main_top = 0x7f080082;

        public static final int bg_round_middle_gray = 0x7f080083;

        public static final int bg_round_middle_gray_bottom = 0x7f080084;

        public static final int bg_round_middle_gray_except_left_top = 0x7f080085;

        public static final int bg_round_purple = 0x7f080086;

        public static final int bg_round_purple_30 = 0x7f080087;

        public static final int bg_round_purple_30_opa_30 = 0x7f080088;

        public static final int bg_round_purple_bottom = 0x7f080089;

        public static final int bg_round_purple_except_left = 0x7f08008a;

        public static final int bg_round_purple_except_left_top = 0x7f08008b;

        public static final int bg_round_purple_except_right = 0x7f08008c;

        public static final int bg_round_purple_only_rigth_top = 0x7f08008d;

        public static final int bg_round_purple_top = 0x7f08008e;

        public static final int bg_round_red = 0x7f08008f;

        public static final int bg_round_red_100 = 0x7f080090;

        public static final int bg_round_red_30 = 0x7f080091;

        public static final int bg_round_red_30_opa_30 = 0x7f080092;

        public static final int bg_round_sub = 0x7f080093;

        public static final int bg_round_use = 0x7f080094;

        public static final int bg_round_white = 0x7f080095;

        public static final int bg_round_white_20 = 0x7f080096;

        public static final int bg_round_white_30 = 0x7f080097;

        public static final int bg_round_white_30_opa_30 = 0x7f080098;

        public static final int bg_round_white_bottom = 0x7f080099;

        public static final int bg_round_white_bottom_20 = 0x7f08009a;

        public static final int bg_round_white_except_left = 0x7f08009b;

        public static final int bg_round_white_except_left_top = 0x7f08009c;

        public static final int bg_round_white_except_right = 0x7f08009d;

        public static final int bg_round_white_only_right_top = 0x7f08009e;

        public static final int bg_round_white_opa_20 = 0x7f08009f;

        public static final int bg_round_white_opa_30 = 0x7f0800a0;

        public static final int bg_round_white_top = 0x7f0800a1;

        public static final int bg_round_white_top_20 = 0x7f0800a2;

        public static final int bg_round_yellow = 0x7f0800a3;

        public static final int bg_white_opa_20 = 0x7f0800a7;

        public static final int bg_yellow_round_opa40 = 0x7f0800a8;

        public static final int border_black_round = 0x7f0800a9;

        public static final int border_blue = 0x7f0800aa;

        public static final int border_blue_fill_white_round_30_stroke_2 = 0x7f0800ab;

        public static final int border_blue_rounding_fill_blue = 0x7f0800ac;

        public static final int border_dark_gray_fill_white = 0x7f0800ad;

        public static final int border_dark_purple_fill_white_round = 0x7f0800ae;

        public static final int border_darkgreen_rounding = 0x7f0800af;

        public static final int border_gray = 0x7f0800b0;

        public static final int border_gray_except_bottom = 0x7f0800b1;

        public static final int border_gray_fill_gray = 0x7f0800b2;

        public static final int border_gray_fill_lgray_round = 0x7f0800b3;

        public static final int border_gray_fill_lightgray = 0x7f0800b4;

        public static final int border_gray_fill_red_round = 0x7f0800b5;

        public static final int border_gray_fill_white = 0x7f0800b6;

        public static final int border_gray_fill_white_dash_round = 0x7f0800b7;

        public static final int border_gray_fill_white_round = 0x7f0800b8;

        public static final int border_gray_fill_white_round_30 = 0x7f0800b9;

        public static final int border_gray_fill_white_round_30_stroke_2 = 0x7f0800ba;

        public static final int border_gray_fill_white_round_stroke_2 = 0x7f0800bb;

        public static final int border_green_fill_white = 0x7f0800bc;

        public static final int border_light_blue_fill_white_round_storke_2 = 0x7f0800bd;

        public static final int border_light_gray_fill_gray_round_top = 0x7f0800be;

        public static final int border_modern_gray_fill_white = 0x7f0800bf;

        public static final int border_purple_fill_white = 0x7f0800c0;

        public static final int border_purple_fill_white_round = 0x7f0800c1;

        public static final int border_purple_fill_white_round_30 = 0x7f0800c2;

        public static final int border_purple_fill_white_round_stroke2 = 0x7f0800c3;

        public static final int border_purple_fill_white_storke_2 = 0x7f0800c4;

        public static final int border_purple_fill_white_top = 0x7f0800c5;

        public static final int border_purple_gradation_fill_white_round = 0x7f0800c6;

        public static final int border_red = 0x7f0800c7;

        public static final int border_red_fill_white_round = 0x7f0800c8;

        public static final int border_red_fill_white_round_stroke2_opa = 0x7f0800c9;

        public static final int border_red_fill_white_round_stroke_2 = 0x7f0800ca;

        public static final int border_white = 0x7f0800cb;

        public static final int border_white_fill_purple = 0x7f0800cc;

        public static final int border_white_round2 = 0x7f0800cd;

        public static final int btn_select01 = 0x7f0800d7;

        public static final int btn_select02 = 0x7f0800d8;

        public static final int btn_select03 = 0x7f0800d9;

        public static final int btn_select04 = 0x7f0800da;

        public static final int btn_select_off = 0x7f0800db;

        public static final int btn_select_on = 0x7f0800dc;

        public static final int button_selector = 0x7f0800dd;

        public static final int button_touch = 0x7f0800de;

        public static final int button_untouch = 0x7f0800df;

        public static final int checkbox_checked = 0x7f0800e0;

        public static final int checkbox_checked_blue = 0x7f0800e1;

        public static final int checkbox_checked_green = 0x7f0800e2;

        public static final int checkbox_checked_red = 0x7f0800e3;

        public static final int checkbox_selector = 0x7f0800e4;

        public static final int checkbox_selector_blue = 0x7f0800e5;

        public static final int checkbox_selector_green = 0x7f0800e6;

        public static final int checkbox_selector_red = 0x7f0800e7;

        public static final int checkbox_unchecked = 0x7f0800e8;

        public static final int clock = 0x7f0800e9;

        public static final int coustom_cursor = 0x7f0800fd;

        public static final int custom_fab = 0x7f0800fe;

        public static final int custom_progressbar = 0x7f0800ff;

        public static final int custom_seekbar = 0x7f080100;

        public static final int custom_seekbar_thumb = 0x7f080101;

        public static final int custom_switch_color_selector = 0x7f080102;

        public static final int custom_switch_off = 0x7f080103;

        public static final int custom_switch_on = 0x7f080104;

        public static final int custom_switch_outline = 0x7f080105;

        public static final int custom_switch_text = 0x7f080106;

        public static final int custom_switch_thumb = 0x7f080107;

        public static final int custom_switch_thumb_purple = 0x7f080108;

        public static final int custom_switch_track = 0x7f080109;

        public static final int custom_switch_track_white = 0x7f08010a;

        public static final int edit_barcode = 0x7f080111;

        public static final int ent_icon01 = 0x7f080112;

        public static final int ent_icon02 = 0x7f080113;

        public static final int ent_icon03 = 0x7f080114;

        public static final int ent_icon04 = 0x7f080115;

        public static final int ent_icon05 = 0x7f080116;

        public static final int ent_icon06 = 0x7f080117;

        public static final int fill_green_rightround = 0x7f080118;

        public static final int fill_orenge_rightround = 0x7f080119;

        public static final int ic_chevron_right_black_24dp = 0x7f080121;

        public static final int ic_launcher_background = 0x7f080125;

        public static final int ic_launcher_foreground = 0x7f080126;

        public static final int ic_sms = 0x7f08012f;

        public static final int icon_add_place = 0x7f080131;

        public static final int icon_add_place2 = 0x7f080132;

        public static final int icon_alarm = 0x7f080133;

        public static final int icon_alarm_black = 0x7f080134;

        public static final int icon_alarm_cancle = 0x7f080135;

        public static final int icon_alarm_cancle_big = 0x7f080136;

        public static final int icon_alarm_red = 0x7f080137;

        public static final int icon_alarm_report_list = 0x7f080138;

        public static final int icon_alarm_report_list_black = 0x7f080139;

        public static final int icon_alarm_report_list_black2 = 0x7f08013a;

        public static final int icon_alarm_report_list_dark_gray = 0x7f08013b;

        public static final int icon_alarm_white = 0x7f08013c;

        public static final int icon_alarm_white2 = 0x7f08013d;

        public static final int icon_alarm_yellow = 0x7f08013e;

        public static final int icon_alarm_yellow2 = 0x7f08013f;

        public static final int icon_analytics = 0x7f080140;

        public static final int icon_arrow_down_black = 0x7f080141;

        public static final int icon_arrow_down_gray = 0x7f080142;

        public static final int icon_arrow_left_gray = 0x7f080143;

        public static final int icon_arrow_right_gray = 0x7f080144;

        public static final int icon_as_complete = 0x7f080145;

        public static final int icon_back = 0x7f080146;

        public static final int icon_blue_calendar = 0x7f080147;

        public static final int icon_blue_circle = 0x7f080148;

        public static final int icon_calendar = 0x7f080149;

        public static final int icon_calendar2 = 0x7f08014a;

        public static final int icon_calendar3 = 0x7f08014b;

        public static final int icon_calendar4 = 0x7f08014c;

        public static final int icon_calendar_white = 0x7f08014d;

        public static final int icon_camera = 0x7f08014e;

        public static final int icon_cancel = 0x7f08014f;

        public static final int icon_cancel_black = 0x7f080150;

        public static final int icon_cancel_white = 0x7f080151;

        public static final int icon_check_black = 0x7f080152;

        public static final int icon_check_gray = 0x7f080153;

        public static final int icon_check_gray_small = 0x7f080154;

        public static final int icon_check_green = 0x7f080155;

        public static final int icon_check_green_small = 0x7f080156;

        public static final int icon_clear = 0x7f080157;

        public static final int icon_clear_gray = 0x7f080158;

        public static final int icon_clock = 0x7f080159;

        public static final int icon_close = 0x7f08015a;

        public static final int icon_close_red = 0x7f08015b;

        public static final int icon_company = 0x7f08015c;

        public static final int icon_company2 = 0x7f08015d;

        public static final int icon_compressor_color = 0x7f08015e;

        public static final int icon_compressor_color_small = 0x7f08015f;

        public static final int icon_current_purple = 0x7f080160;

        public static final int icon_current_white = 0x7f080161;

        public static final int icon_dark_purple_calendar = 0x7f080162;

        public static final int icon_dark_purple_lock_big = 0x7f080163;

        public static final int icon_dark_purple_lock_big2 = 0x7f080164;

        public static final int icon_delete = 0x7f080165;

        public static final int icon_delete_black = 0x7f080166;

        public static final int icon_download = 0x7f080167;

        public static final int icon_edit = 0x7f080168;

        public static final int icon_edit_white = 0x7f080169;

        public static final int icon_electronic2 = 0x7f08016a;

        public static final int icon_electronic_small = 0x7f08016b;

        public static final int icon_electronic_small2 = 0x7f08016c;

        public static final int icon_email = 0x7f08016d;

        public static final int icon_emergency = 0x7f08016e;

        public static final int icon_emergency_white = 0x7f08016f;

        public static final int icon_engineer_purple = 0x7f080170;

        public static final int icon_engineer_white = 0x7f080171;

        public static final int icon_fast_left_big = 0x7f080172;

        public static final int icon_fast_left_small = 0x7f080173;

        public static final int icon_fast_right_big = 0x7f080174;

        public static final int icon_fast_right_small = 0x7f080175;

        public static final int icon_fax = 0x7f080176;

        public static final int icon_gallery = 0x7f080177;

        public static final int icon_graph_search = 0x7f080178;

        public static final int icon_gray_calendar = 0x7f080179;

        public static final int icon_green_circle = 0x7f08017a;

        public static final int icon_green_square = 0x7f08017b;

        public static final int icon_invoice = 0x7f08017c;

        public static final int icon_iot = 0x7f08017d;

        public static final int icon_iot_start = 0x7f08017e;

        public static final int icon_iot_stop = 0x7f08017f;

        public static final int icon_iot_white = 0x7f080180;

        public static final int icon_itemfour = 0x7f080181;

        public static final int icon_itemone = 0x7f080182;

        public static final int icon_itemthree = 0x7f080183;

        public static final int icon_itemtwo = 0x7f080184;

        public static final int icon_left_big = 0x7f080185;

        public static final int icon_left_small = 0x7f080186;

        public static final int icon_light_blue_circle = 0x7f080187;

        public static final int icon_list_qr = 0x7f080188;

        public static final int icon_list_yellow = 0x7f080189;

        public static final int icon_list_yellow2 = 0x7f08018a;

        public static final int icon_location_add = 0x7f08018b;

        public static final int icon_lock = 0x7f08018c;

        public static final int icon_machine = 0x7f08018d;

        public static final int icon_machine2 = 0x7f08018e;

        public static final int icon_minus = 0x7f08018f;

        public static final int icon_modify = 0x7f080190;

        public static final int icon_modify_black = 0x7f080191;

        public static final int icon_modify_white = 0x7f080192;

        public static final int icon_more_big = 0x7f080193;

        public static final int icon_more_small = 0x7f080194;

        public static final int icon_my_page = 0x7f080195;

        public static final int icon_no_data = 0x7f080196;

        public static final int icon_note_write = 0x7f080197;

        public static final int icon_null_circle = 0x7f080198;

        public static final int icon_null_circle2 = 0x7f080199;

        public static final int icon_pdf = 0x7f08019a;

        public static final int icon_people_yellow = 0x7f08019b;

        public static final int icon_people_yellow2 = 0x7f08019c;

        public static final int icon_photo = 0x7f08019d;

        public static final int icon_picture = 0x7f08019e;

        public static final int icon_play_blue = 0x7f08019f;

        public static final int icon_play_gray = 0x7f0801a0;

        public static final int icon_play_green = 0x7f0801a1;

        public static final int icon_play_red = 0x7f0801a2;

        public static final int icon_plus = 0x7f0801a3;

        public static final int icon_plus2 = 0x7f0801a4;

        public static final int icon_plus_small = 0x7f0801a5;

        public static final int icon_plus_white = 0x7f0801a6;

        public static final int icon_power = 0x7f0801a7;

        public static final int icon_power2 = 0x7f0801a8;

        public static final int icon_power_gray = 0x7f0801a9;

        public static final int icon_power_green = 0x7f0801aa;

        public static final int icon_power_off = 0x7f0801ab;

        public static final int icon_power_off_big = 0x7f0801ac;

        public static final int icon_power_on = 0x7f0801ad;

        public static final int icon_power_on_big = 0x7f0801ae;

        public static final int icon_power_red = 0x7f0801af;

        public static final int icon_pressure2 = 0x7f0801b0;

        public static final int icon_pressure_purple = 0x7f0801b1;

        public static final int icon_pressure_white = 0x7f0801b2;

        public static final int icon_purple_calendar = 0x7f0801b3;

        public static final int icon_purple_lock_big = 0x7f0801b4;

        public static final int icon_purple_lock_big2 = 0x7f0801b5;

        public static final int icon_qrcode = 0x7f0801b6;

        public static final int icon_red_circle = 0x7f0801b7;

        public static final int icon_red_square = 0x7f0801b8;

        public static final int icon_refresh = 0x7f0801b9;

        public static final int icon_registration = 0x7f0801ba;

        public static final int icon_right_big = 0x7f0801bb;

        public static final int icon_right_small = 0x7f0801bc;

        public static final int icon_save = 0x7f0801bd;

        public static final int icon_save2 = 0x7f0801be;

        public static final int icon_save3 = 0x7f0801bf;

        public static final int icon_save_black = 0x7f0801c0;

        public static final int icon_scedule = 0x7f0801c1;

        public static final int icon_search = 0x7f0801c2;

        public static final int icon_see = 0x7f0801c3;

        public static final int icon_service = 0x7f0801c4;

        public static final int icon_service_center = 0x7f0801c5;

        public static final int icon_setting = 0x7f0801c6;

        public static final int icon_slide_horizontal = 0x7f0801c7;

        public static final int icon_slide_horizontal_blue = 0x7f0801c8;

        public static final int icon_slide_horizontal_white = 0x7f0801c9;

        public static final int icon_slide_vertical = 0x7f0801ca;

        public static final int icon_slide_vertical_blue = 0x7f0801cb;

        public static final int icon_slide_vertical_white = 0x7f0801cc;

        public static final int icon_state = 0x7f0801cd;

        public static final int icon_state2 = 0x7f0801ce;

        public static final int icon_stop = 0x7f0801cf;

        public static final int icon_telephone = 0x7f0801d0;

        public static final int icon_temperature2 = 0x7f0801d1;

        public static final int icon_temperature_purple = 0x7f0801d2;

        public static final int icon_temperature_white = 0x7f0801d3;

        public static final int icon_user_register = 0x7f0801d4;

        public static final int icon_user_register2 = 0x7f0801d5;

        public static final int icon_user_register3 = 0x7f0801d6;

        public static final int icon_warning = 0x7f0801d7;

        public static final int icon_write_white = 0x7f0801d8;

        public static final int icon_write_white2 = 0x7f0801d9;

        public static final int icon_yellow_circle = 0x7f0801da;

        public static final int icon_yellow_square = 0x7f0801db;

        public static final int intro = 0x7f0801dc;

        public static final int line_gray_right = 0x7f0801dd;

        public static final int list_arrow_down_img = 0x7f0801de;

        public static final int list_arrow_up_img = 0x7f0801df;

        public static final int login_back_img = 0x7f0801e0;

        public static final int login_logo_img = 0x7f0801e1;

        public static final int logo = 0x7f0801e2;

        public static final int main_btn_icon1 = 0x7f0801e3;

        public static final int main_btn_icon2 = 0x7f0801e4;

        public static final int main_plan_list_time_img = 0x7f0801e5;

        public static final int main_search_img = 0x7f0801e6;

        public static final int manager_icon01 = 0x7f0801e7;

        public static final int manager_icon03 = 0x7f0801e8;

        public static final int marker_standard = 0x7f0801e9;

        public static final int menu_icon = 0x7f0801ea;

        public static final int no_img = 0x7f0801f4;

        public static final int plus = 0x7f080201;

        public static final int point_off = 0x7f080202;

        public static final int point_on = 0x7f080203;

        public static final int popup_round_content = 0x7f080204;

        public static final int popup_round_title = 0x7f080205;

        public static final int qr = 0x7f080206;

        public static final int qrcode_scan_logo_img = 0x7f080207;

        public static final int radio_checked = 0x7f080208;

        public static final int radio_selector = 0x7f080209;

        public static final int radio_unchecked = 0x7f08020a;

        public static final int seek_thumb = 0x7f08020b;

        public static final int seek_thumb_normal = 0x7f08020c;

        public static final int seekbar = 0x7f08020d;

        public static final int sort = 0x7f08020e;

        public static final int switch_off = 0x7f08020f;

        public static final int switch_on = 0x7f080210;

        public static final int switch_selector = 0x7f080211;

        public static final int switch_selector_check = 0x7f080212;

        public static final int tickmark = 0x7f080215;

        public static final int time_setting = 0x7f080216;

        public static final int toggle_off = 0x7f080217;

        public static final int toggle_on = 0x7f080218;

        public static final int toggle_selector = 0x7f080219;
    }

    public static final class id {
        private id() {}

        public static final int activated_memberLL = 0x7f09003a;

        public static final int activated_memberRV = 0x7f09003b;

        public static final int activity_main = 0x7f09003d;

        public static final int add_machine_add_companyTV = 0x7f09003f;

        public static final int add_machine_add_iotLL = 0x7f090040;

        public static final int add_machine_add_lineTV = 0x7f090041;

        public static final int add_machine_add_photoLL = 0x7f090042;

        public static final int add_machine_add_productTV = 0x7f090043;

        public static final int add_machine_cp_addrTV = 0x7f090044;

        public static final int add_machine_cp_addr_subTV = 0x7f090045;

        public static final int add_machine_iotLL = 0x7f090046;

        public static final int add_machine_macSN = 0x7f090047;

        public static final int add_machine_photoRV = 0x7f090048;

        public static final int add_machine_product_codeTV = 0x7f090049;

        public static final int add_machine_product_nameTV = 0x7f09004a;

        public static final int add_machine_product_specTV = 0x7f09004b;

        public static final int add_machine_product_typeSN = 0x7f09004c;

        public static final int add_machine_product_typeTV = 0x7f09004d;

        public static final int add_machine_pt_ceoTV = 0x7f09004e;

        public static final int add_machine_pt_codeTV = 0x7f09004f;

        public static final int add_machine_pt_nameTV = 0x7f090050;

        public static final int add_machine_qrTV = 0x7f090051;

        public static final int add_machine_qr_nBtn = 0x7f090052;

        public static final int add_machine_qr_yBtn = 0x7f090053;

        public static final int add_machine_remain_timeET = 0x7f090054;

        public static final int add_machine_running_totalET = 0x7f090055;

        public static final int add_machine_saveTV = 0x7f090056;

        public static final int add_machine_search_productET = 0x7f090057;

        public static final int add_machine_search_productIV = 0x7f090058;

        public static final int add_machine_select_companySN = 0x7f090059;

        public static final int add_machine_select_lineSN = 0x7f09005a;

        public static final int add_scheduleTV = 0x7f09005b;

        public static final int addr = 0x7f09005c;

        public static final int adress = 0x7f09005f;

        public static final int adress_detail = 0x7f090060;

        public static final int air_leakLC = 0x7f090061;

        public static final int air_leakLL = 0x7f090062;

        public static final int air_leakPB = 0x7f090063;

        public static final int air_leakRV = 0x7f090064;

        public static final int air_leak_dayTV = 0x7f090065;

        public static final int air_leak_monthTV = 0x7f090066;

        public static final int air_leak_rangeTV = 0x7f090067;

        public static final int air_leak_valueTV = 0x7f090068;

        public static final int air_leak_weekTV = 0x7f090069;

        public static final int air_lineTV = 0x7f09006a;

        public static final int airline_modifyPB = 0x7f09006b;

        public static final int alarmCB = 0x7f09006c;

        public static final int alarmIV = 0x7f09006d;

        public static final int alarmSRL = 0x7f09006e;

        public static final int alarm_all_removeIV = 0x7f09006f;

        public static final int alarm_all_removeLL = 0x7f090070;

        public static final int alarm_companySW = 0x7f090071;

        public static final int alarm_companyTV = 0x7f090072;

        public static final int alarm_contentRV = 0x7f090073;

        public static final int alarm_countTV = 0x7f090074;

        public static final int alarm_dateTV = 0x7f090075;

        public static final int alarm_detailIV = 0x7f090076;

        public static final int alarm_listIV = 0x7f090077;

        public static final int alarm_listRV = 0x7f090078;

        public static final int alarm_notifyLL = 0x7f090079;

        public static final int alarm_notifyRV = 0x7f09007a;

        public static final int alarm_notifySW = 0x7f09007b;

        public static final int alarm_push_timeTV = 0x7f09007c;

        public static final int alarm_removeLL = 0x7f09007d;

        public static final int alarm_remove_mb_nameTV = 0x7f09007e;

        public static final int alarm_remove_timeTV = 0x7f09007f;

        public static final int alarm_restartTV = 0x7f090080;

        public static final int alarm_sensorTV = 0x7f090081;

        public static final int alarm_tapTV = 0x7f090082;

        public static final int alarm_valueTV = 0x7f090083;

        public static final int all_alarm_removeLL = 0x7f090086;

        public static final int all_alarm_removeTV = 0x7f090087;

        public static final int average_currentTV = 0x7f09008b;

        public static final int average_powerTV = 0x7f09008c;

        public static final int average_pressureTV = 0x7f09008d;

        public static final int average_temperatureTV = 0x7f09008e;

        public static final int back = 0x7f09008f;

        public static final int basic_chargeET = 0x7f090091;

        public static final int breakdownLL = 0x7f090095;

        public static final int breakdown_contentLL = 0x7f090096;

        public static final int breakdown_contentTV = 0x7f090097;

        public static final int breakdown_dateTV = 0x7f090098;

        public static final int breakdown_engineerTV = 0x7f090099;

        public static final int breakdown_extendIV = 0x7f09009a;

        public static final int btnRadio1 = 0x7f09009b;

        public static final int btn_cancel = 0x7f09009c;

        public static final int btn_confirm = 0x7f09009d;

        public static final int btn_modify = 0x7f09009e;

        public static final int cal_base_chargeET = 0x7f0900a0;

        public static final int cal_chargeTV = 0x7f0900a1;

        public static final int cal_consumption_sumTV = 0x7f0900a2;

        public static final int cal_numTV = 0x7f0900a3;

        public static final int cancelTV = 0x7f0900a5;

        public static final int ceo = 0x7f0900ac;

        public static final int ceo_name = 0x7f0900ad;

        public static final int chargeTV = 0x7f0900af;

        public static final int charge_consumption_averageTV = 0x7f0900b0;

        public static final int charge_consumption_sumTV = 0x7f0900b1;

        public static final int charge_numTV = 0x7f0900b2;

        public static final int charge_operating_timeTV = 0x7f0900b3;

        public static final int checkTV = 0x7f0900b4;

        public static final int check_01 = 0x7f0900b5;

        public static final int check_02 = 0x7f0900b6;

        public static final int check_03 = 0x7f0900b7;

        public static final int check_04 = 0x7f0900b8;

        public static final int check_05 = 0x7f0900b9;

        public static final int check_06 = 0x7f0900ba;

        public static final int check_07 = 0x7f0900bb;

        public static final int check_08 = 0x7f0900bc;

        public static final int check_09 = 0x7f0900bd;

        public static final int check_10 = 0x7f0900be;

        public static final int check_11 = 0x7f0900bf;

        public static final int check_12 = 0x7f0900c0;

        public static final int closeIV = 0x7f0900c9;

        public static final int closeTV = 0x7f0900ca;

        public static final int company_email = 0x7f0900cc;

        public static final int company_fax = 0x7f0900cd;

        public static final int company_list_tabRV = 0x7f0900ce;

        public static final int company_name = 0x7f0900cf;

        public static final int company_nameLL = 0x7f0900d0;

        public static final int company_number = 0x7f0900d1;

        public static final int company_tel = 0x7f0900d2;

        public static final int compareLL = 0x7f0900d3;

        public static final int comparePB = 0x7f0900d4;

        public static final int compareSV = 0x7f0900d5;

        public static final int compareTV = 0x7f0900d6;

        public static final int compare_airlineTV = 0x7f0900d7;

        public static final int compare_checkCB = 0x7f0900d8;

        public static final int compare_closeTV = 0x7f0900d9;

        public static final int compare_cp_nameTV = 0x7f0900da;

        public static final int compare_dateLL = 0x7f0900db;

        public static final int compare_end_dateTV = 0x7f0900dc;

        public static final int compare_mac_listRV = 0x7f0900dd;

        public static final int compare_mc_airlineTV = 0x7f0900de;

        public static final int compare_mc_cycleTV = 0x7f0900df;

        public static final int compare_mc_exchange_dtTV = 0x7f0900e0;

        public static final int compare_mc_iot_macTV = 0x7f0900e1;

        public static final int compare_mc_lotTV = 0x7f0900e2;

        public static final int compare_mc_nameTV = 0x7f0900e3;

        public static final int compare_mc_running_timeTV = 0x7f0900e4;

        public static final int compare_mc_specTV = 0x7f0900e5;

        public static final int compare_numIV = 0x7f0900e6;

        public static final int compare_ori_airlineTV = 0x7f0900e7;

        public static final int compare_ori_cp_nameTV = 0x7f0900e8;

        public static final int compare_ori_macTV = 0x7f0900e9;

        public static final int compare_ori_pd_nameTV = 0x7f0900ea;

        public static final int compare_pd_nameTV = 0x7f0900eb;

        public static final int compare_pt_nameTV = 0x7f0900ec;

        public static final int compare_reportRV = 0x7f0900ed;

        public static final int compare_saveTV = 0x7f0900ee;

        public static final int compare_start_dateTV = 0x7f0900ef;

        public static final int compare_titleRV = 0x7f0900f0;

        public static final int compare_titleTV = 0x7f0900f1;

        public static final int complete_reportTV = 0x7f0900f2;

        public static final int consumption_averageTV = 0x7f0900f4;

        public static final int contentLL = 0x7f0900f7;

        public static final int content_air_lineTV = 0x7f0900f9;

        public static final int content_chartLL = 0x7f0900fa;

        public static final int content_chartPB = 0x7f0900fb;

        public static final int content_chart_liveIV = 0x7f0900fc;

        public static final int content_chart_liveLL = 0x7f0900fd;

        public static final int content_exchange_dtTV = 0x7f0900fe;

        public static final int content_kwTV = 0x7f0900ff;

        public static final int content_liveIV = 0x7f090100;

        public static final int content_lotLL = 0x7f090101;

        public static final int content_mcLL = 0x7f090102;

        public static final int content_mc_add_iotTV = 0x7f090103;

        public static final int content_mc_indexTV = 0x7f090104;

        public static final int content_mc_inverter_modeTV = 0x7f090105;

        public static final int content_mc_lotTV = 0x7f090106;

        public static final int content_mc_nameTV = 0x7f090107;

        public static final int content_mc_photoIV = 0x7f090108;

        public static final int content_mc_powerIV = 0x7f090109;

        public static final int content_mc_powerTV = 0x7f090543;

        public static final int content_mc_qrLL = 0x7f09010a;

        public static final int content_mc_qrTV = 0x7f09010b;

        public static final int content_mc_runningLL = 0x7f09010c;

        public static final int content_mc_runningPB = 0x7f09010d;

        public static final int content_mc_running_maxTV = 0x7f09010e;

        public static final int content_mc_running_minTV = 0x7f09010f;

        public static final int content_mc_stateTV = 0x7f090110;

        public static final int content_mc_typeTV = 0x7f090111;

        public static final int content_none_iotTV = 0x7f090112;

        public static final int content_none_lineTV = 0x7f090113;

        public static final int content_optionIV = 0x7f090114;

        public static final int content_optionLL = 0x7f090115;

        public static final int contents = 0x7f090116;

        public static final int cp_airlineSN = 0x7f090118;

        public static final int cp_airlineTV = 0x7f090119;

        public static final int cp_managePB = 0x7f09011a;

        public static final int cp_manage_add_companyTV = 0x7f09011b;

        public static final int cp_manage_cp_addrTV = 0x7f09011c;

        public static final int cp_manage_cp_addr_subTV = 0x7f09011d;

        public static final int cp_manage_cp_airlineTV = 0x7f09011e;

        public static final int cp_manage_cp_airline_modifyIV = 0x7f09011f;

        public static final int cp_manage_cp_delIV = 0x7f090120;

        public static final int cp_manage_cp_listRV = 0x7f090121;

        public static final int cp_manage_cp_modifyIV = 0x7f090122;

        public static final int cp_manage_nameTV = 0x7f090123;

        public static final int cp_manage_pt_ceoTV = 0x7f090124;

        public static final int cp_manage_pt_codeTV = 0x7f090125;

        public static final int cp_manage_pt_nameTV = 0x7f090126;

        public static final int cp_nameTV = 0x7f090127;

        public static final int cp_name_listSN = 0x7f090128;

        public static final int cross_timeTV = 0x7f090129;

        public static final int ct1Btn = 0x7f09012a;

        public static final int ct1TV = 0x7f09012b;

        public static final int ct2Btn = 0x7f09012c;

        public static final int ct2TV = 0x7f09012d;

        public static final int ct3Btn = 0x7f09012e;

        public static final int ct3TV = 0x7f09012f;

        public static final int ct_checkTV = 0x7f090130;

        public static final int current1BC = 0x7f090131;

        public static final int current1LL = 0x7f090132;

        public static final int current1_nameTV = 0x7f090133;

        public static final int current1_valueTV = 0x7f090134;

        public static final int current2BC = 0x7f090135;

        public static final int current2LL = 0x7f090136;

        public static final int current2_nameTV = 0x7f090137;

        public static final int current2_valueTV = 0x7f090138;

        public static final int current3BC = 0x7f090139;

        public static final int current3LL = 0x7f09013a;

        public static final int current3_nameTV = 0x7f09013b;

        public static final int current3_valueTV = 0x7f09013c;

        public static final int currentBC = 0x7f09013d;

        public static final int currentBC1 = 0x7f09013e;

        public static final int currentBC2 = 0x7f09013f;

        public static final int currentBC3 = 0x7f090140;

        public static final int currentLL = 0x7f090141;

        public static final int currentLL1 = 0x7f090142;

        public static final int currentLL2 = 0x7f090143;

        public static final int currentLL3 = 0x7f090144;

        public static final int currentRL = 0x7f090145;

        public static final int currentTV = 0x7f090146;

        public static final int currentTV1 = 0x7f090147;

        public static final int currentTV2 = 0x7f090148;

        public static final int currentTV3 = 0x7f090149;

        public static final int current_alarmLL = 0x7f09014a;

        public static final int current_alarm_removeLL = 0x7f09014b;

        public static final int current_contentLL = 0x7f09014c;

        public static final int current_countIV = 0x7f09014d;

        public static final int current_countTV = 0x7f09014e;

        public static final int current_extendIV = 0x7f09014f;

        public static final int current_listRV = 0x7f090150;

        public static final int current_reportLL = 0x7f090151;

        public static final int current_valueTV1 = 0x7f090152;

        public static final int current_valueTV2 = 0x7f090153;

        public static final int current_valueTV3 = 0x7f090154;

        public static final int daum_webview = 0x7f09015b;

        public static final int dlg_air_line_nameET = 0x7f090167;

        public static final int dlg_air_line_saveTV = 0x7f090168;

        public static final int dlg_air_line_selectSN = 0x7f090169;

        public static final int dlg_airline_addRBtn = 0x7f09016a;

        public static final int dlg_airline_deleteLL = 0x7f09016b;

        public static final int dlg_airline_deleteRBtn = 0x7f09016c;

        public static final int dlg_airline_modifyLL = 0x7f09016d;

        public static final int dlg_airline_modifyRBtn = 0x7f09016e;

        public static final int dlg_airline_modify_typeRG = 0x7f09016f;

        public static final int dlg_alarm_listRV = 0x7f090170;

        public static final int dlg_alarm_reportPB = 0x7f090171;

        public static final int dlg_alert_closeTV = 0x7f090172;

        public static final int dlg_alert_confirmTV = 0x7f090173;

        public static final int dlg_closeTV = 0x7f090174;

        public static final int dlg_company_addrTV = 0x7f090175;

        public static final int dlg_company_addr_subET = 0x7f090176;

        public static final int dlg_company_nameET = 0x7f090177;

        public static final int dlg_company_running_dayET = 0x7f090178;

        public static final int dlg_company_running_timeET = 0x7f090179;

        public static final int dlg_company_saveTV = 0x7f09017a;

        public static final int dlg_company_selectSN = 0x7f09017b;

        public static final int dlg_contentET = 0x7f09017c;

        public static final int dlg_iot_macSN = 0x7f09017d;

        public static final int dlg_iot_qrTV = 0x7f09017e;

        public static final int dlg_iot_remain_timeET = 0x7f09017f;

        public static final int dlg_iot_running_timeET = 0x7f090180;

        public static final int dlg_iot_saveTV = 0x7f090181;

        public static final int dlg_machine_search_noneTV = 0x7f090182;

        public static final int dlg_machine_search_productET = 0x7f090183;

        public static final int dlg_machine_search_productIV = 0x7f090184;

        public static final int dlg_maxPB = 0x7f090185;

        public static final int dlg_max_now_valueTV = 0x7f090186;

        public static final int dlg_max_saveTV = 0x7f090187;

        public static final int dlg_max_sensorSN = 0x7f090188;

        public static final int dlg_max_valueET = 0x7f090189;

        public static final int dlg_pd_nameTV = 0x7f09018a;

        public static final int dlg_photoRV = 0x7f09018b;

        public static final int dlg_photo_addLL = 0x7f09018c;

        public static final int dlg_product_coldSN = 0x7f09018d;

        public static final int dlg_product_frequencySN = 0x7f09018e;

        public static final int dlg_product_guRB1 = 0x7f09018f;

        public static final int dlg_product_guRB2 = 0x7f090190;

        public static final int dlg_product_guRB3 = 0x7f090191;

        public static final int dlg_product_guRG = 0x7f090192;

        public static final int dlg_product_inoutET = 0x7f090193;

        public static final int dlg_product_memoET = 0x7f090194;

        public static final int dlg_product_nameET = 0x7f090195;

        public static final int dlg_product_nameSN = 0x7f090196;

        public static final int dlg_product_oil_typeRB1 = 0x7f090197;

        public static final int dlg_product_oil_typeRB2 = 0x7f090198;

        public static final int dlg_product_oil_typeRG = 0x7f090199;

        public static final int dlg_product_playSN = 0x7f09019a;

        public static final int dlg_product_pressureSN = 0x7f09019b;

        public static final int dlg_product_saveTV = 0x7f09019c;

        public static final int dlg_product_sizeET = 0x7f09019d;

        public static final int dlg_product_typeSN = 0x7f09019e;

        public static final int dlg_product_voltageSN = 0x7f09019f;

        public static final int dlg_product_weightET = 0x7f0901a0;

        public static final int dlg_pw1ET = 0x7f0901a1;

        public static final int dlg_pw2ET = 0x7f0901a2;

        public static final int dlg_pw3ET = 0x7f0901a3;

        public static final int dlg_pw4ET = 0x7f0901a4;

        public static final int dlg_remove_listRV = 0x7f0901a5;

        public static final int dlg_reportRV = 0x7f0901a6;

        public static final int dlg_report_airlineTV = 0x7f0901a7;

        public static final int dlg_report_alarm_listIV = 0x7f0901a8;

        public static final int dlg_report_alarm_listTV = 0x7f090544;

        public static final int dlg_report_ar_contentTV = 0x7f0901a9;

        public static final int dlg_report_ar_work_dateTV = 0x7f0901aa;

        public static final int dlg_report_ar_workerTV = 0x7f0901ab;

        public static final int dlg_report_cp_nameTV = 0x7f0901ac;

        public static final int dlg_report_pd_nameTV = 0x7f0901ad;

        public static final int dlg_report_pd_name_moreIV = 0x7f0901ae;

        public static final int dlg_report_photoLL = 0x7f0901af;

        public static final int dlg_report_photoRV = 0x7f0901b0;

        public static final int dlg_saveTV = 0x7f0901b1;

        public static final int dlg_search_machineRV = 0x7f0901b2;

        public static final int dlg_service_ar_contentTV = 0x7f0901b3;

        public static final int dlg_service_call_dateTV = 0x7f0901b4;

        public static final int dlg_service_closeTV = 0x7f0901b5;

        public static final int dlg_service_companyTV = 0x7f0901b6;

        public static final int dlg_service_dateTV = 0x7f0901b7;

        public static final int dlg_service_invoice_existLL = 0x7f0901b8;

        public static final int dlg_service_invoice_listRV = 0x7f0901b9;

        public static final int dlg_service_invoice_noneTV = 0x7f0901ba;

        public static final int dlg_service_memoTV = 0x7f0901bb;

        public static final int dlg_service_pd_nameTV = 0x7f0901bc;

        public static final int dlg_service_photoLL = 0x7f0901bd;

        public static final int dlg_service_photoRV = 0x7f0901be;

        public static final int dlg_service_photo_noneTV = 0x7f0901bf;

        public static final int dlg_service_reportLL = 0x7f0901c0;

        public static final int dlg_service_reportTV = 0x7f0901c1;

        public static final int dlg_service_report_photoRV = 0x7f0901c2;

        public static final int dlg_service_report_photo_noneTV = 0x7f0901c3;

        public static final int dlg_service_wo_memoTV = 0x7f0901c4;

        public static final int dlg_service_work_dateTV = 0x7f0901c5;

        public static final int dlg_service_workerTV = 0x7f0901c6;

        public static final int dlg_work_dateTV = 0x7f0901c7;

        public static final int dlg_workerET = 0x7f0901c8;

        public static final int dlg_workerTV = 0x7f0901c9;

        public static final int electronic_charge_calRV = 0x7f0901cd;

        public static final int emergency_stopIV = 0x7f0901ce;

        public static final int endLL = 0x7f0901d0;

        public static final int end_daySN = 0x7f0901d1;

        public static final int end_dayTV = 0x7f0901d2;

        public static final int end_divideTV = 0x7f0901d3;

        public static final int end_minNP = 0x7f0901d4;

        public static final int end_minTV = 0x7f0901d5;

        public static final int end_timeNP = 0x7f0901d7;

        public static final int end_timeTV = 0x7f0901d8;

        public static final int engineerLL = 0x7f0901d9;

        public static final int enterprise_prodLL = 0x7f0901dc;

        public static final int enterprise_prodPB = 0x7f0901dd;

        public static final int enterprise_prod_machine_stopTV = 0x7f0901de;

        public static final int enterprise_prod_playIV = 0x7f0901df;

        public static final int enterprise_prod_playLL = 0x7f0901e0;

        public static final int enterprise_prod_playTV = 0x7f0901e1;

        public static final int error = 0x7f0901e2;

        public static final int exchange_dateTV = 0x7f0901e3;

        public static final int exchange_log_listRV = 0x7f0901e4;

        public static final int exist_invoiceIV = 0x7f0901e5;

        public static final int fan_motorLL = 0x7f0901ea;

        public static final int find_pwTV = 0x7f0901f1;

        public static final int frame = 0x7f0901f8;

        public static final int graphLL = 0x7f0901fc;

        public static final int help1IV = 0x7f0901ff;

        public static final int help2IV = 0x7f090200;

        public static final int help3IV = 0x7f090201;

        public static final int helpPB = 0x7f090202;

        public static final int image_progress = 0x7f09020c;

        public static final int imageview = 0x7f09020d;

        public static final int img = 0x7f09020e;

        public static final int imgFrame = 0x7f09020f;

        public static final int inactivated_memberLL = 0x7f090210;

        public static final int inactivated_memberRV = 0x7f090211;

        public static final int info_cancelTV = 0x7f090213;

        public static final int info_emailET = 0x7f090214;

        public static final int info_email_cancelIV = 0x7f090215;

        public static final int info_idET = 0x7f090216;

        public static final int info_modifyTV = 0x7f090217;

        public static final int info_nameET = 0x7f090218;

        public static final int info_name_cancelIV = 0x7f090219;

        public static final int info_phoneET = 0x7f09021a;

        public static final int info_phone_cancelIV = 0x7f09021b;

        public static final int info_pwET = 0x7f09021c;

        public static final int info_pwLL = 0x7f09021d;

        public static final int info_pwTV = 0x7f09021e;

        public static final int info_pw_cancelIV = 0x7f09021f;

        public static final int info_pw_checkET = 0x7f090220;

        public static final int info_pw_checkTV = 0x7f090221;

        public static final int info_pw_check_cancelIV = 0x7f090222;

        public static final int info_saveTV = 0x7f090223;

        public static final int interlockPB = 0x7f090225;

        public static final int interlockRG = 0x7f090226;

        public static final int interlockRG1 = 0x7f090227;

        public static final int interlock_airlineTV = 0x7f090228;

        public static final int interlock_call_slave = 0x7f090229;

        public static final int interlock_checkCB = 0x7f09022a;

        public static final int interlock_cp_nameTV = 0x7f09022b;

        public static final int interlock_cross_timeET = 0x7f09022c;

        public static final int interlock_delay_timeET = 0x7f09022d;

        public static final int interlock_listRV = 0x7f09022e;

        public static final int interlock_loadkill_timeET = 0x7f09022f;

        public static final int interlock_low_pressET = 0x7f090230;

        public static final int interlock_main_typeTV = 0x7f090231;

        public static final int interlock_mc_iot_macTV = 0x7f090232;

        public static final int interlock_nRBtn = 0x7f090233;

        public static final int interlock_nRBtn1 = 0x7f090234;

        public static final int interlock_pd_nameTV = 0x7f090235;

        public static final int interlock_selected_macTV = 0x7f090236;

        public static final int interlock_selected_pd_nameTV = 0x7f090237;

        public static final int interlock_sub_pressET = 0x7f090238;

        public static final int interlock_sub_typeTV = 0x7f090239;

        public static final int interlock_typeTV = 0x7f09023a;

        public static final int interlock_unloadkill_timeET = 0x7f09023b;

        public static final int interlock_yRBtn = 0x7f09023c;

        public static final int interlock_yRBtn1 = 0x7f09023d;

        public static final int introIV = 0x7f09023e;

        public static final int introPB = 0x7f09023f;

        public static final int inverterLL = 0x7f090240;

        public static final int iot_company_cp_nameTV = 0x7f090242;

        public static final int iot_detail_airlineTV = 0x7f090243;

        public static final int iot_detail_cp_nameTV = 0x7f090244;

        public static final int iot_detail_macTV = 0x7f090245;

        public static final int iot_detail_make_dateTV = 0x7f090246;

        public static final int iot_detail_mc_nameTV = 0x7f090247;

        public static final int iot_detail_qrTV = 0x7f090248;

        public static final int iot_detail_running_timeTV = 0x7f090249;

        public static final int iot_detail_running_timeTV1 = 0x7f09024a;

        public static final int iot_detail_stateTV = 0x7f09024b;

        public static final int iot_listRV = 0x7f09024c;

        public static final int iot_logTV = 0x7f09024d;

        public static final int iot_tapTV = 0x7f09024e;

        public static final int item_alarm_delayTV = 0x7f090250;

        public static final int item_alarm_informTV = 0x7f090251;

        public static final int item_alarm_macTV = 0x7f090252;

        public static final int item_alarm_qrTV = 0x7f090253;

        public static final int item_alarm_stopTV = 0x7f090254;

        public static final int item_alarm_typeTV = 0x7f090255;

        public static final int item_alarm_valueTV = 0x7f090256;

        public static final int item_btnLL = 0x7f090257;

        public static final int item_check_listLL = 0x7f090258;

        public static final int item_check_listTV = 0x7f090259;

        public static final int item_log_dateTV = 0x7f09025a;

        public static final int item_log_date_titleTV = 0x7f09025b;

        public static final int item_log_macTV = 0x7f09025c;

        public static final int item_log_nameLL = 0x7f09025d;

        public static final int item_log_nameTV = 0x7f09025e;

        public static final int item_log_product_nameTV = 0x7f09025f;

        public static final int item_log_product_qrTV = 0x7f090260;

        public static final int item_log_stateTV = 0x7f090261;

        public static final int item_log_titleTV = 0x7f090262;

        public static final int item_macTV = 0x7f090263;

        public static final int item_machine_nameTV = 0x7f090264;

        public static final int item_mb_delTV = 0x7f090265;

        public static final int item_mb_idTV = 0x7f090266;

        public static final int item_mb_nameTV = 0x7f090267;

        public static final int item_mb_phoneTV = 0x7f090268;

        public static final int item_mb_revivalTV = 0x7f090269;

        public static final int item_product_nameTV = 0x7f09026a;

        public static final int item_product_qrTV = 0x7f09026b;

        public static final int item_push_timeTV = 0x7f09026c;

        public static final int item_read_timeLL = 0x7f09026d;

        public static final int item_read_timeTV = 0x7f09026e;

        public static final int item_relayFL = 0x7f09026f;

        public static final int item_report_completeTV = 0x7f090270;

        public static final int item_report_contentTV = 0x7f090271;

        public static final int item_report_dateTV = 0x7f090272;

        public static final int item_report_modifyTV = 0x7f090273;

        public static final int item_report_nameTV = 0x7f090274;

        public static final int item_report_photoRV = 0x7f090275;

        public static final int item_scheduleLL = 0x7f090276;

        public static final int item_search_machineLL = 0x7f090277;

        public static final int item_search_machine_buyerTV = 0x7f090278;

        public static final int item_search_machine_nameTV = 0x7f090279;

        public static final int item_search_machine_specTV = 0x7f09027a;

        public static final int item_sensorTV = 0x7f09027b;

        public static final int item_sensor_informTV = 0x7f09027c;

        public static final int item_serviceLL = 0x7f09027d;

        public static final int item_service_contentLL = 0x7f09027e;

        public static final int item_service_dateTV = 0x7f09027f;

        public static final int item_service_memoTV = 0x7f090280;

        public static final int item_service_nameTV = 0x7f090281;

        public static final int item_service_stateTV = 0x7f090282;

        public static final int item_service_workTV = 0x7f090283;

        public static final int item_tap_listLL = 0x7f090284;

        public static final int item_tap_listTV = 0x7f090285;

        public static final int item_timeTV = 0x7f090286;

        public static final int item_valueTV = 0x7f090288;

        public static final int joinTV = 0x7f09028e;

        public static final int join_2nd_emailET = 0x7f09028f;

        public static final int join_2nd_idET = 0x7f090290;

        public static final int join_2nd_id_checkTV = 0x7f090291;

        public static final int join_2nd_id_warnTV = 0x7f090292;

        public static final int join_2nd_joinTV = 0x7f090293;

        public static final int join_2nd_nameET = 0x7f090294;

        public static final int join_2nd_pwET = 0x7f090295;

        public static final int join_2nd_pw_checkET = 0x7f090296;

        public static final int join_2nd_pw_check_clearIV = 0x7f090297;

        public static final int join_2nd_pw_check_warnTV = 0x7f090298;

        public static final int join_2nd_pw_clearIV = 0x7f090299;

        public static final int join_2nd_telET = 0x7f09029a;

        public static final int join_nextTV = 0x7f09029b;

        public static final int join_pt_addressTV = 0x7f09029c;

        public static final int join_pt_ceoTV = 0x7f09029d;

        public static final int join_pt_codeTV = 0x7f09029e;

        public static final int join_pt_conditionTV = 0x7f09029f;

        public static final int join_pt_nameTV = 0x7f0902a0;

        public static final int join_pt_telTV = 0x7f0902a1;

        public static final int list = 0x7f0902ab;

        public static final int ll_item_enterprise_content = 0x7f0902ae;

        public static final int loginFrameLL = 0x7f0902af;

        public static final int loginTV = 0x7f0902b0;

        public static final int mContainer = 0x7f0902b1;

        public static final int macTV = 0x7f0902b2;

        public static final int machine_alarmPB = 0x7f0902b3;

        public static final int machine_alarmRV = 0x7f0902b4;

        public static final int machine_imageRV = 0x7f0902b5;

        public static final int machine_pw_cancelTV = 0x7f0902b6;

        public static final int machine_pw_okTV = 0x7f0902b7;

        public static final int machine_pw_passwordET = 0x7f0902b8;

        public static final int machine_remain_timeTV = 0x7f0902b9;

        public static final int machine_scheduleIV = 0x7f0902ba;

        public static final int machine_scheduleLL = 0x7f0902bb;

        public static final int machine_scheduleTV = 0x7f0902bc;

        public static final int machine_settingLL = 0x7f0902bd;

        public static final int machine_stateIV = 0x7f0902be;

        public static final int machine_stateTV = 0x7f0902bf;

        public static final int mainPB = 0x7f0902c0;

        public static final int mainSRL = 0x7f0902c1;

        public static final int mainSV = 0x7f0902c2;

        public static final int main_add_machineLL = 0x7f0902c3;

        public static final int main_add_placeTV = 0x7f0902c4;

        public static final int main_alarmLL = 0x7f0902c5;

        public static final int main_chart_InitializationLL = 0x7f0902c6;

        public static final int main_company_managementLL = 0x7f0902c7;

        public static final int main_cp_nameTV = 0x7f0902c8;

        public static final int main_lock_settingLL = 0x7f0902c9;

        public static final int main_my_pageLL = 0x7f0902ca;

        public static final int main_no_dataTV = 0x7f0902cb;

        public static final int main_photo_memoTV = 0x7f0902cc;

        public static final int main_pt_addressTV = 0x7f0902cd;

        public static final int main_pt_address_subTV = 0x7f0902ce;

        public static final int main_pt_ceoTV = 0x7f0902cf;

        public static final int main_pt_codeTV = 0x7f0902d0;

        public static final int main_pt_infoLL = 0x7f0902d1;

        public static final int main_pt_info_toggleIV = 0x7f0902d2;

        public static final int main_pt_info_topLL = 0x7f0902d3;

        public static final int main_pt_nameTV = 0x7f0902d4;

        public static final int main_serviceLL = 0x7f0902d5;

        public static final int main_service_centerLL = 0x7f0902d6;

        public static final int main_service_listTV = 0x7f0902d7;

        public static final int main_slide_modeIV = 0x7f0902d8;

        public static final int main_slide_modeTV = 0x7f090545;

        public static final int main_tap_contentRV = 0x7f0902d9;

        public static final int main_tap_listRV = 0x7f0902da;

        public static final int managementPB = 0x7f0902db;

        public static final int mapViewRL = 0x7f0902dc;

        public static final int marker_dateTV = 0x7f0902dd;

        public static final int marker_valueTV = 0x7f0902de;

        public static final int max = 0x7f0902e0;

        public static final int max_goneTV = 0x7f0902e1;

        public static final int max_visibleTV = 0x7f0902e2;

        public static final int mb_emailET = 0x7f0902e3;

        public static final int mb_idET = 0x7f0902e4;

        public static final int mc_airlineTV = 0x7f0902e5;

        public static final int mc_iot_macTV = 0x7f0902e6;

        public static final int mc_lotTV = 0x7f0902e7;

        public static final int mc_nameLL = 0x7f0902e8;

        public static final int mc_nameSN = 0x7f0902e9;

        public static final int mc_nameTV = 0x7f0902ea;

        public static final int mc_runningPB = 0x7f0902eb;

        public static final int mc_yeon_index = 0x7f0902ec;

        public static final int mem_idET = 0x7f0902ee;

        public static final int mem_pwET = 0x7f0902ef;

        public static final int member_managementPB = 0x7f0902f0;

        public static final int menu1 = 0x7f0902f1;

        public static final int menu2 = 0x7f0902f2;

        public static final int menu3 = 0x7f0902f3;

        public static final int menu4 = 0x7f0902f4;

        public static final int menu5 = 0x7f0902f5;

        public static final int menu6 = 0x7f0902f6;

        public static final int menu7 = 0x7f0902f7;

        public static final int menuLL = 0x7f0902f8;

        public static final int min = 0x7f0902fb;

        public static final int monitorLC = 0x7f0902fd;

        public static final int monitorLL = 0x7f0902fe;

        public static final int monitorPB = 0x7f0902ff;

        public static final int monitorRV = 0x7f090300;

        public static final int monitor_30minTV = 0x7f090301;

        public static final int monitor_conditionIV = 0x7f090302;

        public static final int monitor_dateTV = 0x7f090303;

        public static final int monitor_dayTV = 0x7f090304;

        public static final int monitor_monthTV = 0x7f090305;

        public static final int monitor_reportLL = 0x7f090306;

        public static final int monitor_select_dateLL = 0x7f090307;

        public static final int monitor_select_dateTV = 0x7f090308;

        public static final int monitor_selected_dateTV = 0x7f090309;

        public static final int monitor_valueTV = 0x7f09030a;

        public static final int monitor_weekendTV = 0x7f09030b;

        public static final int month_select_monthSN = 0x7f090312;

        public static final int month_select_yearSN = 0x7f090313;

        public static final int name = 0x7f09031c;

        public static final int next_hour_dataIV = 0x7f09031f;

        public static final int next_min_dataIV = 0x7f090320;

        public static final int no_dataIV = 0x7f090322;

        public static final int no_dataRL = 0x7f090323;

        public static final int noneList = 0x7f090325;

        public static final int noti = 0x7f090327;

        public static final int notiFrame = 0x7f090328;

        public static final int ntc1Btn = 0x7f09032c;

        public static final int ntc2Btn = 0x7f09032d;

        public static final int ok = 0x7f09032f;

        public static final int optionPB = 0x7f090333;

        public static final int option_add_qrTV = 0x7f090334;

        public static final int option_air_leakRG = 0x7f090335;

        public static final int option_air_leak_nRBtn = 0x7f090336;

        public static final int option_air_leak_rangeET = 0x7f090337;

        public static final int option_air_leak_stdET = 0x7f090338;

        public static final int option_air_leak_timeET = 0x7f090339;

        public static final int option_air_leak_yRBtn = 0x7f09033a;

        public static final int option_airlineSN = 0x7f09033b;

        public static final int option_alarm_settingLL = 0x7f09033c;

        public static final int option_alarm_settingTV = 0x7f09033d;

        public static final int option_ct1_delayET = 0x7f09033e;

        public static final int option_ct1_maxET = 0x7f09033f;

        public static final int option_ct1_upET = 0x7f090340;

        public static final int option_ct2_maxET = 0x7f090341;

        public static final int option_ct2_upET = 0x7f090342;

        public static final int option_ct3_maxET = 0x7f090343;

        public static final int option_ct3_upET = 0x7f090344;

        public static final int option_cycle_timeET = 0x7f090345;

        public static final int option_cycle_yearET = 0x7f090346;

        public static final int option_ecoRBtn = 0x7f090347;

        public static final int option_fan_motor_delay_timeET = 0x7f090348;

        public static final int option_fan_motor_start_tempET = 0x7f090349;

        public static final int option_fan_motor_stop_tempET = 0x7f09034a;

        public static final int option_guaranteeTV = 0x7f09034b;

        public static final int option_horsepowerSN = 0x7f09034c;

        public static final int option_interlock_settingTV = 0x7f09034d;

        public static final int option_internetRG = 0x7f09034e;

        public static final int option_internet_lanRBtn = 0x7f09034f;

        public static final int option_internet_lteRBtn = 0x7f090350;

        public static final int option_inverterRBtn = 0x7f090351;

        public static final int option_macTV = 0x7f090352;

        public static final int option_machine_settingTV = 0x7f090353;

        public static final int option_main_ct_delayET = 0x7f090354;

        public static final int option_make_dateLL = 0x7f090355;

        public static final int option_make_dateTV = 0x7f090356;

        public static final int option_mc_delLL = 0x7f090357;

        public static final int option_mc_delTV = 0x7f090358;

        public static final int option_mc_lotET = 0x7f090359;

        public static final int option_modeRG = 0x7f09035a;

        public static final int option_normalRBtn = 0x7f09035b;

        public static final int option_ntc_2_downET = 0x7f09035c;

        public static final int option_ntc_2_maxET = 0x7f09035d;

        public static final int option_ntc_2_upET = 0x7f09035e;

        public static final int option_ntc_downET = 0x7f09035f;

        public static final int option_ntc_maxET = 0x7f090360;

        public static final int option_ntc_upET = 0x7f090361;

        public static final int option_ope_pr_downET = 0x7f090362;

        public static final int option_ope_pr_timeET = 0x7f090363;

        public static final int option_ope_pr_upET = 0x7f090364;

        public static final int option_ope_rpm_maxET = 0x7f090365;

        public static final int option_ope_rpm_minET = 0x7f090366;

        public static final int option_operationRG = 0x7f090367;

        public static final int option_pd_nameTV = 0x7f090368;

        public static final int option_pd_specTV = 0x7f090369;

        public static final int option_photoLL = 0x7f09036a;

        public static final int option_photoRV = 0x7f09036b;

        public static final int option_photo_addLL = 0x7f09036c;

        public static final int option_power_maxET = 0x7f09036d;

        public static final int option_pr1_downET = 0x7f09036e;

        public static final int option_pr1_maxET = 0x7f09036f;

        public static final int option_pr1_upET = 0x7f090370;

        public static final int option_pr2_downET = 0x7f090371;

        public static final int option_pr2_maxET = 0x7f090372;

        public static final int option_pr2_upET = 0x7f090373;

        public static final int option_pr3_downET = 0x7f090374;

        public static final int option_pr3_maxET = 0x7f090375;

        public static final int option_pr3_upET = 0x7f090376;

        public static final int option_pt100_1_maxET = 0x7f090377;

        public static final int option_pt_downET = 0x7f090378;

        public static final int option_pt_upET = 0x7f090379;

        public static final int option_qrTV = 0x7f09037a;

        public static final int option_qr_use_dateTV = 0x7f09037b;

        public static final int option_remoteRG = 0x7f09037c;

        public static final int option_remote_nRBtn = 0x7f09037d;

        public static final int option_remote_yRBtn = 0x7f09037e;

        public static final int option_running_timeET = 0x7f09037f;

        public static final int option_saveTV = 0x7f090380;

        public static final int option_set_dateLL = 0x7f090381;

        public static final int option_set_dateTV = 0x7f090382;

        public static final int option_sol_timeET = 0x7f090383;

        public static final int option_speedRBtn = 0x7f090384;

        public static final int option_std_currentET = 0x7f090385;

        public static final int option_ydRBtn = 0x7f090386;

        public static final int outstanding_reportTV = 0x7f090389;

        public static final int pBar = 0x7f09038a;

        public static final int pd_cntTV = 0x7f090391;

        public static final int pd_nameTV = 0x7f090392;

        public static final int pd_sizeTV = 0x7f090393;

        public static final int photo_addLL = 0x7f090396;

        public static final int picker_day = 0x7f090397;

        public static final int picker_min = 0x7f090398;

        public static final int picker_month = 0x7f090399;

        public static final int picker_time = 0x7f09039a;

        public static final int picker_year = 0x7f09039b;

        public static final int place = 0x7f09039e;

        public static final int power_consumptionBC = 0x7f09039f;

        public static final int power_consumptionLC = 0x7f0903a0;

        public static final int power_consumptionLL = 0x7f0903a1;

        public static final int power_consumption_avgLC = 0x7f0903a2;

        public static final int power_consumption_nameTV = 0x7f0903a3;

        public static final int power_consumption_sumLC = 0x7f0903a4;

        public static final int power_consumption_valueTV = 0x7f0903a5;

        public static final int pr1Btn = 0x7f0903a6;

        public static final int pr2Btn = 0x7f0903a7;

        public static final int pr3Btn = 0x7f0903a8;

        public static final int pr_checkTV = 0x7f0903a9;

        public static final int pressure1PC = 0x7f0903aa;

        public static final int pressure1_nameTV = 0x7f0903ab;

        public static final int pressure2PC = 0x7f0903ac;

        public static final int pressure2_nameTV = 0x7f0903ad;

        public static final int pressure3PC = 0x7f0903ae;

        public static final int pressure3_nameTV = 0x7f0903af;

        public static final int pressureBC = 0x7f0903b0;

        public static final int pressureLL = 0x7f0903b1;

        public static final int pressurePC1 = 0x7f0903b2;

        public static final int pressurePC2 = 0x7f0903b3;

        public static final int pressurePC3 = 0x7f0903b4;

        public static final int pressureRL = 0x7f0903b5;

        public static final int pressureTV = 0x7f0903b6;

        public static final int pressureTV1 = 0x7f0903b7;

        public static final int pressureTV2 = 0x7f0903b8;

        public static final int pressureTV3 = 0x7f0903b9;

        public static final int pressure_alarmLL = 0x7f0903ba;

        public static final int pressure_alarm_removeLL = 0x7f0903bb;

        public static final int pressure_contentLL = 0x7f0903bc;

        public static final int pressure_countIV = 0x7f0903bd;

        public static final int pressure_countTV = 0x7f0903be;

        public static final int pressure_extendIV = 0x7f0903bf;

        public static final int pressure_listRV = 0x7f0903c0;

        public static final int pressure_minLL = 0x7f0903c1;

        public static final int pressure_min_contentLL = 0x7f0903c2;

        public static final int pressure_min_listRV = 0x7f0903c3;

        public static final int pressure_reportLL = 0x7f0903c4;

        public static final int pri_hour_dataIV = 0x7f0903c5;

        public static final int pri_min_dataIV = 0x7f0903c6;

        public static final int progress = 0x7f0903c7;

        public static final int progressFrame = 0x7f0903c8;

        public static final int pt100Btn = 0x7f0903cb;

        public static final int pt1TV = 0x7f0903cc;

        public static final int pt2TV = 0x7f0903cd;

        public static final int pt3TV = 0x7f0903ce;

        public static final int pt_condition = 0x7f0903cf;

        public static final int pt_field = 0x7f0903d0;

        public static final int pt_nameTV = 0x7f0903d1;

        public static final int pt_type_spinner = 0x7f0903d2;

        public static final int publish_monthRBtn = 0x7f0903d3;

        public static final int publish_nRBtn = 0x7f0903d4;

        public static final int publish_periodRG = 0x7f0903d5;

        public static final int publish_reportPB = 0x7f0903d6;

        public static final int publish_reportRV = 0x7f0903d7;

        public static final int publish_report_closeTV = 0x7f0903d8;

        public static final int publish_weekRBtn = 0x7f0903d9;

        public static final int publish_yRBtn = 0x7f0903da;

        public static final int publish_ynRG = 0x7f0903db;

        public static final int pw_setting_guideTV = 0x7f0903dc;

        public static final int pw_setting_pw1ET = 0x7f0903dd;

        public static final int pw_setting_pw2ET = 0x7f0903de;

        public static final int pw_setting_pw3ET = 0x7f0903df;

        public static final int pw_setting_pw4ET = 0x7f0903e0;

        public static final int pw_setting_saveTV = 0x7f0903e1;

        public static final int qr = 0x7f0903e2;

        public static final int qr_codeTV = 0x7f0903e3;

        public static final int ra_group = 0x7f0903e4;

        public static final int radio_A = 0x7f0903e6;

        public static final int radio_ALL = 0x7f0903e7;

        public static final int radio_B = 0x7f0903e8;

        public static final int relay_1TV = 0x7f0903e9;

        public static final int relay_scheduleRV = 0x7f0903ea;

        public static final int relay_stateIV = 0x7f0903eb;

        public static final int remain_timeTV = 0x7f0903ec;

        public static final int remove = 0x7f0903ed;

        public static final int removeTV = 0x7f0903ee;

        public static final int remove_listLL = 0x7f0903ef;

        public static final int reportIV = 0x7f0903f0;

        public static final int reportLL = 0x7f0903f1;

        public static final int reportPB = 0x7f0903f2;

        public static final int reportRB1 = 0x7f0903f3;

        public static final int reportRB2 = 0x7f0903f4;

        public static final int reportRB3 = 0x7f0903f5;

        public static final int reportRB4 = 0x7f0903f6;

        public static final int reportRG = 0x7f0903f7;

        public static final int reportRL = 0x7f0903f8;

        public static final int reportSV = 0x7f0903f9;

        public static final int reportTV = 0x7f0903fa;

        public static final int report_airlineTV = 0x7f0903fb;

        public static final int report_alarmRV = 0x7f0903fc;

        public static final int report_closeTV = 0x7f0903fd;

        public static final int report_contentET = 0x7f0903fe;

        public static final int report_contentRV = 0x7f0903ff;

        public static final int report_contentTV = 0x7f090400;

        public static final int report_cp_nameTV = 0x7f090401;

        public static final int report_dateLL = 0x7f090402;

        public static final int report_dateTV = 0x7f090403;

        public static final int report_end_dateTV = 0x7f090404;

        public static final int report_end_timeSN = 0x7f090405;

        public static final int report_listLL = 0x7f090406;

        public static final int report_listRV = 0x7f090407;

        public static final int report_man_nameET = 0x7f090408;

        public static final int report_mc_cycleTV = 0x7f090409;

        public static final int report_mc_exchange_dtTV = 0x7f09040a;

        public static final int report_mc_lotTV = 0x7f09040b;

        public static final int report_mc_running_timeTV = 0x7f09040c;

        public static final int report_mc_specTV = 0x7f09040d;

        public static final int report_pd_nameTV = 0x7f09040e;

        public static final int report_photoLL = 0x7f09040f;

        public static final int report_photoRV = 0x7f090410;

        public static final int report_pt_nameTV = 0x7f090411;

        public static final int report_publish_closeTV = 0x7f090412;

        public static final int report_publish_listRV = 0x7f090413;

        public static final int report_publish_saveTV = 0x7f090414;

        public static final int report_regular_publishTV = 0x7f090415;

        public static final int report_saveTV = 0x7f090416;

        public static final int report_select_dateLL = 0x7f090417;

        public static final int report_select_dayLL = 0x7f090418;

        public static final int report_select_dayTV = 0x7f090419;

        public static final int report_select_week_monthLL = 0x7f09041a;

        public static final int report_start_dateTV = 0x7f09041b;

        public static final int report_start_timeSN = 0x7f09041c;

        public static final int report_statusTV = 0x7f09041d;

        public static final int report_tapLL = 0x7f09041e;

        public static final int report_tapTV = 0x7f09041f;

        public static final int report_titleTV = 0x7f090420;

        public static final int report_totalLL = 0x7f090421;

        public static final int right = 0x7f090422;

        public static final int running_timeTV = 0x7f090426;

        public static final int saveTV = 0x7f09042b;

        public static final int save_chargeTV = 0x7f09042c;

        public static final int schedule_activeIV = 0x7f090431;

        public static final int schedule_activeLL = 0x7f090432;

        public static final int schedule_activeTV = 0x7f090433;

        public static final int schedule_addLL = 0x7f090434;

        public static final int schedule_dlg_titleTV = 0x7f090435;

        public static final int schedule_editLL = 0x7f090436;

        public static final int schedule_mainTV = 0x7f090437;

        public static final int schedule_memoET = 0x7f090438;

        public static final int schedule_memoTV = 0x7f090439;

        public static final int schedule_modeLL = 0x7f09043a;

        public static final int schedule_modeTV = 0x7f09043b;

        public static final int schedule_saveTV = 0x7f09043c;

        public static final int scroll = 0x7f09043e;

        public static final int searchText = 0x7f090443;

        public static final int search_addrTV = 0x7f090444;

        public static final int search_addr_copyTV = 0x7f090445;

        public static final int select_airlineLL = 0x7f090450;

        public static final int select_cancelTV = 0x7f090451;

        public static final int select_confirmTV = 0x7f090452;

        public static final int select_dateLL = 0x7f090453;

        public static final int select_dayLL = 0x7f090454;

        public static final int select_dayTV = 0x7f090455;

        public static final int select_monthLL = 0x7f090457;

        public static final int select_monthSN = 0x7f090458;

        public static final int select_typeRG = 0x7f090459;

        public static final int select_type_dateRB = 0x7f09045a;

        public static final int select_type_dayRB = 0x7f09045b;

        public static final int select_type_monthRB = 0x7f09045c;

        public static final int select_type_weekRB = 0x7f09045d;

        public static final int select_weekLL = 0x7f09045e;

        public static final int select_weekSN = 0x7f09045f;

        public static final int select_yearSN = 0x7f090460;

        public static final int seq = 0x7f090462;

        public static final int serviceIV = 0x7f090463;

        public static final int serviceLL = 0x7f090464;

        public static final int servicePB = 0x7f090465;

        public static final int serviceRB_01 = 0x7f090466;

        public static final int serviceRB_02 = 0x7f090467;

        public static final int serviceRB_03 = 0x7f090468;

        public static final int serviceRB_04 = 0x7f090469;

        public static final int serviceRB_05 = 0x7f09046a;

        public static final int serviceRB_06 = 0x7f09046b;

        public static final int serviceRB_07 = 0x7f09046c;

        public static final int serviceRB_08 = 0x7f09046d;

        public static final int serviceRB_09 = 0x7f09046e;

        public static final int serviceRB_10 = 0x7f09046f;

        public static final int serviceRB_11 = 0x7f090470;

        public static final int serviceRB_12 = 0x7f090471;

        public static final int serviceRB_13 = 0x7f090472;

        public static final int serviceRB_14 = 0x7f090473;

        public static final int serviceRB_15 = 0x7f090474;

        public static final int serviceRB_16 = 0x7f090475;

        public static final int serviceRB_17 = 0x7f090476;

        public static final int serviceRB_18 = 0x7f090477;

        public static final int serviceRB_19 = 0x7f090478;

        public static final int serviceRB_20 = 0x7f090479;

        public static final int serviceRB_21 = 0x7f09047a;

        public static final int serviceRB_22 = 0x7f09047b;

        public static final int serviceRB_23 = 0x7f09047c;

        public static final int serviceRB_24 = 0x7f09047d;

        public static final int serviceRG = 0x7f09047e;

        public static final int serviceTV = 0x7f09047f;

        public static final int service_2TV = 0x7f090480;

        public static final int service_add_pictureLL = 0x7f090481;

        public static final int service_contentLL = 0x7f090482;

        public static final int service_countTV = 0x7f090483;

        public static final int service_dateTV = 0x7f090484;

        public static final int service_date_pickerTV = 0x7f090485;

        public static final int service_extendIV = 0x7f090486;

        public static final int service_listRV = 0x7f090487;

        public static final int service_memoET = 0x7f090488;

        public static final int service_nameEV = 0x7f090489;

        public static final int service_pictureRV = 0x7f09048a;

        public static final int service_pt_nameTV = 0x7f09048b;

        public static final int service_registerRL = 0x7f09048c;

        public static final int service_registrationTV = 0x7f09048d;

        public static final int service_stateTV = 0x7f09048e;

        public static final int service_telEV = 0x7f09048f;

        public static final int service_timeHSV = 0x7f090490;

        public static final int show_type_aLL = 0x7f090495;

        public static final int show_type_bLL = 0x7f090496;

        public static final int show_type_cLL = 0x7f090497;

        public static final int show_type_dLL = 0x7f090498;

        public static final int spec = 0x7f0904a1;

        public static final int spinnerTarget = 0x7f0904a3;

        public static final int startLL = 0x7f0904ac;

        public static final int start_daySN = 0x7f0904ad;

        public static final int start_dayTV = 0x7f0904ae;

        public static final int start_divideTV = 0x7f0904af;

        public static final int start_minNP = 0x7f0904b0;

        public static final int start_minTV = 0x7f0904b1;

        public static final int start_timeNP = 0x7f0904b2;

        public static final int start_timeTV = 0x7f0904b3;

        public static final int sum_powerTV = 0x7f0904b8;

        public static final int sunFL = 0x7f0904b9;

        public static final int sw = 0x7f0904ba;

        public static final int temp1TV = 0x7f0904c9;

        public static final int temp2TV = 0x7f0904ca;

        public static final int temp3TV = 0x7f0904cb;

        public static final int temp_ntc2_signIV = 0x7f0904cc;

        public static final int temp_ntc2_signTV = 0x7f0904cd;

        public static final int temp_ntc_signIV = 0x7f0904ce;

        public static final int temp_ntc_signTV = 0x7f0904cf;

        public static final int temp_pt100_signIV = 0x7f0904d0;

        public static final int temp_pt100_signTV = 0x7f0904d1;

        public static final int temperLL = 0x7f0904d2;

        public static final int temperRL = 0x7f0904d3;

        public static final int temperTV = 0x7f0904d4;

        public static final int temper_alarmLL = 0x7f0904d5;

        public static final int temper_alarm_removeLL = 0x7f0904d6;

        public static final int temper_checkTV = 0x7f0904d7;

        public static final int temper_contentLL = 0x7f0904d8;

        public static final int temper_countIV = 0x7f0904d9;

        public static final int temper_countTV = 0x7f0904da;

        public static final int temper_extendIV = 0x7f0904db;

        public static final int temper_listRV = 0x7f0904dc;

        public static final int temper_reportLL = 0x7f0904dd;

        public static final int temperature1PC = 0x7f0904de;

        public static final int temperature1_maxTV = 0x7f0904df;

        public static final int temperature2PC = 0x7f0904e0;

        public static final int temperature2_maxTV = 0x7f0904e1;

        public static final int temperature3PC = 0x7f0904e2;

        public static final int temperature3_maxTV = 0x7f0904e3;

        public static final int temperatureBC = 0x7f0904e4;

        public static final int temperaturePC1 = 0x7f0904e5;

        public static final int temperaturePC2 = 0x7f0904e6;

        public static final int temperature_maxTV1 = 0x7f0904e7;

        public static final int temperature_maxTV2 = 0x7f0904e8;

        public static final int time = 0x7f0904f5;

        public static final int time_lineLL = 0x7f0904f6;

        public static final int time_lineTV = 0x7f0904f7;

        public static final int time_line_contentLL = 0x7f0904f8;

        public static final int time_line_countTV = 0x7f0904f9;

        public static final int time_line_extendIV = 0x7f0904fa;

        public static final int time_line_listRV = 0x7f0904fb;

        public static final int time_marginLL = 0x7f0904fc;

        public static final int time_periodTV = 0x7f0904fd;

        public static final int title = 0x7f0904fe;

        public static final int toastLL = 0x7f090501;

        public static final int toastTV = 0x7f090502;

        public static final int totalLL = 0x7f090506;

        public static final int totalRL = 0x7f090507;

        public static final int tv_act_main_search_cancel = 0x7f09050e;

        public static final int tv_item_enterprise_name = 0x7f090513;

        public static final int updateTV = 0x7f09051c;

        public static final int value_typeTV = 0x7f09051e;

        public static final int versionLL = 0x7f09051f;

        public static final int versionTV = 0x7f090520;

        public static final int webView = 0x7f090533;

        public static final int week_select_monthSN = 0x7f090534;

        public static final int week_select_weekSN = 0x7f090535;

        public static final int week_select_yearSN = 0x7f090536;

        public static final int wo_chart_btnLL = 0x7f090539;

        public static final int workLL = 0x7f09053a;

        public static final int work_dateTV = 0x7f09053b;

        public static final int work_memoTV = 0x7f09053c;

        public static final int work_push_timeTV = 0x7f09053d;

        public static final int work_tapLL = 0x7f09053e;

        public static final int z1 = 0x7f090541;

        public static final int zipcode = 0x7f090542;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_error = 0x7f0c001c;

        public static final int activity_fragment = 0x7f0c001d;

        public static final int activity_intro = 0x7f0c001e;

        public static final int activity_main = 0x7f0c001f;

        public static final int activity_pop_up = 0x7f0c0020;

        public static final int activity_qr_scan = 0x7f0c0021;

        public static final int activity_webview = 0x7f0c0023;

        public static final int custom_alert_dialog = 0x7f0c0026;

        public static final int custom_marker = 0x7f0c0028;

        public static final int custom_spinner = 0x7f0c0029;

        public static final int custom_spinner_item_black = 0x7f0c002a;

        public static final int custom_spinner_item_black_txt_15 = 0x7f0c002b;

        public static final int custom_spinner_item_blue = 0x7f0c002c;

        public static final int custom_spinner_item_purple = 0x7f0c002d;

        public static final int custom_toast_info = 0x7f0c002e;

        public static final int custom_year_month_picker = 0x7f0c002f;

        public static final int dlg_add_air_line = 0x7f0c003f;

        public static final int dlg_add_company = 0x7f0c0040;

        public static final int dlg_add_iot = 0x7f0c0041;

        public static final int dlg_add_product = 0x7f0c0042;

        public static final int dlg_add_schedule = 0x7f0c0043;

        public static final int dlg_add_schedule2 = 0x7f0c0044;

        public static final int dlg_air_leak = 0x7f0c0045;

        public static final int dlg_air_line_modify = 0x7f0c0046;

        public static final int dlg_alarm_list = 0x7f0c0047;

        public static final int dlg_alarm_remove_list = 0x7f0c0048;

        public static final int dlg_alarm_report = 0x7f0c0049;

        public static final int dlg_alarm_report_new = 0x7f0c004a;

        public static final int dlg_custom_progress = 0x7f0c004b;

        public static final int dlg_datepicker = 0x7f0c004c;

        public static final int dlg_exchange_log = 0x7f0c004d;

        public static final int dlg_image = 0x7f0c004e;

        public static final int dlg_machine_image = 0x7f0c004f;

        public static final int dlg_machine_password = 0x7f0c0050;

        public static final int dlg_max_setting = 0x7f0c0051;

        public static final int dlg_monitoring_detail = 0x7f0c0052;

        public static final int dlg_monitoring_report = 0x7f0c0053;

        public static final int dlg_notice = 0x7f0c0054;

        public static final int dlg_schedule_detail = 0x7f0c0055;

        public static final int dlg_search_address = 0x7f0c0056;

        public static final int dlg_search_machine = 0x7f0c0057;

        public static final int dlg_service_detail = 0x7f0c0058;

        public static final int frag_add_machine = 0x7f0c0059;

        public static final int frag_alarm_report = 0x7f0c005a;

        public static final int frag_company_management = 0x7f0c005b;

        public static final int frag_find_password = 0x7f0c005c;

        public static final int frag_help_list = 0x7f0c005d;

        public static final int frag_join_step_first = 0x7f0c005e;

        public static final int frag_join_step_second = 0x7f0c005f;

        public static final int frag_machine_alarm = 0x7f0c0060;

        public static final int frag_machine_management = 0x7f0c0061;

        public static final int frag_main_menu = 0x7f0c0062;

        public static final int frag_member_info = 0x7f0c0063;

        public static final int frag_member_management = 0x7f0c0064;

        public static final int frag_monitoring_compare = 0x7f0c0065;

        public static final int frag_monitoring_report = 0x7f0c0066;

        public static final int frag_option_interlock = 0x7f0c0067;

        public static final int frag_option_iot = 0x7f0c0068;

        public static final int frag_option_machine = 0x7f0c0069;

        public static final int frag_place_modify = 0x7f0c006a;

        public static final int frag_relay_schedule = 0x7f0c006b;

        public static final int frag_relay_schedule2 = 0x7f0c006c;

        public static final int frag_report_publish = 0x7f0c006d;

        public static final int frag_report_publish_setting = 0x7f0c006e;

        public static final int frag_search = 0x7f0c006f;

        public static final int frag_service_list = 0x7f0c0070;

        public static final int frag_service_registration = 0x7f0c0071;

        public static final int frg_password_setting = 0x7f0c0072;

        public static final int item_alarm_list = 0x7f0c0073;

        public static final int item_alarm_remove_list = 0x7f0c0074;

        public static final int item_alarm_report_content = 0x7f0c0075;

        public static final int item_alarm_report_image = 0x7f0c0076;

        public static final int item_alarm_report_list = 0x7f0c0077;

        public static final int item_alarm_report_new = 0x7f0c0078;

        public static final int item_alarm_report_title = 0x7f0c0079;

        public static final int item_company_management = 0x7f0c007b;

        public static final int item_compare_report = 0x7f0c007c;

        public static final int item_content = 0x7f0c007d;

        public static final int item_dlg_alarm_list = 0x7f0c007e;

        public static final int item_dlg_alarm_list_detail = 0x7f0c007f;

        public static final int item_dlg_monitoring_report_compare_list = 0x7f0c0080;

        public static final int item_electric_charge_calculator = 0x7f0c0081;

        public static final int item_enterprise = 0x7f0c0082;

        public static final int item_enterprise_prod = 0x7f0c0083;

        public static final int item_exchange_log = 0x7f0c0084;

        public static final int item_interlock_list = 0x7f0c0087;

        public static final int item_iot_list = 0x7f0c0088;

        public static final int item_iot_list_detail_chart = 0x7f0c0089;

        public static final int item_lately = 0x7f0c008a;

        public static final int item_machine_alarm = 0x7f0c008b;

        public static final int item_machine_log = 0x7f0c008c;

        public static final int item_machine_management_content = 0x7f0c008d;

        public static final int item_machine_management_title = 0x7f0c008e;

        public static final int item_management_detail = 0x7f0c008f;

        public static final int item_management_report = 0x7f0c0090;

        public static final int item_member_management = 0x7f0c0091;

        public static final int item_monitoring = 0x7f0c0092;

        public static final int item_monitoring_compare_title = 0x7f0c0093;

        public static final int item_progress = 0x7f0c0094;

        public static final int item_relay_grid = 0x7f0c0095;

        public static final int item_relay_grid2 = 0x7f0c0096;

        public static final int item_relay_schedule = 0x7f0c0097;

        public static final int item_report_image_grid = 0x7f0c0098;

        public static final int item_report_publish = 0x7f0c0099;

        public static final int item_report_publish_setting = 0x7f0c009a;

        public static final int item_report_publish_tab = 0x7f0c009b;

        public static final int item_search_machine = 0x7f0c009c;

        public static final int item_service_image = 0x7f0c009e;

        public static final int item_service_invoice_list = 0x7f0c009f;

        public static final int item_service_list = 0x7f0c00a0;

        public static final int item_tablist = 0x7f0c00a1;

        public static final int slider = 0x7f0c00ca;

        public static final int top_layout = 0x7f0c00d2;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 0x7f0d0000;

        public static final int ic_launcher_round = 0x7f0d0001;

        public static final int launcher = 0x7f0d0002;
    }

    public static final class raw {
        private raw() {}

        public static final int alarm = 0x7f0f0000;

        public static final int alarm_01 = 0x7f0f0001;

        public static final int alarm_2 = 0x7f0f0002;

        public static final int alarm_ver2 = 0x7f0f0003;

        public static final int esr_img = 0x7f0f0004;

        public static final int esr_img2 = 0x7f0f0005;

        public static final int icon_state = 0x7f0f0007;

        public static final int service_alarm = 0x7f0f0008;

        public static final int warning_alarm = 0x7f0f0009;
    }

    public static final class string {
        private string() {}

        public static final int app_channel_id = 0x7f10001c;

        public static final int app_fcm_channel_description = 0x7f10001d;

        public static final int app_fcm_channel_id = 0x7f10001e;

        public static final int app_fcm_channel_name = 0x7f10001f;

        public static final int app_folder_name = 0x7f100020;

        public static final int app_folder_name_shared = 0x7f100021;

        public static final int app_market_url = 0x7f100022;

        public static final int app_name = 0x7f100023;

        public static final int app_phone_number = 0x7f100024;

        public static final int app_save_image = 0x7f100025;

        public static final int app_shared = 0x7f100026;

        public static final int app_update = 0x7f100027;

        public static final int as_date_format = 0x7f100029;

        public static final int as_detail_applicant = 0x7f10002a;

        public static final int as_detail_default = 0x7f10002b;

        public static final int as_detail_engineer = 0x7f10002c;

        public static final int as_detail_enter = 0x7f10002d;

        public static final int as_detail_order_content = 0x7f10002e;

        public static final int as_detail_receipt_content = 0x7f10002f;

        public static final int as_detail_state = 0x7f100030;

        public static final int as_detail_title = 0x7f100031;

        public static final int as_detail_visit_request_date = 0x7f100032;

        public static final int as_detail_visit_request_time = 0x7f100033;

        public static final int as_detail_visit_schedule_date = 0x7f100034;

        public static final int as_detail_visit_schedule_time = 0x7f100035;

        public static final int as_detail_work_content = 0x7f100036;

        public static final int as_list_title = 0x7f100037;

        public static final int as_register = 0x7f100038;

        public static final int as_request_content = 0x7f100039;

        public static final int as_request_day = 0x7f10003a;

        public static final int as_request_picture = 0x7f10003b;

        public static final int as_request_time = 0x7f10003c;

        public static final int as_title = 0x7f10003d;

        public static final int board_date = 0x7f10003e;

        public static final int board_date_format = 0x7f10003f;

        public static final int cancel = 0x7f100041;

        public static final int consumables_title = 0x7f100059;

        public static final int date_pick_str = 0x7f10005a;

        public static final int deal_detail_title = 0x7f10005b;

        public static final int deal_list_title = 0x7f10005c;

        public static final int default_web_client_id = 0x7f10005d;

        public static final int dialog_cancel = 0x7f10005e;

        public static final int dialog_enter = 0x7f10005f;

        public static final int dialog_title = 0x7f100060;

        public static final int dlg_consumables_title = 0x7f100061;

        public static final int enterprise_address = 0x7f100062;

        public static final int enterprise_as = 0x7f100063;

        public static final int enterprise_as_list = 0x7f100064;

        public static final int enterprise_branch_office = 0x7f100065;

        public static final int enterprise_call = 0x7f100066;

        public static final int enterprise_call_tel = 0x7f100067;

        public static final int enterprise_consumables = 0x7f100068;

        public static final int enterprise_corporate_number = 0x7f100069;

        public static final int enterprise_deal_list = 0x7f10006a;

        public static final int enterprise_estimate_list = 0x7f10006b;

        public static final int enterprise_head_office = 0x7f10006c;

        public static final int enterprise_inquiry = 0x7f10006d;

        public static final int enterprise_iot = 0x7f10006e;

        public static final int enterprise_kakao = 0x7f10006f;

        public static final int enterprise_list = 0x7f100070;

        public static final int enterprise_memo = 0x7f100071;

        public static final int enterprise_navigation = 0x7f100072;

        public static final int enterprise_news = 0x7f100073;

        public static final int enterprise_phone = 0x7f100074;

        public static final int enterprise_picture = 0x7f100075;

        public static final int enterprise_picture_list = 0x7f100076;

        public static final int enterprise_possession_equipment = 0x7f100077;

        public static final int enterprise_representative = 0x7f100078;

        public static final int enterprise_responsibility = 0x7f100079;

        public static final int enterprise_title = 0x7f10007a;

        public static final int enterprise_work_list = 0x7f10007b;

        public static final int enterprise_work_register = 0x7f10007c;

        public static final int estimate_detail_title = 0x7f10007d;

        public static final int estimate_list_title = 0x7f10007e;

        public static final int firebase_database_url = 0x7f100083;

        public static final int gcm_defaultSenderId = 0x7f100084;

        public static final int google_api_key = 0x7f100085;

        public static final int google_app_id = 0x7f100086;

        public static final int google_crash_reporting_api_key = 0x7f100087;

        public static final int google_storage_bucket = 0x7f100088;

        public static final int hint_as_request_content = 0x7f10008a;

        public static final int hint_as_request_day = 0x7f10008b;

        public static final int hint_as_request_picture = 0x7f10008c;

        public static final int hint_as_request_time = 0x7f10008d;

        public static final int hint_dlg_consumables = 0x7f10008e;

        public static final int hint_inquiry_content = 0x7f10008f;

        public static final int hint_inquiry_subject = 0x7f100090;

        public static final int hint_login_id = 0x7f100091;

        public static final int hint_login_password = 0x7f100092;

        public static final int hint_main_name = 0x7f100093;

        public static final int hint_main_search = 0x7f100094;

        public static final int hint_picture_check_comment = 0x7f100095;

        public static final int image_detail_title = 0x7f100097;

        public static final int information_line_detail_close = 0x7f100098;

        public static final int information_line_detail_name01 = 0x7f100099;

        public static final int information_line_detail_name02 = 0x7f10009a;

        public static final int information_line_detail_open = 0x7f10009b;

        public static final int information_title = 0x7f10009c;

        public static final int inquiry_content = 0x7f10009d;

        public static final int inquiry_register = 0x7f10009e;

        public static final int inquiry_subject = 0x7f10009f;

        public static final int inquiry_title = 0x7f1000a0;

        public static final int item_as_list_content = 0x7f1000a1;

        public static final int item_as_list_date = 0x7f1000a2;

        public static final int item_consumables_name01 = 0x7f1000a3;

        public static final int item_consumables_name02 = 0x7f1000a4;

        public static final int item_consumables_organize = 0x7f1000a5;

        public static final int item_consumables_time = 0x7f1000a6;

        public static final int item_consumables_use_total = 0x7f1000a7;

        public static final int item_consumables_use_total_modify = 0x7f1000a8;

        public static final int item_deal_list_deal_date = 0x7f1000a9;

        public static final int item_deal_list_equipment = 0x7f1000aa;

        public static final int item_deal_list_price = 0x7f1000ab;

        public static final int item_estimate_list_item = 0x7f1000ac;

        public static final int item_estimate_list_register_date = 0x7f1000ad;

        public static final int item_estimate_list_total = 0x7f1000ae;

        public static final int item_main_detail_line_detail_close = 0x7f1000af;

        public static final int item_main_detail_line_detail_open = 0x7f1000b0;

        public static final int item_main_detail_name01 = 0x7f1000b1;

        public static final int item_main_detail_name02 = 0x7f1000b2;

        public static final int item_picture_list_register_date = 0x7f1000b3;

        public static final int item_picture_list_result = 0x7f1000b4;

        public static final int item_work_list_complete = 0x7f1000b5;

        public static final int item_work_list_order_content = 0x7f1000b6;

        public static final int item_work_list_visit_plan = 0x7f1000b7;

        public static final int item_work_list_work_date = 0x7f1000b8;

        public static final int item_work_list_work_result = 0x7f1000b9;

        public static final int kakao_key = 0x7f1000ba;

        public static final int login = 0x7f1000bb;

        public static final int login_login = 0x7f1000bc;

        public static final int main_amount_use = 0x7f1000bd;

        public static final int main_drawer_alarm = 0x7f1000be;

        public static final int main_drawer_kakao = 0x7f1000bf;

        public static final int main_drawer_modify = 0x7f1000c0;

        public static final int main_drawer_password = 0x7f1000c1;

        public static final int main_information_content = 0x7f1000c2;

        public static final int main_information_title = 0x7f1000c3;

        public static final int main_notice_more = 0x7f1000c4;

        public static final int main_possession_equipment = 0x7f1000c5;

        public static final int main_qr_code_register = 0x7f1000c6;

        public static final int main_qr_code_scan = 0x7f1000c7;

        public static final int main_search_cancel = 0x7f1000c8;

        public static final int msg_app_call = 0x7f1000c9;

        public static final int msg_app_finish = 0x7f1000ca;

        public static final int msg_app_location_check = 0x7f1000cb;

        public static final int msg_app_network_check = 0x7f1000cc;

        public static final int msg_app_no_list = 0x7f1000cd;

        public static final int msg_app_opening_phone = 0x7f1000ce;

        public static final int msg_app_permission = 0x7f1000cf;

        public static final int msg_app_save_image_complete = 0x7f1000d0;

        public static final int msg_app_save_image_failed = 0x7f1000d1;

        public static final int msg_app_select_delete = 0x7f1000d2;

        public static final int msg_app_update = 0x7f1000d3;

        public static final int msg_as_request_complete = 0x7f1000d4;

        public static final int msg_consumables_complete = 0x7f1000d5;

        public static final int msg_error_dlg_consumables = 0x7f1000d6;

        public static final int msg_error_id = 0x7f1000d7;

        public static final int msg_error_password = 0x7f1000d8;

        public static final int msg_error_picture = 0x7f1000d9;

        public static final int msg_error_picture_check_comment = 0x7f1000da;

        public static final int msg_error_picture_check_picture = 0x7f1000db;

        public static final int msg_error_qrcode_register = 0x7f1000dc;

        public static final int msg_error_search = 0x7f1000dd;

        public static final int msg_error_select = 0x7f1000de;

        public static final int msg_inquiry_complete = 0x7f1000df;

        public static final int msg_picture_check_complete = 0x7f1000e0;

        public static final int msg_qrcode_register_complete = 0x7f1000e1;

        public static final int must_id = 0x7f1000ee;

        public static final int must_pw = 0x7f1000ef;

        public static final int not_use_app = 0x7f1000f0;

        public static final int notice_title = 0x7f1000f1;

        public static final int ok = 0x7f1000f2;

        public static final int permission_alert_message = 0x7f1000f8;

        public static final int permission_denied_message = 0x7f1000f9;

        public static final int picture_check_register = 0x7f1000fa;

        public static final int picture_check_title = 0x7f1000fb;

        public static final int picture_list_detail_answer = 0x7f1000fc;

        public static final int picture_list_detail_check = 0x7f1000fd;

        public static final int picture_list_detail_comment = 0x7f1000fe;

        public static final int picture_list_detail_enter = 0x7f1000ff;

        public static final int picture_list_detail_normality = 0x7f100100;

        public static final int picture_list_detail_result = 0x7f100101;

        public static final int picture_list_detail_title = 0x7f100102;

        public static final int picture_list_title = 0x7f100103;

        public static final int plan_detail_applicant = 0x7f100104;

        public static final int plan_detail_call = 0x7f100105;

        public static final int plan_detail_count = 0x7f100106;

        public static final int plan_detail_deal_statement = 0x7f100107;

        public static final int plan_detail_engineer = 0x7f100108;

        public static final int plan_detail_item = 0x7f100109;

        public static final int plan_detail_order_content = 0x7f10010a;

        public static final int plan_detail_receipt_content = 0x7f10010b;

        public static final int plan_detail_receipt_type = 0x7f10010c;

        public static final int plan_detail_state = 0x7f10010d;

        public static final int plan_detail_title = 0x7f10010e;

        public static final int plan_detail_unit = 0x7f10010f;

        public static final int plan_detail_visit_request_date = 0x7f100110;

        public static final int plan_detail_visit_request_time = 0x7f100111;

        public static final int plan_detail_visit_schedule_date = 0x7f100112;

        public static final int plan_detail_visit_schedule_time = 0x7f100113;

        public static final int plan_detail_work_content = 0x7f100114;

        public static final int plan_detail_work_picture = 0x7f100115;

        public static final int pressure = 0x7f100116;

        public static final int project_id = 0x7f100117;

        public static final int qrcode_register_guide = 0x7f100118;

        public static final int qrcode_register_select = 0x7f100119;

        public static final int qrcode_register_title = 0x7f10011a;

        public static final int qrcode_scan_content = 0x7f10011b;

        public static final int temperature = 0x7f10012f;

        public static final int time_pick_str = 0x7f100130;

        public static final int utility_car_regex01 = 0x7f100131;

        public static final int utility_car_regex02 = 0x7f100132;

        public static final int utility_date_day = 0x7f100133;

        public static final int utility_date_format_day = 0x7f100134;

        public static final int utility_date_format_month = 0x7f100135;

        public static final int utility_date_format_time = 0x7f100136;

        public static final int utility_date_format_time_second = 0x7f100137;

        public static final int utility_date_format_year = 0x7f100138;

        public static final int utility_date_former = 0x7f100139;

        public static final int utility_date_month = 0x7f10013a;

        public static final int utility_date_time = 0x7f10013b;

        public static final int utility_date_time_second = 0x7f10013c;

        public static final int utility_date_year = 0x7f10013d;

        public static final int utility_time_format_hour = 0x7f10013e;

        public static final int utility_time_format_minute = 0x7f10013f;

        public static final int utility_time_format_second = 0x7f100140;

        public static final int utility_time_hour = 0x7f100141;

        public static final int utility_time_minute = 0x7f100142;

        public static final int utility_time_second = 0x7f100143;

        public static final int work_detail_applicant = 0x7f100144;

        public static final int work_detail_deal = 0x7f100145;

        public static final int work_detail_engineer = 0x7f100146;

        public static final int work_detail_order_content = 0x7f100147;

        public static final int work_detail_receipt_content = 0x7f100148;

        public static final int work_detail_state = 0x7f100149;

        public static final int work_detail_title = 0x7f10014a;

        public static final int work_detail_visit_request_date = 0x7f10014b;

        public static final int work_detail_visit_request_time = 0x7f10014c;

        public static final int work_detail_visit_schedule_date = 0x7f10014d;

        public static final int work_detail_visit_schedule_time = 0x7f10014e;

        public static final int work_detail_work_content = 0x7f10014f;

        public static final int work_list_title = 0x7f100150;
    }

    public static final class style {
        private style() {}

        public static final int AppTheme = 0x7f110007;

        public static final int CustomDialogFull = 0x7f1100db;

        public static final int CustomSwitchTheme = 0x7f1100dc;

        public static final int DialogTheme = 0x7f1100dd;

        public static final int MyAlertDialogStyle = 0x7f1100e9;

        public static final int NestedScrollViewTheme = 0x7f1100ea;

        public static final int RecyclerViewTheme = 0x7f1100f9;

        public static final int Spinner = 0x7f11011d;

        public static final int SpinnerStyle = 0x7f11011e;

        public static final int SpinnerStyle_black = 0x7f11011f;

        public static final int TimePickerDialogTheme = 0x7f1101f5;

        public static final int Transparent = 0x7f1101f6;

        public static final int TransparentActivityTheme = 0x7f1101f7;

        public static final int TransparentDialog = 0x7f1101f8;

        public static final int month_Spinner = 0x7f11029f;

        public static final int numberPickerCustomTheme = 0x7f1102a0;

        public static final int select_month2 = 0x7f1102a1;

        public static final int select_week = 0x7f1102a2;

        public static final int year_Spinner = 0x7f1102a3;
    }

    public static final class xml {
        private xml() {}

        public static final int backup_descriptor = 0x7f130000;
    }
}
