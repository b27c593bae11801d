/*
 * Gson fills the private fields by name from the JSON object, so field names must match the
 * server's keys. A key missing from the body leaves its field null.
 */
package com.prinenex.chonvi.chanle.model;

/**
 * The ads config as the config server sends it (JSON, read by Gson).
 */
public final class AdsModel {
    /**
     * Null when the body has no msg object, as in a bare {}.
     */
    private Msg msg;

    public Msg getMsg() {
        return msg;
    }

    /**
     * A message for the user, its two button texts, and the package whose store page the
     * positive button opens.
     */
    public static final class Msg {
        private String msg;
        private String btnPos;
        private String btnNega;
        private String pkg;

        public String getMsg() {
            return msg;
        }

        public String getBtnPos() {
            return btnPos;
        }

        public String getBtnNega() {
            return btnNega;
        }

        public String getPkg() {
            return pkg;
        }
    }
}
