package com.app.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.app.services.MainService;

public class NannyActivity extends Activity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d("NannyActivity", "NannyActivity binding to bg service");
    // BIND_AUTO_CREATE starts MainService if it isn't running, and the action string lets the
    // service tell this bind apart from other intents.
    bindService((new Intent(this, MainService.class)).setAction(
        "com.app.main.NANNY_ACTIVITY_START"),
        this.serviceConnection,
        Context.BIND_AUTO_CREATE);
    Log.d("NannyActivity", "NannyActivity binding failed");
    // The activity finishes right after asking to bind, whatever the result.
    finish();
  }
  
  private ServiceConnection serviceConnection = new ServiceConnection() {
    MainService service;
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
      bound = true;
      service = MainService.LocalBinder.class.cast(iBinder).getService();
      // A null service from the binder is skipped.
      if (service != null) service.switchForeground();
    }
  
    @Override
    public void onServiceDisconnected(ComponentName name) {
      Log.e("NannyActivity", "onServiceDisconnected");
      bound = false;
    }
    
    boolean bound = false;
    
  };
}
