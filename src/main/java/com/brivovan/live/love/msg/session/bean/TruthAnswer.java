/*
 * A truth-game answer choice: its id and its text. The getter and setter names keep the answer_id
 * spelling as it stands.
 */
package com.brivovan.live.love.msg.session.bean;

/**
 * One answer choice of a truth-game question.
 */
public class TruthAnswer {
    private int answer_id;
    private String content;

    public int getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(int answer_id) {
        this.answer_id = answer_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
