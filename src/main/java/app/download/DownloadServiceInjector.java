/*
 * Static setters that put each collaborator straight into a DownloadService field, one field per
 * method. Nothing is checked for null, and every call overwrites the field. Parameter names do not
 * match the fields they fill, so read the assignment rather than the method name.
 */
package app.download;

import com.app.download.DownloadService;

import net.solnoto.core.model.ConstraintRules;

import app.billing.BillingManager;

import app.files.DownloadTarget;

import app.track2.TrackRepository;

import app.rules.DisplayRule;

public final class DownloadServiceInjector {

  public static void injectPreferences
      (DownloadService instance, BillingManager preferences) {
    instance.billingRepository = preferences;
  }

  public static void injectHandler(DownloadService instance, DownloadRepositoryApi handler) {
    instance.downloadRepository = handler;
  }

  public static void injectDownloader
      (DownloadService instance, StreamProcessor downloader) {
    // The StreamProcessor goes into fileCreateHelperProvider.
    instance.fileCreateHelperProvider = downloader;
  }

  public static void injectStreamOpener(DownloadService instance,
      ThrowingFactory<DownloadFileOutputStream, DownloadTarget> streamOpener) {
    instance.streamOpenerProvider = streamOpener;
  }

  public static void injectConstraints(DownloadService instance,
      DisplayRule<ConstraintRules>
          handler) {
    // The ConstraintRules display rule is stored as trackDownloadHelper.
    instance.trackDownloadHelper = handler;
  }

  public static void injectNotifier
      (DownloadService instance, TrackRepository notifier) {
    instance.trackRepository = notifier;
  }
}
