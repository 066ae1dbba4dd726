/*
 * Drives a preview-and-publish screen for an article model taken from the view. It renders the
 * article by downloading an HTML template for a theme, merging the article's JSON into it and
 * loading the saved file in a WebView; picking a theme from the horizontal list reloads the page
 * and records the theme. Publishing runs as a chain: a draft first gets a server id, then local
 * chapter images and the cover are uploaded while a one-second poll waits until none is still a
 * file URI, then the article is published. The submission field holds the running step so a retry,
 * a failure or release can stop it. attachView and detach pair EventBus registration with resuming
 * and pausing the WebView.
 */
package com.gartatia.pianpian.ui.editor.presenter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.api.article.ArticleClient;
import com.gartatia.pianpian.music.MusicApi;
import com.gartatia.pianpian.bean.dataBean.ChapterBean;
import com.gartatia.pianpian.bean.dataBean.ThemeBean;
import com.gartatia.pianpian.bean.dataBean.UserInfoBean;
import com.gartatia.pianpian.bean.jsonBean.FetchArticleIdJson;
import com.gartatia.pianpian.bean.jsonBean.GetArticleUrlJson;
import com.gartatia.pianpian.bean.jsonBean.GetThemeJson;
import com.gartatia.pianpian.bean.jsonBean.UploadPicJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.db.Document;
import com.gartatia.pianpian.db.DocumentDao;
import com.gartatia.pianpian.db.User;
import com.gartatia.pianpian.eventbus.UserEvent;
import com.gartatia.pianpian.image.DisplayUtil;
import com.gartatia.pianpian.ui.BaseActivity;
import com.gartatia.pianpian.ui.editor.PreviewReleaseActivity;
import com.gartatia.pianpian.ui.editor.adapter.ThemeEditorAdapter;
import com.gartatia.pianpian.ui.editor.entity.RenderArticleModel;
import com.gartatia.pianpian.ui.editor.template.Presenter;
import com.gartatia.pianpian.ui.editor.util.AppPaths;
import com.gartatia.pianpian.ui.editor.util.FileDownloader;
import com.gartatia.pianpian.ui.editor.util.UriUtils;
import com.gartatia.pianpian.ui.otherProfile.OtherProfileActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PreviewEditorPresenter implements RenderArticleContract.RenderArticlePresenter {
	private Logger logger = Logger.getLogger(getClass().getSimpleName());
	@Bind(R.id.webView)
	WebView webView;
	@Bind(R.id.previous_nav_text)
	TextView previous_nav_text;
	@Bind(R.id.next_nav_text)
	TextView next_nav_text;
	@Bind(R.id.toolBar_title)
	TextView toolBar_title;
	@Bind(R.id.progressBar)
	ProgressBar progressBar;

	private Activity activity;
	private RenderArticleContract.RenderArticleView view;
	private boolean isCancelled = false;
	/**
	 * Set once a submission starts and cleared when it fails; onBackPressed uses it to decide between
	 * re-enabling the buttons and finishing the screen.
	 */
	private boolean isSubmitting = false;
	/**
	 * The submission's current step: the draft id request, then the upload poll. A new submission
	 * and release unsubscribe it.
	 */
	private Subscription submission;
	/**
	 * Holds the article's id from before createDraft swapped in the server id; deleteDraft finds
	 * the local draft by it. It stays 0 when the article was not a draft, so deleteDraft then
	 * looks up PublishId 0.
	 */
	private long draftArticleId;
	private RenderArticleModel article;
	/**
	 * Blocks onUpdateFab while a slide is running; only animatorListener's onAnimationEnd clears
	 * it.
	 */
	private boolean isAnimating = false;
	/**
	 * True while the theme panel is slid up, which decides the direction of the next toggle.
	 */
	private boolean isFabSelected = false;
	@Bind(R.id.fab_unselected)
	ImageView fab_unselected;

	@Bind(R.id.fab_selected)
	ImageView fab_selected;

	@Bind(R.id.customSnackbar_layout)
	LinearLayout customSnackbar_layout;

	@Bind(R.id.customSnackbarRecyclerView)
	RecyclerView customSnackbarRecyclerView;

	/**
	 * Captured at construction and kept, whereas createDraft later clears the article's own draft
	 * flag; the original value is passed to the release screen.
	 */
	private boolean isDraft;
	private MusicApi themeRepository;
	private ArticleClient articleRepository;
	private User currentUser;


	WebViewClient webViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
			super.onPageStarted(webView, url, bitmap);

			// Any page load whose URL contains this command opens the current user's profile and
			// closes this screen instead of staying on the preview.
			if (url.contains("cmd=user_web")) {
				OtherProfileActivity.start(activity, new UserInfoBean(DbUserCache.getInstance().getCurrentUser()));
				activity.finish();
			}
		}

		@Override
		public void onPageFinished(WebView webView, String url) {
			super.onPageFinished(webView, url);

		}

		@Override
		public void onReceivedError(WebView webView, int i, String s, String s1) {
			super.onReceivedError(webView, i, s, s1);
		}

		@Override
		public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
			super.doUpdateVisitedHistory(webView, s, b);
		}

		@Override
		public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
			// Every certificate error cancels that load, so a page with a bad certificate stays
			// blank rather than loading.
			sslErrorHandler.cancel();
		}
	};

	WebChromeClient webChromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView webView, int i) {

		}

		@Override
		public void onReceivedTitle(WebView webView, String s) {
			super.onReceivedTitle(webView, s);
		}

		@Override
		public void onReceivedTouchIconUrl(WebView webView, String s, boolean b) {
			super.onReceivedTouchIconUrl(webView, s, b);
		}

		@Override
		public boolean onCreateWindow(WebView webView, boolean b, boolean b1, Message message) {
			return super.onCreateWindow(webView, b, b1, message);
		}
	};

	/**
	 * The order matters: the model must be read before anything else uses article, the views must
	 * be bound before setupViews touches them, and the clients must exist before setupViews calls
	 * loadPage.
	 */
	public PreviewEditorPresenter(Activity activity, RenderArticleContract.RenderArticleView view) {
		this.activity = activity;
		this.view = view;
		this.article = this.view.getRenderModel();
		this.isDraft = article.isDraft();
		ButterKnife.bind(this, activity);
		initRepositories();
		setupViews();
	}

	/**
	 * Also rerun on UserEvent, so the cached user is re-read and both clients are rebuilt after a
	 * login.
	 */
	private void initRepositories() {
		currentUser = DbUserCache.getInstance().getCurrentUser();
		themeRepository = new MusicApi(AppComponents.getInstance(), PianpianApplication.getInstance().getOkHttpClient(), activity);
		articleRepository = new ArticleClient(AppComponents.getInstance(), PianpianApplication.getInstance().getOkHttpClient(), activity);
	}

	public void setupViews() {
		previous_nav_text.setVisibility(View.VISIBLE);
		next_nav_text.setVisibility(View.VISIBLE);
		previous_nav_text.setEnabled(true);
		next_nav_text.setEnabled(true);
		previous_nav_text.setText("返回");
		next_nav_text.setText("发布");
		toolBar_title.setText("");

		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(webViewClient);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setDefaultTextEncodingName("utf-8");

		// Mixed-content mode exists only from Lollipop on. This setting lets the template page
		// load http resources under an https page.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		// Lets page media start without a tap; detach stops that audio through the page's
		// stopsound function.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webSettings.setMediaPlaybackRequiresUserGesture(false);
		}
		// Shows the template for id "0" at once, before the theme list arrives and before any
		// theme is picked.
		loadPage("0");

		// Shared by slideUp and slideDown. Only the end callback resets isAnimating, and a
		// cancelled set still ends, so the flag is cleared either way.
		animatorListener = new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				isAnimating = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		};

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		customSnackbarRecyclerView.setLayoutManager(linearLayoutManager);
		themes = new ArrayList<>();
		themeAdapter = new ThemeEditorAdapter(activity, this.themes);
		themeAdapter.setOnItemClickListener(new ThemeEditorAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Marks exactly one theme selected and clears the rest, reloads the page with that
				// theme's id and stores it on the article. Long.valueOf throws
				// NumberFormatException if an id is not numeric.
				for (int i = 0; i < themes.size(); i++) {
					if (i == position) {
						themes.get(i).setSelected(true);
						loadPage(themes.get(i).getId());
						article.setTheme(Long.valueOf(themes.get(i).getId()));
					} else {
						themes.get(i).setSelected(false);
					}
				}
				themeAdapter.notifyDataSetChanged();
			}
		});
		customSnackbarRecyclerView.setAdapter(themeAdapter);
		// Themes are appended on the main thread when the response arrives. The error action is
		// empty, so a failed request leaves the list empty with no message.
		themeRepository.getRecoThemes().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GetThemeJson>() {
			@Override
			public void call(GetThemeJson o) {
				onThemesLoaded(o);
			}

			void onThemesLoaded(GetThemeJson result) {
				themes.addAll(result.getResult().getTheme_list());
				themeAdapter.notifyDataSetChanged();
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

			}
		});
	}


	/**
	 * The template request runs on the io scheduler. Its body is saved under the fixed name
	 * "web.html", and the HTML is merged with the article JSON and written back to that same file.
	 * The file's URL is then emitted and loaded into the WebView on the main thread. Each call
	 * overwrites the previous page file.
	 */
	public void loadPage(String id) {
		logger.debug("开始加载网页...");
		themeRepository
				.getTemplate(id)
				.subscribeOn(Schedulers.io())
				.flatMap(new Func1<ResponseBody, Observable<String>>() {
					@Override
					public Observable<String> call(ResponseBody body) {
						String pageUrl = FileDownloader.downloadFile(body, "web.html");
						File file = new File(Uri.parse(pageUrl).getPath());
						Presenter presenter = new Presenter();
						// The article is serialized when this runs on the io thread, so the page
						// shows the model's fields as they stand at that moment.
						String html = presenter.getHtml(AppPaths.readText(file), JSON.toJSONString(article));
						AppPaths.writeText(html, file);
						return Observable.just(pageUrl);
					}
				}, new Func1<Throwable, Observable<? extends String>>() {
					@Override
					public Observable<? extends String> call(Throwable throwable) {
						return null;
					}
				}, new Func0<Observable<? extends String>>() {
					@Override
					public Observable<? extends String> call() {
						return null;
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<String>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable throwable) {

					}

					@Override
					public void onNext(String url) {
						onPageLoaded(url);
					}

					void onPageLoaded(String url) {
						logger.debug("web加载网页...");
						webView.loadUrl(url);
					}
				});
	}


	Animator.AnimatorListener animatorListener;
	private List<ThemeBean> themes;
	private ThemeEditorAdapter themeAdapter;

	/**
	 * Each accepted tap slides by 116 dp. From rest, slideUp moves both buttons and the panel up
	 * 116 dp and swaps their alpha; the next tap calls slideDown and moves them back. Taps during
	 * the 300 ms animation are ignored.
	 */
	@OnClick({R.id.fab_selected, R.id.fab_unselected})
	public void onUpdateFab() {
		if (!isAnimating) {
			isAnimating = true;
			if (isFabSelected) {
				slideDown(DisplayUtil.dpToPx(116.0F));
			} else {
				slideUp(DisplayUtil.dpToPx(116.0F));
			}
			isFabSelected = !isFabSelected;
		}
	}

	/**
	 * Starts each translation from the view's current translationY. An up followed by a down
	 * therefore returns the views exactly to their start.
	 */
	public void slideUp(int distance) {
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(fab_unselected, "alpha", 1.0f, 0.0f),
				ObjectAnimator.ofFloat(fab_selected, "alpha", 0.0f, 1.0f),
				ObjectAnimator.ofFloat(fab_unselected, "translationY", fab_unselected.getTranslationY(), fab_unselected.getTranslationY() - distance),
				ObjectAnimator.ofFloat(fab_selected, "translationY", fab_selected.getTranslationY(), fab_selected.getTranslationY() - distance),
				ObjectAnimator.ofFloat(customSnackbar_layout, "translationY", customSnackbar_layout.getTranslationY(), customSnackbar_layout.getTranslationY() - distance)
		);
		animatorSet.addListener(animatorListener);
		animatorSet.setDuration(300).start();
	}

	public void slideDown(int distance) {
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(fab_unselected, "alpha", 0.0f, 1.0f),
				ObjectAnimator.ofFloat(fab_selected, "alpha", 1.0f, 0.0f),
				ObjectAnimator.ofFloat(fab_unselected, "translationY", fab_unselected.getTranslationY(), fab_unselected.getTranslationY() + distance),
				ObjectAnimator.ofFloat(fab_selected, "translationY", fab_selected.getTranslationY(), fab_selected.getTranslationY() + distance),
				ObjectAnimator.ofFloat(customSnackbar_layout, "translationY", customSnackbar_layout.getTranslationY(), customSnackbar_layout.getTranslationY() + distance)
		);
		animatorSet.addListener(animatorListener);
		animatorSet.setDuration(300).start();
	}

	@OnClick(R.id.previous_nav_text)
	public void onPreviousNavText() {
		activity.finish();
	}

	@OnClick(R.id.next_nav_text)
	public void onNextNavText() {
		// The user is read again here because a login may have happened since construction.
		// Without a user, the login screen opens only when the activity is a BaseActivity;
		// otherwise the tap does nothing.
		currentUser = DbUserCache.getInstance().getCurrentUser();
		if (currentUser != null) {
			if (article.isDraft()) {
				createDraft();
			} else {
				uploadAssets();
			}
		} else {
			if (activity instanceof BaseActivity)
				((BaseActivity) activity).openLoginScreen();
		}
	}

	@Override
	public void attachView(RenderArticleContract.RenderArticleView view) {
		// Guarded so a repeated attach does not register twice, since EventBus rejects a double
		// registration.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		if (webView != null) {
			webView.onResume();
		}
	}

	/**
	 * Any earlier step is unsubscribed before the id request starts. On success the local id is
	 * saved, the server id is adopted and the draft flag is cleared. Clearing the flag is what
	 * makes uploadAssets upload instead of calling createDraft again.
	 */
	private void createDraft() {
		isSubmitting = true;
		progressBar.setVisibility(View.VISIBLE);
		if (submission != null)
			submission.unsubscribe();
		submission = articleRepository.prepublish()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Object>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable throwable) {
						throwable.printStackTrace();
						Toast.makeText(activity, R.string.http_request_error, Toast.LENGTH_LONG).show();
						onSubmissionFailed();
					}

					@Override
					public void onNext(Object o) {
						onArticleIdFetched((FetchArticleIdJson) o);
					}

					void onArticleIdFetched(FetchArticleIdJson idJson) {
						// A null response or a non-zero error code ends the submission; the server
						// message is shown only when there is a response to take it from.
						if (idJson == null || idJson.error != 0) {
							if (idJson != null) {
								Toast.makeText(activity, idJson.errmsg, Toast.LENGTH_LONG).show();
							}
							onSubmissionFailed();
						} else {
							// Must run before setArticleId, which overwrites the id that
							// deleteDraft later needs.
							draftArticleId = article.getArticleId();
							logger.debug("草稿id:" + draftArticleId);
							article.setArticleId(idJson.result.article_id);
							article.setDraft(false);
							logger.debug("成功获取文章id:" + idJson.result.article_id);
							uploadAssets();
						}
					}
				});
	}


	//上传素材
	private void uploadAssets() {
		// Both buttons are disabled for the whole submission. A draft is sent to createDraft,
		// which returns here once it has a server id.
		isSubmitting = true;
		progressBar.setVisibility(View.VISIBLE);
		next_nav_text.setEnabled(false);
		previous_nav_text.setEnabled(false);
		logger.debug("开始上传素材");
		if(article.isDraft()){
			createDraft();
		}else{
			// Collects the chapters whose image is still a local file, keeping only the first
			// chapter for each image signature. For example, A(sig s1), B(s1) and C(s2) give [A,
			// C]: two uploads. Each image_sig must be non-null, because equals is called on it.
			List<ChapterBean> result = new ArrayList<>();
			for (ChapterBean chapterBean : article.getChapter_list()) {
				if (chapterBean.isHas_image() && UriUtils.isFileUri(chapterBean.getImage_url())) {
					boolean isOldSig = false;
					for (ChapterBean newChapter : result) {
						if (newChapter.getImage_sig().equals(chapterBean.getImage_sig())) {
							isOldSig = true;
						}
					}
					if (!isOldSig) {
						result.add(chapterBean);
					}
				}
			}
			// Polls once a second. Completion is judged only from the article itself: a chapter or
			// cover counts as uploaded once its URL is no longer a file URI. The poll unsubscribes
			// itself after triggering publish; a poll left from an earlier tap is stopped first, so
			// the article is published once.
			if (submission != null)
				submission.unsubscribe();
			submission = Observable.interval(1, TimeUnit.SECONDS).observeOn(Schedulers.newThread()).subscribe(new Subscriber<Long>() {
				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable throwable) {

				}

				@Override
				public void onNext(Long aLong) {
					onTick(aLong);
				}

				void onTick(Long ticks) {
					if (!isCancelled) {
						logger.debug("校验素材" + ticks);
						boolean allChapterUploaded = true;
						for (ChapterBean chapterBean : article.getChapter_list()) {
							if (chapterBean.isHas_image() && UriUtils.isFileUri(chapterBean.getImage_url())) {
								allChapterUploaded = false;
							}
						}
						boolean isCoverUploaded = (!UriUtils.isFileUri(article.getCover()));

						if (allChapterUploaded && isCoverUploaded) {
							logger.debug("全部素材上传成功");
							publishArticle();
							unsubscribe();
						} else {
							logger.debug("素材正在上传...");
						}
					}

				}
			});
			logger.debug("整理后需要上传的图片数量为" + result.size());
			// The chapter uploads run concurrently through flatMap, and each response is handled
			// on the main thread. Any error ends the submission, which also stops the poll.
			Observable.from(result).flatMap(new Func1<ChapterBean, Observable<UploadPicJson>>() {
				@Override
				public Observable<UploadPicJson> call(ChapterBean chapterBean) {
					return uploadChapter(chapterBean);
				}

				Observable<UploadPicJson> uploadChapter(ChapterBean chapter) {
					// The article id sent here is the server id, since drafts have already been
					// through createDraft.
					return articleRepository.uploadPicture("image", chapter.getImage_sig(), article.getArticleId(), UriUtils.toFileUri(chapter.getImage_url()).getPath());
				}
			}).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Subscriber<UploadPicJson>() {
				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable throwable) {
					logger.debug("图片上传失败");
					Toast.makeText(activity, R.string.http_request_error, Toast.LENGTH_LONG).show();
					onSubmissionFailed();
				}

				@Override
				public void onNext(UploadPicJson uploadPicJson) {
					onChapterUploaded(uploadPicJson);
				}

				void onChapterUploaded(UploadPicJson uploadPicJson) {
					if (uploadPicJson == null || uploadPicJson.error != 0) {
						if (uploadPicJson != null) {
							Toast.makeText(activity, uploadPicJson.errmsg, Toast.LENGTH_LONG).show();
						}
						onSubmissionFailed();
					} else {
						logger.debug("上传文件成功sig:" + uploadPicJson.result.file_sig);
						for (ChapterBean c : article.getChapter_list()) {
							// Every chapter with the returned signature gets the remote URL, which
							// covers the duplicates left out of the upload list. That change is
							// what the poll sees.
							if (c.isHas_image() && c.getImage_sig().equals(uploadPicJson.result.file_sig)) {
								c.setImage_url(uploadPicJson.result.file_url);
							}
						}
					}
				}
			});
			// The cover is uploaded only while it is still a local file. Replacing it with the
			// remote URL satisfies the poll's cover check.
			if (UriUtils.isFileUri(article.getCover())) {
				Observable.just(article).flatMap(new Func1<RenderArticleModel, Observable<UploadPicJson>>() {
					@Override
					public Observable<UploadPicJson> call(RenderArticleModel articleModel) {
						return uploadCover(articleModel);
					}

					Observable<UploadPicJson> uploadCover(RenderArticleModel articleModel) {
						String cover = Uri.parse(articleModel.getCover()).getPath();
						String coverSig = articleModel.getCover_sig();
						return articleRepository.uploadPicture("image", coverSig, articleModel.getArticleId(), cover);
					}
				}).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable throwable) {
						logger.debug("封面上传失败" + throwable.toString());
						Toast.makeText(activity, R.string.http_request_error, Toast.LENGTH_LONG).show();
						onSubmissionFailed();
					}

					@Override
					public void onNext(Object o) {
						onCoverUploaded((UploadPicJson) o);
					}

					void onCoverUploaded(UploadPicJson coverJson) {
						if (coverJson == null || coverJson.error != 0) {
							if (coverJson != null) {
								Toast.makeText(activity, coverJson.errmsg, Toast.LENGTH_LONG).show();
							}
							onSubmissionFailed();
						} else {
							logger.debug("上传封面成功sig:" + coverJson.result.file_sig);
							article.setCover(coverJson.result.file_url);
						}
					}
				});
			}
		}
	}


	/**
	 * On success the local draft is removed, the release screen opens and this subscriber
	 * unsubscribes. An error code shows the server message and a failed request a network
	 * message; either ends the submission.
	 */
	public void publishArticle() {
		logger.debug("正在发布文章");
		// Both ids are sent as strings. No subscribeOn is set, so the request is subscribed on the
		// poll's newThread, and the response is handled on the main thread.
		articleRepository.publishArticle("" + article.getArticleId(), "" + article.getTheme(), article)
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable throwable) {
				Toast.makeText(activity, R.string.http_request_error, Toast.LENGTH_LONG).show();
				onSubmissionFailed();
			}

			@Override
			public void onNext(Object o) {
				onPublished((GetArticleUrlJson) o);
			}

			void onPublished(GetArticleUrlJson urlJson) {
				progressBar.setVisibility(View.GONE);
				if (urlJson.error != 0) {
					Toast.makeText(activity, urlJson.errmsg, Toast.LENGTH_LONG).show();
					onSubmissionFailed();
				} else {
					logger.debug("发布文章完成");
					deleteDraft();
					if (activity != null)
						PreviewReleaseActivity.loadArticleAndStart(activity, article.getArticleId(), isDraft);
					unsubscribe();
				}
			}
		});
	}


	/**
	 * Ends a submission that failed so that publishing can be tried again: its current step stops,
	 * the progress bar hides and both buttons are enabled. The views are null once release has run.
	 */
	private void onSubmissionFailed() {
		isSubmitting = false;
		if (submission != null)
			submission.unsubscribe();
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
			next_nav_text.setEnabled(true);
			previous_nav_text.setEnabled(true);
		}
	}

	@Override
	public void onBackPressed() {
		// isSubmitting stays true and the running step continues. So each back press during a
		// submission only re-enables the buttons and keeps the screen open, until a failure resets
		// the flag.
		if (isSubmitting) {
			next_nav_text.setEnabled(true);
			previous_nav_text.setEnabled(true);
			progressBar.setVisibility(View.GONE);
		} else
			activity.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When request 10001 returns result 200, publishing restarts the same way as the publish
		// button, but without re-checking the user. Request 10002 passes 10013 back to the caller
		// and closes the screen.
		if (requestCode == 10001) {
			//自动话登陆发布
			if (resultCode == 200) {
				if (article.isDraft()) {
					createDraft();
				} else {
					uploadAssets();
				}
			}
		} else if (requestCode == 10002) {
			activity.setResult(10013);
			activity.finish();
		}
	}

	@Override
	public void detach() {
		// The stopsound call silences the page's audio, because pausing the WebView alone is not
		// relied on to stop it.
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		if (webView != null) {
			webView.loadUrl("javascript:stopsound()");
			webView.onPause();
		}
	}

	@Override
	public void release() {
		// Stopping the submission first keeps later callbacks from acting on views that are about
		// to be nulled. The WebView is detached from its parent before it is destroyed, and
		// nulling it makes attachView and detach skip it.
		if (submission != null)
			submission.unsubscribe();
		if (webView != null) {
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroyDrawingCache();
			webView.destroy();
			webView = null;
		}
		ButterKnife.unbind(this);
	}

	public void deleteDraft() {
		// greenDAO's unique returns null when no row matches, so a missing draft is skipped; it
		// throws if more than one row has this PublishId.
		DocumentDao documentDao = PianpianApplication.getInstance().getDaoSession(true).getDocumentDao();
		Document document = documentDao.queryBuilder()
				.where(DocumentDao.Properties.PublishId.eq(draftArticleId))
				.unique();
		if (document != null) {
			documentDao.delete(document);
			logger.debug("删除草稿id:" + draftArticleId);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserLoaded(UserEvent event) {
		initRepositories();
	}
}
