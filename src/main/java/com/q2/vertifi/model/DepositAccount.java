/*
 * Holds the routing, member, session and MAC details for a deposit account, and checks that the
 * required ones are present.
 */
package com.q2.vertifi.model;

public class DepositAccount {

    public String routing;
    public String userName = null;
    public String userEmail = null;
    public String requestor = null;
    public String member = null;
    //Account info for individual account
    public String account = null;
    public int accountType = 0;
    public String accountTitle = null;
    public long timestamp = 0;
    public String session = null;
    public String MAC = null;
    public String profile = null;

    public DepositAccount() {
    }

    public boolean isValid() {
        // Only these six fields decide validity; account, accountType, userName, userEmail,
        // accountTitle and profile may be null or 0.
        if (MAC == null || requestor == null || routing == null || session == null || timestamp == 0 || member == null) {
            return false;
        }
        return true;
    }
}
