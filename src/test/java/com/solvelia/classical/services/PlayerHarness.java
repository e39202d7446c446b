package com.solvelia.classical.services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.solvelia.classical.RadiosTest;
import com.solvelia.classical.StubEnvironment;
import com.solvelia.classical.activities.RadioActivity;
import com.solvelia.classical.events.RadioTrackItem;
import com.solvelia.classical.models.Radio;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Opens RadioActivity on a stub radio with the real StreamingService behind it. Robolectric does
 * not run services by itself, so this plays the system's part: it binds the activity to the
 * service and hands the service each intent started for it. Records the service's events.
 */
public class PlayerHarness {
  /**
   * Events can be added from another thread while a test reads the list.
   */
  public final List<String> events = new CopyOnWriteArrayList<>();
  public ServiceController<StreamingService> service;
  public ActivityController<RadioActivity> screen;

  public PlayerHarness open(String uuid, String name) throws Exception {
    // Becoming visible is when the system connects the screen to the service. The intents it
    // started are handed over after that.
    start(uuid, name).screen.visible().topActivityResumed(true);
    deliverStartedIntents();
    StubEnvironment.idle(4);
    return this;
  }

  /** The screen resumed, but not yet shown, so the system has not yet connected it to the service. */
  public PlayerHarness start(String uuid, String name) throws Exception {
    String base = StubEnvironment.setUp();
    // Registered after setUp, which clears EventBus's default instance. A registration made before
    // it would be lost with the old bus.
    de.greenrobot.event.EventBus.getDefault().register(this);
    Application app = RuntimeEnvironment.getApplication();
    service = Robolectric.buildService(StreamingService.class).create();
    // The service's own binder, so a bindService for StreamingService connects to this instance.
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StreamingService.class), service.get().onBind(null));
    Radio radio = RadiosTest.radio(uuid, name, base);
    screen = Robolectric.buildActivity(RadioActivity.class,
        new Intent(app, RadioActivity.class).putExtra("RadioActivity:radio", radio)).create().start().postCreate(null).resume();
    return this;
  }

  /** Ends what open started: the screen, then the service, as the system would once unbound. */
  public void close() throws Exception {
    // Some tests destroy the screen themselves.
    if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
    service.unbind().destroy();
    StubEnvironment.idle(4);
  }

  /**
   * Hands the service the intents that were started for it, as the system would. Robolectric also
   * records a bindService intent as started, so an intent equal to the one before it is skipped.
   */
  public void deliverStartedIntents() {
    Intent intent;
    Intent previous = null;
    while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
      // filterEquals ignores extras, so two starts that differ only in extras count as one. Every
      // call passes flags 0 and start id 1.
      if (previous == null || !previous.filterEquals(intent)) service.get().onStartCommand(intent, 0, 1);
      previous = intent;
    }
  }

  /** Sends a notification button's intent, resolved by the manifest's intent filter, to the service. */
  public void send(android.app.PendingIntent button) {
    // A copy, so setPackage below leaves the saved intent as it was.
    Intent intent = new Intent(shadowOf(button).getSavedIntent());
    Application app = RuntimeEnvironment.getApplication();
    // resolveService returns null when no service matches, and the next line then throws.
    android.content.pm.ResolveInfo target = app.getPackageManager().resolveService(intent.setPackage(app.getPackageName()), 0);
    // An intent the manifest routes to another service is dropped.
    if (target.serviceInfo.name.equals(StreamingService.class.getName())) service.get().onStartCommand(intent, 0, 1);
  }

  public void onEvent(RadioTrackItem item) {
    events.add(item.getName());
  }
}
