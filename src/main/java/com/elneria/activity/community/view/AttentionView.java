/*
 * Screen contract that adds empty-state, message and follow-change result callbacks to the shared
 * view callbacks.
 */
package com.elneria.activity.community.view;

/*
* 描述：关注人列表一些变化
*/
public interface AttentionView <M> extends CommunityView<M> {
    void showEmptyView();
    void showMessage(String message);
    void showAddOrDelAttentionResult(int message);
}
