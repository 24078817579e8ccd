// Replacement for PictureSelector's EventEntity (com.luck.picture.lib.entity): an event posted on a bus.
package com.luck.picture.lib.entity;

public class EventEntity {
    public int what;
    public String action;
    public Object data;

    public EventEntity(int what) {
        this.what = what;
    }

    public EventEntity(String action, Object data) {
        this.action = action;
        this.data = data;
    }
}
