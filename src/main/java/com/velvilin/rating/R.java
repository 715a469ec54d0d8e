package com.velvilin.rating;

public final class R {

    private R() {
    }

    public static final class anim {
        public static int fade_in_ads = 2130771996;
        public static int fade_out_ads = 2130771997;

        private anim() {
        }
    }

    public static final class attr {

        public static int gnt_template_type = 2130903582;

        private attr() {
        }
    }

    public static final class bool {
        public static int lightIconStatusBar = 2130968581;

        private bool() {
        }
    }

    public static final class color {
        public static int blue_bolt = 2131034146;
        public static int colorAccent = 2131034165;
        public static int colorAccentRate = 2131034166;
        public static int colorMainRate = 2131034168;
        public static int colorPrimary = 2131034169;
        public static int colorPrimaryDark = 2131034170;
        public static int colorPrimaryRate = 2131034171;
        public static int colorRed = 2131034172;
        public static int colorSelected = 2131034173;
        public static int colorText = 2131034174;
        public static int colorWhite = 2131034176;
        public static int colorindicator = 2131034177;
        public static int davy_grey = 2131034189;
        public static int raisin_black = 2131034876;
        public static int rate_best_way = 2131034877;
        public static int rate_button = 2131034878;
        public static int rate_button_text = 2131034879;
        public static int rate_feedback_bg_color = 2131034880;
        public static int rate_feedback_hint_color = 2131034881;
        public static int rate_feedback_input_text_color = 2131034882;
        public static int rate_feedback_option_bg_color = 2131034883;
        public static int rate_feedback_option_bg_selected_color = 2131034884;
        public static int rate_feedback_option_color = 2131034885;
        public static int rate_feedback_option_selected_color = 2131034886;
        public static int rate_feedback_submit_bg_color = 2131034887;
        public static int rate_feedback_submit_bg_disable_color = 2131034888;
        public static int rate_feedback_submit_color = 2131034889;
        public static int rate_feedback_title_color = 2131034890;
        public static int rate_feedback_upload_color = 2131034891;
        public static int rate_status_bar = 2131034892;
        public static int rate_text = 2131034893;
        public static int textColorRate = 2131034908;
        public static int transparent = 2131034911;
        public static int white = 2131034914;
        public static int white_blur = 2131034915;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_border_8dp = 2131165432;
        public static int bg_button_rate = 2131165433;
        public static int bg_circle = 2131165434;
        public static int bg_edit_feedback = 2131165435;
        public static int bg_full_12dp = 2131165436;
        public static int bg_full_8dp = 2131165437;
        public static int bg_option = 2131165438;
        public static int bg_option_selected = 2131165439;
        public static int bg_rate_border_20sdp = 2131165440;
        public static int bg_rating_dialog = 2131165441;
        public static int bg_rating_dialog_btn_rate = 2131165442;
        public static int bg_rating_dialog_new = 2131165443;
        public static int bg_submit = 2131165444;
        public static int btn_bg_rating = 2131165447;
        public static int btn_scan = 2131165456;
        public static int dialog_rate_emoji = 2131165485;
        public static int ic_close_rate = 2131165535;
        public static int ic_direction = 2131165536;
        public static int ic_emotion_level_five = 2131165537;
        public static int ic_emotion_level_four = 2131165538;
        public static int ic_emotion_level_one = 2131165539;
        public static int ic_emotion_level_three = 2131165540;
        public static int ic_emotion_level_two = 2131165541;
        public static int ic_emotion_level_zero = 2131165542;
        public static int ic_hand = 2131165544;
        public static int ic_heart = 2131165545;
        public static int ic_heart_blue = 2131165546;
        public static int ic_launcher_background = 2131165549;
        public static int ic_launcher_foreground = 2131165550;
        public static int ic_rate_close = 2131165558;
        public static int ic_smile0 = 2131165560;
        public static int ic_smile00 = 2131165561;
        public static int ic_smile1 = 2131165562;
        public static int ic_smile2 = 2131165563;
        public static int ic_smile3 = 2131165564;
        public static int ic_smile4 = 2131165565;
        public static int ic_smile5 = 2131165566;
        public static int ic_star2_active = 2131165567;
        public static int ic_star2_inactive = 2131165568;
        public static int ic_star_active = 2131165569;
        public static int ic_star_active_blue = 2131165570;
        public static int ic_star_active_red = 2131165571;
        public static int ic_star_blue = 2131165572;
        public static int ic_star_inactive = 2131165576;
        public static int ic_star_inactive_blue = 2131165577;
        public static int ic_star_inactive_red = 2131165578;
        public static int ic_star_unselect = 2131165579;
        public static int img_rate_0s = 2131165582;
        public static int img_rate_1s = 2131165583;
        public static int img_rate_2s = 2131165584;
        public static int img_rate_3s = 2131165585;
        public static int img_rate_4s = 2131165586;
        public static int img_rate_5s = 2131165587;
        public static int img_rate_feedback = 2131165588;
        public static int line_arrow = 2131165589;
        public static int rate_best_way = 2131165672;
        public static int rate_bg_feedback_content = 2131165673;
        public static int rate_bg_feedback_submit = 2131165674;
        public static int rate_bg_feedback_text_options = 2131165675;
        public static int rate_ic_add_media = 2131165676;
        public static int rate_ic_arrow_back = 2131165677;
        public static int rate_ic_close_rate = 2131165678;
        public static int rate_ic_rate_bad = 2131165679;
        public static int rate_ic_rate_good = 2131165680;
        public static int rate_ic_remove_image = 2131165681;
        public static int rate_ic_star_3_active = 2131165682;
        public static int rate_ic_star_3_inactive = 2131165683;
        public static int rate_img_feedback = 2131165684;
        public static int selected_indicator = 2131165692;
        public static int selector_button_pressed = 2131165693;

        private drawable() {
        }
    }

    public static final class font {
        public static int inter_bold = 2131230725;
        public static int inter_regular = 2131230726;
        public static int inter_semibold = 2131230727;
        public static int roboto_light = 2131230733;
        public static int roboto_medium = 2131230735;
        public static int roboto_regular = 2131230737;

        private font() {
        }
    }

    public static final class id {
        public static int btnCancel = 2131296375;
        public static int btnClose = 2131296376;
        public static int btnDismiss = 2131296377;
        public static int btnOk = 2131296378;
        public static int btnRate = 2131296379;
        public static int btnSubmit = 2131296380;
        public static int btn_not_working = 2131296381;
        public static int btn_other = 2131296382;
        public static int btn_too_ads = 2131296383;
        public static int ctlContent = 2131296423;
        public static int ctlMedia = 2131296424;
        public static int ctlTitle = 2131296425;
        public static int edtFeedback = 2131296466;
        public static int edt_content = 2131296467;
        public static int header = 2131296510;
        public static int imageView = 2131296525;
        public static int imageView3 = 2131296526;
        public static int imgAdd = 2131296527;
        public static int imgBack = 2131296528;
        public static int imgDirection = 2131296529;
        public static int imgEmotion = 2131296530;
        public static int imgFeedback = 2131296531;
        public static int imgMedia = 2131296532;
        public static int imgRemoveMedia = 2131296533;
        public static int imgSmile = 2131296534;
        public static int imgStarFive = 2131296535;
        public static int imgStarFour = 2131296536;
        public static int imgStarOne = 2131296537;
        public static int imgStarThree = 2131296538;
        public static int imgStarTwo = 2131296539;
        public static int ivBestWay = 2131296550;
        public static int ivSmile = 2131296551;
        public static int layout_actions = 2131296557;
        public static int layout_feedback = 2131296558;
        public static int llToolbar = 2131296568;
        public static int ln_feedback = 2131296569;
        public static int ln_later = 2131296570;
        public static int mainLayout = 2131296575;
        public static int rating = 2131296694;
        public static int rvMedia = 2131296707;
        public static int rvOptions = 2131296708;
        public static int textView = 2131296792;
        public static int textView5 = 2131296793;
        public static int textView6 = 2131296794;
        public static int tvBest = 2131296820;
        public static int tvMessage = 2131296821;
        public static int tvTitle = 2131296822;
        public static int tv_cancel = 2131296823;
        public static int tv_rate = 2131296824;
        public static int tv_submit = 2131296825;
        public static int txtContent = 2131296826;
        public static int txtDescription = 2131296827;
        public static int txtMessage = 2131296828;
        public static int txtOptions = 2131296829;
        public static int txtRate = 2131296830;
        public static int txtSubmit = 2131296831;
        public static int txtTitle = 2131296832;
        public static int txtUpload = 2131296833;
        public static int viewCircle = 2131296840;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_feedback = 2131492892;
        public static int dialog_custom_rating = 2131492913;
        public static int dialog_feedback = 2131492914;
        public static int dialog_feedback_rate = 2131492915;
        public static int dialog_rate = 2131492916;
        public static int dialog_rate2 = 2131492917;
        public static int dialog_rate_app_anime = 2131492918;
        public static int dialog_rate_blue = 2131492919;
        public static int dialog_rate_emoji = 2131492920;
        public static int dialog_rating_script = 2131492921;
        public static int dialog_rating_script_smile = 2131492922;
        public static int dialog_with_smile = 2131492923;
        public static int item_add = 2131492925;
        public static int item_image = 2131492926;
        public static int item_options = 2131492927;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131820574;
        public static int cancel = 2131820593;
        public static int content_give_feedback = 2131820620;
        public static int content_mail_fixback_rate = 2131820621;
        public static int content_rate = 2131820622;
        public static int content_rate_0s = 2131820623;
        public static int content_rate_1s = 2131820624;
        public static int content_rate_2s = 2131820625;
        public static int content_rate_3s = 2131820626;
        public static int content_rate_4s = 2131820627;
        public static int content_rate_5s = 2131820628;
        public static int gmail_package = 2131820675;
        public static int hint_feedback = 2131820681;
        public static int improve_text = 2131820683;
        public static int improve_text2 = 2131820684;
        public static int later = 2131820688;
        public static int mail_fixback_rated = 2131820707;
        public static int maybe_later = 2131820730;
        public static int new_rating_experience = 2131820797;
        public static int no_thanks = 2131820798;
        public static int not_working = 2131820800;
        public static int oh_no = 2131820812;
        public static int other = 2131820814;
        public static int please_feedback = 2131820820;
        public static int rate = 2131820824;
        public static int rate_best_way = 2131820825;
        public static int rate_content = 2131820826;
        public static int rate_feedback_default_option1 = 2131820827;
        public static int rate_feedback_default_option2 = 2131820828;
        public static int rate_feedback_default_option3 = 2131820829;
        public static int rate_feedback_description = 2131820830;
        public static int rate_feedback_hint = 2131820831;
        public static int rate_feedback_submit = 2131820832;
        public static int rate_feedback_title = 2131820833;
        public static int rate_feedback_upload = 2131820834;
        public static int rate_message = 2131820835;
        public static int rate_message_bad = 2131820836;
        public static int rate_message_feedback = 2131820837;
        public static int rate_message_good = 2131820838;
        public static int rate_on_google_play = 2131820839;
        public static int rate_start_event = 2131820840;
        public static int rate_thanks_feedback = 2131820841;
        public static int rate_title = 2131820842;
        public static int rate_title_normal = 2131820843;
        public static int rate_us = 2131820844;
        public static int rating_experience = 2131820845;
        public static int rating_invitation = 2131820846;
        public static int rating_invitation2 = 2131820847;
        public static int rating_invitation3 = 2131820848;
        public static int send_feedback = 2131820862;
        public static int subject_mail_fixback_rate = 2131820867;
        public static int submit = 2131820868;
        public static int thanks_feed_back = 2131820873;
        public static int thanks_feedback = 2131820874;
        public static int thanks_for_your_rating = 2131820875;
        public static int thanks_rating = 2131820876;
        public static int the_best_we_can_get = 2131820877;
        public static int title_like_you = 2131820890;
        public static int title_oh_no = 2131820891;
        public static int title_thank_feedback = 2131820892;
        public static int too_many_ads = 2131820893;
        public static int tt_label_ok = 2131820896;
        public static int txt_the_best_we_can_get = 2131820897;
        public static int we_like_you_too = 2131820899;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131886092;
        public static int DialogAnimeTheme = 2131886374;
        public static int DialogTheme = 2131886375;
        public static int PauseDialogAnimation = 2131886399;
        public static int Theme_Rating = 2131886720;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] TemplateView = {2130903582};

        public static int TemplateView_gnt_template_type = 0;

        private styleable() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017154;

        private xml() {
        }
    }
}
