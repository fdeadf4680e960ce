/*
 * Response wrapper whose data holds one boolean, hasNewMsg.
 */
package com.solbelio.note.model;

public class FetchSystemNewMsg extends BaseModel {

    public SystemNewMsg data;

    public static class SystemNewMsg {

        public boolean hasNewMsg;
    }
}
