/*
 * Groups a back status, an unback count and a list of RecipientData records, filled through
 * setters after default construction.
 */
package com.zenvafen.app.network.oaserver.mail;

import java.util.List;

public class RecipientStatusData {

    private String backStatus;
    /**
     * As a primitive int, the count reads 0 until it is set, so an unset count cannot be told
     * apart from a real zero.
     */
    private int unbackCount;
    /**
     * This list starts null, and getRecipients returns the stored list itself.
     */
    private List<RecipientData> recipients;

    public int getUnbackCount() {
        return unbackCount;
    }

    public void setUnbackCount(int unbackCount) {
        this.unbackCount = unbackCount;
    }

    public String getBackStatus() {
        return backStatus;
    }

    public void setBackStatus(String backStatus) {
        this.backStatus = backStatus;
    }

    public List<RecipientData> getRecipients() {
        return recipients;
    }

    public void setRecipients(List<RecipientData> recipients) {
        this.recipients = recipients;
    }

}
