/*
 * Receives clicks from an expression panel and edits the EditText supplied through setEtInput. A
 * face id starting with "DE" deletes the face before the cursor. A type 1 id that appears in the
 * internal emoji string array is inserted at the cursor as an image span built from its face
 * resource. Every other id is inserted as its wrapped text name. The view draws nothing itself,
 * and setEtInput must be called before the first click arrives.
 */
package com.obdario.common.view.express;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.common.view.ExpressPanel;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.util.span.ExpressSpanBuilder;
import com.ms.rensavio.R;

import java.util.Arrays;
import java.util.List;

/**
 * 文件描述：表情面板回调
 **/
public class ExpressCommonView extends View implements ExpressPanel.OnExpressItemClickListener  {
    private EditText etInput;
    /**
     * Set only by the one-argument constructor; the other constructors leave it null, and it is
     * passed to the span builder.
     */
    private Context context;

    public ExpressCommonView(Context context) {
        super(context);
        this.context = context;
    }

    public ExpressCommonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public ExpressCommonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public void onExpressItemClick(int expressType, ExpressionImageInfo info) {
        if (info == null) {
            return;
        }
        // 删除按钮
        if (info.faceId.startsWith("DE")) {
            FaceUtil.deleteFaceBeforeCursor(etInput, true, null);
        } else {
            String name = FaceUtil.wrapFaceName(info.faceId);
            // 只对默认表情特殊处理，以图片方式插入
            if (expressType == 1) {
                // The string array is read from resources again on every type 1 click.
                List<String> defExps = Arrays.asList(getResources().getStringArray(R.array.internal_emoji_strings));
                // 在默认表情库中
                if (defExps.contains(info.faceId)) {
                    int emoticonId = FaceUtil.getResId(info.faceId, FaceUtil.FaceType.WXFace);
                    SpannableString spannableString = ExpressSpanBuilder.buildExpressSpan(context, emoticonId, name);
                    // The span is inserted at the selection start, so any selected text is kept
                    // rather than replaced.
                    etInput.getText().insert(etInput.getSelectionStart(), spannableString);
                    return;
                }
            }
            // Reached for types other than 1, and for type 1 ids that are not in the internal
            // array.
            etInput.getText().insert(etInput.getSelectionStart(), name);
        }
    }

    public EditText getEtInput() {
        return etInput;
    }

    public void setEtInput(EditText etInput) {
        this.etInput = etInput;
    }
}
