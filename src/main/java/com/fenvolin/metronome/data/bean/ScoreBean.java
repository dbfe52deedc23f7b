package com.fenvolin.metronome.data.bean;

/**
 * A score record: the points (-1 monthly VIP), what they were for and when.
 */
public class ScoreBean {
    private int score;
    private String type;
    private String time;

    public ScoreBean(int score, String type, String time) {
        this.score = score;
        this.type = type;
        this.time = time;
    }

    public int getScore() {
        return score;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }
}
