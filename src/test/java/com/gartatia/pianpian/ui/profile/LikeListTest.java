/*
 * Follows the path from the personal tab to an article's like list. Tapping an article row opens
 * the preview screen, its vote area opens the like list, and a liker's avatar there opens that
 * user's profile. Each step builds the next activity from the intent the previous one started, and
 * the main looper is idled so that posted work finishes before views are read.
 */
package com.gartatia.pianpian.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.editor.PreviewReleaseActivity;
import com.gartatia.pianpian.ui.main.MainActivity;
import com.gartatia.pianpian.ui.otherProfile.OtherProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LikeListTest extends AppTestCase {

    @Test
    public void theUsersWhoLikedAnArticleAreListed() throws Exception {
        signIn("13800000001");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_myzone).performClick();
        final RecyclerView articles = (RecyclerView) main.findViewById(R.id.self_recycler);
        waitFor(new Condition() {
            public boolean met() {
                // More than two child views means the row at adapter position two exists before it
                // is clicked.
                return articles.getChildCount() > 2;
            }
        });
        // newest first, after the header: 写给自己的信, then 春天的西湖 (liked by 阿远 and Mia)
        articles.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewReleaseActivity.class.getName(), preview.getComponent().getClassName());
        PreviewReleaseActivity release = Robolectric.buildActivity(PreviewReleaseActivity.class, preview).setup().get();
        // Idling the main looper runs work the preview posted during setup, before the vote area
        // is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        release.findViewById(R.id.vote_container).performClick();

        final LikeListActvity likes = Robolectric.buildActivity(LikeListActvity.class,
                shadowOf(release).getNextStartedActivity()).setup().get();
        final TextView title = (TextView) likes.findViewById(R.id.toolBar_title);
        waitFor(new Condition() {
            public boolean met() {
                // The title shows the like count only after the list has loaded; this article has
                // two likes.
                return title.getText().toString().equals("2个赞");
            }
        });
        RecyclerView rows = (RecyclerView) likes.findViewById(R.id.main_recyclerview);
        // Idling again lays out the rows before the first two children are read by index.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mia", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("阿远", ((TextView) rows.getChildAt(1).findViewById(R.id.name)).getText().toString());

        // Tapping a liker's avatar must start that user's profile screen.
        rows.getChildAt(0).findViewById(R.id.simpleDraweeView).performClick();
        Intent profile = shadowOf(likes).getNextStartedActivity();
        assertEquals(OtherProfileActivity.class.getName(), profile.getComponent().getClassName());
    }
}
