/*
 * Base activity that either calls onReady at once, when configuration, localizations and essential
 * resources are all present, or builds a loading screen in code and downloads what is missing.
 * startLoading merges the missing fetches into one observable on the background scheduler; each
 * progress item, the completion and any error are passed to the main thread, where showProgress,
 * onReady or showError update the screen. The retry button reruns startLoading, and onDestroy
 * disposes the subscription. Subclasses supply onReady, which runs either inside onCreate or after
 * loading completes.
 */
package lanrevan;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.config.ConfigurationManager;
import app.icon.ResourceManager;
import app.icon.TaskRunnable;
import app.localization.LocalizationManager;

import com.lanrevan.LanrevanUtils.LanrevanUtilsModuleProgress;
import com.lanrevan.LanrevanUtils.Resources.model.Index;
import com.lanrevan.LanrevanUtils.Resources.model.Resource;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableDoFinally;
import io.reactivex.internal.operators.observable.ObservableDoOnLifecycle;
import io.reactivex.internal.operators.observable.ObservableSubscribeOn;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Locale;

import schedulers.AppSchedulers;

import util.LocaleUpdater;

public abstract class LoadingActivity extends AppCompatActivity {
    /**
     * The clamped alpha is 1.0, so the colour is fully opaque (alpha 255) with red 255, green 22
     * and blue 135.
     */
    public static final int ACCENT_COLOR =
            Color.argb((int) (Math.max(Math.min(1.0F, 1.0F), 0.0F) * 255.0F), 255, 22, 135);
    public RelativeLayout rootLayout;
    public RelativeLayout backdropLayout;
    public RelativeLayout overlayLayout;
    public LinearLayout contentLayout;
    public ProgressBar progressBar;
    public TextView subtitleText;
    public TextView titleText;
    public Button retryButton;
    /**
     * Holds the latest loading subscription so onDestroy can dispose it; it stays null when
     * onReady ran directly.
     */
    private Disposable loadingSubscription;

    /**
     * Called on the main thread, either inside onCreate or after all fetches complete.
     */
    public abstract void onReady();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetupConfig.getInstance();
        // On this path no views are built, so the view fields stay null and startLoading must not
        // be called.
        if (!SetupConfig.needsDownload()) {
            onReady();
        } else {
            Window window = this.getWindow();
            boolean hasWindow;
            if (window == null) {
                hasWindow = false;
            } else {
                // A status bar colour of 0 is transparent; hasWindow also decides whether the root
                // stops clipping to its padding.
                window.setStatusBarColor(0);
                hasWindow = true;
            }
            if (this.getSupportActionBar() != null) {
                this.getSupportActionBar().hide();
            }

            this.rootLayout = new RelativeLayout(this);
            if (hasWindow) {
                this.rootLayout.setClipToPadding(false);
            }

            this.rootLayout.setFitsSystemWindows(true);
            // -1 is MATCH_PARENT; -2, used below, is WRAP_CONTENT.
            this.setContentView(this.rootLayout, new RelativeLayout.LayoutParams(-1, -1));
            this.backdropLayout = new RelativeLayout(this);
            // -1 as a colour int is opaque white.
            this.backdropLayout.setBackgroundColor(-1);
            this.backdropLayout.setFocusable(true);
            this.backdropLayout.setFocusableInTouchMode(true);
            this.rootLayout.addView(this.backdropLayout, new RelativeLayout.LayoutParams(-1, -1));
            this.overlayLayout = new RelativeLayout(this);
            this.overlayLayout.setBackgroundColor(-1);
            // The overlay is added after the backdrop, so it draws on top of it.
            this.rootLayout.addView(this.overlayLayout, new RelativeLayout.LayoutParams(-1, -1));
            this.contentLayout = new LinearLayout(this);
            // 1 is VERTICAL: progress bar, subtitle, title, retry button and logo stack in the
            // order they are added.
            this.contentLayout.setOrientation(1);
            RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
            this.contentLayout.setLayoutParams(contentLayoutParams);
            // 13 is CENTER_IN_PARENT; the rule is added to the params object already set on the
            // view, so it still applies.
            contentLayoutParams.addRule(13);
            this.overlayLayout.addView(this.contentLayout);
            this.progressBar = new ProgressBar(this);
            this.progressBar.getIndeterminateDrawable().setColorFilter(ACCENT_COLOR, PorterDuff.Mode.SRC_IN);
            this.progressBar.setId(View.generateViewId());
            LinearLayout.LayoutParams progressBarLayoutParams = new LinearLayout.LayoutParams(LocaleUpdater.dp(20.0F), -2);
            // 17 is Gravity.CENTER, centring each item horizontally in the column.
            progressBarLayoutParams.gravity = 17;
            this.progressBar.setLayoutParams(progressBarLayoutParams);
            this.contentLayout.addView(this.progressBar);
            this.subtitleText = new TextView(this);
            this.subtitleText.setTextAppearance(this, com.velroren.android.R.style.LanrevanUtilsActivitySubtitleFontStyle);
            LinearLayout.LayoutParams subtitleLayoutParams = new LinearLayout.LayoutParams(-2, -2);
            subtitleLayoutParams.topMargin = LocaleUpdater.dp(10.0F);
            subtitleLayoutParams.gravity = 17;
            this.subtitleText.setLayoutParams(subtitleLayoutParams);
            this.contentLayout.addView(this.subtitleText);
            this.titleText = new TextView(this);
            this.titleText.setTextAppearance(this, com.velroren.android.R.style.LanrevanUtilsActivityTitleFontStyle);
            LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(-2, -2);
            titleLayoutParams.topMargin = LocaleUpdater.dp(8.0F);
            titleLayoutParams.gravity = 17;
            this.titleText.setLayoutParams(titleLayoutParams);
            this.contentLayout.addView(this.titleText);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius((float) LocaleUpdater.dp(5.0F));
            gradientDrawable.setStroke(LocaleUpdater.dp(1.0F), ACCENT_COLOR);
            this.retryButton = new Button(this);
            this.retryButton.setText("Retry");
            this.retryButton.setOnClickListener(v -> startLoading());
            this.retryButton.setGravity(17);
            this.retryButton.setTextColor(ACCENT_COLOR);
            // A null transformation shows "Retry" as written, without the button style's text
            // transformation such as capitals.
            this.retryButton.setTransformationMethod(null);
            // Hidden until showError; INVISIBLE keeps its space, so the layout does not shift when
            // it appears.
            this.retryButton.setVisibility(View.INVISIBLE);
            this.retryButton.setBackground(gradientDrawable);

            LinearLayout.LayoutParams retryButtonLayoutParams = new LinearLayout.LayoutParams(LocaleUpdater.dp(100.0F), LocaleUpdater.dp(40.0F));
            retryButtonLayoutParams.gravity = 17;
            retryButtonLayoutParams.topMargin = LocaleUpdater.dp(20.0F);
            this.retryButton.setLayoutParams(retryButtonLayoutParams);
            this.contentLayout.addView(this.retryButton);
            ImageView animatedLogo = new ImageView(this);
            animatedLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            animatedLogo.setAdjustViewBounds(true);
            animatedLogo.setImageDrawable(this.getResources().getDrawable(com.velroren.android.R.drawable.ic_lanrevan_logo_1));
            LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(LocaleUpdater.dp(80.0F), -2);
            // The large top margin places the logo well below the status lines.
            logoLayoutParams.topMargin = LocaleUpdater.dp(150.0F);
            logoLayoutParams.gravity = 17;
            animatedLogo.setLayoutParams(logoLayoutParams);
            this.contentLayout.addView(animatedLogo);
            this.startLoading();
        }
    }

    public final void startLoading() {
        // Resets the screen so a retry starts from the same state as the first attempt.
        this.progressBar.setVisibility(View.VISIBLE);
        this.retryButton.setVisibility(View.INVISIBLE);
        this.subtitleText.setText("Please wait...");
        this.titleText.setText("");
        SetupConfig.getInstance();
        final ArrayList tasks = new ArrayList<>();
        // Each part that is not yet present adds one fetch; parts already present add nothing.
        if (!ConfigurationManager.getInstance().config.loaded) {
            tasks.add(ConfigurationManager.getInstance().createFetchObservable());
        }

        if (!LocalizationManager.getInstance().index.saved) {
            tasks.add(LocalizationManager.getInstance().fetchLocalizations());
        }

        final Index resourceIndex = ResourceManager.getInstance().index;
        // Essential resources are fetched when the index is unsaved or any essential item is not
        // ready; the wrapper runs a TaskRunnable as its dispose action, with an empty subscribe
        // hook.
        if (!resourceIndex.saved || !resourceIndex.allEssentialReady()) {
            ResourceManager resourceManager = ResourceManager.getInstance();
            ObservableDoOnLifecycle essentials = resourceManager.fetchResources(Resource.Priority.ESSENTIAL);
            TaskRunnable disposeAction = new TaskRunnable(resourceManager, 1);
            Consumer<Disposable> emptyConsumer = Functions.emptyConsumer();
            tasks.add(new ObservableDoOnLifecycle<>(essentials, emptyConsumer, disposeAction));
        }

        // merge interleaves progress from all fetches, completes when all complete and ends at the
        // first error; with an empty task list it completes at once, so onReady runs without any
        // download.
        ObservableSubscribeOn subscribed = (ObservableSubscribeOn) Observable.merge(tasks).subscribeOn(AppSchedulers.background);
        Action finallyAction = Functions.EMPTY_ACTION;
        this.loadingSubscription = (Disposable) new ObservableDoFinally<>(subscribed, finallyAction).subscribeWith(new DisposableObserver<Object>() {
            @Override
            public final void onNext(Object o) {
                // Every emitted item must be a LanrevanUtilsModuleProgress.
                LanrevanUtilsModuleProgress progress = (LanrevanUtilsModuleProgress) o;
                // Callbacks arrive on the background scheduler, so view updates are posted to the
                // main thread.
                LocaleUpdater.runOnMain(() -> showProgress(progress));
            }

            @Override
            public final void onComplete() {
                LocaleUpdater.runOnMain(LoadingActivity.this::onReady);
            }

            @Override
            public final void onError(Throwable e) {
                LocaleUpdater.runOnMain(() -> showError(e));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Null when onReady ran directly from onCreate.
        if (this.loadingSubscription != null) {
            this.loadingSubscription.dispose();
        }
        super.onDestroy();
    }

    /**
     * Shows a progress item in the title line, formatted by the parts its mode holds: from the
     * most parts to the fewest, so a fuller set never falls into a shorter format.
     */
    public final void showProgress(LanrevanUtilsModuleProgress progress) {
        EnumSet<LanrevanUtilsModuleProgress.Flag> mode = progress.mode;
        boolean title = mode.contains(LanrevanUtilsModuleProgress.Flag.TITLE);
        boolean subtitle = mode.contains(LanrevanUtilsModuleProgress.Flag.SUBTITLE);
        boolean percent = mode.contains(LanrevanUtilsModuleProgress.Flag.PROGRESS);
        String status;
        if (title && subtitle && percent && mode.contains(LanrevanUtilsModuleProgress.Flag.SUBPROGRESS)) {
            // The bracketed sub-progress always renders as 0%.
            status = String.format(Locale.US, "%s %s: [%.0f%%] %.0f%%", progress.title, progress.subtitle, 0.0f, progress.progress * 100.0f);
        } else if (title && subtitle && percent) {
            // Example: title "Fonts", subtitle "Latin" and progress 0.42 give "Fonts Latin 42%";
            // Locale.US keeps the digits fixed.
            status = String.format(Locale.US, "%s %s %.0f%%", progress.title, progress.subtitle, progress.progress * 100.0f);
        } else if (title && percent) {
            status = String.format(Locale.US, "%s %.0f%%", progress.title, progress.progress * 100.0f);
        } else if (title && subtitle) {
            status = String.format(Locale.US, "%s %s", progress.title, progress.subtitle);
        } else {
            // Any other flag set, such as a title alone, shows this fallback text.
            status = "could not render status!";
        }
        this.titleText.setText(status);
    }

    /**
     * Shows the error as a toast and offers the retry button in place of the progress bar.
     */
    public final void showError(Throwable error) {
        // toString shows the exception class followed by its message.
        Toast.makeText(this, error.toString(), Toast.LENGTH_LONG).show();
        this.retryButton.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the progress bar's layout space.
        this.progressBar.setVisibility(View.INVISIBLE);
        this.titleText.setText("Preparation Failed");
        this.subtitleText.setText("Please check your Internet connection.");
    }
}
