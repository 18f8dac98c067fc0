/*
 * Rotates ads through the view on the main thread and reports tracking events: initAdDetails fills
 * the list, showAdsWithHandler starts the rotation, stopAdsAndHandler cancels it, and the
 * impression call fixes which ad a later click-through is reported for.
 */
package com.q2.q2_ui_components.widgets.q2ad;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/** Keeps the ads, shows them in turn on the main thread and posts their tracking events. */
public class Q2AdPresenter implements Q2AdContract.Presenter {

  static final long ROTATION_INTERVAL_MS = 10000;

  private final Q2AdContract.View view;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final ArrayList<Q2AdModel> ads = new ArrayList<>();
  private int nextIndex;
  // The ad last handed to the view, and the one whose image the view actually shows.
  private Q2AdModel requestedAd;
  private Q2AdModel shownAd;

  private final Runnable showNext = new Runnable() {
    @Override
    public void run() {
      // Needs a non-empty list, which showAdsWithHandler checks; with three ads the index goes 0,
      // 1, 2, 0.
      requestedAd = ads.get(nextIndex);
      nextIndex = (nextIndex + 1) % ads.size();
      view.loadAdDetailsIntoView(requestedAd);
      // A single ad stays put, so no further run is scheduled.
      if (ads.size() > 1)
        handler.postDelayed(this, ROTATION_INTERVAL_MS);
    }
  };

  public Q2AdPresenter(Q2AdContract.View view) {
    this.view = view;
  }

  @Override
  public void initAdDetails(ArrayList<Q2AdModel> advs) {
    ads.clear();
    ads.addAll(advs);
    nextIndex = 0;
  }

  @Override
  public void showAdsWithHandler() {
    // Removing any pending run first keeps two rotation chains from running at once.
    stopAdsAndHandler();
    if (ads.isEmpty())
      view.hideAd();
    else
      showNext.run();
  }

  @Override
  public void stopAdsAndHandler() {
    handler.removeCallbacks(showNext);
  }

  @Override
  public void sendImpression() {
    shownAd = requestedAd;
    track(shownAd, "impression");
  }

  @Override
  public void sendClickThrough() {
    // No click-through is sent before the first impression.
    if (shownAd != null)
      track(shownAd, "clickThrough");
  }

  private void track(Q2AdModel ad, String event) {
    new Q2AdCallAPI(ad.trackingUrl, "{'adId':'" + ad.adId + "','event':'" + event + "'}").execute();
  }
}
