package com.q2.q2_ui_components.widgets.q2ad;

/** One ad: its image, where a tap leads, and where its impressions and click-throughs are posted. */
public class Q2AdModel {

  public String adId;
  public String imageSrc;
  public String targetUrl;
  public String trackingUrl;

  public Q2AdModel(String adId, String imageSrc, String targetUrl, String trackingUrl) {
    this.adId = adId;
    this.imageSrc = imageSrc;
    this.targetUrl = targetUrl;
    this.trackingUrl = trackingUrl;
  }
}
