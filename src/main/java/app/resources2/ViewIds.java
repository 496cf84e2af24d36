/*
 * Maps names to fixed int values the same way LayoutIds does, with no methods, no mutable state
 * and no order of calls to respect; callers just read the static final fields. Each field is a
 * compile-time constant, so its literal is copied into the classes that use it, and an edit here
 * needs those classes rebuilt before it is seen. Every value in the class is distinct, so a value
 * matches at most one field here. The fields are grouped in blocks of consecutive numbers rather
 * than sorted by value.
 */
package app.resources2;

public final class ViewIds {
    
/**
 * The first twelve fields run one apart from 2131361918 to 2131361929, so each value is 2131361918
 * plus the field's zero-based position in this block. For example, the fifth field, four lines
 * below, has position 4 and so holds 2131361922.
 */
public static final int id_7f0a007e = 2131361918;
public static final int id_7f0a007f = 2131361919;
public static final int id_7f0a0080 = 2131361920;
public static final int id_7f0a0081 = 2131361921;
public static final int id_7f0a0082 = 2131361922;
public static final int id_7f0a0083 = 2131361923;
public static final int id_7f0a0084 = 2131361924;
public static final int id_7f0a0085 = 2131361925;
public static final int id_7f0a0086 = 2131361926;
public static final int id_7f0a0087 = 2131361927;
public static final int id_7f0a0088 = 2131361928;
public static final int id_7f0a0089 = 2131361929;
/**
 * This value stands alone between two runs. It is 220 above the end of the block before it
 * (2131362149 minus 2131361929), so it does not continue that sequence.
 */
public static final int id_7f0a0165 = 2131362149;
/**
 * The prefixed block starts here at 2131363019 and rises by exactly one per line, with no gaps, to
 * 2131363202, which is 184 fields in all. A field inserted mid-block with a value inside this
 * range would collide with an existing one unless every later value were shifted.
 */
public static final int mbridge_alertview_close_button = 2131363019;
public static final int mbridge_alertview_contentview = 2131363020;
public static final int mbridge_alertview_continue_button = 2131363021;
public static final int mbridge_alertview_titleview = 2131363022;
public static final int mbridge_animation_click_view = 2131363023;
public static final int mbridge_bottom_finger_bg = 2131363024;
public static final int mbridge_bottom_icon_iv = 2131363025;
public static final int mbridge_bottom_item_rl = 2131363026;
public static final int mbridge_bottom_iv = 2131363027;
public static final int mbridge_bottom_play_bg = 2131363028;
public static final int mbridge_bottom_ration = 2131363029;
public static final int mbridge_bottom_title_tv = 2131363030;
/**
 * This name is also declared in LayoutIds, as 2131558832 there against 2131363031 here. They are
 * separate fields, so a reference must name its class to get the intended value.
 */
public static final int mbridge_bt_container = 2131363031;
public static final int mbridge_bt_container_root = 2131363032;
public static final int mbridge_center_view = 2131363033;
public static final int mbridge_choice_frl = 2131363034;
public static final int mbridge_choice_one_countdown_tv = 2131363035;
public static final int mbridge_cta_layout = 2131363036;
public static final int mbridge_ec_layout_center = 2131363037;
public static final int mbridge_ec_layout_top = 2131363038;
public static final int mbridge_full_animation_content = 2131363039;
public static final int mbridge_full_animation_player = 2131363040;
public static final int mbridge_full_iv_close = 2131363041;
public static final int mbridge_full_pb_loading = 2131363042;
public static final int mbridge_full_player_parent = 2131363043;
public static final int mbridge_full_rl_close = 2131363044;
public static final int mbridge_full_rl_playcontainer = 2131363045;
public static final int mbridge_full_tv_display_content = 2131363046;
public static final int mbridge_full_tv_display_description = 2131363047;
public static final int mbridge_full_tv_display_icon = 2131363048;
public static final int mbridge_full_tv_display_title = 2131363049;
public static final int mbridge_full_tv_feeds_star = 2131363050;
public static final int mbridge_full_tv_install = 2131363051;
public static final int mbridge_interstitial_iv_close = 2131363052;
public static final int mbridge_interstitial_pb = 2131363053;
public static final int mbridge_interstitial_wv = 2131363054;
public static final int mbridge_iv_adbanner = 2131363055;
public static final int mbridge_iv_adbanner_bg = 2131363056;
public static final int mbridge_iv_appicon = 2131363057;
public static final int mbridge_iv_close = 2131363058;
public static final int mbridge_iv_flag = 2131363059;
public static final int mbridge_iv_icon = 2131363060;
public static final int mbridge_iv_iconbg = 2131363061;
public static final int mbridge_iv_link = 2131363062;
public static final int mbridge_iv_logo = 2131363063;
public static final int mbridge_iv_pause = 2131363064;
public static final int mbridge_iv_play = 2131363065;
public static final int mbridge_iv_playend_pic = 2131363066;
public static final int mbridge_iv_sound = 2131363067;
public static final int mbridge_iv_sound_animation = 2131363068;
public static final int mbridge_iv_vastclose = 2131363069;
public static final int mbridge_iv_vastok = 2131363070;
public static final int mbridge_layout_bottomLayout = 2131363071;
public static final int mbridge_ll_loading = 2131363072;
public static final int mbridge_ll_playerview_container = 2131363073;
public static final int mbridge_lv_desc_tv = 2131363074;
public static final int mbridge_lv_icon_iv = 2131363075;
public static final int mbridge_lv_item_rl = 2131363076;
public static final int mbridge_lv_iv = 2131363077;
public static final int mbridge_lv_iv_bg = 2131363078;
public static final int mbridge_lv_iv_burl = 2131363079;
public static final int mbridge_lv_iv_cover = 2131363080;
public static final int mbridge_lv_sv_starlevel = 2131363081;
public static final int mbridge_lv_title_tv = 2131363082;
public static final int mbridge_lv_tv_install = 2131363083;
public static final int mbridge_more_offer_ll_item = 2131363084;
public static final int mbridge_moreoffer_hls = 2131363085;
public static final int mbridge_my_big_img = 2131363086;
public static final int mbridge_native_ec_controller = 2131363087;
public static final int mbridge_native_ec_layer_layout = 2131363088;
public static final int mbridge_native_ec_layout = 2131363089;
public static final int mbridge_native_ec_rl = 2131363090;
public static final int mbridge_native_endcard_feed_btn = 2131363091;
public static final int mbridge_native_order_camp_controller = 2131363092;
public static final int mbridge_native_order_camp_feed_btn = 2131363093;
public static final int mbridge_native_pb = 2131363094;
public static final int mbridge_native_rl_root = 2131363095;
public static final int mbridge_nativex_webview_layout = 2131363096;
public static final int mbridge_nativex_webview_layout_webview = 2131363097;
public static final int mbridge_order_view_h_lv = 2131363098;
public static final int mbridge_order_view_iv_close = 2131363099;
public static final int mbridge_order_view_lv = 2131363100;
public static final int mbridge_order_viewed_tv = 2131363101;
public static final int mbridge_playercommon_ll_loading = 2131363102;
public static final int mbridge_playercommon_ll_sur_container = 2131363103;
public static final int mbridge_playercommon_rl_root = 2131363104;
/**
 * This field and the two below differ only by suffix. Java identifiers are exact and
 * case-sensitive, so each is its own field with its own value, 2131363105 to 2131363107.
 */
public static final int mbridge_progress = 2131363105;
public static final int mbridge_progressBar = 2131363106;
public static final int mbridge_progressBar1 = 2131363107;
public static final int mbridge_reward_bottom_layout = 2131363108;
public static final int mbridge_reward_bottom_widget = 2131363109;
public static final int mbridge_reward_choice_one_like_iv = 2131363110;
public static final int mbridge_reward_click_tv = 2131363111;
public static final int mbridge_reward_cta_layout = 2131363112;
public static final int mbridge_reward_desc_tv = 2131363113;
public static final int mbridge_reward_end_card_item_iv = 2131363114;
public static final int mbridge_reward_end_card_item_title_tv = 2131363115;
public static final int mbridge_reward_end_card_like_tv = 2131363116;
public static final int mbridge_reward_end_card_more_offer_rl = 2131363117;
public static final int mbridge_reward_end_card_offer_title_rl = 2131363118;
public static final int mbridge_reward_header_layout = 2131363119;
public static final int mbridge_reward_icon_riv = 2131363120;
public static final int mbridge_reward_logo_iv = 2131363121;
public static final int mbridge_reward_popview = 2131363122;
public static final int mbridge_reward_root_container = 2131363123;
public static final int mbridge_reward_scale_webview_layout = 2131363124;
public static final int mbridge_reward_segment_progressbar = 2131363125;
public static final int mbridge_reward_stars_mllv = 2131363126;
public static final int mbridge_reward_title_tv = 2131363127;
public static final int mbridge_rl_content = 2131363128;
public static final int mbridge_rl_mediaview_root = 2131363129;
public static final int mbridge_rl_playing_close = 2131363130;
public static final int mbridge_sound_switch = 2131363131;
public static final int mbridge_splash_feedback = 2131363132;
public static final int mbridge_splash_iv_foregroundimage = 2131363133;
public static final int mbridge_splash_iv_icon = 2131363134;
public static final int mbridge_splash_iv_image = 2131363135;
public static final int mbridge_splash_iv_image_bg = 2131363136;
public static final int mbridge_splash_iv_link = 2131363137;
public static final int mbridge_splash_landscape_foreground = 2131363138;
public static final int mbridge_splash_layout_appinfo = 2131363139;
public static final int mbridge_splash_layout_foreground = 2131363140;
public static final int mbridge_splash_topcontroller = 2131363141;
public static final int mbridge_splash_tv_adcircle = 2131363142;
public static final int mbridge_splash_tv_adrect = 2131363143;
public static final int mbridge_splash_tv_app_desc = 2131363144;
public static final int mbridge_splash_tv_appinfo = 2131363145;
public static final int mbridge_splash_tv_click = 2131363146;
public static final int mbridge_splash_tv_permission = 2131363147;
public static final int mbridge_splash_tv_privacy = 2131363148;
public static final int mbridge_splash_tv_skip = 2131363149;
public static final int mbridge_splash_tv_title = 2131363150;
public static final int mbridge_sv_starlevel = 2131363151;
public static final int mbridge_tag_icon = 2131363152;
public static final int mbridge_tag_title = 2131363153;
public static final int mbridge_temp_container = 2131363154;
public static final int mbridge_textView = 2131363155;
public static final int mbridge_text_layout = 2131363156;
public static final int mbridge_textureview = 2131363157;
public static final int mbridge_title_layout = 2131363158;
/**
 * The run's rule still holds midway: this field is 140 lines after the block's first field, and
 * 2131363019 plus 140 gives 2131363159.
 */
public static final int mbridge_top_control = 2131363159;
public static final int mbridge_top_finger_bg = 2131363160;
public static final int mbridge_top_icon_iv = 2131363161;
public static final int mbridge_top_item_rl = 2131363162;
public static final int mbridge_top_iv = 2131363163;
public static final int mbridge_top_play_bg = 2131363164;
public static final int mbridge_top_ration = 2131363165;
public static final int mbridge_top_title_tv = 2131363166;
public static final int mbridge_tv_appdesc = 2131363167;
public static final int mbridge_tv_apptitle = 2131363168;
public static final int mbridge_tv_count = 2131363169;
public static final int mbridge_tv_cta = 2131363170;
public static final int mbridge_tv_desc = 2131363171;
public static final int mbridge_tv_flag = 2131363172;
public static final int mbridge_tv_install = 2131363173;
public static final int mbridge_tv_number = 2131363174;
public static final int mbridge_tv_number_layout = 2131363175;
public static final int mbridge_tv_reward_status = 2131363176;
public static final int mbridge_tv_title = 2131363177;
public static final int mbridge_tv_vasttag = 2131363178;
public static final int mbridge_tv_vasttitle = 2131363179;
public static final int mbridge_vec_btn = 2131363180;
public static final int mbridge_vec_iv_close = 2131363181;
public static final int mbridge_vec_iv_icon = 2131363182;
public static final int mbridge_vec_tv_desc = 2131363183;
public static final int mbridge_vec_tv_title = 2131363184;
public static final int mbridge_vfpv = 2131363185;
public static final int mbridge_vfpv_fl = 2131363186;
public static final int mbridge_video_common_alertview_cancel_button = 2131363187;
public static final int mbridge_video_common_alertview_confirm_button = 2131363188;
public static final int mbridge_video_common_alertview_contentview = 2131363189;
public static final int mbridge_video_common_alertview_contentview_scrollview = 2131363190;
public static final int mbridge_video_common_alertview_private_action_button = 2131363191;
public static final int mbridge_video_common_alertview_titleview = 2131363192;
public static final int mbridge_video_progress_bar = 2131363193;
public static final int mbridge_video_templete_container = 2131363194;
public static final int mbridge_video_templete_progressbar = 2131363195;
public static final int mbridge_video_templete_videoview = 2131363196;
public static final int mbridge_video_templete_webview_parent = 2131363197;
public static final int mbridge_videoview_bg = 2131363198;
public static final int mbridge_view_cover = 2131363199;
public static final int mbridge_viewgroup_ctaroot = 2131363200;
public static final int mbridge_windwv_close = 2131363201;
/**
 * This ends the consecutive run. The next number above it, 2131363203, is not used by any field in
 * this class.
 */
public static final int mbridge_windwv_content_rl = 2131363202;
/**
 * Values drop back here to 2131362570 through 2131362573, below the block just ended, so a field's
 * place in the class says nothing about the size of its value.
 */
public static final int id_7f0a030a = 2131362570;
public static final int id_7f0a030b = 2131362571;
public static final int id_7f0a030c = 2131362572;
public static final int id_7f0a030d = 2131362573;
/**
 * These six values, 2131363347 to 2131363352, lie above the prefixed block's last value of
 * 2131363202, so they cannot clash with any value in it.
 */
public static final int id_7f0a0613 = 2131363347;
public static final int id_7f0a0614 = 2131363348;
public static final int id_7f0a0615 = 2131363349;
public static final int id_7f0a0616 = 2131363350;
public static final int id_7f0a0617 = 2131363351;
public static final int id_7f0a0618 = 2131363352;
/**
 * This value, 2131363598, stands alone, between the six-field run above and the closing pair
 * below.
 */
public static final int id_7f0a070e = 2131363598;
/**
 * The class ends with a pair one apart, 2131363915 and 2131363916, the highest values it holds.
 */
public static final int id_7f0a084b = 2131363915;
public static final int id_7f0a084c = 2131363916;

}
