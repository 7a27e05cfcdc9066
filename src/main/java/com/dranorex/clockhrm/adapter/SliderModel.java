/*
 * Holds a thought and its speaker. The constructor sets both, and the setters can replace them
 * later.
 */
package com.dranorex.clockhrm.adapter;

public class SliderModel{
    private String thought;
    private String speaker;

    public String getThought() {
        return thought;
    }

    public void setThought(String thought) {
        this.thought = thought;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    /**
     * There is no no-argument constructor, so every instance needs both strings when it is
     * created.
     */
    public SliderModel(String thought, String speaker) {
        this.thought = thought;
        this.speaker = speaker;
    }
}
