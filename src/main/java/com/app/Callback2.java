/*
 * One no-argument method, onComplete, for implementers to receive a completion call.
 */
package com.app;

public interface Callback2 {

    public void onComplete();

}
