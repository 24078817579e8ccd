package com.elneria.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import com.elneria.R;
import com.elneria.activity.common.PostArticleActivity;
import com.elneria.activity.community.AttentionActivity;
import com.elneria.activity.community.FollowerActivity;
import com.elneria.activity.community.ModifyRemarkNameActivity;
import com.elneria.activity.community.PrivacyActivity;
import com.elneria.activity.community.ProfileTabActivity;
import com.elneria.activity.community.ProfileTopicListActivity;
import com.elneria.activity.community.SearchActNew;
import com.elneria.activity.community.TopicListAct;
import com.elneria.activity.community.view.MyDynamicActivity;
import com.elneria.activity.friend.ContactService;
import com.elneria.activity.friend.add.AddFriendActivity;
import com.elneria.activity.friend.contact.ContactActivity;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.messages.MsgNotificationAct;
import com.elneria.camera.PictureTagActivity;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.fragment.CommunityFragment;
import com.elneria.widget.flowlayout.TagFlowLayout;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.rxbus2.RxBus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * The community, friends and message-centre jobs, with the server replacement running.
 * The people around the signed-in user sign up, post and follow through the server, in the
 * requests that the app sends; the user signs in on the app's own sign-in screen and acts on its
 * screens.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest extends SignedInJobsTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void communityTabShowsTheFeedOfFollowedPeopleAndTheH5Index() throws Exception {
        long author = signUp("Anna");
        post(author, "morning run", "");
        post(author, "#Yoga# stretch", "Yoga");
        String me = newPhone();
        long mine = signUp(me, "Ben");
        call(mine, "follow/add", null, "followUserId", author);

        MainTabActivity main = signIn(me);
        finger(((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(3));
        CommunityFragment community = (CommunityFragment) main.fragments.get(3);
        until(() -> community.getView() != null);
        // the featured tab opens first: its web view is handed the maker's H5 index (no page is fetched here)
        WebView index = community.fragments.get(1).getView().findViewById(R.id.discovery_webView);
        assertTrue(shadowOf(index).getLastLoadedUrl(), shadowOf(index).getLastLoadedUrl().startsWith("https://a.app.example/web/lst/newIndex.html?"));
        // the "following" tab lists the posts of the people I follow
        finger(community.getTabLayout().getTabAt(0).view);
        assertEquals(0, community.getTabLayout().getSelectedTabPosition());
        RecyclerView feed = community.fragments.get(0).getView().findViewById(R.id.recyclerView);
        until(() -> {
            feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
            return shows(community.getView(), "morning run");
        });
        assertTrue(shows(community.getView(), "morning run") && shows(community.getView(), "Anna"));
        // the light-life tab shows the topics that people post about
        finger(community.getTabLayout().getTabAt(2).view);
        assertEquals(2, community.getTabLayout().getSelectedTabPosition());
        until(() -> shows(community.fragments.get(2).getView(), "Yoga"));
    }

    /** The "following" feed scrolled down to its oldest post shows no refresh spinner: nothing is refreshing. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void scrollingTheFollowedFeedDownShowsNoRefreshSpinner() throws Exception {
        long author = signUp("Anna");
        for (int i = 1; i <= 6; i++) {
            post(author, "run " + i, "");
        }
        String me = newPhone();
        call(signUp(me, "Ben"), "follow/add", null, "followUserId", author);
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class, signInWithPassword(me)).setup();
        settle(20);
        finger(((RadioGroup) tabs.get().findViewById(R.id.tabs_rg)).getChildAt(3));
        CommunityFragment community = (CommunityFragment) tabs.get().fragments.get(3);
        until(() -> community.getView() != null);
        finger(community.getTabLayout().getTabAt(0).view);
        View following = community.fragments.get(0).getView();
        RecyclerView feed = following.findViewById(R.id.recyclerView);
        until(() -> {
            feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
            return shows(following, "run 1");
        });
        assertFalse(((SwipeRefreshLayout) following.findViewById(R.id.swipeLayout)).isRefreshing());
        tabs.pause().stop().destroy();
    }

    @Test
    public void postAnArticleWithAPhotoAndATopic() throws Exception {
        post(signUp("Cleo"), "#Running# 5 km", "Running");
        post(signUp("Gus"), "#Yoga# stretch", "Yoga");
        String me = newPhone();
        signUp(me, "Dan");
        MainTabActivity main = signIn(me);
        ((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(3).performClick();
        // on the community tab the middle button writes a post
        main.findViewById(R.id.weight_img).performClick();
        Intent write = shadowOf(main).getNextStartedActivity();
        assertEquals(PostArticleActivity.class.getName(), write.getComponent().getClassName());
        PostArticleActivity post = Robolectric.buildActivity(PostArticleActivity.class, write).setup().get();
        // the topics that others posted are offered; the last tag lists them all, and the one picked goes into the text
        TagFlowLayout hot = post.findViewById(R.id.label_layout);
        settle(() -> hot.getChildCount() > 1);
        assertTrue(shows(hot, "#Running#"));
        hot.getChildAt(hot.getChildCount() - 1).performClick();
        Intent choose = shadowOf(post).getNextStartedActivity();
        TopicListAct topics = Robolectric.buildActivity(TopicListAct.class, choose).setup().get();
        ViewGroup all = topics.findViewById(R.id.recyclerView);
        settle(() -> shows(all, "#Running#"));
        for (int i = 0; i < all.getChildCount(); i++) {
            if (shows(all.getChildAt(i), "#Running#")) {
                all.getChildAt(i).findViewById(R.id.item_view).performClick();
            }
        }
        shadowOf(post).receiveResult(choose, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        EditText text = post.findViewById(R.id.et_content);
        assertEquals("#Running#", text.getText().toString());
        text.append(" first week done");
        // the add-photo tile opens the photo menu; the gallery (the system picker) hands back a picture
        RecyclerView photos = post.findViewById(R.id.rcv_img);
        tap(photos, photos.getChildAt(0));
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.selectPhoto).performClick();
        Intent gallery = shadowOf(post).getNextStartedActivity();
        File picture = new File(app.getCacheDir(), "picture.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(post).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // the tagging screen keeps the picture (on the phone's storage) and hands it back
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent tagging = shadowOf(post).getNextStartedActivity();
        PictureTagActivity tags = Robolectric.buildActivity(PictureTagActivity.class, tagging).setup().get();
        settle(() -> false);
        tags.findViewById(R.id.title_right).performClick();
        settle(tags::isFinishing);
        shadowOf(post).receiveResult(tagging, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        settle(() -> photos.getAdapter().getItemCount() == 2);
        post.findViewById(R.id.title_right).performClick();
        settle(post::isFinishing);
        assertTrue(post.isFinishing());

        // the post, its topic and its picture are in my feed
        CommunityFragment community = (CommunityFragment) main.fragments.get(3);
        community.getTabLayout().getTabAt(0).select();
        View feed = community.fragments.get(0).getView();
        settle(() -> shows(feed, "#Running# first week done"));
        assertTrue(shows(feed, "#Running# first week done"));
        assertEquals(1, ((RecyclerView) feed.findViewById(R.id.imageRecyclerView)).getChildCount());
        // my picture on it opens my profile, whose topics section lists the topic; its title opens the list of them all
        feed.findViewById(1).performClick();
        ProfileTabActivity mine = Robolectric.buildActivity(ProfileTabActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle(() -> shows(mine.findViewById(R.id.topic_tab_layout), "#Running#"));
        assertTrue(shows(mine.findViewById(R.id.topic_tab_layout), "#Running#"));
        ViewGroup section = (ViewGroup) mine.findViewById(R.id.topic_tab_layout).getParent();
        for (int i = 0; i < section.getChildCount(); i++) {
            if (section.getChildAt(i).getId() == R.id.topic_title) {
                section.getChildAt(i).performClick();
            }
        }
        // a phone lays the new screen out (its list's footer) before the answer to its request comes in; the server here can be quicker
        ActivityController<ProfileTopicListActivity> open = Robolectric.buildActivity(ProfileTopicListActivity.class, shadowOf(mine).getNextStartedActivity()).create().start().resume();
        layout(open.get().getWindow().getDecorView());
        Activity list = open.visible().get();
        settle(() -> shows(list.findViewById(R.id.recyclerView), "#Running#"));
        assertTrue(shows(list.findViewById(R.id.recyclerView), "#Running#"));
        assertTrue(!shows(list.findViewById(R.id.recyclerView), "#Yoga#"));
    }

    @Test
    public void profilesShowTheirOwnersNameCountsAndPosts() throws Exception {
        long anna = signUp("Anna");
        post(anna, "hello from Anna", "");
        String me = newPhone();
        long mine = signUp(me, "Eve");
        call(mine, "follow/add", null, "followUserId", anna);
        signIn(me);
        // Anna's page, as the feed opens it from her picture: her name, her follower, her posts
        ProfileTabActivity hers = profile(anna);
        TextView name = hers.findViewById(R.id.middle_text);
        TabLayout tabs = hers.findViewById(R.id.tab_layout);
        settle(() -> name.getText().length() > 0 && tabs.getTabCount() > 0);
        assertEquals("Anna", name.getText().toString());
        assertEquals("1", ((TextView) hers.findViewById(R.id.follower_count)).getText().toString());
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(1).select();
        settle(() -> shows(hers.findViewById(R.id.realtabcontent), "hello from Anna"));
        assertTrue(shows(hers.findViewById(R.id.realtabcontent), "hello from Anna"));
        // and among her articles, the post as an article row
        tabs.getTabAt(2).select();
        Fragment articles = hers.fragments.get(2);
        settle(() -> articles.getView() != null && articles.getView().findViewById(R.id.article_title) != null);
        assertEquals("hello from Anna", ((TextView) articles.getView().findViewById(R.id.article_title)).getText().toString());
        // my own page, as the settings tab opens it, has my collections too
        ProfileTabActivity own = Robolectric.buildActivity(ProfileTabActivity.class,
                new Intent(app, ProfileTabActivity.class).putExtra("userId", mine).putExtra("isSettings", false)).setup().get();
        TabLayout ownTabs = own.findViewById(R.id.tab_layout);
        settle(() -> ownTabs.getTabCount() > 0 && ((TextView) own.findViewById(R.id.middle_text)).getText().length() > 0);
        assertEquals("Eve", ((TextView) own.findViewById(R.id.middle_text)).getText().toString());
        assertEquals("1", ((TextView) own.findViewById(R.id.attention_count)).getText().toString());
        assertEquals(4, ownTabs.getTabCount());
    }

    @Test
    public void theProfileOfAnAccountThatIsGoneSaysSo() throws Exception {
        long guest = call(0, "account/visitorLogin", null).getResp().getLong("user_id");
        call(guest, "account/deleteByApp", null);
        String me = newPhone();
        signUp(me, "Pia");
        signIn(me);
        ProfileTabActivity gone = profile(guest);
        View notice = gone.findViewById(R.id.attention_account_delete_layout);
        settle(() -> ((TextView) gone.findViewById(R.id.attention_account_delete_tv)).getText().length() > 0);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals(View.GONE, gone.findViewById(R.id.scrollView).getVisibility());
    }

    @Test
    public void aProfileSavedWhileAnOpenProfileHasNotLoadedLeavesThatPageOpen() throws Exception {
        long guest = call(0, "account/visitorLogin", null).getResp().getLong("user_id");
        call(guest, "account/deleteByApp", null);
        String me = newPhone();
        signUp(me, "Rosa");
        signIn(me);
        // the page of an account that is gone: no profile of it ever loads
        ProfileTabActivity gone = profile(guest);
        settle(() -> ((TextView) gone.findViewById(R.id.attention_account_delete_tv)).getText().length() > 0);
        // my own profile saved meanwhile: its screen (UserInfoActivity) tells the open screens so
        RxBus.getDefault().post(new EventEntity(1002));
        RxBus.getDefault().post(new EventEntity(1003));
        assertEquals(View.VISIBLE, gone.findViewById(R.id.attention_account_delete_layout).getVisibility());
    }

    @Test
    public void morePostsAskedForAgainAfterTheNetworkDroppedBringTheMissedPage() throws Exception {
        String me = newPhone();
        long mine = signUp(me, "Uma");
        for (int i = 1; i <= 25; i++) {
            post(mine, "walk " + i, "");
        }
        signIn(me);
        MyDynamicActivity posts = Robolectric.buildActivity(MyDynamicActivity.class,
                new Intent(app, MyDynamicActivity.class).putExtra("userId", mine)).setup().get();
        RecyclerView list = posts.findViewById(R.id.recyclerView);
        // the list's rows, without its header and footer
        settle(() -> list.getAdapter().getItemCount() - 2 == 10);
        // the network drops as the list is scrolled to its end: the next page fails
        String reachable = System.getProperty("elneria.server");
        System.setProperty("elneria.server", "http://127.0.0.1:1/");
        try {
            list.scrollBy(0, 100000);
            settle(() -> list.findViewById(R.id.footer_load).getVisibility() != View.VISIBLE);
        } finally {
            System.setProperty("elneria.server", reachable);
        }
        // back, and scrolled to the end again: the second page comes, not the third
        list.scrollBy(0, -50);
        list.scrollBy(0, 100000);
        settle(() -> list.getAdapter().getItemCount() - 2 > 10);
        assertEquals(20, list.getAdapter().getItemCount() - 2);
    }

    @Test
    public void followSetARemarkNameAndUnfollow() throws Exception {
        long anna = signUp("Anna");
        String me = newPhone();
        long mine = signUp(me, "Finn");
        signIn(me);
        ProfileTabActivity hers = profile(anna);
        TextView follow = hers.findViewById(R.id.attention_button);
        settle(() -> follow.getText().toString().equals(hers.getString(R.string.attention)));
        follow.performClick();
        settle(() -> follow.getText().toString().equals(hers.getString(R.string.followed)));
        assertEquals(hers.getString(R.string.followed), follow.getText().toString());
        // my followings list, and hers of followers
        assertTrue(shows(AttentionActivity.class, mine, "Anna"));
        assertTrue(shows(FollowerActivity.class, anna, "Finn"));
        // a remark name, on the screen that her page's menu opens
        ModifyRemarkNameActivity remark = Robolectric.buildActivity(ModifyRemarkNameActivity.class,
                new Intent(app, ModifyRemarkNameActivity.class).putExtra("followUserId", anna).putExtra("remarkName", "")).setup().get();
        ((EditText) remark.findViewById(R.id.nick_name)).setText("Annie");
        remark.findViewById(R.id.btn_login).performClick();
        settle(remark::isFinishing);
        assertTrue(shows(AttentionActivity.class, mine, "Annie"));
        // unfollowing asks first
        ProfileTabActivity again = profile(anna);
        TextView unfollow = again.findViewById(R.id.attention_button);
        settle(() -> unfollow.getText().toString().equals(again.getString(R.string.followed)));
        unfollow.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        settle(() -> unfollow.getText().toString().equals(again.getString(R.string.attention)));
        assertEquals(again.getString(R.string.attention), unfollow.getText().toString());
        assertTrue(!shows(FollowerActivity.class, anna, "Finn"));
    }

    @Test
    public void searchUsersByNameAndFollowOneFromTheResults() throws Exception {
        long grace = signUp("Grace");
        String me = newPhone();
        signUp(me, "Hank");
        signIn(me);
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        settle(() -> add.findViewById(R.id.rl_find) != null);
        add.findViewById(R.id.rl_find).performClick();
        Intent searching = shadowOf(add).getNextStartedActivity();
        SearchActNew search = Robolectric.buildActivity(SearchActNew.class, searching).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        EditText keyword = search.findViewById(R.id.edit_text);
        keyword.setText("grac");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View list = search.findViewById(R.id.recyclerView);
        settle(() -> shows(list, "Grace"));
        TextView follow = list.findViewById(R.id.attention_user_btn);
        assertEquals(search.getString(R.string.attention), follow.getText().toString());
        follow.performClick();
        settle(() -> follow.getText().toString().equals(search.getString(R.string.followed)));
        assertEquals(search.getString(R.string.followed), follow.getText().toString());
        assertTrue(shows(FollowerActivity.class, grace, "Hank"));
        // a name that nobody has finds nobody
        keyword.setText("nobody");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(() -> shows(list, search.getString(R.string.search_nodata)));
        assertTrue(!shows(list, "Grace"));
    }

    @Test
    public void findFriendsAmongThePhonesContacts() throws Exception {
        String hers = newPhone();
        signUp(hers, "Ivy");
        String me = newPhone();
        signUp(me, "Jack");
        // the phone's address book holds Ivy and someone who does not use the app
        // (in the ways a phone writes numbers; a landline is no one to find)
        String written = "+86 " + hers.substring(0, 3) + "-" + hers.substring(3, 7) + "-" + hers.substring(7);
        ContactsBook.install(new Object[][]{{"Ivy Lee", written, 0L, 1L}, {"Kim", "13912345678", 0L, 2L}, {"Office", "010-62345678", 0L, 3L}});
        signIn(me);
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        settle(() -> add.findViewById(R.id.ll_contact) != null);
        add.findViewById(R.id.ll_contact).performClick();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        ContactActivity book = Robolectric.buildActivity(ContactActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        // the screen starts the service that reads and uploads the address book
        Robolectric.buildService(ContactService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        View list = book.findViewById(R.id.rv_contacts);
        settle(() -> shows(list, "Ivy"));
        // Ivy uses the app and can be followed; the other contact can only be invited
        TextView follow = list.findViewById(R.id.attention_user_btn);
        assertEquals(book.getString(R.string.attention), follow.getText().toString());
        assertTrue(shows(list, book.getString(R.string.invite)));
        assertTrue(!shows(list, "Office"));
        follow.performClick();
        settle(() -> shows(list, book.getString(R.string.followed)));
        assertTrue(shows(list, book.getString(R.string.followed)));
    }

    @Test
    public void peopleWhoUseTheSameScaleSeeEachOtherAmongTheFriendsToAdd() throws Exception {
        String hers = newPhone();
        long nora = signUp(hers, "Nora");
        String me = newPhone();
        long mine = signUp(me, "Otto");
        long other = signUp("Pia");
        send("device/bindNewDevice", "user_id", nora, "latin_mac", "C8:B2:1E:00:00:21", "latin_model", 21);
        send("device/bindNewDevice", "user_id", mine, "latin_mac", "c8:b2:1e:00:00:21", "latin_model", 21);
        send("device/bindNewDevice", "user_id", other, "latin_mac", "C8:B2:1E:00:00:22", "latin_model", 21);
        for (String[] pair : new String[][]{{me, "Nora"}, {hers, "Otto"}}) {
            signIn(pair[0]);
            AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
            RecyclerView list = add.findViewById(R.id.rv_same);
            // below the recommended experts: scrolled down to
            settle(() -> {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return shows(list, pair[1]);
            });
            assertTrue(pair[1], shows(list, pair[1]));
            // someone on another scale is not among them
            assertTrue(!shows(list, "Pia"));
        }
    }

    @Test
    public void decideWhichFollowersMaySeeMyMeasurements() throws Exception {
        String me = newPhone();
        long mine = signUp(me, "Mia");
        long lily = signUp("Lily");
        call(lily, "follow/add", null, "followUserId", mine);
        signIn(me);
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        View page = privacy.findViewById(R.id.recycler);
        settle(() -> shows(page, "Lily"));
        // each follower may see them at first; the switch takes that back
        assertTrue(shows(page, privacy.getString(R.string.privacy_info14)));
        ((CompoundButton) page.findViewById(R.id.switcher)).setChecked(false);
        settle(() -> shows(page, privacy.getString(R.string.privacy_info15)));
        PrivacyActivity again = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        settle(() -> shows(again.findViewById(R.id.recycler), "Lily"));
        assertTrue(shows(again.findViewById(R.id.recycler), privacy.getString(R.string.privacy_info15)));
        assertTrue(!((CompoundButton) again.findViewById(R.id.switcher)).isChecked());
        // making them private for everyone hides the list
        again.findViewById(R.id.privacy_info2).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.bottom_layout).performClick();
        choice.findViewById(R.id.save_btn).performClick();
        settle(() -> shows(again.findViewById(R.id.recycler), privacy.getString(R.string.privacy_info16)));
        assertTrue(shows(again.findViewById(R.id.recycler), privacy.getString(R.string.privacy_info16)));
        assertTrue(!shows(again.findViewById(R.id.recycler), "Lily"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theMessageCentreShowsWhoLikedAndFollowed() throws Exception {
        String me = newPhone();
        long mine = signUp(me, "Olga");
        long article = post(mine, "my first week", "");
        long nora = signUp("Nora"), ivan = signUp("Ivan");
        call(nora, "praise/add", null, "superId", article);
        call(nora, "follow/add", null, "followUserId", mine);
        signIn(me);
        // as the settings tab opens it, on the messages
        Intent open = new Intent(app, MsgNotificationAct.class).putExtra("isShowMsgRed", true).putExtra("isShowNotifyRed", false).putExtra("type", 0);
        MsgNotificationAct centre = Robolectric.buildActivity(MsgNotificationAct.class, open).setup().get();
        ViewGroup pager = centre.findViewById(R.id.message_pager);
        settle(() -> shows(pager.getChildAt(0), "Nora"));
        RecyclerView messages = pager.getChildAt(0).findViewById(R.id.recyclerView);
        until(() -> messages.getChildCount() == 2);
        assertEquals(2, messages.getChildCount());
        // the like names the post; the follow can be answered with a follow back
        View like = messages.getChildAt(0), follow = messages.getChildAt(1);
        assertTrue(shows(like, centre.getString(R.string.notity_praise)) && shows(like, "my first week"));
        TextView back = follow.findViewById(R.id.follow_text);
        assertEquals(centre.getString(R.string.attention), back.getText().toString());
        back.performClick();
        settle(() -> back.getText().toString().equals(centre.getString(R.string.mutual_concern)));
        assertEquals(centre.getString(R.string.mutual_concern), back.getText().toString());
        // a follow that comes later: a pull at the list's top asks the server again and shows it
        call(ivan, "follow/add", null, "followUserId", mine);
        swipe(messages, 300);
        spinnerStops(pager.getChildAt(0).findViewById(R.id.swipelayout));
        until(() -> shows(messages, "Ivan"));
    }

    /**
     * The end of the pulled spinner's animation, which a device's next frames bring and which
     * SwipeRefreshLayout waits for to call onRefresh: Robolectric draws no frames.
     */
    private static void spinnerStops(ViewGroup refresh) throws Exception {
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof ImageView) {
                end.invoke(refresh.getChildAt(i));
            }
        }
    }

    /** The phone's address book (a device stand-in): name, number, photo id, contact id. */
    public static class ContactsBook extends android.content.ContentProvider {
        static Object[][] rows;

        /** Puts these rows in the phone's address book (null: reading it fails). */
        static void install(Object[][] rows) {
            ContactsBook.rows = rows;
            ProviderInfo contacts = new ProviderInfo();
            contacts.authority = ContactsContract.AUTHORITY;
            Robolectric.buildContentProvider(ContactsBook.class).create(contacts);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ProfileTabActivity profile(long user) {
        return Robolectric.buildActivity(ProfileTabActivity.class, new Intent(app, ProfileTabActivity.class).putExtra("userId", user)).setup().get();
    }

    /** Whether the list screen (followings or followers of the user) shows the text once loaded. */
    private boolean shows(Class<? extends Activity> list, long user, String text) {
        Activity screen = Robolectric.buildActivity(list, new Intent(app, list).putExtra("followUserId", user)).setup().get();
        settle(() -> shows(screen.getWindow().getDecorView(), text));
        return shows(screen.getWindow().getDecorView(), text);
    }

    // ---------------------------------------------------------------- accounts and the app's sign-in

    private long signUp(String name) throws Exception {
        return signUp(newPhone(), name);
    }

    /** A post by the user, sent as PostArticleActivity sends it. */
    private long post(long user, String content, String topics) throws Exception {
        JSONObject body = new JSONObject().put("content", content).put("status", 1).put("topics", topics);
        return call(user, "article/uploadLittleArticle", body).getResp().getLong("articleId");
    }

    /** A request signed by the app's RequestEntity for the user (the legacy reqData shape), with an optional JSON body. */
    private ResponseEntity call(long user, String method, JSONObject body, Object... params) throws Exception {
        RequestEntity entity = new RequestEntity(method, "5.1");
        if (user > 0) {
            entity.addParam("user_id", user);
        }
        for (int i = 0; i < params.length; i += 2) {
            entity.addParam((String) params[i], params[i + 1]);
        }
        String reqData = URLEncoder.encode(entity.toJson(app).toString(), "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(server + method + "?reqData=" + reqData).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write((body == null ? "" : body.toString()).getBytes("UTF-8"));
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new ResponseEntity(new JSONObject(s.next()));
        }
    }

    /** Runs the main thread's work while the server's answers come in on other threads, until done (at most 5 s). */
    private static void settle(BooleanSupplier done) {
        settle(done, 50);
    }
}
