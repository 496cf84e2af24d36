/*
 * Gathers fixed int values under names so other code can refer to them by name. It has no methods
 * and no state. Each field is a static final int set to a literal, so the compiler copies the
 * value into every class that reads it. A changed number here reaches that code only after those
 * classes are recompiled.
 */
package app.resources2;

/**
 * Being final, the class cannot be extended, so the names available through it are exactly the
 * fields declared below.
 */
public final class LayoutIds {
    
public static final int layout_7f0d012d = 2131558701;
/**
 * From here the prefixed names rise by one per field, 2131558830 up to 2131558876, broken only by
 * the field three lines down. No two fields in this class share a value.
 */
public static final int mbridge_activity = 2131558830;
public static final int mbridge_alertview_layout = 2131558831;
/**
 * This name is also declared in ViewIds with another value (2131363031 there, 2131558832 here).
 * Code using both classes must qualify it by class name, since an unqualified use with static
 * imports of both would not compile.
 */
public static final int mbridge_bt_container = 2131558832;
public static final int layout_7f0d0131 = 2131558705;
public static final int mbridge_cm_alertview = 2131558833;
public static final int mbridge_cm_feedback_notice_layout = 2131558834;
public static final int mbridge_cm_feedbackview = 2131558835;
public static final int mbridge_cm_loading_layout = 2131558836;
public static final int mbridge_interstitial_activity = 2131558837;
public static final int mbridge_more_offer_activity = 2131558838;
public static final int mbridge_nativex_fullbasescreen = 2131558839;
public static final int mbridge_nativex_fullscreen_top = 2131558840;
public static final int mbridge_nativex_mbmediaview = 2131558841;
public static final int mbridge_nativex_playerview = 2131558842;
public static final int mbridge_order_layout_item = 2131558843;
public static final int mbridge_order_layout_list_landscape = 2131558844;
public static final int mbridge_order_layout_list_portrait = 2131558845;
public static final int mbridge_playercommon_player_view = 2131558846;
public static final int mbridge_reward_activity_video_templete = 2131558847;
public static final int mbridge_reward_activity_video_templete_transparent = 2131558848;
public static final int mbridge_reward_clickable_cta = 2131558849;
public static final int mbridge_reward_end_card_layout_landscape = 2131558850;
public static final int mbridge_reward_end_card_layout_landscape_1302 = 2131558851;
public static final int mbridge_reward_end_card_layout_portrait = 2131558852;
public static final int mbridge_reward_end_card_layout_portrait_1302 = 2131558853;
public static final int mbridge_reward_end_card_more_offer_item = 2131558854;
public static final int mbridge_reward_endcard_h5 = 2131558855;
public static final int mbridge_reward_endcard_native_half_landscape = 2131558856;
public static final int mbridge_reward_endcard_native_half_portrait = 2131558857;
public static final int mbridge_reward_endcard_native_hor = 2131558858;
public static final int mbridge_reward_endcard_native_land = 2131558859;
public static final int mbridge_reward_endcard_vast = 2131558860;
public static final int mbridge_reward_layer_floor = 2131558861;
public static final int mbridge_reward_layer_floor_302 = 2131558862;
public static final int mbridge_reward_layer_floor_5002010 = 2131558863;
public static final int mbridge_reward_layer_floor_802 = 2131558864;
public static final int mbridge_reward_layer_floor_902 = 2131558865;
public static final int mbridge_reward_layer_floor_904 = 2131558866;
public static final int mbridge_reward_layer_floor_bottom = 2131558867;
public static final int mbridge_reward_layer_floor_half_portrait = 2131558868;
public static final int mbridge_reward_more_offer_view = 2131558869;
public static final int mbridge_reward_videoend_cover = 2131558870;
public static final int mbridge_reward_videoview_item = 2131558871;
public static final int mbridge_reward_view_tag_item = 2131558872;
public static final int mbridge_same_choice_one_layout_landscape = 2131558873;
public static final int mbridge_same_choice_one_layout_portrait = 2131558874;
public static final int mbridge_splash_landscape = 2131558875;
public static final int mbridge_splash_portrait = 2131558876;
/**
 * The last four values (2131558803 to 2131558805, then 2131558960) sit outside the run above, so
 * the fields are not in numeric order and a value cannot be inferred from a field's position.
 */
public static final int layout_7f0d0193 = 2131558803;
public static final int layout_7f0d0194 = 2131558804;
public static final int layout_7f0d0195 = 2131558805;
public static final int layout_7f0d0230 = 2131558960;

}
