package com.zalmelin.library.zelle.mobile.sdk.model;

import java.util.List;

/** A contact of the full list, with short Gson names: f (first name), l (last name), p (phones), e (e-mails). */
public class ContactOptimized {
    private String f;
    private String l;
    private List<String> p;
    private List<String> e;

    public String getF() {
        return f;
    }

    public void setF(String f) {
        this.f = f;
    }

    public String getL() {
        return l;
    }

    public void setL(String l) {
        this.l = l;
    }

    public List<String> getP() {
        return p;
    }

    public void setP(List<String> p) {
        this.p = p;
    }

    public List<String> getE() {
        return e;
    }

    public void setE(List<String> e) {
        this.e = e;
    }
}
