package com.q2.q2_ui_components.widgets.q2ad;

import java.util.ArrayList;

/** The ad widget's view and presenter, as Q2AdView and Q2AdPresenter talk to each other. */
public interface Q2AdContract {

  interface View {
    void click();

    void hideAd();

    void loadAdDetailsIntoView(Q2AdModel q2AdModel);

    void setQ2AdData(ArrayList<Q2AdModel> advs);

    void showAd();
  }

  interface Presenter {
    void initAdDetails(ArrayList<Q2AdModel> advs);

    void showAdsWithHandler();

    void stopAdsAndHandler();

    void sendImpression();

    void sendClickThrough();
  }
}
