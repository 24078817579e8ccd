/*
 * Plain data holder for a reminder page: an image URL, a shopping message and a list of message
 * strings, each with a getter and setter and no other logic.
 */
package com.elneria.activity.settings.athletic.bean;

import java.util.List;

public class RemindPage {


    /**
     * imageUrl : imageUrl
     * messages : ["message1","message2","message3"]
     * shoppingMessage : 1111111
     */

    private String imageUrl;
    private String shoppingMessage;
    /**
     * Stays null until setMessages is called; getMessages hands back the stored list itself, not a
     * copy.
     */
    private List<String> messages;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShoppingMessage() {
        return shoppingMessage;
    }

    public void setShoppingMessage(String shoppingMessage) {
        this.shoppingMessage = shoppingMessage;
    }

    public List<String> getMessages() {
        return messages;
    }

    public void setMessages(List<String> messages) {
        this.messages = messages;
    }
}
