/*
 * Converts text to its leading pinyin letter using pinyin4j. toPinyin trims the input, swaps each
 * Chinese character for its first pinyin reading in the shared format and keeps other characters.
 * It then returns only the first character of the result, so 张三 gives zhangsan and then z, while
 * abc gives a.
 */
package com.obdario.control.tools;

import app.text.CommonUtils;
import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
    // 声明汉字转拼音对象
    public static HanyuPinyinOutputFormat format = null;
    static {
        // The shared format writes pinyin in lower case, without tone marks, and writes ü as v.
        if (format == null) {
            format = new HanyuPinyinOutputFormat();
            format.setCaseType(HanyuPinyinCaseType.LOWERCASE);// 小写
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 不带音调
            format.setVCharType(HanyuPinyinVCharType.WITH_V);
        }
    }

    // 将传入的值转换为拼音，返回首字符
    public String toPinyin(String word) {
        StringBuilder pinyinStr = CommonUtils.newBuilderOne("");
        if (word != null && !"".equals(word.trim())) {
            char[] newChar = word.trim().toCharArray();
            StringBuilder out = new StringBuilder();
            try {
                for (int i = 0, size = newChar.length; i < size; i++) {
                    // 匹配中文
                    if (Character.toString(newChar[i]).matches("[\\u4E00-\\u9FA5]+")) {
                        String[] array = PinyinHelper.toHanyuPinyinStringArray(newChar[i], format);
                        boolean notNull = false;
                        // For a character with several readings the first array entry is used;
                        // when pinyin4j returns nothing the character itself is kept.
                        if (array != null && array.length > 0) {
                            out.append(array[0]);
                            notNull = true;
                        }
                        if (!notNull) {
                            out.append(Character.toString(newChar[i]));
                        }
                    } else {
                        out.append(Character.toString(newChar[i]));
                    }
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // On this exception out keeps whatever was converted before it, and that partial
                // text becomes the word.
                e.printStackTrace();
            }
            word = out.toString();
        }
        // 拼音全的，取第一个(拼音)字符
        return pinyinStr.append(word.charAt(0)).toString();
    }
}
