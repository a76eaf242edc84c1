/*
 * Renders a list of question rows in one of five layouts chosen by item type: types 1 and 2 allow
 * one selected option, type 5 lets options be toggled independently, type 3 shows a written answer
 * and type 4 offers only a start action. The constructor registers the layouts and stores the
 * teacher and user avatar sources, and convert then binds each row. Option selection lives only in
 * each option bean's is_selected flag: a tap updates the beans and calls notifyDataSetChanged,
 * which re-runs convert and rebuilds every option row from those flags. Confirm and start buttons
 * are only registered as child clicks with the base adapter, which reports them through its
 * item-child click listener.
 */
package com.nordevio.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.nordevio.R;
import com.nordevio.bean.AnswerBean;
import com.nordevio.ui.widgets.QuestionView;

import java.util.List;

import xl.bride.adapter.MultipleViewHolder;
import xl.bride.app.Bride;
import xl.bride.imageloader.GlideImageLoader;

/**
 * Every entity in the data list must be an AnswerBean.DataBean.ListBean, because convert casts
 * each item to that type; getItemType picks which registered layout the row gets.
 */
public class AnswerAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, MultipleViewHolder> {

    /**
     * Avatar image source for the user side of a row; when empty, no image load is started.
     */
    String mUserImage;
    /**
     * Avatar image source for the teacher side of a row; when empty, no image load is started.
     */
    String mTeacherImage;

    /**
     * Registers one layout for each item type from 1 to 5, and convert's switch uses the same
     * numbers, so a new type needs both a layout here and a case there.
     */
    public AnswerAdapter(List<MultiItemEntity> data, String mTeacherImage, String mUserImage) {
        super(data);
        this.mTeacherImage = mTeacherImage;
        this.mUserImage = mUserImage;
        addItemType(1, R.layout.item_single);
        addItemType(2, R.layout.item_judge);
        addItemType(3, R.layout.item_qa);
        addItemType(4, R.layout.item_guide);
        addItemType(5, R.layout.item_double);
    }

    @Override
    protected void convert(MultipleViewHolder helper, MultiItemEntity item) {
        // The cast is unchecked, so an entity of any other class makes binding throw
        // ClassCastException.
        final AnswerBean.DataBean.ListBean question = (AnswerBean.DataBean.ListBean) item;
        // Drop all line breaks when the question starts or ends with one
        if (question.question.startsWith("\n") || question.question.endsWith("\n")) {
            // Rewrites the bean's own field, so later binds see the cleaned text and skip this
            // branch; for example "\nHi\nthere" becomes "Hithere". The question text is assumed to
            // be non-null.
            question.question = question.question.replace("\n", "");
        }
        // Types 1, 2, 3 and 5 start by binding both avatars and the question bubble, while type 4
        // binds only the teacher avatar and the bubble; an item type outside 1 to 5 gets only the
        // newline cleanup above.
        switch (item.getItemType()) {
            case 1:
                // Avatars are loaded only for a non-empty source; with an empty one the view is
                // left as it is.
                if (!TextUtils.isEmpty(mTeacherImage))
                    GlideImageLoader.newInstance().displayImage(Bride.getApplicationContext(), mTeacherImage, helper.getView(R.id.iv_teacher));
                QuestionView questionView = helper.getView(R.id.question);
                // The voice is passed only when voice data exists and is_priority equals 1; in any
                // other case the view gets an empty string in place of the voice.
                if (!TextUtils.isEmpty(question.voice) && question.is_priority == 1) {
                    questionView.init(question.voice, question.question);
                } else {
                    questionView.init("", question.question);
                }

                if (!TextUtils.isEmpty(mUserImage))
                    GlideImageLoader.newInstance().displayImage(Bride.getApplicationContext(), mUserImage, helper.getView(R.id.iv_user));
                LinearLayoutCompat allOptionView = helper.getView(R.id.ll_answer);
                // Holders are recycled, so the option rows from the previously bound item are
                // cleared before rebuilding; without this, rows would pile up on each bind.
                allOptionView.removeAllViews();
                for (int i = 0; i < question.options.size(); i++) {
                    final AnswerBean.DataBean.ListBean.OptionsBean optionsBean = question.options.get(i);
                    View optionView = View.inflate(Bride.getApplicationContext(), R.layout.item_answer_child, null);
                    AppCompatImageView ivChecked = optionView.findViewById(R.id.iv_check);
                    // The bean flag is the only record of selection, so this icon is redrawn from
                    // it on every rebind.
                    ivChecked.setImageResource(optionsBean.is_selected == 1 ? R.mipmap.ic_checked : R.mipmap.ic_uncheck);
                    AppCompatTextView tvValue = optionView.findViewById(R.id.tv_value);
                    tvValue.setText(optionsBean.value);
                    allOptionView.addView(optionView);
                    // Options stay tappable only while the question has no stored answer; a
                    // disabled view does not report clicks even though the listener is set just
                    // after.
                    optionView.setEnabled(TextUtils.isEmpty(question.answer));
                    optionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Single selection: every option is cleared before the tapped one is
                            // marked, so at most one flag is 1. With options A, B and C and B
                            // selected, tapping C leaves only C at 1.
                            for (int i = 0; i < question.options.size(); i++) {
                                question.options.get(i).is_selected = 0;
                            }
                            optionsBean.is_selected = 1;
                            // Rebinds the whole list so convert redraws every icon from the
                            // updated flags.
                            notifyDataSetChanged();
                        }
                    });
                }
                // Type 1 registers text_consumer, while types 2 and 5 register tv_consumer for the
                // same role.
                helper.addOnClickListener(R.id.text_consumer);
                AppCompatTextView tvConsumer = helper.getView(R.id.text_consumer);
                // With no stored answer the button is enabled and shows the first label; once
                // answer is non-empty it is disabled and shows the second label.
                tvConsumer.setEnabled(TextUtils.isEmpty(question.answer));
                tvConsumer.setText(TextUtils.isEmpty(question.answer) ? "确认" : "已经作答");

                String feedback = "";
                // Only the first selected option supplies feedback_opt; with nothing selected the
                // feedback stays empty.
                for (int i = 0; i < question.options.size(); i++) {
                    AnswerBean.DataBean.ListBean.OptionsBean bean = question.options.get(i);
                    if (bean.is_selected == 1) {
                        feedback = bean.feedback_opt;
                        break;
                    }
                }
                // Feedback shows only after an answer is stored and only when that option has
                // feedback text. For example, with an answer stored and the second option selected
                // with feedback "ok", the block is visible and reads "ok"; without an answer it is
                // hidden, though the text is still set below.
                boolean showFeedback = !TextUtils.isEmpty(question.answer) && !TextUtils.isEmpty(feedback);
                helper.setVisible(R.id.linear_hy, showFeedback);
                // The hy flag hides the divider and the start action together; when it is false
                // both are shown.
                helper.setVisible(R.id.line, !question.hy);
                helper.setVisible(R.id.text_start, !question.hy);
                // The start action is also reported through the base adapter's item-child click
                // listener.
                helper.addOnClickListener(R.id.text_start);
                helper.setText(R.id.text, feedback);
                if (!TextUtils.isEmpty(mTeacherImage))
                    GlideImageLoader.newInstance().displayImage(Bride.getApplicationContext(), mTeacherImage, helper.getView(R.id.image));

                break;
            case 2:
                if (!TextUtils.isEmpty(mTeacherImage))
                    GlideImageLoader.newInstance().displayImage(Bride.getApplicationContext(), mTeacherImage, helper.getView(R.id.iv_teacher));
                QuestionView questionViewJudge = helper.getView(R.id.question);
                if (!TextUtils.isEmpty(question.voice) && question.is_priority == 1) {
                    questionViewJudge.init(question.voice, question.question);
                } else {
                    questionViewJudge.init("", question.question);
                }
                if (!TextUtils.isEmpty(mUserImage))
                    GlideImageLoader.newInstance().displayImage(Bride.getApplicationContext(), mUserImage, helper.getView(R.id.iv_user));
                // Options are built exactly as for type 1, including single selection on tap and
                // disabling once answered.
                LinearLayoutCompat allOptionViewJudge = helper.getView(R.id.ll_answer);
                allOptionViewJudge.removeAllViews();
                for (int i = 0; i < question.options.size(); i++) {
                    final AnswerBean.DataBean.ListBean.OptionsBean optionsBean = question.options.get(i);
                    View optionView = View.inflate(Bride.getApplicationContext(), R.layout.item_answer_child, null);
                    AppCompatImageView ivChecked = optionView.findViewById(R.id.iv_check);
                    ivChecked.setImageResource(optionsBean.is_selected == 1 ? R.mipmap.ic_checked : R.mipmap.ic_uncheck);
                    AppCompatTextView tvValue = optionView.findViewById(R.id.tv_value);
                    tvValue.setText(optionsBean.value);
                    allOptionViewJudge.addView(optionView);
                    optionView.setEnabled(TextUtils.isEmpty(question.answer));
                    optionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (int i = 0; i < question.options.size(); i++) {
                                question.options.get(i).is_selected = 0;
                            }
                            optionsBean.is_selected = 1;
                            notifyDataSetChanged();
                        }
                    });
                }
                helper.addOnClickListener(R.id.tv_consumer);
                AppCompatTextView tvConsumerJudge = helper.getView(R.id.tv_consumer);
                tvConsumerJudge.setEnabled(TextUtils.isEmpty(question.answer));
                tvConsumerJudge.setText(TextUtils.isEmpty(question.answer) ? "确认" : "已经作答");
                break;
            case 3:
                if (!TextUtils.isEmpty(mTeacherImage))
                    GlideImageLoader.newInstance().displayImage(Bride.getApplicationContext(), mTeacherImage, helper.getView(R.id.iv_teacher));
                QuestionView questionViewQa = helper.getView(R.id.question);
                if (!TextUtils.isEmpty(question.voice) && question.is_priority == 1) {
                    questionViewQa.init(question.voice, question.question);
                } else {
                    questionViewQa.init("", question.question);
                }
                if (!TextUtils.isEmpty(mUserImage))
                    GlideImageLoader.newInstance().displayImage(Bride.getApplicationContext(), mUserImage, helper.getView(R.id.iv_user));
                // The answer block shows only for a non-empty answer; String.valueOf turns a null
                // answer into the text "null", which then sits inside the hidden block.
                helper.setVisible(R.id.answer_parent, !TextUtils.isEmpty(question.answer));
                helper.setText(R.id.tv_answer, String.valueOf(question.answer));
                break;
            case 4:
                // This type binds no user avatar and no options; the row carries only the question
                // and a start action.
                if (!TextUtils.isEmpty(mTeacherImage))
                    GlideImageLoader.newInstance().displayImage(Bride.getApplicationContext(), mTeacherImage, helper.getView(R.id.iv_teacher));
                QuestionView questionViewGuide = helper.getView(R.id.question);
                if (!TextUtils.isEmpty(question.voice) && question.is_priority == 1) {
                    questionViewGuide.init(question.voice, question.question);
                } else {
                    questionViewGuide.init("", question.question);
                }
                // An empty answer, like a null one, leaves the guide question to be started.
                helper.setVisible(R.id.line, TextUtils.isEmpty(question.answer));
                helper.setVisible(R.id.tv_start, TextUtils.isEmpty(question.answer));
                // tv_start is reported through the base adapter's item-child click listener.
                helper.addOnClickListener(R.id.tv_start);
                break;

            case 5:
                if (!TextUtils.isEmpty(mTeacherImage))
                    GlideImageLoader.newInstance().displayImage(Bride.getApplicationContext(), mTeacherImage, helper.getView(R.id.iv_teacher));
                QuestionView questionViewDouble = helper.getView(R.id.question);
                if (!TextUtils.isEmpty(question.voice) && question.is_priority == 1) {
                    questionViewDouble.init(question.voice, question.question);
                } else {
                    questionViewDouble.init("", question.question);
                }
                if (!TextUtils.isEmpty(mUserImage))
                    GlideImageLoader.newInstance().displayImage(Bride.getApplicationContext(), mUserImage, helper.getView(R.id.iv_user));
                // Option rows are rebuilt as in type 1, but the tap handler below does not clear
                // the other options.
                LinearLayoutCompat allOptionViewDouble = helper.getView(R.id.ll_answer);
                allOptionViewDouble.removeAllViews();
                for (int i = 0; i < question.options.size(); i++) {
                    final AnswerBean.DataBean.ListBean.OptionsBean optionsBean = question.options.get(i);
                    View optionView = View.inflate(Bride.getApplicationContext(), R.layout.item_answer_child, null);
                    AppCompatImageView ivChecked = optionView.findViewById(R.id.iv_check);
                    ivChecked.setImageResource(optionsBean.is_selected == 1 ? R.mipmap.ic_checked : R.mipmap.ic_uncheck);
                    AppCompatTextView tvValue = optionView.findViewById(R.id.tv_value);
                    tvValue.setText(optionsBean.value);
                    allOptionViewDouble.addView(optionView);
                    optionView.setEnabled(TextUtils.isEmpty(question.answer));
                    optionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Options here are independent: a tap flips only the tapped bean
                            // between 0 and 1, so any number may be selected, and tapping again
                            // clears it.
                            optionsBean.is_selected = optionsBean.is_selected == 1 ? 0 : 1;
                            notifyDataSetChanged();
                        }
                    });
                }
                helper.addOnClickListener(R.id.tv_consumer);
                AppCompatTextView tvConsumerDouble = helper.getView(R.id.tv_consumer);
                tvConsumerDouble.setEnabled(TextUtils.isEmpty(question.answer));
                tvConsumerDouble.setText(TextUtils.isEmpty(question.answer) ? "确认" : "已经作答");
                break;
        }
    }
}
