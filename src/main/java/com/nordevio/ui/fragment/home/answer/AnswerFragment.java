/*
 * Runs a chat-style question screen for one course. The presenter loads the questions and teacher
 * data into initData, then each answer from a list-row button or the bottom input dialog is
 * written into the matching mList entry. mList is the one list used by the adapter, the answer
 * dialog and the final submit. currentQuestion counts answered questions and also serves as the
 * index of the question waiting for an answer. Every path that moves on keeps the same order:
 * store the answer, refresh the row, call nextQuestion, raise the counter, redraw progress. A
 * feedback or next-course footer may be added from initData or after a successful submit.
 */
package com.nordevio.ui.fragment.home.answer;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.choices.divider.DividerItemDecoration;
import com.nordevio.R;
import com.nordevio.adapter.AnswerAdapter;
import com.nordevio.bean.AnswerBean;
import com.nordevio.presenter.home.AnswerPresenter;
import com.nordevio.utils.MediaPlayerUtils;
import com.nordevio.utils.SystemUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import xl.bride.app.Bride;
import xl.bride.base.fragment.BaseMVPCompatFragment;
import xl.bride.imageloader.GlideImageLoader;
import xl.bride.ui.loader.BrideLoader;
import xl.bride.utils.ToastUtils;

public class AnswerFragment extends BaseMVPCompatFragment<AnswerPresenter> implements BaseQuickAdapter.OnItemChildClickListener, IAnswerView {
    /**
     * Argument key under which newInstance stores the course id that initUI reads back.
     */
    public static final String COURSE_ID = "COURSE_ID";
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.btn_finish)
    AppCompatButton btnFinish;
    @BindView(R.id.tv_progress)
    AppCompatTextView tvProgress;
    @BindView(R.id.progress)
    AppCompatSeekBar mSeekBar;
    @BindView(R.id.ll_input)
    LinearLayoutCompat llInput;

    private String courseId;
    private AnswerAdapter mAdapter;
    /**
     * Rows shown by the adapter; the click handlers read them by position, the answer dialog by
     * currentQuestion, and submit sends the whole list.
     */
    private List<MultiItemEntity> mList = new ArrayList<>();
    /**
     * Number of answered questions; showCommentDialog also uses it as the mList index of the open
     * question, so it must stay in step with mList.
     */
    private int currentQuestion;
    /**
     * Denominator of the progress percentage, set from questionCount in initData; it must be
     * non-zero before updateProgress runs.
     */
    private int totalQuestion;
    /**
     * Kept from initData so footers built later, after submit, can still load the teacher avatar.
     */
    private String mTeacherImage;


    /**
     * The id goes into the arguments Bundle, not a field, because Android restores arguments when
     * the fragment is recreated.
     */
    public static AnswerFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(COURSE_ID, id);
        AnswerFragment answerFragment = new AnswerFragment();
        answerFragment.setArguments(bundle);
        return answerFragment;
    }

    @NonNull
    @Override
    public AnswerPresenter initPresenter() {
        return new AnswerPresenter(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frangment_answer;
    }

    /**
     * Shows the loading indicator and asks the presenter for the questions of courseId, which
     * initUI reads from the arguments.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        BrideLoader.showLoading(_mActivity);
        mPresenter.getQuestionList(courseId);
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        // The bar only displays progress, and disabling it stops the user from dragging it.
        mSeekBar.setEnabled(false);
        Bundle arguments = getArguments();
        if (null != arguments) {
            courseId = arguments.getString(COURSE_ID);
        }
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(manager);
        // Each row gets the 15dp horizontal divider from AnswerDividerItemDecoration.
        DividerItemDecoration itemDecoration = new DividerItemDecoration();
        itemDecoration.setDividerLookup(new AnswerDividerItemDecoration());
        recycler.addItemDecoration(itemDecoration);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A failure while resetting the player is printed and swallowed, so it cannot escape
        // onDestroy.
        try {
            MediaPlayerUtils.getInstance().reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_finish, R.id.tv_consumer, R.id.tv_input_hint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressedSupport();
                break;
            case R.id.btn_finish:
                // Sends every question with its stored answer; submitSuccess and submitFailed
                // handle the outcome.
                mPresenter.submit(mList, courseId);
                break;
            case R.id.tv_consumer:
                showCommentDialog();
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position is used directly as an mList index, and every row is cast to ListBean.
        AnswerBean.DataBean.ListBean question = (AnswerBean.DataBean.ListBean) mList.get(position);
        switch (view.getId()) {
            // Marks the row through hy rather than answer and moves on; initData sets hy the same
            // way for type 1 questions that already have an answer.
            case R.id.text_start:
                question.hy = true;
                mAdapter.notifyItemChanged(position);
                mPresenter.nextQuestion();
                currentQuestion++;
                updateProgress();
                break;
            case R.id.text_consumer:
                // Rows that already have an answer ignore the click. Only the first option with
                // is_selected == 1 is taken, so this branch records one choice.
                if (TextUtils.isEmpty(question.answer)) {
                    String answer = "";
                    String feedback_opt = "";
                    for (int i = 0; i < question.options.size(); i++) {
                        AnswerBean.DataBean.ListBean.OptionsBean optionsBean = question.options.get(i);
                        if (optionsBean.is_selected == 1) {
                            answer = optionsBean.id;
                            feedback_opt = optionsBean.feedback_opt;
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(answer)) {
                        ToastUtils.showToast("请选择答案");
                    } else {
                        // With no feedback_opt the quiz moves on at once. With one, the answer is
                        // stored and the row refreshed, but nextQuestion, the counter and the
                        // progress bar stay unchanged.
                        if (TextUtils.isEmpty(feedback_opt)) {
                            question.answer = answer;
                            mAdapter.notifyItemChanged(position);
                            mPresenter.nextQuestion();
                            currentQuestion++;
                            updateProgress();
                        } else {
                            question.answer = answer;
                            mAdapter.notifyItemChanged(position);
                        }
                    }
                }
                break;
            case R.id.tv_start:
                // The "###" value makes the answer non-empty, so later clicks on this row do
                // nothing; initData gives type 4 questions the same value.
                if (TextUtils.isEmpty(question.answer)) {
                    question.answer = "###";
                    mAdapter.notifyItemChanged(position);
                    mPresenter.nextQuestion();
                    currentQuestion++;
                    updateProgress();
                }
                break;
            case R.id.tv_consumer:
                // Collects every selected option id, each followed by a comma. For example, ids 3
                // and 7 give "3,7,", and cutting the last character leaves "3,7". An empty builder
                // means nothing was selected.
                if (TextUtils.isEmpty(question.answer)) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < question.options.size(); i++) {
                        AnswerBean.DataBean.ListBean.OptionsBean optionsBean = question.options.get(i);
                        if (optionsBean.is_selected == 1) {
                            sb.append(optionsBean.id).append(",");
                        }
                    }
                    if (TextUtils.isEmpty(sb.toString())) {
                        ToastUtils.showToast("请选择答案");
                    } else {
                        sb.delete(sb.length() - 1, sb.length());
                        question.answer = sb.toString();
                        mAdapter.notifyItemChanged(position);
                        mPresenter.nextQuestion();
                        currentQuestion++;
                        updateProgress();
                    }
                }
                break;
        }
    }

    @Override
    public void initData(String title, int questionCount, String teacherImage, String imageUrl, List<AnswerBean.DataBean.ListBean> list, AnswerBean.DataBean.Feedback feedback, Long questionId) {
        tvTitle.setText(title);
        mTeacherImage = teacherImage;
        totalQuestion = questionCount;
        // A null list leaves mList and currentQuestion unchanged, but the adapter is still created
        // and the footer logic gets hasData false.
        if (null != list) {
            for (AnswerBean.DataBean.ListBean question : list) {
                // Preloaded rows get the same values the tv_start and text_start clicks write when
                // a question is answered live.
                if (question.question_type == 4) {
                    question.answer = "###";
                }
                if (question.question_type == 1 && !TextUtils.isEmpty(question.answer)) {
                    question.hy = true;
                }
            }
            mList.clear();
            mList.addAll(list);
            // currentQuestion starts equal to questionCount, so the first updateProgress shows
            // full progress; questionCount 8 gives 8 * 100 / 8 = 100.
            currentQuestion = questionCount;
        }
        // A new adapter is built around mList on each call, and this fragment receives its child
        // clicks.
        mAdapter = new AnswerAdapter(mList, teacherImage, imageUrl);
        recycler.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
        updateFooterView(feedback, questionId, null != list);
        updateProgress();
    }

    @Override
    public void addQuestion(AnswerBean.DataBean.ListBean question) {
        mAdapter.addData(question);
        // The input bar is shown only when the added question has type 3, and is hidden for any
        // other type.
        llInput.setVisibility(question.question_type == 3 ? View.VISIBLE : View.GONE);
        recycler.scrollToPosition(mList.size() - 1);
    }

    @Override
    public void finishQuestion() {
        // Shows the finish button that triggers submit and hides the input bar.
        btnFinish.setVisibility(View.VISIBLE);
        llInput.setVisibility(View.GONE);
        recycler.scrollToPosition(mList.size() - 1);
    }

    @Override
    public void submitSuccess(AnswerBean.DataBean.Feedback feedback, Long questionId) {
        ToastUtils.showToast("提交成功");
        // Hiding the finish button takes away the control that calls submit again from this
        // screen.
        btnFinish.setVisibility(View.GONE);
        llInput.setVisibility(View.GONE);
        updateFooterView(feedback, questionId, true);
    }

    @Override
    public void submitFailed(String msg) {
        ToastUtils.showToast(msg);
    }

    private void updateProgress() {
        // The percentage is an integer and the division truncates: 3 answered of 8 gives 300 / 8 =
        // 37. A totalQuestion of 0 would throw ArithmeticException.
        int progress = currentQuestion * 100 / totalQuestion;
        mSeekBar.setProgress(progress);
        tvProgress.setText(MessageFormat.format("已完成{0}%", progress));
    }

    /**
     * Picks one of three footers. Feedback plus a next button when there is feedback and a
     * non-zero questionId. Feedback without the next button when questionId is 0. The next button
     * alone when there is no feedback, questionId is non-zero and hasData is true. Otherwise
     * nothing is added. questionId is unboxed in these comparisons, so it must not be null.
     */
    private void updateFooterView(AnswerBean.DataBean.Feedback feedback, Long questionId, boolean hasData) {
        View inflate;
        if (null != feedback && 0L != questionId) {
            inflate = View.inflate(_mActivity, R.layout.view_feedback, null);
            GlideImageLoader.newInstance().displayImage(Bride.getApplicationContext(), mTeacherImage, inflate.findViewById(R.id.iv_teacher));
            GlideImageLoader.newInstance().displayImage(Bride.getApplicationContext(), feedback.url, inflate.findViewById(R.id.image));
            ((AppCompatTextView) inflate.findViewById(R.id.comment)).setText(feedback.comment);
            inflate.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pops this screen first, then opens a new AnswerFragment with questionId
                    // passed in as its course id.
                    onBackPressedSupport();
                    getSupportDelegate().start(AnswerFragment.newInstance(String.valueOf(questionId)));
                }
            });
            // The footer comes after the rows, and scrolling to the last mList index brings the
            // end of the questions into view.
            mAdapter.addFooterView(inflate);
            recycler.scrollToPosition(mList.size() - 1);
        } else if (null != feedback) {
            inflate = View.inflate(_mActivity, R.layout.view_feedback, null);
            GlideImageLoader.newInstance().displayImage(Bride.getApplicationContext(), mTeacherImage, inflate.findViewById(R.id.iv_teacher));
            GlideImageLoader.newInstance().displayImage(Bride.getApplicationContext(), feedback.url, inflate.findViewById(R.id.image));
            ((AppCompatTextView) inflate.findViewById(R.id.comment)).setText(feedback.comment);
            inflate.findViewById(R.id.next).setVisibility(View.GONE);
            mAdapter.addFooterView(inflate);
            recycler.scrollToPosition(mList.size() - 1);
        } else if (0L != questionId && hasData) {
            inflate = View.inflate(_mActivity, R.layout.view_feedback, null);
            // Hides the feedback section so only the next button remains.
            inflate.findViewById(R.id.feedback).setVisibility(View.GONE);
            inflate.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressedSupport();
                    getSupportDelegate().start(AnswerFragment.newInstance(String.valueOf(questionId)));
                }
            });
            mAdapter.addFooterView(inflate);
            recycler.scrollToPosition(mList.size() - 1);
        }
    }


    /**
     * Builds a text dialog anchored to the bottom edge; sending non-empty text stores it as the
     * answer at index currentQuestion and moves on, just as the click handlers do.
     */
    private void showCommentDialog() {
        View inflate = View.inflate(getContext(), R.layout.dialog_comment_text, null);
        final Dialog dialog = new Dialog(getContext(), R.style.CommentDialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(inflate);
        // Full width and wrapped height, so the sheet spans the bottom edge.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText contentView = inflate.findViewById(R.id.content);
        // With horizontal scrolling off and no line limit, long answers wrap onto as many lines as
        // needed.
        contentView.setHorizontallyScrolling(false);
        contentView.setMaxLines(Integer.MAX_VALUE);
        contentView.setHint("请输入答案...");
        contentView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is consumed; returning false for any other action leaves it
                // to the EditText.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = contentView.getText().toString().trim();
                    // Input made only of spaces trims to empty and is rejected with a toast, and
                    // the dialog stays open.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showToast("请输入答案");
                    } else {
                        SystemUtils.hideSoftKeyboard(getContext(), contentView);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Relies on currentQuestion being the list index of the unanswered
                        // question; after 2 answers it writes into mList.get(2).
                        AnswerBean.DataBean.ListBean question = (AnswerBean.DataBean.ListBean) mList.get(currentQuestion);
                        question.answer = content;
                        mAdapter.notifyItemChanged(currentQuestion);
                        mPresenter.nextQuestion();
                        currentQuestion++;
                        updateProgress();
                    }
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }
}
