/*
 * Holds one picked contact as plain fields for Gson, which fills them by name and leaves any key
 * missing from the JSON null.
 */
package com.zalmelin.library.zelle.mobile.sdk.model;

import java.util.List;

/** A picked contact as the page gets it (Gson names: firstName, lastName, phoneNumbers, emailAddresses). */
public class Contact {
    private String firstName;
    private String lastName;
    /**
     * Getters hand back the stored list itself, so changes made through it show in this contact.
     */
    private List<String> phoneNumbers;
    private List<String> emailAddresses;

    public String getFirstName() {
        return firstName;
    }

    /**
     * Setters take values as given, null included.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public List<String> getEmailAddresses() {
        return emailAddresses;
    }

    public void setEmailAddresses(List<String> emailAddresses) {
        this.emailAddresses = emailAddresses;
    }
}
