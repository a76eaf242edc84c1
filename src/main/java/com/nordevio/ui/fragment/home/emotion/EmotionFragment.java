/*
 * Shows a grid of secondary moods for the face picked earlier, lets the user select up to four,
 * answer the questions of the most recently selected one, and submit everything as a diary entry.
 * The face id arrives in the arguments, sets the header image and is sent to the presenter on lazy
 * init. The presenter reports back through the IEmotionView callbacks. Selection is tracked twice:
 * each item's selected flag drives the submitted mood ids, while mSelectedList's first element
 * supplies the questions. Answers are typed one at a time into a single field whose hint shows the
 * next unanswered question.
 */
package com.nordevio.ui.fragment.home.emotion;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.nordevio.BottomNewFragment;
import com.nordevio.R;
import com.nordevio.adapter.SecondMoodAdapter;
import com.nordevio.bean.SecondMoodBean;
import com.nordevio.constant.Account;
import com.nordevio.presenter.home.EmotionPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xl.bride.base.BasePresenter;
import xl.bride.base.fragment.BaseMVPCompatFragment;
import xl.bride.callback.CallbackManager;
import xl.bride.callback.IGlobalCallback;
import xl.bride.ui.loader.BrideLoader;
import xl.bride.utils.ToastUtils;

public class EmotionFragment extends BaseMVPCompatFragment<EmotionPresenter> implements IEmotionView, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Bundle key under which callers of newInstance pass the face id.
     */
    public static String EMOTIONID = "EMOTIONID";
    /**
     * Static, so it is shared by every instance and keeps its last value when a fragment is
     * created without arguments; 1 to 5 choose a header face, and 0 is stored when the key is
     * missing.
     */
    public static int emotionId;
    @BindView(R.id.iv_title)
    AppCompatImageView ivTitle;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.et_answer)
    AppCompatEditText etAnswer;

    /**
     * Items shown in the grid, replaced wholesale by getSecondMoodSuccess; their selected flags
     * are what submission reads.
     */
    private List<SecondMoodBean.DataBean> list = new ArrayList<>();
    /**
     * Selected items, newest first because they are added at index 0, capped at four by
     * onItemChildClick; only the element at index 0 supplies the questions that are answered and
     * submitted.
     */
    private List<SecondMoodBean.DataBean> mSelectedList = new ArrayList<>();

    public static EmotionFragment newInstance(@NonNull Bundle bundle) {
        EmotionFragment fragment = new EmotionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return new EmotionPresenter(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_emotion;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // The header shows the face image instead of a text title.
        tvTitle.setVisibility(View.GONE);
        ivTitle.setVisibility(View.VISIBLE);
        if (bundle != null) {
            emotionId = bundle.getInt(EMOTIONID, 0);
            setTitleFace();
        }
        // Moods are laid out five per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        recycler.setLayoutManager(gridLayoutManager);
    }

    private void setTitleFace() {
        // Ids outside 1 to 5, including the default 0, never call setImageResource, so the header
        // image stays as it was.
        switch (emotionId) {
            case 1:
                ivTitle.setImageResource(R.mipmap.ic_face_good_pressed);
                break;
            case 2:
                ivTitle.setImageResource(R.mipmap.ic_face_well_pressed);
                break;
            case 3:
                ivTitle.setImageResource(R.mipmap.ic_face_soso_pressed);
                break;
            case 4:
                ivTitle.setImageResource(R.mipmap.ic_face_bad_pressed);
                break;
            case 5:
                ivTitle.setImageResource(R.mipmap.ic_face_awful_pressed);
                break;
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        BrideLoader.showLoading(_mActivity);
        // Moods are requested only once the fragment is first shown, with the face id sent as a
        // string, e.g. 3 becomes "3".
        mPresenter.getSecondEmotion(String.valueOf(emotionId));
    }

    @OnClick({R.id.iv_back, R.id.iv_finish,  R.id.tv_consumer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressedSupport();
                break;
            case R.id.iv_finish:
                // Stays an empty string when nothing is answered, so the "list" parameter is sent
                // empty rather than as an empty JSON array.
                String lists = "";
                List<Map<String, String>> qaList = new ArrayList<>();
                if (mSelectedList.size() > 0) {
                    // Only the questions of the newest selected mood are collected, and unanswered
                    // ones are skipped; each becomes a map with id, title and answer, serialised
                    // by Gson into a JSON array of objects.
                    for (SecondMoodBean.DataBean.QuestionBean item : mSelectedList.get(0).getQuestion()) {
                        if (!TextUtils.isEmpty(item.answer)) {
                            Map<String, String> map = new HashMap<>();
                            map.put("id", item.id + "");
                            map.put("title", item.title + "");
                            map.put("answer", item.answer + "");
                            qaList.add(map);
                        }
                    }
                }
                if (qaList.size() > 0) {
                    lists = new Gson().toJson(qaList);
                }

                // Mood ids come from the selected flags on the grid items, not from mSelectedList;
                // with ids 3 and 7 selected this builds "3,7," before the trim below.
                StringBuffer moodIds = new StringBuffer();
                for (int i = 0; i < list.size(); i++) {
                    SecondMoodBean.DataBean item = list.get(i);
                    if (item.isSelected()) {
                        moodIds.append(item.getId()).append(",");
                    }
                }
                // At least one mood must be selected; otherwise a toast is shown and nothing is
                // sent.
                if (moodIds.length() == 0) {
                    ToastUtils.showToast("请选择情绪");
                    return;
                }
                // Drops the trailing comma, so "3,7," becomes "3,7"; the length is at least one
                // here because the empty case returned above.
                moodIds.delete(moodIds.length() - 1, moodIds.length());
                HashMap<String, String> map = new HashMap<>();
                map.put("token", Account.getToken());
                map.put("mood_ids", moodIds.toString());
                map.put("list", lists);
                BrideLoader.showLoading(_mActivity);
                mPresenter.submitDiary(map);
                break;

            case R.id.tv_consumer:
                String answer = etAnswer.getText().toString().trim();
                if (TextUtils.isEmpty(answer)) {
                    ToastUtils.showToast("请输入答案");
                    break;
                }
                // With no selected mood there are no questions to fill, so the typed answer is
                // ignored without a message.
                if (mSelectedList.size() <= 0)
                    return;
                List<SecondMoodBean.DataBean.QuestionBean> questionBeanList = mSelectedList.get(0).getQuestion();
                // The answer goes into the first unanswered question. With three questions and the
                // first two answered, it fills the third, and a toast asks the user to submit
                // instead of advancing the hint.
                for (int i = 0; i < questionBeanList.size(); i++) {
                    SecondMoodBean.DataBean.QuestionBean item = questionBeanList.get(i);
                    if (TextUtils.isEmpty(item.answer)) {
                        item.answer = answer;
                        // For any question before the last, the input is cleared and the hint
                        // moves to the next question's title by position.
                        if(i != questionBeanList.size() -1){
                            etAnswer.setText("");
                            etAnswer.setHint(questionBeanList.get(i + 1).title);
                        }else {
                            ToastUtils.showToast("您已经答完了所有题目，请提交");
                        }
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void getSecondMoodSuccess(List<SecondMoodBean.DataBean> list) {
        // The adapter is rebuilt around the new list, and this fragment receives child clicks to
        // toggle selection.
        this.list = list;
        SecondMoodAdapter secondMoodAdapter = new SecondMoodAdapter(R.layout.item_second_mood, list);
        recycler.setAdapter(secondMoodAdapter);
        secondMoodAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void getSecondMoodFailed(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void submitSuccess() {
        //返回首页 并显示该首页
        popTo(BottomNewFragment.class, false);
        ToastUtils.showToast("提交成功");
        // Listeners registered under keys 1 and 2 are run with a null argument, each only if one
        // is registered.
        IGlobalCallback diaryCallback = CallbackManager.getInstance().getCallback(1);
        if (diaryCallback != null) {
            diaryCallback.executeCallback(null);
        }

        IGlobalCallback dayCallback = CallbackManager.getInstance().getCallback(2);
        if (dayCallback != null) {
            dayCallback.executeCallback(null);
        }
    }

    @Override
    public void submitFailed(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A click toggles the item's selected flag and keeps mSelectedList in step with it.
        SecondMoodBean.DataBean item = (SecondMoodBean.DataBean) adapter.getItem(position);
        if (item == null)
            return;
        boolean selected = item.isSelected();
        if (!selected) {
            // A fifth selection is refused with a toast and leaves all state unchanged.
            if (mSelectedList.size() >= 4) {
                ToastUtils.showToast("最多只能选择四个表情哦");
                return;
            }
            item.setSelected(true);
            adapter.notifyDataSetChanged();
            // Inserted at the front so the newest selection's questions drive the answer field.
            mSelectedList.add(0, item);
        } else {
            item.setSelected(false);
            adapter.notifyDataSetChanged();
            mSelectedList.remove(item);
        }
        Log.i("HUANG", "mSelectedList = " + mSelectedList.size());
        // With nothing selected the hint is cleared; any typed text is left in place.
        if(mSelectedList.size() == 0){
            etAnswer.setHint("");
            return;
        }

        // Shows the first unanswered question of the newest selected mood and clears the input; if
        // all its questions are answered, hint and text stay as they were.
        for (SecondMoodBean.DataBean.QuestionBean bean : mSelectedList.get(0).getQuestion()) {
            if (TextUtils.isEmpty(bean.answer)) {
                etAnswer.setText("");
                etAnswer.setHint(bean.title);
                break;
            }
        }
    }
}
