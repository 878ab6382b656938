/*
 * Wraps the ResultBean list; getResult returns the stored list itself, not a copy, or null if it
 * was never set.
 */
package com.zenvafen.app.data.speech;

import java.util.List;

/**
 * Service data; for weather one ResultBean per day, today first.
 */
public class DataBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }
}
