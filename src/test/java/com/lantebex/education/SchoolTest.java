/*
 * Exercises the school screens against SERVER: the class album grid, activity posts with likes and
 * comments, photo details, both image browsers, attendance and the school introduction. The tests
 * edit the server's tables directly (galleries, activities with nested posts, attendance) and read
 * them back to check what the app sent. Helpers wait for text by running the main looper in 20 ms
 * steps, find rows of the rv_attendance RecyclerView by position, and tap items in a post's
 * like/comment popup. Intents are built as a push or a grid cell would build them. Some tests set
 * failWith to 500 to check that screens stop their spinners, keep their data and still work once
 * failures end.
 */
package com.lantebex.education;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantebex.education.finals.XLConstants;
import com.lantebex.education.mode.GalleryObj;
import com.lantebex.education.mode.Image;
import com.lantebex.education.ui.activity.GalleryOverViewActivity;
import com.lantebex.education.ui.activity.ImageBrowseActivity;
import com.lantebex.education.ui.activity.ImageBrowseActivity2;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.ui.activity.School.AttendanceActivity;
import com.lantebex.education.ui.activity.School.GoodActivitiesAlbumActivity;
import com.lantebex.education.ui.activity.School.PhotoDetailsActivity;
import com.lantebex.education.ui.activity.School.SchoolNewsActivity;
import com.lantebex.education.ui.activity.SchoolActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.lantebex.education.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** School albums, activities, attendance, introduction and the image browsers (stubs/server/data.json). */
@RunWith(RobolectricTestRunner.class)
public class SchoolTest {

    @Before
    public void resetServer() {
        // Tests below add rows to the server tables and change likes; the reset keeps those from
        // reaching the next test.
        SERVER.reset();
    }

    /** Answers still on their way must not reach the next test. */
    @After
    public void letAnswersLand() {
        TestSupport.settle();
    }

    @Test
    public void classAlbumsLoadRefreshAndOpen() {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        GalleryOverViewActivity gallery = start(GalleryOverViewActivity.class, pushed(GalleryOverViewActivity.class));
        text(gallery, "手工课");
        assertEquals("班级相册", title(gallery));
        // A class album added to the server after the first load must appear after a pulled
        // refresh, without restarting the screen.
        SERVER.table("galleries").add(new JsonParser().parse("{albumId:64,albumType:1,classId:1,userId:11,albumTitle:'六一节',"
                + "content:'',createDate:'2024-06-01 09:00:00',userName:'王老师',picPaths:[],likes:[]}"));
        gallery.onRefresh();
        text(gallery, "六一节");

        // Twenty more albums take the total past the first page of 20 seen in the paging test
        // below, so reaching the full count needs a further page request.
        for (int i = 0; i < 20; i++) {
            SERVER.table("galleries").add(new JsonParser().parse("{albumId:" + (100 + i) + ",albumType:1,classId:1,userId:11,"
                    + "albumTitle:'第" + i + "册',content:'',createDate:'2024-06-02 09:00:00',userName:'王老师',picPaths:[],likes:[]}"));
        }
        // The expected total is every albumType 1 entry in the server table, the kind this grid
        // lists, counted after all additions.
        int albums = 0;
        for (JsonElement e : SERVER.table("galleries")) {
            albums += e.getAsJsonObject().get("albumType").getAsInt() == 1 ? 1 : 0;
        }
        final int all = albums;
        gallery.onRefresh();
        final GridView grid = (GridView) gallery.findViewById(R.id.gv_album);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                grid.setSelection(grid.getAdapter().getCount() - 1); // scrolled to the end: the next page follows
                return grid.getAdapter().getCount() == all;
            }
        });

        // The cover picture, not the title, is the clickable part of a cell.
        cover(text(gallery, "户外活动")).performClick();
        Activity album = next(gallery);
        text(album, "王老师");
        text(album, "2024-04-30");
        text(album, "晨间操");
        // This album has two photos, so its photo layout holds two children.
        assertEquals(2, ((ViewGroup) album.findViewById(R.id.ngl_show_photo)).getChildCount());
    }

    @Test
    public void expiredLoginKeepsTheCachedAlbumsAndAsksToLogIn() {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        // The first load shows the album and leaves it in the screen's cache.
        text(start(GalleryOverViewActivity.class, pushed(GalleryOverViewActivity.class)), "户外活动");
        // The reset in mid-test is what the screen must treat as an expired login: it opens
        // LoginActivity yet still shows the cached album.
        SERVER.reset();
        final Activity again = start(GalleryOverViewActivity.class, pushed(GalleryOverViewActivity.class));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Intent next = shadowOf(again).getNextStartedActivity(); // (skips screens an earlier answer started)
                return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
            }
        });
        text(again, "户外活动");
    }

    @Test
    public void schoolActivitiesOpenTheirPosts() {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        Activity school = start(SchoolActivity.class, pushed(SchoolActivity.class));
        // A cell also shows how many pictures it holds.
        text(school, "3张");
        cover(text(school, "春季运动会")).performClick();
        Intent posts = shadowOf(school).getNextStartedActivity();
        assertEquals(GoodActivitiesAlbumActivity.class.getName(), posts.getComponent().getClassName());
        // The post list reads activity_id; 71 is the activity whose cell was tapped.
        assertEquals(71, posts.getIntExtra("activity_id", 0));

        // Passing tab_activity's string as "data" switches the same grid to activities, and class
        // albums must no longer show in it.
        Activity tab = start(GalleryOverViewActivity.class, pushed(GalleryOverViewActivity.class)
                .putExtra("data", school.getString(R.string.tab_activity)));
        text(tab, "阳光幼儿园春季亲子运动会");
        assertEquals("精彩活动", title(tab));
        assertNull(find(tab.getWindow().getDecorView(), "手工课"));
    }

    @Test
    public void activityPostsLikeCommentAndReply() {
        logIn(TWO_CHILDREN, TWO_CHILDREN_PWD);
        Activity posts = start(GoodActivitiesAlbumActivity.class, posts());
        // Row 0 is post 73 and row 1 is post 72, as the server checks below show.
        text(posts, 0, 0, "小明得了第一名");
        assertEquals("春季运动会", title(posts));
        // Post 72 already has a liker, so this parent's name is appended after it; post 73 gets
        // its first like. Both likes are stored on the server under user 1.
        popup(row(posts, 1), R.id.ll_praise_layout);
        text(posts, 1, R.id.item_dynamic_like_name, "李乐乐妈妈 张小明爸爸");
        popup(row(posts, 0), R.id.ll_praise_layout);
        text(posts, 0, R.id.item_dynamic_like_name, "张小明爸爸");
        assertTrue(likedBy(72, 1) && likedBy(73, 1));

        // A plain comment first, then a reply: tapping an existing comment makes the next send a
        // reply, shown with both names. The server stores the reply with pHandleId 74, which links
        // it to the tapped comment.
        popup(row(posts, 0), R.id.ll_comment_layout);
        send(posts, R.id.comment_content, "真棒");
        text(posts, 0, 0, "张小明爸爸：真棒");
        text(posts, 0, 0, "赵敏赵老师：太棒了").performClick();
        send(posts, R.id.comment_content, "谢谢");
        text(posts, 0, 0, "张小明爸爸回复赵敏赵老师：谢谢");
        assertEquals(1, comment(73, "真棒").get("userId").getAsInt());
        assertEquals(74, comment(73, "谢谢").get("pHandleId").getAsInt());

        ((RecyclerView) posts.findViewById(R.id.rv_attendance)).scrollToPosition(1);
        // Row 1 has to be scrolled into view before findViewByPosition can return it.
        text(posts, 1, 0, "大一班接力赛");
        row(posts, 1).findViewById(R.id.rl_usermessage).performClick();
        Intent details = shadowOf(posts).getNextStartedActivity();
        assertEquals(PhotoDetailsActivity.class.getName(), details.getComponent().getClassName());
        // galleryIdx carries the row position of the post that was opened, 1.
        assertEquals(1, details.getIntExtra("galleryIdx", 0));
    }

    @Test
    public void photoDetailsLikeAndCommentShowTheChildsName() {
        logIn(TWO_CHILDREN, TWO_CHILDREN_PWD);
        Activity posts = start(GoodActivitiesAlbumActivity.class, posts());
        text(posts, 1, 0, "大一班接力赛");
        row(posts, 1).findViewById(R.id.rl_usermessage).performClick();
        Activity details = next(posts);
        // The details screen takes the activity's title, like the list did.
        assertEquals("春季运动会", title(details));
        // Post 72 already has another liker, so this like is appended after that name.
        popup(details.getWindow().getDecorView(), R.id.ll_praise_layout);
        text(details, "李乐乐妈妈 张小明爸爸");
        popup(details.getWindow().getDecorView(), R.id.ll_comment_layout);
        // bet_comment is the details screen's comment field, in place of the list's
        // comment_content.
        send(details, R.id.bet_comment, "加油");
        text(details, "张小明爸爸：加油");
        text(details, "王芳王老师：大家加油").performClick();
        send(details, R.id.bet_comment, "谢谢老师");
        text(details, "张小明爸爸回复王芳王老师：谢谢老师");
        assertTrue(likedBy(72, 1));
        assertEquals(1, comment(72, "加油").get("userId").getAsInt());
    }

    @Test
    public void imageBrowserPagesLikesAndSaves() throws Exception {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        GalleryOverViewActivity gallery = start(GalleryOverViewActivity.class, pushed(GalleryOverViewActivity.class));
        cover(text(gallery, "户外活动")).performClick();
        Activity album = next(gallery);
        ((ViewGroup) album.findViewById(R.id.ngl_show_photo)).getChildAt(1).performClick();
        // The browser opens on the photo that was tapped.
        Activity browser = next(album);
        ViewPager pager = (ViewPager) browser.findViewById(R.id.image_brower2_viewpager);
        // The album's two photos, with the second (index 1) shown first because the second photo
        // was tapped.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        final GridView grid = (GridView) gallery.findViewById(R.id.gv_album);
        // The grid's GalleryObj at index 1 is watched: the like made in the browser must reach
        // this object, taking it from one like to two, and the unlike must take it back to one.
        final GalleryObj liked = (GalleryObj) grid.getAdapter().getItem(1);
        click(browser, R.id.image_brower2_like);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return liked.getLikes().size() == 2;
            }
        });
        assertTrue(likedBy(61, 2));
        assertEquals("李乐乐妈妈", liked.getLikes().get(1).getNickName());
        // Only the album that was liked changes; the album at index 0 keeps no likes.
        assertTrue(((GalleryObj) grid.getAdapter().getItem(0)).getLikes().isEmpty());
        click(browser, R.id.image_brower2_like);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return liked.getLikes().size() == 1;
            }
        });
        assertFalse(likedBy(61, 2));

        pager.setCurrentItem(0);
        // Earlier toasts are cleared so that only the save's own toast can satisfy the wait.
        ShadowToast.reset();
        click(browser, R.id.image_brower2_save);
        // Saving page 0 writes 61a.jpg into XLConstants.FILE_PATH, and the toast names that full
        // path.
        final File saved = new File(XLConstants.FILE_PATH, "61a.jpg");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ("照片已保存至:" + saved).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The saved bytes must equal the server's file byte for byte.
        assertArrayEquals(Files.readAllBytes(SERVER.file("photos/gallery/61a.jpg").toPath()), Files.readAllBytes(saved.toPath()));
        // A media-scan broadcast for the saved file's Uri lets media apps pick the picture up.
        Intent scan = shadowOf(browser).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    @Test
    public void browserLikeFromPostDetailsGoesBackToItsPost() {
        logIn(TWO_CHILDREN, TWO_CHILDREN_PWD);
        Activity posts = start(GoodActivitiesAlbumActivity.class, posts());
        text(posts, 1, 0, "大一班接力赛");
        row(posts, 1).findViewById(R.id.rl_usermessage).performClick();
        Activity details = next(posts);
        ((ViewGroup) details.findViewById(R.id.ngl_show_photo)).getChildAt(0).performClick();
        Activity browser = next(details);
        // A like made in a browser opened from the details screen must reach both the details and
        // the post list row it came from.
        click(browser, R.id.image_brower2_like);
        text(posts, 1, R.id.item_dynamic_like_name, "张小明爸爸");
        text(details, "李乐乐妈妈 张小明爸爸");
        assertTrue(likedBy(72, 1));
        // Post 73 gets no like from this, so its like-name line stays hidden.
        assertFalse(row(posts, 0).findViewById(R.id.item_dynamic_like_name).isShown());
    }

    @Test
    public void readOnlyBrowserShowsTheImage() {
        ArrayList<Image> images = new ArrayList<>();
        // The read-only browser takes a list of Image objects and a start index instead of an
        // album.
        images.add(new Image(SERVER.webUrl() + "photos/activity/72a.jpg", 100, 100));
        Activity browser = start(ImageBrowseActivity.class, new Intent(RuntimeEnvironment.getApplication(), ImageBrowseActivity.class)
                .putParcelableArrayListExtra("images", images).putExtra("index", 0));
        final ViewPager pager = (ViewPager) browser.findViewById(R.id.image_brower_viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                // The picture loads asynchronously, so the looper runs in 20 ms steps until the
                // page's ImageView holds a drawable.
                return ((ImageView) pager.getChildAt(0)).getDrawable() != null;
            }
        });
    }

    @Test
    public void attendanceShowsTodayAndLeaveDays() {
        logIn(TWO_CHILDREN, TWO_CHILDREN_PWD);
        // Today's date in local time, the same form the record's orderDate uses.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // A record for today with an arrival at 08:01 and no departure.
        SERVER.table("attendance").add(new JsonParser().parse("{studentId:1,dataType:2,orderDate:'" + today
                + "',startDate:'" + today + " 08:01:00'}"));
        Activity attendance = start(AttendanceActivity.class);
        assertEquals("出入园", title(attendance));
        // Row 0 is today: the arrival time without seconds, and a placeholder for the missing
        // departure.
        text(attendance, 0, R.id.tv_inTime, "08:01");
        text(attendance, 0, R.id.tv_outTime, "--:--");
        // Row 1 is a leave record, showing its reason, length and approval.
        text(attendance, 1, R.id.tv_leave_reason, "生病,共计2天");
        text(attendance, 1, R.id.tv_leave_status, "同意");
        text(attendance, 2, R.id.tv_inTime, "08:12");
    }

    @Test
    public void schoolIntroductionCardOpensItsLink() {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        Activity news = start(SchoolNewsActivity.class);
        assertEquals("学校风采", title(news));
        ((View) text(news, "阳光幼儿园简介").getParent()).performClick();
        Intent link = shadowOf(news).getNextStartedActivity();
        // The introduction card opens its link with ACTION_VIEW on the school's URL.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1/school/1", link.getDataString());

        // no installed app opens the link
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((View) text(news, "阳光幼儿园简介").getParent()).performClick();
        // With checkActivities on, starting an intent that no activity resolves fails, and the
        // screen must show a toast instead of crashing.
        assertEquals("无法打开链接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeStateFollowsTheParentsOwnLike() {
        logIn(TWO_CHILDREN, TWO_CHILDREN_PWD);
        // Post 72 starts with two likes, this parent's first, so the parent's like isn't the last
        // in the list.
        album(72).add("likes", new JsonParser().parse("[{userId:1,nickName:'张小明爸爸',custName:'张伟'},"
                + "{userId:2,nickName:'李乐乐妈妈',custName:'李娜'}]"));
        Activity posts = start(GoodActivitiesAlbumActivity.class, posts());
        text(posts, 1, R.id.item_dynamic_like_name, "张小明爸爸 李乐乐妈妈");
        popup(row(posts, 1), R.id.ll_praise_layout); // liked, though not the last like: the tap takes it back
        settle();
        assertFalse(likedBy(72, 1));

        // Post 73 is liked in the list first, so its details screen opens with that like.
        popup(row(posts, 0), R.id.ll_praise_layout);
        text(posts, 0, R.id.item_dynamic_like_name, "张小明爸爸");
        row(posts, 0).findViewById(R.id.rl_usermessage).performClick();
        // delivered() hands the details screen a parcelled copy of the post, so a change made
        // there does not reach the list's own object.
        Activity details = delivered(posts);
        ((ViewGroup) details.findViewById(R.id.ngl_show_photo)).getChildAt(0).performClick();
        click(next(details), R.id.image_brower2_like); // taken back in the browser: no like is left
        settle();
        popup(details.getWindow().getDecorView(), R.id.ll_praise_layout); // so this tap likes again
        // Row -1 searches the whole details screen.
        text(details, -1, R.id.item_dynamic_like_name, "张小明爸爸");
        assertTrue(likedBy(73, 1));
    }

    @Test
    public void activityPostsAndDetailsOutliveServerErrors() {
        logIn(TWO_CHILDREN, TWO_CHILDREN_PWD);
        GoodActivitiesAlbumActivity posts = start(GoodActivitiesAlbumActivity.class, posts());
        text(posts, 0, 0, "小明得了第一名");
        settle();
        // With failures on, the like, the comment and the refresh must each fail quietly on both
        // screens.
        SERVER.failWith = 500;
        popup(row(posts, 0), R.id.ll_praise_layout);
        popup(row(posts, 0), R.id.ll_comment_layout);
        send(posts, R.id.comment_content, "真棒");
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) posts.findViewById(R.id.refresh_recyclerview);
        // The spinner is turned on by hand, so the check below proves the failed refresh turns it
        // off again.
        spinner.setRefreshing(true);
        posts.onRefresh();
        settle();
        assertFalse(spinner.isRefreshing());
        ((RecyclerView) posts.findViewById(R.id.rv_attendance)).scrollToPosition(1);
        text(posts, 1, 0, "大一班接力赛");
        row(posts, 1).findViewById(R.id.rl_usermessage).performClick();
        Activity details = next(posts);
        popup(details.getWindow().getDecorView(), R.id.ll_praise_layout);
        popup(details.getWindow().getDecorView(), R.id.ll_comment_layout);
        send(details, R.id.bet_comment, "加油");
        settle();

        // Once failures stop, the same taps work, and neither comment sent during the failures
        // reached the server.
        SERVER.failWith = 0;
        popup(details.getWindow().getDecorView(), R.id.ll_praise_layout);
        text(details, "李乐乐妈妈 张小明爸爸");
        ((RecyclerView) posts.findViewById(R.id.rv_attendance)).scrollToPosition(0);
        text(posts, 0, 0, "小明得了第一名");
        popup(row(posts, 0), R.id.ll_praise_layout);
        text(posts, 0, R.id.item_dynamic_like_name, "张小明爸爸");
        assertNull(comment(73, "真棒"));
        assertNull(comment(72, "加油"));
    }

    @Test
    public void aRefreshWhileTheNextPageLoadsKeepsEveryPageAndAnEmptyAlbumLoads() {
        logIn(TWO_CHILDREN, TWO_CHILDREN_PWD);
        // The 25 extra posts go into the nested posts of activities row 0, together with 25 more
        // attendance records for the child.
        JsonArray many = SERVER.table("activities").get(0).getAsJsonObject().getAsJsonArray("posts");
        for (int i = 0; i < 25; i++) {
            many.add(new JsonParser().parse("{albumId:" + (200 + i) + ",userId:11,nickName:'王老师',custName:'王芳',content:'第" + i
                    + "组',createDate:'2024-04-26 10:00:00',picPaths:[],likes:[],comments:[]}"));
            SERVER.table("attendance").add(new JsonParser().parse("{studentId:1,dataType:2,orderDate:'2024-03-"
                    + (10 + i) + "',startDate:'2024-03-" + (10 + i) + " 08:00:00'}"));
        }
        for (int i = 0; i < 20; i++) {
            SERVER.table("galleries").add(new JsonParser().parse("{albumId:" + (100 + i) + ",albumType:1,classId:1,userId:11,"
                    + "albumTitle:'第" + i + "册',content:'',createDate:'2024-06-02 09:00:00',userName:'王老师',picPaths:[],likes:[]}"));
        }
        // 27 is the activity's two posts from the data plus the 25 added: a refresh pulled while
        // the second page is loading must lose no page and repeat none.
        assertEquals(27, pagedWithARefreshBetween(start(GoodActivitiesAlbumActivity.class, posts())));
        // The attendance list must keep both pages across the same kind of refresh.
        assertEquals(1 + 28, pagedWithARefreshBetween(start(AttendanceActivity.class)));

        final GalleryOverViewActivity gallery = start(GalleryOverViewActivity.class, pushed(GalleryOverViewActivity.class));
        final GridView grid = (GridView) gallery.findViewById(R.id.gv_album);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The first page holds 20 cells.
                return grid.getAdapter().getCount() == 20;
            }
        });
        settle();
        grid.setSelection(19); // scrolled to the end: the next page is asked for, and a refresh follows at once
        // The grid is measured and laid out by hand so that the selection takes effect before the
        // refresh is pulled.
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        gallery.onRefresh();
        settle();
        // 22 cells: the first page, the second page asked for by the scroll, and nothing repeated
        // by the refresh.
        assertEquals(22, grid.getAdapter().getCount());

        // Activity 90 has an empty posts list; its screen must load and show no rows.
        SERVER.table("activities").add(new JsonParser().parse("{activityId:90,schoolId:1,albumTitle:'毕业典礼',content:'',"
                + "createDate:'2024-06-30 09:00:00',posts:[]}"));
        Activity empty = start(GoodActivitiesAlbumActivity.class, posts().putExtra("activity_id", 90));
        settle();
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.rv_attendance)).getAdapter().getItemCount());
    }

    @Test
    public void albumsWithoutPicturesShowNoCover() {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        GalleryOverViewActivity gallery = start(GalleryOverViewActivity.class, pushed(GalleryOverViewActivity.class));
        // The cover must first hold the loaded picture, so the later check proves it is cleared.
        final ImageView cover = (ImageView) cover(text(gallery, "户外活动"));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return cover.getDrawable() != null;
            }
        });
        album(61).remove("picPaths"); // the server sends the album without a picture list
        gallery.onRefresh();
        // The cell now counts zero pictures.
        text(gallery, "0张");
        settle();
        // The refresh reuses the same ImageView, and the old picture must not stay in it.
        assertSame(cover, cover(text(gallery, "户外活动")));
        assertNull(cover.getDrawable());
    }

    @Test
    public void photoBrowserOutlivesServerErrorsAndSaysWhenSavingFails() {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        GalleryOverViewActivity gallery = start(GalleryOverViewActivity.class, pushed(GalleryOverViewActivity.class));
        cover(text(gallery, "户外活动")).performClick();
        Activity album = next(gallery);
        ((ViewGroup) album.findViewById(R.id.ngl_show_photo)).getChildAt(0).performClick();
        Activity browser = next(album);
        // The browser must report a failed like with a toast instead of crashing.
        SERVER.failWith = 500;
        ShadowToast.reset();
        click(browser, R.id.image_brower2_like);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "点赞失败，请重新尝试".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // With the folder gone, saving has nowhere to write and must say so.
        assertTrue(new File(XLConstants.FILE_PATH).renameTo(new File(XLConstants.FILE_PATH + ".gone"))); // the folder is gone
        click(browser, R.id.image_brower2_save);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "照片保存失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Once failures stop, the like must reach the server.
        SERVER.failWith = 0;
        click(browser, R.id.image_brower2_like);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return likedBy(61, 2);
            }
        });

        // The second half repeats the failure for a browser opened from post details, where the
        // like must reach the details screen afterwards.
        logIn(TWO_CHILDREN, TWO_CHILDREN_PWD);
        Activity posts = start(GoodActivitiesAlbumActivity.class, posts());
        text(posts, 1, 0, "大一班接力赛");
        row(posts, 1).findViewById(R.id.rl_usermessage).performClick();
        Activity details = next(posts);
        ((ViewGroup) details.findViewById(R.id.ngl_show_photo)).getChildAt(0).performClick();
        browser = next(details);
        SERVER.failWith = 500;
        click(browser, R.id.image_brower2_like);
        settle();
        SERVER.failWith = 0;
        click(browser, R.id.image_brower2_like);
        text(details, "李乐乐妈妈 张小明爸爸");
        assertTrue(likedBy(72, 1));
    }

    @Test
    public void schoolScreensOutliveServerErrors() {
        logIn(TWO_CHILDREN, TWO_CHILDREN_PWD);
        SERVER.failWith = 500;
        // Its answer is taken without a crash.
        start(AttendanceActivity.class); // its answer is taken without a crash
        Activity[] screens = {start(GalleryOverViewActivity.class, pushed(GalleryOverViewActivity.class)),
                start(GalleryOverViewActivity.class, pushed(GalleryOverViewActivity.class).putExtra("data", "精彩活动")),
                start(SchoolActivity.class, pushed(SchoolActivity.class)), start(SchoolNewsActivity.class)};
        settle();
        // Each screen must have stopped its refresh spinner after a failed load.
        for (Activity screen : screens) {
            assertFalse(screen.getClass().getSimpleName(),
                    ((SwipeRefreshLayout) screen.findViewById(R.id.refresh_recyclerview)).isRefreshing());
        }
    }

    /** The next screen, its extras parcelled as the host delivers them: the post is a copy, not the list's own. */
    private static Activity delivered(Activity from) {
        // The intent is written to a Parcel and read back, as the host would deliver it, so the
        // extras the screen reads are copies, not the list's own objects.
        Parcel parcel = Parcel.obtain();
        shadowOf(from).getNextStartedActivity().writeToParcel(parcel, 0);
        // The read must start from the beginning of what was written.
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        // The parcel goes back to the pool once the intent has been read from it.
        parcel.recycle();
        return start(PhotoDetailsActivity.class, intent);
    }

    /**
     * Waits for the list's first page, scrolls to the end so that the next page is asked for, pulls a refresh at
     * once, and gives the row count once every answer has landed.
     */
    private static int pagedWithARefreshBetween(Activity screen) {
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_attendance);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                // Waits for at least 20 rows, a full first page, before scrolling.
                return list.getAdapter().getItemCount() >= 20;
            }
        });
        settle();
        // A distance beyond any list height brings the last row into view, which asks for the next
        // page.
        list.scrollBy(0, 100000);
        ((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
        settle();
        return list.getAdapter().getItemCount();
    }

    /** As a push (XLReceiver) opens the screen. */
    private static Intent pushed(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("fragmentIdx", 0);
    }

    /** As a cell of the activities grid (ClassGalleryAdapter) opens the posts of activity 71. */
    private static Intent posts() {
        return new Intent(RuntimeEnvironment.getApplication(), GoodActivitiesAlbumActivity.class).putExtra("activity_id", 71);
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.bar_title)).getText().toString();
    }

    /** The cover picture of the grid cell whose title is given. */
    private static View cover(TextView cellTitle) {
        // The title's parent is the grid cell; the cover is looked up inside that cell.
        return ((View) cellTitle.getParent()).findViewById(R.id.iv_album);
    }

    private static View row(Activity a, int position) {
        // findViewByPosition gives null for a row that is not laid out, and text() treats that as
        // not found yet.
        return ((RecyclerView) a.findViewById(R.id.rv_attendance)).getLayoutManager().findViewByPosition(position);
    }

    private static TextView text(Activity a, String s) {
        // Row -1 and id 0 mean the whole screen.
        return text(a, -1, 0, s);
    }

    /**
     * Runs the looper a frame at a time until a shown TextView under the list row (-1: the whole screen), and under the
     * view id if not 0, has text containing s.
     */
    private static TextView text(final Activity a, final int row, final int id, final String s) {
        // A one-element array lets the anonymous Callable hand the match back out.
        final TextView[] found = new TextView[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                View root = row < 0 ? a.getWindow().getDecorView() : row(a, row);
                // A missing row stays null, and id 0 keeps the row itself as the root.
                root = root == null || id == 0 ? root : root.findViewById(id);
                // The assignment records the match as the condition is checked.
                return root != null && (found[0] = find(root, s)) != null;
            }
        });
        return found[0];
    }

    private static TextView find(View v, String s) {
        // Only shown views count, so text in hidden views or hidden parents does not match.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(s)) {
            return (TextView) v;
        }
        // Depth-first in child order, returning the first match.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), s);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Opens the like/comment popup of a post and taps one of its items. */
    private static void popup(View post, int item) {
        post.findViewById(R.id.iv_comment_icon).performClick();
        // The tap on the icon opens a popup window, and the item is looked up in the latest popup
        // the application shadow recorded.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    /** Types into the comment bar and presses the keyboard's send key. */
    private static void send(Activity a, int id, String s) {
        EditText bar = (EditText) a.findViewById(id);
        bar.setText(s);
        // IME_ACTION_SEND reaches the field's editor listener just as the keyboard's send key
        // would.
        bar.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /** The server's class album or activity post. */
    private static JsonObject album(int albumId) {
        // Both class albums and the activities' nested posts carry albumId, so all of them are
        // gathered before searching.
        ArrayList<JsonElement> all = new ArrayList<>();
        for (JsonElement g : SERVER.table("galleries")) {
            all.add(g);
        }
        for (JsonElement a : SERVER.table("activities")) {
            for (JsonElement p : a.getAsJsonObject().getAsJsonArray("posts")) {
                all.add(p);
            }
        }
        for (JsonElement e : all) {
            // The first entry with the id wins; null is returned when no entry matches.
            if (e.getAsJsonObject().get("albumId").getAsInt() == albumId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean likedBy(int albumId, int userId) {
        for (JsonElement l : album(albumId).getAsJsonArray("likes")) {
            // A like counts for the user whose userId matches, wherever it sits in the list.
            if (l.getAsJsonObject().get("userId").getAsInt() == userId) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject comment(int albumId, String content) {
        for (JsonElement c : album(albumId).getAsJsonArray("comments")) {
            // The first comment with exactly this content; null when there is none, which the
            // error tests use to check that a comment never reached the server.
            if (content.equals(c.getAsJsonObject().get("content").getAsString())) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }
}
