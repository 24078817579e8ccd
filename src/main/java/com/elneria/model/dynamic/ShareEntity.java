/*
 * Holds share-card settings built by one of three constructors; each sets the type, parent type,
 * category and today flag, and the remaining fields stay null.
 */
package com.elneria.model.dynamic;

public class ShareEntity {
        public String shareType;//类型
        public String shareParentType;//父类型 --由于为了类型和父类型 看的有点乱 --类型写到了父类型里面
        public String title;
        public String content;
        public boolean isToday;
        public String backgroundColor;
        public int ShareCategory;
        public ShareEntity(String type,String parentType,int shareCategory,boolean istoday){
            shareType = type;
            shareParentType = parentType;
            ShareCategory=shareCategory;
            isToday = istoday;
        }

    /**
     * Adds a background colour; title and content stay null.
     */
    public ShareEntity(String shareType, String shareParentType, int shareCategory, boolean istoday, String backgroundColor){
        this.shareType = shareType;
        this.shareParentType = shareParentType;
        ShareCategory=shareCategory;
        isToday = istoday;
        this.backgroundColor = backgroundColor;
    }

    /**
     * Adds title and content but leaves backgroundColor null; the fields are public, so callers
     * may fill the rest after construction.
     */
    public ShareEntity(String type,String parentType,String title,String content,int shareCategory,boolean istoday){
        shareType = type;
        shareParentType = parentType;
        this.title = title;
        this.content = content;
        this.ShareCategory=shareCategory;

        isToday = istoday;
    }
}
