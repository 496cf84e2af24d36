/*
 * Validates the support form and sends it, falling back to a mail client when the service send
 * fails. onClick reads both fields, marks each as error or default, and only when both pass calls
 * sendMessage, which shows progress and subscribes to the service. While that subscription sits in
 * sendSubscriptions, a reattached view is put into the progress state. The subscription clears
 * itself on completion and asks the component to set up again, and after the mail picker closes
 * onChooserClosed restores the form and the prefilled email.
 */
package com.app.technicalsupport.presentation;

import android.util.Patterns;
import android.view.View;

import com.app.AppUtils;
import com.app.Logger;
import com.app.technicalsupport.di.TechSupportComponent;
import com.app.technicalsupport.service.SupportService;

import io.reactivex.functions.Function;
import io.reactivex.CompletableSource;

public class TechSupportPresenter implements SupportContract.SupportPresenter {
    private TechSupportComponent router;
    private SupportService supportService;
    private SupportContract.SupportView view;
    /**
     * Holds the in-flight send subscription; its size tells attachView whether a send is running.
     */
    private final io.reactivex.disposables.CompositeDisposable sendSubscriptions = new io.reactivex.disposables.CompositeDisposable();
    private final io.reactivex.disposables.CompositeDisposable lifecycleSubscriptions = new io.reactivex.disposables.CompositeDisposable();

    public TechSupportPresenter(SupportService supportService, TechSupportComponent router) {
        this.supportService = supportService;
        this.router = router;
    }

    @Override
    public void attachView(SupportContract.SupportView view) {
        this.view = view;
        // When sendSubscriptions.size() is 0 the email is prefilled. Otherwise a reattached view goes
        // straight into the progress state.
        if (sendSubscriptions.size() == 0) {
            prefillEmail();
        } else {
            this.view.showProgress();
        }
    }

    private void prefillEmail() {
        // Nothing is set when the stored email is blank, so the field keeps whatever it already
        // shows.
        String clientEmail = supportService.email();
        if (!AppUtils.isBlank(clientEmail)) {
            view.setEmail(clientEmail);
        }
    }

    @Override
    public void dispose() {
        lifecycleSubscriptions.clear();
    }

    private boolean isValidEmail(CharSequence target) {
        return !AppUtils.isBlank(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private boolean isFilled(CharSequence target) {
        return !AppUtils.isBlank(target);
    }

    @Override
    public void onClick(View v) {
        final String email = view.getEmail();
        final String message = view.getMessage();
        boolean isEmailCorrect = isValidEmail(email);
        boolean isProblemCorrect = isFilled(message);
        // Both fields are checked and styled on every click, so a corrected field loses its error
        // look even while the other one still fails.
        if (!isEmailCorrect) {
            view.showEmailError();
        } else {
            view.showEmailDefault();
        }
        if (!isProblemCorrect) {
            view.showMessageError();
        } else {
            view.showMessageDefault();
        }
        if (isEmailCorrect && isProblemCorrect) {
            sendMessage(email, message);
        }
    }

    private void sendMessage(String email, String message) {
        // Progress is shown before subscribing, and it hides the send button, so no further taps
        // reach onClick while the send runs.
        view.showProgress();
        sendSubscriptions.add(supportService.send(email, message)
                                          .doOnComplete(new io.reactivex.functions.Action() {
                                              @Override
                                              public void run() throws Exception {
                                                  if (view != null) {
                                                      view.showResult();
                                                  }
                                              }
                                          })
                                          // On failure, fall back to sending the report through a mail client
                                          .onErrorResumeNext(new Function<Throwable, CompletableSource>() {
                                              @Override
                                              public CompletableSource apply(Throwable throwable) throws Exception {
                                                  // The service delivers on the main thread, so this
                                                  // fallback is subscribed there and the picker starts
                                                  // from it; the device info becomes the trailing text
                                                  // of the mail, and without a view the chain just
                                                  // completes.
                                                  if (view != null) {
                                                      return view.sendSupportRequest(supportService.deviceInfo());
                                                  } else {
                                                      return io.reactivex.Completable.complete();
                                                  }
                                              }
                                          })
                                          .subscribe(new io.reactivex.functions.Action() {
                                              @Override
                                              public void run() throws Exception {
                                                  // Runs only when the chain completes, either after a
                                                  // successful send or after the picker was opened;
                                                  // clearing drops this subscription, so the next
                                                  // attachView prefills instead of showing progress.
                                                  sendSubscriptions.clear();
                                                  router.setup();
                                              }
                                          }));
        // The message is logged as soon as the subscription is set up, before the send finishes.
        Logger.logDebug("SendMessageInSupport", message);
    }

    @Override
    public void onChooserClosed() {
        // Brings back the views hidden by showProgress, then prefills again, now with the email
        // the service saved when the send began.
        view.showForm();
        prefillEmail();
    }
}
