/*
 * Holds one recipient's record as plain strings: ids, names, read and back flags, and create,
 * modify and read times. It has only the default constructor, so every field is null until its
 * setter runs.
 */
package com.zenvafen.app.network.oaserver.mail;

public class RecipientData {

    /**
     * All the time values here are raw strings with no parsing, so any format check, ordering or
     * conversion falls to the caller.
     */
    private String gmtModified;
    /**
     * The flags are strings, not booleans, and are stored exactly as given, so callers compare the
     * text themselves.
     */
    private String flagRead;
    private String mailMessageId;
    private String readTime;
    private String flagBack;
    /**
     * The record's own id is kept apart from mailMessageId and userId, so the same message or user
     * can appear in several records with different ids.
     */
    private String id;
    private String gmtCreate;
    private String userName;
    private String userId;

    public void setGmtModified(String gmtModified){
        this.gmtModified = gmtModified;
    }

    public String getGmtModified(){
        return gmtModified;
    }

    public void setFlagRead(String flagRead){
        this.flagRead = flagRead;
    }

    public String getFlagRead(){
        return flagRead;
    }

    public void setMailMessageId(String mailMessageId){
        this.mailMessageId = mailMessageId;
    }

    public String getMailMessageId(){
        return mailMessageId;
    }

    public void setReadTime(String readTime){
        this.readTime = readTime;
    }

    public String getReadTime(){
        return readTime;
    }

    public void setFlagBack(String flagBack){
        this.flagBack = flagBack;
    }

    public String getFlagBack(){
        return flagBack;
    }

    public void setId(String id){
        this.id = id;
    }

    public String getId(){
        return id;
    }

    public void setGmtCreate(String gmtCreate){
        this.gmtCreate = gmtCreate;
    }

    public String getGmtCreate(){
        return gmtCreate;
    }

    public void setUserName(String userName){
        this.userName = userName;
    }

    public String getUserName(){
        return userName;
    }

    public void setUserId(String userId){
        this.userId = userId;
    }

    public String getUserId(){
        return userId;
    }

}
