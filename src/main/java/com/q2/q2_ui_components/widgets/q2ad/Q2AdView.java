/*
 * Image view that shows one ad at a time and hands timing and click and impression reporting to a
 * Q2AdPresenter built in its constructor. setQ2AdData drops ads without an image source and passes
 * the rest to the presenter. loadAdDetailsIntoView first prefetches the image with Picasso. Only
 * if that succeeds does it record the model, draw the image, make the view visible and report an
 * impression. hideAd and detaching from the window both call the presenter's stopAdsAndHandler.
 */
package com.q2.q2_ui_components.widgets.q2ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import logging.Logger;

public class Q2AdView extends AppCompatImageView implements Q2AdContract.View {

  private static final String TAG = "Q2AdView";
  private Context context;
  private Q2AdContract.Presenter presenter;
  private Q2AdModel currentQ2AdModel;

  public Q2AdView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    presenter = new Q2AdPresenter(this);
    // The 84dp minimum is converted to pixels, so at density 2.0 the view is at least 168 px tall.
    this.setMinimumHeight((int)(84 * context.getResources().getDisplayMetrics().density));
  }

  @Override
  public void click() {
    presenter.sendClickThrough();
  }

  public ImageView getImageViewContext() {
    return this;
  }

  public String getTargetUrl() {
    // Stays null until an ad image has loaded successfully.
    return currentQ2AdModel == null ? null : currentQ2AdModel.targetUrl;
  }

  @Override
  public void hideAd() {
    presenter.stopAdsAndHandler();
    // INVISIBLE keeps the view's layout space, unlike GONE.
    this.setVisibility(View.INVISIBLE);
  }

  @Override
  public void loadAdDetailsIntoView(Q2AdModel q2AdModel) {
    // An ad with no image source is ignored, and the current model and visibility stay as they
    // were.
    if(q2AdModel.imageSrc == null || q2AdModel.imageSrc.isEmpty())
      return;
    Picasso.get()
        .load(q2AdModel.imageSrc)
        .fetch(new Callback() {
          @Override
          public void onSuccess() {
            // The model is set only after the fetch succeeds, so getTargetUrl matches the ad being
            // shown. The second load can then be served from the cache that fetch filled.
            currentQ2AdModel = q2AdModel;
            Picasso.get()
                .load(q2AdModel.imageSrc)
                .noFade()
                .into(getImageViewContext());
            Q2AdView.this.setVisibility(View.VISIBLE);
            presenter.sendImpression();
          }

          @Override
          public void onError(Exception e) {

          }
        });
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    presenter.stopAdsAndHandler();
  }

  @Override
  public void setQ2AdData(ArrayList<Q2AdModel> advs) {
    // Can end up empty if no ad has an image source, and the presenter still receives that empty
    // list.
    ArrayList<Q2AdModel> advsWithURL = new ArrayList<>();
    for (Q2AdModel q2Ad : advs) {
      Logger.tag(TAG).log("ad details before filtering :" + q2Ad.imageSrc);
      if(q2Ad.imageSrc == null || q2Ad.imageSrc.isEmpty())
        continue;
      advsWithURL.add(q2Ad);
      Logger.tag(TAG).log("ad details after filtering :" + q2Ad.imageSrc);
    }
    presenter.initAdDetails(advsWithURL);
  }

  @Override
  public void showAd() {
    presenter.showAdsWithHandler();
  }
}
