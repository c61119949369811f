/*
 * Supplies a fixed table of custom emoji to the vanniktech emoji library through its EmojiCategory
 * interface, each emoji being a code point or code-point sequence tied to a drawable resource. The
 * whole table is one static array filled by its initializer during class initialization, so every
 * RensaVioEmoji and R.drawable value is resolved before any getEmojis call can run. getEmojis
 * hands that array straight back with no filtering, sorting or removal of duplicates. The class
 * keeps no instance state, so every instance gives the same result and no setup call is needed
 * first.
 */
package com.rensavio.obdario.commonlibrary.view.emoji.b;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmoji;
import com.vanniktech.emoji.emoji.Emoji;

/**
 * Provides this set of emojis through getEmojis(); the set is built once when the class loads and its
 * length never changes afterwards.
 */
public final class RensaVioEmojiProvider implements com.vanniktech.emoji.emoji.EmojiCategory {

    /**
     * Each entry pairs a Unicode code point, or a sequence of them, with the drawable used to show
     * it. For the emoji_rensavio_ drawables, the hex in the name matches the entry's code points.
     * Entries are returned in exactly this order, so moving a line moves that emoji within the
     * result. Multi-code-point entries must keep their whole sequence: 0x200d is the zero-width
     * joiner and 0xfe0f the emoji presentation selector. So {0x2764, 0xfe0f} is two code points,
     * and each gendered shrug or facepalm entry is four: base, 0x200d, gender sign, 0xfe0f.
     * Dropping or reordering any part gives a different sequence. From 0x1f4d1 onward, the code
     * points map to drawables not named after them (ms_, noble_ and qianxian_ images), so a code
     * point's value tells nothing about the picture there. 0x1f612 is listed twice and 0x1f618
     * three times; every copy stays in the array and in the result. The 0X and 0x prefixes mean
     * the same in Java, so mixed case changes no value. Every entry passes false as its third
     * argument.
     */
    private static final RensaVioEmoji[] emojis = {
            new RensaVioEmoji(0x1f601, R.drawable.emoji_rensavio_1f601, false),  //emoji_rensavio_1f601
            new RensaVioEmoji(0x1f60a, R.drawable.emoji_rensavio_1f60a, false),
            new RensaVioEmoji(0x1f618, R.drawable.emoji_rensavio_1f618, false),
            new RensaVioEmoji(0x1f60d, R.drawable.emoji_rensavio_1f60d, false),
            new RensaVioEmoji(0x1f633, R.drawable.emoji_rensavio_1f633, false),
            new RensaVioEmoji(0x1f631, R.drawable.emoji_rensavio_1f631, false),
            new RensaVioEmoji(0x1f602, R.drawable.emoji_rensavio_1f602, false),
            new RensaVioEmoji(0x1f62d, R.drawable.emoji_rensavio_1f62d, false),
            new RensaVioEmoji(0x1f605, R.drawable.emoji_rensavio_1f605, false),
            new RensaVioEmoji(0x1f613, R.drawable.emoji_rensavio_1f613, false),
            new RensaVioEmoji(0x1f60e, R.drawable.emoji_rensavio_1f60e, false),
            new RensaVioEmoji(0x1f923, R.drawable.emoji_rensavio_1f923, false),
            new RensaVioEmoji(0x1f611, R.drawable.emoji_rensavio_1f611, false),
            new RensaVioEmoji(0x1f644, R.drawable.emoji_rensavio_1f644, false),
            new RensaVioEmoji(0x1f914, R.drawable.emoji_rensavio_1f914, false),
            new RensaVioEmoji(0x1f609, R.drawable.emoji_rensavio_1f609, false),
            new RensaVioEmoji(0x1f606, R.drawable.emoji_rensavio_1f606, false),
            new RensaVioEmoji(0x1f621, R.drawable.emoji_rensavio_1f621, false),
            new RensaVioEmoji(0x1f624, R.drawable.emoji_rensavio_1f624, false),
            new RensaVioEmoji(0x1f628, R.drawable.emoji_rensavio_1f628, false),
            new RensaVioEmoji(0x1f608, R.drawable.emoji_rensavio_1f608, false),
            new RensaVioEmoji(0x1f31a, R.drawable.emoji_rensavio_1f31a, false),
            new RensaVioEmoji(0x1f31d, R.drawable.emoji_rensavio_1f31d, false),
            new RensaVioEmoji(0x1f612, R.drawable.emoji_rensavio_1f612, false),
            new RensaVioEmoji(0x1f612, R.drawable.emoji_rensavio_1f612, false),
            new RensaVioEmoji(0x1f614, R.drawable.emoji_rensavio_1f614, false),
            new RensaVioEmoji(0x1f642, R.drawable.emoji_rensavio_1f642, false),
            new RensaVioEmoji(0x1f643, R.drawable.emoji_rensavio_1f643, false),
            new RensaVioEmoji(0x1f48b, R.drawable.emoji_rensavio_1f48b, false),
            new RensaVioEmoji( new int[]{0x2764, 0xfe0f}, R.drawable.emoji_rensavio_2764_fe0f, false ),
            new RensaVioEmoji(0x2728, R.drawable.emoji_rensavio_2728, false),
            new RensaVioEmoji(0x1f44d, R.drawable.emoji_rensavio_1f44d, false),
            new RensaVioEmoji(0x1f389, R.drawable.emoji_rensavio_1f389, false),
            new RensaVioEmoji(0x1f62b, R.drawable.emoji_rensavio_1f62b, false),
            new RensaVioEmoji(0x1f641, R.drawable.emoji_rensavio_1f641, false),
            new RensaVioEmoji(0x1f610, R.drawable.emoji_rensavio_1f610, false),
            new RensaVioEmoji(0x1f620, R.drawable.emoji_rensavio_1f620, false),
            new RensaVioEmoji(0x1f634, R.drawable.emoji_rensavio_1f634, false),
            new RensaVioEmoji(0x1f60c, R.drawable.emoji_rensavio_1f60c, false),
            new RensaVioEmoji(0x1f618, R.drawable.emoji_rensavio_1f618, false),
            new RensaVioEmoji(0x1f61d, R.drawable.emoji_rensavio_1f61d, false),
            new RensaVioEmoji(0x1f44b, R.drawable.emoji_rensavio_1f44b, false),
            new RensaVioEmoji(0x1f34b, R.drawable.emoji_rensavio_1f34b, false),
            new RensaVioEmoji(0x1f4aa, R.drawable.emoji_rensavio_1f4aa, false),
            new RensaVioEmoji(0x1f922, R.drawable.emoji_rensavio_1f922, false),
            new RensaVioEmoji(0x1f61c, R.drawable.emoji_rensavio_1f61c, false),
            new RensaVioEmoji(0x1f618, R.drawable.emoji_rensavio_1f618, false),
            new RensaVioEmoji(0x1f910, R.drawable.emoji_rensavio_1f910, false),
            new RensaVioEmoji(0x1f626, R.drawable.emoji_rensavio_1f626, false),
            new RensaVioEmoji(0x1f457, R.drawable.emoji_rensavio_1f457, false),
            new RensaVioEmoji(0x1f484, R.drawable.emoji_rensavio_1f484, false),
            new RensaVioEmoji(0x1f48c, R.drawable.emoji_rensavio_1f48c, false),
            new RensaVioEmoji(0x1f924, R.drawable.emoji_rensavio_1f924, false),
            new RensaVioEmoji(0x1f911, R.drawable.emoji_rensavio_1f911, false),
            new RensaVioEmoji(0x1f917, R.drawable.emoji_rensavio_1f917, false),
            new RensaVioEmoji(0x1f913, R.drawable.emoji_rensavio_1f913, false),
            new RensaVioEmoji(0x1f607, R.drawable.emoji_rensavio_1f607, false),
            new RensaVioEmoji(0x1f920, R.drawable.emoji_rensavio_1f920, false),
            new RensaVioEmoji(0x1f636, R.drawable.emoji_rensavio_1f636, false),
            new RensaVioEmoji(0x1f451, R.drawable.emoji_rensavio_1f451, false),
            new RensaVioEmoji(0x1f62a, R.drawable.emoji_rensavio_1f62a, false),
            new RensaVioEmoji(0x1f635, R.drawable.emoji_rensavio_1f635, false),
            new RensaVioEmoji(0x1f912, R.drawable.emoji_rensavio_1f912, false),
            new RensaVioEmoji(0x1f927, R.drawable.emoji_rensavio_1f927, false),
            new RensaVioEmoji(0x2b55, R.drawable.emoji_rensavio_2b55, false),
            new RensaVioEmoji(0x26bd, R.drawable.emoji_rensavio_26bd, false),
            new RensaVioEmoji(0x1f37a, R.drawable.emoji_rensavio_1f37a, false),
            new RensaVioEmoji(0x1f446, R.drawable.emoji_rensavio_1f446, false),
            new RensaVioEmoji(0x1f44c, R.drawable.emoji_rensavio_1f44c, false),
            new RensaVioEmoji(new int[]{0x270c, 0xfe0f}, R.drawable.emoji_rensavio_270c_fe0f, false),
            new RensaVioEmoji(0x1f919, R.drawable.emoji_rensavio_1f919, false),
            new RensaVioEmoji(0x1f91d, R.drawable.emoji_rensavio_1f91d, false),
            new RensaVioEmoji(0x1f648, R.drawable.emoji_rensavio_1f648, false),
            new RensaVioEmoji(0x1f649, R.drawable.emoji_rensavio_1f649, false),
            new RensaVioEmoji(0x1f64a, R.drawable.emoji_rensavio_1f64a, false),
            new RensaVioEmoji(0x1f639, R.drawable.emoji_rensavio_1f639, false),
            new RensaVioEmoji(0x1f63b, R.drawable.emoji_rensavio_1f63b, false),
            new RensaVioEmoji(0x1f640, R.drawable.emoji_rensavio_1f640, false),
            new RensaVioEmoji(0x1f436, R.drawable.emoji_rensavio_1f436, false),
            new RensaVioEmoji(0x1f437, R.drawable.emoji_rensavio_1f437, false),
            new RensaVioEmoji(0x1f381, R.drawable.emoji_rensavio_1f381, false),
            new RensaVioEmoji(0x1f496, R.drawable.emoji_rensavio_1f496, false),
            new RensaVioEmoji(0x1f494, R.drawable.emoji_rensavio_1f494, false),
            new RensaVioEmoji(0x1f4a9, R.drawable.emoji_rensavio_1f4a9, false),
            new RensaVioEmoji(0x1f4af, R.drawable.emoji_rensavio_1f4af, false),
            new RensaVioEmoji(0x2757, R.drawable.emoji_rensavio_2757, false),
            new RensaVioEmoji(0x1f440, R.drawable.emoji_rensavio_1f440, false),
            new RensaVioEmoji(0x1f47b, R.drawable.emoji_rensavio_1f47b, false),
            new RensaVioEmoji(new int[]{0x1f937, 0x200d, 0x2642, 0xfe0f}, R.drawable.emoji_rensavio_1f937_boy, false ),
            new RensaVioEmoji(new int[]{0x1f937, 0x200d, 0x2640, 0xfe0f}, R.drawable.emoji_rensavio_1f937_girl, false ),
            new RensaVioEmoji(new int[]{0x1f926, 0x200d, 0x2642, 0xfe0f}, R.drawable.emoji_rensavio_1f926_boy, false ),
            new RensaVioEmoji(new int[]{0x1f926, 0x200d, 0x2640, 0xfe0f}, R.drawable.emoji_rensavio_1f926_girl, false ),
            new RensaVioEmoji(0x1f475, R.drawable.emoji_rensavio_1f475, false),
            new RensaVioEmoji(0x1f474, R.drawable.emoji_rensavio_1f474, false),
            new RensaVioEmoji(0x1f476, R.drawable.emoji_rensavio_1f476, false),
            new RensaVioEmoji(0x1f921, R.drawable.emoji_rensavio_1f921, false),
            new RensaVioEmoji(0x1f57a, R.drawable.emoji_rensavio_1f57a, false),
            new RensaVioEmoji(0x1f483, R.drawable.emoji_rensavio_1f483, false),
            new RensaVioEmoji(0x1f98a, R.drawable.emoji_rensavio_1f98a, false),
            new RensaVioEmoji(0x1f42d, R.drawable.emoji_rensavio_1f42d, false),
            new RensaVioEmoji(0x1f46b, R.drawable.emoji_rensavio_1f46b, false),
            new RensaVioEmoji(0x1f338, R.drawable.emoji_rensavio_1f338, false),
            new RensaVioEmoji(0x1f48d, R.drawable.emoji_rensavio_1f48d, false),
            new RensaVioEmoji(0x1f31e, R.drawable.emoji_rensavio_1f31e, false),
            new RensaVioEmoji(0x1f615, R.drawable.emoji_rensavio_1f615, false),
            new RensaVioEmoji(0x1f60b, R.drawable.emoji_rensavio_1f60b, false),
            new RensaVioEmoji(0x1f61e, R.drawable.emoji_rensavio_1f61e, false),
            new RensaVioEmoji(0x1f604, R.drawable.emoji_rensavio_1f604, false),
            new RensaVioEmoji(0x1f632, R.drawable.emoji_rensavio_1f632, false),
            new RensaVioEmoji(0x1f637, R.drawable.emoji_rensavio_1f637, false),
            new RensaVioEmoji(0x1f4d1, R.drawable.ms_redpacket, false),
            new RensaVioEmoji(0x1f50f, R.drawable.ms_truth, false),
            new RensaVioEmoji(0x1f5ff, R.drawable.ms_truth_no, false),
            new RensaVioEmoji(0x1F52B, R.drawable.ms_realname, false),
            new RensaVioEmoji(0x26B1, R.drawable.ms_realname_no, false),
            new RensaVioEmoji(0x1F4B9, R.drawable.noble_qi_icon_72, false),
            new RensaVioEmoji(0x1F4E4, R.drawable.noble_zi_icon_72, false),
            new RensaVioEmoji(0x1F4E9, R.drawable.noble_bo_icon_72, false),
            new RensaVioEmoji(0X2712, R.drawable.noble_hou_icon_72, false),
            new RensaVioEmoji(0X1F4CA, R.drawable.noble_gong_icon_72, false),
            new RensaVioEmoji(0X1F4CF, R.drawable.noble_wang_icon_72, false),
            new RensaVioEmoji(0X1F530, R.drawable.qianxian_hongbao_icon, false),
    };

    @NonNull
    @Override
    public Emoji[] getEmojis() { return emojis; }
}
