/*
 * Bundles four strings, a library ID, a reading time, a user ID and a type, all set together by
 * the constructor and each readable or replaceable through its accessors; toString renders all
 * four as one line of text.
 */
package com.zenvafen.app.network.oaserver.everydayread;

public class EverydayReadParam {
    private String libraryId;
    private String readingTime;
    private String userId;
    private String type;

    public EverydayReadParam(String libraryId, String readingTime, String userId, String type) {
        this.libraryId = libraryId;
        this.readingTime = readingTime;
        this.userId = userId;
        this.type = type;
    }

    public String getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(String libraryId) {
        this.libraryId = libraryId;
    }

    public String getReadingTime() {
        return readingTime;
    }

    public void setReadingTime(String readingTime) {
        this.readingTime = readingTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The first three values are wrapped in single quotes but type is printed bare. For example,
     * libraryId "7", readingTime "30", userId "u1" and type "2" give
     * EverydayReadParam{libraryId='7', readingTime='30', userId='u1', type=2}, and a null field
     * prints as null.
     */
    @Override
    public String toString() {
        return "EverydayReadParam{" +
                "libraryId='" + libraryId + '\'' +
                ", readingTime='" + readingTime + '\'' +
                ", userId='" + userId + '\'' +
                ", type=" + type +
                '}';
    }
}
