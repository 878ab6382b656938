/*
 * Top-level holder for one recognised utterance: the raw text, an int rc, the service and
 * operation names, and the nested AnswerBean, SemanticBean and DataBean. Callers reach slot values
 * through getSemantic().getSlots() and per-day results through getData().getResult(). Each step in
 * those chains can return null, because nothing here fills the fields.
 */
package com.zenvafen.app.data.speech;

/**
 * A semantic understanding result: {text, rc, service, operation, answer, semantic{slots}, data}.
 */
public class MainBean {
    private String text;
    /**
     * Primitive, so it reads 0 rather than null when it was never set.
     */
    private int rc;
    private String service;
    private String operation;
    private AnswerBean answer;
    private SemanticBean semantic;
    private DataBean data;

    public String getText() {
        return text;
    }

    public int getRc() {
        return rc;
    }

    public String getService() {
        return service;
    }

    public String getOperation() {
        return operation;
    }

    public AnswerBean getAnswer() {
        return answer;
    }

    public SemanticBean getSemantic() {
        return semantic;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Static nested class, so it can be created without a MainBean; its only content is the
     * SlotsBean.
     */
    public static class SemanticBean {
        private SlotsBean slots;

        public SlotsBean getSlots() {
            return slots;
        }
    }
}
