/*
 * Read-only result holding two lists, folders and tags; either stays null unless it is filled from
 * outside.
 */
package com.zenvafen.app.network.oaserver.mail;

import java.util.List;

public class PersonalData {
    private List<FolderData> folder;
    private List<TagData> tag;

    public List<FolderData> getFolder() {
        return folder;
    }

    public List<TagData> getTag() {
        return tag;
    }
}
