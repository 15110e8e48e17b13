/*
 * Carries a question id and two questions, each with its own answer list and tips text, and passes
 * 4 to the CustomAttachment superclass. parseData builds TruthAnswer lists from the "answers" and
 * "answers2" arrays. packData writes all seven fields back under the same keys.
 */
package com.brivovan.live.love.msg.session.extension;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.msg.session.bean.TruthAnswer;

import java.util.ArrayList;
import java.util.List;

public class TruthAttachment extends CustomAttachment {

    private int question_id;
    private String question;
    /**
     * Null until a payload with an "answers" array is parsed; an empty array gives an empty list.
     * answers2 follows the same rule with "answers2".
     */
    private List<TruthAnswer> answers;
    private List<TruthAnswer> answers2;
    private String tips;
    private String question2;
    private String tips2;

    public TruthAttachment() {
        super(4);
    }

    @Override
    protected void parseData(JSONObject data) {
        // All reads share one try block that logs any failure. A null payload, or a missing
        // "question_id" that fails unboxing, aborts everything after it and leaves the remaining
        // fields unchanged.
        try {
            question_id = data.getInteger("question_id");
            question = data.getString("question");
            JSONArray one = data.getJSONArray("answers");

            if (null != one) {
                answers = new ArrayList<>();
                for (int i = 0; i < one.size(); i++) {
                    // Each element must be a JSON object; any other element throws
                    // ClassCastException, ending parsing with the list holding only the earlier
                    // answers and later fields unread.
                    JSONObject tmp = (JSONObject) one.get(i);
                    TruthAnswer ta = new TruthAnswer();
                    ta.setAnswer_id(tmp.getInteger("answer_id"));
                    ta.setContent(tmp.getString("content"));
                    answers.add(ta);
                }
            }

            // tips is read only after the whole first answer list has parsed, so a bad answer
            // element also leaves tips and every second-question field untouched.
            tips = data.getString("tips");

            question2 = data.getString("question2");
            JSONArray two = data.getJSONArray("answers2");

            if (null != two) {
                answers2 = new ArrayList<>();
                for (int i = 0; i < two.size(); i++) {
                    JSONObject tmp = (JSONObject) two.get(i);
                    TruthAnswer ta = new TruthAnswer();
                    ta.setAnswer_id(tmp.getInteger("answer_id"));
                    ta.setContent(tmp.getString("content"));
                    answers2.add(ta);
                }
            }

            tips2 = data.getString("tips2");
        } catch ( Exception e ) {
            AppLogger.getInstance().error(e);
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("question_id", question_id);
        data.put("question", question);
        // The lists go in as TruthAnswer objects and are null when the parsed payload had no such
        // array.
        data.put("answers", answers);
        data.put("tips", tips);
        data.put("question2", question2);
        data.put("answers2", answers2);
        data.put("tips2", tips2);
        return data;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<TruthAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<TruthAnswer> answers) {
        this.answers = answers;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getQuestion2() {
        return question2;
    }

    public void setQuestion2(String question2) {
        this.question2 = question2;
    }

    public String getTips2() {
        return tips2;
    }

    public void setTips2(String tips2) {
        this.tips2 = tips2;
    }

    public List<TruthAnswer> getAnswers2() {
        return answers2;
    }

    public void setAnswers2(List<TruthAnswer> answers2) {
        this.answers2 = answers2;
    }

}
