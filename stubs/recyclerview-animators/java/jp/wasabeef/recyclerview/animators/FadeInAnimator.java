// Stand-in for recyclerview-animators' FadeInAnimator: the versions served (1.x) are built against
// the old RecyclerView.ItemAnimator and fail with AbstractMethodError on support 28. Items fade in
// and out as with the support library's DefaultItemAnimator.
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;

public class FadeInAnimator extends DefaultItemAnimator {
}
