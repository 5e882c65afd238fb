/*
 * Holds one saved phrase as an id and its text, with plain getters and setters and no checks, so
 * either field stays null until set.
 */
package com.jallatec.largetransportapp.entity;

/**
 * One saved phrase (常用语).
 */
public class CommonWordsEntity {
    private String phraseId;
    private String content;

    public String getPhraseId() {
        return phraseId;
    }

    public void setPhraseId(String phraseId) {
        this.phraseId = phraseId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
