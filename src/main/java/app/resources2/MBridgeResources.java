/*
 * Holds fixed int resource ids, one constant per string name, plus one theme id.
 */
package app.resources2;

public final class MBridgeResources {
  /**
   * Each of these is a compile-time constant, so javac copies its value into any class that reads
   * it instead of reading this field at run time.
   */
  public static final int mbridge_cm_feedback_btn_text = 2132017938;

  public static final int mbridge_cm_feedback_dialog_close_close = 2132017939;

  public static final int mbridge_cm_feedback_dialog_close_submit = 2132017940;

  public static final int mbridge_cm_feedback_dialog_content_fraud = 2132017941;

  public static final int mbridge_cm_feedback_dialog_content_misleading = 2132017942;

  public static final int mbridge_cm_feedback_dialog_content_not_play = 2132017943;

  public static final int mbridge_cm_feedback_dialog_content_other = 2132017944;

  public static final int mbridge_cm_feedback_dialog_content_por_violence = 2132017945;

  public static final int mbridge_cm_feedback_dialog_content_sound_problems = 2132017946;

  public static final int mbridge_cm_feedback_dialog_privacy_des = 2132017947;

  public static final int mbridge_cm_feedback_dialog_submit_notice = 2132017948;

  public static final int mbridge_cm_feedback_dialog_title = 2132017949;

  public static final int mbridge_download_notify_cancel = 2132017950;

  public static final int mbridge_download_notify_continue = 2132017951;

  public static final int mbridge_download_notify_download_failed = 2132017952;

  public static final int mbridge_download_notify_download_finish_to_install = 2132017953;

  public static final int mbridge_download_notify_download_interrupt = 2132017954;

  public static final int mbridge_download_notify_downloading = 2132017955;

  public static final int mbridge_download_notify_ins = 2132017956;

  public static final int mbridge_download_notify_ins_progress_des = 2132017957;

  public static final int mbridge_download_notify_network_error = 2132017958;

  public static final int mbridge_download_notify_open = 2132017959;

  public static final int mbridge_download_notify_open_progress_des = 2132017960;

  public static final int mbridge_download_notify_pause = 2132017961;

  public static final int mbridge_download_notify_prefix_download = 2132017962;

  public static final int mbridge_download_notify_prefix_pause = 2132017963;

  public static final int mbridge_download_notify_start_download = 2132017964;

  public static final int mbridge_download_notify_update_finish_to_install = 2132017965;

  public static final int mbridge_download_notify_update_package = 2132017966;

  public static final int mbridge_reward_appdesc = 2132017967;

  public static final int mbridge_reward_apptitle = 2132017968;

  public static final int mbridge_reward_clickable_cta_btntext = 2132017969;

  public static final int mbridge_reward_dialog_close = 2132017970;

  public static final int mbridge_reward_dialog_content = 2132017971;

  public static final int mbridge_reward_dialog_continue = 2132017972;

  public static final int mbridge_reward_dialog_title = 2132017973;

  public static final int mbridge_reward_endcard_ad = 2132017974;

  public static final int mbridge_reward_endcard_vast_notice = 2132017975;

  public static final int mbridge_reward_heat_count_unit = 2132017976;

  public static final int mbridge_reward_install = 2132017977;

  public static final int mbridge_reward_video_view_reward_time_complete = 2132017978;

  public static final int mbridge_reward_video_view_reward_time_left = 2132017979;

  public static final int mbridge_reward_video_view_reward_time_left_skip_time = 2132017980;

  public static final int mbridge_reward_viewed_text_str = 2132017981;

  public static final int mbridge_splash_count_time_can_skip = 2132017982;

  public static final int mbridge_splash_count_time_can_skip_not = 2132017983;

  public static final int mbridge_splash_count_time_can_skip_s = 2132017984;

  /**
   * themeId is set in a static initializer rather than inline, so it is not a compile-time
   * constant. Other classes read it from this class when it is initialized, and it is not copied
   * into them.
   */
  public static final int themeId;

  static {
    themeId = 2132017233;
  }
}
