package com.q2.app.core.models;

/** A message of the page to the push bridge: the action, and its data as a JSON string. */
public class PushExtensionItem {
    private String action;
    private String data;

    public String getAction() {
        return action;
    }

    public String getData() {
        return data;
    }
}
