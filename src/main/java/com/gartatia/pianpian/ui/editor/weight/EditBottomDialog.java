/*
 * Bottom sheet on an article preview screen that offers four actions: reopen the article in the
 * editor, delete it after a confirmation prompt, open the contribute/share screen, and switch it
 * between private and public. onCreateView binds the views, builds the ArticleClient and sets the
 * lock row's label, and setUiBeforShow then wires the four click listeners, which rely on those
 * views and that client. The article id and access status are read from the host
 * PreviewReleaseActivity, and the lock toggle writes the status back there, so the activity holds
 * the shared state. Network replies are observed on the main thread before any view or toast is
 * touched.
 */
package com.gartatia.pianpian.ui.editor.weight;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.api.article.ArticleClient;
import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.bean.jsonBean.GetArticleJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.ui.editor.EditorActivity;
import com.gartatia.pianpian.ui.editor.PreviewReleaseActivity;
import com.gartatia.pianpian.ui.editor.ReleaseContributeShareActivity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class EditBottomDialog extends BottomBaseDialog<EditBottomDialog> {

    @Bind(R.id.edit_layout)
    LinearLayout edit_layout;

    @Bind(R.id.delete_layout)
    LinearLayout delete_layout;

    @Bind(R.id.contribute_layout)
    LinearLayout contribute_layout;

    @Bind(R.id.lock_layout)
    LinearLayout lock_layout;

    @Bind(R.id.lock_text)
    TextView lock_text;

    @Bind(R.id.lock_image)
    ImageView lock_image;

    /**
     * Host screen that owns the article id and access status. This dialog reads both, writes the
     * status back after a lock toggle, and starts or finishes screens through it.
     */
    private PreviewReleaseActivity previewActivity;

    /**
     * Created in onCreateView, so every click handler that sends a request relies on the view
     * having been created first.
     */
    private ArticleClient articleClient;

    public EditBottomDialog(Context context, View animateView, PreviewReleaseActivity previewActivity) {
        super(context, animateView);

        this.previewActivity = previewActivity;
    }

    @Override
    public View onCreateView() {
        View container = View.inflate(mContext, R.layout.dialog_editbottom, null);

        // Binding must come before refreshLockState below, which writes to lock_text and
        // lock_image.
        ButterKnife.bind(this, container);

        DbUserCache.getInstance().getCurrentUser();

        articleClient = new ArticleClient(AppComponents.getInstance(), PianpianApplication.getInstance().getOkHttpClient(), getContext());

        refreshLockState();

        return container;
    }

    @Override
    public void setUiBeforShow() {

        edit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The sheet closes at once. The editor opens only when the fetched article
                // arrives, and a failed fetch leaves the user on the preview.
                EditBottomDialog.this.dismiss();

                // Replies are moved to the main thread because onNext starts an activity.
                articleClient.getArticle(previewActivity.getArticleId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onNext(Object o) {
                                openEditor((GetArticleJson)o);
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            public void openEditor(GetArticleJson json) {

                                // Starts the editor from the preview with the fetched article,
                                // then finishes the preview so the editor takes its place.
                                EditorActivity.startEditingArticle(previewActivity, json.getResult());

                                previewActivity.finish();
                            }
                        });
            }
        });

        delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before deleting; the bottom sheet itself stays open behind
                // the prompt.
                final NormalDialog dialog = new NormalDialog(getContext());

                dialog.style(1);

                dialog.content("是否删除文章？")
                        .btnText("取消", "确认")
                        .setOnBtnClickL(new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        }, new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                articleClient.deleteArticle(previewActivity.getArticleId())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1() {
                                            @Override
                                            public void call(Object o) {
                                                handleDeleteResult((BaseJson) o);
                                            }

                                            public void handleDeleteResult(BaseJson json) {
                                                // Error 0 means the server deleted the article, so
                                                // the sheet closes and the preview finishes, since
                                                // the article it shows is gone. Any other code shows
                                                // the server's errmsg and leaves the sheet open.
                                                if (json.error == 0) {
                                                    EditBottomDialog.this.dismiss();
                                                    previewActivity.finish();
                                                    Toast.makeText(getContext(), "文章已删除", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(getContext(), json.errmsg, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }, new Action1() {
                                            @Override
                                            public void call(Object o) {
                                                handleDeleteError((Throwable)o);
                                            }

                                            public void handleDeleteError(Throwable throwable) {
                                            }
                                        });
                            }
                        });

                dialog.show();
            }
        });

        contribute_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the contribute/share screen for a result from the preview activity with
                // request code 0, so the result arrives in that activity rather than here.
                previewActivity.startActivityForResult(new Intent(previewActivity, ReleaseContributeShareActivity.class)
                        .putExtra("articleId", previewActivity.getArticleId())
                        .putExtra("isPrivate", previewActivity.getAccessStatus() == 0), 0);

                EditBottomDialog.this.dismiss();
            }
        });

        lock_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLockState();
            }
        });
    }

    /**
     * Status 0 is private and 1 is public: a successful setPublish stores 1, and a successful
     * setSelfView stores 0. The label and icon switch right away, but the status changes only when
     * the server returns error 0, and a refusal or a failed request restores them. So the next
     * tap's branch follows the server's answer.
     */
    public void toggleLockState() {
        // The branch picks the request from the status before the tap: status 0 sends setPublish,
        // and any other value sends setSelfView. Until a reply arrives the status is unchanged, so
        // a second tap in that window takes the same branch again.
        if (previewActivity.getAccessStatus() == 0) {
            // Shows the label for the following tap at once. For example, from status 0 the row
            // reads as the make-private action while setPublish is in flight.
            lock_text.setText("设为私密");
            lock_image.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.previewrelease_icon_lock));

            articleClient.setPublish(previewActivity.getArticleId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                @Override
                public void onNext(Object o) {
                    handlePublishResult((BaseJson)o);
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // A failed request leaves the status at 0, so refreshLockState puts back the
                    // make-public label and the unlock icon.
                    Toast.makeText(previewActivity, R.string.http_request_error, Toast.LENGTH_SHORT).show();
                    refreshLockState();
                }

                public void handlePublishResult(BaseJson json) {
                    if (json.error == 0) {
                        Toast.makeText(previewActivity, "已将文章设为公开", Toast.LENGTH_SHORT).show();
                        // Only here does the status move to 1, which brings it in line with the
                        // label already switched above.
                        previewActivity.setAccessStatus(1);
                    } else {
                        Toast.makeText(previewActivity, json.errmsg, Toast.LENGTH_SHORT).show();
                        refreshLockState();
                    }
                }
            });

        } else {

            lock_text.setText("设为公开");
            lock_image.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.previewrelease_icon_unlock));

            articleClient.setSelfView(previewActivity.getArticleId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                @Override
                public void onNext(Object o) {
                    handleUnpublishResult((BaseJson) o);
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(previewActivity, R.string.http_request_error, Toast.LENGTH_SHORT).show();
                    // The status stays non-zero, so the refresh restores the make-private label
                    // and the lock icon.
                    refreshLockState();
                }

                public void handleUnpublishResult(BaseJson json) {
                    if (json.error == 0) {

                        Toast.makeText(previewActivity, "已将文章设为私密", Toast.LENGTH_SHORT).show();
                        previewActivity.setAccessStatus(0);
                    } else {
                        Toast.makeText(previewActivity, json.errmsg, Toast.LENGTH_SHORT).show();
                        refreshLockState();
                    }
                }
            });

        }
    }

    /**
     * The label names the action the next tap performs. Status 0 shows the make-public text with
     * the unlock icon, and any other value, not just 1, shows the make-private text with the lock
     * icon. It runs at creation and again to undo the early label switch after a refused or failed
     * request.
     */
    public void refreshLockState() {
        if (previewActivity.getAccessStatus() == 0) {
            lock_text.setText("设为公开");
            lock_image.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.previewrelease_icon_unlock));
        } else {
            lock_text.setText("设为私密");
            lock_image.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.previewrelease_icon_lock));
        }
    }
}
