package com.pribetro.phonelive.bean;

import java.io.Serializable;

/**
 * Holds a local audio file path; it is Serializable so it can travel as an Intent extra.
 */
public class MusicBean implements Serializable {

    private String localPath;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
