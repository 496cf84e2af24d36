package com.app.technicalsupport.service;

/**
 * The stored email, a device report and the asynchronous send that the presenter relies on.
 */
public interface SupportService {
    String email();

    String deviceInfo();

    io.reactivex.Completable send(String email, String message);
}
