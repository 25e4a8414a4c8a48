/*
 * Maps resource names to int values in two nested holder classes, layout and id, whose fields are
 * read by name wherever an int resource reference is needed. Most values are hex literals fixed in
 * the source. One layout field and four id fields instead copy the matching field of R when the
 * class initializes. There are no methods and no mutable state, so no call order matters.
 */
package br.com.bradaria;

/**
 * Final, with only static members and no instance state, so nothing is gained by creating an
 * instance.
 */
public final class R2 {

    /**
     * Every literal here has the same upper 16 bits, 0x7f03, and differs only in the low part. The
     * compiler never checks a literal against R, so a mistyped or outdated number still compiles
     * and only shows up when the value is used.
     */
    public static final class layout {
        /**
         * Entries from here through abc_select_dialog_material form one unbroken run: each is one
         * more than the line above, from 0x7f030000 to 0x7f030018, which makes 25 fields.
         */
        public static final int abc_action_bar_title_item = 0x7f030000;
        public static final int abc_action_bar_up_container = 0x7f030001;
        public static final int abc_action_bar_view_list_nav_layout = 0x7f030002;
        public static final int abc_action_menu_item_layout = 0x7f030003;
        public static final int abc_action_menu_layout = 0x7f030004;
        public static final int abc_action_mode_bar = 0x7f030005;
        public static final int abc_action_mode_close_item_material = 0x7f030006;
        public static final int abc_activity_chooser_view = 0x7f030007;
        public static final int abc_activity_chooser_view_list_item = 0x7f030008;
        public static final int abc_alert_dialog_button_bar_material = 0x7f030009;
        public static final int abc_alert_dialog_material = 0x7f03000a;
        public static final int abc_dialog_title_material = 0x7f03000b;
        public static final int abc_expanded_menu_layout = 0x7f03000c;
        public static final int abc_list_menu_item_checkbox = 0x7f03000d;
        public static final int abc_list_menu_item_icon = 0x7f03000e;
        public static final int abc_list_menu_item_layout = 0x7f03000f;
        public static final int abc_list_menu_item_radio = 0x7f030010;
        public static final int abc_popup_menu_item_layout = 0x7f030011;
        public static final int abc_screen_content_include = 0x7f030012;
        public static final int abc_screen_simple = 0x7f030013;
        public static final int abc_screen_simple_overlay_action_mode = 0x7f030014;
        public static final int abc_screen_toolbar = 0x7f030015;
        public static final int abc_search_dropdown_item_icons_2line = 0x7f030016;
        public static final int abc_search_view = 0x7f030017;
        public static final int abc_select_dialog_material = 0x7f030018;

        /**
         * This is the only layout field not written as a literal. It is assigned from R.layout, so
         * it always holds whatever R has, while the literals around it keep their written numbers
         * even if R changes.
         */
        public static final int activity_screen_ad =  R.layout.activity_screen_ad;

        /**
         * Values jump from 0x7f030018 to 0x7f030053 here. The block is not one contiguous range,
         * so stepping by offset from the first entry would reach numbers that no field here names.
         */
        public static final int mr_media_route_chooser_dialog = 0x7f030053;
        public static final int mr_media_route_controller_material_dialog_b = 0x7f030054;
        public static final int mr_media_route_list_item = 0x7f030055;
        public static final int notification_media_action = 0x7f030056;
        public static final int notification_media_cancel_action = 0x7f030057;
        public static final int notification_template_big_media = 0x7f030058;
        public static final int notification_template_big_media_narrow = 0x7f030059;
        public static final int notification_template_lines = 0x7f03005a;
        public static final int notification_template_media = 0x7f03005b;
        public static final int notification_template_part_chronometer = 0x7f03005c;
        public static final int notification_template_part_time = 0x7f03005d;

        /**
         * More gaps follow: 0x7f03005d to 0x7f030060 here, then 0x7f030063 to 0x7f03006d, and
         * 0x7f03006f to 0x7f030075 at support_simple_spinner_dropdown_item.
         */
        public static final int place_autocomplete_fragment = 0x7f030060;
        public static final int place_autocomplete_item_powered_by_google = 0x7f030061;
        public static final int place_autocomplete_item_prediction = 0x7f030062;
        public static final int place_autocomplete_progress = 0x7f030063;
        public static final int select_dialog_item_material = 0x7f03006d;
        public static final int select_dialog_multichoice_material = 0x7f03006e;
        public static final int select_dialog_singlechoice_material = 0x7f03006f;
        public static final int support_simple_spinner_dropdown_item = 0x7f030075;

    }


    /**
     * Literal values here share the upper half 0x7f0e. Fields are listed by name, not by value.
     * For example, action0 at 0x7f0e0160 sits above action_bar at 0x7f0e010e, so the position of a
     * line says nothing about its number.
     */
    public static final class id {
        public static final int action0 = 0x7f0e0160;
        public static final int action_bar = 0x7f0e010e;
        public static final int action_bar_activity_content = 0x7f0e0025;
        public static final int action_bar_container = 0x7f0e010d;
        public static final int action_bar_root = 0x7f0e0109;
        public static final int action_bar_spinner = 0x7f0e0026;
        public static final int action_bar_subtitle = 0x7f0e00ef;
        public static final int action_bar_title = 0x7f0e00ee;
        public static final int action_context_bar = 0x7f0e010f;
        public static final int action_divider = 0x7f0e0164;
        public static final int action_menu_divider = 0x7f0e0027;
        public static final int action_menu_presenter = 0x7f0e0028;
        public static final int action_mode_bar = 0x7f0e010b;
        public static final int action_mode_bar_stub = 0x7f0e010a;
        public static final int action_mode_close_button = 0x7f0e00f0;
        public static final int activity_chooser_view_content = 0x7f0e00f1;
        public static final int adjust_height = 0x7f0e0096;
        public static final int adjust_width = 0x7f0e0097;
        public static final int alertTitle = 0x7f0e00fd;
        public static final int always = 0x7f0e009b;
        public static final int android_pay = 0x7f0e00de;
        public static final int android_pay_dark = 0x7f0e00d5;
        public static final int android_pay_light = 0x7f0e00d6;
        public static final int android_pay_light_with_border = 0x7f0e00d7;
        public static final int art = 0x7f0e0158;
        public static final int auto = 0x7f0e00b1;
        public static final int beginning = 0x7f0e0093;
        public static final int book_now = 0x7f0e00ce;
        /**
         * The first of four id fields copied from R.id instead of written as literals; image_ad,
         * image_close and video_ad are the others. These follow R, while the literal ids do not.
         */
        public static final int button = R.id.button;
        public static final int buttonPanel = 0x7f0e00f8;
        public static final int buttons = 0x7f0e015d;
        public static final int buyButton = 0x7f0e00cb;
        public static final int buy_now = 0x7f0e00cf;
        public static final int buy_with = 0x7f0e00d0;
        public static final int buy_with_google = 0x7f0e00d1;
        public static final int cancel_action = 0x7f0e0161;
        public static final int cast_notification_id = 0x7f0e0034;
        public static final int checkbox = 0x7f0e0106;
        public static final int chronometer = 0x7f0e0167;
        public static final int classic = 0x7f0e00d8;
        public static final int collapseActionView = 0x7f0e009c;
        public static final int contact = 0x7f0e0090;
        public static final int contentPanel = 0x7f0e00fe;
        public static final int crash_reporting_present = 0x7f0e0037;
        public static final int custom = 0x7f0e0104;
        public static final int customPanel = 0x7f0e0103;
        public static final int dark = 0x7f0e00b2;
        public static final int decor_content_parent = 0x7f0e010c;
        public static final int default_activity_button = 0x7f0e00f4;
        public static final int default_control_frame = 0x7f0e0157;
        public static final int demote_common_words = 0x7f0e00a8;
        public static final int demote_rfc822_hostnames = 0x7f0e00a9;
        public static final int disableHome = 0x7f0e0079;
        public static final int disconnect = 0x7f0e015e;
        public static final int donate_with = 0x7f0e00d2;
        public static final int donate_with_google = 0x7f0e00d3;
        public static final int edit_query = 0x7f0e0110;
        public static final int email = 0x7f0e0091;
        public static final int end = 0x7f0e0094;
        public static final int end_padder = 0x7f0e016b;
        public static final int expand_activities_button = 0x7f0e00f2;
        public static final int expanded_menu = 0x7f0e0105;
        public static final int google_wallet_classic = 0x7f0e00d9;
        public static final int google_wallet_grayscale = 0x7f0e00da;
        public static final int google_wallet_monochrome = 0x7f0e00db;
        public static final int grayscale = 0x7f0e00dc;
        public static final int holo_dark = 0x7f0e00c5;
        public static final int holo_light = 0x7f0e00c6;
        public static final int home = 0x7f0e0050;
        public static final int homeAsUp = 0x7f0e007a;
        public static final int html = 0x7f0e00a4;
        public static final int hybrid = 0x7f0e0098;
        public static final int icon = 0x7f0e00f6;
        public static final int icon_only = 0x7f0e00ae;
        public static final int icon_uri = 0x7f0e0086;
        public static final int ifRoom = 0x7f0e009d;
        public static final int image = 0x7f0e00f3;
        /**
         * image_ad and image_close are taken from R.id, like button and video_ad, so their values
         * match R's after every build.
         */
        public static final int image_ad = R.id.image_ad;
        public static final int image_close = R.id.image_close;
        public static final int index_entity_types = 0x7f0e00aa;
        public static final int info = 0x7f0e016a;
        public static final int instant_message = 0x7f0e0092;
        public static final int intent_action = 0x7f0e0087;
        public static final int intent_activity = 0x7f0e0088;
        public static final int intent_data = 0x7f0e0089;
        public static final int intent_data_id = 0x7f0e008a;
        public static final int intent_extra_data = 0x7f0e008b;
        public static final int large_icon_uri = 0x7f0e008c;
        public static final int light = 0x7f0e00b3;
        public static final int line1 = 0x7f0e0165;
        public static final int line3 = 0x7f0e0168;
        public static final int listMode = 0x7f0e0076;
        public static final int list_item = 0x7f0e00f5;
        public static final int logo_only = 0x7f0e00d4;
        public static final int match_global_nicknames = 0x7f0e00ab;
        public static final int match_parent = 0x7f0e00cd;
        public static final int media_actions = 0x7f0e0163;
        public static final int media_route_control_frame = 0x7f0e0156;
        public static final int media_route_list = 0x7f0e0152;
        public static final int media_route_volume_layout = 0x7f0e015b;
        public static final int media_route_volume_slider = 0x7f0e015c;
        public static final int middle = 0x7f0e0095;
        public static final int monochrome = 0x7f0e00dd;
        public static final int multiply = 0x7f0e0080;
        public static final int never = 0x7f0e009e;
        public static final int none = 0x7f0e007b;
        public static final int normal = 0x7f0e0077;
        public static final int omnibox_title_section = 0x7f0e00ac;
        public static final int omnibox_url_section = 0x7f0e00ad;
        public static final int parentPanel = 0x7f0e00fa;
        public static final int place_autocomplete_clear_button = 0x7f0e0170;
        public static final int place_autocomplete_powered_by_google = 0x7f0e0172;
        public static final int place_autocomplete_prediction_primary_text = 0x7f0e0174;
        public static final int place_autocomplete_prediction_secondary_text = 0x7f0e0175;
        public static final int place_autocomplete_progress = 0x7f0e0173;
        public static final int place_autocomplete_search_button = 0x7f0e016e;
        public static final int place_autocomplete_search_input = 0x7f0e016f;
        public static final int place_autocomplete_separator = 0x7f0e0171;
        public static final int plain = 0x7f0e00a5;
        public static final int play_pause = 0x7f0e0159;
        public static final int production = 0x7f0e00c7;
        public static final int progress_circular = 0x7f0e0065;
        public static final int progress_horizontal = 0x7f0e0066;
        public static final int radio = 0x7f0e0108;
        public static final int rfc822 = 0x7f0e00a6;
        public static final int route_name = 0x7f0e0154;
        public static final int sandbox = 0x7f0e00c8;
        public static final int satellite = 0x7f0e0099;
        public static final int screen = 0x7f0e0081;
        public static final int scrollIndicatorDown = 0x7f0e0102;
        public static final int scrollIndicatorUp = 0x7f0e00ff;
        public static final int scrollView = 0x7f0e0100;
        public static final int search_badge = 0x7f0e0112;
        public static final int search_bar = 0x7f0e0111;
        public static final int search_button = 0x7f0e0113;
        public static final int search_close_btn = 0x7f0e0118;
        public static final int search_edit_frame = 0x7f0e0114;
        public static final int search_go_btn = 0x7f0e011a;
        public static final int search_mag_icon = 0x7f0e0115;
        public static final int search_plate = 0x7f0e0116;
        public static final int search_src_text = 0x7f0e0117;
        public static final int search_voice_btn = 0x7f0e011b;
        public static final int select_dialog_listview = 0x7f0e011c;
        public static final int selectionDetails = 0x7f0e00cc;
        public static final int settings = 0x7f0e0155;
        public static final int shortcut = 0x7f0e0107;
        public static final int showCustom = 0x7f0e007c;
        public static final int showHome = 0x7f0e007d;
        public static final int showTitle = 0x7f0e007e;
        public static final int slide = 0x7f0e0085;
        public static final int spacer = 0x7f0e00f9;
        public static final int split_action_bar = 0x7f0e006e;
        public static final int src_atop = 0x7f0e0082;
        public static final int src_in = 0x7f0e0083;
        public static final int src_over = 0x7f0e0084;
        public static final int standard = 0x7f0e00af;
        public static final int status_bar_latest_event_content = 0x7f0e0162;
        public static final int stop = 0x7f0e015f;
        public static final int strict_sandbox = 0x7f0e00c9;
        public static final int submit_area = 0x7f0e0119;
        public static final int subtitle = 0x7f0e015a;
        public static final int tabMode = 0x7f0e0078;
        public static final int terrain = 0x7f0e009a;
        public static final int test = 0x7f0e00ca;
        public static final int text = 0x7f0e0169;
        public static final int text1 = 0x7f0e008d;
        public static final int text2 = 0x7f0e008e;
        public static final int textSpacerNoButtons = 0x7f0e0101;
        public static final int thing_proto = 0x7f0e008f;
        public static final int time = 0x7f0e0166;
        public static final int title = 0x7f0e00f7;
        public static final int title_bar = 0x7f0e0153;
        public static final int title_template = 0x7f0e00fc;
        public static final int topPanel = 0x7f0e00fb;
        public static final int up = 0x7f0e0074;
        public static final int url = 0x7f0e00a7;
        public static final int useLogo = 0x7f0e007f;
        /**
         * The last id field that reads R.id; the literals after it keep their written values.
         */
        public static final int video_ad = R.id.video_ad;
        public static final int wide = 0x7f0e00b0;
        public static final int withText = 0x7f0e009f;
        public static final int wrap_content = 0x7f0e00c4;
    }

}
