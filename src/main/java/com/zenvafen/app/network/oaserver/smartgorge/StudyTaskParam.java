/*
 * Request body for one task in a lesson, with isFinish sent as text; all three values are fixed at
 * construction.
 */
package com.zenvafen.app.network.oaserver.smartgorge;

public class StudyTaskParam {
    private String lessonId;
    private String taskId;
    private String isFinish;

    public StudyTaskParam(String lessonId, String taskId, String isFinish) {
        this.lessonId = lessonId;
        this.taskId = taskId;
        this.isFinish = isFinish;
    }
}
