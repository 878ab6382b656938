/*
 * Request body for one study record: lesson, task and activity ids with progress, study time,
 * study type and entry mode. All of these are text and are set once by the constructor, with no
 * getters or setters.
 */
package com.zenvafen.app.network.oaserver.smartgorge;

public class StudyLogParam {
    private String lessonId;
    private String taskId;
    private String activityId;
    private String progress;
    private String studyTime;
    private String studyType;
    private String enterMode;

    public StudyLogParam(String lessonId, String taskId, String activityId, String progress, String studyTime, String studyType, String enterMode) {
        this.lessonId = lessonId;
        this.taskId = taskId;
        this.activityId = activityId;
        this.progress = progress;
        this.studyTime = studyTime;
        this.studyType = studyType;
        this.enterMode = enterMode;
    }
}
