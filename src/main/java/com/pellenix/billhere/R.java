package com.pellenix.billhere;

public final class R {

    public static final class anim {
        public static final int bounce = 2130771980;
        public static final int button = 2130771993;
        public static final int challengeout = 2130771994;
        public static final int diag = 2130771999;
        public static final int fade_in = 2130772000;
        public static final int fade_out = 2130772001;
        public static final int fadeouttut = 2130772002;
        public static final int homejitter = 2130772004;
        public static final int item_animation_bottom = 2130772005;
        public static final int jitter = 2130772006;
        public static final int layout_animation_bottom = 2130772007;
        public static final int logo_bounce = 2130772012;
        public static final int push_down_in = 2130772020;
        public static final int push_down_out = 2130772021;
        public static final int push_up_in = 2130772022;
        public static final int push_up_out = 2130772023;
        public static final int scale = 2130772024;
        public static final int scorepushin = 2130772025;
        public static final int scorepushout = 2130772026;
        public static final int shake = 2130772027;
        public static final int slide_down = 2130772028;
        public static final int slide_in_left = 2130772029;
        public static final int slide_in_right = 2130772030;
        public static final int slide_out_left = 2130772031;
        public static final int slide_out_right = 2130772032;
        public static final int slide_up = 2130772033;
        public static final int slideinrighttut = 2130772034;

        private anim() {
        }
    }

    public static final class array {
        public static final int list_unit = 2130903040;

        private array() {
        }
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int blue_200 = 2131099682;
        public static final int blue_50 = 2131099683;
        public static final int blue_500 = 2131099684;
        public static final int blue_700 = 2131099685;
        public static final int dark_surface = 2131099713;
        public static final int white = 2131100272;

        private color() {
        }
    }

    public static final class drawable {
        public static final int bg_blue = 2131230838;
        public static final int bg_dialog = 2131230839;
        public static final int bg_dialog_border = 2131230840;
        public static final int bg_dot_border_receipt = 2131230841;
        public static final int bg_green_transparent = 2131230842;
        public static final int bg_round = 2131230843;
        public static final int bg_textview = 2131230844;
        public static final int bg_transparent = 2131230845;
        public static final int border_grey = 2131230846;
        public static final int btn_border = 2131230847;
        public static final int dotted_line = 2131230882;
        public static final int fade_accent = 2131230883;
        public static final int header = 2131230886;
        public static final int ic_account_profile = 2131230887;
        public static final int ic_add_new_bill = 2131230888;
        public static final int ic_announce = 2131230889;
        public static final int ic_barcode = 2131230890;
        public static final int ic_clear_cart = 2131230891;
        public static final int ic_close = 2131230893;
        public static final int ic_customers = 2131230894;
        public static final int ic_delete = 2131230895;
        public static final int ic_help = 2131230896;
        public static final int ic_home = 2131230897;
        public static final int ic_home_categories = 2131230898;
        public static final int ic_home_customer = 2131230899;
        public static final int ic_home_expense = 2131230900;
        public static final int ic_home_inventory = 2131230901;
        public static final int ic_home_products = 2131230902;
        public static final int ic_home_sales = 2131230903;
        public static final int ic_income = 2131230904;
        public static final int ic_launcher_background = 2131230906;
        public static final int ic_launcher_foreground = 2131230907;
        public static final int ic_location_address = 2131230908;
        public static final int ic_minus = 2131230912;
        public static final int ic_more = 2131230913;
        public static final int ic_more_menu = 2131230914;
        public static final int ic_notifications = 2131230919;
        public static final int ic_plus = 2131230920;
        public static final int ic_points = 2131230921;
        public static final int ic_print = 2131230922;
        public static final int ic_print_settings = 2131230923;
        public static final int ic_receipt = 2131230924;
        public static final int ic_report_category = 2131230925;
        public static final int ic_report_customer = 2131230926;
        public static final int ic_report_expense = 2131230927;
        public static final int ic_report_payment = 2131230928;
        public static final int ic_report_product = 2131230929;
        public static final int ic_report_sale = 2131230930;
        public static final int ic_report_stock = 2131230931;
        public static final int ic_reports = 2131230932;
        public static final int ic_search = 2131230933;
        public static final int ic_send = 2131230934;
        public static final int ic_setting_bluetooth = 2131230935;
        public static final int ic_setting_paper_size = 2131230936;
        public static final int ic_setting_usb = 2131230937;
        public static final int ic_setting_wifi = 2131230938;
        public static final int ic_settings = 2131230939;
        public static final int ic_settings_backup = 2131230940;
        public static final int ic_settings_currency = 2131230941;
        public static final int ic_settings_more = 2131230942;
        public static final int ic_settings_receipt_footer = 2131230943;
        public static final int ic_settings_restore = 2131230944;
        public static final int ic_settings_shop_name = 2131230945;
        public static final int ic_settings_system = 2131230946;
        public static final int ic_settings_tax = 2131230947;
        public static final int ic_settings_theme = 2131230948;
        public static final int ic_stat_name = 2131230949;
        public static final int ic_whatsapp = 2131230950;
        public static final int icon_about_more = 2131230951;
        public static final int icon_feedback = 2131230953;
        public static final int icon_logo = 2131230954;
        public static final int icon_more_apps = 2131230955;
        public static final int icon_more_arrow = 2131230956;
        public static final int icon_rate_us = 2131230957;
        public static final int icon_share_app = 2131230958;
        public static final int icon_twitter = 2131230959;
        public static final int logo = 2131230960;
        public static final int logo_black = 2131230961;
        public static final int logo_round_icon = 2131230962;
        public static final int logo_white = 2131230963;
        public static final int nav_select_color = 2131231019;
        public static final int qr_download = 2131231033;
        public static final int rbtn_bg = 2131231034;
        public static final int rbtn_txt_color = 2131231035;
        public static final int rn_logo_grey = 2131231036;
        public static final int tab_selected = 2131231037;
        public static final int test_receipt = 2131231039;

        private drawable() {
        }
    }

    public static final class font {
        public static final int cabin_medium = 2131296256;

        private font() {
        }
    }

    public static final class id {
        public static final int action_clear_cart = 2131361850;
        public static final int action_delete = 2131361853;
        public static final int action_new_item = 2131361861;
        public static final int action_save = 2131361862;
        public static final int action_scan_item = 2131361863;
        public static final int action_search = 2131361864;
        public static final int action_setup_tax = 2131361865;
        public static final int action_whats_app = 2131361867;
        public static final int adView = 2131361870;
        public static final int btn_action = 2131361908;
        public static final int btn_add = 2131361909;
        public static final int btn_add_new = 2131361910;
        public static final int btn_cancel = 2131361911;
        public static final int btn_checkout = 2131361912;
        public static final int btn_done = 2131361913;
        public static final int btn_follow_us = 2131361914;
        public static final int btn_negative = 2131361915;
        public static final int btn_new_category = 2131361916;
        public static final int btn_new_sale = 2131361917;
        public static final int btn_positive = 2131361918;
        public static final int btn_print = 2131361919;
        public static final int btn_save = 2131361920;
        public static final int btn_scan = 2131361921;
        public static final int btn_send = 2131361922;
        public static final int btn_test = 2131361923;
        public static final int btn_update = 2131361924;
        public static final int btn_upgrade = 2131361925;
        public static final int btn_upgrade_premium = 2131361926;
        public static final int card_category = 2131361931;
        public static final int card_customers = 2131361932;
        public static final int card_expense = 2131361933;
        public static final int card_inventory = 2131361934;
        public static final int card_layout = 2131361935;
        public static final int card_product = 2131361936;
        public static final int card_receipt = 2131361937;
        public static final int card_sales = 2131361938;
        public static final int card_upgrade = 2131361939;
        public static final int container = 2131361962;
        public static final int et_address_line1 = 2131362016;
        public static final int et_address_line2 = 2131362017;
        public static final int et_address_line3 = 2131362018;
        public static final int et_adjustment_charges = 2131362019;
        public static final int et_barcode = 2131362020;
        public static final int et_category = 2131362021;
        public static final int et_customer = 2131362022;
        public static final int et_date = 2131362023;
        public static final int et_email = 2131362024;
        public static final int et_footer_text = 2131362025;
        public static final int et_ipaddress = 2131362026;
        public static final int et_name = 2131362027;
        public static final int et_packing_charges = 2131362028;
        public static final int et_phone = 2131362029;
        public static final int et_price = 2131362030;
        public static final int et_service_charges = 2131362031;
        public static final int et_shipping_charges = 2131362032;
        public static final int et_tax = 2131362033;
        public static final int et_unit = 2131362034;
        public static final int et_value = 2131362035;
        public static final int iv_back = 2131362088;
        public static final int iv_close = 2131362089;
        public static final int iv_logo = 2131362090;
        public static final int iv_minus = 2131362091;
        public static final int iv_more_icon = 2131362092;
        public static final int iv_plus = 2131362093;
        public static final int iv_profile = 2131362094;
        public static final int iv_settings = 2131362095;
        public static final int iv_type = 2131362096;
        public static final int layout_add_cart = 2131362101;
        public static final int layout_adjustment = 2131362102;
        public static final int layout_backup = 2131362103;
        public static final int layout_change_address = 2131362104;
        public static final int layout_change_currency = 2131362105;
        public static final int layout_change_name = 2131362106;
        public static final int layout_change_theme = 2131362107;
        public static final int layout_discount = 2131362108;
        public static final int layout_empty = 2131362109;
        public static final int layout_footer_ad = 2131362110;
        public static final int layout_packing = 2131362111;
        public static final int layout_receipt_footer = 2131362112;
        public static final int layout_restore = 2131362113;
        public static final int layout_root = 2131362114;
        public static final int layout_service = 2131362115;
        public static final int layout_setup_printer = 2131362116;
        public static final int layout_setup_tax = 2131362117;
        public static final int layout_shipping = 2131362118;
        public static final int layout_tax = 2131362119;
        public static final int line_chart = 2131362126;
        public static final int list_country = 2131362129;
        public static final int list_items = 2131362131;
        public static final int logo = 2131362133;
        public static final int mobile_navigation = 2131362162;
        public static final int nav_host_fragment_activity_main = 2131362195;
        public static final int nav_view = 2131362197;
        public static final int navigation_home = 2131362205;
        public static final int navigation_more = 2131362206;
        public static final int navigation_notifications = 2131362207;
        public static final int navigation_reports = 2131362208;
        public static final int progress = 2131362241;
        public static final int progress_bar_search = 2131362242;
        public static final int rbtn_amount = 2131362247;
        public static final int rbtn_bluetooth = 2131362248;
        public static final int rbtn_card = 2131362249;
        public static final int rbtn_cash = 2131362250;
        public static final int rbtn_checque = 2131362251;
        public static final int rbtn_exclusive = 2131362252;
        public static final int rbtn_inclusive = 2131362253;
        public static final int rbtn_no_tax = 2131362254;
        public static final int rbtn_online = 2131362255;
        public static final int rbtn_paper_58 = 2131362256;
        public static final int rbtn_paper_80 = 2131362257;
        public static final int rbtn_percentage = 2131362258;
        public static final int rbtn_system = 2131362259;
        public static final int rbtn_usb = 2131362260;
        public static final int rbtn_wifi = 2131362261;
        public static final int rv_bt = 2131362273;
        public static final int rv_category = 2131362274;
        public static final int rv_customers = 2131362275;
        public static final int rv_items = 2131362276;
        public static final int rv_more = 2131362277;
        public static final int rv_notifications = 2131362278;
        public static final int rv_pay_type_report = 2131362279;
        public static final int rv_product = 2131362280;
        public static final int rv_product_search = 2131362281;
        public static final int rv_recent_sales = 2131362282;
        public static final int rv_reports = 2131362283;
        public static final int rv_sales = 2131362284;
        public static final int search_view = 2131362304;
        public static final int sign_in_button = 2131362315;
        public static final int spin_year = 2131362330;
        public static final int switch_tran_sound = 2131362353;
        public static final int tv_address = 2131362400;
        public static final int tv_adjustment = 2131362401;
        public static final int tv_amount = 2131362402;
        public static final int tv_apply_discount = 2131362403;
        public static final int tv_coming_soon = 2131362404;
        public static final int tv_content = 2131362405;
        public static final int tv_curency = 2131362406;
        public static final int tv_customer = 2131362407;
        public static final int tv_date = 2131362408;
        public static final int tv_discount = 2131362409;
        public static final int tv_email = 2131362410;
        public static final int tv_footer_text = 2131362411;
        public static final int tv_grand_total = 2131362412;
        public static final int tv_invoice_no = 2131362413;
        public static final int tv_item_name = 2131362414;
        public static final int tv_message = 2131362415;
        public static final int tv_more_title = 2131362416;
        public static final int tv_name = 2131362417;
        public static final int tv_other_charges = 2131362418;
        public static final int tv_packing = 2131362419;
        public static final int tv_pay_type = 2131362420;
        public static final int tv_payment_method = 2131362421;
        public static final int tv_phone = 2131362422;
        public static final int tv_policy = 2131362423;
        public static final int tv_price = 2131362424;
        public static final int tv_printer_type = 2131362425;
        public static final int tv_product_name = 2131362426;
        public static final int tv_qty = 2131362427;
        public static final int tv_receipt_footer = 2131362428;
        public static final int tv_recent_sales = 2131362429;
        public static final int tv_service = 2131362430;
        public static final int tv_setup_tax = 2131362431;
        public static final int tv_shipping = 2131362432;
        public static final int tv_shop_address = 2131362433;
        public static final int tv_shop_name = 2131362434;
        public static final int tv_sub_total = 2131362435;
        public static final int tv_tax = 2131362436;
        public static final int tv_tax_title = 2131362437;
        public static final int tv_terms = 2131362438;
        public static final int tv_theme = 2131362439;
        public static final int tv_title = 2131362440;
        public static final int tv_today_sales = 2131362441;
        public static final int tv_total = 2131362442;
        public static final int tv_total_title = 2131362443;
        public static final int tv_unit = 2131362444;
        public static final int tv_waiter_print_note = 2131362445;
        public static final int txt_barcode = 2131362446;
        public static final int txt_category = 2131362447;
        public static final int txt_customer = 2131362448;
        public static final int txt_date = 2131362449;
        public static final int txt_email = 2131362450;
        public static final int txt_name = 2131362451;
        public static final int txt_phone = 2131362452;
        public static final int txt_price = 2131362453;
        public static final int txt_tax = 2131362454;
        public static final int txt_unit = 2131362455;
        public static final int version = 2131362461;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_about = 2131558428;
        public static final int activity_add_new_category = 2131558429;
        public static final int activity_add_new_customer = 2131558430;
        public static final int activity_add_new_product = 2131558431;
        public static final int activity_add_new_sales = 2131558432;
        public static final int activity_auth = 2131558433;
        public static final int activity_category = 2131558434;
        public static final int activity_customers = 2131558435;
        public static final int activity_main = 2131558436;
        public static final int activity_products = 2131558437;
        public static final int activity_report_payment_method = 2131558438;
        public static final int activity_report_sales = 2131558439;
        public static final int activity_sales = 2131558440;
        public static final int activity_select_currency = 2131558441;
        public static final int activity_settings = 2131558442;
        public static final int activity_settings_receipt_printer = 2131558443;
        public static final int activity_setup_tax = 2131558444;
        public static final int activity_splash = 2131558445;
        public static final int activity_upgrade_premium = 2131558446;
        public static final int activity_view_sale = 2131558447;
        public static final int dialog_alert = 2131558467;
        public static final int dialog_apply_charges = 2131558468;
        public static final int dialog_apply_discount = 2131558469;
        public static final int dialog_category_picker = 2131558470;
        public static final int dialog_checkout = 2131558471;
        public static final int dialog_completed = 2131558472;
        public static final int dialog_customer_picker = 2131558473;
        public static final int dialog_edit_address = 2131558474;
        public static final int dialog_edit_footer = 2131558475;
        public static final int dialog_edit_name = 2131558476;
        public static final int dialog_progress = 2131558477;
        public static final int dialog_search = 2131558478;
        public static final int dialog_settings_bluetooth_print = 2131558479;
        public static final int dialog_settings_wifi_printer = 2131558480;
        public static final int dialog_unit_picker = 2131558481;
        public static final int fragment_home = 2131558482;
        public static final int fragment_more = 2131558483;
        public static final int fragment_notifications = 2131558484;
        public static final int fragment_report = 2131558485;
        public static final int list_cart = 2131558486;
        public static final int list_category = 2131558487;
        public static final int list_category_select = 2131558488;
        public static final int list_customers = 2131558489;
        public static final int list_item_selection = 2131558490;
        public static final int list_more = 2131558491;
        public static final int list_notifications = 2131558492;
        public static final int list_pay_report = 2131558493;
        public static final int list_product_select = 2131558494;
        public static final int list_products = 2131558495;
        public static final int list_receipt_item = 2131558496;
        public static final int list_recent_sales = 2131558497;
        public static final int list_reports_menu = 2131558498;
        public static final int list_sales = 2131558499;

        private layout() {
        }
    }

    public static final class menu {
        public static final int add_sale = 2131689472;
        public static final int add_save = 2131689473;
        public static final int bottom_nav_menu = 2131689474;
        public static final int view_sale = 2131689475;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131755008;
        public static final int ic_launcher_foreground = 2131755009;
        public static final int ic_launcher_round = 2131755010;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static final int mobile_navigation = 2131820544;

        private navigation() {
        }
    }

    public static final class raw {
        public static final int auth_anim = 2131951616;
        public static final int done = 2131951617;
        public static final int done_anim = 2131951618;
        public static final int empty_anim = 2131951619;
        public static final int success = 2131951621;

        private raw() {
        }
    }

    public static final class string {
        public static final int ad_home_banner = 2132017179;
        public static final int ad_receipt_apopen = 2132017180;
        public static final int ad_receipt_intestrial = 2132017181;
        public static final int ad_report_banner = 2132017182;
        public static final int admob_app_id = 2132017183;
        public static final int app_link = 2132017185;
        public static final int app_name = 2132017186;
        public static final int default_web_client_id = 2132017217;
        public static final int gcm_defaultSenderId = 2132017227;
        public static final int google_api_key = 2132017228;
        public static final int google_app_id = 2132017229;
        public static final int google_crash_reporting_api_key = 2132017230;
        public static final int google_storage_bucket = 2132017231;
        public static final int project_id = 2132017339;

        private string() {
        }
    }

    public static final class style {
        public static final int DialogAnimation = 2132082968;
        public static final int FadeAnimation = 2132082969;
        public static final int PushUpAnimation = 2132083003;
        public static final int Theme_App_Starting = 2132083183;
        public static final int Theme_BillHere = 2132083206;
        public static final int Theme_BillHere_AppBarOverlay = 2132083207;
        public static final int Theme_BillHere_NoActionBar = 2132083208;
        public static final int Theme_BillHere_PopupOverlay = 2132083209;
        public static final int coinAnimation = 2132083758;
        public static final int coinNew2Animation = 2132083759;
        public static final int scoreAnimation = 2132083760;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132213760;
        public static final int data_extraction_rules = 2132213761;
        public static final int provider_paths = 2132213763;

        private xml() {
        }
    }

    private R() {
    }
}
