/*
 * Watches the post description field. It keeps the character counter up to date and, in topic
 * mode, trims text beyond maxTextLength. After every change, it saves the text as a draft.
 * wordCountDelta is zero within the limit and negative beyond it.
 */
package com.obdario.dynamic.view;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;

import app.text.CommonUtils;
import com.rensavio.android.data.db.dao.DynamicDraftDao;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.StringUtils;

class PublicDraftWatcher implements TextWatcher { PublicDraftWatcher(Dynamic_PublicActivity activity) { this.activity = activity; }
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Length checks use s, while the trimming reads and rewrites descriptionEdit's own Editable.
    Editable stringBuffer = activity.descriptionEdit.getText();
    int curLength = stringBuffer.length();
    // Topic mode always shows "count/max" and cuts extra text; the other mode shows only the
    // negative overflow and keeps the text.
    if (activity.isTopicMode()) {
      if (s == null || s.length() <= 0) {
        activity.wordCountDelta = 0;
        CommonUtils.setTextAppended(new StringBuilder().append(s.length()).append("/"), activity.maxTextLength, activity.textCountView);
      } else if (s.length() > activity.maxTextLength) {
        // With max 140 and 150 characters, the delta is -10 and the text is cut to its first 140
        // characters.
        activity.wordCountDelta = activity.maxTextLength - s.length();
        // 截断超出上限的文字并保留光标位置
        int selEndIndex = Selection.getSelectionEnd(stringBuffer);
        String str = stringBuffer.toString();
        String newStr = str.substring(0, activity.maxTextLength);
        activity.descriptionEdit.setText(newStr);
        // The Editable is fetched again because setText replaces the content; the old reference no
        // longer reflects the field.
        stringBuffer = activity.descriptionEdit.getText();
        int newLen = stringBuffer.length();
        // A cursor that sat at 150 is clamped to the new length of 140; a cursor inside the kept
        // text stays put.
        if (selEndIndex > newLen) {
          selEndIndex = newLen;
        }
        Selection.setSelection(stringBuffer, selEndIndex);
        // After trimming, the counter shows the maximum as the count.
        CommonUtils.setTextAppended(new StringBuilder().append(activity.maxTextLength).append("/"), activity.maxTextLength, activity.textCountView);
      } else {
        activity.wordCountDelta = 0;
        CommonUtils.setTextAppended(new StringBuilder().append(s.length()).append("/"), activity.maxTextLength, activity.textCountView);
      }
    } else {
      if (s == null || s.length() <= 0) {
        activity.wordCountDelta = 0;
        activity.textCountView.setVisibility(View.INVISIBLE);
      } else if (s.length() > activity.maxTextLength) {
        // In non-topic mode, the counter becomes visible only while the text is over the limit,
        // showing the negative delta, such as -10.
        activity.textCountView.setVisibility(View.VISIBLE);
        activity.wordCountDelta = activity.maxTextLength - s.length();
        CommonUtils.setTextWithSuffix(new StringBuilder(), activity.wordCountDelta, "", activity.textCountView);
      } else {
        activity.wordCountDelta = 0;
        activity.textCountView.setVisibility(View.INVISIBLE);
      }
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Runs after every edit, so each keystroke reads and writes the draft store.
    String text = s.toString();
    // The latest draft is reused when one exists; otherwise a new entity is created and filled.
    DynamicDraftEntity dynamicDraftEntity = DynamicDraftDao.getInstance().getLatestDraft();
    if (dynamicDraftEntity == null) {
      dynamicDraftEntity = new DynamicDraftEntity();
    }
    dynamicDraftEntity.setDynamicDesc(StringUtils.emptyIfNull(text));
    // 缓存草稿箱
    DynamicDraftDao.getInstance().insert(dynamicDraftEntity);
    // 草稿箱
    if (!AppPrefs.isSignedOut()) {
      // insertDraft is skipped when AppPrefs reports signed out, while insert above runs in every
      // case.
      DynamicDraftDao.getInstance().insertDraft(dynamicDraftEntity);
    }
  }

  private final Dynamic_PublicActivity activity;
}
