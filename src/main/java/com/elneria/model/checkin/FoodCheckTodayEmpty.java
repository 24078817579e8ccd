/*
 * AffectionBaseEntity subtype with a title and its own copy of articleType.
 */
package com.elneria.model.checkin;

import com.elneria.model.community.AffectionBaseEntity;

public class FoodCheckTodayEmpty extends AffectionBaseEntity {

    private int articleType;
    private String title;

    @Override
    public int getArticleType() {
        return articleType;
    }

    @Override
    public void setArticleType(int articleType) {
        // Keeps a local copy and also passes the value to the parent setter, so the parent's
        // stored value matches what getArticleType returns here.
        this.articleType = articleType;
        super.setArticleType(articleType);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
