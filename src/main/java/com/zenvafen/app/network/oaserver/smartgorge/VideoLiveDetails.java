/*
 * Holds one live-video activity's details: ids, status strings, URLs, text, a picture and several
 * numeric times and counts. It has only the default constructor, so every field stays null until
 * its setter runs, and each getter returns exactly what was last set.
 */
package com.zenvafen.app.network.oaserver.smartgorge;

public class VideoLiveDetails {

    private String activityId;
    private String replayStatus;
    private String liveProvider;
    /**
     * Times and counts are typed as Number, so whatever numeric subtype is stored is returned
     * unchanged. Callers pick intValue or longValue themselves, and a null must be checked first,
     * because calling either on it throws a NullPointerException.
     */
    private Number startTime;
    private Number endTime;
    private Number memberNum;
    /**
     * This maximum is stored apart from memberNum, and nothing here checks that the two values
     * agree.
     */
    private Number maxonlineNum;
    /**
     * liveUrl, pushUrl and muUrl are separate plain strings with no format check, so each one must
     * be set on its own.
     */
    private String liveUrl;
    private String liveType;
    private String pushUrl;
    private String summary;
    private String title;
    private String smallPicture;
    /**
     * liveStatus, replayStatus and liveType are free strings, and no fixed set of values is
     * enforced.
     */
    private String liveStatus;
    /**
     * nowTime is a Number like startTime and endTime, so comparing them means converting all three
     * to one primitive type, for example longValue, after checking for null.
     */
    private Number nowTime;
    private String liveMsg;
    private String muUrl;


    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getLiveProvider() {
        return liveProvider;
    }

    public void setLiveProvider(String liveProvider) {
        this.liveProvider = liveProvider;
    }

    public String getReplayStatus() {
        return replayStatus;
    }

    public void setReplayStatus(String replayStatus) {
        this.replayStatus = replayStatus;
    }

    /**
     * Returns the stored Number as is, without converting it or supplying a default.
     */
    public Number getStartTime() {
        return startTime;
    }

    public void setStartTime(Number startTime) {
        this.startTime = startTime;
    }

    public Number getEndTime() {
        return endTime;
    }

    public void setEndTime(Number endTime) {
        this.endTime = endTime;
    }

    public Number getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(Number memberNum) {
        this.memberNum = memberNum;
    }

    /**
     * Returns null when no value was set, not zero.
     */
    public Number getMaxonlineNum() {
        return maxonlineNum;
    }

    public void setMaxonlineNum(Number maxonlineNum) {
        this.maxonlineNum = maxonlineNum;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSmallPicture() {
        return smallPicture;
    }

    public void setSmallPicture(String smallPicture) {
        this.smallPicture = smallPicture;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    /**
     * Comparing this against startTime or endTime needs the same null checks and numeric
     * conversion as the other Number getters.
     */
    public Number getNowTime() {
        return nowTime;
    }

    public void setNowTime(Number nowTime) {
        this.nowTime = nowTime;
    }

    public String getLiveMsg() {
        return liveMsg;
    }

    public void setLiveMsg(String liveMsg) {
        this.liveMsg = liveMsg;
    }

    public String getMuUrl() {
        return muUrl;
    }

    public void setMuUrl(String muUrl) {
        this.muUrl = muUrl;
    }
}
