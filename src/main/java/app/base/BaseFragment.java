/*
 * Gives every fragment subclass one lifecycle skeleton. Framework callbacks forward to no-argument
 * hooks that do nothing here, so a subclass overrides only the hooks it needs. View creation
 * passes down a chain of delegations to createView. onViewCreated then calls the setup hooks in a
 * fixed order. All session fields point to the application's one settings object, and the many
 * right, wrong and reward aliases reach playSound through three base methods.
 */
package app.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.application.MyApplication;

import app.textbook.TextbookSettings;
import app.toast.DialogUtils;

/**
 * Base of the binding fragments. Subclasses name their hooks differently; each hook is called
 * once here: the view hooks from onCreateView/onDestroyView, the setup hooks (view, title,
 * listeners, then content) from onViewCreated, the visibility hooks from setUserVisibleHint.
 */
public class BaseFragment extends Fragment {

    // The session under the names the subclasses read it by.
    public final TextbookSettings appConfig = MyApplication.settings;
    /**
     * Each alias holds the reference MyApplication.settings had when this fragment was
     * constructed; if the application later assigns a new settings object, these fields keep the
     * old one.
     */
    public final TextbookSettings config = appConfig;
    public final TextbookSettings resourceInfo = appConfig;
    public final TextbookSettings exerciseInfo = appConfig;
    public final TextbookSettings courseInfo = appConfig;
    public final TextbookSettings book = appConfig;

    /**
     * No method here assigns, shows or dismisses these, so a caller of showLoadingDialog keeps the
     * returned dialog itself.
     */
    public Dialog loadingDialog;
    public Dialog scoreDialog;
    public Dialog dialog;

    /**
     * Written only in setUserVisibleHint; false until the framework first calls it.
     */
    public boolean visibleToUser;

    /**
     * Passes through inflateView, setupViews and createContentView to createView, which returns
     * null; a subclass overriding any link of that chain supplies the view. When the result is
     * null the framework does not call onViewCreated, so none of the setup hooks run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, savedInstanceState);
    }

    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setupViews(inflater, container, savedInstanceState);
    }

    public View setupViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Differs from the no-argument hook called first only by signature. Views are found
     * (initView), titled and wired with listeners before any data hook runs, so a data hook may
     * use fields set by initView. Moving a hook changes which state it sees.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated();
        initView();
        initTitle();
        setTitle();
        setClickListeners();
        setupListeners();
        setupPlayButton();
        bindListeners();
        setListeners();
        bindClickListeners();
        setupClickListeners();
        initListeners();
        initData();
        loadData();
        loadUnits();
        loadItem();
        parseTasks();
        restoreTaskState();
        prepareState();
        bindItem();
        showWord();
        bindWordData();
        bindData();
        setupContent();
        refreshView();
        loadCurrentQuestion();
        populateQuiz();
        loadWord();
        loadExercise();
        refreshExercise();
        loadPageImage();
        prefetchTrackAudio();
    }

    /**
     * Runs the no-argument onActivityCreated after super has handled the framework step.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onActivityCreated();
    }

    @Override
    public void onResume() {
        super.onResume();
        onShow();
    }

    /**
     * onStopAll runs on every pause and onShow on every resume, so work stopped in one can be
     * restarted in the other.
     */
    @Override
    public void onPause() {
        super.onPause();
        onStopAll();
    }

    /**
     * super runs first, then onViewDestroyed, then releaseView, which calls destroyView. The
     * fragment outlives its view here, so view references held by subclasses stay set unless a
     * hook clears them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onViewDestroyed();
        releaseView();
    }

    /**
     * The flag is stored before the five hooks run, so a hook reading isVisibleToUser already sees
     * the new value. This callback can arrive outside the view lifecycle, even before
     * onCreateView, so hooks cannot assume the views exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        onVisibleHintChanged(isVisibleToUser);
        onVisibilityChanged(isVisibleToUser);
        onVisibleToUser(isVisibleToUser);
        onVisibleChanged(isVisibleToUser);
        onUserVisibilityChanged(isVisibleToUser);
    }

    public void onViewCreated() {
    }

    public void initView() {
    }

    public void initTitle() {
    }

    public void setTitle() {
    }

    public void setClickListeners() {
    }

    public void setupListeners() {
    }

    public void setupPlayButton() {
    }

    public void bindListeners() {
    }

    public void setListeners() {
    }

    public void bindClickListeners() {
    }

    public void setupClickListeners() {
    }

    public void initListeners() {
    }

    public void initData() {
    }

    public void loadData() {
    }

    public void loadUnits() {
    }

    public void loadItem() {
    }

    public void parseTasks() {
    }

    public void restoreTaskState() {
    }

    public void prepareState() {
    }

    public void bindItem() {
    }

    public void showWord() {
    }

    public void bindWordData() {
    }

    public void bindData() {
    }

    public void setupContent() {
    }

    public void refreshView() {
    }

    public void loadCurrentQuestion() {
    }

    public void populateQuiz() {
    }

    public void loadWord() {
    }

    public void loadExercise() {
    }

    public void refreshExercise() {
    }

    public void loadPageImage() {
    }

    public void prefetchTrackAudio() {
    }

    public void onActivityCreated() {
    }

    public void onShow() {
    }

    public void onStopAll() {
    }

    public void onViewDestroyed() {
    }

    /**
     * A subclass overriding releaseView without calling super skips destroyView.
     */
    public void releaseView() {
        destroyView();
    }

    public void destroyView() {
    }

    public void onVisibleHintChanged(boolean isVisibleToUser) {
    }

    public void onVisibilityChanged(boolean isVisible) {
    }

    public void onVisibleToUser(boolean isVisibleToUser) {
    }

    public void onVisibleChanged(boolean isVisible) {
    }

    public void onUserVisibilityChanged(boolean isUserVisible) {
    }

    public boolean isVisibleToUser() {
        return visibleToUser;
    }

    /**
     * Each visibility query below delegates to isVisibleToUser, so overriding that one method
     * changes all five.
     */
    public boolean isPageVisible() {
        return isVisibleToUser();
    }

    public boolean isFragmentVisible() {
        return isVisibleToUser();
    }

    public boolean isReadyToShow() {
        return isVisibleToUser();
    }

    public boolean isShownToUser() {
        return isVisibleToUser();
    }

    public boolean isShown() {
        return isVisibleToUser();
    }

    /**
     * getActivity returns null while the fragment is detached; getResources below throws
     * IllegalStateException in that state instead.
     */
    public Context getHostContext() {
        return getActivity();
    }

    public Resources getHostResources() {
        return getResources();
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * launchActivity and startIntent both funnel through openActivity.
     */
    public void launchActivity(Intent intent) {
        openActivity(intent);
    }

    public void startIntent(Intent intent) {
        openActivity(intent);
    }

    /**
     * Passes null as DialogUtils' third argument and returns the dialog without storing it in
     * loadingDialog or any other field.
     */
    public Dialog showLoadingDialog(Context context, String text, boolean cancelable, Object data) {
        return DialogUtils.showMessageDialog(context, text, null, cancelable, data);
    }

    // Options holding Chinese characters get the smaller text size.
    public boolean isLongText(String text) {
        return text != null && text.matches(".*[\\u4e00-\\u9fa5].*");
    }

    public boolean needsSmallText(String text) {
        return isLongText(text);
    }

    /**
     * Each call creates a fresh player, released by its completion listener, so calls close
     * together overlap instead of cutting each other off. MediaPlayer.create returns null when the
     * resource cannot be prepared, and then nothing plays.
     */
    public void playSound(int resId) {
        MediaPlayer player = MediaPlayer.create(getActivity(), resId);
        if (player == null) return;
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }

    public void refresh() {
    }

    // Right-answer sound under the names the subclasses call.
    public void onAnswerCorrect() {
        // Every right-answer alias below ends here, so overriding this one method changes all of
        // them.
        playSound(R.raw.right_sound);
    }

    public void playCorrectAudio() {
        onAnswerCorrect();
    }

    public void onAnswerRight() {
        onAnswerCorrect();
    }

    public void playAnswerAudio() {
        onAnswerCorrect();
    }

    public void onAllCorrect() {
        onAnswerCorrect();
    }

    public void showCorrect() {
        onAnswerCorrect();
    }

    public void onCorrectAnswer() {
        onAnswerCorrect();
    }

    public void onAnswersCorrect() {
        onAnswerCorrect();
    }

    public void onExerciseCorrect() {
        onAnswerCorrect();
    }

    public void showCorrectResult() {
        onAnswerCorrect();
    }

    public void onWordCompleted() {
        onAnswerCorrect();
    }

    // Wrong-answer sound under the names the subclasses call.
    public void onAnswerWrong() {
        // The wrong-answer aliases below all end here in the same way.
        playSound(R.raw.wrong_sound);
    }

    public void playWrongAudio() {
        onAnswerWrong();
    }

    public void stopAnswerAudio() {
        onAnswerWrong();
    }

    public void onSomeWrong() {
        onAnswerWrong();
    }

    public void showIncorrect() {
        onAnswerWrong();
    }

    public void onWrongAnswer() {
        onAnswerWrong();
    }

    public void onAnswersWrong() {
        onAnswerWrong();
    }

    public void onExerciseWrong() {
        onAnswerWrong();
    }

    public void showWrongResult() {
        onAnswerWrong();
    }

    public void onAnswerIncorrect() {
        onAnswerWrong();
    }

    public void showWrongAnswer() {
        onAnswerWrong();
    }

    // Star reward sound; the subclasses show the reward panels themselves.
    public void showStarReward() {
        // The reward aliases below, DialogJiangbei1 and DialogJiangbei2 included, all play this
        // one sound.
        playSound(R.raw.success_sound);
    }

    public void showPartialReward() {
        showStarReward();
    }

    public void showRewardFull() {
        showStarReward();
    }

    public void showRewardPartial() {
        showStarReward();
    }

    public void DialogJiangbei1() {
        showStarReward();
    }

    public void DialogJiangbei2() {
        showStarReward();
    }
}
