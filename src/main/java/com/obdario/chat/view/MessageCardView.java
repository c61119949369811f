/*
 * Renders a card message on the left or right side of a chat and routes taps on it. showLeftCard
 * or showRightCard picks the card from the user extension type: "3" uses LoveTreeEntity data and
 * "2" uses InviteMessageEntity data. The method sets both sides to a width read from dimension
 * resources, fills the texts and stores the card's tag. A tap on either layout or action button
 * hands that tag to SchemeRouter. A long press posts the message stored by setMessage on the event
 * bus under a fixed event code.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.InviteMessageEntity;
import com.obdario.chat.entity.LoveTreeEntity;
import com.obdario.common.firstshow.SchemeRouter;
import com.ms.rensavio.R;

public class MessageCardView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    private RelativeLayout leftLayout, rightLayout;

    private ImageView leftImage, rightImage;

    private TextView leftTitle, leftDesc, leftAction, rightTitle, rightDesc, rightAction;

    private Context context;

    /**
     * Route passed to SchemeRouter on tap. Every show call that finds card data overwrites it, so
     * it always belongs to the most recently bound card.
     */
    private String tag;

    /**
     * Card widths in pixels, read once in the constructor. The cast truncates the float from
     * getDimension, so 250.5 becomes 250.
     */
    private int loveTreeWidth = 0, inviteBlogWidth = 0;

    /**
     * Set only by setMessage, not by the show methods, so the long-press event carries null until
     * setMessage has been called.
     */
    private ChatMessage message;

    public MessageCardView(@NonNull Context context) {
        this(context, null);
    }

    public MessageCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.chat_view_message_lovetree, this);
        leftLayout = findViewById(R.id.loveTreeLeft);
        rightLayout = findViewById(R.id.loveTreeRight);

        rightTitle = findViewById(R.id.loveTreeTitleRight);
        rightImage = findViewById(R.id.loveTreeImageRight);
        rightDesc = findViewById(R.id.loveTreeDescRight);
        rightAction = findViewById(R.id.loveTreeActionRight);

        leftTitle = findViewById(R.id.loveTreeTitleLeft);
        leftImage = findViewById(R.id.loveTreeImageLeft);
        leftDesc = findViewById(R.id.loveTreeDescLeft);
        leftAction = findViewById(R.id.loveTreeActionLeft);

        // Layouts and action buttons share these handlers, so a tap anywhere on the card or its
        // button does the same thing.
        leftAction.setOnClickListener(this);
        rightAction.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);

        leftLayout.setOnLongClickListener(this);
        rightLayout.setOnLongClickListener(this);
        leftAction.setOnLongClickListener(this);
        rightAction.setOnLongClickListener(this);

        loveTreeWidth = (int) context.getResources().getDimension(R.dimen.dimen_message_card_love_tree_width);
        inviteBlogWidth = (int) context.getResources().getDimension(R.dimen.dimen_message_card_invite_blog_width);
    }

    /**
     * Stores the message that the long-press event sends.
     */
    public void setMessage(int position, ChatMessage message) {
        this.message = message;
    }

    /**
     * Shows only the left card. Type "3" shows the subtitle and round image, and type "2" hides
     * them. Any other type keeps the previous texts and widths. Both sides get the same width so a
     * later side switch keeps the size.
     */
    public void showLeftCard(ChatMessage message) {
        if (message != null) {
            leftLayout.setVisibility(VISIBLE);
            rightLayout.setVisibility(GONE);
            if ("3".equals(message.getUserExt().getType())) {
                // The width is written into the existing layout params without setLayoutParams, so
                // it applies when the view is next laid out.
                leftLayout.getLayoutParams().width = loveTreeWidth;
                rightLayout.getLayoutParams().width = loveTreeWidth;
                LoveTreeEntity lovetree = message.getUserExt().getLoveTree();
                if (lovetree != null) {
                    leftTitle.setText(lovetree.getTitle());
                    leftDesc.setText(lovetree.getSubtitle());
                    leftAction.setText(lovetree.getGuide());
                    tag = lovetree.getTag();
                    leftDesc.setVisibility(VISIBLE);
                    leftImage.setVisibility(VISIBLE);

                    // Loads the picture as a circle, passing the loader's default placeholder.
                    RensaVioImageLoader.getInstance().displayCircle(context, lovetree.getPic(), leftImage, RensaVioImageLoader.defaultPlaceholder);

                }
            } else if ("2".equals(message.getUserExt().getType())) {
                leftLayout.getLayoutParams().width = inviteBlogWidth;
                rightLayout.getLayoutParams().width = inviteBlogWidth;
                InviteMessageEntity inviteTask = message.getUserExt().getInviteTask();
                if (inviteTask != null) {
                    leftTitle.setText(inviteTask.getContent());
                    leftDesc.setVisibility(GONE);
                    leftImage.setVisibility(GONE);
                    leftAction.setText(inviteTask.getTag_text());
                    tag = inviteTask.getTag();
                }
            }
        }
    }

    /**
     * Mirror of showLeftCard that shows only the right side and fills the right-hand views.
     */
    public void showRightCard(ChatMessage message) {
        if (message != null) {
            leftLayout.setVisibility(GONE);
            rightLayout.setVisibility(VISIBLE);
            if ("3".equals(message.getUserExt().getType())) {
                leftLayout.getLayoutParams().width = loveTreeWidth;
                rightLayout.getLayoutParams().width = loveTreeWidth;
                LoveTreeEntity lovetree = message.getUserExt().getLoveTree();
                if (lovetree != null) {
                    rightTitle.setText(lovetree.getTitle());
                    rightDesc.setText(lovetree.getSubtitle());
                    rightAction.setText(lovetree.getGuide());
                    tag = lovetree.getTag();
                    rightDesc.setVisibility(VISIBLE);
                    rightImage.setVisibility(VISIBLE);

                    RensaVioImageLoader.getInstance().displayCircle(context, lovetree.getPic(), rightImage, RensaVioImageLoader.defaultPlaceholder);

                }
            } else if ("2".equals(message.getUserExt().getType())) {
                leftLayout.getLayoutParams().width = inviteBlogWidth;
                rightLayout.getLayoutParams().width = inviteBlogWidth;
                InviteMessageEntity inviteTask = message.getUserExt().getInviteTask();
                if (inviteTask != null) {
                    rightTitle.setText(inviteTask.getContent());
                    rightDesc.setVisibility(GONE);
                    rightImage.setVisibility(GONE);
                    rightAction.setText(inviteTask.getTag_text());
                    tag = inviteTask.getTag();
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Every handled id posts the stored message with the same event code; returning true
        // consumes the press, so onClick does not also fire.
        switch (v.getId()) {
            default:
                break;
            case R.id.loveTreeLeft:
            case R.id.loveTreeRight:
            case R.id.loveTreeActionLeft:
            case R.id.loveTreeActionRight: {
                EventBusHelper.getInstance().sendEvent(new EventMessage<ChatMessage>("chat_EVENT_CODE_005", message));
            }
            break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Uses the tag from the last show call; if no show call found card data, the tag is still
        // null.
        switch (v.getId()) {
            default:
                break;
            case R.id.loveTreeLeft:
            case R.id.loveTreeRight:
            case R.id.loveTreeActionLeft:
            case R.id.loveTreeActionRight: {
                SchemeRouter.handleUrl(tag, context);
            }
            break;
        }
    }
}
