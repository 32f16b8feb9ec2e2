package com.alibaba.security.biometrics;

public final class R {

    public static final class color {
        public static final int C_white = com.alibaba.security.rp.R.color.C_white;

        public static final int ab_face_color_alpha40white = com.alibaba.security.rp.R.color.ab_face_color_alpha40white;

        public static final int ab_face_color_c_white = com.alibaba.security.rp.R.color.ab_face_color_c_white;

        public static final int ab_face_color_red = com.alibaba.security.rp.R.color.ab_face_color_red;

        public static final int ab_face_color_white = com.alibaba.security.rp.R.color.ab_face_color_white;

        public static final int ab_face_dialog_content = com.alibaba.security.rp.R.color.ab_face_dialog_content;

        public static final int ab_face_dialog_negative = com.alibaba.security.rp.R.color.ab_face_dialog_negative;

        public static final int ab_face_dialog_positive = com.alibaba.security.rp.R.color.ab_face_dialog_positive;

        public static final int aliceblue = com.alibaba.security.rp.R.color.aliceblue;

        public static final int alpha40white = com.alibaba.security.rp.R.color.alpha40white;

        public static final int antiquewhite = com.alibaba.security.rp.R.color.antiquewhite;

        public static final int aqua = com.alibaba.security.rp.R.color.aqua;

        public static final int aquamarine = com.alibaba.security.rp.R.color.aquamarine;

        public static final int azure = com.alibaba.security.rp.R.color.azure;

        public static final int beige = com.alibaba.security.rp.R.color.beige;

        public static final int bisque = com.alibaba.security.rp.R.color.bisque;

        public static final int black = com.alibaba.security.rp.R.color.black;

        public static final int blanchedalmond = com.alibaba.security.rp.R.color.blanchedalmond;

        public static final int blue = com.alibaba.security.rp.R.color.blue;

        public static final int blueviolet = com.alibaba.security.rp.R.color.blueviolet;

        public static final int brown = com.alibaba.security.rp.R.color.brown;

        public static final int burlywood = com.alibaba.security.rp.R.color.burlywood;

        public static final int cadetblue = com.alibaba.security.rp.R.color.cadetblue;

        public static final int chartreuse = com.alibaba.security.rp.R.color.chartreuse;

        public static final int chocolate = com.alibaba.security.rp.R.color.chocolate;

        public static final int coral = com.alibaba.security.rp.R.color.coral;

        public static final int cornflowerblue = com.alibaba.security.rp.R.color.cornflowerblue;

        public static final int cornsilk = com.alibaba.security.rp.R.color.cornsilk;

        public static final int crimson = com.alibaba.security.rp.R.color.crimson;

        public static final int cyan = com.alibaba.security.rp.R.color.cyan;

        public static final int darkblue = com.alibaba.security.rp.R.color.darkblue;

        public static final int darkcyan = com.alibaba.security.rp.R.color.darkcyan;

        public static final int darkgoldenrod = com.alibaba.security.rp.R.color.darkgoldenrod;

        public static final int darkgray = com.alibaba.security.rp.R.color.darkgray;

        public static final int darkgreen = com.alibaba.security.rp.R.color.darkgreen;

        public static final int darkgrey = com.alibaba.security.rp.R.color.darkgrey;

        public static final int darkkhaki = com.alibaba.security.rp.R.color.darkkhaki;

        public static final int darkmagenta = com.alibaba.security.rp.R.color.darkmagenta;

        public static final int darkolivegreen = com.alibaba.security.rp.R.color.darkolivegreen;

        public static final int darkorange = com.alibaba.security.rp.R.color.darkorange;

        public static final int darkorchid = com.alibaba.security.rp.R.color.darkorchid;

        public static final int darkred = com.alibaba.security.rp.R.color.darkred;

        public static final int darksalmon = com.alibaba.security.rp.R.color.darksalmon;

        public static final int darkseagreen = com.alibaba.security.rp.R.color.darkseagreen;

        public static final int darkslateblue = com.alibaba.security.rp.R.color.darkslateblue;

        public static final int darkslategray = com.alibaba.security.rp.R.color.darkslategray;

        public static final int darkslategrey = com.alibaba.security.rp.R.color.darkslategrey;

        public static final int darkturquoise = com.alibaba.security.rp.R.color.darkturquoise;

        public static final int darkviolet = com.alibaba.security.rp.R.color.darkviolet;

        public static final int deeppink = com.alibaba.security.rp.R.color.deeppink;

        public static final int deepskyblue = com.alibaba.security.rp.R.color.deepskyblue;

        public static final int dimgray = com.alibaba.security.rp.R.color.dimgray;

        public static final int dimgrey = com.alibaba.security.rp.R.color.dimgrey;

        public static final int dodgerblue = com.alibaba.security.rp.R.color.dodgerblue;

        public static final int faceCaptchaTip = com.alibaba.security.rp.R.color.faceCaptchaTip;

        public static final int faceCaptchaTipSuccess = com.alibaba.security.rp.R.color.faceCaptchaTipSuccess;

        public static final int firebrick = com.alibaba.security.rp.R.color.firebrick;

        public static final int floralwhite = com.alibaba.security.rp.R.color.floralwhite;

        public static final int forestgreen = com.alibaba.security.rp.R.color.forestgreen;

        public static final int fuchsia = com.alibaba.security.rp.R.color.fuchsia;

        public static final int gainsboro = com.alibaba.security.rp.R.color.gainsboro;

        public static final int ghostwhite = com.alibaba.security.rp.R.color.ghostwhite;

        public static final int gold = com.alibaba.security.rp.R.color.gold;

        public static final int goldenrod = com.alibaba.security.rp.R.color.goldenrod;

        public static final int gray = com.alibaba.security.rp.R.color.gray;

        public static final int green = com.alibaba.security.rp.R.color.green;

        public static final int greenyellow = com.alibaba.security.rp.R.color.greenyellow;

        public static final int grey = com.alibaba.security.rp.R.color.grey;

        public static final int honeydew = com.alibaba.security.rp.R.color.honeydew;

        public static final int hotpink = com.alibaba.security.rp.R.color.hotpink;

        public static final int indianred = com.alibaba.security.rp.R.color.indianred;

        public static final int indigo = com.alibaba.security.rp.R.color.indigo;

        public static final int ivory = com.alibaba.security.rp.R.color.ivory;

        public static final int khaki = com.alibaba.security.rp.R.color.khaki;

        public static final int lavender = com.alibaba.security.rp.R.color.lavender;

        public static final int lavenderblush = com.alibaba.security.rp.R.color.lavenderblush;

        public static final int lawngreen = com.alibaba.security.rp.R.color.lawngreen;

        public static final int lemonchiffon = com.alibaba.security.rp.R.color.lemonchiffon;

        public static final int lightblue = com.alibaba.security.rp.R.color.lightblue;

        public static final int lightcoral = com.alibaba.security.rp.R.color.lightcoral;

        public static final int lightcyan = com.alibaba.security.rp.R.color.lightcyan;

        public static final int lightgoldenrodyellow = com.alibaba.security.rp.R.color.lightgoldenrodyellow;

        public static final int lightgray = com.alibaba.security.rp.R.color.lightgray;

        public static final int lightgreen = com.alibaba.security.rp.R.color.lightgreen;

        public static final int lightgrey = com.alibaba.security.rp.R.color.lightgrey;

        public static final int lightpink = com.alibaba.security.rp.R.color.lightpink;

        public static final int lightsalmon = com.alibaba.security.rp.R.color.lightsalmon;

        public static final int lightseagreen = com.alibaba.security.rp.R.color.lightseagreen;

        public static final int lightskyblue = com.alibaba.security.rp.R.color.lightskyblue;

        public static final int lightslategray = com.alibaba.security.rp.R.color.lightslategray;

        public static final int lightslategrey = com.alibaba.security.rp.R.color.lightslategrey;

        public static final int lightsteelblue = com.alibaba.security.rp.R.color.lightsteelblue;

        public static final int lightyellow = com.alibaba.security.rp.R.color.lightyellow;

        public static final int lime = com.alibaba.security.rp.R.color.lime;

        public static final int limegreen = com.alibaba.security.rp.R.color.limegreen;

        public static final int linen = com.alibaba.security.rp.R.color.linen;

        public static final int magenta = com.alibaba.security.rp.R.color.magenta;

        public static final int maroon = com.alibaba.security.rp.R.color.maroon;

        public static final int mediumaquamarine = com.alibaba.security.rp.R.color.mediumaquamarine;

        public static final int mediumblue = com.alibaba.security.rp.R.color.mediumblue;

        public static final int mediumorchid = com.alibaba.security.rp.R.color.mediumorchid;

        public static final int mediumpurple = com.alibaba.security.rp.R.color.mediumpurple;

        public static final int mediumseagreen = com.alibaba.security.rp.R.color.mediumseagreen;

        public static final int mediumslateblue = com.alibaba.security.rp.R.color.mediumslateblue;

        public static final int mediumspringgreen = com.alibaba.security.rp.R.color.mediumspringgreen;

        public static final int mediumturquoise = com.alibaba.security.rp.R.color.mediumturquoise;

        public static final int mediumvioletred = com.alibaba.security.rp.R.color.mediumvioletred;

        public static final int midnightblue = com.alibaba.security.rp.R.color.midnightblue;

        public static final int mintcream = com.alibaba.security.rp.R.color.mintcream;

        public static final int mistyrose = com.alibaba.security.rp.R.color.mistyrose;

        public static final int moccasin = com.alibaba.security.rp.R.color.moccasin;

        public static final int navajowhite = com.alibaba.security.rp.R.color.navajowhite;

        public static final int navy = com.alibaba.security.rp.R.color.navy;

        public static final int oldlace = com.alibaba.security.rp.R.color.oldlace;

        public static final int olive = com.alibaba.security.rp.R.color.olive;

        public static final int olivedrab = com.alibaba.security.rp.R.color.olivedrab;

        public static final int orange = com.alibaba.security.rp.R.color.orange;

        public static final int orangered = com.alibaba.security.rp.R.color.orangered;

        public static final int orchid = com.alibaba.security.rp.R.color.orchid;

        public static final int palegoldenrod = com.alibaba.security.rp.R.color.palegoldenrod;

        public static final int palegreen = com.alibaba.security.rp.R.color.palegreen;

        public static final int paleturquoise = com.alibaba.security.rp.R.color.paleturquoise;

        public static final int palevioletred = com.alibaba.security.rp.R.color.palevioletred;

        public static final int papayawhip = com.alibaba.security.rp.R.color.papayawhip;

        public static final int peachpuff = com.alibaba.security.rp.R.color.peachpuff;

        public static final int peru = com.alibaba.security.rp.R.color.peru;

        public static final int pink = com.alibaba.security.rp.R.color.pink;

        public static final int plum = com.alibaba.security.rp.R.color.plum;

        public static final int powderblue = com.alibaba.security.rp.R.color.powderblue;

        public static final int purple = com.alibaba.security.rp.R.color.purple;

        public static final int red = com.alibaba.security.rp.R.color.red;

        public static final int rosybrown = com.alibaba.security.rp.R.color.rosybrown;

        public static final int royalblue = com.alibaba.security.rp.R.color.royalblue;

        public static final int saddlebrown = com.alibaba.security.rp.R.color.saddlebrown;

        public static final int salmon = com.alibaba.security.rp.R.color.salmon;

        public static final int sandybrown = com.alibaba.security.rp.R.color.sandybrown;

        public static final int seagreen = com.alibaba.security.rp.R.color.seagreen;

        public static final int seashell = com.alibaba.security.rp.R.color.seashell;

        public static final int sienna = com.alibaba.security.rp.R.color.sienna;

        public static final int silver = com.alibaba.security.rp.R.color.silver;

        public static final int skyblue = com.alibaba.security.rp.R.color.skyblue;

        public static final int slateblue = com.alibaba.security.rp.R.color.slateblue;

        public static final int slategray = com.alibaba.security.rp.R.color.slategray;

        public static final int slategrey = com.alibaba.security.rp.R.color.slategrey;

        public static final int snow = com.alibaba.security.rp.R.color.snow;

        public static final int springgreen = com.alibaba.security.rp.R.color.springgreen;

        public static final int steelblue = com.alibaba.security.rp.R.color.steelblue;

        public static final int tan = com.alibaba.security.rp.R.color.tan;

        public static final int teal = com.alibaba.security.rp.R.color.teal;

        public static final int thistle = com.alibaba.security.rp.R.color.thistle;

        public static final int tomato = com.alibaba.security.rp.R.color.tomato;

        public static final int transparent = com.alibaba.security.rp.R.color.transparent;

        public static final int turquoise = com.alibaba.security.rp.R.color.turquoise;

        public static final int violet = com.alibaba.security.rp.R.color.violet;

        public static final int wheat = com.alibaba.security.rp.R.color.wheat;

        public static final int white = com.alibaba.security.rp.R.color.white;

        public static final int whitesmoke = com.alibaba.security.rp.R.color.whitesmoke;

        public static final int yellow = com.alibaba.security.rp.R.color.yellow;
    }

    public static final class drawable {
        public static final int face_blur_circle = com.alibaba.security.rp.R.drawable.face_blur_circle;

        public static final int face_border_white = com.alibaba.security.rp.R.drawable.face_border_white;

        public static final int face_button_corner = com.alibaba.security.rp.R.drawable.face_button_corner;

        public static final int face_confirm_shape_corner = com.alibaba.security.rp.R.drawable.face_confirm_shape_corner;

        public static final int face_detect_human_type = com.alibaba.security.rp.R.drawable.face_detect_human_type;

        public static final int face_guide_anim = com.alibaba.security.rp.R.drawable.face_guide_anim;

        public static final int face_guide_blink1 = com.alibaba.security.rp.R.drawable.face_guide_blink1;

        public static final int face_guide_blink10 = com.alibaba.security.rp.R.drawable.face_guide_blink10;

        public static final int face_guide_blink2 = com.alibaba.security.rp.R.drawable.face_guide_blink2;

        public static final int face_guide_blink3 = com.alibaba.security.rp.R.drawable.face_guide_blink3;

        public static final int face_guide_blink4 = com.alibaba.security.rp.R.drawable.face_guide_blink4;

        public static final int face_guide_blink5 = com.alibaba.security.rp.R.drawable.face_guide_blink5;

        public static final int face_guide_blink6 = com.alibaba.security.rp.R.drawable.face_guide_blink6;

        public static final int face_guide_blink7 = com.alibaba.security.rp.R.drawable.face_guide_blink7;

        public static final int face_guide_blink8 = com.alibaba.security.rp.R.drawable.face_guide_blink8;

        public static final int face_guide_blink9 = com.alibaba.security.rp.R.drawable.face_guide_blink9;

        public static final int face_guide_blink_anim = com.alibaba.security.rp.R.drawable.face_guide_blink_anim;

        public static final int face_guide_mouth1 = com.alibaba.security.rp.R.drawable.face_guide_mouth1;

        public static final int face_guide_mouth10 = com.alibaba.security.rp.R.drawable.face_guide_mouth10;

        public static final int face_guide_mouth11 = com.alibaba.security.rp.R.drawable.face_guide_mouth11;

        public static final int face_guide_mouth12 = com.alibaba.security.rp.R.drawable.face_guide_mouth12;

        public static final int face_guide_mouth13 = com.alibaba.security.rp.R.drawable.face_guide_mouth13;

        public static final int face_guide_mouth2 = com.alibaba.security.rp.R.drawable.face_guide_mouth2;

        public static final int face_guide_mouth3 = com.alibaba.security.rp.R.drawable.face_guide_mouth3;

        public static final int face_guide_mouth4 = com.alibaba.security.rp.R.drawable.face_guide_mouth4;

        public static final int face_guide_mouth5 = com.alibaba.security.rp.R.drawable.face_guide_mouth5;

        public static final int face_guide_mouth6 = com.alibaba.security.rp.R.drawable.face_guide_mouth6;

        public static final int face_guide_mouth7 = com.alibaba.security.rp.R.drawable.face_guide_mouth7;

        public static final int face_guide_mouth8 = com.alibaba.security.rp.R.drawable.face_guide_mouth8;

        public static final int face_guide_mouth9 = com.alibaba.security.rp.R.drawable.face_guide_mouth9;

        public static final int face_guide_mouth_anim = com.alibaba.security.rp.R.drawable.face_guide_mouth_anim;

        public static final int face_guide_pitch1 = com.alibaba.security.rp.R.drawable.face_guide_pitch1;

        public static final int face_guide_pitch10 = com.alibaba.security.rp.R.drawable.face_guide_pitch10;

        public static final int face_guide_pitch11 = com.alibaba.security.rp.R.drawable.face_guide_pitch11;

        public static final int face_guide_pitch12 = com.alibaba.security.rp.R.drawable.face_guide_pitch12;

        public static final int face_guide_pitch13 = com.alibaba.security.rp.R.drawable.face_guide_pitch13;

        public static final int face_guide_pitch2 = com.alibaba.security.rp.R.drawable.face_guide_pitch2;

        public static final int face_guide_pitch3 = com.alibaba.security.rp.R.drawable.face_guide_pitch3;

        public static final int face_guide_pitch4 = com.alibaba.security.rp.R.drawable.face_guide_pitch4;

        public static final int face_guide_pitch5 = com.alibaba.security.rp.R.drawable.face_guide_pitch5;

        public static final int face_guide_pitch6 = com.alibaba.security.rp.R.drawable.face_guide_pitch6;

        public static final int face_guide_pitch7 = com.alibaba.security.rp.R.drawable.face_guide_pitch7;

        public static final int face_guide_pitch8 = com.alibaba.security.rp.R.drawable.face_guide_pitch8;

        public static final int face_guide_pitch9 = com.alibaba.security.rp.R.drawable.face_guide_pitch9;

        public static final int face_guide_pitch_anim = com.alibaba.security.rp.R.drawable.face_guide_pitch_anim;

        public static final int face_guide_point = com.alibaba.security.rp.R.drawable.face_guide_point;

        public static final int face_guide_yaw1 = com.alibaba.security.rp.R.drawable.face_guide_yaw1;

        public static final int face_guide_yaw10 = com.alibaba.security.rp.R.drawable.face_guide_yaw10;

        public static final int face_guide_yaw11 = com.alibaba.security.rp.R.drawable.face_guide_yaw11;

        public static final int face_guide_yaw12 = com.alibaba.security.rp.R.drawable.face_guide_yaw12;

        public static final int face_guide_yaw13 = com.alibaba.security.rp.R.drawable.face_guide_yaw13;

        public static final int face_guide_yaw14 = com.alibaba.security.rp.R.drawable.face_guide_yaw14;

        public static final int face_guide_yaw15 = com.alibaba.security.rp.R.drawable.face_guide_yaw15;

        public static final int face_guide_yaw16 = com.alibaba.security.rp.R.drawable.face_guide_yaw16;

        public static final int face_guide_yaw17 = com.alibaba.security.rp.R.drawable.face_guide_yaw17;

        public static final int face_guide_yaw18 = com.alibaba.security.rp.R.drawable.face_guide_yaw18;

        public static final int face_guide_yaw2 = com.alibaba.security.rp.R.drawable.face_guide_yaw2;

        public static final int face_guide_yaw3 = com.alibaba.security.rp.R.drawable.face_guide_yaw3;

        public static final int face_guide_yaw4 = com.alibaba.security.rp.R.drawable.face_guide_yaw4;

        public static final int face_guide_yaw5 = com.alibaba.security.rp.R.drawable.face_guide_yaw5;

        public static final int face_guide_yaw6 = com.alibaba.security.rp.R.drawable.face_guide_yaw6;

        public static final int face_guide_yaw7 = com.alibaba.security.rp.R.drawable.face_guide_yaw7;

        public static final int face_guide_yaw8 = com.alibaba.security.rp.R.drawable.face_guide_yaw8;

        public static final int face_guide_yaw9 = com.alibaba.security.rp.R.drawable.face_guide_yaw9;

        public static final int face_guide_yaw_anim = com.alibaba.security.rp.R.drawable.face_guide_yaw_anim;

        public static final int face_nav_button = com.alibaba.security.rp.R.drawable.face_nav_button;

        public static final int face_nav_dialog_button_shape = com.alibaba.security.rp.R.drawable.face_nav_dialog_button_shape;

        public static final int face_nav_dialog_shape = com.alibaba.security.rp.R.drawable.face_nav_dialog_shape;

        public static final int face_nav_icon = com.alibaba.security.rp.R.drawable.face_nav_icon;

        public static final int face_result_icon_fail = com.alibaba.security.rp.R.drawable.face_result_icon_fail;

        public static final int face_result_icon_fail_bg = com.alibaba.security.rp.R.drawable.face_result_icon_fail_bg;

        public static final int face_result_icon_ok = com.alibaba.security.rp.R.drawable.face_result_icon_ok;

        public static final int face_result_icon_ok_bg = com.alibaba.security.rp.R.drawable.face_result_icon_ok_bg;

        public static final int face_step_progress_bar = com.alibaba.security.rp.R.drawable.face_step_progress_bar;

        public static final int face_title_bar_text_back_color = com.alibaba.security.rp.R.drawable.face_title_bar_text_back_color;

        public static final int face_top_back = com.alibaba.security.rp.R.drawable.face_top_back;

        public static final int face_top_sound_off = com.alibaba.security.rp.R.drawable.face_top_sound_off;

        public static final int face_top_sound_on = com.alibaba.security.rp.R.drawable.face_top_sound_on;

        public static final int face_waiting = com.alibaba.security.rp.R.drawable.face_waiting;

        public static final int face_waiting_gray = com.alibaba.security.rp.R.drawable.face_waiting_gray;

        public static final int face_warning_exclamatory = com.alibaba.security.rp.R.drawable.face_warning_exclamatory;

        public static final int face_win_bg = com.alibaba.security.rp.R.drawable.face_win_bg;
    }

    public static final class layout {
        public static final int face_dialog = com.alibaba.security.rp.R.layout.face_dialog;

        public static final int face_liveness_activity = com.alibaba.security.rp.R.layout.face_liveness_activity;

        public static final int face_widget_detectaction = com.alibaba.security.rp.R.layout.face_widget_detectaction;

        public static final int face_widget_detectactionresult = com.alibaba.security.rp.R.layout.face_widget_detectactionresult;

        public static final int face_widget_guide = com.alibaba.security.rp.R.layout.face_widget_guide;

        public static final int face_widget_predetectaction = com.alibaba.security.rp.R.layout.face_widget_predetectaction;

        public static final int face_widget_titlebar = com.alibaba.security.rp.R.layout.face_widget_titlebar;
    }

    public static final class string {
        public static final int app_name = com.alibaba.security.rp.R.string.app_name;

        public static final int face_auth_announce = com.alibaba.security.rp.R.string.face_auth_announce;

        public static final int face_detect_action_blink = com.alibaba.security.rp.R.string.face_detect_action_blink;

        public static final int face_detect_action_face_in_screen = com.alibaba.security.rp.R.string.face_detect_action_face_in_screen;

        public static final int face_detect_action_mirror = com.alibaba.security.rp.R.string.face_detect_action_mirror;

        public static final int face_detect_action_mounth = com.alibaba.security.rp.R.string.face_detect_action_mounth;

        public static final int face_detect_action_movein_circle = com.alibaba.security.rp.R.string.face_detect_action_movein_circle;

        public static final int face_detect_action_pitch_down_head = com.alibaba.security.rp.R.string.face_detect_action_pitch_down_head;

        public static final int face_detect_action_raise_head = com.alibaba.security.rp.R.string.face_detect_action_raise_head;

        public static final int face_detect_action_turn_left = com.alibaba.security.rp.R.string.face_detect_action_turn_left;

        public static final int face_detect_action_turn_right = com.alibaba.security.rp.R.string.face_detect_action_turn_right;

        public static final int face_detect_action_turn_right_or_left = com.alibaba.security.rp.R.string.face_detect_action_turn_right_or_left;

        public static final int face_detect_alert_dialog_msg_cancle_text = com.alibaba.security.rp.R.string.face_detect_alert_dialog_msg_cancle_text;

        public static final int face_detect_alert_dialog_msg_exit_text = com.alibaba.security.rp.R.string.face_detect_alert_dialog_msg_exit_text;

        public static final int face_detect_alert_dialog_msg_light_enough = com.alibaba.security.rp.R.string.face_detect_alert_dialog_msg_light_enough;

        public static final int face_detect_alert_dialog_msg_not_too_fast = com.alibaba.security.rp.R.string.face_detect_alert_dialog_msg_not_too_fast;

        public static final int face_detect_alert_dialog_msg_ok_text = com.alibaba.security.rp.R.string.face_detect_alert_dialog_msg_ok_text;

        public static final int face_detect_alert_dialog_msg_right_pose = com.alibaba.security.rp.R.string.face_detect_alert_dialog_msg_right_pose;

        public static final int face_detect_alert_dialog_msg_timeout = com.alibaba.security.rp.R.string.face_detect_alert_dialog_msg_timeout;

        public static final int face_detect_auth_begin_cancel = com.alibaba.security.rp.R.string.face_detect_auth_begin_cancel;

        public static final int face_detect_auth_begin_ok = com.alibaba.security.rp.R.string.face_detect_auth_begin_ok;

        public static final int face_detect_auth_begin_text = com.alibaba.security.rp.R.string.face_detect_auth_begin_text;

        public static final int face_detect_auth_begin_title = com.alibaba.security.rp.R.string.face_detect_auth_begin_title;

        public static final int face_detect_auth_pass = com.alibaba.security.rp.R.string.face_detect_auth_pass;

        public static final int face_detect_btn_text = com.alibaba.security.rp.R.string.face_detect_btn_text;

        public static final int face_detect_camera_configuration_cpu_low_title = com.alibaba.security.rp.R.string.face_detect_camera_configuration_cpu_low_title;

        public static final int face_detect_camera_configuration_nofront_text = com.alibaba.security.rp.R.string.face_detect_camera_configuration_nofront_text;

        public static final int face_detect_camera_configuration_nofront_title = com.alibaba.security.rp.R.string.face_detect_camera_configuration_nofront_title;

        public static final int face_detect_camera_no_permission_text = com.alibaba.security.rp.R.string.face_detect_camera_no_permission_text;

        public static final int face_detect_camera_no_permission_title = com.alibaba.security.rp.R.string.face_detect_camera_no_permission_title;

        public static final int face_detect_camera_open_permission_text = com.alibaba.security.rp.R.string.face_detect_camera_open_permission_text;

        public static final int face_detect_camera_unconnect_cancle_text = com.alibaba.security.rp.R.string.face_detect_camera_unconnect_cancle_text;

        public static final int face_detect_camera_unconnect_ok_text = com.alibaba.security.rp.R.string.face_detect_camera_unconnect_ok_text;

        public static final int face_detect_camera_unconnect_text = com.alibaba.security.rp.R.string.face_detect_camera_unconnect_text;

        public static final int face_detect_camera_unconnect_title = com.alibaba.security.rp.R.string.face_detect_camera_unconnect_title;

        public static final int face_detect_circle_process_dialog_success = com.alibaba.security.rp.R.string.face_detect_circle_process_dialog_success;

        public static final int face_detect_circle_process_dialog_upload = com.alibaba.security.rp.R.string.face_detect_circle_process_dialog_upload;

        public static final int face_detect_dialog_algorithm_init_error = com.alibaba.security.rp.R.string.face_detect_dialog_algorithm_init_error;

        public static final int face_detect_dialog_btn_cancel = com.alibaba.security.rp.R.string.face_detect_dialog_btn_cancel;

        public static final int face_detect_dialog_btn_ok = com.alibaba.security.rp.R.string.face_detect_dialog_btn_ok;

        public static final int face_detect_dialog_btn_retry = com.alibaba.security.rp.R.string.face_detect_dialog_btn_retry;

        public static final int face_detect_dialog_btn_reupload = com.alibaba.security.rp.R.string.face_detect_dialog_btn_reupload;

        public static final int face_detect_dialog_btn_sure = com.alibaba.security.rp.R.string.face_detect_dialog_btn_sure;

        public static final int face_detect_dialog_interrupt_error = com.alibaba.security.rp.R.string.face_detect_dialog_interrupt_error;

        public static final int face_detect_dialog_network_error = com.alibaba.security.rp.R.string.face_detect_dialog_network_error;

        public static final int face_detect_dialog_preview_frame_error = com.alibaba.security.rp.R.string.face_detect_dialog_preview_frame_error;

        public static final int face_detect_dialog_quality_not_enough_error = com.alibaba.security.rp.R.string.face_detect_dialog_quality_not_enough_error;

        public static final int face_detect_dialog_too_much_error = com.alibaba.security.rp.R.string.face_detect_dialog_too_much_error;

        public static final int face_detect_error_upload_retry_text = com.alibaba.security.rp.R.string.face_detect_error_upload_retry_text;

        public static final int face_detect_identify = com.alibaba.security.rp.R.string.face_detect_identify;

        public static final int face_detect_mine = com.alibaba.security.rp.R.string.face_detect_mine;

        public static final int face_detect_recap_fail = com.alibaba.security.rp.R.string.face_detect_recap_fail;

        public static final int face_detect_reflect_fail = com.alibaba.security.rp.R.string.face_detect_reflect_fail;

        public static final int face_detect_sample = com.alibaba.security.rp.R.string.face_detect_sample;

        public static final int face_detect_toast_action_too_small = com.alibaba.security.rp.R.string.face_detect_toast_action_too_small;

        public static final int face_detect_toast_face_light = com.alibaba.security.rp.R.string.face_detect_toast_face_light;

        public static final int face_detect_toast_no_dectect_action = com.alibaba.security.rp.R.string.face_detect_toast_no_dectect_action;

        public static final int face_detect_toast_not_in_region = com.alibaba.security.rp.R.string.face_detect_toast_not_in_region;

        public static final int face_detect_toast_pitch_angle_not_suitable = com.alibaba.security.rp.R.string.face_detect_toast_pitch_angle_not_suitable;

        public static final int face_detect_toast_raise_phone = com.alibaba.security.rp.R.string.face_detect_toast_raise_phone;

        public static final int face_detect_toast_too_close = com.alibaba.security.rp.R.string.face_detect_toast_too_close;

        public static final int face_detect_toast_too_dark = com.alibaba.security.rp.R.string.face_detect_toast_too_dark;

        public static final int face_detect_toast_too_far = com.alibaba.security.rp.R.string.face_detect_toast_too_far;

        public static final int face_detect_toast_too_shake = com.alibaba.security.rp.R.string.face_detect_toast_too_shake;

        public static final int face_detect_top_back_text = com.alibaba.security.rp.R.string.face_detect_top_back_text;

        public static final int face_detect_upload_process_text = com.alibaba.security.rp.R.string.face_detect_upload_process_text;

        public static final int face_detect_windows_close = com.alibaba.security.rp.R.string.face_detect_windows_close;

        public static final int face_liveness_action_fail = com.alibaba.security.rp.R.string.face_liveness_action_fail;

        public static final int face_liveness_action_fail_msg = com.alibaba.security.rp.R.string.face_liveness_action_fail_msg;

        public static final int face_liveness_action_fail_msg_action_wrong = com.alibaba.security.rp.R.string.face_liveness_action_fail_msg_action_wrong;

        public static final int face_liveness_action_fail_msg_face_error = com.alibaba.security.rp.R.string.face_liveness_action_fail_msg_face_error;

        public static final int face_liveness_action_fail_msg_occlusion = com.alibaba.security.rp.R.string.face_liveness_action_fail_msg_occlusion;

        public static final int face_liveness_action_fail_msg_timeout = com.alibaba.security.rp.R.string.face_liveness_action_fail_msg_timeout;

        public static final int face_liveness_action_fail_tip_action_wrong = com.alibaba.security.rp.R.string.face_liveness_action_fail_tip_action_wrong;

        public static final int face_liveness_action_fail_tip_common = com.alibaba.security.rp.R.string.face_liveness_action_fail_tip_common;

        public static final int face_liveness_action_fail_tip_face_error = com.alibaba.security.rp.R.string.face_liveness_action_fail_tip_face_error;

        public static final int face_liveness_action_fail_tip_occlusion = com.alibaba.security.rp.R.string.face_liveness_action_fail_tip_occlusion;

        public static final int face_liveness_adjust_fail = com.alibaba.security.rp.R.string.face_liveness_adjust_fail;

        public static final int face_liveness_adjust_fail_msg = com.alibaba.security.rp.R.string.face_liveness_adjust_fail_msg;

        public static final int face_liveness_business_reach_retry_threshold_1 = com.alibaba.security.rp.R.string.face_liveness_business_reach_retry_threshold_1;

        public static final int face_liveness_business_reach_retry_threshold_2 = com.alibaba.security.rp.R.string.face_liveness_business_reach_retry_threshold_2;

        public static final int face_liveness_business_reach_retry_threshold_first = com.alibaba.security.rp.R.string.face_liveness_business_reach_retry_threshold_first;

        public static final int face_liveness_env_too_bright = com.alibaba.security.rp.R.string.face_liveness_env_too_bright;

        public static final int face_liveness_nav_button_text = com.alibaba.security.rp.R.string.face_liveness_nav_button_text;

        public static final int face_liveness_nav_hint_text = com.alibaba.security.rp.R.string.face_liveness_nav_hint_text;

        public static final int face_liveness_nav_tip_text = com.alibaba.security.rp.R.string.face_liveness_nav_tip_text;

        public static final int face_liveness_nav_title = com.alibaba.security.rp.R.string.face_liveness_nav_title;

        public static final int face_liveness_ok = com.alibaba.security.rp.R.string.face_liveness_ok;

        public static final int face_liveness_reach_retry_threshold = com.alibaba.security.rp.R.string.face_liveness_reach_retry_threshold;

        public static final int face_liveness_recognize_fail = com.alibaba.security.rp.R.string.face_liveness_recognize_fail;

        public static final int face_liveness_recognize_fail_hint = com.alibaba.security.rp.R.string.face_liveness_recognize_fail_hint;

        public static final int face_liveness_recognize_fail_msg = com.alibaba.security.rp.R.string.face_liveness_recognize_fail_msg;

        public static final int face_liveness_success = com.alibaba.security.rp.R.string.face_liveness_success;

        public static final int face_liveness_upload_fail = com.alibaba.security.rp.R.string.face_liveness_upload_fail;

        public static final int face_liveness_upload_fail_msg = com.alibaba.security.rp.R.string.face_liveness_upload_fail_msg;

        public static final int face_nav_btn_video = com.alibaba.security.rp.R.string.face_nav_btn_video;
    }

    public static final class id {
        public static final int abfl_detect_layout = com.alibaba.security.rp.R.id.abfl_detect_layout;

        public static final int abfl_dialog_content = com.alibaba.security.rp.R.id.abfl_dialog_content;

        public static final int abfl_dialog_content_text = com.alibaba.security.rp.R.id.abfl_dialog_content_text;

        public static final int abfl_dialog_negative_btn = com.alibaba.security.rp.R.id.abfl_dialog_negative_btn;

        public static final int abfl_dialog_positive_btn = com.alibaba.security.rp.R.id.abfl_dialog_positive_btn;

        public static final int abfl_widget_camera = com.alibaba.security.rp.R.id.abfl_widget_camera;

        public static final int abfl_widget_camera_surface = com.alibaba.security.rp.R.id.abfl_widget_camera_surface;

        public static final int abfl_widget_da_actionGuidance = com.alibaba.security.rp.R.id.abfl_widget_da_actionGuidance;

        public static final int abfl_widget_da_actionGuidance_desc = com.alibaba.security.rp.R.id.abfl_widget_da_actionGuidance_desc;

        public static final int abfl_widget_da_actionGuidance_image = com.alibaba.security.rp.R.id.abfl_widget_da_actionGuidance_image;

        public static final int abfl_widget_da_imageImmediateGuidance = com.alibaba.security.rp.R.id.abfl_widget_da_imageImmediateGuidance;

        public static final int abfl_widget_da_mainPrompt = com.alibaba.security.rp.R.id.abfl_widget_da_mainPrompt;

        public static final int abfl_widget_da_maskview = com.alibaba.security.rp.R.id.abfl_widget_da_maskview;

        public static final int abfl_widget_da_maskview_blurview = com.alibaba.security.rp.R.id.abfl_widget_da_maskview_blurview;

        public static final int abfl_widget_da_textImmediateGuidance = com.alibaba.security.rp.R.id.abfl_widget_da_textImmediateGuidance;

        public static final int abfl_widget_da_textImmediateGuidance_text = com.alibaba.security.rp.R.id.abfl_widget_da_textImmediateGuidance_text;

        public static final int abfl_widget_da_waiting = com.alibaba.security.rp.R.id.abfl_widget_da_waiting;

        public static final int abfl_widget_da_waiting_image = com.alibaba.security.rp.R.id.abfl_widget_da_waiting_image;

        public static final int abfl_widget_da_waiting_scan = com.alibaba.security.rp.R.id.abfl_widget_da_waiting_scan;

        public static final int abfl_widget_da_waiting_scan_line = com.alibaba.security.rp.R.id.abfl_widget_da_waiting_scan_line;

        public static final int abfl_widget_da_waiting_scan_mask = com.alibaba.security.rp.R.id.abfl_widget_da_waiting_scan_mask;

        public static final int abfl_widget_da_waiting_text = com.alibaba.security.rp.R.id.abfl_widget_da_waiting_text;

        public static final int abfl_widget_dar_back_btn = com.alibaba.security.rp.R.id.abfl_widget_dar_back_btn;

        public static final int abfl_widget_dar_btn = com.alibaba.security.rp.R.id.abfl_widget_dar_btn;

        public static final int abfl_widget_dar_content = com.alibaba.security.rp.R.id.abfl_widget_dar_content;

        public static final int abfl_widget_dar_icon = com.alibaba.security.rp.R.id.abfl_widget_dar_icon;

        public static final int abfl_widget_dar_other_btn = com.alibaba.security.rp.R.id.abfl_widget_dar_other_btn;

        public static final int abfl_widget_dar_title = com.alibaba.security.rp.R.id.abfl_widget_dar_title;

        public static final int abfl_widget_detectaction = com.alibaba.security.rp.R.id.abfl_widget_detectaction;

        public static final int abfl_widget_detectactionresult = com.alibaba.security.rp.R.id.abfl_widget_detectactionresult;

        public static final int abfl_widget_guide = com.alibaba.security.rp.R.id.abfl_widget_guide;

        public static final int abfl_widget_guide_back_btn = com.alibaba.security.rp.R.id.abfl_widget_guide_back_btn;

        public static final int abfl_widget_guide_btn = com.alibaba.security.rp.R.id.abfl_widget_guide_btn;

        public static final int abfl_widget_guide_copyright = com.alibaba.security.rp.R.id.abfl_widget_guide_copyright;

        public static final int abfl_widget_guide_icon = com.alibaba.security.rp.R.id.abfl_widget_guide_icon;

        public static final int abfl_widget_guide_icon_text = com.alibaba.security.rp.R.id.abfl_widget_guide_icon_text;

        public static final int abfl_widget_guide_subtext = com.alibaba.security.rp.R.id.abfl_widget_guide_subtext;

        public static final int abfl_widget_guide_text = com.alibaba.security.rp.R.id.abfl_widget_guide_text;

        public static final int abfl_widget_pda_bottom_image = com.alibaba.security.rp.R.id.abfl_widget_pda_bottom_image;

        public static final int abfl_widget_pda_image = com.alibaba.security.rp.R.id.abfl_widget_pda_image;

        public static final int abfl_widget_pda_top_image = com.alibaba.security.rp.R.id.abfl_widget_pda_top_image;

        public static final int abfl_widget_predetectaction = com.alibaba.security.rp.R.id.abfl_widget_predetectaction;

        public static final int abfl_widget_tb_close = com.alibaba.security.rp.R.id.abfl_widget_tb_close;

        public static final int abfl_widget_tb_close_area = com.alibaba.security.rp.R.id.abfl_widget_tb_close_area;

        public static final int abfl_widget_tb_sound_switch = com.alibaba.security.rp.R.id.abfl_widget_tb_sound_switch;

        public static final int abfl_widget_tb_sound_switch_area = com.alibaba.security.rp.R.id.abfl_widget_tb_sound_switch_area;

        public static final int abfl_widget_titlebar = com.alibaba.security.rp.R.id.abfl_widget_titlebar;

        public static final int widget_abfl_detectaction = com.alibaba.security.rp.R.id.widget_abfl_detectaction;

        public static final int widget_abfl_detectactionresult = com.alibaba.security.rp.R.id.widget_abfl_detectactionresult;

        public static final int widget_abfl_guide = com.alibaba.security.rp.R.id.widget_abfl_guide;

        public static final int widget_pre_detect_action = com.alibaba.security.rp.R.id.widget_pre_detect_action;

        public static final int widget_title_bar = com.alibaba.security.rp.R.id.widget_title_bar;
    }

    public static final class raw {
        public static final int face_blink = com.alibaba.security.rp.R.raw.face_blink;

        public static final int face_ding = com.alibaba.security.rp.R.raw.face_ding;

        public static final int face_open_mouth = com.alibaba.security.rp.R.raw.face_open_mouth;

        public static final int face_pitch_up = com.alibaba.security.rp.R.raw.face_pitch_up;

        public static final int face_yaw_left_right = com.alibaba.security.rp.R.raw.face_yaw_left_right;
    }

    public static final class anim {
        public static final int anim_face_alpha_repeater = com.alibaba.security.rp.R.anim.anim_face_alpha_repeater;

        public static final int anim_face_alpha_shotcut = com.alibaba.security.rp.R.anim.anim_face_alpha_shotcut;

        public static final int anim_face_circle_scale = com.alibaba.security.rp.R.anim.anim_face_circle_scale;

        public static final int anim_face_nav_movein = com.alibaba.security.rp.R.anim.anim_face_nav_movein;

        public static final int anim_face_result_icon_show = com.alibaba.security.rp.R.anim.anim_face_result_icon_show;

        public static final int anim_face_rotate_anti_clock = com.alibaba.security.rp.R.anim.anim_face_rotate_anti_clock;

        public static final int anim_face_rotate_clock = com.alibaba.security.rp.R.anim.anim_face_rotate_clock;

        public static final int anim_face_scan_line_trans = com.alibaba.security.rp.R.anim.anim_face_scan_line_trans;

        public static final int anim_face_scan_mask_scale = com.alibaba.security.rp.R.anim.anim_face_scan_mask_scale;

        public static final int anim_face_step_alpha = com.alibaba.security.rp.R.anim.anim_face_step_alpha;

        public static final int anim_face_step_rotate = com.alibaba.security.rp.R.anim.anim_face_step_rotate;

        public static final int anim_face_step_scale = com.alibaba.security.rp.R.anim.anim_face_step_scale;

        public static final int anim_face_step_trans = com.alibaba.security.rp.R.anim.anim_face_step_trans;

        public static final int anim_face_steptext_trans_in = com.alibaba.security.rp.R.anim.anim_face_steptext_trans_in;

        public static final int anim_face_steptext_trans_out = com.alibaba.security.rp.R.anim.anim_face_steptext_trans_out;
    }

    public static final class style {
        public static final int SettingDialog = com.alibaba.security.rp.R.style.SettingDialog;
    }


}
